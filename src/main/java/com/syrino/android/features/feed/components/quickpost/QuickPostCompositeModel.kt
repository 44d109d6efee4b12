/*
 * Derives the quick post card's height and minimum height from its card model and the host's
 * detail mode; the setters discard assignments, so both values are always recomputed.
 */
package com.syrino.android.features.feed.components.quickpost

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.models.QuickPostCard

@StabilityInferred(parameters = 0)
class QuickPostCompositeModel : PostCardCompositeModel<QuickPostCompositeModel, QuickPostCard>() {

    /**
     * An uncropped main image in the feed gives a fixed-height card; every other case wraps
     * content.
     */
    override var height: MNDimen
        get() = if (cardModel.hasMainImage() && !cardModel.hasCroppedImage && !feedHost.isHostDetailMode()) {
            MNDimen.fromDimensionRes(R.dimen.quick_post_full_image_post_height)
        } else {
            MNDimen.WRAP_CONTENT
        }
        set(_) {}

    /**
     * The same image in detail mode instead gets a minimum height, so the content can grow past
     * it.
     */
    override var minimumHeight: MNDimen
        get() = if (cardModel.hasMainImage() && !cardModel.hasCroppedImage && feedHost.isHostDetailMode()) {
            MNDimen.fromDimensionRes(R.dimen.quick_post_full_image_detail_height)
        } else {
            MNDimen.ZERO
        }
        set(_) {}
}
