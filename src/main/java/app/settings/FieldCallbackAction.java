/*
 * Zero-argument callback that passes the stored custom field to the stored function and returns
 * Unit.
 */
package app.settings;

import com.syrino.android.features.customfields.models.CustomField;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class FieldCallbackAction implements Function0
{
    public final Function1<CustomField, Unit> function;
    public final CustomField field;
    public final int index;

    @Override
    public final Object invoke() {
        // Every index makes the same call, including the index 1 used by the icon button, so the
        // index does not change the result.
        switch (this.index) {
            case 0: {
                this.function.invoke(this.field);
                return Unit.INSTANCE;
            }
            case 1: {
                this.function.invoke(this.field);
                return Unit.INSTANCE;
            }
        }
        this.function.invoke(this.field);
        return Unit.INSTANCE;
    }
}
