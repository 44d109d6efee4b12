/*
 * Runs a wrapped ActionTask through its run method, so a promo card task can be passed where an
 * action object is required. Each mode makes the same single call, so the mode does not change the
 * result.
 */
package app.ui.bindings3;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.content.shared.LegacyPromoCardComponent;

import java.io.Serializable;

import kotlin.reflect.KProperty;

public final class PromoCardActionRunner implements MNAction, Serializable
{
	public final int mode;
	public final ActionTask action;

	public PromoCardActionRunner(ActionTask actionTask, int n)
	{
		this.mode = n;
		this.action = actionTask;
	}

	@Override
	public final void runThrows()
	{
		// The task is stored as an ActionTask but called through the action interface.
		MNAction MNAction = this.action;
		switch (this.mode)
		{
			case 0:
				KProperty[] kPropertyArray = LegacyPromoCardComponent.delegatedProperties;
				MNAction.run();
				break;
			case 1:
				KProperty[] kPropertyArray2 = LegacyPromoCardComponent.delegatedProperties;
				MNAction.run();
				break;
			default:
				KProperty[] kPropertyArray3 = LegacyPromoCardComponent.delegatedProperties;
				MNAction.run();
		}
	}
}
