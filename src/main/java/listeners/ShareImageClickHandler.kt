package listeners

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import timber.log.Timber

/**
 * The "more" button of a full-screen image: offers the image's address to the apps that can
 * share it. [kind] names the screen it belongs to.
 */
class ShareImageClickHandler(
    private val fragment: Fragment,
    private val imagePath: String,
    val kind: Int,
) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        if (imagePath.isBlank() || !fragment.isAdded) {
            Timber.w("Nothing to share from screen %d", kind)
            return
        }
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, imagePath)
        }
        fragment.startActivity(Intent.createChooser(send, null))
    }
}
