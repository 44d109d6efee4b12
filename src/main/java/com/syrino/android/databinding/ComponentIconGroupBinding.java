// Written by hand the way view binding generates it from layout/component_icon_group.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

public final class ComponentIconGroupBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout iconGroup;

  private ComponentIconGroupBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout iconGroup) {
    this.rootView = rootView;
    this.iconGroup = iconGroup;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentIconGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentIconGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_icon_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentIconGroupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.iconGroup;
      LinearLayout iconGroup = rootView.findViewById(id);
      if (iconGroup == null) {
        break missingId;
      }

      return new ComponentIconGroupBinding((LinearLayout) rootView, iconGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
