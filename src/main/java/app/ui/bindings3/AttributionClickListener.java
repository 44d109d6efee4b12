/*
 * Click listener for parts of an attribution component, selected by mode. Mode 0 signals a
 * subtitle click, mode 1 handles the avatar and title, and any other mode signals the more-menu
 * button.
 */
package app.ui.bindings3;

import android.view.View;

import com.syrino.android.features.content.shared.AttributionComponent;

public final class AttributionClickListener implements View.OnClickListener
{
	public final AttributionComponent component;
	public final int mode;

	public AttributionClickListener(AttributionComponent attributionComponent, int n)
	{
		this.mode = n;
		this.component = attributionComponent;
	}

	@Override
	public final void onClick(View view)
	{
		switch (this.mode)
		{
			default:
				this.component.attributionModel.signalMoreMenuButtonClick();
				break;
			case 0:
				AttributionComponent attributionComponent = this.component;
				attributionComponent.attributionModel.signalSubtitleClick();
				break;
			case 1:
			AttributionComponent attributionComponent2 = this.component;
			// A dedicated avatar-and-title listener takes priority. Without one, the component's
			// general click listener is invoked with false.
			if (attributionComponent2.attributionModel.hasAvatarAndTitleClickListener())
			{
				attributionComponent2.attributionModel.signalAvatarAndTitleClick();
			}
			else
			{
				attributionComponent2.invokeClickListener(false);
			}
		}
	}
}
