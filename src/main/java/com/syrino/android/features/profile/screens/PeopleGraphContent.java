/*
 * Composable body that shows the person's PeopleGraphComponent inside an AndroidView. It remembers
 * the component, created from the person on the first pass. It then remembers two
 * PeopleGraphViewCallback instances of kinds 0 and 1, each renewed when the component instance
 * changes. Kind 0 is passed as the AndroidView factory and kind 1 as its update block. The body
 * skips when Compose reports nothing to redo and emits trace events while tracing.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import com.syrino.android.data.models.Person;
import com.syrino.android.features.calnorex.components.PeopleGraphComponent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Hosts the person's people graph component as an Android view.
 */
public final class PeopleGraphContent implements Function2 {
    public final Person person;

    public PeopleGraphContent(Person person) {
        this.person = person;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1658382585, intValue, -1, "com.syrino.android.features" +
                        ".profile.screens.Profile.<anonymous>.<anonymous> (ProfileScreen.kt:594)");
            }
            composer.startReplaceGroup(1849155529);
            Object rememberedValue = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // The component is created only when the slot is empty. A later change to the person
            // field therefore does not rebuild it within the same slot.
            if (rememberedValue == companion.getEmpty()) {
                rememberedValue = PeopleGraphComponent.Companion.create(this.person);
                composer.updateRememberedValue(rememberedValue);
            }
            PeopleGraphComponent peopleGraphComponent = (PeopleGraphComponent) rememberedValue;
            composer.endReplaceGroup();
            composer.startReplaceGroup(1849161197);
            // changedInstance compares against the instance seen last time. If the component
            // differs or nothing is stored yet, a new callback is made so it never refers to an
            // older component.
            boolean changed = composer.changedInstance(peopleGraphComponent);
            Object rememberedValue2 = composer.rememberedValue();
            if (changed || rememberedValue2 == companion.getEmpty()) {
                rememberedValue2 = new PeopleGraphViewCallback(peopleGraphComponent,0);
                composer.updateRememberedValue(rememberedValue2);
            }
            Function1 function1 = (Function1) rememberedValue2;
            composer.endReplaceGroup();
            composer.startReplaceGroup(1849166770);
            boolean changed3 = composer.changedInstance(peopleGraphComponent);
            Object rememberedValue3 = composer.rememberedValue();
            if (changed3 || rememberedValue3 == companion.getEmpty()) {
                rememberedValue3 = new PeopleGraphViewCallback(peopleGraphComponent,1);
                composer.updateRememberedValue(rememberedValue3);
            }
            composer.endReplaceGroup();
            // The second argument is null and the final 2 tells AndroidView to use its own default
            // for that parameter.
            AndroidView_androidKt.AndroidView(function1, null, (Function1) rememberedValue3, composer, 0, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
