@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.imagedecode

import coil.decode.BitmapFactoryDecoder

/**
 * Continuation of [BitmapFactoryDecoder.decode]; holds the suspended state and re-enters decode on resume.
 */
class BitmapDecodeContinuation(
    @JvmField val decoder: BitmapFactoryDecoder,
    continuation: kotlin.coroutines.Continuation<Any?>?
) : kotlin.coroutines.jvm.internal.ContinuationImpl(continuation) {
    /**
     * Holds the decode source across a suspension so the resumed call can continue with it.
     */
    @JvmField
    public var source: Any? = null
    /**
     * Semaphore held across the suspension; kept here so the resumed call can still reach it.
     */
    @JvmField
    public var semaphore: kotlinx.coroutines.sync.Semaphore? = null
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
