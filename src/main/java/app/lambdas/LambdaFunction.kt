package app.lambdas

import timber.log.Timber

/**
 * The buttons' callbacks of the bottom web nav bar's previews (app.lambdas2
 * BottomWebNavBarComposable); [kind] picks the button. A preview has no page behind it, so each
 * press is only logged.
 * - 27: back, on the bar that can go both ways
 * - 28: back, on the bar that can only go back
 * - 29: forward, on the bar that can only go back (disabled there, so it only logs if forced)
 */
class LambdaFunction(val kind: Int) : () -> Any?
{
    override fun invoke(): Any?
    {
        when (kind) {
            27, 28 -> Timber.d("Web nav bar preview: back pressed")
            29 -> Timber.d("Web nav bar preview: forward pressed")
            else -> throw IllegalArgumentException("Unknown LambdaFunction kind $kind")
        }
        return Unit
    }
}
