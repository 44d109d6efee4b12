/*
 * Maps one input to one result, with the conversion chosen by the selector fixed at construction.
 * Selector 0 computes a tone from a DynamicScheme. The other selectors are small adapters that
 * cast the argument to a single expected type (String, Class, Pair, Map.Entry, Supplier, thread
 * objects, reflection objects, builders or lists) and return a name, a string, a pattern or a
 * wrapped view. The casts are unchecked, so passing the wrong type for a selector throws
 * ClassCastException.
 */
package app.color;

import strings.StringFormatter;

import com.google.android.material.color.utilities.DislikeAnalyzer;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.apache.commons.io.FileSystemUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.serialization.ValidatingObjectInputStream;
import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.concurrent.UncheckedFuture;
import org.apache.commons.lang3.reflect.MethodUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.text.lookup.StringLookupFactory;

public final class DynamicToneMapper implements Function {
    /**
     * Values 0 to 28 pick a case; any other value falls to the default, which expects a Map.Entry
     * with a String key.
     */
    public final int selector;

    public DynamicToneMapper(int selector) {
        this.selector = selector;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.selector) {
            case 0: {
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                // First match wins: when b holds the tone is 60 in dark and 49 in light; when a
                // does not hold it is 30 in dark and 90 in light; only otherwise is the palette
                // path below taken.
                if (MaterialDynamicColors.b(dynamicScheme)) {
                    return Double.valueOf(dynamicScheme.isDark ? 60.0d : 49.0d);
                }
                if (!MaterialDynamicColors.a(dynamicScheme)) {
                    return Double.valueOf(dynamicScheme.isDark ? 30.0d : 90.0d);
                }
                // Reads the tertiary palette at the source color's tone, passes that Hct with the
                // scheme through c, reads the palette again at the result, applies
                // DislikeAnalyzer.fixIfDisliked and returns the tone of the final color.
                return Double.valueOf(DislikeAnalyzer.fixIfDisliked(dynamicScheme.tertiaryPalette.getHct(MaterialDynamicColors.c(dynamicScheme.tertiaryPalette.getHct(dynamicScheme.sourceColorHct.getTone()), dynamicScheme))).getTone());
            }
            case 1: {
                String value = (String) obj;
                FileSystemUtils fileSystemUtils = FileSystemUtils.a;
                // Uses the device's default locale, so the lower-casing can differ between
                // locales; trim runs after it and strips leading and trailing whitespace.
                return value.toLowerCase(Locale.getDefault()).trim();
            }
            case 2: {
                String value = (String) obj;
                BigInteger oneKb = FileUtils.ONE_KB_BI;
                // The result is whatever StringFormatter.concat produces from "." and the input
                // string.
                return StringFormatter.concat(".", value);
            }
            case 3:
                // Fails fast with NullPointerException on a null filter, then returns the same
                // filter unchanged.
                Objects.requireNonNull((IOFileFilter) obj);
                return (IOFileFilter) obj;
            case 4: {
                Class type = (Class) obj;
                int streamConstant = ValidatingObjectInputStream.c;
                // Builds a ClassNamePattern from the class's binary name; selector 5 does the
                // same.
                return new matcher.ClassNamePattern(type.getName());
            }
            case 5: {
                Class type = (Class) obj;
                int streamConstant = ValidatingObjectInputStream.c;
                return new matcher.ClassNamePattern(type.getName());
            }
            case 6:
                return new matcher.NamePattern((String) obj);
            case 7:
                return ((Pair) obj).getValue();
            case 8:
                return (String) ((Pair) obj).getKey();
            case 9:
                return "@".concat(((Class) obj).getName());
            case 10:
                return (String) ((Map.Entry) obj).getValue();
            case 11:
                return (String) ((Map.Entry) obj).getKey();
            case 12:
                return ClassUtils.getName((Class) obj, null);
            case 13:
                return ((Enum) obj).name();
            case 14:
                // Null-safe: a null supplier gives null instead of throwing, and otherwise the
                // supplier's value is returned.
                return obj == null ? null : ((Supplier) obj).get();
            case 15: {
                String space = StringUtils.SPACE;
                // A null argument yields the empty string here, while selector 19 yields "null".
                return Objects.toString(obj, "");
            }
            case 16:
                return ((ThreadGroup) obj).getName();
            case 17:
                return ((Thread) obj).getName();
            case 18:
                return ((Field) obj).getName();
            case 19:
                return Objects.toString(obj);
            case 20:
                // Wraps the Future in UncheckedFuture.on.
                return UncheckedFuture.on((Future) obj);
            case 21:
                // Returns a read-only view of the given list, so later changes to the backing list
                // still show through it.
                return Collections.unmodifiableList((List) obj);
            case 22: {
                Comparator comparator = MethodUtils.a;
                // The argument is ignored and a new empty mutable list is returned on each call.
                return new ArrayList();
            }
            case 23:
                // Declared methods only, inherited ones excluded; selector 24 then turns such an
                // array into a Stream.
                return ((Class) obj).getDeclaredMethods();
            case 24:
                return Stream.of((Method[]) obj);
            case 25:
                return String.valueOf((Class) obj);
            case 26:
                return ((Method) obj).toString();
            case 27:
                return ((StringBuilder) obj).toString();
            case 28:
                return ((StringJoiner) obj).toString();
            default: {
                String key = (String) ((Map.Entry) obj).getKey();
                StringLookupFactory factory = StringLookupFactory.INSTANCE;
                // Locale.ROOT keeps the result the same on every device, unlike selector 1, which
                // uses the default locale.
                return key.toLowerCase(Locale.ROOT);
            }
        }
    }
}
