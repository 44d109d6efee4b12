// Written by hand the way view binding generates it from layout/component_membership_status_at_a_glance.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

/**
 * Holds the FrameLayout root of component_membership_status_at_a_glance and nothing else; getRoot
 * returns that same instance on every call.
 */
public final class ComponentMembershipStatusAtAGlanceBinding {
  @NonNull
  private final FrameLayout rootView;

  private ComponentMembershipStatusAtAGlanceBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentMembershipStatusAtAGlanceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root has no parent-derived layout params until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentMembershipStatusAtAGlanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached and adding afterwards keeps root pointing at the inflated view; with
    // attachToRoot true, inflate would return the parent.
    View root = inflater.inflate(R.layout.component_membership_status_at_a_glance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentMembershipStatusAtAGlanceBinding bind(@NonNull View rootView) {
    // Without this check a null would pass the cast and produce a binding whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ComponentMembershipStatusAtAGlanceBinding((FrameLayout) rootView);
  }
}
