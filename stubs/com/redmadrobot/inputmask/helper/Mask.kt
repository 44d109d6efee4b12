// Stand-in for input-mask-android (com.redmadrobot.inputmask), which no reachable registry serves.
// Written from the project's call sites: Mask(format).apply(text, autocomplete) gives the formatted
// text, the extracted value and whether the mask is complete.
package com.redmadrobot.inputmask.helper

import com.redmadrobot.inputmask.model.CaretString

/**
 * Formats text with [format]. Inside square brackets each character is a slot: `0` a required
 * digit, `9` an optional digit, `A` a required letter, `a` an optional letter, `_` a required
 * letter or digit, `-` an optional one. Characters inside curly braces are written out and kept in
 * the extracted value; any other character is written out only (a separator).
 */
class Mask(private val format: String) {

    /** The four parts destructured by callers: formatted text, extracted value, affinity, complete. */
    data class Result(
        val formattedText: CaretString,
        val extractedValue: String,
        val affinity: Int,
        val complete: Boolean,
    )

    private sealed class Token {
        class Slot(val accepts: (Char) -> Boolean, val optional: Boolean) : Token()
        class Fixed(val char: Char, val extracted: Boolean) : Token()
    }

    private val tokens: List<Token> = parse(format)

    fun apply(text: CaretString, autocomplete: Boolean): Result {
        val input = text.string
        val formatted = StringBuilder()
        val extracted = StringBuilder()
        var i = 0
        var affinity = 0
        var complete = true
        var caret = 0
        for (token in tokens) {
            when (token) {
                is Token.Fixed -> {
                    if (i >= input.length && !autocomplete) break
                    formatted.append(token.char)
                    if (token.extracted) extracted.append(token.char)
                    if (i < input.length && input[i] == token.char) {
                        i++
                        affinity++
                    }
                }
                is Token.Slot -> {
                    // Characters the slot does not take (typed separators, wrong kinds) are skipped.
                    while (i < input.length && !token.accepts(input[i])) {
                        i++
                        affinity--
                    }
                    if (i < input.length) {
                        formatted.append(input[i])
                        extracted.append(input[i])
                        i++
                        affinity++
                    } else if (!token.optional) {
                        complete = false
                        break
                    }
                }
            }
            if (i <= text.caretPosition) caret = formatted.length
        }
        if (i < input.length) affinity -= input.length - i
        return Result(CaretString(formatted.toString(), caret), extracted.toString(), affinity, complete)
    }

    private companion object {
        fun parse(format: String): List<Token> {
            val out = ArrayList<Token>()
            var inSlots = false
            var inExtracted = false
            for (c in format) {
                when {
                    c == '[' && !inExtracted -> inSlots = true
                    c == ']' && inSlots -> inSlots = false
                    c == '{' && !inSlots -> inExtracted = true
                    c == '}' && inExtracted -> inExtracted = false
                    inSlots -> out += slot(c) ?: Token.Fixed(c, false)
                    else -> out += Token.Fixed(c, inExtracted)
                }
            }
            return out
        }

        fun slot(c: Char): Token? = when (c) {
            '0' -> Token.Slot(Char::isDigit, false)
            '9' -> Token.Slot(Char::isDigit, true)
            'A' -> Token.Slot(Char::isLetter, false)
            'a' -> Token.Slot(Char::isLetter, true)
            '_' -> Token.Slot(Char::isLetterOrDigit, false)
            '-' -> Token.Slot(Char::isLetterOrDigit, true)
            else -> null
        }
    }
}
