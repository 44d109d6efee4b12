// Written by hand the way view binding generates it from layout/component_dropdown.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

public final class ComponentDropdownBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dropdownContainer;

  private ComponentDropdownBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dropdownContainer) {
    this.rootView = rootView;
    this.dropdownContainer = dropdownContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentDropdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentDropdownBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.dropdownContainer;
      LinearLayout dropdownContainer = rootView.findViewById(id);
      if (dropdownContainer == null) {
        break missingId;
      }

      return new ComponentDropdownBinding((LinearLayout) rootView, dropdownContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
