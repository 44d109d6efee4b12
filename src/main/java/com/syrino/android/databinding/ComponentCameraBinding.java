// Written by hand the way view binding generates it from layout/component_camera.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

/**
 * Exposes only the FrameLayout root of component_camera. bind looks up no children, so any inner
 * views must be found through getRoot.
 */
public final class ComponentCameraBinding {
  @NonNull
  private final FrameLayout rootView;

  private ComponentCameraBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent contributes only layout params. attachToParent true triggers addView on it, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.component_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCameraBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Fails with ClassCastException if the view passed in is not a FrameLayout; a null view is
    // rejected just above.
    return new ComponentCameraBinding((FrameLayout) rootView);
  }
}
