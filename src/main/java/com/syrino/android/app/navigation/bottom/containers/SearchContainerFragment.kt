package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.bottomtabs.api.SearchNavigation
import com.syrino.android.features.search.screens.SearchFragment

/** The search tab's screens, starting with search in the current space. */
@NavigationType(SearchNavigation::class)
class SearchContainerFragment : ContainerFragment() {
    override val initialFragment = InitialFragment(SearchFragment.create(Spaces.currentSpace.value.id), false)
}
