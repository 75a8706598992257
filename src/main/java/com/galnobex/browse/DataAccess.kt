package com.galnobex.browse

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.io.IOException

// I should consider a re-name on this class. The main purpose is, first, to read/write/initialize a List<SiteItem> to device storage,
//      but also to provide functionality needed for app backups and restores
class DataAccess {

    companion object {

        // takes in a List<SiteItem> and writes them to a known filename in the app's File directory
        // uses Gson library to convert from List<SiteItem> to JSON
        fun saveItems(mContext: Context, items: List<SiteItem>) {
            // initialize a File pointing to the directory
            val itemsFile = File(mContext.filesDir, "Items")

            // first case to handle is if items are blank
            if (items.isNotEmpty()) {
                // if items exist, automatically create the file and fill it with their content
                val jsonItems = Gson().toJson(items)
                // writeText creates the file if missing and overwrites any previous contents.
                itemsFile.writeText(jsonItems)
            }

            // there should never be a case where a blank list of SiteItems is passed in through items parameter
            // but if it is, a crisis would definitely be right around the corner, so just fill the file with the default!
            else
            {
                // An empty list is never stored, so a later read always finds at least the eight
                // default items.
                val jsonItems = Gson().toJson(Utilities.makeDefaultItems())
                itemsFile.writeText(jsonItems)
            }
        }

        /**
         * Returns the stored items, or the defaults when the file is missing, empty, unreadable or
         * its first line is not valid JSON; in that case the defaults are also written back.
         */
        fun getItems(mContext: Context): List<SiteItem> {
            // construct a list to be filled as file is read, if it exists
            var siteItems: List<SiteItem>

            // again, point to the directory
            val itemsFile = File(mContext.filesDir, "Items")

            // if the file doesn't yet exist, then this must be the first time the app is run, so create a new blank file
            if (!itemsFile.exists())
                // A freshly created file is empty, so the check below fails and the defaults get
                // saved.
                itemsFile.createNewFile()


            // cases where the file does exist...
            // First things first, check to make sure the file is actually readable
            // there are 2 cases where non-readability is detected. 1st: actual read permission isn't given to the file
            //      but that is impossible, as the file is created upon app first run.
            //      2nd: if File.readLines() produce a List<String> that is empty, which would have been caused by a blank/cleared file
            if (itemsFile.exists() && itemsFile.canRead() && (itemsFile.readLines().isNotEmpty()) && isValidJSON(itemsFile.readLines()[0])) {
                // read the file and decode it into a readable List<SiteItem>
                val text = itemsFile.readText()
                // The TypeToken keeps the generic List<SiteItem> type so Gson can build SiteItem
                // objects.
                siteItems = Gson().fromJson(text, object : TypeToken<List<SiteItem>>() {}.type)
            }

            // if we were unable to read the file, either via inability or because it was blank
            // reset the file to make default SiteItems and save them as the new List<SiteItem>
            else
            {
                // The same list object is both saved and returned, so callers see exactly what was
                // written.
                siteItems = Utilities.makeDefaultItems()
                saveItems(mContext, siteItems)
            }

            // and finally, return the List<SiteItem>
            return siteItems
        }

        /**
         * Returns the raw file text unchanged; an empty file yields an empty string rather than
         * the defaults.
         */
        @Throws(IOException::class)
        fun getAppBackupData(mContext: Context): String {
            val itemsFile = File(mContext.filesDir, "Items")
            if (!itemsFile.exists())
                itemsFile.createNewFile()
            return itemsFile.readText()
        }

        /**
         * Returns true only when the contents were written; invalid or empty input leaves the
         * existing file untouched.
         */
        @Throws(IOException::class)
        fun putAppBackupData(mContext: Context, backupFileContents: String): Boolean {

            val itemsFile = File(mContext.filesDir, "Items")
            if (!itemsFile.exists())
                itemsFile.createNewFile()

            // before blindly accepting content as something SiteItems can make work,
            // test it with the isValidJSON function, and only replace data in Items file IF valid
            if (isValidJSON(backupFileContents)) {
                itemsFile.writeText(backupFileContents)
                return true
            }

            return false
        }

        // this function is just for checking the validity of JSON string,
        //      returning true if it "successfully" maps to list of SiteItems
        //      and false if it doesn't
        private fun isValidJSON(content: String): Boolean
        {
            try {
                // Parsing throws on malformed JSON, which the catch turns into false. Gson parses
                // empty or blank content and "null" to null without throwing, so that is rejected.
                return Gson().fromJson<List<SiteItem>>(content, object : TypeToken<List<SiteItem>>() {}.type) != null
            }
            catch (e: Exception) {
                return false
            }
        }
    }
}
