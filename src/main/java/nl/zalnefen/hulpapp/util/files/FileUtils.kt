/*
 * Keeps a working folder under a given base directory and resolves relative paths into it,
 * creating parent folders as needed. initialize must run first, since context and workingDirectory
 * are lateinit and throw on access before it. Uri content is copied into files there, files are
 * deleted singly or all at once, and a file Uri can become a multipart image part.
 */
package nl.zalnefen.hulpapp.util.files

import android.content.Context
import android.net.Uri
import androidx.core.net.toFile
import java.io.File
import java.io.InputStream
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import timber.log.Timber

object FileUtils {
    private lateinit var context: Context

    // Make sure to initialize this somewhere before a call to FileUtils
    private const val WORKING_DIRECTORY_NAME = "captures"
    private lateinit var workingDirectory: String

    fun initialize(context: Context, baseDirectory: File) {
        FileUtils.context = context

        // Initialize working directory
        val workingDirectory = File(baseDirectory, WORKING_DIRECTORY_NAME)

        // mkdir creates only this last level, so baseDirectory must already exist; its result is
        // not checked.
        if (!workingDirectory.exists()) workingDirectory.mkdir()

        FileUtils.workingDirectory = workingDirectory.absolutePath
    }

    private fun initializeFolder(folderAbsolutePath: String): Boolean {
        val folder = File(folderAbsolutePath)
        return if (folder.exists().not()) folder.mkdirs() else true
    }

    /**
     * A path containing the working directory anywhere as a substring is used as is; any other is
     * appended, so "img/a.jpg" becomes "<workingDirectory>/img/a.jpg". Only parent folders are
     * created, not the file.
     */
    fun initializeFile(path: String): File {
        // If path already contains absolute directory we use that instead as a full path
        val fullPath =
                if (path.contains(workingDirectory)) path
                else "${workingDirectory}${File.separator}${path}"

        val file = File(fullPath)
        file.parentFile?.absolutePath?.let(::initializeFolder)
        return file
    }

    fun createFileFromUri(uri: Uri, childPath: String): File? {
        val resolver = context.contentResolver
        val stream = resolver?.openInputStream(uri)
        // The input stream is closed by use; a null stream or a failed copy gives null.
        val path = stream?.use { createFileFromInputStream(it, childPath) }?.path
        return path?.let { File(it) }
    }

    private fun createFileFromInputStream(inputStream: InputStream, path: String): File? {
        return initializeFile(path).also { file ->
            file.outputStream().use { stream ->
                try {
                    Timber.d("File stored in: ${file.path}")
                    inputStream.copyTo(stream)
                } catch (e: Exception) {
                    // This leaves the whole function with null; the output stream still closes and
                    // the partly written file stays on disk.
                    return null
                }
            }
        }
    }

    fun removeFile(filePath: String): Boolean {
        // Relative paths resolve into the working directory, creating parent folders as a side
        // effect; false means absent or not deleted.
        val file = initializeFile(filePath)
        var deleted = false

        if (file.exists()) {
            Timber.d("Deleting file with path ${file.absolutePath}")
            deleted = file.delete()
        }

        return deleted
    }

    fun removeAllFilesInWorkingDirectory() {
        // Removes every file directly inside the working directory
        Timber.d("Directory ($workingDirectory) children:")
        val file = File(workingDirectory)
        if (file.isDirectory) {
            val fileList = file.listFiles()
            fileList?.forEach {
                Timber.d(it.path)
                // File.delete removes only empty directories, so non-empty subfolders stay.
                removeFile(it.path)}
        }
    }

    fun createImageBody(uri: Uri?, field: String): MultipartBody.Part? {
        // toFile accepts only file-scheme Uris and throws for others, such as content Uris.
        val file = uri?.toFile()
        if (file?.exists() == true) {
            val requestFile = file.asRequestBody("image/*".toMediaType())
            return MultipartBody.Part.createFormData(field, file.name, requestFile)
        }
        return null
    }
}
