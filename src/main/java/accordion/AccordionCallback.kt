package accordion

import com.syrino.android.app.callbacks.MNAction

/** Runs once an accordion's child container is shown (at once or after its expand animation). */
fun interface AccordionCallback : MNAction
