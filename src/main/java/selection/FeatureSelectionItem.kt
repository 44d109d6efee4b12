package selection

import com.syrino.android.app.models.spaces.features.api.Feature

/** One row of a feature picker: choosing it hands [feature] to the picker's onFeatureSelected. */
data class FeatureSelectionItem(val feature: Feature)
