/*
 * Touch listener that passes the finger-lift of a composer bar touch to a handler held in the
 * component's model. Mode 0 uses the input field handler, and any other mode uses the whole-bar
 * handler. The handler's boolean result becomes onTouch's return value, which tells Android
 * whether the event was consumed.
 */
package app.ui.bindings3;

import android.view.MotionEvent;
import android.view.View;

import com.syrino.android.app.callbacks.MNResult;
import com.syrino.android.features.content.shared.ComposerBarComponent;
import com.syrino.android.features.content.shared.ComposerBarModel;

public final class ComposerBarTouchListener implements View.OnTouchListener
{
	public final ComposerBarComponent component;
	public final int mode;

	public ComposerBarTouchListener(ComposerBarComponent composerBarComponent, int n)
	{
		this.mode = n;
		this.component = composerBarComponent;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent)
	{
		ComposerBarComponent composerBarComponent = this.component;
		switch (this.mode)
		{
			default:
				ComposerBarComponent.Companion companion = ComposerBarComponent.Companion;
				// Action 1 is ACTION_UP. Any other action, a missing handler, or a null result
				// returns false, so the view's normal touch handling still runs. For example, a
				// handler that returns true on ACTION_UP consumes the event.
				if (motionEvent.getAction() == 1)
				{
					MNResult<Boolean> mNResult = ((ComposerBarModel)composerBarComponent.getModel()).getOnTouch();
					if (mNResult != null)
					{
						Boolean value = mNResult.run();
						if (value != null)
						{
							return value;
						}
						return false;
					}
				}
				return false;
			case 0:
			ComposerBarComponent.Companion companion2 = ComposerBarComponent.Companion;
			if (motionEvent.getAction() == 1)
			{
				MNResult<Boolean> mNResult2 = ((ComposerBarModel) composerBarComponent.getModel()).getOnInputFieldTouch();
				if (mNResult2 != null)
				{
					Boolean value2 = mNResult2.run();
					if (value2 != null)
					{
						return value2;
					}
					return false;
				}
			}
			return false;
		}
	}
}
