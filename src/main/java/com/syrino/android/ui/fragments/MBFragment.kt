package com.syrino.android.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.util.UUID

/**
 * Base of the app's screens. Holds what the fragment navigator needs to keep its back stack:
 * a tag unique to the instance (also the name of its back-stack entry), the skip-on-back flag and
 * the tag of the screen that back navigation returns to.
 *
 * Minimal for now: only the members the navigator uses; the rest of the screen base comes later.
 */
abstract class MBFragment : Fragment(), SubscriptionHandler {

    private var tag: String? = null

    /** Unique per instance and kept across re-creation, so back-stack entries can be found by it. */
    val fragmentTag: String
        get() = tag ?: "${javaClass.simpleName}:${UUID.randomUUID()}".also { tag = it }

    /** When true, back navigation jumps over this screen to [parentTag]. */
    open var isSkipOnBack: Boolean = false

    /** Tag of the screen that back navigation returns to when it skips a run of screens. */
    var parentTag: String? = null

    /** A screen class annotated [SingleInstanceNavigation] is on the back stack at most once. */
    val isSingleBackstackInstance: Boolean
        get() = hasAnnotation(SingleInstanceNavigation::class.java)

    fun hasAnnotation(annotationClass: Class<out Annotation>): Boolean =
        javaClass.isAnnotationPresent(annotationClass)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            tag = it.getString(KEY_FRAGMENT_TAG) ?: tag
            parentTag = it.getString(KEY_PARENT_TAG)
            isSkipOnBack = it.getBoolean(KEY_SKIP_ON_BACK, isSkipOnBack)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_FRAGMENT_TAG, fragmentTag)
        outState.putString(KEY_PARENT_TAG, parentTag)
        outState.putBoolean(KEY_SKIP_ON_BACK, isSkipOnBack)
    }

    /**
     * Called with a result intent when the screen becomes current again; the screen refreshes only
     * once its view exists.
     */
    fun updateViewIfReady(data: Intent) {
        if (isViewAvailable()) {
            onUpdateFragmentView(data)
        }
    }

    /** Refreshes the view from a result intent; screens that take results override it. */
    open fun onUpdateFragmentView(data: Intent) {}

    override fun getViewContext(): Context = requireContext()

    override fun isViewAvailable(): Boolean = isAdded && view != null

    override fun checkSelfPermission(permission: String): Int =
        ContextCompat.checkSelfPermission(requireContext(), permission)

    companion object {
        private const val KEY_FRAGMENT_TAG = "MBFragment::fragment_tag"
        private const val KEY_PARENT_TAG = "MBFragment::parent_tag"
        private const val KEY_SKIP_ON_BACK = "MBFragment::skip_on_back"
    }
}
