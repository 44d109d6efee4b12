package app.compose.lambdas

/**
 * Offset lambdas of the compose transitions, picked by [index]. Kind 5 gives the full height
 * unchanged: content slides in from, or out to, one full height below its place (48 gives 48).
 */
class IndexedLambda(val index: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? =
        when (index) {
            5 -> p1 as Int
            else -> throw IllegalArgumentException("IndexedLambda has no kind $index")
        }
}
