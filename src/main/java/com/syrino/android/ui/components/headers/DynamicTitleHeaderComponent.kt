/*
 * Shows a large title with an optional subtitle under it, built in code inside the inflated
 * layout's root. Setup creates the two text views once and keeps them. The render step colours
 * them and the populate step copies the model's strings in, so setup must run before either of
 * those steps.
 */
package com.syrino.android.ui.components.headers

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.databinding.ComponentDynamicTitleHeaderBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Renders a [DynamicTitleHeaderModel]: the large title and, when set, the subtitle under it. */
class DynamicTitleHeaderComponent(model: DynamicTitleHeaderModel) :
    BaseComponent<DynamicTitleHeaderComponent, DynamicTitleHeaderModel>(model) {

    /**
     * Created in onInitializeLayout; the render and populate steps fail if they run before it.
     */
    private lateinit var title: TextView
    private lateinit var subtitle: TextView

    override fun getLayoutResource(): Int = R.layout.component_dynamic_title_header

    override fun onInitializeLayout(view: View) {
        val root = ComponentDynamicTitleHeaderBinding.bind(view).root
        val context = view.context
        val spacing = resolveDimen(R.dimen.margin_16)
        title = TextView(context).apply { setTextAppearance(R.style.H2_Bold) }
        subtitle = TextView(context)
        val lines = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Full spacing at the sides and half above and below: if margin_16 resolves to 16 px,
            // the column gets 16 px side padding and 8 px top and bottom.
            setPadding(spacing, spacing / 2, spacing, spacing / 2)
            addView(title)
            addView(subtitle)
        }
        root.addView(lines, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onRenderLayout() {
        title.setTextColor(resolveColor(R.color.gray_290))
        subtitle.setTextColor(resolveColor(R.color.gray_910))
    }

    override fun onPopulateView() {
        title.text = model.title.get(this)
        subtitle.text = model.subtitle.get(this)
        // The subtitle text is still set, but its view is only shown when the model's subtitle is
        // not blank.
        subtitle.visible(model.subtitle.isNotBlank())
    }

    companion object {
        /** A header showing [title]. */
        @JvmStatic
        fun create(title: com.syrino.android.app.models.strings.MNString): DynamicTitleHeaderComponent =
            DynamicTitleHeaderComponent(DynamicTitleHeaderModel().setTitle(title))
    }
}
