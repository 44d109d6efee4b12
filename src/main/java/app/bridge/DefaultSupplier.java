/*
 * Returns a value picked by kind each time get is called, keeping no state beyond the kind; kind 0
 * hands back an array it does not allocate, kind 14 returns null, and any kind outside 0 to 14
 * yields a new StringBuilder.
 */
package app.bridge;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Stack;
import java.util.TimeZone;
import java.util.function.Supplier;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.SystemProperties;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.NodeIterator;
import org.jsoup.select.Elements;

/**
 * Supplies a fresh or default value, chosen by kind.
 */
public final class DefaultSupplier implements Supplier {
	public final int kind;
	
	public DefaultSupplier(int switchId) { super(); this.kind = switchId; }
	
	@Override public final Object get() {
		switch (this.kind) {
			case 0: {
				// shared buffer, cleared before it is handed out
				byte[] buffer = IOUtils.b;
				// Every element is zeroed before return, so the caller never sees bytes left by an
				// earlier use of the same array.
				Arrays.fill(buffer, (byte) 0);
				return buffer;
			}
			case 1: return IOUtils.byteArray();
			case 2: return new char[8192];
			case 3: return new androidx.emoji2.text.flatbuffer.g_2();
			case 4: return Charset.defaultCharset().newEncoder();
			case 5: return new Stack<>();
			// Kinds 6 and 7 return the exception without throwing it, leaving the caller to decide
			// whether to throw.
			case 6: return new IOException("Broken output stream");
			case 7: return new IOException("Broken writer");
			case 8: return new ArrayList<>();
			case 9: return SystemProperties.getProperty("user.region");
			case 10: return TimeZone.getDefault();
			case 11: return new Elements();
			case 12: return new IdentityHashMap<>();
			case 13: return new NodeIterator<>(new Element("html"), Element.class);
			case 14: return null;
			
			default: return new StringBuilder();
		}
	}
}
