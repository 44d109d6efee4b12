/*
 * Performs a side effect chosen by kind on the value passed to accept, casting it to the type that
 * kind needs; kinds 2 to 8 only set boolean fields on a jsoup Tag.
 */
package app.bridge;

import java.io.Closeable;
import java.util.Objects;
import java.util.function.Consumer;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.commons.lang3.function.FailableRunnable;
import org.jsoup.parser.Tag;

/**
 * Applies one of several actions to the given object, chosen by kind.
 */
public final class TagActionConsumer implements java.util.function.Consumer {
	public final int kind;
	
	public TagActionConsumer(int kind) { super(); this.kind = kind; }
	
	@Override public final void accept(Object value) {
		switch (this.kind) {
			// Any IOException from closing is swallowed.
			case 0: IOUtils.closeQuietly((Closeable) value); return;
			case 1: ((FileAlterationObserver) value).checkAndNotify(); return;
			case 2: ((Tag) value).d = ((Tag) value).e = true; return;
			case 3: ((Tag) value).d = ((Tag) value).e = false; return;
			case 4: ((Tag) value).f = true; return;
			case 5: ((Tag) value).e = false; return;
			case 6: ((Tag) value).h = true; return;
			case 7: ((Tag) value).i = true; return;
			case 8: ((Tag) value).j = true; return;
			// The runnable is only checked, never run; a null value throws NullPointerException
			// with the message "runnable".
			default: Objects.requireNonNull((FailableRunnable<?>) value, "runnable");
		}
	}
}
