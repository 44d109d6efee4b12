/*
 * Sends a click on the onboarding footer to the component's model. A kind fixed at construction
 * chooses the signal: 0 for back, 1 for the action button, and any other value for next.
 */
package app.onboarding2;

import android.view.View;

import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterComponent;

public final class FooterClickListener implements View.OnClickListener {
    public final int kind;
    public final InternalOnboardingFooterComponent component;

    public FooterClickListener(InternalOnboardingFooterComponent internalOnboardingFooterComponent, int kind) {
        this.kind = kind;
        this.component = internalOnboardingFooterComponent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The model is fetched from the component on every click, so whatever model the component
        // returns at that moment receives the signal.
        switch (this.kind) {
            case 0:
                this.component.getModel().signalBackClicked();
                return;
            case 1:
                this.component.getModel().signalActionButtonClicked();
                return;
            default:
                this.component.getModel().signalNextClicked();
                return;
        }
    }
}
