/*
 * Holds a title bar's state as three ordered maps of gutter items, one each for the left, center
 * and right sides, keyed by each item's id, plus color, corner and bottom-divider settings.
 * Callers build it fluently: most mutators return the same instance so calls chain, and createFor
 * or configureFor empty the maps and install a primary left action chosen from the fragment's
 * drawer and popup state. Fixed id strings mark the title and the primary, secondary and tertiary
 * slots. Adding an item whose id is already present replaces it, and the slot setters then call
 * moveToBeginning or moveToEnd on that side's map. Toggle and update methods find items by id and
 * change them in place, doing nothing or logging a warning when the id is absent.
 */
package com.syrino.android.ui.components.headers

import app.callbacks.adapters.SwitchConsumer
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.moveToBeginning
import com.syrino.android.extensions.moveToEnd
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import com.syrino.android.ui.components.subcomponent.title.BaseGutterModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

class TitleModel : BaseComponentModel<TitleModel>()
{
    /**
     * The setter is renamed on the JVM because setCornerStyle(Int) below would otherwise have the
     * same JVM name and parameter as the generated property setter, which Kotlin rejects as a
     * platform declaration clash.
     */
    var cornerStyle: Int = 0
        @JvmName("assignCornerStyle") set
    /**
     * LinkedHashMap keeps insertion order, and that order is what getLeftItems and its siblings
     * return. A put on a key that already exists replaces the value but keeps the key's old
     * position.
     */
    private val leftItems = LinkedHashMap<String, BaseGutterModel<*>>()
    private val centerItems = LinkedHashMap<String, BaseGutterModel<*>>()
    private val rightItems = LinkedHashMap<String, BaseGutterModel<*>>()

    /**
     * Renamed on the JVM for the same clash reason as cornerStyle, since
     * setColorStyle(TitleColorStyle) exists below.
     */
    var colorStyle: TitleColorStyle = ifDarkLight(TitleColorStyle.DEFAULT_DARK, TitleColorStyle.DEFAULT)
        @JvmName("assignColorStyle") set
    /**
     * Only setCustomStyle changes this, and it always switches colorStyle to one of the CUSTOM
     * styles at the same time.
     */
    var customBackgroundColor: MNColor = MNColor.placeholder
        private set
    var hasBottomDivider: Boolean = true
        private set
    /**
     * Changed only through setCustomBottomDividerColor and clearCustomBottomDividerColor, which
     * return Unit and so cannot be chained like the other mutators.
     */
    var customBottomDividerColor: MNColor = MNColor.EMPTY
        private set

    /**
     * The map key is read from item.id at the moment of insertion, so the id must be set before
     * this call; changing the id later does not re-key the entry. An item whose id matches an
     * existing center item replaces it.
     */
    fun addCenterItem(item: BaseGutterModel<*>) = this.also {
        centerItems[item.id] = item
    }

    fun addLeftItem(item: BaseGutterModel<*>) = this.also {
        leftItems[item.id] = item
    }

    fun addRightItem(item: BaseGutterModel<*>): TitleModel = this.apply {
        rightItems[item.id] = item
    }

    /**
     * Empties all three sides and returns this; colors, corner style and the divider flag are left
     * as they were.
     */
    fun clear(): TitleModel = clearLeft()
        .clearCenter()
        .clearRight()

    fun clearCenter(): TitleModel = this.apply {
        centerItems.clear()
    }

    fun clearCustomBottomDividerColor() {
        customBottomDividerColor = MNColor.EMPTY
    }

    fun clearLeft(): TitleModel = this.apply { leftItems.clear() }

    fun clearPrimaryRight(): TitleModel = this.apply {
        rightItems.remove("ID:Primary_Right_Action")
    }

    fun clearRight(): TitleModel = this.apply { rightItems.clear() }

    /**
     * Only the entry under the title id is removed, so any other center items stay.
     */
    fun clearTitle(): TitleModel = removeCenterItem("ID:Title")

    /** Makes [item] the only center item, under the title's id. */
    fun setCenterItem(item: BaseGutterModel<*>): TitleModel = this.apply {
        centerItems.clear()
        // The id is overwritten before insertion so the item can be reached by clearTitle,
        // updateTitle and the toggleCenterItem methods under the title id.
        item.setId("ID:Title")
        centerItems[item.id] = item
    }

    @JvmOverloads
    fun configureFor(fragment: MBFragment, clear: Boolean = true): TitleModel = this.also {
        if (clear) clear()
        setPrimaryLeftDefault(fragment)
    }

    fun getCenterItem(id: String): BaseGutterModel<*>? = centerItems[id]
    /**
     * toList copies the values, so the returned list is a snapshot that later adds or removes on
     * this model do not change.
     */
    fun getCenterItems(): List<BaseGutterModel<*>> = centerItems.values.toList()
    /**
     * Counts by building the same snapshot list, unlike the left and right counts, which read the
     * map size directly.
     */
    fun getCenterItemsCount() = getCenterItems().size
    fun getLeftItem(id: String): BaseGutterModel<*>? = leftItems[id]
    fun getLeftItems(): List<BaseGutterModel<*>> = leftItems.values.toList()
    fun getLeftItemsCount() = leftItems.size
    /**
     * Yields null both when no primary left item exists and when it is a button or text item
     * rather than an icon.
     */
    fun getPrimaryLeftAsIcon(): IconGutterModel? = getLeftItem("ID:Primary_Left_Action") as? IconGutterModel
    fun getRightItem(id: String): BaseGutterModel<*>? = rightItems[id]
    fun getRightItems(): List<BaseGutterModel<*>> = rightItems.values.toList()
    fun getRightItemsCount() = rightItems.size

    fun hasCenterItem(itemId: String): Boolean
    {
        return centerItems.containsKey(itemId)
    }

    fun hasLeftItem(itemId: String): Boolean
    {
        return leftItems.containsKey(itemId)
    }

    fun hasRightItem(itemId: String): Boolean
    {
        return rightItems.containsKey(itemId)
    }
    fun removeCenterItem(id: String): TitleModel = this.apply { centerItems.remove(id) }
    fun removeLeftItem(id: String): TitleModel = this.apply { leftItems.remove(id) }
    fun removePrimaryLeftItem(): TitleModel = removeLeftItem("ID:Primary_Left_Action")
    fun removePrimaryRightItem(): TitleModel = removeRightItem("ID:Primary_Right_Action")
    fun removeRightItem(id: String): TitleModel = this.apply { rightItems.remove(id) }
    fun removeSecondaryLeftItem(): TitleModel = removeLeftItem("ID:Secondary_Left_Action")
    /**
     * The key includes backticks, so it matches only the identical string used by
     * setSecondaryRightAsSearch, setSecondaryRightBadge and setSecondaryRightIcon.
     */
    fun removeSecondaryRightItem(): TitleModel = removeRightItem("ID:`Secondary_Right_Action`")
    fun removeTertiaryRightItem(): TitleModel = removeRightItem("ID:Tertiary_Right_Action")

    @JvmOverloads
    fun setAvatarTitle(
        avatarUrl: String,
        @StringRes titleId: Int,
        @DrawableRes icon: Int? = null,
        onClick: MNConsumer<AvatarGutterModel> = MNConsumer {},
    ): TitleModel = setAvatarTitle(avatarUrl, MNString.fromStringRes(titleId), icon, onClick)

    @JvmOverloads
    fun setAvatarTitle(
        avatarUrl: String,
        text: String,
        @DrawableRes icon: Int? = null,
        onClick: MNConsumer<AvatarGutterModel> = MNConsumer {},
    ): TitleModel = setAvatarTitle(avatarUrl, MNString.fromString(text), icon, onClick)

    /**
     * Goes through addCenterItem, so it replaces only the entry under the title id and keeps other
     * center items, unlike setCenterItem, which clears them all.
     */
    @JvmOverloads
    fun setAvatarTitle(
        avatarUrl: String,
        text: MNString,
        @DrawableRes icon: Int? = null,
        onClick: MNConsumer<AvatarGutterModel> = MNConsumer {},
    ) = addCenterItem(
        AvatarGutterModel().apply {
            setId("ID:Title")
            setTitle(text)
            setIconImage(icon)
            setAvatar(avatarUrl)
            // The caller's consumer is wrapped in a lambda so the click handler passes the clicked
            // avatar item straight to it.
            setOnClickHandler { onClick.accept(it) }
        }
        )

    /**
     * Like the other title setters, it stores the badge row under the title id. updateTitle later
     * finds an entry there but cannot change its text, because the entry is not a TextGutterModel.
     */
    @JvmOverloads
    fun setBadgeTitle(
        badges: List<BadgeModel>,
        onBadgeClick: MNConsumer<BadgeModel> = MNConsumer {},
    ): TitleModel = addCenterItem(
        BadgeGutterModel()
            .setId("ID:Title")
            .setBadges(badges)
            .setOnBadgeClickListener { onBadgeClick.accept(it) })

    /**
     * A single badge is wrapped with listOf and handled as a one-element badge row.
     */
    @JvmOverloads
    fun setBadgeTitle(
        badge: BadgeModel,
        onBadgeClick: MNConsumer<BadgeModel> = MNConsumer {},
    ): TitleModel = setBadgeTitle(listOf(badge), onBadgeClick)

    fun setColorStyle(style: TitleColorStyle): TitleModel = this.apply {
        colorStyle = style
    }

    fun setCornerStyle(style: Int): TitleModel = this.apply {
        cornerStyle = style
    }

    fun setCustomBottomDividerColor(color: MNColor) {
        customBottomDividerColor = color
    }

    /**
     * isLight selects CUSTOM_LIGHT and false selects CUSTOM_DARK. The chosen style and the
     * background color are always set together.
     */
    fun setCustomStyle(color: MNColor, isLight: Boolean): TitleModel = this.apply {
        colorStyle = if (isLight) TitleColorStyle.CUSTOM_LIGHT else TitleColorStyle.CUSTOM_DARK
        customBackgroundColor = color
    }

    /**
     * The cast makes this a no-op both for a missing id and for left items that are not icons,
     * such as the primary left button.
     */
    fun setLeftIconIndicator(itemId: String, count: Int): TitleModel
    {
        (getLeftItem(itemId) as? IconGutterModel)?.setIndicatorCount(count)
        return this
    }

    /**
     * Stored under the title id through addCenterItem, so it replaces any current title while
     * keeping other center items.
     */
    @JvmOverloads
    fun setPersonTitle(
        person: PersonThinData,
        trackingMode: Avatar.UpdateTrackingMode,
        onClick: MNConsumer<PersonGutterModel> = MNConsumer {},
    ) = addCenterItem(
        PersonGutterModel().apply {
            setId("ID:Title")
            setPerson(person)
            setTrackingMode(trackingMode)
            setOnClickHandler { onClick.accept(it) }
        })

    /**
     * The default responder always answers false, so with no argument every tap ends in
     * FragmentNavigator.handleBackPressed. A responder that returns true handles the tap and stops
     * that fallback.
     */
    @JvmOverloads
    fun setPrimaryLeftAsBack(
        onClick: MNResponder<Boolean, IconGutterModel> = MNResponder { false },
    ) = setPrimaryLeftIcon(
        R.drawable.ic_caret_left,
        // fall back to the default navigation when the caller doesn't handle the click
        MNConsumer { if (!onClick.respond(it)) FragmentNavigator.handleBackPressed() }
    )

    @JvmOverloads
    fun setPrimaryLeftAsBackOrDismiss(
        fragment: MBFragment,
        onClick: MNResponder<Boolean, IconGutterModel> = MNResponder { false },
    ) = apply {
        // Branch order matters: the dismiss icon appears only when the fragment uses popup
        // navigation and FullScreenContainerDialog reports that it cannot navigate back. Every
        // other case gets the back caret.
        when
        {
            // navigate back normally
            !fragment.isPopupNavigation() -> setPrimaryLeftAsBack(onClick)

            // navigate back within the full-screen popup
            FullScreenContainerDialog.canNavigateBack(fragment) -> setPrimaryLeftAsBack(onClick)

            // close the full-screen popup
            else -> setPrimaryLeftAsDismiss(onClick)
        }
    }

    /**
     * Uses the same fallback as setPrimaryLeftAsBack, so both call handleBackPressed when the
     * responder declines; only the icon differs.
     */
    @JvmOverloads
    fun setPrimaryLeftAsDismiss(
        onClick: MNResponder<Boolean, IconGutterModel> = MNResponder { false },
    ) = setPrimaryLeftIcon(
        R.drawable.ic_x,
        // fall back to the default navigation when the caller doesn't handle the click
        MNConsumer { if (!onClick.respond(it)) FragmentNavigator.handleBackPressed() }
    )

    /**
     * A tap opens the drawer (SwitchConsumer 19); the icon depends on the home navigation flag.
     */
    fun setPrimaryLeftAsDrawer(): TitleModel = setPrimaryLeftIcon(
        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)) R.drawable.ic_caret_left else R.drawable.ic_sidebar,
        SwitchConsumer(19)
    ).also {
        // This runs after setPrimaryLeftIcon has inserted the new icon, so the lookup finds it.
        // The flag takes the value hasAnyActivity has at this call.
        getPrimaryLeftAsIcon()?.isIndicatorShown = IndicatorsRepository.hasAnyActivity
    }

    fun setPrimaryLeftButton(text: MNString, onClick: MNConsumer<ButtonGutterModel>): TitleModel
    {
        addLeftItem(
            ButtonGutterModel()
                .setId("ID:Primary_Left_Action")
                .setText(text)
                .setStyle(LegacyButtonStyle.FILL_NETWORK)
                .setDefaultLeftMargin()
                .setOnClickHandler { onClick.accept(it) }
        )
        // Without this reorder, replacing an existing primary left item would leave it in its old
        // position, because a LinkedHashMap put on an existing key does not move it.
        leftItems.moveToBeginning("ID:Primary_Left_Action")
        return this
    }

    fun setPrimaryLeftButton(text: String, onClick: MNConsumer<ButtonGutterModel>): TitleModel = setPrimaryLeftButton(
        MNString.fromString(text),
        onClick
    )

    fun setPrimaryLeftButton(
        @StringRes textId: Int,
        onClick: MNConsumer<ButtonGutterModel>,
    ): TitleModel = setPrimaryLeftButton(MNString.fromStringRes(textId), onClick)

    /**
     * Fragments with a drawer button get the drawer icon; all others get back or dismiss according
     * to their popup state.
     */
    fun setPrimaryLeftDefault(fragment: MBFragment): TitleModel
    {
        if (fragment.hasDrawerButton())
        {
            setPrimaryLeftAsDrawer()
        }
        else
        {
            setPrimaryLeftAsBackOrDismiss(fragment)
        }
        return this
    }

    /**
     * The icon, button and text variants share the primary left id, so whichever is set last
     * replaces the others.
     */
    fun setPrimaryLeftIcon(@DrawableRes iconId: Int, onClick: MNConsumer<IconGutterModel>): TitleModel
    {
        addLeftItem(
            IconGutterModel()
                .setId("ID:Primary_Left_Action")
                .setIconRes(iconId)
                .setOnClickHandler { onClick.accept(it) }
        )
        leftItems.moveToBeginning("ID:Primary_Left_Action")
        return this
    }

    fun setPrimaryLeftTextButton(
        text: MNString,
        onClick: MNConsumer<TextGutterModel>,
    ): TitleModel
    {
        // The label is upper-cased with withUpperCase before storing, so the caller's casing is
        // not kept.
        addLeftItem(
            TextGutterModel()
                .setId("ID:Primary_Left_Action")
                .setText(text.withUpperCase())
                .setDefaultLeftMargin()
                .setOnClickHandler { onClick.accept(it) }
        )
        leftItems.moveToBeginning("ID:Primary_Left_Action")
        return this
    }

    fun setPrimaryLeftTextButton(
        text: String,
        onClick: MNConsumer<TextGutterModel>,
    ): TitleModel = setPrimaryLeftTextButton(MNString.fromString(text), onClick)

    fun setPrimaryLeftTextButton(
        @StringRes textId: Int,
        onClick: MNConsumer<TextGutterModel>,
    ): TitleModel = setPrimaryLeftTextButton(MNString.fromStringRes(textId), onClick)

    fun setPrimaryRightButton(
        text: MNString,
        onClick: MNConsumer<ButtonGutterModel>,
    ): TitleModel
    {
        addRightItem(
            ButtonGutterModel()
                .setId("ID:Primary_Right_Action")
                .setText(text)
                .setStyle(LegacyButtonStyle.FILL_NETWORK)
                .setDefaultRightMargin()
                .setOnClickHandler { onClick.accept(it) }
        )
        // The primary right item is kept last. For example, setting primary right, then secondary,
        // then tertiary gives the order tertiary, secondary, primary.
        rightItems.moveToEnd("ID:Primary_Right_Action")
        return this
    }

    fun setPrimaryRightButton(text: String, onClick: MNConsumer<ButtonGutterModel>): TitleModel = setPrimaryRightButton(
        MNString.fromString(text),
        onClick
    )

    fun setPrimaryRightButton(
        @StringRes textId: Int,
        onClick: MNConsumer<ButtonGutterModel>,
    ): TitleModel = setPrimaryRightButton(MNString.fromStringRes(textId), onClick)

    /**
     * Shares the primary right id with the button and text variants, so the most recent call wins.
     */
    fun setPrimaryRightIcon(@DrawableRes iconId: Int, onClick: MNConsumer<IconGutterModel>): TitleModel
    {
        addRightItem(
            IconGutterModel()
                .setId("ID:Primary_Right_Action")
                .setIconRes(iconId)
                .setOnClickHandler { onClick.accept(it) }
        )
        rightItems.moveToEnd("ID:Primary_Right_Action")
        return this
    }

    fun setPrimaryRightTextButton(
        text: MNString,
        onClick: MNConsumer<TextGutterModel>,
    ): TitleModel
    {
        addRightItem(
            TextGutterModel()
                .setId("ID:Primary_Right_Action")
                .setText(text.withUpperCase())
                .setDefaultRightMargin()
                .setOnClickHandler { onClick.accept(it) }
        )
        rightItems.moveToEnd("ID:Primary_Right_Action")
        return this
    }

    fun setPrimaryRightTextButton(
        text: String,
        onClick: MNConsumer<TextGutterModel>,
    ): TitleModel = setPrimaryRightTextButton(MNString.fromString(text), onClick)

    fun setPrimaryRightTextButton(
        textId: Int,
        onClick: MNConsumer<TextGutterModel>,
    ): TitleModel = setPrimaryRightTextButton(MNString.fromStringRes(textId), onClick)

    fun setRightIconIndicator(itemId: String, count: Int): TitleModel
    {
        (getRightItem(itemId) as? IconGutterModel)?.setIndicatorCount(count)
        return this
    }

    /**
     * setIconSearch is called before setId, so the search icon is stored under the secondary right
     * id.
     */
    fun setSecondaryRightAsSearch(onClick: MNConsumer<IconGutterModel> = MNConsumer {}): TitleModel
    {
        addRightItem(
            IconGutterModel()
                .setIconSearch()
                .setId("ID:`Secondary_Right_Action`")
                .setOnClickHandler { onClick.accept(it) }
        )
        // Secondary and tertiary items go to the front, so each one set later appears before those
        // set earlier. The primary right item stays at the end only if nothing is added after it
        // with plain addRightItem.
        rightItems.moveToBeginning("ID:`Secondary_Right_Action`")
        return this
    }

    fun setSecondaryRightBadge(
        badge: BadgeModel,
        onClick: MNConsumer<BadgeGutterModel> = MNConsumer {},
    ): TitleModel
    {
        addRightItem(
            BadgeGutterModel()
                .setId("ID:`Secondary_Right_Action`")
                .setBadge(badge)
                .setOnClickHandler { onClick.accept(it) }
        )
        rightItems.moveToBeginning("ID:`Secondary_Right_Action`")
        return this
    }

    fun setSecondaryRightIcon(
        @DrawableRes iconId: Int,
        onClick: MNConsumer<IconGutterModel> = MNConsumer {},
    ): TitleModel
    {
        addRightItem(
            IconGutterModel()
                .setId("ID:`Secondary_Right_Action`")
                .setIconRes(iconId)
                .setOnClickHandler { onClick.accept(it) }
        )
        rightItems.moveToBeginning("ID:`Secondary_Right_Action`")
        return this
    }

    fun setTertiaryRightIcon(
        @DrawableRes iconId: Int,
        onClick: MNConsumer<IconGutterModel> = MNConsumer {},
    ): TitleModel
    {
        addRightItem(
            IconGutterModel()
                .setId("ID:Tertiary_Right_Action")
                .setIconRes(iconId)
                .setOnClickHandler { onClick.accept(it) }
        )
        // Calling this after setSecondaryRightIcon puts the tertiary icon ahead of the secondary
        // one.
        rightItems.moveToBeginning("ID:Tertiary_Right_Action")
        return this
    }

    @JvmOverloads
    fun setTitle(
        @StringRes stringId: Int,
        onClick: MNConsumer<TextGutterModel> = MNConsumer {},
    ): TitleModel = setTitle(MNString.fromStringRes(stringId), onClick)

    @JvmOverloads
    fun setTitle(title: String, onClick: MNConsumer<TextGutterModel> = MNConsumer {}) = setTitle(MNString.fromString(title), onClick)

    /**
     * All setTitle overloads end in setTitleIcon with a null icon.
     */
    @JvmOverloads
    fun setTitle(title: MNString, onClick: MNConsumer<TextGutterModel> = MNConsumer {}) = setTitleIcon(title, null, onClick)

    /**
     * This replaces any title item under the title id, including avatar, badge or person titles,
     * with a plain text item.
     */
    fun setTitleIcon(
        title: MNString,
        @DrawableRes icon: Int?,
        onClick: MNConsumer<TextGutterModel> = MNConsumer {},
    ) = addCenterItem(
        TextGutterModel().apply {
            setId("ID:Title")
            setText(title)
            setIconImage(icon)
            setOnClickHandler { onClick.accept(it) }
        }
    )

    fun setTitleIcon(
        title: String,
        @DrawableRes icon: Int?,
        onClick: MNConsumer<TextGutterModel> = MNConsumer {},
    ) = setTitleIcon(MNString.fromString(title), icon, onClick)

    /**
     * false removes the divider that the model shows by default, since hasBottomDivider starts as
     * true.
     */
    fun toggleBottomDivider(show: Boolean) = this.apply {
        hasBottomDivider = show
    }

    /**
     * Each toggle method on a side looks the item up by id and does nothing, without logging, when
     * the id is absent.
     */
    fun toggleCenterItemCoachmark(itemId: String, show: Boolean) = apply {
        getCenterItem(itemId)?.setCoachmarkShown(show)
    }

    fun toggleCenterItemEnabled(itemId: String, enabled: Boolean) = apply {
        getCenterItem(itemId)?.markEnabled(enabled)
    }

    fun toggleCenterItemGone(itemId: String, gone: Boolean) = apply {
        getCenterItem(itemId)?.toggleGone(gone)
    }

    fun toggleCenterItemHidden(itemId: String, hidden: Boolean) = apply {
        getCenterItem(itemId)?.toggleHidden(hidden)
    }

    fun toggleLeftItemCoachmark(itemId: String, show: Boolean) = apply {
        getLeftItem(itemId)?.setCoachmarkShown(show)
    }

    fun toggleLeftItemEnabled(itemId: String, enabled: Boolean) = apply {
        getLeftItem(itemId)?.markEnabled(enabled)
    }

    fun toggleLeftItemGone(itemId: String, gone: Boolean) = apply {
        getLeftItem(itemId)?.toggleGone(gone)
    }

    fun toggleLeftItemHidden(itemId: String, hidden: Boolean) = apply {
        getLeftItem(itemId)?.toggleHidden(hidden)
    }

    /**
     * This returns Unit rather than this, so it cannot be chained. The containsKey check exists
     * only so a missing item produces a warning instead of a silent no-op.
     */
    fun togglePrimaryLeftBusy(busy: Boolean)
    {
        if (leftItems.containsKey("ID:Primary_Left_Action")) {
            leftItems["ID:Primary_Left_Action"]?.markBusy(busy)
        } else {
            Timber.w("Attempted to mark the primary left gutter item as busy, but no such item exists!")
        }
    }

    fun togglePrimaryRightBusy(busy: Boolean) = apply {
        if (rightItems.containsKey("ID:Primary_Right_Action")) {
            rightItems["ID:Primary_Right_Action"]?.markBusy(busy)
        } else {
            Timber.w("Attempted to mark the primary right gutter item as busy, but no such item exists!")
        }
    }

    fun togglePrimaryRightEnabled(enabled: Boolean) = apply {
        if (rightItems.containsKey("ID:Primary_Right_Action")) {
            rightItems["ID:Primary_Right_Action"]?.markEnabled(enabled)
        } else {
            Timber.w("Attempted to mark the primary right gutter item as enabled, but no such item exists!")
        }
    }

    /**
     * Delegates with visible set to false and relies on toggleVisible of the stored item.
     */
    fun togglePrimaryRightGone() = togglePrimaryRightVisible(false)

    fun togglePrimaryRightVisible(visible: Boolean = true) = apply {
        if (rightItems.containsKey("ID:Primary_Right_Action")) {
            rightItems["ID:Primary_Right_Action"]?.toggleVisible(visible)
        } else {
            Timber.w("Attempted to mark the secondary right gutter item as invisible, but no such item exists!")
        }
    }

    fun toggleRightItemCoachmark(itemId: String, show: Boolean) = apply {
        getRightItem(itemId)?.setCoachmarkShown(show)
    }

    fun toggleRightItemEnabled(itemId: String, enabled: Boolean) = apply {
        getRightItem(itemId)?.markEnabled(enabled)
    }

    fun toggleRightItemGone(itemId: String, gone: Boolean) = apply {
        getRightItem(itemId)?.toggleGone(gone)
    }

    fun toggleRightItemHidden(itemId: String, hidden: Boolean) = apply {
        getRightItem(itemId)?.toggleHidden(hidden)
    }

    /**
     * Calls gone() on the stored item directly rather than a toggle with a flag.
     * toggleSecondaryRightVisible is the counterpart that calls show().
     */
    fun toggleSecondaryRightGone(): TitleModel
    {
        if (rightItems.containsKey("ID:`Secondary_Right_Action`")) {
            rightItems["ID:`Secondary_Right_Action`"]?.gone()
        } else {
            Timber.w("Attempted to mark the secondary right gutter item as invisible, but no such item exists!")
        }
        return this
    }

    fun toggleSecondaryRightVisible(): TitleModel
    {
        if (rightItems.containsKey("ID:`Secondary_Right_Action`")) {
            rightItems["ID:`Secondary_Right_Action`"]?.show()
        } else {
            Timber.w("Attempted to mark the secondary right gutter item as visible, but no such item exists!")
        }
        return this
    }

    /**
     * Does nothing when the primary left item is missing or is not an icon. After changing the
     * resource it moves the item to the front and calls markDirty on it.
     */
    fun updatePrimaryLeftIcon(@DrawableRes iconId: Int): TitleModel = this.apply {
        leftItems["ID:Primary_Left_Action"]?.let {
            if (it !is IconGutterModel) return@apply

            it.setIconRes(iconId)
            leftItems.moveToBeginning("ID:Primary_Left_Action")
            it.markDirty()
        }
    }

    fun updateTitle(title: MNString): TitleModel
    {
        // If no title exists, a new text title is added. If the existing title is an avatar, badge
        // or person item, the cast yields null and the call changes nothing.
        if (!centerItems.containsKey("ID:Title")) {
            setTitle(title)
        } else {
            (centerItems["ID:Title"] as? TextGutterModel)?.setText(title)
        }

        return this
    }

    fun updateTitle(title: String): TitleModel = updateTitle(MNString.fromString(title))

    fun updateTitle(@StringRes titleId: Int): TitleModel = updateTitle(MNString.fromStringRes(titleId))

    companion object
    {
        // This is the same as TitleModel().configureFor(fragment) with clearing on, so a new model
        // starts with only the primary left action.
        @JvmStatic
        fun createFor(fragment: MBFragment): TitleModel = TitleModel().configureFor(fragment)
    }
}
