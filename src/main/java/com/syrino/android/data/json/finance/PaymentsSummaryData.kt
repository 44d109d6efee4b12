/*
 * Groups the user's purchases into ten paged lists, one per kind, each filled by Gson from its
 * matching key; nine of them hold PurchasedBundleData.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.ListData

/**
 * The current user's purchases in the network, by kind; each list holds a first page of items and
 * the total count.
 */
class PaymentsSummaryData : JsonData()
{
    /**
     * Upcoming charges hold SubscriptionData rather than bundles, so each item carries a plan and
     * status instead of a bundle's name and avatars.
     */
    @SerializedName("upcoming_charges") var upcomingCharges: ListData<SubscriptionData> = ListData()
    @SerializedName("subscriptions") var subscriptions: ListData<PurchasedBundleData> = ListData()
    @SerializedName("past_subscriptions") var pastSubscriptions: ListData<PurchasedBundleData> = ListData()
    @SerializedName("imported") var imported: ListData<PurchasedBundleData> = ListData()
    @SerializedName("installments") var installments: ListData<PurchasedBundleData> = ListData()
    @SerializedName("purchases") var purchases: ListData<PurchasedBundleData> = ListData()
    @SerializedName("free") var free: ListData<PurchasedBundleData> = ListData()
    @SerializedName("pending") var pending: ListData<PurchasedBundleData> = ListData()
    @SerializedName("token_gated") var tokenGated: ListData<PurchasedBundleData> = ListData()
    @SerializedName("other") var other: ListData<PurchasedBundleData> = ListData()

    /**
     * Empty only when all ten lists report a total count of zero; a list whose first page came
     * back empty but whose total is above zero keeps the summary non-empty.
     */
    override fun isEmpty(): Boolean = listOf(upcomingCharges, subscriptions, pastSubscriptions, imported, installments,
        purchases, free, pending, tokenGated, other).all { it.totalCount == 0 }
}
