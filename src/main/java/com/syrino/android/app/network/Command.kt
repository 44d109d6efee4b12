package com.syrino.android.app.network

import retrofit2.Call

/**
 * One request to the server, kept so it can be sent again: [name] says what it does (for logs),
 * [newCall] builds a fresh [Call] each time it is sent.
 */
class Command(val name: String, private val newCall: () -> Call<*>) {

    /** A new, unsent call for this command. */
    fun newCall(): Call<*> = newCall.invoke()

    override fun toString(): String = "Command($name)"
}
