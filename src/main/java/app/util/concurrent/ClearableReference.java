package app.util.concurrent;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds a value separately from the atomic slot it inherits; takeValue gives no atomic guarantee.
 */
public final class ClearableReference<T> extends AtomicReference<T> {
	private static final long serialVersionUID = 2404266111789071508L;
	private T value;
	
	public ClearableReference(final T value) {
		this.value = value;
	}
	
	// Hands out the held value once and drops the reference to it
	public T takeValue() {
		final T v = value;
		
		// Later calls return null, so only the first caller receives the value.
		this.value = null;
		
		return v;
	}
	
	/**
	 * With no argument the held value starts null.
	 */
	public ClearableReference() {}
}
