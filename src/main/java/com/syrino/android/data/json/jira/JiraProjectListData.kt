package com.syrino.android.data.json.jira

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The issue tracker projects a problem report can be filed in.
 */
class JiraProjectListData : JsonData()
{
    @SerializedName("projects") var projects: List<Project> = emptyList()

    class Project : java.io.Serializable
    {
        @SerializedName("id") var id: String = ""
        @SerializedName("key") var key: String = ""
        @SerializedName("name") var name: String = ""
    }

    override fun isEmpty(): Boolean = projects.isEmpty()
}
