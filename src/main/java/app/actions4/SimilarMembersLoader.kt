/*
 * Fetches similar members for a person through the use case, backed by a new MembersServiceImpl,
 * and stores the resulting list on the person. On failure the error goes to onError and the stored
 * list is left as it was.
 */
package app.actions4

import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Person
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.calnorex.services.MembersServiceImpl
import com.syrino.android.features.calnorex.usecases.GetSimilarMembersUseCaseImpl

import app.content.predicates.ActionDispatcher
import ui.binding.ViewBinder

suspend fun SimilarMembersLoader(
    user: Person,
    onError: ActionDispatcher,
    onDone: ViewBinder
) {
    val result = GetSimilarMembersUseCaseImpl(MembersServiceImpl()).invoke(user.id, 13)
    when (result) {
        is SimpleResult.Failure -> {
            onError.invoke(result.error)
        }
        is SimpleResult.Success -> {
            // The data is cast to a list of MemberData and only its items are kept, replacing any
            // earlier list before onDone runs.
            user.similarMembersList = (result.data as ListData<MemberData>).items
            onDone.invoke()
        }
    }
}
