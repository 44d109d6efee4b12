package com.syrino.android.features.gamification.components

/**
 * The content type of the gift count row at an index of a lazy list: [typeOf] applied to the gift
 * definition id at that index of [definitionIds].
 */
class GiftsCountKeyLambda(
    private val typeOf: (Long) -> Any?,
    private val definitionIds: List<Long>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = typeOf(definitionIds[index])
}

/** Every gift count row has the same layout, so all share one content type. */
object GiftsCountTypeLambda : (Long) -> Any? {
    override fun invoke(definitionId: Long): Any? = GiftsCountItemContent::class.java.simpleName
}
