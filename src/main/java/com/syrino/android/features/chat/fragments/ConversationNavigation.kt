package com.syrino.android.features.chat.fragments

import com.syrino.android.app.navigation.FragmentNavigator

/** Leaves the screen showing (as the back button does), e.g. a chat that could not be opened. */
fun goBack()
{
    FragmentNavigator.handleBackPressed()
}
