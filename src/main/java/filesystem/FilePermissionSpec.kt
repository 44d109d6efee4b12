package filesystem

import java.nio.file.attribute.PosixFilePermission
import java.nio.file.attribute.PosixFilePermissions

/**
 * POSIX permissions of the temporary directories the app creates: the owner may read, write and
 * enter them, nobody else anything.
 */
object FilePermissionSpec {

    @JvmStatic
    fun permissions(): Set<PosixFilePermission> = PosixFilePermissions.fromString("rwx------")
}
