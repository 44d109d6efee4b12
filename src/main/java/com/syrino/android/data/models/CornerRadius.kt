/*
 * Holds four per-corner radii as MNDimen values, ordered clockwise from top left. It turns them
 * into a Material ShapeAppearanceModel or MaterialShapeDrawable with every corner in the ROUNDED
 * family. The companion factories come in pairs. The plain variants take raw dimension values and
 * go through allDistinct, putting 0 in square corners. The Res variants take dimension resource
 * IDs, go through allDistinctRes, and use a fixed resource for square corners. Radii are read
 * through a Context only when a build method runs.
 */
package com.syrino.android.data.models

import android.content.Context
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.contexts.ContextResolver

/**
 * An convenience/immutable used to store corner radiuses
 */
class CornerRadius(val topLeft:MNDimen, val topRight:MNDimen, val bottomRight:MNDimen, val bottomLeft:MNDimen)
{
    companion object
    {
        // Arguments follow the constructor's order: top left, top right, bottom right, bottom
        // left. For example, leftOnly(8) becomes (8, 0, 0, 8).
        fun allDistinct(@Dimension topLeft : Int, @Dimension topRight : Int,
                        @Dimension bottomRight : Int, @Dimension bottomLeft : Int)
        : CornerRadius
        {
            return CornerRadius(MNDimen.fromDimension(topLeft), MNDimen.fromDimension(topRight),
                    MNDimen.fromDimension(bottomRight), MNDimen.fromDimension(bottomLeft))
        }

        // This is the resource-ID counterpart of allDistinct; it only wraps each ID in an MNDimen,
        // and no Context is needed until get is called.
        fun allDistinctRes(@DimenRes topLeft : Int, @DimenRes topRight : Int,
                           @DimenRes bottomRight : Int, @DimenRes bottomLeft : Int) : CornerRadius
        {
            return CornerRadius(MNDimen.fromDimensionRes(topLeft), MNDimen.fromDimensionRes(topRight),
                    MNDimen.fromDimensionRes(bottomRight), MNDimen.fromDimensionRes(bottomLeft));
        }

        fun bottomOnly(@Dimension radius: Int) : CornerRadius
        {
            return allDistinct(0, 0, radius, radius);
        }

        // 2131166140 is the dimension resource used for the unrounded corners
        fun bottomOnlyRes(@DimenRes radiusResourceID: Int) : CornerRadius
        {
            return allDistinctRes(2131166140, 2131166140, radiusResourceID, radiusResourceID)
        }

        fun empty() : CornerRadius
        {
            return CornerRadius(MNDimen.ZERO, MNDimen.ZERO, MNDimen.ZERO, MNDimen.ZERO)
        }

        fun leftOnly(@Dimension radius: Int) : CornerRadius
        {
            return allDistinct(radius, 0, 0, radius);
        }

        fun leftOnlyRes(@DimenRes radiusResourceID: Int) : CornerRadius
        {
            // The left edge means top left and bottom left, so the given ID fills the first and
            // last slots.
            return allDistinctRes(radiusResourceID, 2131166140, 2131166140, radiusResourceID)
        }

        fun rightOnly(@Dimension radius: Int) : CornerRadius
        {
            return allDistinct(0, radius, radius, 0);
        }

        fun rightOnlyRes(@DimenRes radiusResourceID: Int) : CornerRadius
        {
            return allDistinctRes(2131166140, radiusResourceID, radiusResourceID, 2131166140)
        }

        fun single(@Dimension radius: Int) : CornerRadius
        {
            return allDistinct(radius, radius, radius, radius)
        }

        fun singleRes(@DimenRes radiusResourceID: Int) : CornerRadius
        {
            return allDistinctRes(radiusResourceID, radiusResourceID, radiusResourceID, radiusResourceID)
        }

        fun topOnly(@Dimension radius: Int) : CornerRadius
        {
            return allDistinct(radius, radius, 0, 0);
        }

        // Produces the same result as topOnlyRes: the given ID on both top corners and the fixed
        // resource on the bottom ones.
        fun topOnlyDp(@DimenRes radiusResourceId: Int) : CornerRadius
        {
            return allDistinctRes(radiusResourceId, radiusResourceId, 2131166140, 2131166140);
        }

        fun topOnlyRes(@DimenRes radiusResourceID: Int) : CornerRadius
        {
            return allDistinctRes(radiusResourceID, radiusResourceID, 2131166140, 2131166140)
        }
    }

    /**
     * @param context Required to "resolve" the radius in density pixel to actual real-pixel
     * */
    fun buildShapeAppearanceModel(context: Context): ShapeAppearanceModel
    {
        // Starts from a default model and sets each corner to ROUNDED with its resolved size as a
        // float, so a zero radius leaves that corner square.
        return ShapeAppearanceModel().toBuilder()
            .setTopLeftCorner(CornerFamily.ROUNDED, topLeft.get(context).toFloat())
            .setTopRightCorner(CornerFamily.ROUNDED, topRight.get(context).toFloat())
            .setBottomRightCorner(CornerFamily.ROUNDED, bottomRight.get(context).toFloat())
            .setBottomLeftCorner(CornerFamily.ROUNDED, bottomLeft.get(context).toFloat())
            .build()
    }

    /**
     * @param context Required to "resolve" the radius in density pixel to actual real-pixel
     * */
    fun buildShapeDrawable(context: Context): MaterialShapeDrawable
    {
        return MaterialShapeDrawable(buildShapeAppearanceModel(context))
    }

    override fun toString(): String
    {
        return "Corner Radius { " +
                "TopLeft: " + topLeft +
                ", TopRight: " + topRight +
                ", BottomRight " + bottomRight +
                ", BottomLeft " + bottomLeft +
                " }"
    }

    /**
     * The ContextResolver overloads forward its viewContext, so radii are resolved against that
     * context's resources.
     */
    fun buildShapeDrawable(contextResolver: ContextResolver): MaterialShapeDrawable =
        buildShapeDrawable(contextResolver.viewContext)

    fun buildShapeAppearanceModel(contextResolver: ContextResolver): ShapeAppearanceModel =
        buildShapeAppearanceModel(contextResolver.viewContext)
}
