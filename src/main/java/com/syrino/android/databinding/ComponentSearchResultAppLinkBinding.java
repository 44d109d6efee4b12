// Written by hand the way view binding generates it from layout/component_search_result_app_link.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

/**
 * Binds the component_search_result_app_link layout: a LinearLayout root plus a body TextView and
 * a rightArrow ImageView, both required. Both inflate overloads end in bind, which performs the
 * lookups and builds the instance.
 */
public final class ComponentSearchResultAppLinkBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final ImageView rightArrow;

  private ComponentSearchResultAppLinkBinding(@NonNull LinearLayout rootView, @NonNull TextView body, @NonNull ImageView rightArrow) {
    this.rootView = rootView;
    this.body = body;
    this.rightArrow = rightArrow;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSearchResultAppLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSearchResultAppLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root itself. A true
    // attachToParent then adds it with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.component_search_result_app_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSearchResultAppLinkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup records its ID before searching. If body is missing, the break leaves id on body
    // and rightArrow is never searched; if only rightArrow is missing, the message names
    // rightArrow.
    missingId: {
      id = R.id.body;
      TextView body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      id = R.id.rightArrow;
      ImageView rightArrow = rootView.findViewById(id);
      if (rightArrow == null) {
        break missingId;
      }

      // The LinearLayout cast runs only once both children are found.
      return new ComponentSearchResultAppLinkBinding((LinearLayout) rootView, body, rightArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
