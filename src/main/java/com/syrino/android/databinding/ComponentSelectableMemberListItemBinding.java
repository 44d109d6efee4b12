// Written by hand the way view binding generates it from layout/component_selectable_member_list_item.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

/**
 * Wraps the root FrameLayout of the selectable member list item layout. It exposes no child views,
 * so bind has nothing to look up beyond the root.
 */
public final class ComponentSelectableMemberListItemBinding {
  @NonNull
  private final FrameLayout rootView;

  private ComponentSelectableMemberListItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSelectableMemberListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSelectableMemberListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent lends layout params without being attached by the inflater. When attachToParent is
    // true, addView is called on parent, so parent must then be non-null.
    View root = inflater.inflate(R.layout.component_selectable_member_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSelectableMemberListItemBinding bind(@NonNull View rootView) {
    // Checks for null explicitly, because the @NonNull annotation is not checked at runtime. The
    // thrown message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException if the given view is not a FrameLayout.
    return new ComponentSelectableMemberListItemBinding((FrameLayout) rootView);
  }
}
