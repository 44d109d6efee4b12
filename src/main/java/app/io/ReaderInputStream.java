/*
 * Turns the characters of a Reader into an InputStream of bytes in a given charset, encoding
 * lazily as bytes are asked for. Characters wait in charBuffer, kept in read mode, and the encoder
 * writes into byteBuffer. outputReady marks byteBuffer as flipped and being drained. Reading moves
 * through three phases: encode while the Reader still has input, flush the encoder once input
 * ends, then report the end of the stream. Malformed or unmappable input is replaced rather than
 * raising an error.
 */
package app.io;

import com.google.common.base.Preconditions;
import com.google.common.primitives.UnsignedBytes;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.util.Arrays;

public final class ReaderInputStream extends InputStream {
    public ByteBuffer byteBuffer;
    public CharBuffer charBuffer;
    /**
     * Set once flushing has finished; after that no more bytes are produced.
     */
    public boolean encoderDone;
    public final CharsetEncoder encoder;
    /**
     * Set when the Reader returns -1; the next underflow then starts flushing.
     */
    public boolean inputEnded;
    public boolean outputReady;
    public final byte[] singleByte = new byte[1];
    public final Reader source;

    public ReaderInputStream(Reader reader, Charset charset) {
        CodingErrorAction codingErrorAction = CodingErrorAction.REPLACE;
        CharsetEncoder onUnmappableCharacter = charset.newEncoder().onMalformedInput(codingErrorAction).onUnmappableCharacter(codingErrorAction);
        this.source = (Reader) Preconditions.checkNotNull(reader);
        this.encoder = (CharsetEncoder) Preconditions.checkNotNull(onUnmappableCharacter);
        Preconditions.checkArgument(true, "bufferSize must be positive: %s", 8192);
        // Resetting clears any encoder state before the first encode.
        onUnmappableCharacter.reset();
        this.charBuffer = CharBuffer.allocate(8192);
        // Flipping the empty buffer leaves position and limit at 0, so the first encode underflows
        // and triggers a read from the Reader.
        this.charBuffer.flip();
        this.byteBuffer = ByteBuffer.allocate(8192);
    }

    public final void prepareOutput(boolean overflow) {
        this.byteBuffer.flip();
        if (overflow && this.byteBuffer.remaining() == 0) {
            // An overflow with nothing written means the output can't hold even one unit of
            // encoding, so the buffer doubles and encoding is retried into it.
            this.byteBuffer = ByteBuffer.allocate(this.byteBuffer.capacity() * 2);
        } else {
            this.outputReady = true;
        }
    }

    @Override // java.io.InputStream
    public void close() throws IOException {
        this.source.close();
    }

    @Override // java.io.InputStream
    public int read() throws IOException {
        byte[] bytes = this.singleByte;
        // UnsignedBytes.toInt maps the byte to 0 to 255, so a 0xFF byte is not mistaken for -1.
        return read(bytes) == 1 ? UnsignedBytes.toInt(bytes[0]) : -1;
    }

    @Override // java.io.InputStream
    public int read(byte[] bytes, int offset, int length) throws IOException {
        Preconditions.checkPositionIndexes(offset, offset + length, bytes.length);
        if (length == 0) {
            return 0;
        }
        // Taken from inputEnded on entry; it also becomes true within the call once the input
        // ends.
        boolean flushing = this.inputEnded;
        int total = 0;
        while (true) {
            boolean draining = this.outputReady;
            if (draining) {
                int min = Math.min(length - total, this.byteBuffer.remaining());
                this.byteBuffer.get(bytes, offset + total, min);
                total += min;
                // Stops when the request is filled or when all output has been produced; otherwise
                // the buffer is cleared for more encoding.
                if (total == length || this.encoderDone) {
                    break;
                }
                this.outputReady = false;
                this.byteBuffer.clear();
            }
            while (true) {
                // Once done, UNDERFLOW is faked so the flushing branch below only flips the buffer
                // again and no more bytes are produced.
                CoderResult result = this.encoderDone ? CoderResult.UNDERFLOW : flushing ? this.encoder.flush(this.byteBuffer) : this.encoder.encode(this.charBuffer, this.byteBuffer, this.inputEnded);
                if (result.isOverflow()) {
                    prepareOutput(true);
                    break;
                } else if (result.isUnderflow()) {
                    if (flushing) {
                        this.encoderDone = true;
                        prepareOutput(false);
                        break;
                    } else if (this.inputEnded) {
                        flushing = true;
                        continue;
                    } else if (this.charBuffer.capacity() - this.charBuffer.limit() == 0) {
                        if (this.charBuffer.position() > 0) {
                            // E.g. capacity 8192 with position 8000: the 192 unread chars move to
                            // the front and 8000 free slots open for the next read.
                            this.charBuffer.compact().flip();
                        } else {
                            CharBuffer charBuffer = this.charBuffer;
                            CharBuffer wrap = CharBuffer.wrap(Arrays.copyOf(charBuffer.array(), charBuffer.capacity() * 2));
                            wrap.position(charBuffer.position());
                            wrap.limit(charBuffer.limit());
                            this.charBuffer = wrap;
                        }
                    }
                    int limit = this.charBuffer.limit();
                    // Reads into the array behind the current limit and then raises the limit, so
                    // chars not yet encoded stay in place.
                    int read = this.source.read(this.charBuffer.array(), limit, this.charBuffer.capacity() - this.charBuffer.limit());
                    if (read == -1) {
                        this.inputEnded = true;
                    } else {
                        this.charBuffer.limit(limit + read);
                    }
                } else if (result.isError()) {
                    result.throwException();
                }
            }
        }
        if (total > 0) {
            return total;
        }
        // -1 is returned only when no bytes at all could be given, which happens once encoding has
        // finished.
        return -1;
    }
}
