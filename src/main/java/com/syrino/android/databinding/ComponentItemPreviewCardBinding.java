// Written by hand the way view binding generates it from layout/component_item_preview_card.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.CustomTextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

/**
 * Binds the LinearLayout root of component_item_preview_card and three required children, an
 * AsyncImageView and two CustomTextViews, which bind finds by id.
 */
public final class ComponentItemPreviewCardBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView previewImage;

  @NonNull
  public final CustomTextView titleTextview;

  @NonNull
  public final CustomTextView contentTextview;

  private ComponentItemPreviewCardBinding(@NonNull LinearLayout rootView, @NonNull AsyncImageView previewImage, @NonNull CustomTextView titleTextview, @NonNull CustomTextView contentTextview) {
    this.rootView = rootView;
    this.previewImage = previewImage;
    this.titleTextview = titleTextview;
    this.contentTextview = contentTextview;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentItemPreviewCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentItemPreviewCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the inflated root rather than the parent;
    // attaching is done by hand on the next lines.
    View root = inflater.inflate(R.layout.component_item_preview_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentItemPreviewCardBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; it is set before each lookup, so when a lookup fails it still
    // names that child for the error message.
    int id;
    missingId: {
      id = R.id.previewImage;
      // findViewById checks rootView itself and its descendants, and the generic result is cast to
      // AsyncImageView on assignment, so a view of another type under this id throws
      // ClassCastException.
      AsyncImageView previewImage = rootView.findViewById(id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.titleTextview;
      CustomTextView titleTextview = rootView.findViewById(id);
      if (titleTextview == null) {
        break missingId;
      }

      id = R.id.contentTextview;
      CustomTextView contentTextview = rootView.findViewById(id);
      if (contentTextview == null) {
        break missingId;
      }

      return new ComponentItemPreviewCardBinding((LinearLayout) rootView, previewImage, titleTextview, contentTextview);
    }
    // Reached only when a lookup returned null; for example, a missing titleTextview leaves id at
    // R.id.titleTextview, and getResourceName turns it into a full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
