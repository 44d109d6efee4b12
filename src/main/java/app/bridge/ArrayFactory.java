package app.bridge;

import java.util.Comparator;
import java.util.function.IntFunction;

/**
 * Creates an array of the given size, or a one-character string, chosen by kind.
 */
public final class ArrayFactory implements IntFunction<Object> {
	public final int kind;
	public ArrayFactory(int type) {
		super();
		this.kind = type;
	}
	
	/**
	 * Kind 2 returns a String rather than an array, so callers must not cast every result to an
	 * array type.
	 */
	@Override public final Object apply(int size) {
		switch (this.kind) {
			case 0: return new String[size];
			case 1: return new Comparator[size];
			// The size is narrowed to a char, keeping its low 16 bits; 65 gives "A".
			case 2: return String.valueOf((char) size);
			default: return new String[size];
		}
	}
}
