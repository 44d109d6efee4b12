// Written by hand the way view binding generates it from layout/component_chat_thumbnail.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

public final class ComponentChatThumbnailBinding {
  @NonNull
  private final FrameLayout rootView;

  /** The included image attachment preview. */
  @NonNull
  public final ComponentImageAttachmentBinding attachmentPreviewLayout;

  private ComponentChatThumbnailBinding(@NonNull FrameLayout rootView,
      @NonNull ComponentImageAttachmentBinding attachmentPreviewLayout) {
    this.rootView = rootView;
    this.attachmentPreviewLayout = attachmentPreviewLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentChatThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentChatThumbnailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_chat_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentChatThumbnailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.attachmentPreviewLayout;
      View attachmentPreviewLayout = rootView.findViewById(id);
      if (attachmentPreviewLayout == null) {
        break missingId;
      }
      ComponentImageAttachmentBinding binding_attachmentPreviewLayout = ComponentImageAttachmentBinding.bind(attachmentPreviewLayout);

      return new ComponentChatThumbnailBinding((FrameLayout) rootView, binding_attachmentPreviewLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
