/*
 * Tests an input against one fixed string, with kind choosing which part of the input is compared
 * and how; the input is cast to the type that kind expects, so a mismatch throws
 * ClassCastException.
 */
package app.bridge;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.function.Predicate;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOCase;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Tests an object against the expected string, in the way chosen by kind.
 */
public final class MatchPredicate implements Predicate {
	public final String expected;
	public final int kind;
	
	public MatchPredicate(String expected, int switchId) { super(); this.kind = switchId; this.expected = expected; }
	
	@Override public final boolean test(Object o) {
		String expected = this.expected;
		switch (this.kind) {
			case 0: return expected.equals((String) o);
			case 1: return ((IOCase) o).getName().equals(expected);
			// The stored string is the file name and the input is the wildcard pattern, so
			// expected "a.txt" with input "*.txt" is true.
			case 2: return FilenameUtils.wildcardMatch(expected,(String) o);
			case 3: return StringUtils.equals(expected, (CharSequence) ((Pair<?, ?>) o).getKey());
			case 4: return StringUtils.equals(expected, (CharSequence) ((Pair<?, ?>) o).getKey());
			case 5: return StringUtils.equals(expected, (CharSequence) ((Pair<?, ?>) o).getKey());
			case 6: {
				Locale locale = (Locale) o;
				return expected.equals(locale.getCountry()) && locale.getVariant().isEmpty();
			}
			case 7: {
				Locale locale = (Locale) o;
				// Matches on language only when a country is present: with expected "en", en_US
				// passes while plain en fails.
				return expected.equals(locale.getLanguage()) && !locale.getCountry().isEmpty() && locale.getVariant().isEmpty();
			}
			// identity comparison is intended here
			case 8: return ((org.apache.commons.lang3.time.f) o).a == expected;
			
			default: return (boolean) ((Method) o).getName().equals(expected);
		}
	}
}
