package selection

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Receives the checked box of a group and the data tag of its model. */
fun interface SelectionCallback : MNBiConsumer<BaseComponent<*, *>, String>
