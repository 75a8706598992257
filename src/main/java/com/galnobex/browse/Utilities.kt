/*
 * Shared helpers that all sit on the companion object, so callers need no instance. Bookmark data
 * passes through here as List<SiteItem>: makeDefaultItems builds the fallback set that DataAccess
 * saves when its file is empty or unreadable, and setAppShortcuts publishes the first items to the
 * launcher. Backups go through the content resolver: writeFileContent copies
 * DataAccess.getAppBackupData into a chosen document, and readTextFromUri returns a document's
 * text as one string.
 */
package com.galnobex.browse

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.io.BufferedReader
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Objects

class Utilities {

    companion object {

        /**
         * Kept on the companion, so one value is shared by every caller in the process.
         */
        var resetCache: Boolean = false

        fun setAppShortcuts(mContext: Context, itemList: List<SiteItem>) {

            // ShortcutManager exists from API 25 (N_MR1) on; older devices get no shortcuts at
            // all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {

                val shortcutManager = mContext.getSystemService(ShortcutManager::class.java)
                val shortcutList = mutableListOf<ShortcutInfo>()

                // At most four shortcuts are built, and the loop breaks early for shorter lists;
                // e.g. two items give only "id1" and "id2".
                for (index in 0..3) {
                    if (index >= itemList.size)
                        break

                    val siteItem: SiteItem = itemList[index]
                    // Ids are tied to list position, not to the item, so a reordered list reuses
                    // the same ids. The !! calls throw if name or address is null.
                    val shortcut = ShortcutInfo.Builder(mContext, "id" + (index+1))
                        .setShortLabel(siteItem.siteItemName!!)
                        .setIcon(Icon.createWithResource(mContext, R.drawable.ic_twotone_bookmark_shortcut_24))
                        .setLongLabel(siteItem.siteItemName!!)
                        .setIntent(
                            Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://${siteItem.siteItemAddress!!}"))
                        )
                        .build()
                    // Items are added in order, so index always equals the current list size and
                    // this acts as an append.
                    shortcutList.add(index, shortcut)
                }

                // Replaces all dynamic shortcuts, so those of items that are gone are removed.
                shortcutManager?.setDynamicShortcuts(shortcutList)
            }
        }

        /**
         * Overwrites all five defaults of a new SiteItem with the given values.
         */
        fun makeSiteItem(name: String, first_letter: String, second_letter: String, address: String, chosen_color: String): SiteItem {
            val siteItem = SiteItem()
            siteItem.siteItemName = name
            siteItem.siteItemLetterFirst = first_letter
            siteItem.siteItemLetterSecond = second_letter
            siteItem.siteItemAddress = address
            siteItem.siteItemCardColor = chosen_color

            return siteItem
        }

        /**
         * Builds a new list of new items on each call, so callers may change the result freely.
         */
        fun makeDefaultItems(): List<SiteItem> {
            val defaultSiteItems: MutableList<SiteItem> = mutableListOf()

            // The five lists are parallel: entry i of each forms item i, so they must stay the
            // same length and in the same order.
            val names: List<String> = mutableListOf(
                "Instagram",
                "Reddit",
                "Amazon",
                "Wordle",
                "Twitter",
                "Facebook",
                "TikTok",
                "Twitch"
            )
            val letter_first: List<String> = mutableListOf(
                "i",
                "r",
                "a",
                "d",
                "t",
                "f",
                "d",
                "t"
            )
            val letter_second: List<String> = mutableListOf(
                "g",
                "d",
                "n",
                "a",
                "t",
                "b",
                "b",
                "v"
            )
            val addresses: List<String> = mutableListOf(
                "instagram.com",
                "reddit.com",
                "amazon.com",
                "powerlanguage.co.uk/wordle",
                "mobile.twitter.com/home",
                "m.facebook.com",
                "tiktok.com",
                "m.twitch.tv"
            )
            // Each name is looked up as a colour resource by makeTextDrawable, so a name with no
            // matching resource fails when the badge is drawn.
            val colors: List<String> = mutableListOf(
                "pink_600",
                "deep_orange_A400",
                "green_600",
                "teal_400",
                "light_blue_500",
                "indigo_400",
                "amber_700",
                "dark_purple_500"
            )
            // The fixed 0..7 range needs at least eight entries in every list; e.g. index 1 gives
            // Reddit, "r", "d", reddit.com, deep_orange_A400.
            for (index in 0..7) {
                val siteItem = SiteItem()
                siteItem.siteItemName = names[index]
                siteItem.siteItemLetterFirst = letter_first[index]
                siteItem.siteItemLetterSecond = letter_second[index]
                siteItem.siteItemAddress = addresses[index]
                siteItem.siteItemCardColor = colors[index]
                defaultSiteItems.add(siteItem)
            }
            return defaultSiteItems
        }

        /**
         * Draws the two letters on a circle filled with the colour resource of the given entry
         * name, such as "pink_600".
         */
        fun makeTextDrawable(context: Context, firstLetter: String, secondLetter: String, colorName: String): Drawable {
            // The paint is captured by the drawable below and reused on every draw call.
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.WHITE
            paint.textAlign = Paint.Align.CENTER
            val drawable = object : GradientDrawable() {
                override fun draw(canvas: Canvas) {
                    super.draw(canvas)
                    // Text size follows the current bounds on each draw; e.g. a 100 px tall badge
                    // gets 40 px text.
                    paint.textSize = bounds.height() / 2.5f
                    // Ascent is negative, so subtracting half of descent plus ascent moves the
                    // baseline down to centre the glyphs; e.g. ascent -30 and descent 8 shift it
                    // 11 px below the centre.
                    canvas.drawText(firstLetter + secondLetter, bounds.exactCenterX(),
                        bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint)
                }
            }
            // super.draw fills this oval with the colour before the letters are drawn over it.
            drawable.shape = GradientDrawable.OVAL
            // getIdentifier returns 0 for an unknown name, and getColor then throws
            // Resources.NotFoundException.
            drawable.setColor(ContextCompat.getColor(context,
                context.resources.getIdentifier(colorName, "color", context.packageName)))
            return drawable
        }

        fun showErrorDialog(activity: Activity, title: String, message: String) {
            MaterialAlertDialogBuilder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                .show()
        }

        /**
         * Adds the amount to the float ad counter kept in the default shared preferences.
         */
        fun incrementAdCounterFloat(context: Context, amount: Float) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            // Reads and writes in one step; a missing key counts as 0, so the first call with 0.5
            // stores 0.5. apply() saves in the background.
            preferences.edit().putFloat("ad_counter", preferences.getFloat("ad_counter", 0f) + amount).apply()
        }

        @Throws(IOException::class)
        fun readTextFromUri(context: Context, uri: Uri): String {
            val stringBuilder = StringBuilder()
            // use closes the stream even if reading throws; requireNonNull throws right away when
            // the provider returns no stream.
            context.contentResolver.openInputStream(uri).use { inputStream ->
                BufferedReader(InputStreamReader(Objects.requireNonNull(inputStream))).use { reader ->
                    var line: String? = reader.readLine()
                    // readLine drops line breaks, so multi-line text comes back joined; e.g.
                    // "[\n{}]" becomes "[{}]".
                    while (line != null) {
                        stringBuilder.append(line)
                        line = reader.readLine()
                    }
                }
            }
            return stringBuilder.toString()
        }

        /**
         * Writes the current item file to the given document, opened in "wt" mode so it is truncated.
         */
        @Throws(IOException::class)
        fun writeFileContent(context: Context, uri: Uri) {
            // "wt" truncates the document, so a shorter backup leaves no trailing bytes from an
            // older one.
            val pfd = context.contentResolver.openFileDescriptor(uri, "wt")
            pfd.use {
                // The stream is closed by the inner use, then the descriptor by the outer one. If
                // the Items file is missing, getAppBackupData creates it empty and an empty
                // document is written.
                val fileOutputStream = FileOutputStream(pfd?.fileDescriptor)
                // Let the document provider know you're done by closing the stream, also when
                // writing fails.
                fileOutputStream.use { it.write(DataAccess.getAppBackupData(context).toByteArray()) }
            }
        }
    }
}
