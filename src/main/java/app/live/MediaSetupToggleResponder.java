/*
 * Reacts to a checkbox by writing the inverse of its checked state into one media setup option,
 * picked by the index given at construction, and always returns true to the caller.
 */
package app.live;

import com.syrino.android.app.callbacks.MNResponder;
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel;
import com.syrino.android.ui.components.CheckBoxModel;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class MediaSetupToggleResponder implements MNResponder
{
    public final LiveBroadcastMediaSetupModel model;
    public final int index;

    @Override
    public final Object accept(Object object) {
        CheckBoxModel checkBox = (CheckBoxModel) object;
        // Index 0 sets camera mirroring, 1 sets blur background and any other value sets voice
        // isolation; for example, a checked box with index 1 turns blur off.
        switch (this.index) {
            case 0: {
                this.model.setCameraMirrored(!checkBox.isChecked());
                return Boolean.TRUE;
            }
            case 1: {
                this.model.setBlurBackground(!checkBox.isChecked());
                return Boolean.TRUE;
            }
        }
        this.model.setVoiceIsolation(!checkBox.isChecked());
        return Boolean.TRUE;
    }
}
