package com.syrino.android.features.carousel.components

import com.syrino.android.features.carousel.data.DiscoveryGallery
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A horizontal carousel of discovery cards: the gallery shown, and who is told when the carousel
 * starts (true) or stops (false) taking touches, so a vertical parent list lets it scroll.
 */
class DiscoveryCardCarouselModel : BaseComponentModel<DiscoveryCardCarouselModel>()
{
    var gallery: DiscoveryGallery = DiscoveryGallery()
        private set

    private var onInterceptTouchHandler: ((Boolean) -> Unit)? = null

    fun setSearchResultData(gallery: DiscoveryGallery): DiscoveryCardCarouselModel = apply { this.gallery = gallery }

    fun setOnInterceptTouchHandler(handler: ((Boolean) -> Unit)?): DiscoveryCardCarouselModel = apply { onInterceptTouchHandler = handler }

    fun signalOnInterceptTouch(intercepting: Boolean)
    {
        onInterceptTouchHandler?.invoke(intercepting)
    }
}
