/*
 * Robolectric tests that build AddSiteItem under three kinds of start intent and check what it
 * hands back. A plain start is the create job: its bookmark comes back as Gson JSON in the result
 * intent's "siteItem" extra. An ACTION_SEND with text prefills the address and saves into the list
 * DataAccess stores. An "EDIT_SITE_ITEM" intent carries the bookmark as JSON plus an "id" that
 * must come back unchanged. The static helpers read the badge color, pick letters, fill the two
 * fields and read the "ad_counter" float that every test checks.
 */
package com.galnobex.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * AddSiteItem's create, share-to-save and edit jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class AddSiteItemTest {

    /**
     * Reads the fill of the GradientDrawable behind the letters ImageView; getColor gives a
     * ColorStateList, so its default color is the one compared.
     */
    private static int letterColor(AddSiteItem screen) {
        return ((GradientDrawable) ((ImageView) screen.findViewById(R.id.letters)).getDrawable())
                .getColor().getDefaultColor();
    }

    private static void chooseLetter(String letter) {
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.az_gridview);
        // The grid is taken to list A to Z in order, so a letter's offset from 'A' is its
        // position: "Q" gives 16 and "Z" gives 25.
        int position = letter.charAt(0) - 'A';
        // The row view comes from the adapter itself, so the click reaches the grid's item-click
        // listener with a real view, position and id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static void fill(AddSiteItem screen, String name, String address) {
        ((EditText) screen.findViewById(R.id.new_site_name)).setText(name);
        ((EditText) screen.findViewById(R.id.new_site_address)).setText(address);
    }

    private static float adCounter() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getFloat("ad_counter", 0f);
    }

    @Test
    public void createReturnsTheBookmarkWithItsLettersAndColour() {
        AddSiteItem screen = Robolectric.buildActivity(AddSiteItem.class).setup().get();
        // Before any choice the badge shows the dark_purple_400 default.
        assertEquals(ContextCompat.getColor(screen, R.color.dark_purple_400), letterColor(screen));
        screen.findViewById(R.id.edit).performClick();
        chooseLetter("Q");
        chooseLetter("Z");
        // Two letter picks close the letter dialog by themselves, with no confirm button.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        screen.findViewById(R.id.pink_600).performClick();
        assertEquals(ContextCompat.getColor(screen, R.color.pink_600), letterColor(screen));

        fill(screen, "Example", "http://example.com");
        screen.findViewById(R.id.site_done_fab).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        SiteItem item = new Gson().fromJson(shadowOf(screen).getResultIntent().getStringExtra("siteItem"), SiteItem.class);
        assertEquals("example.com", item.getSiteItemAddress());
        assertEquals("q", item.getSiteItemLetterFirst());
        assertEquals("z", item.getSiteItemLetterSecond());
        // The color is kept as its resource name, not as a color value.
        assertEquals("pink_600", item.getSiteItemCardColor());
        // A finished create leaves the counter at 0.75, an edit leaves 0.5 and a refused save
        // leaves it at 0.
        assertEquals(0.75f, adCounter(), 0f);
    }

    @Test
    public void doneWithAMissingFieldShowsTheErrorDialogAndStays() {
        AddSiteItem screen = Robolectric.buildActivity(AddSiteItem.class).setup().get();
        fill(screen, "Example", "");
        screen.findViewById(R.id.site_done_fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is read from appcompat's alertTitle view, so the dialog has to be an appcompat
        // AlertDialog.
        assertEquals("Missing Information",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(screen.isFinishing());
        assertEquals(0f, adCounter(), 0f);
    }

    @Test
    public void sharedAddressIsSavedToTheStoredList() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "example.org");
        AddSiteItem screen = Robolectric.buildActivity(AddSiteItem.class, share).setup().get();
        assertEquals("example.org", ((EditText) screen.findViewById(R.id.new_site_address)).getText().toString());
        ((EditText) screen.findViewById(R.id.new_site_name)).setText("Example");
        screen.findViewById(R.id.site_done_fab).performClick();
        List<SiteItem> stored = DataAccess.Companion.getItems(screen);
        // The stored list holds 8 bookmarks before this save, so the new one is appended as the
        // ninth, at index 8.
        assertEquals(9, stored.size());
        assertEquals("example.org", stored.get(8).getSiteItemAddress());
        assertEquals("Bookmark added!", ShadowToast.getTextOfLatestToast());
        assertEquals(0.75f, adCounter(), 0f);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void editReturnsTheChangedBookmarkWithItsId() {
        SiteItem item = Utilities.Companion.makeSiteItem("Shop", "s", "h", "shop.example", "green_600");
        // The bookmark travels as Gson JSON under "siteItem" and its place in the list as the int
        // "id".
        Intent edit = new Intent("EDIT_SITE_ITEM").setType("text/plain")
                .putExtra("siteItem", new Gson().toJson(item)).putExtra("id", 5);
        AddSiteItem screen = Robolectric.buildActivity(AddSiteItem.class, edit).setup().get();
        assertEquals("Shop", ((EditText) screen.findViewById(R.id.new_site_name)).getText().toString());
        assertEquals("shop.example", ((EditText) screen.findViewById(R.id.new_site_address)).getText().toString());
        assertEquals(ContextCompat.getColor(screen, R.color.green_600), letterColor(screen));
        ((EditText) screen.findViewById(R.id.new_site_name)).setText("Store");
        screen.findViewById(R.id.site_done_fab).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(5, result.getIntExtra("id", 0));
        SiteItem edited = new Gson().fromJson(result.getStringExtra("siteItem"), SiteItem.class);
        assertEquals("Store", edited.getSiteItemName());
        // Fields left alone, such as the letters and the color, come back as they were sent.
        assertEquals("s", edited.getSiteItemLetterFirst());
        assertEquals("green_600", edited.getSiteItemCardColor());
        assertEquals(0.5f, adCounter(), 0f);
    }
}
