/*
 * Routes a loaded result to one of the Person handlers, chosen by mode, along with the person and
 * the dispatch callback captured at construction. The incoming object is cast to the type that
 * handler expects, so the caller must pair each mode with the matching result type.
 */
package app.actions4;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.data.json.ListData;
import com.syrino.android.data.models.Person;
import com.syrino.android.features.gamification.data.GamificationSummaryData;

import settings.callbacks.DispatchAction;

import java.io.Serializable;

@SuppressWarnings("CodeBlock2Expr")
public final class PersonDataConsumer implements MNConsumer, Serializable
{
	public final DispatchAction callback;
	public final Person person;
	public final int mode;

	public PersonDataConsumer(Person person, DispatchAction dispatchAction, int n)
	{
		this.mode = n;
		this.person = person;
		this.callback = dispatchAction;
	}

	@Override
	public final void acceptThrows(Object object)
	{
		Person person = this.person;
		DispatchAction dispatchAction = this.callback;
		// Modes 3 and 5 take GamificationSummaryData, while modes 0, 1, 2, 4 and any other value
		// take ListData. Passing a ListData to mode 3, for example, throws a ClassCastException
		// before any handler runs.
		switch (this.mode)
		{
			case 0:
				Person.applyListData(person, dispatchAction, (ListData) object);
				break;
			case 1:
				Person.storeListData(person, dispatchAction, (ListData) object);
				break;
			case 2:
				Person.appendListData(person, dispatchAction, (ListData) object);
				break;
			case 3:
				Person.applyGamificationSummary(person, dispatchAction, (GamificationSummaryData) object);
				break;
			case 4:
				Person.updateListData(person, dispatchAction, (ListData) object);
				break;
			case 5:
				Person.storeGamificationSummary(person, dispatchAction, (GamificationSummaryData) object);
				break;
			default:
				Person.replaceListData(person, dispatchAction, (ListData) object);
		}
	}
}
