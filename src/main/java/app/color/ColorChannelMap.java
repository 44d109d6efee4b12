/*
 * Builds a table indexed by ColorChannel ordinal that gives RED 1, GREEN 2 and BLUE 3. Each store
 * catches NoSuchFieldError, so a constant that can't be resolved leaves its slot at 0 instead of
 * failing class setup.
 */
package app.color;

public abstract class ColorChannelMap {
    // Maps each channel's ordinal to its switch case number.
    public static final int[] $SwitchMap$app$color$ColorChannel = new int[ColorChannel.values().length];

    static {
        try {
            $SwitchMap$app$color$ColorChannel[ColorChannel.RED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$color$ColorChannel[ColorChannel.GREEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$color$ColorChannel[ColorChannel.BLUE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
