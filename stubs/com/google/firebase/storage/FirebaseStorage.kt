// Stand-in for Firebase cloud storage, which is not served: the bucket is a local folder, set by
// the system property "storage.bucket" (default stubs/bucket, the sample data of the start).
package com.google.firebase.storage

import java.io.File

class FirebaseStorage private constructor() {
    val reference: StorageReference
        get() = StorageReference(File(System.getProperty("storage.bucket", "stubs/bucket")), "")

    companion object {
        fun getInstance() = FirebaseStorage()
    }
}
