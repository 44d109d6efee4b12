package cue;

/** A subtitle line with the time span (in milliseconds) it shows for. */
public final class TimedCue {

    /** When a cue starts and ends. */
    public static final class Timing {
        public final long start;
        public final long end;

        public Timing(long start, long end) {
            this.start = start;
            this.end = end;
        }
    }

    public final Timing timing;
    public final String text;

    public TimedCue(Timing timing, String text) {
        this.timing = timing;
        this.text = text;
    }

    /** The cue as a subtitle file writes it: the span, then the text. */
    @Override
    public String toString() {
        return format(timing.start) + " --> " + format(timing.end) + '\n' + text + '\n';
    }

    private static String format(long millis) {
        long hours = millis / 3_600_000;
        long minutes = (millis / 60_000) % 60;
        long seconds = (millis / 1000) % 60;
        return String.format(java.util.Locale.US, "%02d:%02d:%02d.%03d", hours, minutes, seconds, millis % 1000);
    }
}
