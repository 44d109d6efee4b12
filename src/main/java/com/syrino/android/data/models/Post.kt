package com.syrino.android.data.models

import com.syrino.android.data.json.PostData
import java.io.Serializable
import kotlin.jvm.JvmField

/**
 * A post as the discovery carousels hold it: the server's [PostData], from which cards are built.
 */
class Post(@JvmField val postData: PostData) : Serializable
{
    constructor() : this(PostData())

    val id: Long get() = postData.getId()

    override fun toString(): String = "Post(id=${postData.getId()}, type=${postData.type})"
}
