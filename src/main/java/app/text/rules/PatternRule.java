/*
 * Groups a compiled regex, an untyped set of names and a negation flag; it has no behaviour.
 */
package app.text.rules;

import java.util.HashSet;
import java.util.regex.Pattern;

public final class PatternRule {
	public final Pattern pattern;
	public final HashSet names;
	public final boolean negated;
	
	public PatternRule(Pattern pattern, HashSet names, boolean negated) {
		this.pattern = pattern;
		this.names = names;
		this.negated = negated;
	}
}
