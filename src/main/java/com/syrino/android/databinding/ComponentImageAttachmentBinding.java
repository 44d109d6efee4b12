// Written by hand the way view binding generates it from layout/component_image_attachment.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.syrino.android.ui.views.AsyncImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

/**
 * Binds component_image_attachment: a ConstraintLayout root and one required AsyncImageView found
 * by the thumbnailView id.
 */
public final class ComponentImageAttachmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AsyncImageView thumbnailView;

  private ComponentImageAttachmentBinding(@NonNull ConstraintLayout rootView, @NonNull AsyncImageView thumbnailView) {
    this.rootView = rootView;
    this.thumbnailView = thumbnailView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentImageAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no LayoutParams from the root's XML layout_ attributes; the caller adds the
    // view and supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentImageAttachmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only for LayoutParams; attaching is left to addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.component_image_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentImageAttachmentBinding bind(@NonNull View rootView) {
    int id;
    // break skips the return, so control reaches the exception only when thumbnailView was not
    // found; findViewById searches the root and all its descendants.
    missingId: {
      id = R.id.thumbnailView;
      AsyncImageView thumbnailView = rootView.findViewById(id);
      if (thumbnailView == null) {
        break missingId;
      }

      // ClassCastException follows if the root is not a ConstraintLayout.
      return new ComponentImageAttachmentBinding((ConstraintLayout) rootView, thumbnailView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
