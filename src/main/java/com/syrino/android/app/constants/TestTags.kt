/*
 * Holds a fixed set of string values in one Kotlin object, so that code which attaches a tag and
 * code which looks it up can share one spelling instead of repeating literals. Most entries are
 * compile-time `const val` strings, and the final group is getter properties. Nothing here holds
 * state or depends on call order: every member is a plain string and always yields the same text.
 * Any check against these tags compares the string values, not the constant names, so the values
 * must stay distinct, and changing one changes what every comparison against it sees.
 */
package com.syrino.android.app.constants

/**
 * A Kotlin `object` is a single instance, and a `const val` member compiles to a static final
 * field. Kotlin callers write `TestTags.NAME`, while Java callers read the constants as static
 * fields.
 */
object TestTags
{
    // The constants are sorted by name in character order, with an underscore sorting after
    // letters. For example, `FLEX_SPACES_SECTION` sits before `FLEX_SPACE_COLLECTION_ITEM` and
    // `REACTIONS_BAR` before `REACTION_COUNT`; new entries keep that order. Every value in the
    // list is distinct, which is what lets a lookup by value find a single kind of element.
    const val ABOUT_ME_SECTION = "About Me Section"
    const val ADD_REACTION_BUTTON = "Add Reaction Button"
    const val ADMIN_ITEM = "Admin Item"
    const val AMBASSADOR_SECTION = "Ambassador Section"
    const val AVATAR = "Avatar"
    // The value uses different words from the constant's name, so anything matching on the string
    // must use "Conversation List Item Activity Indicator" exactly as written here.
    const val AVATAR_ACTIVITY_INDICATOR = "Conversation List Item Activity Indicator"
    // The value has no space ("BiAvatar"), unlike most values here, which split words with spaces;
    // `TRI_AVATAR` follows the same form.
    const val BI_AVATAR = "BiAvatar"
    const val BOTTOM_TAB_ACTIVITY_COUNT = "Bottom Tab Activity Count"
    const val BOTTOM_TAB_COACHMARK = "Bottom Tab Coachmark"
    const val BUTTON_COMPONENT = "Button Component"
    const val BUTTON_LEADING_ICON = "Button Leading Icon"
    const val BUTTON_SPINNER = "Button Spinner"
    const val BUTTON_TRAILING_ICON = "Button Trailing Icon"
    const val CHAT_BOTTOM_TAB = "Chat Bottom Tab"
    const val CHAT_BUTTON = "Chat Button"
    const val CHAT_CONVERSATION_STARTER_BUTTON = "Chat Conversation Starter Button"
    const val CHAT_MESSAGE = "Chat Message"
    const val CHAT_REPLIES_BUTTON = "Chat Replies Button"
    const val CHIP_COMPONENT = "Chip Component"
    const val CLICKABLE_ROW = "Clickable Row"
    const val CLOSE_GIFT_RECEIVED_BUTTON = "Close Gift Received Button"
    const val COACHMARK_INDICATOR = "Coachmark Indicator"
    const val COMPOSE_RECYCLER_LIST = "Compose Recycler List"
    const val CONVERSATION_LIST_ITEM = "Conversation List Item"
    const val CONVERSATION_LIST_ITEM_SUBTITLE = "Conversation List Item Subtitle"
    const val CONVERSATION_LIST_ITEM_TITLE = "Conversation List Item Title"
    const val COVER_PHOTO = "Cover Photo"
    const val COVER_PHOTO_DIALOG = "Cover Photo Dialog"
    const val DIVIDER = "Divider"
    const val DRILLDOWN_SELECTION_COMPONENT = "Drilldown Selection Component"
    const val DROPDOWN_CUSTOM_FIELD = "Dropdown Custom Field"
    const val EMBEDDED_LINK_ATTACHMENT = "Embedded Link Attachment"
    const val EMOJI_PICKER_DIALOG = "Emoji Picker Dialog"
    const val EVENTS_SECTION = "Events Section"
    // This value and a few others are mostly lowercase ("External onboarding footer container"),
    // so the casing of each value has to be copied exactly rather than derived from the constant
    // name.
    const val EXTERNAL_ONBOARDING_FOOTER_CONTAINER = "External onboarding footer container"
    const val FILE_ATTACHMENT = "File Attachment"
    const val FIRST_NAME_FIELD = "First Name Field"
    const val FLEX_SPACES_SECTION = "Flex Spaces Section"
    const val FLEX_SPACE_COLLECTION_ITEM = "Flex Space Collection Item"
    // The value spells "FlexSpace" as one word, while the neighbouring entries use "Flex Space"
    // with a space, so the two forms are not interchangeable in a string match.
    const val FLEX_SPACE_NAVIGATION_DRAWER = "FlexSpace Navigation Drawer"
    const val FLEX_SPACE_NAVIGATION_ITEM = "Flex Space Navigation Item"
    const val GIFT_RECEIVED_SCREEN = "Gift Received Screen"
    const val GIFT_TILE = "Gift Tile"
    const val GIFT_TRANSACTION_DETAILS_SCREEN = "Gift Transaction Details Screen"
    const val GIFT_TRANSACTION_ITEM = "Gift Transaction Item"
    const val GLOBAL_FEATURE_ITEM = "Global Feature Item"
    const val GO_LIVE_NETWORK_ITEM = "Go Live in the Network Item"
    const val HORIZONTAL_INFINITE_LOADING_COMPONENT = "Horizontal Infinite Loading Component"
    const val ICON_COMPONENT = "Icon Component"
    const val IMAGE_ATTACHMENT = "Image Attachment"
    const val IMAGE_COMPONENT = "Image Component"
    const val LAST_NAME_FIELD = "Last Name Field"
    const val LINK_NAVIGATION_ITEM = "Link Navigation Item"
    const val LIVE_ACTIVITY_INDICATOR = "Live Activity Indicator"
    const val LONG_TEXT_CUSTOM_FIELD = "Long Text Custom Field"
    const val MAIN_BOTTOM_TAB = "Main Bottom Tab"
    const val MEDIA_ATTACHMENT = "Media Attachment"
    const val MEMBERSHIP_TO_SPACE_STATUS_CHIP = "Membership to space status chip"
    const val MINI_AVATAR = "Mini Avatar"
    const val MINI_BIO_SECTION = "Mini Bio Section"
    const val MINI_EVENT_CARD_COMPONENT = "Mini Event Card Component"
    const val MINI_EVENT_CARD_COMPONENT_DATE_TILE = "Mini Event Card Component Date Tile"
    const val MINI_EVENT_CARD_COMPONENT_TIME = "Mini Event Card Component Time"
    const val NAVIGATION_HEADER = "Navigation Header"
    const val NETWORK_NAME = "Network Name"
    const val NETWORK_SEARCH_RESULT = "Network Search Result"
    const val NOTIFICATIONS_BOTTOM_TAB = "Notifications Bottom Tab"
    const val NUMBER_ACTIVITY_INDICATOR = "Number Activity Indicator"
    const val OVERFLOW_ITEM = "Overflow Item"
    const val OVERLAY_BOTTOM_INDICATOR = "Overlay Bottom Indicator"
    const val OVERLAY_TOP_INDICATOR = "Overlay Top Indicator"
    const val PERSONAL_LINKS_SECTION = "Personal Links Section"
    const val PERSONAL_SETTINGS_ITEM = "Personal Settings Item"
    const val PRIMARY_CALL_TO_ACTION_BUTTON = "Primary call to action button"
    const val PROFILE_AVATAR = "Profile Avatar"
    const val PROFILE_BOTTOM_TAB = "Profile Bottom Tab"
    const val PROFILE_EDIT_SCREEN = "Profile Edit Screen"
    const val PROFILE_PREVIEW_SCREEN = "Profile Preview Screen"
    const val PROFILE_SCREEN = "Profile Screen"
    const val PROMO_CARD_BODY = "Promo card body"
    const val PROMO_CARD_PRICE_TILE_SUBTITLE = "Promo card price tile subtitle"
    const val PROMO_CARD_PRICE_TILE_TITLE = "Promo card price tile title"
    const val QUICK_CREATE_COLLECTION_NAVIGATION_ITEM = "Quick Create Collection Navigation Item"
    const val QUICK_CREATE_NAVIGATION_ITEM = "Quick Create Navigation Item"
    const val QUICK_CREATE_SPACE_NAVIGATION_ITEM = "Quick Create Space Navigation Item"
    const val REACTIONS_BAR = "Reactions Bar"
    const val REACTION_COUNT = "Reaction Count"
    const val REACTION_EMOJI = "Reaction Emoji"
    const val REACTION_ITEM = "Reaction Item"
    // The value is a separate string from `REACTION_ITEM`, so a selected item and an unselected
    // item are told apart by different tag text rather than by a shared tag.
    const val REACTION_ITEM_SELECTED = "Reaction Item Selected"
    const val RECOGNIZE_BUTTON = "Recognize Button"
    const val REFERRED_BY_SECTION = "Referred By Section"
    const val REFERRED_MEMBERS_SECTION = "Referred Members Section"
    const val ROLE_SECTION = "Role Section"
    const val SEARCH_BOTTOM_TAB = "Search Bottom Tab"
    const val SEARCH_COMPONENT = "Search Component"
    const val SEARCH_COMPONENT_HINT = "Search Component Hint"
    // The value starts with a lowercase letter, unlike `PRIMARY_CALL_TO_ACTION_BUTTON`, whose
    // value starts with a capital.
    const val SECONDARY_CALL_TO_ACTION_BUTTON = "secondary call to action button"
    const val SEE_NETWORK_DETAILS_ITEM = "See Network Details Item"
    const val SELECTABLE_ROW = "Selectable Row"
    const val SEND_GIFT_SCREEN = "Send Gift Screen"
    const val SHORT_TEXT_CUSTOM_FIELD = "Short Text Custom Field"
    const val STREAK_DAY_CREDITED = "Streak Day Credited"
    const val STREAK_DAY_UNCREDITED = "Streak Day Uncredited"
    const val SWITCH_NETWORKS_ITEM = "Switch Networks Item"
    const val TABLE_OF_CONTENTS_ITEM = "Table of Contents Item"
    const val TABLE_OF_CONTENTS_ITEM_EXPAND_ICON = "Table of Contents Item Expand Icon"
    const val TABLE_OF_CONTENTS_ITEM_MORE_MENU = "Table of Contents Item More Menu"
    const val TABLE_OF_CONTENTS_ITEM_THUMBNAIL = "Table of Contents Item Thumbnail"
    const val TABLE_OF_CONTENTS_ITEM_TITLE = "Table of Contents Item Title"
    const val TABLE_OF_CONTENTS_LIST = "Table of Contents List"
    const val TABLE_OF_CONTENTS_PROGRESS_COMPONENT = "Table of Contents Progress Component"
    const val TABLE_OF_CONTENTS_PULL_TO_REFRESH = "Table of Contents Pull to Refresh"
    const val TABLE_OF_CONTENTS_SCREEN = "Table of Contents Screen"
    const val TEXT_COMPONENT = "Text Component"
    const val TEXT_FIELD_CHARACTER_COUNT = "Text Field Character Count"
    const val TEXT_FIELD_COMPONENT = "Text Field Component"
    const val TEXT_FIELD_DESCRIPTION = "Text Field Description"
    const val TEXT_FIELD_ERROR = "Text Field Error"
    const val TEXT_FIELD_LABEL = "Text Field Label"
    const val TEXT_FIELD_PLACEHOLDER = "Text Field Placeholder"
    const val TITLE_COMPONENT = "Title Component"
    const val TITLE_COMPONENT_CENTER_GROUP = "Title Component Center Group"
    const val TITLE_COMPONENT_LEADING_GROUP = "Title Component Leading Group"
    const val TITLE_COMPONENT_TRAILING_GROUP = "Title Component Trailing Group"
    const val TRI_AVATAR = "TriAvatar"
    const val VERTICAL_INFINITE_LOADING_COMPONENT = "Vertical Infinite Loading Component"
    const val VIEW_PROFILE_BUTTON = "View Profile Button"

    // These members are `val`s with custom getters, not `const val`s, so each read calls a getter
    // that returns the literal. They cannot be used where Kotlin requires a compile-time constant,
    // such as annotation arguments or another `const val` initializer. Java callers reach them as
    // `TestTags.INSTANCE.getSMALL_DIALOG()` rather than as static fields. Turning them into `const
    // val` would change that Java access form.
    val SMALL_DIALOG get() = "Small Dialog"
    val SMALL_DIALOG_TITLE get() = "Small Dialog Title"
    val SMALL_DIALOG_SUBTITLE get() = "Small Dialog Subtitle"
    val SMALL_DIALOG_ACTION get() = "Small Dialog Action"
    val SMALL_DIALOG_LEFT_GUTTER get() = "Small Dialog Left Gutter"
    val SMALL_DIALOG_RIGHT_GUTTER get() = "Small Dialog Right Gutter"
    val SMALL_DIALOG_SINGLE_GUTTER get() = "Small Dialog Single Gutter"
}
