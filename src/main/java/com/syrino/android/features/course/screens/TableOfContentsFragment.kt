package com.syrino.android.features.course.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.callbacks2.DispatchAction
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.course.compose.screens.TableOfContentsScreen
import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import com.syrino.android.features.course.services.CourseProgressServiceImpl
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.fragments.component.SimpleComponentFragment
import timber.log.Timber

/**
 * A course space's table of contents as a component screen: a spinner until the contents are
 * ready, then the contents (drawn by [TableOfContentsScreen]). Members mark the contents seen
 * when the screen opens.
 */
class TableOfContentsFragment : SimpleComponentFragment()
{
    companion object
    {
        private const val ARG_SPACE_ID = "space_id"

        @JvmStatic
        fun create(space: FlexSpace): TableOfContentsFragment =
            TableOfContentsFragment().apply { arguments = bundleOf(ARG_SPACE_ID to space.id) }
    }

    val space: FlexSpace
        get() = FlexSpace.get(arguments?.getLong(ARG_SPACE_ID) ?: -1L)

    /** The contents' first-time guide was shown (or skipped), so the contents themselves show. */
    var onboardingGuideWasShown: Boolean = false

    val viewModel: TableOfContentsFragmentViewModel by lazy {
        ViewModelProvider(this, TableOfContentsFragmentViewModel.Factory(space, CourseProgressServiceImpl()))[TableOfContentsFragmentViewModel::class.java]
    }

    private var contentComponent: TableOfContentsContentComponent? = null

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents()
    {
        val placeholder = PlaceholderComponent.defaultSpinnerPlaceholder()
        addBodyComponent(placeholder)
        // Kind 12 runs kind 11 (the contents replace the spinner), then marks them seen for members.
        DispatchAction(this, DispatchAction(this, placeholder, 11), 12).run()
    }

    /** The screen's body: the contents once the guide is behind. */
    fun createComponent(): BaseComponent<*, *> = createContentComponent()

    /** The contents list; kept so [toggleContent] can show or hide it. */
    fun createContentComponent(): BaseComponent<*, *> =
        TableOfContentsContentComponent(this).also { contentComponent = it }

    /** Shows the contents or hides them (e.g. behind a guide). */
    fun toggleContent(show: Boolean)
    {
        val component = contentComponent ?: return
        if (!component.hasRootView()) return
        if (show) component.rootView.visible() else component.rootView.gone()
    }

    /** Draws the contents again; [pullToRefresh] loads them from the server first. */
    fun renderAndPopulate(pullToRefresh: Boolean = false)
    {
        if (pullToRefresh) viewModel.load()
        contentComponent?.takeIf { it.hasRootView() }?.renderAndPopulate()
    }

    /** Shows the view model's contents in a ComposeView. */
    private class TableOfContentsContentComponent(private val fragment: TableOfContentsFragment) :
        BaseComponent<TableOfContentsContentComponent, BaseComponentModel<*>>(BaseComponentModel<Any>())
    {
        override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View =
            ComposeView(inflater.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent { TableOfContentsScreen(fragment.viewModel.screenModel.collectAsState().value) }
            }

        override fun onInitializeLayout(view: View)
        {
            Timber.d("Table of contents of space ${fragment.space.id} shown")
        }

        override fun onPopulateView() {}

        override fun onRenderLayout() {}
    }
}
