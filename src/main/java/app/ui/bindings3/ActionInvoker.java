/*
 * Fires a promo card item's own click handler, passing the item itself as the argument, and
 * returns Unit. Mode 1 uses the holder's first item, while mode 0 and any other mode use the
 * second item.
 */
package app.ui.bindings3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionInvoker implements Function0
{
	public final ActionHolder owner;
	public final int mode;

	public ActionInvoker(ActionHolder actionHolder, int n)
	{
		this.mode = n;
		this.owner = actionHolder;
	}

	@Override
	public final Object invoke()
	{
		switch (this.mode)
		{
			default:
				PromoCardItem item = this.owner.second;
				item.onClick.invoke(item);
				break;
			case 0:
				PromoCardItem item2 = this.owner.second;
				item2.onClick.invoke(item2);
				break;
			case 1:
				PromoCardItem item3 = this.owner.first;
				item3.onClick.invoke(item3);
		}

		return Unit.INSTANCE;
	}
}
