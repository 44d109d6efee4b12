package com.syrino.android.app.callbacks

/**
 * A fragment that handles its own back navigation; it runs [onBack]'s action to let the back
 * navigation go on (for example after confirming to discard changes).
 */
interface OnFragmentBackListener {
    fun onBack(onContinueBack: MNAction?)
}
