/*
 * Wraps one value and an integer selector behind many callback interfaces from media3, Branch,
 * Firebase, Play services Tasks, Retrofit, RxJava, commons-io, commons-lang3 and jsoup. Each
 * override casts mValue to the type its interface needs and forwards the call to it. Where one
 * interface method has several possible behaviours (Task continuation, supplier get, accept,
 * deferred handle), mMethod picks the branch, and the other overrides ignore it. Both fields are
 * fixed at construction, so each instance serves one purpose, and calling an override whose cast
 * does not match mValue fails with a cast exception.
 */
package app.adapters

import androidx.media3.common.DeviceInfo
import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.exoplayer.scheduler.RequirementsWatcher
import callbacks.ActionCallback
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.data.models.MarketingInfo
import com.syrino.android.features.course.data.CourseProgressAndContent
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoInviteeFragment
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragmentModel
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.models.utils.UrlUtil
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.reactivex.functions.BiFunction
import java.lang.reflect.Type
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.ResponseBody
import org.apache.commons.io.function.IOSupplier
import org.apache.commons.io.function.IOTriConsumer
import org.apache.commons.io.input.CharSequenceInputStream
import org.apache.commons.io.input.UncheckedBufferedReader
import org.apache.commons.io.input.UncheckedFilterInputStream
import org.apache.commons.io.input.UncheckedFilterReader
import org.apache.commons.io.output.UncheckedFilterOutputStream
import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.reflect.Typed
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import org.jsoup.select.NodeFilter
import retrofit2.Converter
import text.StringFormatter
import timber.log.Timber
import app.consumers.ActionRouter

/**
 * mValue is the delegate or payload that every override casts, and mMethod only matters in the
 * methods that branch on it.
 */
class DismissCallback(
    @JvmField val mValue: Any?,
    // Selects which of the wrapped behaviours a callback method runs
    @JvmField val mMethod: Int
) :
    ListenerSet.Event<Any?>,
    Branch.BranchReferralInitListener,
    Deferred.DeferredHandler<Any?>,
    Converter<ResponseBody, Any?>,
    BiFunction<Any, Any, Any?>,
    Continuation<Any?, Any?>,
    MNResponder<Any?, Any?>,
    IOSupplier<Any?>,
    IOTriConsumer<ByteArray, Int, Int>,
    Functions.FailableSupplier<Any?, Throwable>,
    NodeFilter,
    Typed<Any?>,
    RequirementsWatcher.Listener,
    CacheWriter.ProgressListener,
    OnSuccessListener<Any?>
{
    /**
     * ListenerSet calls this once per registered listener, so each Player.Listener receives the
     * same DeviceInfo held in mValue.
     */
    override fun invoke(listener: Any) {
        (listener as Player.Listener).onDeviceInfoChanged(mValue as DeviceInfo)
    }

    override fun convert(body: ResponseBody): Any? {
        // Only an exact length of 0 short-circuits: a body reporting 0 returns null without
        // calling the delegate, while an unknown length of -1 still goes to the delegate
        // converter.
        if (body.contentLength() == 0L) {
            return null
        }
        return (mValue as Converter<ResponseBody, *>).convert(body)
    }

    override fun apply(p0: Any, p1: Any): Any {
        // The delegate's result is cast to CourseProgressAndContent, so a delegate returning any
        // other type throws here instead of passing the value on.
        return (mValue as (Any, Any) -> Any?).invoke(p0, p1) as CourseProgressAndContent
    }

    override fun then(task: Task<Any?>): Any? {
        val mDelegate = mValue

        // The result type depends on the branch: Boolean for 7, null for 8, and a Task for 20 and
        // for the default.
        return when (mMethod)
        {
            7 ->
            {
                val reportSent: Boolean
                // On success the method returns true even when deleting the report file fails,
                // because that failure is only logged as a warning.
                if (task.isSuccessful)
                {
                    val reportWithSessionId = task.result as CrashlyticsReportWithSessionId
                    Logger.getLogger().d("Crashlytics report successfully enqueued to DataTransport: " + reportWithSessionId.sessionId)
                    val reportFile = reportWithSessionId.reportFile
                    if (reportFile.delete())
                    {
                        Logger.getLogger().d("Deleted report file: " + reportFile.path)
                    }
                    else
                    {
                        Logger.getLogger().w("Crashlytics could not delete report file: " + reportFile.path)
                    }
                    reportSent = true
                }
                else
                {
                    Logger.getLogger().w("Crashlytics report could not be enqueued to DataTransport", task.exception)
                    reportSent = false
                }
                reportSent
            }
            // The latch is counted down whatever the task's outcome, so a thread waiting on it is
            // released on failure as well as on success.
            8 -> {
                (mDelegate as CountDownLatch).countDown()
                null
            }
            20 ->
            {
                (mDelegate as Runnable).run()
                // After the Runnable runs, this returns an already completed Task with a null
                // result, which lets a caller chain on it.
                return Tasks.forResult(null)
            }
            else ->
            {
                // This adapts a SuccessContinuation to a plain Continuation. A success goes to the
                // delegate, a failure is passed on as a failed Task carrying the same exception,
                // and a task with no exception becomes a cancelled Task.
                val then = if (task.isSuccessful)
                {
                    val successContinuation = mValue as SuccessContinuation<Any?, Any?>
                    successContinuation.then(task.result)
                }
                else
                {
                    val exception = task.exception
                    if (exception != null)
                    {
                        Tasks.forException(exception)
                    }
                    else
                    {
                        Tasks.forCanceled()
                    }
                }
                return then
            }
        }
    }

    /**
     * Writes the slice of bytes that starts at offset and spans length bytes to the wrapped
     * stream.
     */
    override fun accept(bytes: ByteArray?, offset: Int, length: Int) {
        // commons-io's own lambda (super.write); the public write does the same, unchecked
        (mValue as UncheckedFilterOutputStream).write(bytes, offset, length)
    }

    override fun get(): Any? {
        return when (mMethod)
        {
            // commons-io's own builder lambdas (11, 13 to 15): each builder's public get() does the same.
            11 -> {
                (mValue as CharSequenceInputStream.Builder).get()
            }
            12 -> {
                // commons-io's own lambda: the library's jar holds it; never dispatched here
                null
            }
            13 -> {
                (mValue as UncheckedBufferedReader.Builder).get()
            }
            14 -> {
                (mValue as UncheckedFilterInputStream.Builder).get()
            }
            15 -> {
                (mValue as UncheckedFilterReader.Builder).get()
            }
            else -> {
                (mValue as Functions.FailableCallable<*, *>).call()
            }
        }
    }

    override fun accept(value: Any?): Any? {
        // Selectors 9, 23 and the default return true, while selector 10 runs its dismiss action
        // and returns false.
        return when (mMethod)
        {
            9 ->
            {
                (mValue as ReadyToGoCreatorFragment).onDismiss.run()
                return true
            }
            10 ->
            {
                (mValue as ReadyToGoInviteeFragment).dismiss.run()
                return false
            }
            23 ->
            {
                (mValue as InternalCancelProgressFragmentModel).goBack()
                return true
            }
            else ->
            {
                // The default branch hands the back press to the web view controller, passing an
                // ActionRouter that wraps the same fragment with selector 14.
                val fragment = mValue as WebFragment
                fragment.webViewController.handleBackButton(ActionRouter(fragment, 14))
                return true
            }
        }
    }

    override fun getType(): Type {
        // The Type comes straight from mValue, so it must be a java.lang.reflect.Type at
        // construction time.
        return mValue as Type
    }

    override fun head(node: Node, depth: Int): NodeFilter.FilterResult {
        // Traversal stops at the first text node that is not blank and raises the flag. For
        // example, in two paragraphs holding " " and "a", the blank node continues and the "a"
        // node sets the flag, so afterwards the flag tells whether any visible text exists.
        return if (node is TextNode && !node.isBlank)
        {
            (mValue as AtomicBoolean).set(true)
            NodeFilter.FilterResult.STOP
        }
        else
        {
            NodeFilter.FilterResult.CONTINUE
        }
    }

    override fun onRequirementsStateChanged(watcher: RequirementsWatcher, notMetRequirements: Int) {
        // media3's own lambda: the library's jar holds it; never dispatched here
    }

    override fun onProgress(requestLength: Long, bytesCached: Long, newBytesCached: Long) {
        // media3's own lambda: the library's jar holds it; never dispatched here
    }

    /**
     * The success result is handed unchanged to the Kotlin function held in mValue.
     */
    override fun onSuccess(result: Any?) {
        (mValue as (Any?) -> Unit).invoke(result)
    }

    override fun handle(provider: Provider<Any?>) {
        when (mMethod)
        {
            3 ->
            {
                // firebase-crashlytics's own lambda: the library's jar holds it; never dispatched here
                return
            }
            else ->
            {
                (provider.get() as FirebaseRemoteConfigInterop).registerRolloutsStateSubscriber("firebase", mValue as CrashlyticsRemoteConfigListener)
                Logger.getLogger().d("Registering RemoteConfig Rollouts subscriber")
                return
            }
        }
    }

    override fun onInitFinished(obj: JSONObject?, e: BranchError?)
    {
        // The fallback callback runs on every path except one: a clicked link whose path parses is
        // routed through DeepLinkManager instead.
        val callback = mValue as ActionCallback
        if (obj != null && e == null)
        {
            try
            {
                // Marketing params are recorded before the path is read, so they are kept even
                // when getString below throws because $deeplink_path is missing and the catch
                // falls back to the callback.
                MarketingInfo.getInstance().handleBranchIOParams(obj)
                var path = obj.getString("\$deeplink_path")
                Timber.d("Handling Branch IO link: $path, referring params: $obj")
                // When +match_guaranteed is absent it defaults to false, so the MUAT is removed
                // unless the match is explicitly guaranteed.
                if (!obj.optBoolean("+match_guaranteed", false))
                {
                    Timber.d("Removing MUAT from Branch IO link because match wasn't guaranteed")
                    path = UrlUtil.removeMuat(path)
                }
                if (obj.optBoolean("+clicked_branch_link", false))
                {
                    // The launch state is set to READY before the link is handled. The link opens
                    // with no spinner, but errors are shown.
                    LaunchManager.updateState(LaunchManager.State.READY)
                    Timber.d("Executing Branch IO URI: $path")
                    DeepLinkManager.handleLink(path, showSpinner = false, showError = true)
                }
                else
                {
                    Timber.d("Branch was not OK with us handling this intent")
                    callback.invoke()
                }
            }
            catch (parseError: JSONException)
            {
                Timber.w(StringFormatter.concat("Could not parse Branch IO Data: ", parseError.message))
                callback.invoke()
            }
        }
        else if (e != null)
        {
            Timber.w(StringFormatter.concat("Could not initialize Branch Deep Link Session: ", e.message))
            callback.invoke()
        }
        else
        {
            // This is reached only when both the params and the error are null.
            Timber.w("Could not initialize Branch Deep Link Session, referring params were null")
            callback.invoke()
        }
    }
}
