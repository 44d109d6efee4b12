/*
 * Turns one callback result into the value a waiting coroutine receives, by completing the
 * CompletableDeferred it was built with. The routeId chosen at construction decides how the
 * incoming object is handled. Each route casts the object to the one type it expects and completes
 * the deferred with a PageLoadResult, a SimpleResult or a raw value. The route and the awaiting
 * code must agree on that type, since the deferred is typed Any?. A CompletableDeferred keeps only
 * its first completion, so a second call on the same instance changes nothing.
 */
package app.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeQuestionsData
import com.syrino.android.features.ai.json.response.AiChatArrayData
import com.syrino.android.features.ai.json.response.AiChatBooleanData
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

/**
 * The awaiting coroutine holds the same deferred and receives whatever the route below produces,
 * so it must cast that Any? result to the shape its own routeId yields.
 */
class DeferredCompleter(
    val deferred: CompletableDeferred<Any?>,
    val routeId: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * Each branch uses an unchecked as cast. A null or mismatched obj makes the cast throw before
     * complete runs, which leaves the deferred incomplete and the awaiting coroutine suspended.
     */
    override fun acceptThrows(obj: Any?) {
        when (routeId) {
            // Routes 0 and 1 differ only in their log text. apply returns the same CommandError,
            // so logging does not change what is wrapped in PageLoadResult.Error.
            0 -> {

                deferred.complete(
                    PageLoadResult.Error(
                        (obj as CommandError).apply {
                            Timber.e("Could not perform Live Space presence fetch: $message")
                        }
                    )
                )

            }

            1 -> {

                deferred.complete(
                    PageLoadResult.Error(
                        (obj as CommandError).apply {
                            Timber.e("Could not perform member presence fetch: $message")
                        }
                    )
                )

            }

            // Route 2 shows the error dialog as a side effect before completing. This means UI
            // code runs on whatever thread calls acceptThrows.
            2 -> {

                deferred.complete(
                    PageLoadResult.Error(
                        (obj as CommandError).apply {
                            DialogUtil.showError(this)
                        }
                    )
                )

            }

            3 -> {

                // Wrap each segment as a space and cache it before handing back the converted page
                val oldListData = obj as ListData<SegmentData>
                // An empty items list gives an empty page, and nothing is cached.
                val spaces: List<Space> = oldListData.items.map { SegmentImpl(it) }
                spaces.forEach { Spaces.cache(it) }
                deferred.complete(
                    SimpleResult.Success(
                        ListData<Space>().also {
                            // A fresh mutable list is assigned, so the returned page does not
                            // share its item list with the spaces value.
                            it.items = spaces.toMutableList()
                            // The counts are copied unchanged, so paging still reflects the
                            // source. For example, 20 items with totalCount 40 yields a page of 20
                            // spaces that still reports 40.
                            it.totalCount = oldListData.totalCount
                            it.totalCountBefore = oldListData.totalCountBefore
                            it.totalCountAfter = oldListData.totalCountAfter
                        }
                    )
                )

            }

            // Routes 4, 6, 8, 10, 12, 15, 19, 21 and 23 to 25 all wrap the error as
            // SimpleResult.Failure with no logging.
            4 -> {

                deferred.complete(
                    SimpleResult.Failure<Any>(obj as CommandError)
                )

            }

            // Route 5 repeats route 3 exactly, including caching every converted space.
            5 -> {

                // Wrap each segment as a space and cache it before handing back the converted page
                val oldListData = obj as ListData<SegmentData>
                val spaces: List<Space> = oldListData.items.map { SegmentImpl(it) }
                spaces.forEach { Spaces.cache(it) }
                deferred.complete(
                    SimpleResult.Success(
                        ListData<Space>().also {
                            it.items = spaces.toMutableList()
                            it.totalCount = oldListData.totalCount
                            it.totalCountBefore = oldListData.totalCountBefore
                            it.totalCountAfter = oldListData.totalCountAfter
                        }
                    )
                )

            }

            6 -> {

                deferred.complete(
                    SimpleResult.Failure<Any>(obj as CommandError)
                )

            }

            // Routes 7, 9 and 11 pass the UserData through unchanged inside SimpleResult.Success.
            7 -> {

                deferred.complete(
                    SimpleResult.Success(obj as UserData)
                )

            }

            8 -> {

                deferred.complete(
                    SimpleResult.Failure<Any>(obj as CommandError)
                )

            }

            9 -> {

                deferred.complete(
                    SimpleResult.Success(obj as UserData)
                )

            }

            10 -> {

                deferred.complete(
                    SimpleResult.Failure<Any>(obj as CommandError)
                )

            }

            11 -> {

                deferred.complete(
                    SimpleResult.Success(obj as UserData)
                )

            }

            12 -> {

                deferred.complete(
                    SimpleResult.Failure<Any>(obj as CommandError)
                )

            }

            // Route 13 produces a PageLoadResult.Error like routes 0 to 2 but without logging or a
            // dialog.
            13 -> {

                deferred.complete(
                    PageLoadResult.Error(obj as CommandError)
                )

            }

            // The MemberData is wrapped as is, with no conversion.
            14 -> {

                deferred.complete(
                    SimpleResult.Success(
                        (obj as MemberData)
                    )
                )

            }

            15 -> {

                deferred.complete(
                    SimpleResult.Failure<Any>(obj as CommandError)
                )

            }

            // The list is cast with a star projection, so its element type is never checked here.
            16 -> {

                deferred.complete(
                    SimpleResult.Success(obj as ListData<*>).apply {
                        // apply runs after the Success is built and returns it, so the log line
                        // does not alter the completed value.
                        Timber.d("Successfully fetched similar members...")
                    }
                )

            }

            // This failure is typed SimpleResult.Failure<CommandError>, not Failure<Any> as in
            // most routes.
            17 -> {

                deferred.complete(
                    SimpleResult.Failure<CommandError>(
                        (obj as CommandError).apply {
                            Timber.d("Failed to query for similar members: $message")
                        }
                    )
                )

            }

            // run returns the value built by createFromData, so the deferred receives
            // AboutMeQuestions rather than the raw data object.
            18 -> {

                deferred.complete(
                    SimpleResult.Success(
                        (obj as AboutMeQuestionsData).run {
                            AboutMeQuestions.createFromData(this)
                        }
                    )
                )

            }

            19 -> {

                deferred.complete(
                    SimpleResult.Failure<Any>(obj as CommandError)
                )

            }

            20 -> {

                deferred.complete(
                    SimpleResult.Success(
                        obj as AboutMeData
                    )
                )

            }

            21 -> {

                deferred.complete(
                    SimpleResult.Failure<Any>(obj as CommandError)
                )

            }

            // Route 22 completes with a bare Boolean instead of a SimpleResult. Code awaiting this
            // route must cast to Boolean.
            22 -> {

                deferred.complete(
                    obj as Boolean
                )

            }

            23 -> {

                deferred.complete(
                    SimpleResult.Failure<Any>(obj as CommandError)
                )

            }

            24 -> {

                deferred.complete(
                    SimpleResult.Failure<Any>(obj as CommandError)
                )

            }

            25 -> {

                deferred.complete(
                    SimpleResult.Failure<Any>(obj as CommandError)
                )

            }

            // Only the response field is forwarded, and the rest of the AiChatBooleanData is
            // dropped.
            26 -> {

                deferred.complete(
                    SimpleResult.Success(
                        (obj as AiChatBooleanData).response
                    )
                )

            }

            27 -> {

                deferred.complete(
                    SimpleResult.Failure<CommandError>(
                        (obj as CommandError).apply {
                            Timber.e("I'm sorry Android, I'm afraid I can't decide that: $message")
                        }
                    )
                )

            }

            // The deferred receives a list of the text values, one per item in the original order.
            // Empty items yield an empty list.
            28 -> {

                deferred.complete(
                    SimpleResult.Success(
                        (obj as AiChatArrayData).items.map {
                            it.text
                        }
                    )
                )

            }

            else -> {

                deferred.complete(
                    SimpleResult.Failure<Any>(
                        (obj as CommandError).apply {
                            Timber.e("I'm sorry Android, I'm afraid I can't do those: $message")
                        }
                    )
                )

            }
        }

    }

}
