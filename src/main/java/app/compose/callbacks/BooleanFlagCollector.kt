package app.compose.callbacks

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Sets [flag] to true whenever it is invoked.
 */
public class BooleanFlagCollector(
	@JvmField public val flag: Ref.BooleanRef,
) : suspend (FlowCollector<Any?>, Throwable?) -> Unit {
	/**
	 * The flag is set whether error is null or not, so it marks that the call happened, not
	 * whether it succeeded.
	 */
	override suspend fun invoke(collector: FlowCollector<Any?>, error: Throwable?) {
		flag.element = true
	}
}
