package app.actions4

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.extensions.getOrFallback

class FeatureFlagPredicate(
    val featureFlagMap: Map<FeatureFlag, Boolean>,
    val everyoneCanCreate: Boolean,
    val allowCustomClps: Boolean
) : (FeatureFlag, FeatureFlag) -> Boolean {
    /**
     * Missing flags resolve through getOrFallback; everyoneCanCreate skips the memberCreationFlag
     * check entirely.
     */
    override fun invoke(featureFlag: FeatureFlag, memberCreationFlag: FeatureFlag): Boolean {
        // The feature must be on, and creation open to everyone or allowed through memberCreationFlag.
        return featureFlagMap.getOrFallback(featureFlag) &&
                (everyoneCanCreate || (allowCustomClps && featureFlagMap.getOrFallback(memberCreationFlag)))
    }
}
