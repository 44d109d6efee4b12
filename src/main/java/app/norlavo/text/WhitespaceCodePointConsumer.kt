package app.norlavo.text

import java.util.function.IntConsumer

/**
 * Appends whitespace code points unchanged and masks every other code point with 'x'.
 */
class WhitespaceCodePointConsumer(
    val stringBuilder: StringBuilder
) : IntConsumer {
    /**
     * The output keeps one character per non-whitespace code point, so "a b" becomes "x x".
     */
    override fun accept(value: Int) {
        if (Character.isWhitespace(value)) {
            try {
                stringBuilder.append(Character.toChars(value))
            } catch (e: IllegalArgumentException) {
                stringBuilder.append('x')
            }
        } else {
            stringBuilder.append('x')
        }
    }
}
