package com.syrino.android.features.gamification.data.enums

/** The two gift history tabs, in tab order. */
enum class GiftTransactionType(val key: String) {
    RECEIVED("received"),
    SENT("sent")
}
