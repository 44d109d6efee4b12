/*
 * Keeps an ordered list of entries used by three kinds of caller. As a CueTimeline it holds
 * CuesWithTiming sorted by start time, inserts new ones in order and answers which cues show at a
 * time, which event comes next or last, and drops entries that have started. As a LineProcessor it
 * collects each line into the list and hands the list back. It also merges TimedCue entries by
 * start time and prints them one per line. Entry types are only cast on access, so one instance
 * must hold a single kind of entry.
 */
package app.io;

import androidx.media3.common.util.Assertions;
import androidx.media3.extractor.text.CuesWithTiming;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.io.LineProcessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import subtitle.CueTimeline;

public final class CueTimelineList implements CueTimeline, LineProcessor {
    /**
     * Fixed at construction; 3 makes toString print the TimedCue entries and lets the list start
     * out null.
     */
    public final int mode;
    /**
     * Sorted by start time when filled through add or addSorted.
     */
    public ArrayList cues;

    public CueTimelineList(List list) {
        this.mode = 2;
        if (list == null) {
            list = new ArrayList(0);
        }
        // Copied, so later changes to the caller's list don't reach this timeline.
        this.cues = new ArrayList(list);
    }

    @Override // java.lang.Object
    public final String toString() {
        switch (this.mode) {
            case 3:
                if (this.cues == null) {
                    return "";
                }
                StringBuilder stringBuilder = new StringBuilder();
                Iterator it = this.cues.iterator();
                while (it.hasNext()) {
                    // Each entry gets its own newline, so the text always ends with one when the
                    // list is not empty.
                    stringBuilder.append(((cue.TimedCue) it.next()).toString() + '\n');
                }
                return stringBuilder.toString();
            default:
                return super.toString();
        }
    }

    @Override // subtitle.CueTimeline
    public boolean add(CuesWithTiming cuesWithTiming, long timeUs) {
        // A start time of -9223372036854775807 is rejected, while the same value as an end time
        // means the cues have no end.
        Assertions.checkArgument(cuesWithTiming.startTimeUs != -9223372036854775807L);
        // The new cues affect timeUs only if they have started by then and have not yet ended.
        boolean affectsCurrent = cuesWithTiming.startTimeUs <= timeUs && (cuesWithTiming.endTimeUs == -9223372036854775807L || timeUs < cuesWithTiming.endTimeUs);
        int index = this.cues.size() - 1;
        while (true) {
            if (index < 0) {
                this.cues.add(0, cuesWithTiming);
                break;
            } else if (cuesWithTiming.startTimeUs >= ((CuesWithTiming) this.cues.get(index)).startTimeUs) {
                this.cues.add(index + 1, cuesWithTiming);
                break;
            } else {
                // An existing entry that already started by timeUs and sorts after the new one
                // still covers timeUs, so the new cues can't change what shows; e.g. starts 0 and
                // 5, adding start 2 at time 6 returns false.
                if (((CuesWithTiming) this.cues.get(index)).startTimeUs <= timeUs) {
                    affectsCurrent = false;
                }
                index--;
            }
        }
        return affectsCurrent;
    }

    @Override // com.google.common.io.LineProcessor
    public Object getResult() {
        switch (this.mode) {
            case 0:
            default:
                return this.cues;
        }
    }

    @Override // subtitle.CueTimeline
    public long getPreviousStartTime(long timeUs) {
        // Returns the latest event at or before timeUs; e.g. entries 0 to 4 and 10 onward: time 7
        // gives 4, time 2 gives 0, time 10 gives 10.
        if (this.cues.isEmpty() || timeUs < ((CuesWithTiming) this.cues.get(0)).startTimeUs) {
            return -9223372036854775807L;
        }
        for (int i = 1; i < this.cues.size(); i++) {
            long startTimeUs = ((CuesWithTiming) this.cues.get(i)).startTimeUs;
            if (timeUs == startTimeUs) {
                return startTimeUs;
            }
            if (timeUs < startTimeUs) {
                CuesWithTiming cuesWithTiming = (CuesWithTiming) this.cues.get(i - 1);
                // If the earlier entry is still showing at timeUs its start is the last event,
                // otherwise its end is.
                return (cuesWithTiming.endTimeUs == -9223372036854775807L || cuesWithTiming.endTimeUs > timeUs) ? cuesWithTiming.startTimeUs : cuesWithTiming.endTimeUs;
            }
        }
        CuesWithTiming lastCues = (CuesWithTiming) Iterables.getLast(this.cues);
        return (lastCues.endTimeUs == -9223372036854775807L || timeUs < lastCues.endTimeUs) ? lastCues.startTimeUs : lastCues.endTimeUs;
    }

    @Override // subtitle.CueTimeline
    public ImmutableList cuesAt(long timeUs) {
        // The entry just before this index is the last to start at or before timeUs.
        int indexAfter = indexAfter(timeUs);
        if (indexAfter == 0) {
            return ImmutableList.of();
        }
        CuesWithTiming cuesWithTiming = (CuesWithTiming) this.cues.get(indexAfter - 1);
        // An entry that has already ended leaves nothing on screen even when no later entry has
        // started yet.
        return (cuesWithTiming.endTimeUs == -9223372036854775807L || timeUs < cuesWithTiming.endTimeUs) ? cuesWithTiming.cues : ImmutableList.of();
    }

    @Override // subtitle.CueTimeline
    public void clear() {
        this.cues.clear();
    }

    @Override // subtitle.CueTimeline
    public long getNextEventTime(long timeUs) {
        if (this.cues.isEmpty()) {
            // Long.MIN_VALUE means no later event exists.
            return Long.MIN_VALUE;
        }
        if (timeUs < ((CuesWithTiming) this.cues.get(0)).startTimeUs) {
            return ((CuesWithTiming) this.cues.get(0)).startTimeUs;
        }
        for (int i = 1; i < this.cues.size(); i++) {
            if (timeUs < ((CuesWithTiming) this.cues.get(i)).startTimeUs) {
                long endTimeUs = ((CuesWithTiming) this.cues.get(i - 1)).endTimeUs;
                // The end of the previous entry counts only if it falls after timeUs and before
                // the next start; e.g. entries 0 to 4 and 10 onward: time 2 gives 4, time 5 gives
                // 10.
                return (endTimeUs == -9223372036854775807L || endTimeUs <= timeUs || endTimeUs >= ((CuesWithTiming) this.cues.get(i)).startTimeUs) ? ((CuesWithTiming) this.cues.get(i)).startTimeUs : endTimeUs;
            }
        }
        long lastEndTimeUs = ((CuesWithTiming) Iterables.getLast(this.cues)).endTimeUs;
        // A final entry with no end, or one that has already ended, leaves no further event.
        return (lastEndTimeUs == -9223372036854775807L || timeUs >= lastEndTimeUs) ? Long.MIN_VALUE : lastEndTimeUs;
    }

    /**
     * Counts the leading entries whose start is at or before timeUs; this count is correct only
     * while the list stays sorted.
     */
    public int indexAfter(long timeUs) {
        int i = 0;
        while (i < this.cues.size()) {
            if (timeUs < ((CuesWithTiming) this.cues.get(i)).startTimeUs) {
                return i;
            }
            i++;
        }
        return this.cues.size();
    }

    @Override // com.google.common.io.LineProcessor
    public boolean processLine(String str) {
        switch (this.mode) {
            case 0:
            default:
                this.cues.add(str);
                return true;
        }
    }

    @Override // subtitle.CueTimeline
    public void discardBefore(long timeUs) {
        int indexAfter = indexAfter(timeUs);
        if (indexAfter > 0) {
            // Removes every entry that started at or before timeUs, including one that may still
            // be showing then.
            this.cues.subList(0, indexAfter).clear();
        }
    }

    public void addSorted(cue.TimedCue timedCue) {
        if (this.cues == null) {
            // Instances built with mode 3 start with a null list, so it is created on first
            // insert.
            this.cues = new ArrayList();
        }
        int i = 0;
        while (true) {
            if (i >= this.cues.size()) {
                break;
            } else if (((cue.TimedCue) this.cues.get(i)).timing.start > timedCue.timing.start) {
                this.cues.add(i, timedCue);
                return;
            } else {
                i++;
            }
        }
        // Reached when no later start exists, including for an empty list.
        this.cues.add(timedCue);
    }

    public void addAll(CueTimelineList cueTimelineList) {
        if (cueTimelineList.cues == null) {
            return;
        }
        if (this.cues == null) {
            this.cues = new ArrayList(cueTimelineList.cues.size());
        }
        Iterator it = cueTimelineList.cues.iterator();
        while (it.hasNext()) {
            // Merges one cue at a time, each by a linear scan, so the order by start holds after
            // merging.
            addSorted((cue.TimedCue) it.next());
        }
    }

    public CueTimelineList(int mode) {
        this.mode = mode;
        switch (mode) {
            case 3:
                this.cues = null;
                return;
            case 4:
                this.cues = new ArrayList();
                return;
            default:
                // Modes other than 3 and 4 get an empty list from Guava's helper.
                this.cues = Lists.newArrayList();
        }
    }
}
