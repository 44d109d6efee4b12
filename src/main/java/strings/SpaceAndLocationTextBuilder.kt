package strings

import com.syrino.android.app.models.strings.MNStringBuilder
import com.syrino.android.features.feed.models.PostCard
import java.io.Serializable

/**
 * Builds the info line of a post card: the owning space's name, then the post's location (the
 * builder puts its separator between them). [kind] 12: a post card with its location shown.
 */
class SpaceAndLocationTextBuilder(val card: PostCard, val kind: Int) : (MNStringBuilder) -> Unit, Serializable {

    override fun invoke(builder: MNStringBuilder) {
        builder.append(card.owningSpaceTag.name)
        if (card.location.isNotBlank()) {
            builder.append(card.location)
        }
    }
}
