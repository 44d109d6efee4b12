// Written by hand the way view binding generates it from layout/component_avatar_bar.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

/**
 * Binds the component_avatar_bar layout: its root FrameLayout plus the recycler and the two scroll
 * arrows. Both inflate overloads end in bind, which finds each child by id and fails with the
 * missing id's name if any is absent.
 */
public final class ComponentAvatarBarBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MNRecyclerView recycler;

  @NonNull
  public final ImageView scrollLeft;

  @NonNull
  public final ImageView scrollRight;

  private ComponentAvatarBarBinding(@NonNull FrameLayout rootView, @NonNull MNRecyclerView recycler,
      @NonNull ImageView scrollLeft, @NonNull ImageView scrollRight) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.scrollLeft = scrollLeft;
    this.scrollRight = scrollRight;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentAvatarBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentAvatarBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies only layout params here; addView below attaches, and throws when
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.component_avatar_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentAvatarBarBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the view that was missing,
    // so the message below names the first one absent in lookup order: recycler, then scroll_left,
    // then scroll_right.
    missingId: {
      id = R.id.recycler;
      // ViewBindings.findChildViewById searches the root's children and their descendants but not
      // the root itself.
      MNRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }
      id = R.id.scroll_left;
      ImageView scrollLeft = ViewBindings.findChildViewById(rootView, id);
      if (scrollLeft == null) {
        break missingId;
      }
      id = R.id.scroll_right;
      ImageView scrollRight = ViewBindings.findChildViewById(rootView, id);
      if (scrollRight == null) {
        break missingId;
      }
      return new ComponentAvatarBarBinding((FrameLayout) rootView, recycler, scrollLeft, scrollRight);
    }
    // getResourceName turns the int id into its full resource name; for example, if scroll_right
    // is the first absent view, the message names scroll_right.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
