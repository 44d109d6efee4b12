/*
 * Packs one of seven deferred UI or data operations into a no-argument function object that can be
 * run later, as WebJsBridge.openInBrowser does on the UI thread. Each constructor only reorders
 * its arguments into the private primary one. invoke() switches on variant and casts first and
 * second to the types that variant expects. It returns the callee's result or Unit. A payload of
 * the wrong type fails with a cast exception when invoke runs, not when the action is built.
 */
package app.ui.bindings

import app.callbacks4.InvokeAfterCompletionConsumer
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.HtmlComponent
import java.io.Serializable

// The meaning of first, second and flag depends on the variant
class DeferredAction private constructor(
    val variant: Int,
    val first: Any?,
    val second: Any?,
    val flag: Boolean
) : Function0<Any?> {

    /**
     * However the arguments are ordered, the model always becomes first and the other payload
     * becomes second.
     */
    constructor(model: IndexablePageableModel<*>, serializable: Serializable, flag: Boolean, variant: Int) :
        this(variant, model, serializable, flag)

    constructor(model: IndexablePageableModel<*>, flag: Boolean, other: Any?, variant: Int) :
        this(variant, model, other, flag)

    constructor(flag: Boolean, first: Any?, second: Any?, variant: Int) :
        this(variant, first, second, flag)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (variant) {
            0 -> {
                val url = first as String
                // When flag is true the URL goes to WebUiNavigator.external; when false it goes to
                // the component's link consumer, and nothing happens if that consumer is null.
                if (flag) {
                    WebUiNavigator.external(url = url).show()
                } else {
                    val consumer = (second as HtmlComponent).openLinkWaitingForAuth
                    if (consumer != null) {
                        consumer.accept(url)
                    }
                }
                return Unit
            }
            // Variants 1 and 2 and the else branch return the callee's result, so only these give
            // invoke() a meaningful return value.
            1 -> return FeedInstance.updateCard(first as FeedInstance, second as FeedCard, flag)
            2 -> {
                val list = second as List<*>
                return FeedInstance.updateCards(first as FeedInstance, flag, list)
            }
            3 -> {
                // flag picks which of the two stored functions runs; the other one is not called.
                if (flag) {
                    (first as Function0<*>).invoke()
                } else {
                    (second as Function0<*>).invoke()
                }
                return Unit
            }
            4 -> {
                if (flag) {
                    (first as Function1<GiftDefinitionData, *>).invoke(second as GiftDefinitionData)
                } else {
                    // Without the flag only a default toast is shown, and second is never read.
                    ToastUtil.showDefault(2131887847)
                }
                return Unit
            }
            5 -> {
                PairConversationDetailFragment.beginCreate(
                    first as Conversation,
                    flag,
                    InvokeAfterCompletionConsumer(second as Function0<Unit>, 1)
                )
                return Unit
            }
            else -> return Conversation.updateMessage(first as Conversation, second as ChatMessageData, flag)
        }
    }
}
