/*
 * Holds the person shown in a title gutter and an avatar tracking mode, which default to an empty
 * PersonThinData and BLOCKED_ONLY. Its setters do not mark the model dirty, so later changes
 * appear only on the next render.
 */
package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar

/** A title showing a member: avatar (with presence per [trackingMode]) and name. */
class PersonGutterModel : BaseGutterModel<PersonGutterModel>() {

    var person: PersonThinData = PersonThinData()
        private set

    var trackingMode: Avatar.UpdateTrackingMode = Avatar.UpdateTrackingMode.BLOCKED_ONLY
        private set

    fun setPerson(person: PersonThinData): PersonGutterModel = apply { this.person = person }

    fun setTrackingMode(mode: Avatar.UpdateTrackingMode): PersonGutterModel = apply { trackingMode = mode }
}
