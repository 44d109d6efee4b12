package com.syrino.android.features.content.posts.services

import com.syrino.android.data.json.PostData

/** Reads posts from the server for coroutine callers. */
interface PostService
{
    /** The post [postId] with its details; throws the request's failure. */
    suspend fun getPost(postId: Long): PostData
}
