// Written by hand the way view binding generates it from layout/component_comment.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

/**
 * Wraps a LinearLayout root and nine child views looked up by ID; instances come only from bind
 * through the private constructor, so every public field refers to a view found in the hierarchy
 * and is never null.
 */
public final class ComponentCommentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View leftBar;

  @NonNull
  public final ImageView commentAvatar;

  @NonNull
  public final TextView commentAuthor;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final TextView commentDate;

  @NonNull
  public final TextView commentReactions;

  @NonNull
  public final TextView commentReact;

  @NonNull
  public final TextView commentReplyCount;

  @NonNull
  public final ImageView commentImage;

  private ComponentCommentBinding(@NonNull LinearLayout rootView, @NonNull View leftBar,
      @NonNull ImageView commentAvatar, @NonNull TextView commentAuthor, @NonNull TextView commentText,
      @NonNull TextView commentDate, @NonNull TextView commentReactions, @NonNull TextView commentReact,
      @NonNull TextView commentReplyCount, @NonNull ImageView commentImage) {
    this.rootView = rootView;
    this.leftBar = leftBar;
    this.commentAvatar = commentAvatar;
    this.commentAuthor = commentAuthor;
    this.commentText = commentText;
    this.commentDate = commentDate;
    this.commentReactions = commentReactions;
    this.commentReact = commentReact;
    this.commentReplyCount = commentReplyCount;
    this.commentImage = commentImage;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing supplies layout params for the root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent is given only so layout params can be built; attaching is done separately below, so
    // root is always the inflated layout.
    View root = inflater.inflate(R.layout.component_comment, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCommentBinding bind(@NonNull View rootView) {
    // Each lookup first stores its ID in id, so when a break leaves the labelled block, id still
    // holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.leftBar;
      // findViewById also matches rootView itself, and the lookups run in this fixed order, so
      // only the first missing view is reported; with commentDate and commentImage both absent,
      // the message names commentDate.
      View leftBar = rootView.findViewById(id);
      if (leftBar == null) {
        break missingId;
      }
      id = R.id.commentAvatar;
      ImageView commentAvatar = rootView.findViewById(id);
      if (commentAvatar == null) {
        break missingId;
      }
      id = R.id.commentAuthor;
      TextView commentAuthor = rootView.findViewById(id);
      if (commentAuthor == null) {
        break missingId;
      }
      id = R.id.commentText;
      TextView commentText = rootView.findViewById(id);
      if (commentText == null) {
        break missingId;
      }
      id = R.id.commentDate;
      TextView commentDate = rootView.findViewById(id);
      if (commentDate == null) {
        break missingId;
      }
      id = R.id.commentReactions;
      TextView commentReactions = rootView.findViewById(id);
      if (commentReactions == null) {
        break missingId;
      }
      id = R.id.commentReact;
      TextView commentReact = rootView.findViewById(id);
      if (commentReact == null) {
        break missingId;
      }
      id = R.id.commentReplyCount;
      TextView commentReplyCount = rootView.findViewById(id);
      if (commentReplyCount == null) {
        break missingId;
      }
      id = R.id.commentImage;
      ImageView commentImage = rootView.findViewById(id);
      if (commentImage == null) {
        break missingId;
      }
      // The cast assumes rootView is a LinearLayout and throws ClassCastException otherwise.
      return new ComponentCommentBinding((LinearLayout) rootView, leftBar, commentAvatar, commentAuthor,
          commentText, commentDate, commentReactions, commentReact, commentReplyCount, commentImage);
    }
    // Reached only after a break; getResourceName turns the numeric ID into its package:type/entry
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
