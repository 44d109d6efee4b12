// Written by hand the way view binding generates it from layout/component_edit.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;
import com.syrino.android.ui.views.CustomEditText;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;

/**
 * Binds a FrameLayout root to nine required descendants that make up an input field: a nested
 * FrameLayout and LinearLayout, five CustomTextViews, one CustomEditText and one IconView. All are
 * located by ID in bind, and missing any one of them makes bind throw.
 */
public final class ComponentEditBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fieldLayout;

  @NonNull
  public final LinearLayout floatLayout;

  @NonNull
  public final CustomTextView fieldTitleFloat;

  @NonNull
  public final CustomTextView fieldHint;

  @NonNull
  public final CustomEditText fieldInput;

  @NonNull
  public final IconView fieldIconRight;

  @NonNull
  public final CustomTextView fieldLeftMessage;

  @NonNull
  public final CustomTextView fieldRightMessage;

  @NonNull
  public final CustomTextView fieldInputLimit;

  /**
   * Called only from bind after all nine lookups succeed, so no field is ever null.
   */
  private ComponentEditBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fieldLayout,
      @NonNull LinearLayout floatLayout, @NonNull CustomTextView fieldTitleFloat,
      @NonNull CustomTextView fieldHint, @NonNull CustomEditText fieldInput,
      @NonNull IconView fieldIconRight, @NonNull CustomTextView fieldLeftMessage,
      @NonNull CustomTextView fieldRightMessage, @NonNull CustomTextView fieldInputLimit) {
    this.rootView = rootView;
    this.fieldLayout = fieldLayout;
    this.floatLayout = floatLayout;
    this.fieldTitleFloat = fieldTitleFloat;
    this.fieldHint = fieldHint;
    this.fieldInput = fieldInput;
    this.fieldIconRight = fieldIconRight;
    this.fieldLeftMessage = fieldLeftMessage;
    this.fieldRightMessage = fieldRightMessage;
    this.fieldInputLimit = fieldInputLimit;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-built layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent is passed only for layout params; false keeps root as the inflated layout rather than
    // the parent.
    View root = inflater.inflate(R.layout.component_edit, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentEditBinding bind(@NonNull View rootView) {
    // Here id starts at the first ID before the block; each later lookup reassigns it, so the
    // failure path names the view that was not found.
    int id = R.id.field_layout;
    missingId: {
      // ViewBindings.findChildViewById searches only rootView's children, not rootView itself, and
      // returns null if rootView is not a ViewGroup, so a root that itself carried field_layout
      // would still count as missing.
      FrameLayout fieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (fieldLayout == null) {
        break missingId;
      }
      id = R.id.float_layout;
      LinearLayout floatLayout = ViewBindings.findChildViewById(rootView, id);
      if (floatLayout == null) {
        break missingId;
      }
      id = R.id.field_title_float;
      CustomTextView fieldTitleFloat = ViewBindings.findChildViewById(rootView, id);
      if (fieldTitleFloat == null) {
        break missingId;
      }
      id = R.id.field_hint;
      CustomTextView fieldHint = ViewBindings.findChildViewById(rootView, id);
      if (fieldHint == null) {
        break missingId;
      }
      id = R.id.field_input;
      // Typed as CustomEditText; a view of another type under this ID throws ClassCastException
      // rather than taking the missing-ID path.
      CustomEditText fieldInput = ViewBindings.findChildViewById(rootView, id);
      if (fieldInput == null) {
        break missingId;
      }
      id = R.id.field_icon_right;
      IconView fieldIconRight = ViewBindings.findChildViewById(rootView, id);
      if (fieldIconRight == null) {
        break missingId;
      }
      id = R.id.field_left_message;
      CustomTextView fieldLeftMessage = ViewBindings.findChildViewById(rootView, id);
      if (fieldLeftMessage == null) {
        break missingId;
      }
      id = R.id.field_right_message;
      CustomTextView fieldRightMessage = ViewBindings.findChildViewById(rootView, id);
      if (fieldRightMessage == null) {
        break missingId;
      }
      id = R.id.field_input_limit;
      CustomTextView fieldInputLimit = ViewBindings.findChildViewById(rootView, id);
      if (fieldInputLimit == null) {
        break missingId;
      }
      // The cast requires rootView to be a FrameLayout.
      return new ComponentEditBinding((FrameLayout) rootView, fieldLayout, floatLayout,
          fieldTitleFloat, fieldHint, fieldInput, fieldIconRight, fieldLeftMessage,
          fieldRightMessage, fieldInputLimit);
    }
    // If field_input_limit is missing, for example, the eight earlier lookups succeed, id ends as
    // R.id.field_input_limit, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
