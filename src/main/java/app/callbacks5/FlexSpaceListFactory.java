/*
 * Creates the list screen for a flex space: the members list for variant 0 and the events list for
 * any other variant. Both read the fragment's primary space context and a value held by the
 * adapter only when invoke runs, so changes made to the adapter before then are picked up.
 */
package app.callbacks5;

import com.syrino.android.features.events.screens.EventsFragment;
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment;
import com.syrino.android.features.members.screens.SpaceMembersFragment;

import kotlin.jvm.functions.Function0;

public final class FlexSpaceListFactory implements Function0 {
    // 0 = members list, otherwise events list.
    public final int variant;
    public final FlexSpaceFragment fragment;
    public final FlexSpaceAdapter adapter;

    public FlexSpaceListFactory(int i, FlexSpaceAdapter flexSpaceAdapter, FlexSpaceFragment flexSpaceFragment) {
        this.variant = i;
        this.fragment = flexSpaceFragment;
        this.adapter = flexSpaceAdapter;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.variant;
        FlexSpaceFragment flexSpaceFragment = this.fragment;
        FlexSpaceAdapter flexSpaceAdapter = this.adapter;
        switch (i) {
            case 0:
                // memberListType is cast to SpaceMembersFragment.MemberListType here and
                // eventsArgument to String below, so the adapter must hold values of those types.
                return SpaceMembersFragment.Companion.create(flexSpaceFragment.getPrimarySpaceContext(), (SpaceMembersFragment.MemberListType) flexSpaceAdapter.memberListType.getValue());
            default:
                return EventsFragment.Companion.create(flexSpaceFragment.getPrimarySpaceContext(), (String) flexSpaceAdapter.eventsArgument.getValue());
        }
    }
}
