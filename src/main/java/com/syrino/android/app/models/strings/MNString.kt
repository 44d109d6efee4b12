package com.syrino.android.app.models.strings

import android.content.Context
import android.view.View
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.syrino.android.ui.components.todo.base.BaseComponent
import java.io.Serializable
import java.util.Locale

/**
 * A text that is resolved against a Context when shown: a plain string, a string resource with
 * format arguments, a plural resource, or text built by an [MNStringBuilder]. Format arguments
 * that are themselves MNStrings are resolved first.
 */
abstract class MNString : Serializable
{
    abstract fun get(context: Context): String

    /** Resolves with the fragment's context; a detached fragment gives an empty string. */
    fun get(fragment: Fragment): String = fragment.context?.let { get(it) } ?: ""

    fun get(view: View): String = get(view.context)

    /** Resolves with the context of the component's view. */
    fun get(component: BaseComponent<*, *>): String = get(component.viewContext)

    /**
     * Only a plain text can be blank without a context; a resource or a built text counts as
     * content.
     */
    open fun isBlank(): Boolean = false

    fun isNotBlank(): Boolean = !isBlank()

    /** The same text shown in upper case, e.g. for buttons; false keeps it as it is. */
    fun withUpperCase(upperCase: Boolean = true): MNString =
        if (!upperCase || this is UpperCase) this else UpperCase(this)

    /** The same text in lower case, e.g. a word set inside a sentence. */
    fun withLowerCase(): MNString = LowerCase(this)

    private class Plain(val text: String) : MNString()
    {
        override fun get(context: Context): String = text
        override fun isBlank(): Boolean = text.isBlank()
        override fun equals(other: Any?): Boolean = other is Plain && other.text == text
        override fun hashCode(): Int = text.hashCode()
        override fun toString(): String = text
    }

    private class Resource(@StringRes val resId: Int, val args: Array<out Any?>) : MNString()
    {
        override fun get(context: Context): String =
            if (args.isEmpty()) context.getString(resId)
            else context.getString(resId, *resolveArgs(context, args))

        override fun equals(other: Any?): Boolean =
            other is Resource && other.resId == resId && other.args.contentEquals(args)

        override fun hashCode(): Int = 31 * resId + args.contentHashCode()
    }

    private class Plural(@PluralsRes val resId: Int, val quantity: Int, val args: Array<out Any?>) : MNString()
    {
        override fun get(context: Context): String =
            if (args.isEmpty()) context.resources.getQuantityString(resId, quantity)
            else context.resources.getQuantityString(resId, quantity, *resolveArgs(context, args))

        override fun equals(other: Any?): Boolean =
            other is Plural && other.resId == resId && other.quantity == quantity && other.args.contentEquals(args)

        override fun hashCode(): Int = 31 * (31 * resId + quantity) + args.contentHashCode()
    }

    private class UpperCase(val source: MNString) : MNString()
    {
        override fun get(context: Context): String = source.get(context).uppercase(Locale.getDefault())
        override fun isBlank(): Boolean = source.isBlank()
        override fun equals(other: Any?): Boolean = other is UpperCase && other.source == source
        override fun hashCode(): Int = source.hashCode() + 1
    }

    private class LowerCase(val source: MNString) : MNString()
    {
        override fun get(context: Context): String = source.get(context).lowercase(Locale.getDefault())
        override fun isBlank(): Boolean = source.isBlank()
        override fun equals(other: Any?): Boolean = other is LowerCase && other.source == source
        override fun hashCode(): Int = source.hashCode() + 2
    }

    internal class Built(val build: (MNStringBuilder) -> Unit) : MNString()
    {
        override fun get(context: Context): String = MNStringBuilder(context).also(build).toString()
    }

    companion object
    {
        @JvmField
        val EMPTY: MNString = Plain("")

        /** A null text gives EMPTY. */
        fun fromString(text: String?): MNString = if (text.isNullOrEmpty()) EMPTY else Plain(text)

        fun fromStringRes(@StringRes resId: Int, vararg args: Any?): MNString = Resource(resId, args)

        fun fromPluralStringRes(@PluralsRes resId: Int, quantity: Int, vararg args: Any?): MNString =
            Plural(resId, quantity, args)

        /** Text from the server (names, descriptions) that is shown as it is. */
        fun nonLocalizedString(text: String?): MNString = fromString(text)

        internal fun resolveArgs(context: Context, args: Array<out Any?>): Array<Any?> =
            Array(args.size) { i ->
                when (val arg = args[i]) {
                    is MNString -> arg.get(context)
                    else -> arg
                }
            }
    }
}
