/*
 * Reads and writes the entry list as data.json in the app's private files, wrapped by Gson in a
 * root object with a single Items array. DataStorage.Load reads through importFromJSON, so a file
 * downloaded by DataStorage.run must have this same shape. Errors come back as false or an empty
 * list, not as exceptions.
 */
package com.rennoria.soccerpredictions.Model

import android.content.Context
import android.os.Environment
import android.util.Log

import com.google.gson.Gson

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader

class JSONHelper {
    /**
     * Mirrors the JSON root, {"Items": [...]}.
     */
    class DataItems (var Items: List<Entry>)
    companion object {
        private val FNAME = "data.json";

        /**
         * Returns true only once the whole write has finished; MODE_PRIVATE replaces any existing
         * file. A failed write falls through to false after finally closes the stream.
         */
        fun exportToJSON(context: Context, dataList: List<Entry>): Boolean {

            val gson:  Gson  = Gson()
            val dataItems: DataItems = DataItems(dataList)

            val jsonString = gson.toJson(dataItems);
            var fileOutputStream: FileOutputStream? = null;
            try {
                fileOutputStream = context.openFileOutput(FNAME, Context.MODE_PRIVATE);
                fileOutputStream.write(jsonString.toByteArray());
                return true;
            } catch (e: Exception) {
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (e: IOException) {
                    Log.e("JSONHelper", e.message);
                }

            }
            return false;

        }

        fun getExternalPath():File {
            // Points at the external storage root, not the private file that exportToJSON and
            // importFromJSON use.
            return File(Environment.getExternalStorageDirectory(), FNAME);
        }

        /**
         * The declared type is List<Any> although the items are Entry, so callers cast the result.
         */
        fun importFromJSON(context: Context): List<Any> {
            var streamReader: InputStreamReader? = null
            var fileInputStream: FileInputStream? = null;
            try {
                fileInputStream = context.openFileInput(FNAME);
                streamReader = InputStreamReader(fileInputStream);
                val gson = Gson()
                try {
                    // An empty file makes fromJson return null, so root.Items throws and the inner
                    // catch returns an empty list.
                    val root = gson.fromJson(streamReader, DataItems::class.java)
                    // The streams are closed here on success; the finally block closes them again.
                    streamReader.close();
                    fileInputStream.close();
                    return root.Items;
                } catch (e: Exception) {
                    Log.e("JSONHelper", e.message);
                    return ArrayList<Entry>()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    if (streamReader != null)
                    {
                        streamReader.close();
                    }
                } catch (e: Exception) {
                    Log.e("JSONHelper", e.message);
                }
                try {
                    if (fileInputStream != null)
                    {
                        fileInputStream.close();
                    }
                } catch (e: IOException) {
                }
            }
            return ArrayList<Entry>()


        }
    }
}
