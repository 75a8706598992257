/*
 * Robolectric tests of the BackupAndRestore screen's two buttons and of its static getResults.
 * Each button starts a document picker for a result. The test answers it with receiveResult and a
 * Uri from SitesGridHomeTest.file, then checks the Snackbar text and the list DataAccess stores.
 * getResults is given the path of a SQLite file built here and returns its Sites rows as a
 * JSONArray.
 */
package com.galnobex.browse;

import static com.galnobex.browse.SitesGridHomeTest.file;
import static com.galnobex.browse.SitesGridHomeTest.snackbarText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * BackupAndRestore's screen and getResults.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupAndRestoreTest {

    @Test
    public void backupWritesTheStoredBookmarksToTheNewDocument() throws Exception {
        BackupAndRestore screen = Robolectric.buildActivity(BackupAndRestore.class).setup().get();
        screen.findViewById(R.id.backup_fab).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.getAction());
        assertEquals("text/plain", request.intent.getType());
        // The title is "MobileBookmarks-" plus today's date: the day without a leading zero, a
        // three-letter month and a two-digit year, in US English.
        assertEquals("MobileBookmarks-" + new SimpleDateFormat("dMMMyy", Locale.US).format(new Date()),
                request.intent.getStringExtra(Intent.EXTRA_TITLE));
        Uri document = file("");
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(document));
        // The written document must match, as a string, what DataAccess gives as the app's backup
        // data.
        assertEquals(DataAccess.Companion.getAppBackupData(screen),
                new String(Files.readAllBytes(new File(document.getPath()).toPath())));
        assertEquals("Backup successfully created!", snackbarText(screen.findViewById(R.id.coordinatorLayout)));

        // The returned Uri names a child of the document just written, which is a plain file, so
        // it cannot be opened for writing and the screen reports a message starting with "Error:
        // ".
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(document.getPath(), "backup.txt"))));
        assertTrue(snackbarText(screen.findViewById(R.id.coordinatorLayout)).startsWith("Error: "));
    }

    @Test
    public void restoreReplacesTheStoredListAndRejectsAnEmptyOrInvalidFile() throws Exception {
        BackupAndRestore screen = Robolectric.buildActivity(BackupAndRestore.class).setup().get();
        screen.findViewById(R.id.restore_fab).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("text/plain", request.intent.getType());
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(file("")));
        assertEquals("Selected file is empty!", snackbarText(screen.findViewById(R.id.coordinatorLayout)));
        // An empty file leaves the 8 stored bookmarks in place.
        assertEquals(8, DataAccess.Companion.getItems(screen).size());

        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(
                file("[{\"siteItemName\":\"Example\",\"siteItemAddress\":\"example.com\"}]")));
        assertEquals("Backup successfully restored!", snackbarText(screen.findViewById(R.id.coordinatorLayout)));
        // Broken JSON and whitespace alone both count as invalid rather than as empty.
        for (String invalid : new String[]{"{not a list", " \n "}) {
            shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(file(invalid)));
            assertEquals("Selected file is not a valid backup!", snackbarText(screen.findViewById(R.id.coordinatorLayout)));
        }
        // Neither invalid file touches the one-bookmark list left by the valid restore.
        assertEquals("Example", DataAccess.Companion.getItems(screen).get(0).getSiteItemName());
        assertEquals(1, DataAccess.Companion.getItems(screen).size());
    }

    @Test
    public void getResultsRenamesTheSitesColumns() throws Exception {
        File path = File.createTempFile("sites", ".db");
        // The temporary file is deleted so that openOrCreateDatabase creates a new database at
        // that path.
        path.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        db.execSQL("CREATE TABLE Sites (_id INTEGER PRIMARY KEY, Name TEXT, LetterFirst TEXT, "
                + "LetterSecond TEXT, SiteAddress TEXT, CardColor TEXT, Visits INTEGER)");
        // A table with no rows gives an empty array.
        assertEquals(0, BackupAndRestore.getResults(path.getPath()).length());
        db.execSQL("INSERT INTO Sites VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[]{1, "Example", "e", "x", "example.com", "pink_600", 3});
        // Only _id and Name are set, so the other columns are NULL.
        db.execSQL("INSERT INTO Sites (_id, Name) VALUES (?, ?)", new Object[]{2, "Bare"});
        db.close();

        JSONArray rows = BackupAndRestore.getResults(path.getPath());
        assertEquals(2, rows.length());
        // Columns are renamed to SiteItem's field names, _id is left out, Visits keeps its name
        // and its integer 3 comes back as the string "3"; the object is compared as text, so key
        // order counts.
        assertEquals("{\"siteItemName\":\"Example\",\"siteItemLetterFirst\":\"e\",\"siteItemLetterSecond\":\"x\","
                + "\"siteItemAddress\":\"example.com\",\"siteItemCardColor\":\"pink_600\",\"Visits\":\"3\"}",
                rows.getJSONObject(0).toString());
        // NULL columns are left out rather than written as null.
        assertEquals("{\"siteItemName\":\"Bare\"}", rows.getJSONObject(1).toString());
    }
}
