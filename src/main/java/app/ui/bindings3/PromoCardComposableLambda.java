/*
 * Compose restart lambda that redraws one promo card composable with the captured space scope when
 * the runtime calls it with a Composer and an int. Mode 0 redraws PromoCardComponent, and any
 * other mode redraws createMembershipOrPriceTile.
 */
package app.ui.bindings3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.scope.MNSpaceScope;
import com.syrino.android.features.content.shared.PromoCardComponentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PromoCardComposableLambda implements Function2
{
	public final int changedFlags;
	public final MNSpaceScope scope;
	public final int mode;

	public PromoCardComposableLambda(MNSpaceScope scope, int i, int i2)
	{
		this.mode = i2;
		this.scope = scope;
		this.changedFlags = i;
	}

	@Override
	public final Object invoke(Object obj, Object obj2)
	{
		// The int argument is unboxed but not used. The flags passed on come from changedFlags
		// instead.
		Composer composer = (Composer) obj;
		((Integer) obj2).intValue();
		float f = PromoCardComponentKt.notMemberCardHeight;
		switch (this.mode)
		{
			default:
				// Sets the lowest bit of the stored flags and passes the result through
				// updateChangedFlags before the call. For example, with changedFlags at 6, the
				// value passed to updateChangedFlags is 7.
				PromoCardComponentKt.createMembershipOrPriceTile(this.scope, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
				return Unit.INSTANCE;
			case 0:
			PromoCardComponentKt.PromoCardComponent(this.scope, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
			return Unit.INSTANCE;
		}
	}
}
