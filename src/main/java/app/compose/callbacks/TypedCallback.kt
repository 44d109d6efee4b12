/*
 * Packs many single-method callback interfaces from the platform, media3, Sentry, Coil, Material,
 * Commons IO and others into one immutable object that holds a target and an integer type code.
 * Each interface method casts target, and often its argument, to the class it expects. Where a
 * method branches, type picks the branch, and any code a method does not list falls into its else
 * branch. The creator must therefore pair each type with a target of the matching class, or a cast
 * throws when the callback fires.
 */
package app.compose.callbacks

import android.animation.AnimatorSet
import android.app.Application
import android.os.RemoteException
import android.view.Surface
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.compose.runtime.State
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityManagerCompat
import androidx.media3.common.Metadata
import androidx.media3.common.Player
import androidx.media3.common.Rating
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.c_2
import androidx.media3.session.CommandButton
import androidx.media3.session.I_2
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaSession
import androidx.media3.session.Q_2
import androidx.media3.session.SessionResult
import androidx.media3.session.SessionToken
import androidx.media3.session.a0_2
import androidx.media3.session.b
import androidx.media3.session.d0_2
import androidx.media3.session.e0
import androidx.media3.session.f0_2
import androidx.media3.session.z_2
import coil.EventListener
import coil.request.ImageRequest
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.animation.AnimatableView
import com.google.android.material.search.SearchBar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.navigation.bottom.LegacyBottomNavigationTab
import com.syrino.android.app.navigation.bottom.LegacyChatTab
import com.syrino.android.app.navigation.bottom.LegacyMainTab
import com.syrino.android.app.navigation.bottom.LegacyNotificationsTab
import com.syrino.android.app.navigation.bottom.LegacyProfileTab
import com.syrino.android.app.navigation.bottom.LegacySearchTab
import com.syrino.android.app.navigation.bottom.TabAdapter
import com.syrino.android.extensions.empty
import com.syrino.android.features.bottomtabs.views.BottomTabView
import com.syrino.android.features.settings.fragments.MigrationAuthorizationPopup
import com.syrino.android.ui.components.CheckBoxModel
import io.intercom.android.sdk.activities.IntercomSheetActivity
import io.intercom.android.sdk.fcm.IntercomFcmMessengerService
import io.sentry.EnvelopeSender
import io.sentry.ILogger
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.PropagationContext
import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.SentryLevel
import io.sentry.hints.Enqueable
import io.sentry.hints.Flushable
import io.sentry.transport.AsyncHttpTransport
import io.sentry.util.HintUtils
import io.sentry.util.LogUtils
import mediasession.PositionInfo
import mediasession.SessionPlayer
import mediasession.SessionTask
import org.apache.commons.io.function.IOBaseStream
import org.apache.commons.io.function.IOFunction
import org.apache.commons.io.function.IOPredicate
import org.apache.commons.io.function.IORunnable
import textfield.DropdownEndIconDelegate
import views.TextViewUtils

/**
 * Shared callback that picks its behaviour by [type] and works on [target].
 */
public class TypedCallback(
	@JvmField public val target: Any?,
	@JvmField public val type: Int,
) : ActivityResultCallback<Any?>, SessionTask, Consumer<Any?>, d0_2, a0_2, EventListener.Factory,
	AccessibilityManagerCompat.TouchExplorationStateChangeListener, AnimatableView.Listener,
	TabLayoutMediator.TabConfigurationStrategy, MNResponder<Any?, Any?>, IOPredicate<Any?>, IOFunction<Any?, Any?>,
	OnCompleteListener<Any?>, HintUtils.SentryConsumer<Any?>, ScopeCallback, HintUtils.SentryHintFallback,
	Scope.IWithPropagationContext, ListenerSet.Event<Any?> {

	public override fun accept(context: PropagationContext) {
		(target as IScope).setPropagationContext(PropagationContext())
	}

	/**
	 * Registers the argument, which must be an IORunnable, as a close action on the target stream
	 * and returns what onClose returns.
	 */
	public override fun apply(o: Any?): Any? {
		return (target as IOBaseStream<*, *, *>).onClose(o as IORunnable)
	}

	public override fun c(controller: z_2) {
		// Type 1 copies fields of target, a b, into the controller; every other type treats target
		// as a PositionInfo update.
		when (type) {
			1 -> {
				// This branch sets controller.A on its first pass, so a later pass finds it
				// non-null, logs an error and calls release() on controller.x() without
				// overwriting any field.
				if (controller.A != null) {
					Log.e(
						"MCImplBase",
						"Cannot be notified about the connection result many times. Probably a bug or malicious app.",
					)
					controller.x().release()
				} else {
					val result = target as b
					controller.A = result.c
					controller.p = result.d
					controller.s = result.e
					controller.t = result.f
					controller.u = result.g
					// t and u must be assigned before z_2.q reads them, and q, s and commands
					// before CommandButton.a combines them into r.
					val commands = z_2.q(controller.t, controller.u)
					controller.v = commands
					controller.q = result.k
					controller.r = CommandButton.a(controller.q, controller.s, commands)
					controller.o = result.j
					try {
						// linkToDeath throws RemoteException if the binder's process is already
						// gone; the controller is then released, and l, F and the closing b() call
						// are skipped, while the fields copied above stay set.
						result.c.asBinder().linkToDeath(controller.g, 0)
					} catch (e: RemoteException) {
						controller.x().release()
						return
					}
					val token = controller.e
					controller.l = SessionToken(token.uid, result.a, result.b, token.packageName, result.c, result.h)
					controller.F = result.i
					controller.x().b()
				}
			}
			else -> {
				// The stored position is replaced only when connected, controller.k is empty, the
				// incoming eventTimeMs is strictly later and f0_2.a accepts the pair. Example:
				// stored 1000 ms and incoming 1000 ms leaves controller.o as is, while incoming
				// 1200 ms passes the time test and then depends on f0_2.a.
				if (controller.isConnected && controller.k.isEmpty()) {
					val current = controller.o.c
					val info = target as PositionInfo
					if (current.eventTimeMs < info.eventTimeMs && f0_2.a(info, current)) {
						controller.o = controller.o.f(info)
					}
				}
			}
		}
	}

	/**
	 * Returns target for every request, so all image requests share one EventListener.
	 */
	public override fun create(request: ImageRequest): EventListener {
		return target as EventListener
	}

	public override fun run(session: Q_2, controller: MediaSession.ControllerInfo, sequence: Int): ListenableFuture<*> {
		when (type) {
			4 -> return (session as I_2).I(controller, target as MediaLibraryService.LibraryParams)
			5 -> {
				val future: ListenableFuture<Void?>
				// If session.m() is true, the player step and e0.y are skipped, yet both paths
				// return an already completed void future.
				if (session.m()) {
					future = Futures.immediateVoidFuture()
				} else {
					val player = session.s
					(target as a0_2).o(player, controller)
					e0.y(controller, sequence, SessionResult(0))
					future = Futures.immediateVoidFuture()
				}
				return future
			}
			else -> {
				val mediaSession = session.k
				val controllerInfo = session.x(controller)
				// checkNotNull throws with the given message if onSetRating returns null;
				// otherwise that future is returned as is.
				return Assertions.checkNotNull(
					session.e.onSetRating(mediaSession, controllerInfo, target as Rating),
					"Callback.onSetRating must return non-null future",
				)
			}
		}
	}

	public override fun invoke(o: Any?) {
		val listener = o as Player.Listener
		// Picks the Player.Listener event to deliver: 26 gives cues, 27 gives media metadata read
		// from field a.S of a c_2 target, 28 gives metadata, and any other code gives a video size
		// change.
		when (type) {
			26 -> listener.onCues(target as CueGroup)
			27 -> listener.onMediaMetadataChanged((target as c_2).a.S)
			28 -> listener.onMetadata(target as Metadata)
			else -> listener.onVideoSizeChanged(target as VideoSize)
		}
	}

	@Suppress("UNCHECKED_CAST")
	public override fun o(player: SessionPlayer, controller: MediaSession.ControllerInfo) {
		(target as Consumer<SessionPlayer>).accept(player)
	}

	@Suppress("UNCHECKED_CAST")
	public override fun onActivityResult(result: Any?) {
		// Type 0 reads the State's value when the result arrives, so the most recently stored
		// function receives it; other types pass the result, which must be an ActivityResult, to
		// IntercomSheetActivity.g with the target.
		when (type) {
			0 -> ((target as State<*>).value as (Any?) -> Any?).invoke(result)
			else -> IntercomSheetActivity.g(target as IntercomSheetActivity, result as ActivityResult)
		}
	}

	public override fun onAnimationEnd() {
		(target as AnimatorSet).start()
	}

	/**
	 * Runs for success and failure alike, passing the task and target Application on.
	 */
	public override fun onComplete(task: Task<Any?>) {
		IntercomFcmMessengerService.c(target as Application, task)
	}

	public override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
		val adapter = target as TabAdapter
		// Positions 0 to 4 each wrap a new BottomTabView and store the wrapper in the matching
		// TabAdapter field, and any other position gives null. Example: position 2 yields a
		// LegacySearchTab saved as adapter.searchTab.
		val bottomTab: LegacyBottomNavigationTab? = when (position) {
			0 -> LegacyMainTab(tab, BottomTabView(tab.view.context)).also { adapter.mainTab = it }
			1 -> LegacyChatTab(tab, BottomTabView(tab.view.context)).also { adapter.conversationsTab = it }
			2 -> LegacySearchTab(tab, BottomTabView(tab.view.context)).also { adapter.searchTab = it }
			3 -> LegacyNotificationsTab(tab, BottomTabView(tab.view.context)).also { adapter.notificationTab = it }
			4 -> LegacyProfileTab(tab, BottomTabView(tab.view.context)).also { adapter.profileTab = it }
			else -> null
		}
		if (bottomTab != null) {
			tab.id = bottomTab.tabId
			tab.tag = bottomTab
			tab.setCustomView(bottomTab.bottomTabView)
		}
	}

	public override fun onTouchExplorationStateChanged(enabled: Boolean) {
		when (type) {
			9 -> (target as SearchBar).isFocusableInTouchMode = enabled
			else -> {
				val delegate = target as DropdownEndIconDelegate
				val textView = delegate.autoCompleteTextView
				if (textView != null && !TextViewUtils.isEditable(textView)) {
					// Only for an existing, non-editable text view: the end icon is marked not
					// important for accessibility (2) while exploration is on, and important (1)
					// while it is off.
					ViewCompat.setImportantForAccessibility(delegate.endIconView, if (enabled) 2 else 1)
				}
			}
		}
	}

	public override fun run(scope: IScope) {
		// Type 19 installs target as the scope's PropagationContext; any other type sets target as
		// the scope's transaction.
		when (type) {
			19 -> scope.setPropagationContext(target as PropagationContext)
			else -> scope.setTransaction(target as ITransaction)
		}
	}

	@Suppress("UNCHECKED_CAST")
	public override fun test(o: Any?): Boolean {
		return (target as IOPredicate<Any?>).a(o)
	}

	@Suppress("UNCHECKED_CAST")
	public override fun accept(hint: Any?, clazz: Class<*>) {
		// Type 23 has LogUtils report, through the target ILogger, that the hint is not an
		// instance of clazz; other types pass only the hint on.
		when (type) {
			23 -> LogUtils.logNotInstanceOf(clazz, hint, target as ILogger)
			else -> (target as HintUtils.SentryNullableConsumer<Any?>).accept(hint)
		}
	}

	public override fun accept(o: Any?) {
		// Type 3 sets target as the player's video surface, type 18 waits on a Flushable hint, and
		// any other type treats the argument as an Enqueable hint.
		when (type) {
			3 -> (o as SessionPlayer).setVideoSurface(target as Surface)
			18 -> {
				val flushable = o as Flushable
				val sender = target as EnvelopeSender
				// A false result from waitFlush is the only outcome logged, as a warning through
				// the sender's logger g.
				if (!flushable.waitFlush()) {
					sender.g.log(SentryLevel.WARNING, "Timed out waiting for envelope submission.")
				}
			}
			else -> {
				val enqueable = o as Enqueable
				val transport = target as AsyncHttpTransport
				enqueable.markEnqueued()
				transport.c.logger.log(SentryLevel.DEBUG, "Envelope enqueued")
			}
		}
	}

	public override fun accept(o: Any?): Any? {
		// Type 12 enables the popup's action button exactly while the checkbox is unchecked and
		// returns true. Any other type returns the device label with every character outside A–Z,
		// a–z and space replaced by String.empty(). Example: in "Mic (USB-2)" the parentheses,
		// hyphen and digit match, while the letters and space stay.
		when (type) {
			12 -> {
				val model = o as CheckBoxModel
				((target as MigrationAuthorizationPopup).actionButton.model as ButtonModel).markEnabled(!model.isChecked)
				return true
			}
			else -> {
				val device = o as MediaDevice
				return Regex("[^A-Za-z ]").replace(device.label, String.empty())
			}
		}
	}
}
