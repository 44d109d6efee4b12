/*
 * Completion action for a member follow request, created by MemberListClickListener. Both modes do
 * the same thing: they re-render the list, then clear followRequestPending so the next tap can
 * start a new request.
 */
package app.ui.bindings3;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.content.shared.MemberListComponent;

import java.io.Serializable;

import kotlin.reflect.KProperty;

public final class MemberListRefreshAction implements MNAction, Serializable
{
	public final MemberListComponent component;
	public final int mode;

	public MemberListRefreshAction(MemberListComponent memberListComponent, int n)
	{
		this.mode = n;
		this.component = memberListComponent;
	}

	@Override
	public final void runThrows()
	{
		MemberListComponent memberListComponent = this.component;
		switch (this.mode)
		{
			default:
				KProperty[] kPropertyArray = MemberListComponent.delegatedProperties;
				// The re-render runs while the flag is still set. Because the flag is cleared
				// afterwards, taps stay ignored until the re-render has returned.
				memberListComponent.renderAndPopulate();
				memberListComponent.followRequestPending = false;
				break;
			case 0:
			KProperty[] kPropertyArray2 = MemberListComponent.delegatedProperties;
			memberListComponent.renderAndPopulate();
			memberListComponent.followRequestPending = false;
		}
	}
}
