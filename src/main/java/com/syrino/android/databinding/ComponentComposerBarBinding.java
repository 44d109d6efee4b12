// Written by hand the way view binding generates it from layout/component_composer_bar.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import com.syrino.android.features.content.composer.component.ComposerEditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

/**
 * Binds a LinearLayout root to six required children: a RecyclerView, an attachment FrameLayout, a
 * LinearLayout, a ProgressBar, a ComposerEditText and an ImageView. The fields are references to
 * views inside the inflated hierarchy, so changes made through them show in what the root
 * displays.
 */
public final class ComponentComposerBarBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView suggestionsRecycler;

  @NonNull
  public final FrameLayout attachmentContainer;

  @NonNull
  public final LinearLayout videoControls;

  @NonNull
  public final ProgressBar uploadProgress;

  @NonNull
  public final ComposerEditText inputField;

  @NonNull
  public final ImageView attachButton;

  private ComponentComposerBarBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView suggestionsRecycler, @NonNull FrameLayout attachmentContainer, @NonNull LinearLayout videoControls, @NonNull ProgressBar uploadProgress, @NonNull ComposerEditText inputField, @NonNull ImageView attachButton) {
    this.rootView = rootView;
    this.suggestionsRecycler = suggestionsRecycler;
    this.attachmentContainer = attachmentContainer;
    this.videoControls = videoControls;
    this.uploadProgress = uploadProgress;
    this.inputField = inputField;
    this.attachButton = attachButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentComposerBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-built layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentComposerBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to build layout params; attaching is left to the next step, so root is
    // the inflated layout itself.
    View root = inflater.inflate(R.layout.component_composer_bar, parent, false);
    // attachToParent set to true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentComposerBarBinding bind(@NonNull View rootView) {
    // id is left unassigned until the first lookup, which Java allows because every break to the
    // failure code comes after an assignment.
    int id;
    missingId: {
      id = R.id.suggestionsRecycler;
      RecyclerView suggestionsRecycler = rootView.findViewById(id);
      if (suggestionsRecycler == null) {
        break missingId;
      }

      id = R.id.attachmentContainer;
      FrameLayout attachmentContainer = rootView.findViewById(id);
      if (attachmentContainer == null) {
        break missingId;
      }

      id = R.id.videoControls;
      LinearLayout videoControls = rootView.findViewById(id);
      if (videoControls == null) {
        break missingId;
      }

      id = R.id.uploadProgress;
      ProgressBar uploadProgress = rootView.findViewById(id);
      if (uploadProgress == null) {
        break missingId;
      }

      id = R.id.inputField;
      // The found view is cast to ComposerEditText; if the layout declares a different type under
      // this ID, a ClassCastException is thrown instead.
      ComposerEditText inputField = rootView.findViewById(id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.attachButton;
      ImageView attachButton = rootView.findViewById(id);
      if (attachButton == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast requires rootView to be a
      // LinearLayout.
      return new ComponentComposerBarBinding((LinearLayout) rootView, suggestionsRecycler, attachmentContainer, videoControls, uploadProgress, inputField, attachButton);
    }
    // With every view present except attachButton, for example, id equals R.id.attachButton and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
