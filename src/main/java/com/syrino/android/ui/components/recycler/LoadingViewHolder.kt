/*
 * Builds the loading row in code: a full-width FrameLayout with equal top and bottom padding that
 * holds a centred SpinnerView, whose colour and size can be set in a chain after construction.
 */
package com.syrino.android.ui.components.recycler

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

import com.syrino.android.R
import com.syrino.android.data.constants.IconSize
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.ui.views.SpinnerView

/** The row at the end of a list that spins while the next page loads. */
class LoadingViewHolder private constructor(
    private val container: FrameLayout,
    private val spinner: SpinnerView,
) : RecyclerView.ViewHolder(container) {

    /**
     * The public constructor makes both views from one context, so the container and the spinner
     * always share it.
     */
    constructor(context: Context) : this(FrameLayout(context), SpinnerView(context))

    init {
        val padding = container.resolveDimen(R.dimen.margin_16)
        // Params are set here because the container is made in code with no parent; the
        // WRAP_CONTENT height keeps the row as tall as the spinner plus its padding.
        container.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        container.setPadding(0, padding, 0, padding)
        container.addView(spinner, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /**
     * Returns the holder itself so the setters can be chained.
     */
    fun setSpinnerColor(color: SpinnerView.Color): LoadingViewHolder = apply { spinner.setColor(color) }

    fun setSpinnerSize(size: IconSize): LoadingViewHolder = apply { spinner.setSize(size) }
}
