/*
 * Lays out avatar items as overlapping image children of a frame layout, either in a row or spaced
 * evenly round a circle. Adding or setting avatars, and every styling property setter except
 * originalAvatarCount, calls rebuild, which drops all children and makes one image view per shown
 * entry, placing each only through its left and top margins. onMeasure then sizes the view to the
 * box that holds all those margin-plus-size rectangles, plus padding.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.data.models.avatar.AvatarBitmapItem
import com.syrino.android.data.models.avatar.AvatarDrawableResItem
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paintColor
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Avatars drawn overlapping in a row ([Layout.HORIZONTAL]) or round a circle ([Layout.CIRCULAR]).
 * At most [maxItemCount] are shown; [originalAvatarCount] is the count they stand for.
 * [mirrorLayout] draws them from the other end.
 */
class StackedAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class BorderStyle { NONE, WHITE, SURFACE }

    enum class Layout { HORIZONTAL, CIRCULAR }

    enum class Size(val singleAvatarSize: AvatarSize) {
        EXTRA_SMALL(AvatarSize.SIZE_20),
        SMALL(AvatarSize.SIZE_24),
        MEDIUM(AvatarSize.SIZE_32),
        LARGE(AvatarSize.SIZE_40),
        HUGE(AvatarSize.SIZE_64);

        fun getSingleAvatarDimension(view: View): Int = singleAvatarSize.getDimenFromAvatarSize(view)
    }

    /** How much of each avatar the next one covers, as a share of its width. */
    enum class Spacing(val overlap: Float) { TIGHT(0.5f), MEDIUM(0.33f), LOOSE(0.15f) }

    /**
     * The full list, which may be longer than maxItemCount; rebuild shows only the first
     * maxItemCount entries.
     */
    private val entries = mutableListOf<AvatarItem>()

    var shape: SingleAvatarShape = SingleAvatarShape.CIRCLE
        set(value) { field = value; rebuild() }
    var layout: Layout = Layout.HORIZONTAL
        set(value) { field = value; rebuild() }
    var size: Size = Size.MEDIUM
        set(value) { field = value; rebuild() }
    var spacing: Spacing = Spacing.MEDIUM
        set(value) { field = value; rebuild() }
    var mirrorLayout: Boolean = false
        set(value) { field = value; rebuild() }
    var maxItemCount: Int = DEFAULT_MAX_ITEMS
        set(value) { field = value; rebuild() }
    var originalAvatarCount: Int = 0

    fun hasAvatars(): Boolean = entries.isNotEmpty()

    fun addAvatar(avatarUrl: String, borderStyle: BorderStyle = BorderStyle.NONE) {
        // Appends one entry, then recreates every child view, not just the new one.
        entries.add(AvatarUrlItem(avatarUrl, borderStyle))
        rebuild()
    }

    fun setAvatarUrls(avatars: List<String>, borderStyle: BorderStyle = BorderStyle.NONE) {
        entries.clear()
        avatars.mapTo(entries) { AvatarUrlItem(it, borderStyle) }
        rebuild()
    }

    /** Shows [avatars] (from urls, bitmaps or drawables), each with its own border; invalid ones are skipped. */
    fun setAvatars(avatars: List<AvatarItem>) {
        entries.clear()
        avatars.filterTo(entries) { it.isValid() }
        rebuild()
    }

    private fun rebuild() {
        removeAllViews()
        // A negative maxItemCount is treated as 0, which leaves the view empty once the old
        // children are removed.
        val shown = entries.take(maxItemCount.coerceAtLeast(0))
        if (shown.isEmpty()) return
        val dimension = size.getSingleAvatarDimension(this)
        // The border is a sixteenth of the avatar size but at least 1 px; for example, 32 px gives
        // 2.
        val border = (dimension / BORDER_FRACTION).coerceAtLeast(1)
        // The distance between the origins of neighbouring avatars; for example, 100 px with
        // MEDIUM spacing (0.33) gives 67.
        val step = (dimension * (1f - spacing.overlap)).toInt()
        val count = shown.size
        // A frame layout draws later children over earlier ones, so reversing the order also
        // reverses which avatar sits on top.
        val ordered = if (mirrorLayout) shown.reversed() else shown
        // This is the circle radius whose chord between neighbours equals step, from chord =
        // 2r·sin(π/n); for example, step 67 with 3 avatars gives r ≈ 38.7. A single avatar or a
        // row uses 0.
        val radius = if (layout == Layout.CIRCULAR && count > 1) step / (2 * sin(PI / count)).toFloat() else 0f
        ordered.forEachIndexed { index, entry ->
            val view = AsyncShapeableImageView(context).apply {
                shape = this@StackedAvatarView.shape
                avatarSize = size.singleAvatarSize
                if (entry.borderStyle != BorderStyle.NONE) {
                    isBorderEnabled = true
                    borderWidth = border
                    // WHITE always uses white; any other border style uses the colour ifDarkLight
                    // picks from SURFACE_DARK and WHITE.
                    borderColor = when (entry.borderStyle) {
                        BorderStyle.WHITE -> WHITE
                        else -> ifDarkLight(SURFACE_DARK, WHITE)
                    }
                }
                when (entry) {
                    is AvatarUrlItem -> load(entry.avatarUrl)
                    is AvatarBitmapItem -> setImageBitmap(entry.avatarBitmap)
                    is AvatarDrawableResItem -> {
                        setImageResource(entry.avatarDrawableRes)
                        // The tint is applied only when a tint colour string is given.
                        if (entry.tintColor.isNotEmpty()) paintColor(entry.tintColor)
                    }
                }
            }
            val params = LayoutParams(dimension, dimension)
            if (layout == Layout.CIRCULAR && count > 1) {
                // Angles start at −π/2, so the first avatar sits at the top, and they step on with
                // y pointing down. Adding radius keeps the margins non-negative; for example, with
                // r ≈ 38.7 and 3 avatars, index 0 gets left 38 and top 0.
                val angle = 2 * PI * index / count - PI / 2
                params.leftMargin = (radius + radius * cos(angle)).toInt()
                params.topMargin = (radius + radius * sin(angle)).toInt()
            } else {
                // For example, with step 67 the third avatar starts at 134.
                params.leftMargin = index * step
            }
            addView(view, params)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With no children, the measurement from super stands.
        if (childCount == 0) return
        var w = 0
        var h = 0
        for (i in 0 until childCount) {
            val p = getChildAt(i).layoutParams as LayoutParams
            // The width reaches the furthest right edge; for example, 3 avatars with step 67 and
            // size 100 give 234.
            w = maxOf(w, p.leftMargin + p.width)
            h = maxOf(h, p.topMargin + p.height)
        }
        // resolveSize keeps the content size within the limits the parent's measure specs allow.
        setMeasuredDimension(
            resolveSize(w + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(h + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    private companion object {
        const val DEFAULT_MAX_ITEMS = 3
        const val BORDER_FRACTION = 16
        const val WHITE = 0xFFFFFFFF.toInt()
        const val SURFACE_DARK = 0xFF1F2024.toInt()
    }
}
