/*
 * Routes one response to a wrapped consumer according to an integer kind fixed at construction.
 * The kinds fall into groups. Some log an error payload and pass it on through
 * MNCallback.safeInvoke or plain accept. Others replace an error payload with an empty ArrayList,
 * and list payloads are unwrapped to their items. UI model payloads pass straight through after a
 * cast. A payload whose type does not match the kind's cast throws ClassCastException.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.extensions.empty
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.content.posts.screens.MembersNotMentionedPopup
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.components.ProgressButtonModel
import java.io.Serializable
import timber.log.Timber

// kind selects which response this consumer handles
class ResponseDispatchConsumer(val kind: Int, consumer: MNConsumer<*>) : MNConsumer<Any?>, Serializable {

    // Each kind passes the consumer the payload type its caller expects.
    @Suppress("UNCHECKED_CAST")
    val consumer: MNConsumer<Any?> = consumer as MNConsumer<Any?>

    // The fragment is not kept.
    constructor(fragment: AboutFlexSpaceFragment, consumer: MNConsumer<*>, kind: Int) : this(kind, consumer)

    /**
     * No check ties kind to the payload, so the creator must pair each kind with the response it
     * will receive; any kind not listed, including negative values, falls to the else branch.
     */
    override fun acceptThrows(data: Any?) {
        when (kind) {
            0 -> {
                (data as ListData<*>).let {
                    // An empty list yields an empty string. Otherwise the items are copied into an
                    // ArrayList, and whatever MembersNotMentionedPopup.showAppropriateDialog
                    // returns is passed on.
                    if (it.isEmpty()) consumer.accept(String.empty())
                    else consumer.accept(MembersNotMentionedPopup.showAppropriateDialog(ArrayList(it.items)))
                }
            }

            1 -> {
                (data as CommandError).let {
                    // Kind 1 forwards the error with plain accept and no log, unlike kinds 2 to
                    // 10, which log first and use MNCallback.safeInvoke.
                    consumer.accept(it)
                }
            }
            // Kinds 2 to 10 differ only in their log text; kinds 3 and 8 even log the same
            // message.
            2 -> {
                (data as CommandError).let {
                    Timber.e("Default comment thread fetch failure ${it.message}")
                    MNCallback.safeInvoke(consumer, it)
                }
            }
            3 -> {
                (data as CommandError).let {
                    Timber.e("Children comments fetch failure: ${it.message}")
                    MNCallback.safeInvoke(consumer, it)
                }
            }
            4 -> {
                (data as CommandError).let {
                    Timber.e("Delete comment failed: ${it.message}")
                    MNCallback.safeInvoke(consumer, it)
                }
            }
            5 -> {
                (data as CommandError).let {
                    Timber.e("Targeted comment thread fetch failure: ${it.message}")
                    MNCallback.safeInvoke(consumer, it)
                }
            }
            6 -> {
                (data as CommandError).let {
                    // This failure is logged at debug level, while its neighbours log as errors.
                    Timber.d("Request to validate member IDs for mention failed: ${it.message}")
                    MNCallback.safeInvoke(consumer, it)
                }
            }
            7 -> {
                (data as CommandError).let {
                    Timber.e("Failed to fetch child thread: ${it.message}")
                    MNCallback.safeInvoke(consumer, it)
                }
            }
            8 -> {
                (data as CommandError).let {
                    Timber.e("Children comments fetch failure: ${it.message}")
                    MNCallback.safeInvoke(consumer, it)
                }
            }
            9 -> {
                (data as CommandError).let {
                    Timber.e("Root comments fetch failure: ${it.message}")
                    MNCallback.safeInvoke(consumer, it)
                }
            }

            10 -> {
                (data as CommandError).let {
                    Timber.e("Target comment fetch failure: ${it.message}")
                    MNCallback.safeInvoke(consumer, it)
                }
            }


            11 -> {
                // Kinds 11 to 14 pass UI models through unchanged, and the cast only checks the
                // type; kinds 12 and 14 both expect a LegacyButtonModel.
                consumer.accept(data as ProgressButtonModel)
            }

            12 -> {
                consumer.accept(data as LegacyButtonModel)
            }

            13 -> {
                consumer.accept(data as PriceModel)
            }

            14 -> {
                consumer.accept(data as LegacyButtonModel)
            }

            15 -> {
                // Kinds 15, 17, 23, 25, 27 and 28 hand over only the items list, dropping the
                // ListData wrapper.
                consumer.accept((data as ListData<*>).items)
            }

            16 -> {
                (data as CommandError).let {
                    // Failure kinds 16, 18, 22, 24, 26 and the else branch log a warning and
                    // deliver an empty ArrayList. The consumer then gets the same shape as a
                    // successful items list and cannot tell a failure from an empty result.
                    Timber.w("Could not obtain hosts list: %s", it.message)
                    consumer.accept(ArrayList<Any?>())
                }
            }

            17 -> {
                consumer.accept((data as ListData<*>).items)
            }

            18 -> {
                (data as CommandError).let {
                    Timber.w("Could not obtain bundle members list: %s", it.message)
                    consumer.accept(ArrayList<Any?>())
                }
            }

            19 ->{
                // Unlike the items kinds, kind 19 forwards the whole ListData.
                consumer.accept(data as ListData<*>)
            }

            20 ->{
                // Kind 20 forwards the error with plain accept, while kind 21 below uses
                // safeInvoke; neither logs.
                consumer.accept(data as CommandError)
            }

            21 -> {
                (data as CommandError).let {
                    MNCallback.safeInvoke(consumer, it)
                }
            }

            22 -> {
                (data as CommandError).let {
                    Timber.w("Could not obtain bundle list: ${it.message}")
                    consumer.accept(ArrayList<Any?>())
                }
            }

            23 -> {
                consumer.accept((data as ListData<*>).items)
            }

            24 -> {
                (data as CommandError).let {
                    Timber.w("Could not obtain hosts list: %s", it.message)
                    consumer.accept(ArrayList<Any?>())
                }
            }

            25 -> {
                consumer.accept((data as ListData<*>).items)
            }

            26 -> {
                (data as CommandError).let {
                    Timber.w("Could not obtain bundle list: ${it.message}")
                    consumer.accept(ArrayList<Any?>())
                }
            }

            27 -> {
                consumer.accept((data as ListData<*>).items)
            }

            28 -> {
                consumer.accept((data as ListData<*>).items)
            }

            else -> {
                (data as CommandError).let {
                    // Any kind above 28 or below 0 is treated as a failed bundle list fetch, so
                    // data must be a CommandError here.
                    Timber.w("Could not obtain bundle list: ${it.message}")
                    consumer.accept(ArrayList<Any?>())
                }
            }
        }

    }
}
