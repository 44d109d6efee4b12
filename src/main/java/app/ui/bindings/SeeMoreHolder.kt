package app.ui.bindings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.ui.components.AvatarBarComponent

/**
 * View holder of an avatar bar's items (an avatar, or the trailing "see more" item). Clicks go to
 * the bar's model through [component]: AvatarClickListener for an avatar, ClickDispatcher case 8
 * for see more.
 */
class SeeMoreHolder(view: View, @JvmField val component: AvatarBarComponent) : RecyclerView.ViewHolder(view)
