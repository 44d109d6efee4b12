// Written by hand the way view binding generates it from layout/component_button.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;
import com.syrino.android.ui.views.ButtonView;

/**
 * Wraps the component_button layout, whose FrameLayout root holds one ButtonView exposed as
 * button. bind is the only way to construct it.
 */
public final class ComponentButtonBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ButtonView button;

  private ComponentButtonBinding(@NonNull FrameLayout rootView, @NonNull ButtonView button) {
    this.rootView = rootView;
    this.button = button;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A parent, when given, only shapes the root's layout params here. Attaching is a separate
    // addView step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.component_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentButtonBinding bind(@NonNull View rootView) {
    // The explicit null check makes a null root fail with the message rootView instead of failing
    // inside findViewById.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    ButtonView button = rootView.findViewById(R.id.button);
    if (button == null) {
      // The message ends with the resource name of R.id.button, resolved through the root's
      // Resources.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.button)));
    }
    return new ComponentButtonBinding((FrameLayout) rootView, button);
  }
}
