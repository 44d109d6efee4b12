// Written by hand the way view binding generates it from layout/component_space_link_attachment.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

/**
 * Wraps the root FrameLayout of the space link attachment layout and exposes no child views, so
 * bind only checks and casts the root.
 */
public final class ComponentSpaceLinkAttachmentBinding {
  @NonNull
  private final FrameLayout rootView;

  private ComponentSpaceLinkAttachmentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSpaceLinkAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSpaceLinkAttachmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent is used for layout params while attachToRoot stays false. addView below requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.component_space_link_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSpaceLinkAttachmentBinding bind(@NonNull View rootView) {
    // Runtime null check, because the annotation alone does not block a null argument. It throws a
    // NullPointerException named rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException if the root is not a FrameLayout.
    return new ComponentSpaceLinkAttachmentBinding((FrameLayout) rootView);
  }
}
