/*
 * Serializable consumer whose behaviour is picked by the integer kind passed at construction, so
 * one class serves many click handlers and error callbacks. acceptThrows first casts the argument
 * to the type that kind expects, then logs, shows a dialog or fragment, opens the drawer, or does
 * nothing more. A wrong argument type for the kind throws ClassCastException out of acceptThrows.
 */
package app.callbacks.adapters

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.ai.screens.AiChatCompletionFragment
import com.syrino.android.features.ai.screens.AiChatCompletionItemsFragment
import com.syrino.android.features.ai.screens.AiChatCompletionYesNoFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

/**
 * kind is fixed at construction and serialized with the instance, so a restored consumer keeps its
 * branch.
 */
class SwitchConsumer(val kind: Int) : MNConsumer<Any?>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(o: Any?) {
        when (kind) {
            // Kind 0 shows the CommandError through DialogUtil without logging it.
            0 -> DialogUtil.showError(o as CommandError)
            // Kinds 1 to 3 use the NavigationButtonModel only for the cast, then log a debug line
            // and show a new chat completion fragment, each kind a different one.
            1 -> {
                o as NavigationButtonModel
                Timber.d("Starting Chat Completion...")
                AiChatCompletionFragment().show()
            }
            2 -> {
                o as NavigationButtonModel
                Timber.d("Starting Chat Completion Items...")
                AiChatCompletionItemsFragment().show()
            }
            3 -> {
                o as NavigationButtonModel
                Timber.d("Starting Chat Completion Yes/No...")
                AiChatCompletionYesNoFragment().show()
            }
            // The invite screen is created for Network.current().id as read when the click
            // arrives, not when this consumer was built.
            4 -> {
                o as IconGutterModel
                GeneralMembersListFragment.Companion
                InviteFragment.createForSpace(Network.current().id).show()
            }
            // Kinds 5, 6 and 7 only check the argument type: a mismatch throws, otherwise nothing
            // happens.
            5 -> o as NavigationButtonModel
            6 -> o as NavigationButtonModel
            7 -> o as CommandError
            // After a failed user commit it logs the message, shows the boost contextual error and
            // then closes the loading dialog, so the dialog is closed on this failure path too.
            8 -> {
                o as CommandError
                Timber.e("Failed to commit the user changes: ${o.message}")
                DialogUtil.showBoostContextualError(o)
                LoadingDialog.close()
            }
            // Kind 9 never reads its argument, so any value, including null, is accepted.
            9 -> Timber.d("Send Event Log Success")
            10 -> {
                o as CommandError
                Timber.e("Send Event Log Failed: ${o.message}")
            }
            // Kinds 11 to 18 and 20 to 26 only cast the argument and reference
            // TitleModel.Companion. They take no further action here, apart from throwing on a
            // wrong type.
            11 -> {
                o as IconGutterModel
                TitleModel.Companion
            }
            12 -> {
                o as TextGutterModel
                TitleModel.Companion
            }
            13 -> {
                o as AvatarGutterModel
                TitleModel.Companion
            }
            14 -> {
                o as TextGutterModel
                TitleModel.Companion
            }
            15 -> {
                o as TextGutterModel
                TitleModel.Companion
            }
            16 -> {
                o as PersonGutterModel
                TitleModel.Companion
            }
            17 -> {
                o as BadgeGutterModel
                TitleModel.Companion
            }
            18 -> {
                o as IconGutterModel
                TitleModel.Companion
            }
            // Kind 19 is the only gutter kind here that acts: it logs and opens the main
            // activity's drawer.
            19 -> {
                o as IconGutterModel
                TitleModel.Companion
                Timber.d("Opening Drawer...")
                MBApplication.getMainActivity().openDrawer(true)
            }
            20 -> {
                o as TextGutterModel
                TitleModel.Companion
            }
            21 -> {
                o as BadgeModel
                TitleModel.Companion
            }
            22 -> {
                o as IconGutterModel
                TitleModel.Companion
            }
            23 -> {
                o as TextGutterModel
                TitleModel.Companion
            }
            24 -> {
                o as AvatarGutterModel
                TitleModel.Companion
            }
            25 -> {
                o as AvatarGutterModel
                TitleModel.Companion
            }
            26 -> {
                o as BadgeModel
                TitleModel.Companion
            }
            // Kind 27 and every kind above 28 log the same card-impressions failure message. Kind
            // 28 logs an advertisement-click failure instead.
            27 -> {
                o as CommandError
                LegacyAnalytics
                Timber.e("Send Card Impressions Failed: ${o.message}")
            }
            28 -> {
                o as CommandError
                LegacyAnalytics
                Timber.e("Send Advertisement Click Failed: ${o.message}")
            }
            else -> {
                o as CommandError
                LegacyAnalytics
                Timber.e("Send Card Impressions Failed: ${o.message}")
            }
        }
    }
}
