/*
 * Returns a zero-argument callback whose branch is fixed by the variant given at construction.
 * Variant 0 opens a video dialog for the video in the triggered data. Any other variant builds an
 * on-screen automation dialog from that same data and shows it. Both branches return Unit.
 */
package app.automation.dialogs;

import com.syrino.android.data.models.VideoSource;
import com.syrino.android.features.automations.data.AutomationDialogTriggeredData;
import com.syrino.android.features.automations.dialogs.AutomationOnScreenDialog;
import com.syrino.android.features.media.video.screens.VideoDialog;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AutomationDialogAction implements Function0 {
    public final int variant;
    /**
     * Only read inside invoke, so the data must already hold a video for variant 0 when the
     * callback runs.
     */
    public final AutomationDialogTriggeredData data;

    public AutomationDialogAction(AutomationDialogTriggeredData automationDialogTriggeredData, int variant) {
        this.variant = variant;
        this.data = automationDialogTriggeredData;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Plays the video attached to the triggered automation.
                VideoDialog.openVideo(VideoSource.Companion.createFromHeader(this.data.getVideo()), new ArrayList<>());
                return Unit.INSTANCE;
            // Every value other than 0, negative ones included, ends up here.
            default:
                AutomationOnScreenDialog.Companion.createForTrigger(this.data).show();
                return Unit.INSTANCE;
        }
    }
}
