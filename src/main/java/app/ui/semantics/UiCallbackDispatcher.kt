/*
 * Implements many small single-argument lambdas in one class, each selected by caseIndex. Most
 * cases cast the argument to SemanticsPropertyReceiver and assign a fixed test tag that UI tests
 * can use to find the node. Other cases return a LocationData's location, paint a DrawScope as two
 * triangles, post toast data to the UI thread, create a CustomTextView, or clear a
 * CustomTextView's listeners. Only cases 0 and 10 return a value other than Unit, and an argument
 * of the wrong type fails at its cast.
 */
package app.ui.semantics

import android.content.Context
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.theme.StaticColors
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.webui.JSToastData
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.global.data.SelectableFeature
import com.syrino.android.ui.views.CustomTextView
import app.deferred.DeferredValue
import app.ui.bindings3.PromoCardItem

// Shared single-argument callback; caseIndex selects which callback body runs.
class UiCallbackDispatcher(val caseIndex: Int) : (Any) -> Any? {
  /**
   * Negative indexes and any index of 20 or more fall through to the else branch, which sets the
   * trailing-group tag.
   */
  override fun invoke(argument: Any): Any? {
    val target = argument
    when (caseIndex) {
      0 -> {
        var locationData: LocationData =
            target as LocationData
        // Returns early, so the Unit return at the end is skipped for this case.
        return locationData.location
      }
      1 -> {
        var receiver: SemanticsPropertyReceiver =
            target as SemanticsPropertyReceiver
        receiver.testTag = "Embedded Link Attachment"
      }
      2 -> {
        var receiver: SemanticsPropertyReceiver =
            target as SemanticsPropertyReceiver
        receiver.testTag = "Media Attachment"
      }
      3 -> {
        var receiver: SemanticsPropertyReceiver =
            target as SemanticsPropertyReceiver
        receiver.testTag = "Image Attachment"
      }
      4 -> {
        var receiver: SemanticsPropertyReceiver =
            target as SemanticsPropertyReceiver
        receiver.testTag = "File Attachment"
      }
      5 -> {
        var feature: SelectableFeature =
            target as SelectableFeature
      }
      6 -> {
        var `it`: Tag = target as Tag
      }
      7 -> {
        var `it`: Tag = target as Tag
      }
      8 -> {
        var drawScope: DrawScope =
            target as DrawScope
        // Upper-left half of the bounds
        val coloredTriangle: Path = Path().apply {
          lineTo(x = drawScope.size.width, y = 0f)
          lineTo(x = 0f, y = drawScope.size.height)
          lineTo(x = 0f, y = 0f)
        }
        drawScope.drawPath(coloredTriangle, StaticColors.black)
        // Lower-right half of the bounds
        val whiteTriangle: Path = Path().apply {
          // Corners (width,0), (width,height) and (0,height) share the diagonal with the black
          // triangle, so together the two paths cover the whole area.
          moveTo(x = drawScope.size.width, y = 0f)
          lineTo(x = drawScope.size.width, y = drawScope.size.height)
          lineTo(x = 0f, y = drawScope.size.height)
          lineTo(x = drawScope.size.width, y = 0f)
        }
        drawScope.drawPath(whiteTriangle, StaticColors.white)
        return Unit
      }
      9 -> {
        var `toastData`: JSToastData = target as JSToastData
        // Wraps the toast data in a DeferredValue and passes it to AppUtil.runOnUiThread; this
        // case then returns Unit.
        AppUtil.runOnUiThread(DeferredValue(`toastData`, 25))
      }
      10 -> {
        var `it`: Context = target as Context
        // Builds a new view from the supplied Context and returns it, unlike most cases.
        return CustomTextView(`it`)
      }
      11 -> {
        var textView: CustomTextView =
            target as CustomTextView
        // Setting all three listeners to null detaches their callbacks from the view; case 12 does
        // the same.
        textView.setOnClickListener(null)
        textView.setOnLongClickListener(null)
        textView.setOnLinkClickedListener(null)
      }
      12 -> {
        var textView: CustomTextView =
            target as CustomTextView
        textView.setOnClickListener(null)
        textView.setOnLongClickListener(null)
        textView.setOnLinkClickedListener(null)
      }
      13 -> {
        var receiver: SemanticsPropertyReceiver =
            target as SemanticsPropertyReceiver
        receiver.testTag = "Text Field Component"
      }
      14 -> {
        var `it`: PromoCardItem = target as PromoCardItem
      }
      15 -> {
        var receiver: SemanticsPropertyReceiver =
            target as SemanticsPropertyReceiver
        receiver.testTag = "Promo card price tile title"
      }
      16 -> {
        var receiver: SemanticsPropertyReceiver =
            target as SemanticsPropertyReceiver
        receiver.testTag = "Promo card price tile subtitle"
      }
      17 -> {
        var receiver: SemanticsPropertyReceiver =
            target as SemanticsPropertyReceiver
        receiver.testTag = "Title Component"
      }
      18 -> {
        var receiver: SemanticsPropertyReceiver =
            target as SemanticsPropertyReceiver
        receiver.testTag = "Title Component Leading Group"
      }
      19 -> {
        var receiver: SemanticsPropertyReceiver =
            target as SemanticsPropertyReceiver
        receiver.testTag = "Title Component Center Group"
      }
      else -> {
        var receiver: SemanticsPropertyReceiver =
            target as SemanticsPropertyReceiver
        receiver.testTag = "Title Component Trailing Group"
      }
    }
    return Unit
  }
}
