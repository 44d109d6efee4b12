/*
 * Button click listener for a legacy promo card. Mode 0 signals a left-button click to the card's
 * model, and any other mode signals a right-button click.
 */
package app.ui.bindings3;

import android.view.View;

import com.syrino.android.features.content.shared.LegacyPromoCardComponent;
import com.syrino.android.features.content.shared.LegacyPromoCardModel;
import com.syrino.android.ui.components.todo.base.BaseComponent;

import kotlin.reflect.KProperty;

public final class PromoCardClickListener implements View.OnClickListener
{
	public final LegacyPromoCardComponent component;
	public final int mode;

	public PromoCardClickListener(LegacyPromoCardComponent legacyPromoCardComponent, int n)
	{
		this.mode = n;
		this.component = legacyPromoCardComponent;
	}

	@Override
	public final void onClick(View view)
	{
		BaseComponent baseComponent = this.component;
		switch (this.mode)
		{
			default:
				// The model is fetched at click time and cast to LegacyPromoCardModel, so the
				// component must hold a model of that type when the click happens, or the cast
				// throws.
				KProperty[] kPropertyArray = LegacyPromoCardComponent.delegatedProperties;
				((LegacyPromoCardModel)baseComponent.getModel()).signalRightButtonClick();
				break;
			case 0:
			KProperty[] kPropertyArray2 = LegacyPromoCardComponent.delegatedProperties;
			((LegacyPromoCardModel)baseComponent.getModel()).signalLeftButtonClick();
		}
	}
}
