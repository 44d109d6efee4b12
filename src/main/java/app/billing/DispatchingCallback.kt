/*
 * Implements many single-method callback interfaces in one class, and the constructor's kind
 * integer picks which branch of each method runs. An instance is passed wherever one of those
 * interfaces is expected. Arguments are cast unchecked to the type each branch needs, so an
 * instance whose kind does not fit the call either throws ClassCastException or falls to the else
 * branch. The only other state the class touches is the contacts list owned by
 * PhoneContactsHandler, which the contact branches of subscribe clear and refill, and one
 * shared-preference timestamp written by onComplete.
 */
package app.billing

import strings.StringFormatter
import tempfiles.PermissionPolicy
import tempfiles.PermissionSupplier
import filesystem.FilePermissionSpec
import transport.BackendRequest
import transport.BackendResponse
import callbacks.ResultMapper

import android.database.Cursor
import android.provider.ContactsContract
import android.util.Base64

import androidx.arch.core.util.Function
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextInclusionStrategy
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.media3.extractor.metadata.id3.Id3Decoder
import androidx.work.impl.model.WorkSpec

import com.facebook.login.LoginManager
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.datatransport.runtime.retries.RetryStrategy
import com.google.android.datatransport.runtime.util.PriorityMapping
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ClampedCornerSize
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.play.core.review.ReviewInfo
import com.google.firebase.perf.v1.PerfMetric
import com.syrino.android.app.analytics.Action
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.time.DateTimeFormat
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.PhoneContactsHandler

import app.dispatch5.LoginCallback

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.io.File
import java.io.IOException
import java.nio.file.FileSystems
import java.nio.file.attribute.FileAttribute
import java.nio.file.attribute.PosixFilePermissions
import java.util.Date

import collections.CollectionSizes

import org.apache.commons.io.FileUtils
import org.apache.commons.io.function.IOFunction
import org.apache.commons.io.function.IOSupplier

import timber.log.Timber

// Shared callback implementation; kind selects which behaviour each method runs.
class DispatchingCallback(private val kind: Int) :
    MNResponder<Any, Any?>,
    RetryStrategy<Any?, Any?>,
    TransportScheduleCallback,
    ObservableOnSubscribe<Any?>,
    ResultMapper,
    Transformer<Any?, Any?>,
    TextInclusionStrategy,
    Id3Decoder.FramePredicate,
    SuccessContinuation<Any?, Any?>,
    VisualTransformation,
    ShapeAppearanceModel.CornerSizeUnaryOperator,
    PermissionSupplier,
    TabLayoutMediator.TabConfigurationStrategy,
    Function<Any?, Any?>,
    OnCompleteListener<ReviewInfo?>,
    IOFunction<Any?, Any?>, IOSupplier<FileAttribute<*>> {

    /**
     * Kind 0 expects a BillingCountryData and returns its countryName. Kind 7 ignores its input
     * and returns true. Every other kind returns false.
     */
    override fun accept(response: Any?): Any =
        when (kind) {
            0 -> (response as BillingCountryData).countryName
            7 -> {
                // Back navigation on the main activity runs first, then the keyboard is hidden;
                // true is returned whatever either call does.
                MBApplication.mainActivity.onBackPressed()
                AppUtil.hideKeyboard()
                true
            }
            else -> {
                false
            }
        }


    /**
     * Maps one input according to kind. Because the cast is unchecked, the argument type must
     * match the kind, and every kind not listed treats its input as a File.
     */
    override fun apply(p0: Any?): Any? =
        when (kind) {
            // Kind 5 only reports whether the cursor has at least one row, so 0 rows gives false;
            // the cursor is neither moved nor closed.
            5 -> {
                (p0 as Cursor).getCount() > 0
            }
            // Kind 6 turns each remaining cursor row into a TransportContext. Column 1 is the
            // backend name, column 2 an int priority mapped through PriorityMapping, and column 3
            // optional Base64 extras. Reading starts at the cursor's current position, so rows
            // already passed are not included.
            6 -> {
                p0 as Cursor
                val arrayList = ArrayList<Any?>()
                while (p0.moveToNext()) {
                    var e = TransportContext.builder()
                        .setBackendName(p0.getString(1))
                        .setPriority(PriorityMapping.valueOf(p0.getInt(2)))
                    val string = p0.getString(3)
                    var bArrDecode: ByteArray? = null
                    // A null column leaves the extras null rather than empty; flag 0 is
                    // Base64.DEFAULT.
                    if (string != null) bArrDecode = Base64.decode(string, 0)
                    arrayList.add(e.setExtras(bArrDecode).build())
                }
                arrayList

            }
            // Kind 8 serializes the PerfMetric protobuf to its byte form.
            8 -> (p0 as PerfMetric).toByteArray()

            // Kind 24 converts each WorkInfoPojo to a WorkInfo, keeping list order; a null list
            // yields null instead of an empty list.
            24 -> {
                (p0 as List<WorkSpec.WorkInfoPojo>?)?.let { list ->
                    val arrayList = ArrayList<Any?>(CollectionSizes.collectionSizeOrDefault(list, 10))
                    for (workInfoPojo in list) {
                        arrayList.add(workInfoPojo.toWorkInfo())
                    }
                    arrayList
                }
            }

            // Kind 25 unboxes a nullable Long and maps null to 0.
            25 -> {
                (p0 as Long?)?.toLong() ?: 0L
            }


            else -> {
                // Default branch returns the file's last-modified time in epoch milliseconds, as
                // read by commons-io.
                val it = p0 as File
                FileUtils.lastModified(it)
            }
        }

    /**
     * Id3Decoder.FramePredicate receives the ID3 major version followed by the four frame-ID
     * bytes; returning true keeps the frame. Kind 12 rejects every frame.
     */
    override fun evaluate(i: Int, i2: Int, i3: Int, i4: Int, i5: Int): Boolean =
        when (kind) {
            12 -> false

            else -> {
                // For other kinds, a frame is kept when its first three ID bytes are 67, 79, 77
                // and either the fourth is 77 or the version is 2. Failing that, it is kept when
                // they are 77, 76, 76 and either the fourth is 84 or the version is 2. Version 2
                // frame IDs have only three characters, so there the fourth byte is not checked.
                // For example, version 3 with 67, 79, 77, 77 is kept, but version 3 with 67, 79,
                // 77, 0 is not.
                if (i2 != 67 || i3 != 79 || i4 != 77 || (i5 != 77 && i != 2)
                ) {
                    i2 == 77 && i3 == 76 && i4 == 76 && (i5 == 84 || i == 2)
                } else
                    true

            }

        }

    /**
     * Identity visual transformation for every kind: the text is shown unchanged and offsets map
     * one to one.
     */
    override fun filter(annotatedString: AnnotatedString): TransformedText =
        TransformedText(
            text = annotatedString,
            offsetMapping = OffsetMapping.Identity
        )

    /**
     * Decides whether a text box counts as inside a selection area. Kind 9 accepts any overlap,
     * and kind 10 needs the box fully inside the rect. All other kinds only test whether the box's
     * center lies in the rect.
     */
    override fun isIncluded(textBounds: Rect, rect: Rect): Boolean =
        when (kind) {
            9 -> textBounds.overlaps(rect)
            // An empty rect is rejected first, so a zero-size area never includes text. Touching
            // edges still pass: a box spanning left 10 to right 20 fits a rect spanning 0 to 20.
            10 -> !rect.isEmpty && textBounds.left >= rect.left && textBounds.right <= rect.right &&
                textBounds.top >= rect.top && textBounds.bottom <= rect.bottom
            else -> rect.contains(textBounds.center)
        }

    /**
     * Ignores kind. If the review task failed, it only logs the exception. On success it stores
     * the current ISO-8601 time in shared preferences under the last-review-prompt key and logs an
     * analytics view event for the review modal.
     */
    override fun onComplete(reviewStartTask: Task<ReviewInfo?>) {
        if (!reviewStartTask.isSuccessful) {
            Timber.d("Start Review Flow failed, exception: ${reviewStartTask.exception}")

        } else {
            val nowWithTimeZone: String =
                TimeKeeper.formatDate(DateTimeFormat.Fixed.ISO_8601, Date())
            Timber.d(StringFormatter.concat("Review Prompt shown at '", nowWithTimeZone, "''"))
            // The same formatted string that was logged is stored, so the log line and the stored
            // preference carry identical timestamps.
            SharedPrefUtil.putString("pref_app_last_review_prompt_timestamp", nowWithTimeZone)
            Analytics.logEvent(
                EventLogBody(
                    "app_review_prompt_requested",
                    Action.VIEW.action,
                    ObjectType.MODAL.type,
                    "app_review_prompt"
                )
            )
        }
    }


    /**
     * Kinds 20 and 21 each wrap a POSIX permission set into a FileAttribute. Every other kind
     * throws IOException naming the default FileSystem, so callers must handle that failure.
     */
    override fun get(): FileAttribute<*> =
        when (kind) {
            20 -> {
                PosixFilePermissions.asFileAttribute(PermissionPolicy.permissions())
            }

            21 -> {
                PosixFilePermissions.asFileAttribute(FilePermissionSpec.permissions())
            }

            else -> {
                throw IOException("unrecognized FileSystem type " + FileSystems.getDefault())
            }
        }

    /**
     * Tabs keep whatever they already have; nothing is set for any position.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
    }

    /**
     * Every kind completes at once with a null result and discards the incoming response, so a
     * chained task receives null.
     */
    override fun then(response: Any?): Task<Any?> =
        when (kind) {
            14 -> Tasks.forResult(null)
            15 -> Tasks.forResult(null)
            else -> {
                Tasks.forResult(null)
            }
        }

    /**
     * Kinds 3 and 4 scan device contacts synchronously on the subscribing thread and emit the list
     * once through onNext. Every other kind starts a Facebook login and hands the emitter to
     * LoginCallback.
     */
    override fun subscribe(emitter: ObservableEmitter<Any?>) {
        when (kind) {
            3 -> {
                val arrayList: ArrayList<ContactBody> = PhoneContactsHandler.contacts
                // The shared PhoneContactsHandler list is cleared and refilled in place, and that
                // same list object is what gets emitted. Any other holder of the reference sees it
                // change while the scan runs.
                arrayList.clear()
                val contentResolver =
                    MBApplication.mainActivity.contentResolver
                // Kind 3 queries every contact with no projection, then runs a separate email
                // lookup for each one.
                val cursor = contentResolver.query(
                    ContactsContract.Contacts.CONTENT_URI,
                    null,
                    null,
                    null,
                    null
                )
                if (cursor != null) {
                    cursor.use {
                        while (cursor.moveToNext()) {
                            var cursor2: Cursor? = null
                            // The array holds one element, so exactly one email query runs per
                            // contact row.
                            for (contactId in
                            arrayOf(
                                cursor.getString(cursor.getColumnIndex("_id"))
                            )) {
                                // The selection becomes "contact_id = ?", and the id is bound as a
                                // selection argument rather than concatenated into the string.
                                cursor2 = contentResolver.query(
                                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                    null,
                                    String.format(
                                        "%s = ?",
                                        *arrayOf<Any>("contact_id")
                                    ),
                                    arrayOf(
                                        contactId
                                    ),
                                    null
                                )
                            }
                            // Each email row with a non-blank address becomes a ContactBody of
                            // display name and address. Rows with a blank or null address are
                            // still logged but not added.
                            if (cursor2 != null) {
                                cursor2.use {
                                    while (cursor2.moveToNext()) {
                                        val string =
                                            cursor2.getString(cursor2.getColumnIndex("display_name"))
                                        Timber.d("Name: $string")
                                        val string2 =
                                            cursor2.getString(cursor2.getColumnIndex("data1"))
                                        Timber.d("Email: $string2")
                                        if (string2.isNotBlankOrNull()) {
                                            arrayList.add(ContactBody.create(string, string2))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Emitted only after the use blocks have closed both cursors.
                emitter.onNext(arrayList)
            }

            // Kind 4 reads the Data table in a single query with a fixed projection and keeps only
            // phone-number rows.
            4 -> {
                val arrayList: ArrayList<ContactBody> = PhoneContactsHandler.contacts
                arrayList.clear()
                val contentResolver =
                    MBApplication.mainActivity.contentResolver
                val cursor = contentResolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    arrayOf<String>("contact_id", "display_name", "photo_uri", "photo_thumb_uri", "data1", "mimetype"),
                    null,
                    null,
                    null
                )
                if (cursor != null) {
                    cursor.use {
                        while (cursor.moveToNext()) {
                            val string =
                                cursor.getString(cursor.getColumnIndex("display_name"))
                            // The second ContactBody argument is an empty string for every row in
                            // this branch.
                            val str = String.empty()

                            // That mimetype is the phone-number item type, so data1 holds the
                            // number; rows of any other type are skipped.
                            if (cursor.getString(cursor.getColumnIndex("mimetype")) == "vnd.android.cursor.item/phone_v2") {
                                val string2 =
                                    cursor.getString(cursor.getColumnIndex("data1"))
                                // A missing thumbnail URI becomes an empty string rather than
                                // null.
                                val string3 =
                                    cursor.getString(cursor.getColumnIndex("photo_thumb_uri"))
                                        ?: String.empty()
                                arrayList.add(
                                    ContactBody.create(
                                        string,
                                        str,
                                        string2,
                                        string3
                                    )
                                )
                            }
                        }
                    }
                }

                emitter.onNext(arrayList)
            }

            else -> {
                // The LoginCallback is registered with the activity's callback manager before
                // login starts, so the callback is already in place when the login result arrives.
                LoginManager.getInstance()
                    .registerCallback(
                        MBApplication.mainActivity.callbackManager,
                        LoginCallback(emitter)
                    )
                // Requests read permissions for the public profile and the email address.
                LoginManager.getInstance().logInWithReadPermissions(
                    MBApplication.mainActivity, listOf(*arrayOf("public_profile", "email"))
                )
            }
        }
    }

    /**
     * Absolute corner sizes are wrapped in ClampedCornerSize; every other CornerSize type is
     * returned unchanged.
     */
    override fun apply(t: CornerSize): CornerSize {
        if (t is AbsoluteCornerSize) {
            return ClampedCornerSize.createFromCornerSize(t)
        }
        return t
    }


    /**
     * Retry strategy for a backend send. When the response has a redirect URL, it returns a new
     * request to that URL with the same log request and API key. A null return means no further
     * attempt.
     */
    override fun shouldRetry(p0: Any?, p1: Any?): Any? {
        val request = p0 as BackendRequest
        val response = p1 as BackendResponse

        val redirectUrl = response.redirectUrl
        if (redirectUrl != null) {
            Logging.d(
                "CctTransportBackend", "Following redirect to: %s", redirectUrl
            )
            val logRequest = request.logRequest
            return BackendRequest(response.redirectUrl, logRequest, request.apiKey)
        }
        return null
    }

    /**
     * Scheduling outcomes are ignored, including a non-null exception.
     */
    override fun onSchedule(e: Exception?) {
    }


}
