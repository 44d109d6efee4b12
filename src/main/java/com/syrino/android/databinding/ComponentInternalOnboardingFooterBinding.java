// Written by hand the way view binding generates it from layout/component_internal_onboarding_footer.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

/**
 * Binds component_internal_onboarding_footer: a LinearLayout root plus a FrameLayout and a Button,
 * found by the actionButtonLayout and actionButton ids and both required by bind.
 */
public final class ComponentInternalOnboardingFooterBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null once constructed, since bind only builds the binding after finding both views.
   */
  @NonNull
  public final FrameLayout actionButtonLayout;

  @NonNull
  public final Button actionButton;

  private ComponentInternalOnboardingFooterBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout actionButtonLayout, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.actionButtonLayout = actionButtonLayout;
    this.actionButton = actionButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentInternalOnboardingFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root stays detached and its XML layout_ attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentInternalOnboardingFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only shapes LayoutParams; addView below attaches, failing if attachToParent is true
    // with a null parent.
    View root = inflater.inflate(R.layout.component_internal_onboarding_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentInternalOnboardingFooterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each lookup first sets id, so a break leaves it on the first view not found; e.g.
      // actionButtonLayout found but actionButton absent makes the message name the resource name
      // of R.id.actionButton.
      id = R.id.actionButtonLayout;
      FrameLayout actionButtonLayout = rootView.findViewById(id);
      if (actionButtonLayout == null) {
        break missingId;
      }

      id = R.id.actionButton;
      Button actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException instead of the
      // missing-id message.
      return new ComponentInternalOnboardingFooterBinding((LinearLayout) rootView, actionButtonLayout, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
