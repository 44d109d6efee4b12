package com.syrino.android.ui.utils

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.dimensions.MNDimen

/**
 * A model whose content is an HTML page in a web view: it reserves [minimumHeight] while the
 * page loads and runs [onWebViewWindowLoaded] once it has.
 */
interface HtmlDrivenContent {
    var minimumHeight: MNDimen
    var onWebViewWindowLoaded: MNAction?
}
