/*
 * A dialog dismiss listener with two modes, picked by the constructor used. With two BooleanRefs
 * it runs action when the invoke flag is set or the handled flag is not. With
 * ExternalUserCredentials it reads the SSO result from the dismiss Intent. On success it clears
 * the other login data, stores the MUAT token in the credentials and runs action. On failure it
 * sends a CommandError to the consumer.
 */
package app.callbacks.adapters

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthDialog
import kotlin.jvm.internal.Ref
import timber.log.Timber

class SsoAuthDismissListener private constructor(
    val type: Int,
    val target: Any,
    val action: MNAction,
    val extra: Any) : OnDialogDismissListener
{
  constructor(extCreds: ExternalUserCredentials, action: MNAction, consumer: MNConsumer<Any?>) :
      this(1, extCreds, action, consumer)

  constructor(invokeFlag: Ref.BooleanRef, handledFlag: Ref.BooleanRef, action: MNAction) :
      this(0, invokeFlag, action, handledFlag)

  override fun onDismiss(intent: Intent?)
  {
    when (type)
    {
      0 ->
      {
        // Examples: invoke true runs the action whatever handled is, both false also runs it, and
        // only invoke false with handled true skips it.
        if ((target as Ref.BooleanRef).element || !(extra as Ref.BooleanRef).element)
        {
          MNCallback.safeInvoke(action)
        }
      }
      else -> handleSsoResult(intent)
    }
  }

  // Casting extra to MNConsumer<Any?> is unchecked because of type erasure.
  @Suppress("UNCHECKED_CAST")
  private fun handleSsoResult(intent: Intent?)
  {
    val muat = ExternalSSOAuthDialog.parseMuatToken(intent)

    if (ExternalSSOAuthDialog.isSuccessfulResult(intent) && muat!!.isNotEmpty())
    {
      Timber.d("SSO Authorization Successful")
      (target as ExternalUserCredentials).apply {
        // clear all other login info
        clearEmail()
        clearPassword()
        clearExternalCredentials()
        mobileUserAccessToken = muat
      }

      MNCallback.safeInvoke(action)
    }
    else
    {
      Timber.w("SSO Authorization Failed")
      // This is logged on its own so that a missing token can be told apart from a result that
      // simply was not successful.
      if (muat.isNullOrEmpty()) Timber.w("SSO Authorization Missing MUAT!")

      val error = CommandError.ssoFailure()

      MNCallback.safeInvoke(extra as MNConsumer<Any?>, error)
    }
  }
}
