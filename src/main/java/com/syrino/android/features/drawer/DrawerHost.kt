package com.syrino.android.features.drawer

/** What a drawer page can ask of the drawer that holds it. */
interface DrawerHost {
    fun closeDrawer()
}
