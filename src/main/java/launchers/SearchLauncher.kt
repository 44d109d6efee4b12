package launchers

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.flexspaces.fragments.FlexSpaceCollectionFragment
import com.syrino.android.utils.sendNavigationCommand
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Opens the flex space of a promo card tapped in a flex space collection ([collection]); launched
 * in the card's lifecycle scope. [referralToken], when given, goes with the navigation.
 */
class SearchLauncher(
    val collection: FlexSpaceCollectionFragment,
    val result: SearchResultData,
    val referralToken: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val spaceId = result.flexSpace.id
        Timber.d("Opening flex space %d from a collection promo card", spaceId)
        sendNavigationCommand(NavigateToSpace(spaceId, referralToken))
    }
}
