/*
 * Wraps file access behind okio Sink and Source streams, plus calls for directory creation,
 * existence, length, deletion and copying. A shared DEFAULT instance is exposed through the
 * companion.
 */
package app.storage.file

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import okio.Sink
import okio.Source

interface FileStorage {

    @Throws(FileNotFoundException::class)
    fun openWrite(file: File): Sink

    @Throws(FileNotFoundException::class)
    fun openAppend(file: File): Sink

    @Throws(FileNotFoundException::class)
    fun openRead(file: File): Source

    @Throws(IOException::class)
    fun createDirectory(file: File)

    fun exists(file: File): Boolean

    fun length(file: File): Long

    @Throws(IOException::class)
    fun delete(file: File)

    @Throws(IOException::class)
    fun copyFile(source: File, target: File)

    companion object {
        // @JvmField makes DEFAULT a static field for Java callers rather than a getter on the
        // companion object.
        @JvmField
        val DEFAULT: FileStorage = DefaultFileStorage()
    }
}
