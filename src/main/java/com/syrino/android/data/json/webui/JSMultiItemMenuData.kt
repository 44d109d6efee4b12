/*
 * A menu a web page asks the app to show, made of JSMenuItemData items.
 */
package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class JSMultiItemMenuData : JsonData()
{
    @SerializedName("title") var title: String = ""
    @SerializedName("description") var description: String = ""
    /**
     * Defaults to true, so a page that leaves the key out gets a menu the user can cancel.
     */
    @SerializedName("allow_cancel") var allowCancel: Boolean = true
    @SerializedName("items") var items: List<JSMenuItemData> = emptyList()

    override fun isEmpty(): Boolean = items.isEmpty()
}
