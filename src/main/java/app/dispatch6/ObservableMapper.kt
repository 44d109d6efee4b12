/*
 * Adapts the ConfigLambda to an RxJava Function whose results must be ObservableSource values.
 */
package app.dispatch6

import app.callbacks6.ConfigLambda
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class ObservableMapper(
    @JvmField val mapper: ConfigLambda,
) : Function<Any, ObservableSource<*>> {
    override fun apply(t: Any): ObservableSource<*> =
        mapper.invoke(t) as ObservableSource<*>
}
