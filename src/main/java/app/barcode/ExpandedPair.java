/*
 * Holds one pair of decoded characters together with the finder pattern between them, as an
 * immutable value with value-based equality, hashing and a readable form. Equality and hashing
 * both accept a null right character as a valid, matching case, so a pair that has only a left
 * character still compares and hashes consistently.
 */
package app.barcode;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

public final class ExpandedPair {
    public final DataCharacter leftChar;
    public final DataCharacter rightChar;
    public final FinderPattern finderPattern;

    public ExpandedPair(DataCharacter leftChar, DataCharacter rightChar, FinderPattern finderPattern) {
        this.leftChar = leftChar;
        this.rightChar = rightChar;
        this.finderPattern = finderPattern;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof ExpandedPair)) {
            return false;
        }
        ExpandedPair expandedPair = (ExpandedPair) obj;
        // leftChar and finderPattern are dereferenced directly, so both must be non-null here;
        // only rightChar may be null, and two null right characters count as equal.
        if (this.leftChar.equals(expandedPair.leftChar) && (this.rightChar == null ? expandedPair.rightChar == null : this.rightChar.equals(expandedPair.rightChar)) && this.finderPattern.equals(expandedPair.finderPattern)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // A null rightChar adds 0 to the XOR, in step with equals treating two nulls as equal.
        return (this.leftChar.hashCode() ^ (this.rightChar == null ? 0 : this.rightChar.hashCode())) ^ this.finderPattern.hashCode();
    }

    public final String toString() {
        StringBuilder expr = new StringBuilder().append("[ ").append(this.leftChar).append(" , ").append(this.rightChar).append(" : ");
        FinderPattern pattern = this.finderPattern;
        // Unlike equals and hashCode, toString tolerates a null finder pattern and prints "null"
        // instead of its value.
        Object valueOf = pattern == null ? "null" : Integer.valueOf(pattern.getValue());
        return expr.append(valueOf).append(" ]").toString();
    }
}
