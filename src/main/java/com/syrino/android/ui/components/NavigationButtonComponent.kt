/*
 * Builds a navigation row entirely in code and keeps it in step with its NavigationButtonModel.
 * inflateView creates the child views once and stores them in lateinit fields, so it has to run
 * before the render and populate steps touch them. onRenderLayout applies text styles, colours,
 * line limits and the chevron's visibility, and onPopulateView fills the texts, badges, count and
 * avatars from the model. onShowSpinner and onEnableChanged adjust the same views when the busy or
 * enabled state changes, and a tap anywhere on the row goes to the model's signalClick.
 */
package com.syrino.android.ui.components

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import coil.load
import coil.transform.CircleCropTransformation

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.BadgeView

/** Draws a [NavigationButtonModel] as a tappable row built in code. */
class NavigationButtonComponent(model: NavigationButtonModel) :
    BaseComponent<NavigationButtonComponent, NavigationButtonModel>(model) {

    /**
     * Zero because no XML layout is used; the view tree comes from inflateView below.
     */
    override val layoutResource: Int = 0

    /**
     * Set only in inflateView; reading any of these before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var badgeView: BadgeView
    private lateinit var titleView: TextView
    private lateinit var titleBadgeView: BadgeView
    private lateinit var subtitleView: TextView
    private lateinit var avatarRow: LinearLayout
    private lateinit var countView: TextView
    private lateinit var chevron: ImageView
    private lateinit var spinner: ProgressBar

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        badgeView = BadgeView(context)
        titleView = TextView(context)
        titleBadgeView = BadgeView(context)
        subtitleView = TextView(context)
        avatarRow = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        countView = TextView(context).apply { gravity = Gravity.CENTER }
        // The left-pointing caret is turned 180 degrees so it points toward the row's end.
        chevron = ImageView(context).apply { setImageResource(R.drawable.ic_caret_left); rotation = 180f }
        // Hidden until onShowSpinner reports the row as busy.
        spinner = ProgressBar(context).apply { isIndeterminate = true; visibility = View.GONE }

        val titleRow = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // Zero width with weight 1 gives the title the space left over, so the title badge
            // sits at the end and a long title ellipsizes instead of pushing the badge out.
            addView(titleView, LinearLayout.LayoutParams(0, wrap, 1f))
            addView(titleBadgeView, LinearLayout.LayoutParams(wrap, wrap))
        }
        val texts = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleRow)
            addView(subtitleView)
        }
        // margin_8 separates the leading badge from the texts and each trailing item from the one
        // before it.
        val gap = context.resources.getDimensionPixelSize(R.dimen.margin_8)
        // Children run from start to end as badge, texts (weight 1, so they absorb the spare
        // width), avatars, count, spinner and chevron.
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wrap)
            val padding = context.resources.getDimensionPixelSize(R.dimen.margin_16)
            setPadding(padding, padding, padding, padding)
            addView(badgeView, LinearLayout.LayoutParams(wrap, wrap).apply { marginEnd = gap })
            addView(texts, LinearLayout.LayoutParams(0, wrap, 1f))
            addView(avatarRow, LinearLayout.LayoutParams(wrap, wrap).apply { marginStart = gap })
            addView(countView, LinearLayout.LayoutParams(wrap, wrap).apply { marginStart = gap })
            addView(spinner, LinearLayout.LayoutParams(wrap, wrap).apply { marginStart = gap })
            addView(chevron, LinearLayout.LayoutParams(wrap, wrap).apply { marginStart = gap })
        }
    }

    override fun onInitializeLayout(view: View) {
        // Taps go through signalClick, which ignores them while the model is disabled or busy and
        // logs the click event before running the handler.
        view.setOnClickListener { model.signalClick() }
    }

    override fun onRenderLayout() {
        val context = viewContext
        // The text appearance is applied before the colours, since an appearance can reset the
        // text colour.
        TextViewCompat.setTextAppearance(titleView, R.style.TextSettingsBody)
        TextViewCompat.setTextAppearance(subtitleView, R.style.TextSettingsSmall)
        // Drawn as a settings screen's body is (BaseSettingsFragment: white in dark mode too), with the texts the first commit writes on it.
        rootView.setBackgroundColor(ifDarkLight(MNColor.white, MNColor.surfaceColor).get(context))
        titleView.setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor).get(context))
        subtitleView.setTextColor(ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor).get(context))
        // With END ellipsizing, text past these line counts ends in an ellipsis; the model
        // defaults both limits to 1.
        titleView.maxLines = model.titleMaxLines
        subtitleView.maxLines = model.subtitleMaxLines
        titleView.ellipsize = TextUtils.TruncateAt.END
        subtitleView.ellipsize = TextUtils.TruncateAt.END
        // Kept in step with onShowSpinner: the chevron hides while the row is busy so the spinner
        // takes its slot.
        chevron.visibility = if (model.showChevron && !model.isBusy) View.VISIBLE else View.GONE
    }

    override fun onPopulateView() {
        val context = viewContext
        titleView.text = model.title
        val subtitle = model.subtitle.get(context)
        subtitleView.text = subtitle
        // A blank subtitle is removed from the layout so the title alone sits vertically centred
        // in the row.
        subtitleView.visibility = if (subtitle.isBlank()) View.GONE else View.VISIBLE

        badgeView.visibility = if (model.badge == null) View.GONE else View.VISIBLE
        badgeView.setBadgeModel(model.badge)
        titleBadgeView.visibility = if (model.titleBadge == null) View.GONE else View.VISIBLE
        titleBadgeView.setBadgeModel(model.titleBadge)

        // A count of 0 or less hides the view; above 99 it is capped, so 150 shows 99+ while 42
        // shows 42.
        countView.visibility = if (model.indicatorCount > 0) View.VISIBLE else View.GONE
        countView.text = if (model.indicatorCount > 99) "99+" else model.indicatorCount.toString()

        // Cleared first because populate can run again, and new image views would otherwise pile
        // up after the old ones.
        avatarRow.removeAllViews()
        val size = resolveDimen(R.dimen.icon_size_24)
        // At most MAX_AVATARS are drawn, so five URLs show the first three, each loaded by Coil,
        // circle-cropped and sized by icon_size_24.
        model.avatarUrls.take(MAX_AVATARS).forEach { url ->
            avatarRow.addView(ImageView(context).apply {
                load(url) { transformations(CircleCropTransformation()) }
            }, LinearLayout.LayoutParams(size, size))
        }
        avatarRow.visibility = if (model.avatarUrls.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onShowSpinner(busy: Boolean) {
        spinner.visibility = if (busy) View.VISIBLE else View.GONE
        chevron.visibility = if (model.showChevron && !busy) View.VISIBLE else View.GONE
    }

    /**
     * After the base class's handling, a disabled row is drawn at half opacity.
     */
    override fun onEnableChanged(enabled: Boolean) {
        super.onEnableChanged(enabled)
        rootView.alpha = if (enabled) 1f else 0.5f
    }

    companion object {
        private const val MAX_AVATARS = 3

        /** A settings row; [avatarUrls] show at its end. */
        @JvmStatic
        fun forSettings(title: String, avatarUrls: ArrayList<String>): NavigationButtonComponent =
            NavigationButtonComponent(NavigationButtonModel().apply {
                this.title = title
                this.avatarUrls = avatarUrls
            })

        /** A profile row with [onClick]; the caller may set its unread count. */
        @JvmStatic
        @JvmOverloads
        fun forProfile(title: String, onClick: MNConsumer<NavigationButtonModel>? = null): NavigationButtonComponent =
            NavigationButtonComponent(NavigationButtonModel().apply {
                this.title = title
                setOnClickHandler(onClick)
            })

        /** A row of the ambassador level list; the binder fills it per level. */
        @JvmStatic
        fun forAmbassadorLevels(): NavigationButtonComponent =
            NavigationButtonComponent(NavigationButtonModel().apply {
                // Ambassador rows allow a three-line subtitle and drop the chevron, overriding the
                // model's defaults of 1 and true.
                subtitleMaxLines = 3
                showChevron = false
            })
    }
}
