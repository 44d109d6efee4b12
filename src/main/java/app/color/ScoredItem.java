/*
 * Mutable rank and score pair; its natural order depends on the score alone.
 */
package app.color;

public final class ScoredItem implements Comparable<ScoredItem> {
    public int rank;
    public double score;

    @Override // java.lang.Comparable
    public final int compareTo(ScoredItem scoredItem) {
        // Double.compareTo puts the lower score first and treats NaN as greater than any number;
        // rank plays no part, so equal scores compare as 0.
        return Double.valueOf(this.score).compareTo(Double.valueOf(scoredItem.score));
    }

    public ScoredItem() {
    }
}
