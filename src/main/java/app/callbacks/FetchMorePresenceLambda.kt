/*
 * Wraps a MemberPresence so that invoking this object returns the result of its fetchMore call.
 */
package app.callbacks

import com.syrino.android.data.models.people.MemberPresence

class FetchMorePresenceLambda(val presence: MemberPresence) {
    suspend operator fun invoke(): Any? {
        return presence.fetchMore()
    }
}
