/*
 * Holds static helpers for file copying, temporary directories, owner-only permissions, tree
 * walking and notification channels.
 */
package app.io;

import android.app.NotificationChannel;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.file.AccumulatorPathVisitor;

public abstract class PermissionPolicy {

    public static void copyFile(Path source, Path target, CopyOption[] options) throws IOException {
        Files.copy(source, target, options);
    }

    public static NotificationChannel createNotificationChannel(String id, String name) {
        // The third argument is the channel's importance level, set here to 4.
        return new NotificationChannel(id, name, 4);
    }

    public static Path createTempDirectory(Path path, FileAttribute[] attributes) throws IOException {
        // A null prefix leaves naming of the new directory entirely to Files.createTempDirectory.
        path = Files.createTempDirectory(path, null, attributes);
        return path;
    }

    public static Set ownerOnlyPermissions() {
        // Gives the owner read and write access and grants nothing to group or others.
        return PosixFilePermissions.fromString("rw-------");
    }

    public static void walkTree(Path path, HashSet options, int maxDepth, AccumulatorPathVisitor visitor) {
        try {
            Files.walkFileTree(path, options, maxDepth, visitor);
        } catch (Throwable thrown) {
            // Any failure, including a checked IOException, reaches the caller unchanged even
            // though the method declares no checked exceptions.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
