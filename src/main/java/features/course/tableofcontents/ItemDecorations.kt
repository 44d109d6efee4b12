package features.course.tableofcontents

import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders

// =============================================================================
// Data Models
// =============================================================================

data class ItemDecorations(
    val borders: TableOfContentItemRoundedBorders,
    val needsTopPadding: Boolean
)
