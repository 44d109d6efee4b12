/*
 * Resumes SimpleDebounceCache.execute: invokeSuspend stores the incoming result, sets the sign bit
 * of label and re-enters execute with null and false arguments plus this object, so execute must
 * read its progress from these fields.
 */
package cache.debounce

import com.syrino.android.data.utils.SimpleDebounceCache
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Suspension state of SimpleDebounceCache.execute.
 */
public class DebounceCacheContinuation(
    public val debounceCache: SimpleDebounceCache,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation)
{
   var cache: SimpleDebounceCache? = null

   var value: Any? = null

   var result: Any? = null

   var label: Int = 0

   public override fun invokeSuspend(result: Any?): Any? {
      this.result = result
      label = label or Int.MIN_VALUE
      return debounceCache.execute(null, false, null, this)
   }
}
