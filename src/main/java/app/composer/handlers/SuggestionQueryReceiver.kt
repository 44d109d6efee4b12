/*
 * Reacts to each query token typed into a mention-capable text field. It stores the token on the
 * draft, then switches the mention and hashtag suggestion lists on or off. Receiver id 0 treats
 * the component as the full composer, and any other id treats it as the composer bar. Every path
 * returns an empty list, so the token library itself never receives suggestions. The bar instead
 * posts a delayed runnable on its own handler.
 */
package app.composer.handlers

import com.linkedin.android.spyglass.tokenization.QueryToken
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.hashtags.util.SuggestionsUtil
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.ui.components.todo.base.BaseComponent
import java.util.ArrayList

class SuggestionQueryReceiver : QueryTokenReceiver {
	@JvmField
	val component: BaseComponent<*, *>
	@JvmField
	val receiverId: Int

	constructor(component: BaseComponent<*, *>, receiverId: Int) {
		this.component = component
		this.receiverId = receiverId
	}

	override fun onQueryReceived(queryToken: QueryToken): List<String> {
		when (receiverId) {
			0 -> {
				val composer = component as ComposerComponent
				composer.model.draftPost.suggestionsQuery = queryToken
				if (composer.model.isQueryTokenAtMention) {
					composer.model.onToggleMentions?.accept(true)
					composer.model.onTextEdited?.run()
				} else if (composer.model.isQueryTokenHashtag) {
					val hashtagsMatcher = StringUtil.getHashtagsMatcher(
							composer.model.draftPost.suggestionsQuery.tokenString)
					// A lone '#' opens the list. The analytics event is sent only when the list
					// was not already toggled, so repeated lone '#' tokens log once.
					if (composer.model.draftPost.suggestionsQuery.tokenString == "#") {
						if (!composer.model.hashtagsToggled) {
							LegacyAnalytics.sendEvent(
									"open hashtags_list",
									"open",
									"hashtag_dropdown",
									composer.model.analyticsContext.screenName)
						}
						composer.toggleHashtags(true)
					} else if (hashtagsMatcher.find()) {
						// Only a complete hashtag keeps the list open
						composer.toggleHashtags(
								composer.model.draftPost.suggestionsQuery.tokenString.length
										- hashtagsMatcher.group().length == 0)
					} else {
						composer.toggleHashtags(false)
					}
					composer.model.onTextEdited?.run()
				} else {
					// Clearing hashtagsToggled lets the next lone '#' send the open event again.
					composer.model.hashtagsToggled = false
					composer.model.onToggleMentions?.accept(false)
					composer.model.onToggleHashtags?.accept(false)
				}
				return ArrayList()
			}

			else -> {
				val bar = component as ComposerBarComponent
				bar.model.draft.suggestionsQuery = queryToken
				val tokenString = bar.model.draft.suggestionsQuery.tokenString
				val mentionPrefix = bar.resolveString(2131888311)
				val handler = bar.suggestionsHandler
				if (tokenString.startsWith(mentionPrefix)) {
					bar.toggleMentions(true)
					// Clearing the adapter and removing all pending handler work cancels any
					// earlier delayed lookup. Only the latest token then triggers
					// suggestionsRunner, 300 ms later.
					bar.getBinding().suggestionsRecycler.adapter = null
					handler.removeCallbacksAndMessages(null)
					handler.postDelayed(bar.suggestionsRunner, 300L)
				} else if (bar.model.draft.suggestionsQuery.tokenString.startsWith("#")
						&& bar.model.supportHashtags) {
					bar.updateSuggestions(null)
					val hashtagsMatcher = StringUtil.getHashtagsMatcher(
							bar.model.draft.suggestionsQuery.tokenString)
					val isCompleteHashtag = hashtagsMatcher.find()
							&& queryToken.tokenString.length - hashtagsMatcher.group().length == 0
					bar.toggleHashtags(
							bar.model.draft.suggestionsQuery.tokenString == "#" || isCompleteHashtag)
					bar.getBinding().suggestionsRecycler.adapter = null
					handler.removeCallbacksAndMessages(null)
					val runner = bar.suggestionsRunner
					val keywords = bar.model.draft.suggestionsQuery.keywords
					// Unlike the fixed 300 ms for mentions, this delay comes from the token's
					// keywords.
					handler.postDelayed(runner, SuggestionsUtil.getDuration(keywords))
				} else {
					// Neither branch applied, either because no prefix matched or because hashtags
					// are unsupported, so both lists close.
					bar.toggleMentions(false)
					bar.toggleHashtags(false)
				}
				return ArrayList()
			}
        }
	}
}
