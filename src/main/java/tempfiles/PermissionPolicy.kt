package tempfiles

import java.nio.file.attribute.PosixFilePermission
import java.nio.file.attribute.PosixFilePermissions

/** POSIX permissions of the temporary files the app creates: only the owner may read and write them. */
object PermissionPolicy {

    @JvmStatic
    fun permissions(): Set<PosixFilePermission> = PosixFilePermissions.fromString("rw-------")
}
