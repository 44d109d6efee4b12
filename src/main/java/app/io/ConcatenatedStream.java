/*
 * Reads a series of ByteSources as one continuous InputStream. current is the open stream for the
 * source now being read, and sources yields the ones still waiting. When current reaches its end,
 * advance closes it and opens the next source, so at most one source is open at a time. The class
 * has no constructor, so current starts null and every read returns -1 until advance is called
 * after sources has been set.
 */
package app.io;

import com.google.common.base.Preconditions;
import com.google.common.io.ByteSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

public final class ConcatenatedStream extends InputStream {
    public InputStream current;
    public Iterator sources;

    public final void advance() throws IOException {
        close();
        // Closing first means the finished stream is released even when no source follows; current
        // becomes null once the iterator runs out, which marks the end of the whole sequence.
        this.current = this.sources.hasNext() ? ((ByteSource) this.sources.next()).openStream() : null;
    }

    @Override // java.io.InputStream
    public final int available() throws IOException {
        InputStream inputStream = this.current;
        if (inputStream == null) {
            return 0;
        }
        // Reports only what the current source can give, not the total across the remaining
        // sources.
        return inputStream.available();
    }

    @Override // java.io.InputStream
    public final void close() throws IOException {
        if (this.current != null) {
            try {
                this.current.close();
            } finally {
                // current is cleared even when close throws, so a failed close can't leave a
                // closed stream to be read again.
                this.current = null;
            }
        }
    }

    @Override // java.io.InputStream
    public final boolean markSupported() {
        return false;
    }

    @Override // java.io.InputStream
    public final int read() throws IOException {
        while (true) {
            InputStream inputStream = this.current;
            if (inputStream == null) {
                return -1;
            }
            int read = inputStream.read();
            if (read != -1) {
                return read;
            }
            // A source that ends moves reading to the next one, and the loop retries, so an empty
            // source is passed over rather than read as the end.
            advance();
        }
    }

    @Override // java.io.InputStream
    public final long skip(long n) throws IOException {
        if (this.current == null || n <= 0) {
            return 0L;
        }
        long skip = this.current.skip(n);
        if (skip != 0) {
            return skip;
        }
        // When skip moves 0 bytes, possibly because current is at its end, one read() is made,
        // which may open the next source; e.g. n=5 at the end of a source: read() takes one byte
        // from the next source, then skip(4) runs there and 1 is added.
        if (read() == -1) {
            return 0L;
        }
        return this.current.skip(n - 1) + 1;
    }

    @Override // java.io.InputStream
    public final int read(byte[] bytes, int offset, int length) throws IOException {
        Preconditions.checkNotNull(bytes);
        while (true) {
            InputStream inputStream = this.current;
            if (inputStream == null) {
                return -1;
            }
            // A single call fills bytes from one source only, so it can return fewer than length
            // bytes even when later sources hold more data.
            int read = inputStream.read(bytes, offset, length);
            if (read != -1) {
                return read;
            }
            advance();
        }
    }
}
