package com.syrino.android.features.settings.fragments

import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import timber.log.Timber

/**
 * Builds the components of a settings screen from a short description: the id the screen knows
 * the component by and the model it starts with; the component is made with its (model)
 * constructor.
 */
class ComponentBinding(val fragment: FullComponentFragment)
{
    /** What [createComponent]'s block fills in. */
    class Spec
    {
        /** The id the screen finds the component's parts by (e.g. its title item). */
        var id: String = ""

        internal var modelFactory: (() -> BaseComponentModel<*>)? = null

        /** The model the component starts with. */
        fun model(factory: () -> BaseComponentModel<*>)
        {
            modelFactory = factory
        }
    }

    inline fun <reified C : BaseComponent<*, *>> createComponent(block: Spec.() -> Unit): C =
        create(C::class.java, Spec().apply(block))

    fun <C : BaseComponent<*, *>> create(componentClass: Class<C>, spec: Spec): C
    {
        val model = spec.modelFactory?.invoke()
            ?: throw IllegalArgumentException("${componentClass.simpleName} '${spec.id}' needs a model")
        val constructor = componentClass.constructors.firstOrNull {
            it.parameterTypes.size == 1 && it.parameterTypes[0].isInstance(model)
        } ?: throw IllegalArgumentException("${componentClass.simpleName} can't be made from ${model.javaClass.simpleName}")
        Timber.v("%s: component %s (%s)", fragment.javaClass.simpleName, spec.id, componentClass.simpleName)
        return componentClass.cast(constructor.newInstance(model))
    }
}

/** The component builder of this screen. */
val FullComponentFragment.binding: ComponentBinding
    get() = ComponentBinding(this)
