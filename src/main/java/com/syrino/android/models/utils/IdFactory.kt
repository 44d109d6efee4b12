package com.syrino.android.models.utils

import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

object IdFactory {

    /** startActivityForResult only takes the lower 16 bits for request codes. */
    private const val MAX_REQUEST_CODE = 0xFFFF
    private val requestCodes = AtomicInteger(0)

    /** A request code for startActivityForResult, different from the last ~65k handed out. */
    @JvmStatic
    fun generateActivityResultRequestCode(): Int =
        requestCodes.updateAndGet { if (it >= MAX_REQUEST_CODE) 1 else it + 1 }

    /** A unique id for a request made by [owner], naming the owner's class for logs. */
    @JvmStatic
    fun generate(owner: Any): String = "${owner.javaClass.simpleName}:${UUID.randomUUID()}"
}
