// Written by hand the way view binding generates it from layout/component_search_initial_state_header.xml.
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
 * Binds the component_search_initial_state_header layout: a LinearLayout root with four required
 * views, two LinearLayout and ImageView lookups and two TextViews. Inflating and binding directly
 * both run bind, which looks the four up in a fixed order and throws on the first one absent, so
 * an instance always has every field set.
 */
public final class ComponentSearchInitialStateHeaderBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * headerContainer is found with findViewById, which checks the root first, so if the root itself
   * carries this ID the field refers to the root.
   */
  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final TextView descriptionText;

  private ComponentSearchInitialStateHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout headerContainer, @NonNull ImageView icon, @NonNull TextView mainText, @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.icon = icon;
    this.mainText = mainText;
    this.descriptionText = descriptionText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSearchInitialStateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSearchInitialStateHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_search_initial_state_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSearchInitialStateHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each search so that a break leaves it on the missing view. With
    // headerContainer and icon found but mainText absent, the message names mainText and
    // descriptionText is never searched.
    missingId: {
      id = R.id.headerContainer;
      LinearLayout headerContainer = rootView.findViewById(id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.icon;
      // The ImageView assignment adds a cast, so a view of another class with this ID throws
      // ClassCastException instead of breaking out.
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.mainText;
      TextView mainText = rootView.findViewById(id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      return new ComponentSearchInitialStateHeaderBinding((LinearLayout) rootView, headerContainer, icon, mainText, descriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
