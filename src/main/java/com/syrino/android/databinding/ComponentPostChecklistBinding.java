// Written by hand the way view binding generates it from layout/component_post_checklist.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

/**
 * Gives typed access to the FrameLayout root of component_post_checklist and nothing more, since
 * it binds no child views; every creation path ends in bind.
 */
public final class ComponentPostChecklistBinding {
  @NonNull
  private final FrameLayout rootView;

  private ComponentPostChecklistBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPostChecklistBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to produce layout params,
    // and the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPostChecklistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_post_checklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPostChecklistBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other class fails this cast with ClassCastException, for example one inflated
    // from a layout whose root is not a FrameLayout.
    return new ComponentPostChecklistBinding((FrameLayout) rootView);
  }
}
