package app.bridge;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Writer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.function.IOConsumer;

/**
 * Runs one of several I/O actions on the given object, chosen by kind.
 */
public final class IoConsumerSwitch implements IOConsumer {
	/**
	 * Selects the action in accept; fixed at construction, and any value above 5 falls to the
	 * flush branch.
	 */
	public final int kind;
	
	public IoConsumerSwitch(int kind) { super(); this.kind = kind; }
	
	@Override public final void accept(Object o) throws IOException {
		switch (kind) {
			case 0: FileUtils.forceDeleteOnExit((File) o); return;
			case 1: FileUtils.forceDelete((File) o); return;
		}
		// Kinds 0 and 1 return from the first switch, so only kinds 2 and up reach this one.
		switch (kind) {
			case 2: IOUtils.close((Closeable) o); return;
			
			// Always throws, whatever the argument, naming Integer.MAX_VALUE with grouping, as
			// 2,147,483,647.
			case 3: {
				// the output went past the largest byte array that can be built
				throw new IllegalArgumentException(String.format("Cannot read more than %,d into a byte array", Integer.valueOf(Integer.MAX_VALUE)));
			}
			
			// nothing to do
			case 4: break;
			
			case 5: ((Writer) o).close(); break;
			
			default: ((Writer) o).flush();
		}
	}
	
	private final void discard(Object o) {
	}
}
