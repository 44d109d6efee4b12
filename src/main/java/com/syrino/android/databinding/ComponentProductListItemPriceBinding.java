// Written by hand the way view binding generates it from layout/component_product_list_item_price.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

/**
 * Binds the component_product_list_item_price layout: a LinearLayout root with four required
 * views, three TextViews and one plain View. Inflation and direct binding both end in bind, which
 * finds all four children in a fixed order and fails on the first one missing.
 */
public final class ComponentProductListItemPriceBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView leftPrice;

  /**
   * Typed as a plain View, so any widget with this ID satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView orTextview;

  @NonNull
  public final TextView rightPrice;

  private ComponentProductListItemPriceBinding(@NonNull LinearLayout rootView, @NonNull TextView leftPrice, @NonNull View line, @NonNull TextView orTextview, @NonNull TextView rightPrice) {
    this.rootView = rootView;
    this.leftPrice = leftPrice;
    this.line = line;
    this.orTextview = orTextview;
    this.rightPrice = rightPrice;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentProductListItemPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentProductListItemPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_product_list_item_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentProductListItemPriceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id on the first missing
    // view. If leftPrice and line are found but orTextview is not, the error names orTextview and
    // rightPrice is never looked up.
    missingId: {
      id = R.id.leftPrice;
      // findViewById also checks the root itself. The TextView assignment adds a cast, so a view
      // of another class with this ID throws ClassCastException instead of breaking out.
      TextView leftPrice = rootView.findViewById(id);
      if (leftPrice == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.orTextview;
      TextView orTextview = rootView.findViewById(id);
      if (orTextview == null) {
        break missingId;
      }

      id = R.id.rightPrice;
      TextView rightPrice = rootView.findViewById(id);
      if (rightPrice == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a missing child is reported
      // before a wrong root class.
      return new ComponentProductListItemPriceBinding((LinearLayout) rootView, leftPrice, line, orTextview, rightPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
