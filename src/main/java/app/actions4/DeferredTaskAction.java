/*
 * Adapts a DeferredTask to the action interface so it can be passed where an action callback is
 * expected, such as the safeInvoke calls in UserIntroductionAction. Each mode branch does the same
 * thing: it invokes the task once and drops its Unit result, so the mode value does not change the
 * outcome.
 */
package app.actions4;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.data.models.User;

import java.io.Serializable;

public final class DeferredTaskAction implements MNAction, Serializable
{
	public final DeferredTask task;
	public final int mode;

	public DeferredTaskAction(DeferredTask deferredTask, int n)
	{
		this.mode = n;
		this.task = deferredTask;
	}

	@Override
	public final void runThrows()
	{
		DeferredTask deferredTask = this.task;
		switch (this.mode)
		{
			case 0:
				User.Companion companion = User.Companion;
				deferredTask.invoke();
				break;
			case 1:
				User.Companion companion2 = User.Companion;
				deferredTask.invoke();
				break;
			case 2:
				User.Companion companion3 = User.Companion;
				deferredTask.invoke();
				break;
			case 3:
				User.Companion companion4 = User.Companion;
				deferredTask.invoke();
				break;
			case 4:
				User.Companion companion5 = User.Companion;
				deferredTask.invoke();
				break;
			case 5:
				User.Companion companion6 = User.Companion;
				deferredTask.invoke();
				break;
			default:
				User.Companion companion7 = User.Companion;
				deferredTask.invoke();
		}
	}
}
