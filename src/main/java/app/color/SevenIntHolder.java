/*
 * Mutable holder of seven int fields, each starting at zero.
 */
package app.color;

public final class SevenIntHolder {
    public int first;
    public int fifth;
    public int fourth;
    public int second;
    public int seventh;
    public int sixth;
    public int third;
}
