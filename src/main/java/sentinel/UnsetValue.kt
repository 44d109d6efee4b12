package sentinel

/**
 * Marks a slot that holds no value yet, so that null can still be a real value there
 * (for example in [com.syrino.android.app.utils.LazyVar] before the first assignment).
 */
object UnsetValue {
    override fun toString(): String = "UnsetValue"
}
