/*
 * Maps one argument to a result according to kind, casting the argument to the type that kind
 * expects. Many kinds only cast and return Unit. Grid kinds return a full-row span, match kinds
 * return redacted text, and kind 25 opens a link. Other kinds read a field, a view tag or a
 * segment title. Kinds 0, 1, 2 and 14 are handled in the inner when, and any other unlisted kind
 * falls through to a Long cast.
 */
package app.compose

import android.view.View
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.syrino.android.SensitiveFields
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.extensions.redact
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.todo.base.BaseComponent
import java.lang.ref.WeakReference

class ContentMapper(val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            3 -> {
                // Kinds that only cast still throw if the value is null or of another type; for
                // example, an Int passed with kind 3 fails the cast.
                value as Long
                Unit
            }
            4 -> {
                value as Long
                Unit
            }
            5 -> {
                value as View
                Unit
            }
            6 -> {
                value as Long
                Unit
            }
            7 -> {
                value as Long
                Unit
            }
            8 -> {
                value as Long
                Unit
            }
            9 -> {
                value as Long
                Unit
            }
            10 -> {
                value as Long
                Unit
            }
            11 -> {
                value as Long
                Unit
            }
            12 -> {
                value as Long
                Unit
            }
            13 -> {
                value as Long
                Unit
            }
            15 -> {
                // maxLineSpan is the number of cells in one grid line, so the item fills a whole
                // row; with 3 columns the span is 3.
                val span = (value as LazyGridItemSpanScope).maxLineSpan
                GridItemSpan(span)
            }
            16 -> {
                val span = (value as LazyGridItemSpanScope).maxLineSpan
                GridItemSpan(span)
            }
            17 -> {
                val span = (value as LazyGridItemSpanScope).maxLineSpan
                GridItemSpan(span)
            }
            18 -> {
                val span = (value as LazyGridItemSpanScope).maxLineSpan
                GridItemSpan(span)
            }
            19 -> {
                val span = (value as LazyGridItemSpanScope).maxLineSpan
                GridItemSpan(span)
            }
            20 -> {
                val match = value as MatchResult
                // Only the matched substring is passed to redact, and its result is returned.
                match.value.redact()
            }
            21 -> {
                val match = value as MatchResult
                match.value.redact()
            }
            22 -> {
                val fields = value as SensitiveFields
                fields.value
            }
            23 -> {
                value as CommandError
                Unit
            }
            24 -> {
                value as ProfileEditScrollTarget
                Unit
            }
            25 -> {
                val info = value as LinkInfo
                // The analytics event fires only for hashtag deep links, but handleUrl runs for
                // every link.
                if (info.isHashtagDeeplink) {
                    LegacyAnalytics.sendEvent("click hashtag", "click", "hashtag", "quick_post")
                }
                UrlUtil.handleUrl(info.url)
                Unit
            }
            26 -> {
                value as ProfileEditScrollTarget
                Unit
            }
            27 -> {
                val view = value as View
                // The result is a Boolean that is true only when the tag equals "background"; a
                // null tag gives false.
                view.tag == "background"
            }
            28 -> {
                val segment = value as Segment
                segment.title
            }
            else -> {
                // Kinds not matched above, including values below 0 or above 28, reach this inner
                // when.
                when (kind) {
                    0 -> {
                        (value as BaseComponent<*, *>).renderAndPopulate()
                        Unit
                    }

                    1 -> {
                        val font = value as FontWeights
                        ("\n        @font-face {\n            font-family: Mulish-" + font.name +
                                ";\n            src: url(file:///android_asset/fonts/" + font.name +
                                ".ttf);\n        }\n        ").trimIndent()
                    }

                    2 -> {
                        val ref = value as WeakReference<*>
                        // This is true once the referenced object has been cleared.
                        ref.get() == null
                    }

                    14 -> {
                        val span = (value as LazyGridItemSpanScope).maxLineSpan
                        GridItemSpan(span)
                    }

                    else -> {
                        // Any kind not listed in either when ends here with a Long cast and a Unit
                        // result.
                        value as Long
                        Unit
                    }
                }
            }
        }
    }
}
