/*
 * User built with a null argument whose isFlexSpaceMember returns true for any space id.
 */
package com.syrino.android.features.content.shared

import com.syrino.android.data.models.User

class HostSpaceMemberMockedUser : User(null) {
    override fun isFlexSpaceMember(spaceId: Long): Boolean {
        return true
    }
}
