/*
 * Builds a value from the single source object given at construction, with kind choosing how; the
 * source is cast on each get call, so the kind and source type must agree or ClassCastException
 * follows. Each call computes afresh and nothing is cached.
 */
package app.bridge;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Supplier;

import kotlin.sequences.Sequence;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.input.CharSequenceInputStream;
import org.apache.commons.io.input.ReaderInputStream;
import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableSupplier;
import org.apache.commons.lang3.text.StrBuilder;

/**
 * Supplies a value derived from the source object, chosen by kind.
 */
public final class SupplierDispatch implements Supplier {
	public final Object source;
	public final int kind;
	
    public SupplierDispatch(Object source, int switchId) { super(); this.kind = switchId; this.source = source; }
	
	@Override public final Object get() {
		Object source = this.source;
		switch (this.kind) {
			// The exception is returned for the caller to throw, not thrown here.
			case 0: return new IllegalArgumentException("Illegal IOCase name: " + (String) source);
			// The sequence's iterator is taken at get time, and the spliterator reports no size,
			// only encounter order.
			case 1: return Spliterators.spliteratorUnknownSize(((Sequence<?>) source).iterator(), Spliterator.ORDERED);
			
			// CharSequenceInputStream's own encoder factory is private: the same encoder is made
			// here from the builder's charset default, replacing bad input like kind 3.
			case 2: return Charsets.toCharset(((CharSequenceInputStream.Builder) source).getCharsetDefault()).newEncoder()
					.onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
			case 3: {
				ReaderInputStream.Builder source2 = (ReaderInputStream.Builder) source;
				// A null charset default resolves to the platform default charset through
				// Charsets.toCharset.
				Charset charset = Charsets.toCharset(source2.getCharsetDefault());
				CharsetEncoder encoder = charset.newEncoder();
				return encoder.onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
			}
			case 4: return Functions.get((Functions.FailableSupplier<?, ?>) source);
			case 5: return ((StrBuilder) source).getNullText();
			
			// Kind 4 and the default run the given supplier now; a checked exception it throws
			// leaves as an unchecked one, since Supplier.get declares none.
			default: return Failable.get((FailableSupplier<?, ?>) source);
		}
		
	}
}
