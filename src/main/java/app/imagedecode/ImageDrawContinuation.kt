@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.imagedecode

import coil.decode.ImageDecoderDecoder

/**
 * Continuation of the decoder's drawable step; holds the suspended state and re-enters it on resume.
 */
class ImageDrawContinuation(
    @JvmField val decoder: ImageDecoderDecoder,
    continuation: kotlin.coroutines.Continuation<Any?>?
) : kotlin.coroutines.jvm.internal.ContinuationImpl(continuation) {
    /**
     * Decoder reference kept across the suspension, separate from the constructor's decoder field.
     */
    @JvmField
    public var cachedDecoder: ImageDecoderDecoder? = null
    /**
     * Drawable produced before suspending, kept so the resumed step can return or finish it.
     */
    @JvmField
    public var drawable: android.graphics.drawable.Drawable? = null
    @JvmField
    public var result: Any? = null
    @JvmField
    public var label: Int = 0

    /**
     * Re-enters the drawable step with a null first argument; the flagged label makes it restore
     * its state from this object.
     */
    public override fun invokeSuspend(result: kotlin.Result<Any?>): Any? {
        this.result = result.value
        // The high bit tells the callee that it is being resumed rather than called fresh.
        this.label = this.label or Integer.MIN_VALUE
        return decoder.b(null, this)
    }
}
