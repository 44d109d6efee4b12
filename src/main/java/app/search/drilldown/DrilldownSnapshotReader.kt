package app.search.drilldown

import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel

/**
 * Reads a drilldown's snapshot state for a snapshotFlow, by [kind]: 0 the text typed in its search
 * field (so each edit is emitted to the search restarter).
 */
class DrilldownSnapshotReader(private val model: DrilldownSelectionModel, private val kind: Int) : () -> CharSequence
{
    override fun invoke(): CharSequence = when (kind)
    {
        0 -> model.searchModel.textFieldState.text
        else -> throw IllegalArgumentException("No drilldown snapshot of kind $kind")
    }
}
