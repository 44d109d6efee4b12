package com.syrino.android.app.models.strings

import android.content.Context
import androidx.annotation.StringRes

/**
 * Joins texts into one line when an MNString made by [mnString] is resolved. Parts are separated
 * by " · "; blank parts are skipped.
 */
class MNStringBuilder(val context: Context)
{
    private val parts = mutableListOf<String>()

    fun append(text: String?): MNStringBuilder
    {
        if (!text.isNullOrBlank()) parts.add(text)
        return this
    }

    fun append(text: MNString): MNStringBuilder = append(text.get(context))

    /** A format resource; its arguments may be MNStrings. */
    fun append(@StringRes resId: Int, vararg args: Any?): MNStringBuilder =
        append(MNString.fromStringRes(resId, *args).get(context))

    override fun toString(): String = parts.joinToString(SEPARATOR)

    companion object
    {
        const val SEPARATOR = " · "
    }
}

/** An MNString whose text is built by [build] each time it is resolved. */
fun mnString(build: (MNStringBuilder) -> Unit): MNString = MNString.Built(build)
