// Written by hand the way view binding generates it from layout/component_comment_reply.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncShapeableImageView;
import com.syrino.android.ui.views.CustomTextView;

/**
 * Binds a LinearLayout root to an indentation view, an AsyncShapeableImageView and a
 * CustomTextView; the private constructor means only bind can create an instance.
 */
public final class ComponentCommentReplyBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so any view carrying this ID is accepted without a narrower cast.
   */
  @NonNull
  public final View indentation;

  @NonNull
  public final AsyncShapeableImageView replyAvatar;

  @NonNull
  public final CustomTextView replyText;

  private ComponentCommentReplyBinding(@NonNull LinearLayout rootView, @NonNull View indentation, @NonNull AsyncShapeableImageView replyAvatar, @NonNull CustomTextView replyText) {
    this.rootView = rootView;
    this.indentation = indentation;
    this.replyAvatar = replyAvatar;
    this.replyText = replyText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCommentReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-built layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCommentReplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent is passed for layout params only; false keeps root as the inflated layout rather than
    // the parent.
    View root = inflater.inflate(R.layout.component_comment_reply, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCommentReplyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run indentation, replyAvatar, replyText; the first null one ends the block with id
      // still set to that view's ID.
      id = R.id.indentation;
      View indentation = rootView.findViewById(id);
      if (indentation == null) {
        break missingId;
      }

      id = R.id.replyAvatar;
      AsyncShapeableImageView replyAvatar = rootView.findViewById(id);
      if (replyAvatar == null) {
        break missingId;
      }

      id = R.id.replyText;
      CustomTextView replyText = rootView.findViewById(id);
      if (replyText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or the cast throws ClassCastException.
      return new ComponentCommentReplyBinding((LinearLayout) rootView, indentation, replyAvatar, replyText);
    }
    // getResourceName converts the stored id into its full resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
