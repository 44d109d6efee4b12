/*
 * Callable with no arguments whose invoke result depends on caseIndex, which is fixed at
 * construction. Most cases, and any index not listed, just return Unit. The rest call app
 * singletons to set up Intercom, report a problem, create chat messages, build a hashtag adapter
 * or dismiss a dialog, and some of them return the object they create.
 */
package app.lambdas2

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.hashtags.service.HashtagsServiceImpl
import com.syrino.android.features.hashtags.usecases.GetHashtagsUseCaseImpl
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.Log
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import io.intercom.android.sdk.Intercom

/**
 * Assorted no-argument actions, selected by [caseIndex].
 */
class MiscActionFunction(val caseIndex: Int) : () -> Any? {
  override fun invoke(): Any? = when (caseIndex) {
      0 -> Unit
      1 -> Unit
      2 -> Unit
      3 -> Unit
      4 -> Unit
      5 -> Unit
      6 -> Unit
      7 -> Unit
      8 -> Unit
      9 -> Unit
      10 -> Unit
      11 -> Unit
      12 -> Unit
      13 -> Unit
      14 -> Unit
      // Intercom is initialized before Intercom.client() is read, and that client becomes the
      // return value.
      15 -> { MBApplication.initializeIntercom()
Intercom.client() }
      // Logs the failure to the server, opens the configured report-problem link, then closes the
      // loading dialog, and returns Unit.
      16 -> { Log.toServer(Log.Label.UNEXPECTED_FAULT, "Failed to register user with Intercom")
UrlUtil.handleUrl(AppConfig.getReportProblemLink())
LoadingDialog.close()
Unit }
      17 -> ChatMessageData.inviteAcceptedChatMessage()
      18 -> ChatMessageData.onboardingSuccessChatMessage()
      19 -> Unit
      // Builds the adapter, use case and service anew on each call, so two calls return two
      // separate adapters.
      20 -> HashtagAdapter(GetHashtagsUseCaseImpl(HashtagsServiceImpl()))
      21 -> Unit
      22 -> { FullScreenContainerDialog.dismissIfShowing()
Unit }
      23 -> Unit
      24 -> Unit
      else -> Unit
  }
}
