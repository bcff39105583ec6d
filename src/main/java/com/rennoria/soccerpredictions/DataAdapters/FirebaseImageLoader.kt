package com.rennoria.soccerpredictions.DataAdapters

import com.bumptech.glide.Priority
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.stream.StreamModelLoader
import com.google.android.gms.tasks.Tasks
import com.google.firebase.storage.StorageReference

import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * Lets Glide load a storage reference: the fetcher waits for the reference's bytes, which is
 * allowed because Glide calls loadData off the main thread.
 */
class FirebaseImageLoader : StreamModelLoader<StorageReference> {
    override fun getResourceFetcher(model: StorageReference, width: Int, height: Int): DataFetcher<InputStream> =
            object : DataFetcher<InputStream> {
                override fun loadData(priority: Priority): InputStream =
                        ByteArrayInputStream(Tasks.await(model.getBytes(Long.MAX_VALUE)))

                override fun cleanup() {}

                override fun getId(): String = model.path

                override fun cancel() {}
            }
}
