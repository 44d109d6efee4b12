/*
 * Applies or discards the user's pending introduction edit, then runs the completion task. Mode 0
 * commits the pending text, and any other mode resets the introduction to a new IntroductionData.
 * Both modes drop the "introduction" pending entry and wrap the task in a DeferredTaskAction
 * before handing it to safeInvoke.
 */
package app.actions4;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.data.json.IntroductionData;
import com.syrino.android.data.models.User;

import java.io.Serializable;

public final class UserIntroductionAction implements MNAction, Serializable
{
	public final int mode;
	public final DeferredTask onComplete;
	public final User user;

	public UserIntroductionAction(User user, DeferredTask deferredTask, int n)
	{
		this.mode = n;
		this.user = user;
		this.onComplete = deferredTask;
	}

	@Override
	public final void runThrows()
	{
		switch (this.mode)
		{
			default:
				User user = this.user;
				user.data.introduction = new IntroductionData();
				user.pendingChanges.remove("introduction");
				MNCallback.safeInvoke(new DeferredTaskAction(this.onComplete, 6));
				break;
			case 0:
				User user2 = this.user;
				// The pending text must be read before the entry is removed on the next line. In
				// the reverse order, the empty-string fallback would be stored instead of the
				// edit.
				user2.data.introduction.setText(user2.getPendingString("introduction", ""));
				user2.pendingChanges.remove("introduction");
				MNCallback.safeInvoke(new DeferredTaskAction(this.onComplete, 4));
		}
	}
}
