package tempfiles

import java.io.IOException
import java.nio.file.attribute.FileAttribute

/** Gives the attribute a temporary file or directory is created with; throws where the file system has none. */
fun interface PermissionSupplier {
    @Throws(IOException::class)
    fun get(): FileAttribute<*>
}
