package com.syrino.android.features.webui.compose

/**
 * The state of the web screen's bottom bar: whether the page has history to step back or forward
 * through, and what each of its buttons does.
 */
class BottomWebNavBarModel(
    val canGoBack: Boolean,
    val canGoForward: Boolean,
    val onBack: () -> Any?,
    val onForward: () -> Any?,
    val onRefresh: () -> Any?,
    val onShare: () -> Any?,
)
