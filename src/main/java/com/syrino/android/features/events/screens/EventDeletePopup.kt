/*
 * Builds a confirmation popup shown before an event is deleted. A caller gets an instance from
 * create, which stores the event card in the fragment arguments; eventCard and event read it back
 * lazily, so they work only on instances made this way. onSetupComponents then assembles a title,
 * a body text, bullet rows chosen by whether the event is recurring and Zoom-type, and two footer
 * buttons, continue and keep.
 */
package com.syrino.android.features.events.screens

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import dispatch.CallbackDispatcher

class EventDeletePopup : FullComponentFragment(), DisableSpaceContext {
    companion object {
        /**
         * The card goes under the "card" key, and any bundle already present is reused. eventCard
         * reads that same key, so instances built with a plain constructor fail on first access.
         */
        fun create(card: EventCard): EventDeletePopup {
            val popup = EventDeletePopup()
            val arguments = popup.arguments ?: Bundle()
            arguments.putSerializable("card", card)
            popup.arguments = arguments
            return popup
        }
    }

    /**
     * Lazy, so the cast runs on first use, after arguments are attached. requireArguments throws
     * if there are no arguments, and a non-EventCard value under "card" fails the cast.
     */
    val eventCard: EventCard by lazy { requireArguments().getSerializable("card") as EventCard }
    val event: Event by lazy { eventCard.event }
    /**
     * Built at construction with only style settings; onSetupComponents sets its title text before
     * the component is attached.
     */
    private val titleModel = TitleModel.createFor(this)
        .setCornerStyle(1)
        .setColorStyle(TitleColorStyle.DEFAULT_LIGHT)

    override fun onSetupComponents() {
        // The Zoom title is used only for a non-recurring Zoom event. A recurring Zoom event gets
        // the generic title, because its bullets already describe the Zoom side.
        val title = if (event.isZoomType && !event.isRecurring) {
            resolveString(R.string.event_delete_popup_title_zoom)
        } else {
            resolveString(R.string.event_delete_popup_title)
        }
        titleModel.setTitle(title)
        TitleComponent(titleModel).attachToFragment(this)
        val textModel = TextModel().apply {
            val text = if (event.isZoomType && !event.isRecurring) {
                resolveString(R.string.verify_delete_zoom_body)
            } else {
                resolveString(R.string.verify_delete_event_body)
            }
            setText(text.toMNString())
            setStyleResourceId(R.style.TextAppearance_Body)
            setColor(ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor))
        }
        addBodyComponent(TextComponent(textModel).withTopMarginRes(R.dimen.m).withHorizontalMarginsRes(R.dimen.x).withBottomMarginRes(R.dimen.g))
        val bullets = mutableListOf<String>()
        // There are three cases. A recurring Zoom event gets three bullets and passes true to
        // getZoomSubtype. A recurring non-Zoom event gets two. Any non-recurring event, Zoom or
        // not, gets the this-Zoom-type bullet plus one naming the space.
        if (event.isRecurring && event.isZoomType) {
            bullets.add(resolveString(R.string.verify_delete_event_bullet_1))
            bullets.add(resolveString(R.string.verify_delete_zoom_all_zoom_type_bullet, event.getZoomSubtype(true)))
            bullets.add(resolveString(R.string.verify_delete_event_bullet_2_members))
        } else if (event.isRecurring) {
            bullets.add(resolveString(R.string.verify_delete_event_bullet_1))
            bullets.add(resolveString(R.string.verify_delete_event_bullet_2_members))
        } else {
            bullets.add(resolveString(R.string.verify_delete_zoom_this_zoom_type_bullet, event.getZoomSubtype()))
            bullets.add(resolveString(R.string.verify_delete_event_bullet_2, event.spaceTag.name))
        }

        // Blank strings are dropped here, so a case that resolves to a blank bullet adds no row.
        // The 4 is passed through to createTextBullet unchanged.
        bullets.forEach { bullet ->
            if (bullet.isNotBlank()) {
                addBodyComponent(BulletTextComponent.createTextBullet(bullet, 4).withHorizontalMarginsRes(R.dimen.x))
            }
        }
        // "Continue" goes on to the deletion (CallbackDispatcher 24); "keep" just closes the popup.
        addFooterComponent(
            LegacyButtonComponent(
                LegacyButtonModel().setTitle(R.string.continue_action)
                    .setThemeContext(eventCard.event.spaceTag.overrideTheme)
                    .setOnClickHandler { CallbackDispatcher(this, 24).accept(it) })
                .setStyle(LegacyButtonStyle.FILL_SPACE).withHorizontalMarginsRes(R.dimen.x)
                .withBottomMarginRes(R.dimen.j))
        // Keep only closes the popup through finishPopup; nothing is dispatched, so the event is
        // left untouched.
        addFooterComponent(
            LegacyButtonComponent(
                LegacyButtonModel().setTitle(R.string.button_keep)
                    .setThemeContext(eventCard.event.spaceTag.overrideTheme)
                    .setOnClickHandler { finishPopup() })
                .setStyle(LegacyButtonStyle.FILL_SPACE).withHorizontalMarginsRes(R.dimen.x)
                .withBottomMarginRes(R.dimen.j))
    }

    /**
     * Always true, so this fragment is treated as popup navigation.
     */
    override fun isPopupNavigation(): Boolean {
        return true
    }
}
