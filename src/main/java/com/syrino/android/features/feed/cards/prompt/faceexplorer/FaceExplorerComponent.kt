package com.syrino.android.features.feed.cards.prompt.faceexplorer

import app.calnorex.MultiClickListener
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import app.deferred.DeferredValue
import com.syrino.android.R
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.data.json.MemberData
import com.syrino.android.databinding.FeedCardFaceExploreLayoutBinding
import com.syrino.android.extensions.load
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.AsyncShapeableImageView
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber

/**
 * The faces of a face explorer card in a row; the face tapped is [selectedUserView] and opens the
 * member's profile.
 */
class FaceExplorerComponent(model: FaceExplorerModel) : BaseComponent<FaceExplorerComponent, FaceExplorerModel>(model)
{
    /** DeferredValue 1 binds the card's layout. */
    val binding: FeedCardFaceExploreLayoutBinding by AutoComponentViewBinding(this) {
        DeferredValue(this, 1).invoke() as FeedCardFaceExploreLayoutBinding
    }

    /** The face the member tapped last; its tag is that member. */
    var selectedUserView: View? = null
        private set

    private var faceRow: LinearLayout? = null

    override val layoutResource: Int
        get() = R.layout.feed_card_face_explore_layout

    override fun onInitializeLayout(view: View)
    {
        val row = LinearLayout(view.context).apply { orientation = LinearLayout.HORIZONTAL }
        faceRow = row
        binding.root.addView(HorizontalScrollView(view.context).apply { addView(row) })
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        val row = faceRow ?: return
        row.removeAllViews()
        val size = resolveDimen(R.dimen.margin_16) * 4
        model.cardModel.users.forEach { member ->
            val face = AsyncShapeableImageView(viewContext)
            face.tag = member
            face.load(member.avatarUrl, R.drawable.avatar_placeholder)
            face.setOnClickListener(MultiClickListener(this, member, 19))
            row.addView(face, LinearLayout.LayoutParams(size, size))
        }
    }

    /**
     * Draws [member] on [view] again (its face and tag) after the member's data changed, e.g. a
     * realtime toggle of their private chat (predicates.ActionDispatcher 1).
     */
    fun bindUserView(member: MemberData, view: View)
    {
        view.tag = member
        (view as? AsyncShapeableImageView)?.load(member.avatarUrl, R.drawable.avatar_placeholder)
    }

    /** A face was tapped: it becomes the selected one and the member's profile opens. */
    fun onFaceClicked(member: MemberData, view: AsyncShapeableImageView)
    {
        Timber.d("Face explorer: member [${member.id}] tapped")
        selectedUserView = view
        sendNavigationCommand(NavigateToProfile(member.id))
    }
}
