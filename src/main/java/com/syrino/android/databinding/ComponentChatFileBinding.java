// Written by hand the way view binding generates it from layout/component_chat_file.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;
import com.syrino.android.features.chat.component.detail.message.ChatFilePromptView;

/**
 * Binds the component_chat_file layout: a FrameLayout root and the ChatFilePromptView found under
 * R.id.filePrompt, exposed as filePrompt.
 */
public final class ComponentChatFileBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ChatFilePromptView filePrompt;

  private ComponentChatFileBinding(@NonNull FrameLayout rootView, @NonNull ChatFilePromptView filePrompt) {
    this.rootView = rootView;
    this.filePrompt = filePrompt;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentChatFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentChatFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, then attaches through addView only when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.component_chat_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentChatFileBinding bind(@NonNull View rootView) {
    // A null rootView makes this call throw NullPointerException before any message is built.
    ChatFilePromptView filePrompt = rootView.findViewById(R.id.filePrompt);
    if (filePrompt == null) {
      // Unlike the other missing-view messages, this one is a fixed string naming filePrompt, not
      // a name resolved from Resources.
      throw new NullPointerException("Missing required view with ID: filePrompt");
    }
    // The root must be a FrameLayout, or the cast throws ClassCastException.
    return new ComponentChatFileBinding((FrameLayout) rootView, filePrompt);
  }
}
