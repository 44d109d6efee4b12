package com.syrino.android.ui.screens

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * Stands in for a screen that isn't ready: either a spinner while the real screen loads, or a
 * centred label (for example when there is nothing to show).
 *
 * A spinner placeholder hands itself to its [onShown] consumer once its view exists; the consumer
 * usually loads the content and replaces the placeholder.
 */
class PlaceholderFragment : MBFragment() {

    private var onShown: MNConsumer<PlaceholderFragment>? = null

    private val label: String?
        get() = getArgumentSafe<String?>(ARGUMENT_LABEL, null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        val centred = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        val text = label
        if (text != null) {
            root.addView(TextView(context).apply {
                this.text = text
                gravity = Gravity.CENTER
            }, centred)
        } else {
            root.addView(ProgressBar(context).apply { isIndeterminate = true }, centred)
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once: the consumer is dropped after the first view.
        val consumer = onShown ?: return
        onShown = null
        try {
            consumer.accept(this)
        } catch (e: Exception) {
            Timber.e(e, "Placeholder callback failed")
        }
    }

    companion object {
        private const val ARGUMENT_LABEL = "label"

        @JvmStatic
        fun createWithSpinner(onShown: MNConsumer<PlaceholderFragment>): PlaceholderFragment =
            PlaceholderFragment().also { it.onShown = onShown }

        @JvmStatic
        fun createWithLabel(label: String): PlaceholderFragment =
            PlaceholderFragment().apply {
                arguments = Bundle().apply { putString(ARGUMENT_LABEL, label) }
            }
    }
}
