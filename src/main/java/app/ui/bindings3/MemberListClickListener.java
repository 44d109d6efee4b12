/*
 * Click listener for a member row whose behavior depends on which constructor built it. The
 * (member, component) constructor opens the member options dialog, and the (component, member)
 * constructor toggles following. Following uses the component's followRequestPending flag as a
 * lock. The flag is set before the request is sent and cleared by MemberListRefreshAction when
 * that action runs.
 */
package app.ui.bindings3;

import android.view.View;

import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.json.MemberData;
import com.syrino.android.data.models.Person;
import com.syrino.android.data.models.User;
import com.syrino.android.features.content.shared.MemberListComponent;
import com.syrino.android.ui.utils.DialogUtil;

import kotlin.reflect.KProperty;

@SuppressWarnings("unused")
public final class MemberListClickListener implements View.OnClickListener
{
	public final MemberListComponent component;
	public final MemberData member;
	public final int mode;

	/**
	 * Sets mode 0, which opens the more-options dialog.
	 */
	public MemberListClickListener(MemberData memberData, MemberListComponent memberListComponent)
	{
		this.mode = 0;
		this.member = memberData;
		this.component = memberListComponent;
	}

	/**
	 * Sets mode 1, the follow toggle. Only the argument order tells the two constructors apart.
	 */
	public MemberListClickListener(MemberListComponent memberListComponent, MemberData memberData)
	{
		this.mode = 1;
		this.component = memberListComponent;
		this.member = memberData;
	}

	@Override
	public final void onClick(View view)
	{
		switch (mode)
		{
			default:
				// Ignore taps while a follow or unfollow request is still running
				if (!component.followRequestPending)
				{
					component.followRequestPending = true;

					User.Companion companion = User.Companion;
					// The local follow state is flipped and the list re-rendered before the
					// request goes out, so the row updates at once. The request then carries a
					// refresh action and a MemberListCallback.
					if (companion.current().hasFollowedMember(member))
					{
						companion.current().toggleMemberFollow(member.getId(), false);
						component.renderAndPopulate();
						NetworkPresenter.unFollowUser(FragmentNavigator.getCurrentFragment(),
													  member.getId(),
													  new MemberListRefreshAction(component, 1),
													  new MemberListCallback(component, 0));
					}
					else {
						companion.current().toggleMemberFollow(member.getId(), true);
						component.renderAndPopulate();
						NetworkPresenter.followUser(FragmentNavigator.getCurrentFragment(),
													member.getId(),
													new MemberListRefreshAction(component, 0),
													new MemberListCallback(component, 1));
					}
				}
				break;
			case 0:
				KProperty[] kPropertyArray = MemberListComponent.delegatedProperties;
				// Builds a Person from the member data and scopes the options to the list's space
				// id context.
				DialogUtil.showMemberMoreOptions(
					Person.Companion.create(member),
					component.getModel().getSpaceIdContext(),
					new MemberListCallback(component, 3));
		}
	}
}
