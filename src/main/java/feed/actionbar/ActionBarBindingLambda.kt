package feed.actionbar

import com.syrino.android.databinding.ComponentActionBarBinding
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.components.ActionBarModel

/**
 * Level 0 binds the action bar view; any other level opens the post with a new comment started.
 */
public class ActionBarBindingLambda(
    val component: ActionBarComponent,
    val level: Int
) : Function0<Any>
{
   /**
    * Returns the binding for level 0 and Unit otherwise, hence the Any return type.
    */
   public override fun invoke(): Any {
      when(level) {
         0 -> return ComponentActionBarBinding.bind(component.rootView)
         else ->
         {
            // The model must be an ActionBarModel here or the cast throws.
            ContentController.selectCard((component.model as ActionBarModel).postCardModel).withStartNewComment().go()
            return Unit
         }
      }
   }
}
