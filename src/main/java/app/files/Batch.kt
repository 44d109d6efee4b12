package app.files

import java.io.File

/** A batch file and its optional metadata file. */
data class Batch(val file: File, val metaFile: File?)
