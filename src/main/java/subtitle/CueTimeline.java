package subtitle;

import androidx.media3.common.text.Cue;
import androidx.media3.extractor.text.CuesWithTiming;

import com.google.common.collect.ImmutableList;

/**
 * The subtitle cues of a track on a timeline (times in microseconds): cues are added as they are
 * decoded, the ones showing at a time are looked up, and the ones already played are dropped.
 */
public interface CueTimeline {

    /** Adds {@code cuesWithTiming}; true when that changes what shows at {@code timeUs}. */
    boolean add(CuesWithTiming cuesWithTiming, long timeUs);

    /** The cues showing at {@code timeUs}. */
    ImmutableList<Cue> cuesAt(long timeUs);

    /** Drops the cues that ended by {@code timeUs}. */
    void discardBefore(long timeUs);

    /** The last time at or before {@code timeUs} when the cues shown changed; unset when none. */
    long getPreviousStartTime(long timeUs);

    /** The next time after {@code timeUs} when the cues shown change; Long.MIN_VALUE when none. */
    long getNextEventTime(long timeUs);

    void clear();
}
