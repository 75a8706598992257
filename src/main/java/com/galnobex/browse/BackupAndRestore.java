/*
 * Lets the user write bookmark data to a chosen text document, or restore from one, through the
 * system document pickers. Each button launches a picker with its own request code, and
 * onActivityResult routes on that code: a created document is filled by the helper writer, while
 * an opened one is read whole and handed to the data layer, which reports whether it was a valid
 * backup. getResults is a separate static converter from a SQLite Sites table into a JSON array
 * keyed by SiteItem's field names.
 */
package com.galnobex.browse;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupAndRestore extends AppCompatActivity {
    //Request codes
    public static final int OPEN_REQUEST_CODE = 42, CREATE_REQUEST_CODE = 43;
    public static final String TAG = "BackupAndRestore";

    /**
     * Opens the database file at myPath read-only and turns each row of Sites into a JSON object.
     * Known columns are renamed to SiteItem field names, _id is dropped and null cells are left
     * out, so a row with only a Name becomes an object holding just siteItemName.
     */
    public static JSONArray getResults(String myPath) throws JSONException {
        String MY_TABLE_NAME = "Sites";
        SQLiteDatabase myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        String searchQuery = "SELECT  * FROM " + MY_TABLE_NAME;
        Cursor cursor = myDataBase.rawQuery(searchQuery, null);
        JSONArray resultSet = new JSONArray();
        // On an empty table moveToFirst leaves the cursor past the end, so the loop never runs and
        // an empty array is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int totalColumn = cursor.getColumnCount();
            JSONObject rowObject = new JSONObject();
            for (int i = 0; i < totalColumn; i++) {
                if (cursor.getColumnName(i) != null) {
                    // Unmapped columns keep their own name
                    String value = cursor.getColumnName(i);
                    // A null cell skips its column, so the key is absent rather than holding JSON
                    // null.
                    if (cursor.getString(i) != null) {
                        switch (cursor.getColumnName(i)) {
                            case "Name":
                                value = "siteItemName";
                                break;
                            case "LetterFirst":
                                value = "siteItemLetterFirst";
                                break;
                            case "LetterSecond":
                                value = "siteItemLetterSecond";
                                break;
                            case "SiteAddress":
                                value = "siteItemAddress";
                                break;
                            case "CardColor":
                                value = "siteItemCardColor";
                                break;
                        }
                        // The check uses the raw column name; _id has no mapping, so value would
                        // also be "_id".
                        if (!cursor.getColumnName(i).equals("_id")){
                            rowObject.put(value, cursor.getString(i));
                        }
                    }
                }
            }
            resultSet.put(rowObject);
            cursor.moveToNext();
        }
        cursor.close();
        myDataBase.close();
        return resultSet;
    }

    /**
     * Appends lines without separators, so line breaks are lost and "a" then "b" on two lines
     * reads as "ab". Both streams close even on error, and a null stream from the resolver fails
     * in requireNonNull.
     */
    private String readTextFromUri(Uri uri) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStream inputStream =
                     getContentResolver().openInputStream(uri);
             BufferedReader reader = new BufferedReader(
                     new InputStreamReader(Objects.requireNonNull(inputStream)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Shows a success snackbar, or the IOException text if the write fails.
     */
    private void writeFileContent(Uri uri) {
        try {
            // Writes the whole backup text, replacing the file opened in "wt" mode.
            Utilities.Companion.writeFileContent(this, uri);
            Snackbar.make(findViewById(R.id.coordinatorLayout), "Backup successfully created!", Snackbar.LENGTH_LONG).show();
        } catch (IOException e) {
            Snackbar.make(findViewById(R.id.coordinatorLayout), "Error: " + e.toString(), Snackbar.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // A cancelled picker returns a code other than RESULT_OK and is ignored.
        if (resultCode == RESULT_OK){
            if (requestCode == OPEN_REQUEST_CODE) {
                Uri uri = null;
                if (resultData != null) {
                    uri = resultData.getData();
                    try {
                        String content = readTextFromUri(uri);
                        // An empty file gets its own message and never reaches the restore; since
                        // line breaks are dropped, a file of blank lines also counts as empty.
                        if (!content.isEmpty()){
                            // The data layer's boolean picks the message; false means the content
                            // was not accepted as a backup.
                            if (DataAccess.Companion.putAppBackupData(this, content))
                                Snackbar.make(findViewById(R.id.coordinatorLayout), "Backup successfully restored!", Snackbar.LENGTH_LONG).show();
                            else
                                Snackbar.make(findViewById(R.id.coordinatorLayout), "Selected file is not a valid backup!", Snackbar.LENGTH_LONG).show();
                        }
                        else {
                            Snackbar.make(findViewById(R.id.coordinatorLayout), "Selected file is empty!", Snackbar.LENGTH_LONG).show();
                        }
                    } catch (IOException e) {
                        Snackbar.make(findViewById(R.id.coordinatorLayout), "Error: " + e.toString(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }
            if (requestCode == CREATE_REQUEST_CODE) {
                // The created document's Uri is where the backup text is written.
                Uri uri = resultData.getData();
                writeFileContent(uri);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_and_restore);
        final Button backupFab = findViewById(R.id.backup_fab);
        final Button restoreFab = findViewById(R.id.restore_fab);

        // On API 20 and below the buttons get a flat pink background set in code.
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH){
            backupFab.setBackgroundColor(ContextCompat.getColor(getBaseContext(),R.color.pink_500));
            restoreFab.setBackgroundColor(ContextCompat.getColor(getBaseContext(),R.color.pink_500));
        }

        backupFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date c = Calendar.getInstance().getTime();
                // Formats the current date as a dash, the day without a leading zero, the English
                // month abbreviation and a two-digit year, added to the suggested file name.
                SimpleDateFormat df = new SimpleDateFormat("-dMMMyy", Locale.US);
                String formattedDate = df.format(c);

                // Lets the user choose where to create the text file; its Uri comes back under
                // CREATE_REQUEST_CODE.
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TITLE, "MobileBookmarks" + formattedDate);
                startActivityForResult(intent, CREATE_REQUEST_CODE);
            }
        });

        restoreFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for any openable text/plain content, answered under OPEN_REQUEST_CODE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("text/plain");
                startActivityForResult(intent, OPEN_REQUEST_CODE);
            }
        });

    }
}
