/*
 * Builds the ambassador summary card in code inside the root frame of its layout and fills it from
 * the signed-in user. inflateView creates the image and three text views, onRenderLayout colours
 * the texts and onPopulateView sets their content. This relies on inflateView running before the
 * other two, since they use the lateinit views. The model is never read: every shown value comes
 * from User.current() at the time of populating.
 */
package com.syrino.android.features.invite.components

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import coil.load
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The card at the top of the level list: the current level's image and name, the referral count,
 * and the referrals the next level needs.
 */
class AmbassadorSummaryComponent(model: AmbassadorSummaryModel) :
    BaseComponent<AmbassadorSummaryComponent, AmbassadorSummaryModel>(model) {

    /**
     * These are assigned in inflateView; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var levelImage: ImageView
    private lateinit var levelName: TextView
    private lateinit var referralCount: TextView
    private lateinit var nextLevel: TextView

    override val layoutResource: Int = R.layout.component_ambassador_summary

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        // The cast requires the layout's root to be a FrameLayout; any other root throws
        // ClassCastException.
        val root = super.inflateView(inflater, parent) as FrameLayout
        val context = inflater.context
        val padding = context.resources.getDimensionPixelSize(R.dimen.margin_12)
        // The same dimension is used for width and height, so the level image is a square that
        // CENTER_CROP fills.
        val side = context.resources.getDimensionPixelSize(R.dimen.reward_status_size)
        levelImage = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        levelName = TextView(context).apply { gravity = Gravity.CENTER_HORIZONTAL }
        referralCount = TextView(context).apply { gravity = Gravity.CENTER_HORIZONTAL }
        nextLevel = TextView(context).apply { gravity = Gravity.CENTER_HORIZONTAL }
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            addView(levelImage, LinearLayout.LayoutParams(side, side))
            addView(levelName)
            addView(referralCount)
            addView(nextLevel)
        }
        // The column fills the frame's width and is only as tall as its contents.
        root.addView(column, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return root
    }

    /**
     * Nothing is looked up here because inflateView already built and kept every view.
     */
    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {
        // Only the colours are set here; the texts are set in onPopulateView.
        levelName.setTextColor(MNColor.textPrimaryColor.get(viewContext))
        referralCount.setTextColor(MNColor.textSecondaryColor.get(viewContext))
        nextLevel.setTextColor(MNColor.textSecondaryColor.get(viewContext))
    }

    override fun onPopulateView() {
        val user = User.current()
        val current = user.currentAmbassadorLevel
        // A blank image URL is passed to Coil as null rather than as an empty address.
        levelImage.load(current.imageUrl.ifBlank { null })
        levelName.text = current.name
        // The count both picks the plural form and is formatted into it, so 1 and 5 referrals can
        // use different wording.
        referralCount.text = viewContext.resources.getQuantityString(
            R.plurals.ambassador_referral_count, user.referralCount, user.referralCount)
        val next = user.nextAmbassadorLevel
        // An empty next level means the user is at the top level, so the reached-maximum text
        // replaces the next level's name.
        nextLevel.text = if (next.isEmpty()) {
            viewContext.getString(R.string.user_ambassadorLevels_subtitle_reachedMax)
        } else {
            viewContext.getString(R.string.user_ambassadorLevels_subtitle_nextLevel, next.name)
        }
    }
}
