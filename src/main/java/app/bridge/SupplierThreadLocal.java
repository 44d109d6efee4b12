/*
 * Gives each thread its own value, made on that thread's first get through initialValue; kind
 * picks whether the value comes from the stored supplier or is built directly.
 */
package app.bridge;

import java.util.IdentityHashMap;
import java.util.Stack;
import java.util.function.Supplier;

import org.apache.commons.io.IOUtils;

/**
 * Thread-local whose initial value comes from a supplier, chosen by kind.
 */
public final class SupplierThreadLocal extends ThreadLocal {
	public final Supplier factory;
	public final int kind;
	
	public SupplierThreadLocal(Supplier factory, int switchId) { super(); this.kind = switchId; this.factory = factory; }
	
    @Override
    public final Object initialValue() {
		Supplier factory = this.factory;
		switch (this.kind) {
			// Kinds 0 and 3 to 5 ignore the supplier; kinds 1 and 2 need a DefaultSupplier or fail
			// with ClassCastException.
			default: return factory.get();
			case 0: return IOUtils.byteArray();
			
			case 1: {
				DefaultSupplier factory2 = (DefaultSupplier) factory;
				return factory2.get();
			}
			case 2: {
				DefaultSupplier factory2 = (DefaultSupplier) factory;
				return factory2.get();
			}
			case 3: return new Stack<>();
			case 4: return new byte[1];
			case 5: return new IdentityHashMap<>();
		}
    }
}
