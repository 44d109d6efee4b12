package com.syrino.android.ui.components

import android.view.View

import app.listeners.ClickDispatcher

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.databinding.ComponentGifPickerItemBinding
import com.syrino.android.extensions.load
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Draws a [GifPickerItemModel]: the preview GIF, or an error icon when it failed to load. */
class GifPickerItemComponent(model: GifPickerItemModel) : BaseComponent<GifPickerItemComponent, GifPickerItemModel>(model) {

    val binding by AutoComponentViewBinding(this, ComponentGifPickerItemBinding::bind)

    fun binding(): ComponentGifPickerItemBinding = binding

    override fun getLayoutResource() = R.layout.component_gif_picker_item

    override fun onInitializeLayout(view: View) {
        // Taps reach the model only once the preview has loaded.
        view.setOnClickListener(ClickDispatcher(this, 10))
    }

    override fun onRenderLayout() {
        binding.errorLoadingIcon.visible(model.failedToLoad)
    }

    override fun onPopulateView() {
        if (model.gifLoaded) return
        binding.gifView.load(model.previewUrl, onLoaded = MNAction { model.gifLoaded = true })
    }
}
