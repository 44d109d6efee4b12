// Written by hand the way view binding generates it from layout/component_search_result_simple_post.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.AvatarView;
import com.syrino.android.ui.views.BadgeView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

/**
 * Holds typed references to the views of the simple-post search-result layout. Instances come only
 * from bind after all eight child lookups succeed, so no public field is null.
 */
public final class ComponentSearchResultSimplePostBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BadgeView resultTypeBadge;

  @NonNull
  public final BadgeView spaceNameBadge;

  @NonNull
  public final TextView description;

  @NonNull
  public final AvatarView attributionAvatar;

  @NonNull
  public final TextView supportText;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView postQuestionIcon;

  @NonNull
  public final AsyncImageView postImage;

  /**
   * Private, so every instance passes through the checks in bind first.
   */
  private ComponentSearchResultSimplePostBinding(@NonNull LinearLayout rootView, @NonNull BadgeView resultTypeBadge, @NonNull BadgeView spaceNameBadge, @NonNull TextView description, @NonNull AvatarView attributionAvatar, @NonNull TextView supportText, @NonNull ImageView playButton, @NonNull ImageView postQuestionIcon, @NonNull AsyncImageView postImage) {
    this.rootView = rootView;
    this.resultTypeBadge = resultTypeBadge;
    this.spaceNameBadge = spaceNameBadge;
    this.description = description;
    this.attributionAvatar = attributionAvatar;
    this.supportText = supportText;
    this.playButton = playButton;
    this.postQuestionIcon = postQuestionIcon;
    this.postImage = postImage;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSearchResultSimplePostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSearchResultSimplePostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to build layout params here. Attaching is done by addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.component_search_result_simple_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSearchResultSimplePostBinding bind(@NonNull View rootView) {
    int id;
    // Before each search, id is set to the ID being looked up, and a null result breaks out of the
    // block. The ID left in id is therefore the first one not found, in field order.
    missingId: {
      id = R.id.resultTypeBadge;
      // findViewById looks through rootView and its descendants and returns null when the ID is
      // absent.
      BadgeView resultTypeBadge = rootView.findViewById(id);
      if (resultTypeBadge == null) {
        break missingId;
      }

      id = R.id.spaceNameBadge;
      BadgeView spaceNameBadge = rootView.findViewById(id);
      if (spaceNameBadge == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.attributionAvatar;
      AvatarView attributionAvatar = rootView.findViewById(id);
      if (attributionAvatar == null) {
        break missingId;
      }

      id = R.id.supportText;
      TextView supportText = rootView.findViewById(id);
      if (supportText == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = rootView.findViewById(id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.postQuestionIcon;
      ImageView postQuestionIcon = rootView.findViewById(id);
      if (postQuestionIcon == null) {
        break missingId;
      }

      id = R.id.postImage;
      AsyncImageView postImage = rootView.findViewById(id);
      if (postImage == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The cast requires the layout root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new ComponentSearchResultSimplePostBinding((LinearLayout) rootView, resultTypeBadge, spaceNameBadge, description, attributionAvatar, supportText, playButton, postQuestionIcon, postImage);
    }
    // Example: if resultTypeBadge and playButton were both absent, only resultTypeBadge is
    // reported, because it is searched first. The message ends with a resource name of the form
    // package:id/resultTypeBadge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
