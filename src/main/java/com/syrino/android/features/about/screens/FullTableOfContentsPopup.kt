/*
 * Shows a course's full table of contents as a Compose screen in a popup. The course comes from
 * the argument supplier, and the view model is built on first use from the course's parent space
 * and a course progress service. The composition reads the view model's screen model as state, so
 * each new value redraws the screen.
 */
package com.syrino.android.features.about.screens

import app.callbacks2.LazyValueSupplier
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.testTag
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.features.course.compose.screens.TableOfContentsScreen
import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import com.syrino.android.features.course.services.CourseProgressServiceImpl
import com.syrino.android.ui.fragments.MBFragment

/**
 * The whole table of contents of a course, opened as a popup from its space's about screen
 * (which shows only the start of it).
 */
class FullTableOfContentsPopup : MBFragment()
{
    /** The course shown; [Course.EMPTY] when opened without one. */
    val course: Course by lazy { LazyValueSupplier(this, 17)() as Course }

    /**
     * Built lazily, because course and the fragment's ViewModelStore are needed. The provider
     * scopes it to this fragment, so a recreated view reuses the same instance instead of building
     * a new one.
     */
    val viewModel: TableOfContentsFragmentViewModel by lazy {
        ViewModelProvider(this, TableOfContentsFragmentViewModel.Factory(FlexSpace.get(course.parentId), CourseProgressServiceImpl()))[TableOfContentsFragmentViewModel::class.java]
    }

    override fun isPopupNavigation(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, which ties it
            // to the fragment's view rather than to the ComposeView's window attachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Only the latest screen model value is passed in; the test tag lets UI tests find
                // this screen.
                TableOfContentsScreen(viewModel.screenModel.collectAsState().value, Modifier.testTag("Full Table of Contents"))
            }
        }

    companion object
    {
        private const val ARG_COURSE = "course"

        @JvmStatic
        fun create(course: Course): FullTableOfContentsPopup = FullTableOfContentsPopup().apply {
            // Adds the course to any existing arguments instead of replacing them.
            arguments = (arguments ?: Bundle()).apply { putSerializable(ARG_COURSE, course) }
        }
    }
}
