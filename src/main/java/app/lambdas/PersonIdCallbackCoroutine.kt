/*
 * Runs as a suspending block that passes the model's person id to a callback.
 */
package app.lambdas

import com.syrino.android.features.profile.models.ProfilePreviewModel

import kotlinx.coroutines.CoroutineScope

class PersonIdCallbackCoroutine(
    private val callback: ((personId: Long) -> Unit),
    private val model: ProfilePreviewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // personId is read when the block runs, not at construction.
        callback(model.personId)
    }
}
