/*
 * Lists the three color channels: red, green and blue.
 */
package app.color;

public enum ColorChannel {
    RED,
    GREEN,
    BLUE
}
