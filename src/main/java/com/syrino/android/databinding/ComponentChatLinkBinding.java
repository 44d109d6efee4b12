// Written by hand the way view binding generates it from layout/component_chat_link.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

public final class ComponentChatLinkBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomTextView messageLink;

  private ComponentChatLinkBinding(@NonNull FrameLayout rootView, @NonNull CustomTextView messageLink) {
    this.rootView = rootView;
    this.messageLink = messageLink;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentChatLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentChatLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_chat_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentChatLinkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.messageLink;
      CustomTextView messageLink = rootView.findViewById(id);
      if (messageLink == null) {
        break missingId;
      }

      return new ComponentChatLinkBinding((FrameLayout) rootView, messageLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
