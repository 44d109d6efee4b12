/*
 * Immutable pair of an Hct color and a separate tone value.
 */
package app.color;

import com.google.android.material.color.utilities.Hct;

public final class HctTone {
    public final Hct hct;
    public final double tone;

    public HctTone(Hct hct, double tone) {
        this.hct = hct;
        this.tone = tone;
    }
}
