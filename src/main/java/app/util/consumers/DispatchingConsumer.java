/*
 * Acts as one Consumer whose action is fixed at construction: accept switches on mId, casts the
 * stored target mO and the argument t to the types that case expects, and makes one call, such as
 * adding a suppressed exception, filter, observer or element, printing a line, appending to a
 * builder or forwarding t to a wrapped consumer or function. Ids 0, 8, 9, 14 and any id outside 0
 * to 21 do nothing.
 */
package app.util.consumers;

import android.location.Location;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;
import java.util.function.Function;

import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.OrFileFilter;
import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.concurrent.BackgroundInitializer;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableConsumer;
import org.apache.commons.lang3.text.StrBuilder;
import org.apache.commons.text.TextStringBuilder;
import org.apache.commons.text.diff.CommandVisitor;
import org.apache.commons.text.diff.EditCommand;

public final class DispatchingConsumer implements Consumer {
    public final int mId;
    public final Object mO;

    public DispatchingConsumer(final Object o, final int id) {
        mId = id;
        mO = o;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(final Object t) {
        // Any id that has no case falls through to default (appcompat's own counting lambda).
        switch (mId) {
            case 0:
                // pusher-java-client's own lambda: the library's jar holds it; never dispatched here
                break;
            // Throwable.addSuppressed throws NullPointerException for a null t and
            // IllegalArgumentException when t is mO itself.
            case 1:
                ((Exception) mO).addSuppressed((IOException) t);
                break;
            case 2:
                ((IOException) mO).addSuppressed((IOException) t);
                break;
            // Ids 3 and 4 append t to the filter list of a composite AND or OR filter.
            case 3:
                ((AndFileFilter) mO).addFileFilter((IOFileFilter) t);
                break;
            case 4:
                ((OrFileFilter) mO).addFileFilter((IOFileFilter) t);
                break;
            case 5:
                ((FileAlterationMonitor) mO).addObserver((FileAlterationObserver) t);
                break;
            case 6:
                ((java.io.PrintStream) mO).println((String) t);
                break;
            case 7:
                ((java.io.PrintWriter) mO).println((String) t);
                break;
            case 8:
                // commons-lang3's own lambda: the library's jar holds it; never dispatched here
                break;
            case 9:
                // commons-lang3's own lambda (CharSet.add is protected): the library's jar holds it; never dispatched here
                break;
            case 10:
                // Fails early with this message on null; a raw EnumSet also rejects an enum of
                // another type with ClassCastException.
                Objects.requireNonNull((Enum) t, "null elements not permitted");
                ((EnumSet) mO).add((Enum) t);
                break;
            case 11:
                // Ids 11 and 17 run a failable consumer through a helper that rethrows its checked
                // exceptions unchecked, so accept need not declare them.
                Functions.accept((Functions.FailableConsumer) mO, t);
                break;
            case 12:
                final BackgroundInitializer backgroundInitializer = (BackgroundInitializer) t;
                // Keeps any executor already set and falls back to mO; setExternalExecutor throws
                // IllegalStateException once the initializer has started.
                if (backgroundInitializer.getExternalExecutor() == null) {
                    backgroundInitializer.setExternalExecutor((ExecutorService) mO);
                }
                backgroundInitializer.start();
                break;
            // Ids 13, 19 and 20 append t through the Object overload of three different builder
            // classes.
            case 13:
                ((StrBuilder) mO).append(t);
                break;
            case 14:
                // jsoup's own lambda: the library's jar holds it; never dispatched here
                break;
            case 15:
                ((androidx.core.util.Consumer) mO).accept((Location) t);
                break;
            // Calls the function only for its effects; whatever it returns is dropped.
            case 16:
                //noinspection ResultOfMethodCallIgnored
                ((Function<Object, ?>) mO).apply(t);
                break;
            case 17:
                Failable.accept((FailableConsumer<Object, ?>) mO, t);
                break;
            case 18:
                ((List<Method>) mO).add((Method) t);
                break;
            case 19:
                ((org.apache.commons.text.StrBuilder) mO).append(t);
                break;
            case 20:
                ((TextStringBuilder) mO).append(t);
                break;
            // Roles swap here: t is the edit command and mO the visitor it accepts.
            case 21:
                ((EditCommand) t).accept((CommandVisitor) mO);
                break;
            default:
                // appcompat's own lambda (minified o_2): the library's jar holds it; never dispatched here
                break;
        }
    }
}
