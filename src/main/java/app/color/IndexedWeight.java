/*
 * Mutable holder pairing an int index with a double weight.
 */
package app.color;

public final class IndexedWeight {
    public int index;
    public double weight;
}
