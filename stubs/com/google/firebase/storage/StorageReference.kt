// Stand-in for a Firebase storage reference: a path in the bucket folder of FirebaseStorage.
package com.google.firebase.storage

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.IOException

class StorageReference internal constructor(private val bucket: File, val path: String) {
    fun child(path: String) = StorageReference(bucket, if (this.path.isEmpty()) path else this.path + "/" + path)

    /** The file's bytes; the task fails when the file is missing or larger than maxDownloadSizeBytes. */
    fun getBytes(maxDownloadSizeBytes: Long): Task<ByteArray> = try {
        val file = File(bucket, path)
        if (file.length() > maxDownloadSizeBytes) throw IOException("$path is larger than $maxDownloadSizeBytes bytes")
        Tasks.forResult(file.readBytes())
    } catch (e: Exception) {
        Tasks.forException(e)
    }
}
