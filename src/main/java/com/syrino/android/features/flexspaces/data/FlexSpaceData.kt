package com.syrino.android.features.flexspaces.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.OwnableSpaceData
import com.syrino.android.extensions.empty
import com.syrino.android.data.constants.BundlePlanType
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.SiloData

/** A space of the network, as the server sends it. */
open class FlexSpaceData : OwnableSpaceData() {
    @SerializedName("subtitle")
    var subtitle: String = String.empty()

    @SerializedName("avatar_image_url")
    var avatarImageUrl: String = String.empty()

    @SerializedName("has_pending_invite_request")
    var hasPendingInviteRequest: Boolean = false

    /** The space's words for its kinds of course posts. */
    @SerializedName("course_silos")
    var courseSilos: List<SiloData> = emptyList()

    /** When something last happened in the space (ISO 8601). */
    @SerializedName("last_activity_at")
    var lastActivityAt: String = String.empty()

    /** The post the space page tab shows; -1 when the space has none. */
    @SerializedName("space_page_post_id")
    var spacePagePostId: Long = -1L

    /** The event post the event page tab shows; -1 when the space has none. */
    @SerializedName("event_page_post_id")
    var eventPagePostId: Long = -1L

    /** The name of the space's chat; blank: the space's name. */
    @SerializedName("chat_name")
    var chatName: String = String.empty()

    @SerializedName("background_image_url")
    var backgroundImageUrl: String = String.empty()

    /** The plan the space's about page offers first; empty when no bundle sells the space. */
    @SerializedName("suggested_plan")
    var suggestedPlan: PlanData = PlanData()

    /** The suggested plan's bundle offers more than one plan. */
    @SerializedName("suggested_plan_bundle_multiple")
    var suggestedPlanBundleMultiple: Boolean = false

    @SerializedName("suggested_plan_bundle_plan_type")
    var suggestedPlanBundlePlanType: BundlePlanType? = null
}
