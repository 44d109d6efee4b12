/*
 * Produces a value or runs an action chosen by an integer type: an event bus, a main-thread
 * coroutine scope, a Coil image loader, a visibility check, a composer bar, a string, a Google
 * sign-in client, conversation refreshes, a navigation event or a back press. The branches that
 * build objects create a new instance on every call, and nothing is cached. Types that only run an
 * action, and any type not listed, return Unit.
 */
package com.syrino.android.contexts

import callbacks.ConversationRefreshCallback
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.syrino.android.app.events.EventBus
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.extensions.resolveString
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.onboarding.external.ExternalGoogleSignInHandler
import com.syrino.android.presenters.utils.OsUtil
import kotlinx.coroutines.MainScope

/**
 * Shared factory; [type] selects which value is produced or which action is run.
 */
class ContextInitializer(private val type: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (type) {
            0 -> EventBus()
            1 -> MainScope()
            2 -> {
                // Hardware bitmaps are turned off whenever the bug reporter is enabled, and
                // allowed otherwise.
                val builder = ImageLoader.Builder(MBApplication.context)
                    .allowHardware(!AppConfig.enableBugReporter())
                val registry = ComponentRegistry.Builder()
                // Android P and above decode animated images through the platform ImageDecoder,
                // while older versions use Coil's GIF decoder. SVG support is added in both cases.
                if (OsUtil.isAndroidPOrAbove()) {
                    registry.add(ImageDecoderDecoder.Factory())
                } else {
                    registry.add(GifDecoder.Factory())
                }
                registry.add(SvgDecoder.Factory())
                builder.components(registry.build()).build()
            }
            // True only when the app is in the foreground and the navigator currently holds a
            // fragment.
            3 -> MBApplication.isForeground && FragmentNavigator.hasCurrentFragment()
            // Types 5 to 8 each start a conversation refresh with a different callback code, and
            // each yields Unit rather than the refresh call's result.
            5 -> {
                Conversations.refresh(ConversationRefreshCallback(17))
                Unit
            }
            6 -> {
                Conversations.refresh(ConversationRefreshCallback(20))
                Unit
            }
            7 -> {
                Conversations.refresh(ConversationRefreshCallback(19))
                Unit
            }
            8 -> {
                Conversations.refresh(ConversationRefreshCallback(18))
                Unit
            }
            11 -> ComposerBarComponent(ComposerBarModel())
            // A post's reader joined its owning space from the about-page dialog: the main screen
            // goes to its spaces, as after any join from a post.
            13 -> {
                com.syrino.android.features.feed.components.polls.GTEventBus.post(
                    com.syrino.android.features.feed.components.polls.GTEventType.NAVIGATE_TO_SPACES,
                    com.syrino.android.ui.fragments.constants.ScreenContext.MAIN,
                )
                Unit
            }
            15 -> MBApplication.context.resolveString(2131886544)
            16 -> {
                // Asks for a server auth code for the configured server client id and for the
                // email, on top of the default sign-in options.
                val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestServerAuthCode(ExternalGoogleSignInHandler.serverClientId.value)
                    .requestEmail()
                    .build()
                GoogleSignIn.getClient(MBApplication.context, options)
            }
            // These three types share one action, a back press through the navigator. Unlisted
            // types such as 4, 9 or 19 reach else and do nothing.
            17, 18, 20 -> {
                FragmentNavigator.handleBackPressed()
                Unit
            }
            else -> Unit
        }
}
