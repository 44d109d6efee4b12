package com.syrino.android.ui.components.recycler

/**
 * The older component list: the same rows as [ComponentAdapter] with a header and footer, kept
 * for the screens that still build it.
 */
open class LegacyComponentAdapter(items: List<Any?> = emptyList()) : ComponentAdapter(items)
