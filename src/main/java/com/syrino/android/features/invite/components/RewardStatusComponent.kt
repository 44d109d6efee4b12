package com.syrino.android.features.invite.components

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import coil.load
import com.syrino.android.R
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Shows the image of the signed-in user's current ambassador level, centred, at the model's size. */
class RewardStatusComponent(model: RewardStatusModel) :
    BaseComponent<RewardStatusComponent, RewardStatusModel>(model) {

    private lateinit var levelImage: ImageView

    override val layoutResource: Int = R.layout.component_reward_status

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val root = super.inflateView(inflater, parent) as FrameLayout
        levelImage = ImageView(inflater.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        val side = inflater.context.resources.getDimensionPixelSize(R.dimen.reward_status_size)
        root.addView(levelImage, FrameLayout.LayoutParams(side, side, Gravity.CENTER_HORIZONTAL))
        return root
    }

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener { model.signalClick() }
    }

    override fun onRenderLayout() {
        model.size?.get(viewContext)?.let { side ->
            levelImage.layoutParams = levelImage.layoutParams.apply {
                width = side
                height = side
            }
        }
        rootView.isClickable = model.isClickable
    }

    override fun onPopulateView() {
        val level = User.current().currentAmbassadorLevel
        levelImage.contentDescription = level.name
        levelImage.load(level.imageUrl.ifBlank { null })
    }
}
