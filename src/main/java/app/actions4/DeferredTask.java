/*
 * Zero-argument function that runs one of three deferred jobs, picked by mode, and always returns
 * Unit. The two untyped fields are read according to that mode. Mode 0 treats them as a shared
 * AtomicInteger counter and a completion callback. Mode 1 treats them as a space scope and a
 * Compose state. Any other mode treats them as a Compose state and a promo card item.
 */
package app.actions4;

import androidx.compose.runtime.MutableState;

import app.callbacks2.CompletionCallback;
import app.ui.bindings3.PromoCardItem;
import app.ui.bindings3.SlotPosition;

import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.scope.MNSpaceScope;
import com.syrino.android.data.constants.SpacePrivacy;
import com.syrino.android.data.models.User;
import com.syrino.android.features.content.shared.PromoCardComponentKt;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public final class DeferredTask implements Function0
{
	public final Object first;
	public final int mode;
	public final Object second;

	public DeferredTask(Object object, Object object2, int n)
	{
		this.mode = n;
		this.first = object;
		this.second = object2;
	}

	@Override
	public final Object invoke()
	{
		Unit unit = Unit.INSTANCE;

		Object object = this.first;
		Object object2 = this.second;
		switch (this.mode)
		{
			case 0:
				User.Companion companion = User.Companion;
				// Countdown join: with the counter started at 3, the first two calls leave 2 and 1
				// and do nothing, and the third reaches 0 and fires the callback. A further call
				// gives -1, which is still at or below zero, so it fires the callback again.
				if (((AtomicInteger) object).decrementAndGet() <= 0)
				{
					Timber.Forest.d("All async operations completed.");
					MNCallback.safeInvoke((CompletionCallback) object2);
				}
				break;
			default:
			{
				// Turns off the loading state of the button at this card's slot.
				PromoCardItem item = (PromoCardItem) this.second;
				SlotPosition slotPosition = item.position;
				PromoCardComponentKt.setButtonLoading(
					(MutableState) object,
					slotPosition,
					false);
				break;
			}
			case 1:
			{
				MNSpaceScope mNSpaceScope = (MNSpaceScope) object;

				// A user who is not a member of a non-public space gets the about view instead of
				// entering the space. Members, and anyone when the space is public, open it
				// directly.
				if (!mNSpaceScope.getUser().isFlexSpaceMember(mNSpaceScope.getSpace().getId()) &&
					mNSpaceScope.getSpace().getPrivacy() != SpacePrivacy.PUBLIC)
				{
					PromoCardComponentKt.showSpaceAbout2(mNSpaceScope, (MutableState) object2, new PromoCardItem(), false);
				}
				else
				{
					PromoCardComponentKt.openSpace(
						(MutableState) object2,
						mNSpaceScope,
						new PromoCardItem());
				}
			}
			break;
		}

		return unit;
	}
}
