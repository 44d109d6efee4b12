// Written by hand the way view binding generates it from layout/composer_component.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;
import com.syrino.android.features.content.composer.component.ComposerEditText;
import com.syrino.android.ui.views.CustomEditText;

/**
 * Binds composer_component: a LinearLayout root with three required children, all looked up once
 * in bind().
 */
public final class ComposerComponentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposerEditText contentEditText;

  @NonNull
  public final CustomEditText contentInputLimit;

  @NonNull
  public final ProgressBar linkSpinner;

  /**
   * Only bind() calls this, after every child was found, so no field is null.
   */
  private ComposerComponentBinding(@NonNull LinearLayout rootView, @NonNull ComposerEditText contentEditText,
      @NonNull CustomEditText contentInputLimit, @NonNull ProgressBar linkSpinner) {
    this.rootView = rootView;
    this.contentEditText = contentEditText;
    this.contentInputLimit = contentInputLimit;
    this.linkSpinner = linkSpinner;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComposerComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComposerComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so the parent only resolves layout parameters; the branch below attaches on
    // request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.composer_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposerComponentBinding bind(@NonNull View rootView) {
    // id always holds the ID of the latest lookup, so after a break it names the missing view.
    int id;
    // Lookups run in field order and the first missing view ends the block: if contentEditText is
    // found but contentInputLimit is not, id holds the contentInputLimit ID at the throw and
    // linkSpinner is never looked up.
    missingId: {
      id = R.id.contentEditText;
      ComposerEditText contentEditText = rootView.findViewById(id);
      if (contentEditText == null) {
        break missingId;
      }

      id = R.id.contentInputLimit;
      CustomEditText contentInputLimit = rootView.findViewById(id);
      if (contentInputLimit == null) {
        break missingId;
      }

      id = R.id.linkSpinner;
      ProgressBar linkSpinner = rootView.findViewById(id);
      if (linkSpinner == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ComposerComponentBinding((LinearLayout) rootView, contentEditText, contentInputLimit, linkSpinner);
    }
    // Turns the missing ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
