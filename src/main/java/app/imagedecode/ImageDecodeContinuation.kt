@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.imagedecode

import coil.decode.ImageDecoderDecoder

/**
 * Continuation of [ImageDecoderDecoder.decode]; holds the suspended state and re-enters decode on resume.
 */
class ImageDecodeContinuation(
    @JvmField val decoder: ImageDecoderDecoder,
    continuation: kotlin.coroutines.Continuation<Any?>?
) : kotlin.coroutines.jvm.internal.ContinuationImpl(continuation) {
    /**
     * Decode source kept across the suspension for the resumed call.
     */
    @JvmField
    public var source: Any? = null
    /**
     * Shared mutable flag, so a value set before suspending is still seen after resuming.
     */
    @JvmField
    public var wasAnimated: kotlin.jvm.internal.Ref.BooleanRef? = null
    @JvmField
    public var result: Any? = null
    @JvmField
    public var label: Int = 0

    /**
     * Stores the resumed value and flags the label before re-entering, so decode resumes from its
     * saved state and does not start over.
     */
    public override fun invokeSuspend(result: kotlin.Result<Any?>): Any? {
        this.result = result.value
        // The high bit tells decode that it is being resumed rather than called fresh.
        this.label = this.label or Integer.MIN_VALUE
        return (decoder::decode as (kotlin.coroutines.Continuation<Any?>) -> Any?).invoke(this)
    }
}
