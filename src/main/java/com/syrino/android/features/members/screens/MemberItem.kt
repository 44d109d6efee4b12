package com.syrino.android.features.members.screens

import java.io.Serializable

/** One tab of the members directory: its title and which members it lists. */
data class MemberItem(
    val title: String,
    val listType: SpaceMembersFragment.MemberListType,
) : Serializable
