/*
 * One click handler for a SettingsEditComponent, its action chosen by kind: kind 0 toggles the
 * camera, kind 1 asks the component's model to save and hands it a callback bound to the same
 * component, and any other kind closes the camera.
 */
package settings;

import android.view.View;

import com.syrino.android.features.settings.components.SettingsEditComponent;
import com.syrino.android.features.settings.components.SettingsEditModel;

import kotlin.reflect.KProperty;

public final class SettingsEditClickListener implements View.OnClickListener {
    public final int kind;
    public final SettingsEditComponent component;

    public SettingsEditClickListener(SettingsEditComponent component, int kind) {
        this.kind = kind;
        this.component = component;
    }

    @Override
    public final void onClick(View v) {
        SettingsEditComponent component = this.component;
        switch (kind) {
            case 0:
                // The isCameraOpen field alone decides the toggle, so it must match the real
                // camera state for a click to close an open camera rather than reopen it.
                if (component.isCameraOpen) {
                    component.closeCamera(false);
                    return;
                } else {
                    component.openCamera();
                    return;
                }
            case 1: {
                // The model is cast to SettingsEditModel, so the component must hold that model
                // type or the click throws ClassCastException.
                KProperty[] delegatedProperties = SettingsEditComponent.delegatedProperties;
                ((SettingsEditModel) component.getModel()).signalEditSave(new SettingsEditCallback(component, 1));
                return;
            }
            default: {
                KProperty[] delegatedProperties = SettingsEditComponent.delegatedProperties;
                // Closes with the same false argument as the toggle in kind 0, so both paths close
                // the camera the same way.
                component.closeCamera(false);
                return;
            }
        }
    }
}
