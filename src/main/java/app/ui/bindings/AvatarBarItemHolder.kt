package app.ui.bindings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.databinding.ComponentAvatarBarItemBinding

/**
 * View holder for a single avatar bar item.
 */
class AvatarBarItemHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Binds once per holder, so callers reuse the same binding when the holder is recycled instead
     * of looking views up again.
     */
    val binding: ComponentAvatarBarItemBinding = ComponentAvatarBarItemBinding.bind(view)
}
