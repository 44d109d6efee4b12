/*
 * Runs a stored consumer with a fixed boolean chosen by mode, so one class can serve as both the
 * "no" action and the "yes" action.
 */
package app.actions4;

import app.callbacks2.SwitchingConsumer;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.data.models.Event;

import java.io.Serializable;

public final class BooleanResultAction implements MNAction, Serializable
{
	public final SwitchingConsumer consumer;
	public final int mode;

	public BooleanResultAction(SwitchingConsumer switchingConsumer, int n)
	{
		this.mode = n;
		this.consumer = switchingConsumer;
	}

	@Override
	public final void runThrows()
	{
		MNConsumer mNConsumer = this.consumer;
		// Mode 0 passes false. Every other mode, for example 1 or 5, passes true.
		switch (this.mode)
		{
			case 0:
			{
				Event.Companion companion = Event.Companion;
				mNConsumer.accept(false);
				return;
			}
			default:
			{
				Event.Companion companion = Event.Companion;
				mNConsumer.accept(true);
			}
		}
	}
}
