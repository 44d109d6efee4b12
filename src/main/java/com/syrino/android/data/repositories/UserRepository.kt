package com.syrino.android.data.repositories

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.data.json.UserData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.HttpException

/**
 * The user's data from the server, for coroutines. Failures are not handled here: they come back
 * as [SimpleResult.Failure] carrying the [CommandError], for the caller to act on.
 */
object UserRepository
{
    /** The user that [userToken] belongs to on network [networkId]. */
    suspend fun getUserBubbleErrors(networkId: Long, userToken: String): SimpleResult<UserData, CommandError> =
        call { getCurrentUser(networkId, CommandExecutor.bearer(userToken)) }

    /** Saves [changes] (JSON field names to new values) to the signed-in user; answers the saved user. */
    suspend fun saveUser(changes: Map<String, Any?>): SimpleResult<UserData, CommandError> =
        call { saveUser(changes) }

    private suspend fun <T : Any> call(request: com.syrino.android.app.network.CommandService.() -> Call<T>): SimpleResult<T, CommandError> =
        withContext(Dispatchers.IO) {
            try {
                val response = CommandExecutor.commandService.request().execute()
                val body = response.body()
                if (!response.isSuccessful || body == null) SimpleResult.failure(CommandExecutor.translate(HttpException(response)))
                else SimpleResult.success(body)
            } catch (e: Exception) {
                SimpleResult.failure(CommandExecutor.translate(e))
            }
        }
}
