/*
 * Adapts unrelated test objects to java.util.function.Predicate, with the kind number choosing how
 * the stored target and the tested argument are cast and combined. Some kinds forward to a lambda
 * object and unbox its Boolean result. Others call file, stream, thread, array or reflection
 * helpers from Apache Commons IO and Lang. Kind and target type must agree, or test fails with
 * ClassCastException.
 */
package app.callbacks2;

import com.syrino.android.features.content.shared.data.Comment;
import com.syrino.android.features.reactions.data.UserReactionsRepository;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Objects;
import java.util.function.Predicate;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.input.BOMInputStream;
import org.apache.commons.io.monitor.FileAlterationListener;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.ThreadUtils;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailablePredicate;
import org.apache.commons.lang3.reflect.MethodUtils;

import app.callbacks3.ViewBinderLambda;
import app.content.predicates.ActionDispatcher;

public final class PredicateAdapter implements Predicate {
    public final int kind;
    public final Object target;

    public PredicateAdapter(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        boolean z = true;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                Comment.Companion companion = Comment.Companion;
                // Unboxing the returned Boolean throws NullPointerException if the lambda returns
                // null, here and in every lambda case below.
                return (Boolean) ((SwitchFunction) target).invoke(obj);
            }
            case 1: {
                Comment.Companion companion = Comment.Companion;
                return (Boolean) ((SwitchFunction) target).invoke(obj);
            }
            case 2:
                return (Boolean) ((ViewBinderLambda) target).invoke(obj);
            case 3: {
                UserReactionsRepository repository = UserReactionsRepository.INSTANCE;
                return (Boolean) ((ViewBinderLambda) target).invoke(obj);
            }
            case 4:
                // The target is the filter and the argument is the file, the reverse of kind 5.
                return ((IOFileFilter) target).accept((File) obj);
            case 5: {
                Path path = (Path) target;
                String pattern = (String) obj;
                // Objects.toString with a null default keeps a missing file name, such as that of
                // a root path, as null rather than the text "null".
                return FilenameUtils.wildcardMatch(Objects.toString(path.getFileName(), null), pattern);
            }
            case 6:
                // Matches only an argument equal to the stored observer by that observer's own
                // equals method.
                return ((FileAlterationObserver) target).equals((FileAlterationObserver) obj);
            case 7:
                return ((FileAlterationListener) target).equals((FileAlterationListener) obj);
            case 8: {
                ByteOrderMark mark = (ByteOrderMark) obj;
                BOMInputStream stream = (BOMInputStream) target;
                // the mark matches when the stream starts with its bytes (the library's public
                // check; its byte-by-byte comparison is private)
                try {
                    return stream.hasBOM(mark);
                } catch (IOException e) {
                    // Predicate.test cannot declare a checked exception, so a read failure is
                    // rethrown unchecked.
                    throw new UncheckedIOException(e);
                }
            }
            case 9:
                // ArrayUtils.contains compares with equals, so a null argument matches a null
                // element.
                return ArrayUtils.contains((Object[]) target, obj);
            case 10:
                // The library call runs the failable predicate and rethrows any checked exception
                // as unchecked; kind 13 does the same with the newer Failable API.
                return Functions.test((Functions.FailablePredicate) target, obj);
            case 11:
                return ((ThreadUtils.ThreadGroupPredicate) target).test((ThreadGroup) obj);
            case 12:
                return ((ThreadUtils.ThreadPredicate) target).test((Thread) obj);
            case 13:
                return Failable.test((FailablePredicate) target, obj);
            case 14: {
                Method method = (Method) obj;
                Class[] parameterTypes = method.getParameterTypes();
                // Matches a method whose parameter types the target classes can be assigned to,
                // with autoboxing allowed by the true flag; for example, a target {int.class}
                // matches a method taking (Integer), and lists of different length do not match.
                return ClassUtils.isAssignable((Class[]) target, parameterTypes, true);
            }
            default:
                // Every kind above 14, and any negative kind, lands here.
                return (Boolean) ((ActionDispatcher) target).invoke(obj);
        }
    }
}
