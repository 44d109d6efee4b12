/*
 * Describes a navigation target as an entity id paired with a Type and an optional selected
 * feature, with companion factories building each kind. The factories decide which id fills
 * entityId: the current network's id for a global feature, otherwise the collection's or flex
 * space's own id.
 */
package com.syrino.android.app.navigation.data

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.features.flexspaces.api.FlexSpaceCollection
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import kotlin.jvm.JvmStatic

data class StickyNavigationDestination(
    val entityId: Long,
    val type: Type,
    val selectedFeature: OwnableSpaceFeature? = null
){

    enum class Type {
        GLOBAL_FEATURE,
        COLLECTION,
        FLEX_SPACE
    }

    fun isValid(): Boolean {
        return this.type != null
    }

    companion object {

        /**
         * Only this factory is exposed as a static method to Java callers; the other two are
         * reached through Companion.
         */
        @JvmStatic
        fun createForGlobalFeature(globalFeature: Feature): StickyNavigationDestination {
            return StickyNavigationDestination(
                entityId = Network.current().id,
                type = Type.GLOBAL_FEATURE,
                selectedFeature = globalFeature.toOwnableSpaceFeature(),
            )
        }

        /**
         * Collections carry no selected feature, so selectedFeature keeps its null default.
         */
        fun createForCollection(collection: FlexSpaceCollection): StickyNavigationDestination {
            return StickyNavigationDestination(
                entityId = collection.id,
                type = Type.COLLECTION
            )
        }

        fun createForFlexSpace(
            flexSpace: FlexSpace,
            selectedFeature: OwnableSpaceFeature?
        ): StickyNavigationDestination {
            return StickyNavigationDestination(
                entityId = flexSpace.id,
                type = Type.FLEX_SPACE,
                selectedFeature = selectedFeature
            )
        }

    }
}
