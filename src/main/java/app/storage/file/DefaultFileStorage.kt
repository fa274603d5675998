/*
 * Implements FileStorage with java.io.File checks and okio's File extensions. Callers receive Sink
 * and Source streams that they must close themselves.
 */
package app.storage.file

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import okio.Sink
import okio.Source
import okio.appendingSink
import okio.sink
import okio.source

/**
 * FileStorage.DEFAULT: the device's own file system, through okio.
 */
internal class DefaultFileStorage : FileStorage {

    @Throws(FileNotFoundException::class)
    override fun openWrite(file: File): Sink = file.sink()

    @Throws(FileNotFoundException::class)
    override fun openAppend(file: File): Sink = file.appendingSink()

    @Throws(FileNotFoundException::class)
    override fun openRead(file: File): Source = file.source()

    @Throws(IOException::class)
    override fun createDirectory(file: File) {
        // mkdirs returns false when the directory already exists. The isDirectory check lets an
        // existing directory pass, so this throws only when no directory is there afterward.
        if (!file.mkdirs() && !file.isDirectory) {
            throw IOException("failed to create directory $file")
        }
    }

    override fun exists(file: File): Boolean = file.exists()

    override fun length(file: File): Long = file.length()

    @Throws(IOException::class)
    override fun delete(file: File) {
        // Deleting a file that is already gone counts as success, because delete returns false but
        // exists is false too.
        if (!file.delete() && file.exists()) {
            throw IOException("failed to delete $file")
        }
    }

    @Throws(IOException::class)
    override fun copyFile(source: File, target: File) {
        // With overwrite set, copyTo replaces an existing target file. It throws if the source is
        // missing.
        source.copyTo(target, overwrite = true)
    }
}
