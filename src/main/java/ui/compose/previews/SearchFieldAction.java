/*
 * Runs one action on a SearchModel's text field state: variant 0 clears the text and returns Unit,
 * and any other variant returns the current text as a String. Both read getTextFieldState() when
 * invoked, so they act on whatever state the model holds at that moment.
 */
package ui.compose.previews;

import androidx.compose.foundation.text.input.TextFieldStateKt;

import com.syrino.android.ui.components.search.SearchModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SearchFieldAction implements Function0 {
    // 0 clears the search text, otherwise returns the current text.
    public final int variant;
    public final SearchModel model;

    public SearchFieldAction(SearchModel searchModel, int i) {
        this.variant = i;
        this.model = searchModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                TextFieldStateKt.clearText(this.model.getTextFieldState());
                return Unit.INSTANCE;
            default:
                return this.model.getTextFieldState().getText().toString();
        }
    }
}
