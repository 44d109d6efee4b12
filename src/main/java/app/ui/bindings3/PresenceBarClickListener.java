/*
 * Click listener for one entry of a presence bar adapter. It passes the owning component and the
 * captured item to a listener stored on that component. Mode 0 uses the avatar listener, and any
 * other mode uses the item listener.
 */
package app.ui.bindings3;

import android.view.View;

import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.features.content.shared.LegacyAvatarBarModel;
import com.syrino.android.features.content.shared.LegacyPresenceBarComponent;

public final class PresenceBarClickListener implements View.OnClickListener
{
	public final LegacyPresenceBarComponent.PresenceBarAdapter adapter;
	public final LegacyAvatarBarModel.Item item;
	public final int mode;

	public PresenceBarClickListener(LegacyPresenceBarComponent.PresenceBarAdapter presenceBarAdapter, LegacyAvatarBarModel.Item item, int n)
	{
		this.mode = n;
		this.adapter = presenceBarAdapter;
		this.item = item;
	}

	@Override
	public final void onClick(View view)
	{
		LegacyPresenceBarComponent.PresenceBarAdapter adapter = this.adapter;
		LegacyAvatarBarModel.Item item = this.item;
		switch (this.mode)
		{
			default:
			// The component and its listener are looked up at click time, so a listener assigned
			// after this object is built is still used. When the listener is null, the click does
			// nothing.
			LegacyPresenceBarComponent legacyPresenceBarComponent = adapter.component;
			MNBiConsumer mNBiConsumer = legacyPresenceBarComponent.itemClickListener;
			if (mNBiConsumer != null)
			{
				mNBiConsumer.accept(legacyPresenceBarComponent, item);
			}
			break;
			case 0:
				LegacyPresenceBarComponent legacyPresenceBarComponent2 = adapter.component;
				MNBiConsumer mNBiConsumer2 = legacyPresenceBarComponent2.avatarClickListener;
				if (mNBiConsumer2 != null)
				{
					mNBiConsumer2.accept(legacyPresenceBarComponent2, item);
				}
		}
	}
}
