/*
 * Builds one callable that serves two unrelated screens, with the two public constructors fixing
 * the kind and storing source and target as untyped fields that invoke casts back to their real
 * types. Kind 0 receives an error and wraps it with a retry bound to the same model, flag and
 * scroll target. Kind 1 receives an image view but loads into the component's own post image view.
 */
package app.callbacks4

import com.google.android.material.imageview.ShapeableImageView
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.PostData
import com.syrino.android.extensions.load
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.search.components.SearchResultSimplePostComponent

/**
 * Kind 0 puts a profile edit model into its error state; kind 1 fills a
 * search result's post image, or shows the default image on the button color.
 */
class ProfileOrPostImageHandler private constructor(
  private val kind: Int,
  private val useMainImage: Boolean,
  private val source: Any,
  private val target: Any,
) : (Any?) -> Unit {

  override fun invoke(arg1: Any?) {
    when (kind) {
      0 -> {
        val error = arg1 as CommandError
        val model = source as ProfileEditFragmentModel
        val scrollTarget = target as ProfileEditScrollTarget
        // The Error state carries a retry built from this handler's own model, flag and scroll
        // target.
        model.userState = UserState.Error(
          error,
          ProfileEditErrorRetry(model, useMainImage, scrollTarget),
        )
      }
      else -> {
        val imageView = arg1 as ShapeableImageView
        val component = target as SearchResultSimplePostComponent
        if (useMainImage) {
          val post = source as PostData
          // Falls back to the embedded link's image when the main URL is empty or whitespace only;
          // for example, "  " gives the link image.
          val url = post.mainImageUrl.ifBlank { post.embeddedLink.imageUrl }
          component.b.postImage.load(url)
        } else {
          component.b.postImage.apply {
            setImageResource(2131231696)
            setBackgroundColor(component.themeContext.buttonColor)
          }
        }
      }
    }
  }

  constructor(model: ProfileEditFragmentModel, useMainImage: Boolean, scrollTarget: ProfileEditScrollTarget) : this(0, useMainImage, model, scrollTarget)

  constructor(useMainImage: Boolean, post: PostData, component: SearchResultSimplePostComponent) : this(1, useMainImage, post, component)
}
