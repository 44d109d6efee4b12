/*
 * Builds a popup screen for editing the current member's personal links: a title bar with a Done
 * button, a text that states the link limit, and a list of link editors pre-filled from the
 * member's stored links and capped at AppConfig.maxPersonalLinks. The list reports to
 * PersonalLinksResultCallback, and iterateItems asks every PersonalLinksHolder to save its edit.
 * That save runs before a row is added, when the keyboard listener fires, on taps on the body and
 * before Done, so typed text is committed before the list grows or the screen closes.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ListCreatorContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.KeyboardHandler
import lambdas.PrePopulateCallback

class PersonalLinksEditFragment() : FullComponentFragment(), DisableSpaceContext
{
    // Assigned only in onSetupComponents, so calling iterateItems earlier throws
    // UninitializedPropertyAccessException.
    lateinit var listCreator: ListCreatorContainerComponent<LinkEditComponent>
    private val titleComponent: TitleComponent

    init
    {
        // Built in init so the title exists before onSetupComponents configures its model;
        // ifDarkLight picks DEFAULT_DARK in dark theme and DEFAULT otherwise.
        titleComponent = TitleComponent(
            TitleModel.createFor(this).apply {
                cornerStyle = 1
                colorStyle = ifDarkLight(TitleColorStyle.DEFAULT_DARK, TitleColorStyle.DEFAULT)
            }
        )
    }

    companion object
    {
        @JvmStatic
        fun create(): PersonalLinksEditFragment = PersonalLinksEditFragment()
    }

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents()
    {
        setBackgroundColorRes(ifDarkLight(R.color.mn_secondary, R.color.mn_background_color))

        titleComponent.apply {
            model.apply {
                setTitle(R.string.personal_links)
                setPrimaryRightTextButton(R.string.done) {
                    // Saves every holder first, so a link still being typed is looked up; then
                    // PersonalLinksEditCallback 0 waits for the lookups, records the resolved links
                    // as the member's (the profile editor's Save sends them) and closes the screen.
                    iterateItems()
                    PersonalLinksEditCallback(this@PersonalLinksEditFragment, 0).accept(null)
                }
            }
            attachToFragment(this@PersonalLinksEditFragment)
        }

        addBodyComponent(
            TextComponent(
                TextModel().apply {
                    // The limit is passed as the format argument, so the shown number always
                    // follows AppConfig.maxPersonalLinks.
                    text = MNString.fromStringRes(R.string.personal_links_text, AppConfig.maxPersonalLinks)
                    styleResourceId = R.style.MN_Text
                    color = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
                    horizontalAnchor = HorizontalAlignment.CENTER
                }
            )
        )

        listCreator = ListCreatorContainerComponent(ListCreatorContainerModel(), PersonalLinksResultCallback(this))
        listCreator.withTopMarginRes(R.dimen.margin_core)
        listCreator.createView(layoutInflater)
        // One row per stored link, so three saved links give three rows; personalLinks must be
        // non-null here or !! throws.
        listCreator.prePopulate(User.current().personalLinks!!.size, PrePopulateCallback(14))
        listCreator.model.apply {
            maxSize = AppConfig.maxPersonalLinks
            maxItemReachedText = MNString.fromStringRes(R.string.you_have_reached_the_maximum_of_personal_links)
            // Open rows are saved before the list adds a new row.
            onNewButtonClicked = MNAction { iterateItems() }
        }
        addBodyComponent(listCreator)

        // Bound to requireView, so this only works once the view exists.
        KeyboardHandler.bindKeyboardListener(
            requireView(),
            this
        ) {
            iterateItems()
        }
        setBodyClickListener { iterateItems() }
        withBodyMarginsRes(R.dimen.standard_margin)
    }

    // Each item is handed over as a PersonalLinksHolder and told to save, one after another.
    fun iterateItems() = listCreator.iterateOnItems { holder: PersonalLinksHolder ->
        holder.saveEdit()
    }
}
