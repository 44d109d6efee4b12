/*
 * Click handler for the icons of a link component. It looks up the icon's consumer on the
 * component's model and hands that model to it. The model and its listeners are read on each
 * click, so listeners replaced after binding are the ones that run.
 */
package app.ui.bindings;

import android.view.View;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.ui.components.LinkComponent;

import kotlin.reflect.KProperty;

public final class LinkIconClickListener implements View.OnClickListener {
    public final LinkComponent component;
    // 0 handles the left icon, anything else the right icon.
    public final int kind;

    public LinkIconClickListener(LinkComponent linkComponent, int i) {
        this.kind = i;
        this.component = linkComponent;
    }

    @Override
    public final void onClick(View view) {
        LinkComponent linkComponent = this.component;
        switch (this.kind) {
            case 0: {
                KProperty[] properties = LinkComponent.delegatedProperties;
                // If no left icon listener is set, the click is ignored. Note that the consumer
                // receives the model, not the component.
                MNConsumer leftIconClickListener = linkComponent.getModel().getLeftIconClickListener();
                if (leftIconClickListener != null) {
                    leftIconClickListener.accept(linkComponent.getModel());
                }
                return;
            }
            default: {
                KProperty[] properties = LinkComponent.delegatedProperties;
                // The right icon is handled the same way as the left icon, using its own listener
                // from the model.
                MNConsumer rightIconClickListener = linkComponent.getModel().getRightIconClickListener();
                if (rightIconClickListener != null) {
                    rightIconClickListener.accept(linkComponent.getModel());
                }
                return;
            }
        }
    }
}
