/*
 * Holds a row number and its list of pairs. Equality and hash depend on the pairs alone, so two
 * rows with equal pairs but different numbers are equal.
 */
package app.barcode;

import java.util.ArrayList;

public final class ExpandedRow {
    public final ArrayList pairs;
    public final int rowNumber;

    public ExpandedRow(int rowNumber, ArrayList pairs) {
        // The list is copied, so later adds or removes on the caller's list leave this row
        // unchanged.
        this.pairs = new ArrayList<>(pairs);
        this.rowNumber = rowNumber;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof ExpandedRow) || !this.pairs.equals(((ExpandedRow) obj).pairs)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Hashing only the pairs keeps the hash consistent with equals, which ignores rowNumber.
        return this.pairs.hashCode() ^ Boolean.FALSE.hashCode();
    }

    public final String toString() {
        return "{ " + this.pairs + " }";
    }
}
