/*
 * Builds zip archives of files and directory trees on compressQueue and reports the result through
 * a callback. The public zipFile and zipFiles methods post a Runnable and return it, so a caller
 * can hand it to cancel. The list-based zipFiles first removes any old temp file. The private
 * zipFiles then opens the stream and walks each existing path through processFile, which recurses
 * into directories and hands regular files to writeFileToStream. The delegate gets the archive, or
 * null when the inputs are empty or missing or the write failed.
 */
package org.telegram.messenger

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.zip.CRC32
import java.util.zip.CheckedOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object CompressController {
    private val compressQueue = DispatchQueue("compressFile")
    private fun writeFileToStream(file: File, basePath: String, zipOutputStream: ZipOutputStream) {
        // Entry names are relative to the top-level path: a top-level file gets just its name, and
        // a file inside directory "a" gets "a/name".
        val value = if (basePath.isEmpty()) file.name else  "$basePath/${file.name}"
        zipOutputStream.putNextEntry(ZipEntry(value))
        val inputStream = FileInputStream(file)
        val buffer = ByteArray(4096)
        try {
            var length = inputStream.read(buffer)
            while (length != -1) {
                zipOutputStream.write(buffer, 0, length)
                length = inputStream.read(buffer)
            }
        } finally {
            try {
                zipOutputStream.closeEntry()
            } catch (e: java.lang.Exception) {
                FileLog.e(e)
            }
            try {
                inputStream.close()
            } catch (e: java.lang.Exception) {
                FileLog.e(e)
            }
        }
    }

    private fun processFile(file: File, zipOutputStream: ZipOutputStream, basePath: String = "") {
        if (file.isDirectory) {
            val value = if (basePath.isEmpty()) file.name else "$basePath/${file.name}"
            val files = file.listFiles()
            if (files == null || files.isEmpty()) {
                // An empty directory, or one whose listFiles returns null, still gets an entry;
                // the trailing slash marks it as a directory inside the zip.
                zipOutputStream.putNextEntry(ZipEntry("$value/"))
                zipOutputStream.closeEntry()
            } else {
                files.forEach {
                    // Children take this directory's entry path as their base, so nesting is kept,
                    // as in a/b/c.txt.
                    processFile(it, zipOutputStream, value)
                }
            }
        } else {
            writeFileToStream(file, basePath, zipOutputStream)
        }
    }

    private fun zipFiles(file: File, paths: ArrayList<File>): File {
        var zipOutputStream: ZipOutputStream? = null
        var failed = false
        try {
            zipOutputStream =
                ZipOutputStream(CheckedOutputStream(FileOutputStream(file), CRC32()))
            paths.forEach {
                if (it.exists()) {
                    // Missing paths are skipped; if none exist, the result is a valid archive with
                    // no entries.
                    processFile(it, zipOutputStream)
                }
            }
            zipOutputStream.flush()
        } catch (e: java.lang.Exception) {
            FileLog.e(e)
            failed = true
        } finally {
            if (zipOutputStream != null) {
                try {
                    // Closing also writes the zip's central directory, so a failure here also
                    // marks the archive as failed.
                    zipOutputStream.close()
                } catch (e: java.lang.Exception) {
                    FileLog.e(e)
                    failed = true
                }
            }
        }
        // When writing failed, the partial file is deleted before the path is returned.
        if (failed) {
            file.delete()
        }
        return file
    }

    private fun checkTempFile(tempPath: String): File {
        return File(tempPath).apply {
            // Removing a leftover archive makes the later exists() check reflect only this run.
            if (exists()) {
                delete()
            }
        }
    }

    fun zipFiles(tempPath: String,
                 paths: ArrayList<File>,
                 delegate: (File?) -> Unit): Runnable {
        var runnable: Runnable? = null
        runnable = Runnable {
            if (paths.isEmpty()) {
                delegate.invoke(null)
            } else {
                val tempFile = checkTempFile(tempPath)
                zipFiles(tempFile, paths)
                // tempFile still exists only if zipping succeeded, because the failure path
                // deletes it.
                delegate.invoke(if (tempFile.exists()) tempFile else null)
            }
        }
        compressQueue.postRunnable(runnable)
        return runnable
    }

    fun zipFile(path: String,
                delegate: (File?) -> Unit): Runnable {
        var runnable: Runnable? = null
        runnable = Runnable {
            val file = File(path)
            if (!file.exists()) {
                delegate(null)
            } else {
                // For example, /data/log.txt is archived to /data/log.txt.zip beside it.
                val tempPath = "${file.parent}${File.separator}${file.name}.zip"
                // This posts a second Runnable to the same queue, and the Runnable that zipFile
                // returns does not refer to it.
                zipFiles(tempPath, arrayListOf(file), delegate)
            }
        }
        compressQueue.postRunnable(runnable)
        return runnable
    }

    fun cancel(runnable: Runnable) {
        compressQueue.cancelRunnable(runnable)
    }
}
