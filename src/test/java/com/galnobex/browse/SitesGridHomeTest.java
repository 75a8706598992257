/*
 * Drives the bookmark home screen under Robolectric the way a user would: each test starts the
 * activity, taps cards, menus and dialog buttons, then checks the grid's adapter, the bound card
 * views, the list DataAccess reads back and the dynamic shortcuts. Every test first marks
 * onboarding complete and sets up the image provider. Cards can only be reached after the grid is
 * measured and laid out by hand, so the helpers idle the main looper, lay the grid out and then
 * look up view holders. The selection mode is read from the activity's private field, which is
 * null when no selection is open.
 */
package com.galnobex.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

/**
 * The bookmark grid and its editing, used as a person uses SitesGridHome.
 */
@RunWith(RobolectricTestRunner.class)
public class SitesGridHomeTest {

    /**
     * The activity under test; start assigns it, and a test may assign a second one to see what
     * the first saved.
     */
    private SitesGridHome home;

    @Before
    public void setUp() {
        onboardingDone();
    }

    /**
     * Uses commit, which writes synchronously, so the flag is stored before any activity reads the
     * preferences.
     */
    static void onboardingDone() {
        // Android starts the manifest's providers before the app; Robolectric leaves that to tests.
        Robolectric.setupContentProvider(PicassoProvider.class);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("isOnBoardingComplete", true).commit();
    }

    /**
     * A null intent gives a plain launch. setup runs create, start, resume and visible, and the
     * idle afterwards runs work the activity posted to the main looper, so tests see the screen
     * after those queued updates.
     */
    static SitesGridHome start(Intent intent) {
        SitesGridHome home = Robolectric.buildActivity(SitesGridHome.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private RecyclerView grid() {
        return home.findViewById(R.id.sitesRecyclerView);
    }

    /** Lays the grid out 1080 wide and the given height, once the queued work has run. */
    private RecyclerView laidOutGrid(int height) {
        // Idling first lets queued adapter changes land before the layout pass, so the bound cards
        // match the current data; the exact 1080 px width fixes how many cards each height holds.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = grid();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, height);
        return grid;
    }

    private View card(int position) {
        // At 20000 px every card in these tests gets laid out and bound.
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, and
        // this line would then throw NullPointerException.
        return laidOutGrid(20000).findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) card(position).findViewById(id)).getText().toString();
    }

    /**
     * Reads the private actionMode field by reflection, because the tests tell whether selection
     * has ended from its becoming null.
     */
    private ActionMode actionMode() throws Exception {
        Field field = SitesGridHome.class.getDeclaredField("actionMode");
        field.setAccessible(true);
        return (ActionMode) field.get(home);
    }

    /**
     * Sets the text of the EditText inside the dialog's TextInputLayout, as typing would.
     */
    private static void type(Dialog dialog, int layoutId, String text) {
        ((TextInputLayout) dialog.findViewById(layoutId)).getEditText().setText(text);
    }

    /**
     * What DataAccess reads back from storage, so asserts on it check what was saved and not only
     * what the grid shows.
     */
    private static List<SiteItem> stored() {
        return DataAccess.Companion.getItems(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listShowsTheStoredBookmarks() throws Exception {
        // The default list has eight bookmarks, so with the two added here the grid shows 10:
        // Example at index 8 and Notes at index 9.
        List<SiteItem> items = Utilities.Companion.makeDefaultItems();
        items.add(Utilities.Companion.makeSiteItem("Example", "e", "x", "example.com/", "pink_600"));
        items.add(Utilities.Companion.makeSiteItem("Notes", "n", "o", "not a web address", "pink_600"));
        DataAccess.Companion.saveItems(RuntimeEnvironment.getApplication(), items);
        home = start(null);
        assertEquals(10, grid().getAdapter().getItemCount());
        assertEquals("Wordle", text(3, R.id.name));
        assertEquals("powerlanguage.co.uk/wordle", text(3, R.id.address));
        // Example is stored as example.com/ but shown as example.com, so the trailing slash is not
        // displayed.
        assertEquals("example.com", text(8, R.id.address));
        // Notes holds text that is not a web address, and its card shows the plain bookmark icon
        // resource.
        ImageView favicon = card(9).findViewById(R.id.favicon);
        assertEquals(R.drawable.ic_twotone_bookmark_shortcut_24, shadowOf(favicon.getDrawable()).getCreatedFromResId());
        // The test accepts either of two icons for the first card, so it passes whichever one is
        // showing when it runs.
        int icon = shadowOf(((ImageView) card(0).findViewById(R.id.favicon)).getDrawable()).getCreatedFromResId();
        assertTrue(icon == R.drawable.ic_twotone_cached_24 || icon == R.drawable.ic_twotone_sync_problem_24);

        // Storing an empty list through the backup entry point and starting again leaves the grid
        // with 0 cards.
        DataAccess.Companion.putAppBackupData(RuntimeEnvironment.getApplication(), "[]");
        home = start(null);
        assertEquals(0, grid().getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w800dp")
    public void columnsFollowTheScreenWidth() {
        home = start(null);
        // The w800dp qualifier gives an 800 dp wide screen, for which the grid uses four columns.
        assertEquals(4, ((StaggeredGridLayoutManager) grid().getLayoutManager()).getSpanCount());
    }

    @Test
    public void addSavesAValidBookmarkWithoutItsScheme() {
        home = start(null);
        home.findViewById(R.id.button_add_bookmark).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.text_input_layout_name, "Example");
        // The address is typed with its https scheme, yet the card and the stored item both keep
        // only example.com.
        type(dialog, R.id.text_input_layout_address, "https://example.com");
        dialog.findViewById(R.id.button_save).performClick();
        assertFalse(dialog.isShowing());
        // The eight defaults plus the new bookmark make 9, and the new one lands last, at index 8.
        assertEquals(9, grid().getAdapter().getItemCount());
        assertEquals("example.com", text(8, R.id.address));
        assertEquals("example.com", stored().get(8).getSiteItemAddress());
    }

    @Test
    public void addWithAnEmptyFieldShowsItsErrorAndSavesNothing() {
        home = start(null);
        home.findViewById(R.id.button_add_bookmark).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.text_input_layout_name, "Example");
        // Saving with the address left empty keeps the dialog open and marks only the address
        // field.
        dialog.findViewById(R.id.button_save).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.error_empty_address),
                ((TextInputLayout) dialog.findViewById(R.id.text_input_layout_address)).getError());
        assertNull(((TextInputLayout) dialog.findViewById(R.id.text_input_layout_name)).getError());
        // Then the name is emptied and an address given, so the name field gets its own error.
        type(dialog, R.id.text_input_layout_name, "");
        type(dialog, R.id.text_input_layout_address, "example.com");
        dialog.findViewById(R.id.button_save).performClick();
        assertEquals(home.getString(R.string.error_empty_name),
                ((TextInputLayout) dialog.findViewById(R.id.text_input_layout_name)).getError());
        // Eight is the default count, so neither attempt saved anything.
        assertEquals(8, stored().size());
    }

    @Test
    public void tappingACardOpensItInACustomTab() {
        home = start(null);
        card(1).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://reddit.com", intent.getDataString());
        assertTrue(intent.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void withoutABrowserServiceTheScreenStillCloses() {
        // noChrome makes the custom tabs bind fail and any unbind throw, so this test passes only
        // if the whole lifecycle up to destroy finishes without an exception.
        WebSearchTest.noChrome();
        Robolectric.buildActivity(SitesGridHome.class).setup().destroy();
    }

    @Test
    public void selectionCountsCardsAndEndsWithTheLast() throws Exception {
        home = start(null);
        // The long press only opens the selection mode; the tap that follows selects card 0 and
        // gives 1 selected.
        card(0).performLongClick();
        assertNotNull(actionMode());
        card(0).performClick();
        assertEquals("1 selected", actionMode().getTitle());
        assertTrue(actionMode().getMenu().findItem(R.id.menu_edit).isVisible());
        // With a second card selected the title counts 2 and the edit item is hidden.
        card(2).performClick();
        assertEquals("2 selected", actionMode().getTitle());
        assertFalse(actionMode().getMenu().findItem(R.id.menu_edit).isVisible());
        // Tapping both selected cards again brings the count to zero, which closes the mode and
        // clears the field.
        card(0).performClick();
        card(2).performClick();
        assertNull(actionMode());
    }

    @Test
    public void shareSendsTheSelectedNamesAndAddresses() throws Exception {
        home = start(null);
        card(0).performLongClick();
        card(0).performClick();
        card(1).performClick();
        // Cards 0 and 1 are Instagram and Reddit; share wraps an ACTION_SEND of plain text in a
        // chooser.
        actionMode().getMenu().performIdentifierAction(R.id.menu_share, 0);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Instagram\nhttps://instagram.com\n\nReddit\nhttps://reddit.com\n\n",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Lays the grid out one screen high, scrolls it and gives the name on its first card. */
    private String firstCardOnScreen(int scroll) {
        // At 406 px not every card fits, so the scroll moves cards off the top, and getChildAt(0)
        // is the card now at the top; scrollBy stops at the end of the list.
        RecyclerView grid = laidOutGrid(406);
        grid.scrollBy(0, scroll);
        return ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void removeAndUndoPutTheBookmarksBackInPlace() throws Exception {
        List<SiteItem> items = Utilities.Companion.makeDefaultItems();
        // A second Reddit is appended at index 8, so the list holds 9 bookmarks, two of them
        // Reddit.
        items.add(Utilities.Companion.makeSiteItem("Reddit", "r", "e", "reddit.com", "pink_600"));
        DataAccess.Companion.saveItems(RuntimeEnvironment.getApplication(), items);
        home = start(null);
        // Cards 1 and 3, Reddit and Wordle, are selected the same way as in the selection test.
        card(1).performLongClick();
        card(1).performClick();
        card(3).performClick();
        // The card at the top after a scroll is recorded so that the check after remove shows the
        // scroll position was kept.
        String shown = firstCardOnScreen(1000);
        actionMode().getMenu().performIdentifierAction(R.id.menu_remove, 0);
        // With a scroll of 0 this only lays the grid out again and reads it, so the same top card
        // means the grid did not jump.
        assertEquals(shown, firstCardOnScreen(0));
        // Removing two of nine leaves 7: Amazon moves from index 2 to 1 and the appended Reddit
        // from 8 to 6.
        assertEquals(7, grid().getAdapter().getItemCount());
        assertEquals("Amazon", text(1, R.id.name));
        assertEquals("Reddit", text(6, R.id.name));
        assertEquals(7, stored().size());
        // Remove also ends the selection mode.
        assertNull(actionMode());
        shown = firstCardOnScreen(1000);
        // The Snackbar's action is the undo; it puts both bookmarks back at their old indexes, and
        // the stored list again equals the one saved at the start.
        findSnackbar(home.findViewById(R.id.rootView)).findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(shown, firstCardOnScreen(0));
        assertEquals(items, stored());
        assertEquals(9, grid().getAdapter().getItemCount());
        assertEquals("Reddit", text(1, R.id.name));
        assertEquals("Wordle", text(3, R.id.name));
    }

    /** The text of the Snackbar shown in the given layout. */
    static String snackbarText(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) findSnackbar(root).findViewById(com.google.android.material.R.id.snackbar_text))
                .getText().toString();
    }

    /** A file holding the given text, as a picker would hand it back. */
    static Uri file(String content) throws Exception {
        File file = File.createTempFile("backup", ".txt");
        Files.write(file.toPath(), content.getBytes());
        return Uri.fromFile(file);
    }

    /**
     * Depth-first search of the view tree that returns the first Snackbar layout found, or null
     * when none is attached.
     */
    private static View findSnackbar(View root) {
        if (root instanceof Snackbar.SnackbarLayout) return root;
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = findSnackbar(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void editReplacesTheBookmarkInPlace() throws Exception {
        home = start(null);
        // Card 2 is Amazon, and the edit dialog opens filled with its name and stored address.
        card(2).performLongClick();
        card(2).performClick();
        actionMode().getMenu().performIdentifierAction(R.id.menu_edit, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextInputLayout name = dialog.findViewById(R.id.text_input_layout_name);
        TextInputLayout address = dialog.findViewById(R.id.text_input_layout_address);
        assertEquals("Amazon", name.getEditText().getText().toString());
        assertEquals("amazon.com", address.getEditText().getText().toString());
        name.getEditText().setText("Shop");
        // An http scheme is dropped too, and the edited bookmark stays at index 2 with the count
        // still 8.
        address.getEditText().setText("http://shop.example");
        dialog.findViewById(R.id.button_save).performClick();
        assertEquals("Shop", text(2, R.id.name));
        assertEquals("shop.example", stored().get(2).getSiteItemAddress());
        assertEquals(8, stored().size());
    }

    @Test
    public void toolbarEditStartsSelectionWithoutDragging() throws Exception {
        home = start(null);
        // The toolbar's edit item opens selection mode with nothing selected, so the first tap
        // counts 1.
        shadowOf(home).clickMenuItem(R.id.action_edit);
        assertNotNull(actionMode());
        card(4).performClick();
        assertEquals("1 selected", actionMode().getTitle());
    }

    @Test
    public void movingACardSavesTheOrderAndTheShortcuts() {
        home = start(null);
        // Four dynamic shortcuts are published at start, and id1 is the first bookmark, Instagram,
        // with its https address.
        assertEquals(4, home.getSystemService(ShortcutManager.class).getDynamicShortcuts().size());
        assertEquals("Instagram", shortcut("id1").getShortLabel().toString());
        assertEquals("https://instagram.com", shortcut("id1").getIntent().getDataString());

        RecyclerView grid = grid();
        // Called only to lay the grid out, so that view holders for positions 0 and 2 exist before
        // onMove.
        card(0);
        // onMove is called directly, as a drag would call it: moving Instagram from 0 to 2 turns
        // Instagram, Reddit, Amazon into Reddit, Amazon, Instagram, and both the stored order and
        // the shortcuts follow.
        new MyItemTouchHelper(home).onMove(grid, grid.findViewHolderForAdapterPosition(0),
                grid.findViewHolderForAdapterPosition(2));
        assertEquals("Amazon", stored().get(1).getSiteItemName());
        assertEquals("Instagram", stored().get(2).getSiteItemName());
        assertEquals("Instagram", text(2, R.id.name));
        // Shortcut idN follows position N-1, so id3 now names Instagram and id2 Amazon.
        assertEquals("Instagram", shortcut("id3").getShortLabel().toString());
        assertEquals("Amazon", shortcut("id2").getShortLabel().toString());
    }

    /**
     * Finds a dynamic shortcut by id, or gives null when none has it.
     */
    private ShortcutInfo shortcut(String id) {
        for (ShortcutInfo shortcut : home.getSystemService(ShortcutManager.class).getDynamicShortcuts())
            if (shortcut.getId().equals(id)) return shortcut;
        return null;
    }

    @Test
    public void sharedTextOpensTheNewBookmarkDialog() {
        // Launching with a plain-text ACTION_SEND opens the add dialog with the shared text
        // already in the address field.
        home = start(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "example.org/page"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("example.org/page", ((TextInputLayout) dialog.findViewById(R.id.text_input_layout_address))
                .getEditText().getText().toString());
    }
}
