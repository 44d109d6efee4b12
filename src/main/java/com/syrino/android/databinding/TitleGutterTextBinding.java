// Written by hand the way view binding generates it from layout/title_gutter_text.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

/**
 * Wraps the root FrameLayout of title_gutter_text; no view in it has an ID, so only the root is
 * stored.
 */
public final class TitleGutterTextBinding {
  @NonNull
  private final FrameLayout rootView;

  private TitleGutterTextBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleGutterTextBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleGutterTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false returns the layout root instead of parent; a non-null parent still supplies the layout
    // params.
    View root = inflater.inflate(R.layout.title_gutter_text, parent, false);
    // parent must not be null if attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleGutterTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException when rootView is not a FrameLayout.
    return new TitleGutterTextBinding((FrameLayout) rootView);
  }
}
