/*
 * Robolectric tests of SitesGridHome's toolbar menu, its rating and purchase prompts, ad counting
 * and the purchase that removes ads. Screens are started through SitesGridHomeTest.start and menu
 * items are fired through the activity's shadow. The newest dialog is read through ShadowDialog,
 * so each check looks at whichever dialog opened last. Results come from the default preferences,
 * started intents, Snackbar text and DataAccess's stored list. The preferences, BillingClient's
 * test purchase and AppCompatDelegate's night mode outlive one screen, so the first is seeded per
 * test and the other two are reset after each.
 */
package com.galnobex.browse;

import static com.galnobex.browse.SitesGridHomeTest.file;
import static com.galnobex.browse.SitesGridHomeTest.snackbarText;
import static com.galnobex.browse.SitesGridHomeTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.material.textfield.TextInputLayout;

import nl.dionsegijn.konfetti.xml.KonfettiView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

/**
 * SitesGridHome's menu, rating prompt, ads and the remove-ads purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class SitesGridHomeMenuTest {

    /**
     * The same default preferences the screens read and write; tests seed counters here before a
     * start and check them afterwards.
     */
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        // Every test here needs the home screen to stay open at start, which OnBoardingTest shows
        // it does once onboarding is recorded as done.
        SitesGridHomeTest.onboardingDone();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void noPurchase() {
        // The test purchase and the night mode are static, so without this reset one test's
        // purchase or theme would carry into the next.
        BillingClient.setTestPurchase(null);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * The cast assumes the newest dialog is an appcompat AlertDialog, which is what offers
     * getButton and the alertTitle view.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String dialogTitle() {
        return ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static void click(int button) {
        dialog().getButton(button).performClick();
        // Button handlers can post work to the main looper, so it is drained before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backupWritesTheBookmarksToTheChosenDocument() throws Exception {
        SitesGridHome home = start(null);
        shadowOf(home).clickMenuItem(R.id.action_backup);
        AlertDialog dialog = dialog();
        dialog.findViewById(R.id.button_backup).performClick();
        // An empty name is refused on the field's TextInputLayout, and no document picker is
        // started.
        assertEquals(home.getString(R.string.error_empty_backup_name),
                ((TextInputLayout) dialog.findViewById(R.id.text_input_layout_name)).getError());
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        ((TextInputLayout) dialog.findViewById(R.id.text_input_layout_name)).getEditText().setText("mine");
        dialog.findViewById(R.id.button_backup).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        // The typed name becomes the suggested file name with ".txt" added.
        assertEquals("mine.txt", picker.intent.getStringExtra(Intent.EXTRA_TITLE));
        Uri document = file("");
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(document));
        assertEquals(DataAccess.Companion.getAppBackupData(home),
                new String(Files.readAllBytes(new File(document.getPath()).toPath())));
        // Unlike the BackupAndRestore screen, the home screen shows its Snackbar on rootView.
        assertEquals("Backup successfully created!", snackbarText(home.findViewById(R.id.rootView)));
    }

    @Test
    public void restoreReplacesTheListAndComesBackShowingIt() throws Exception {
        SitesGridHome home = start(null);
        shadowOf(home).clickMenuItem(R.id.action_restore);
        dialog().findViewById(R.id.button_restore).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("text/plain", picker.intent.getType());
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(
                file("[{\"siteItemName\":\"Example\",\"siteItemAddress\":\"example.com\"}]")));
        assertEquals("Backup successfully restored!", snackbarText(home.findViewById(R.id.rootView)));
        // A successful restore finishes the home screen and starts a new one, so the grid is
        // rebuilt from the replaced list.
        assertTrue(home.isFinishing());
        assertEquals(SitesGridHome.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Example", DataAccess.Companion.getItems(home).get(0).getSiteItemName());
        assertEquals(1, DataAccess.Companion.getItems(home).size());
    }

    @Test
    public void restoreOfACorruptFileLeavesTheList() throws Exception {
        SitesGridHome home = start(null);
        shadowOf(home).clickMenuItem(R.id.action_restore);
        dialog().findViewById(R.id.button_restore).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(file("{not a list")));
        // The message here differs from the one the BackupAndRestore screen shows for the same
        // content.
        assertEquals("Error: The chosen file is corrupt", snackbarText(home.findViewById(R.id.rootView)));
        assertFalse(home.isFinishing());
        // The 8 stored bookmarks are unchanged and the screen stays open.
        assertEquals(8, DataAccess.Companion.getItems(home).size());
    }

    @Test
    public void themeDialogSavesAndAppliesTheChoice() {
        // Light and system both draw light here, so no screen is recreated.
        preferences.edit().putInt("prefThemeModeInt", 1).commit();
        SitesGridHome home = start(null);
        // A stored mode of 1 is applied at start as MODE_NIGHT_NO.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        shadowOf(home).clickMenuItem(R.id.action_choose_theme);
        AlertDialog dialog = dialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.radio_light)).isChecked());
        dialog.findViewById(R.id.radio_system_default).performClick();
        // Choosing system default stores 0, applies MODE_NIGHT_FOLLOW_SYSTEM and closes the dialog
        // without another button.
        assertEquals(0, preferences.getInt("prefThemeModeInt", -1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        assertFalse(dialog.isShowing());

        shadowOf(home).clickMenuItem(R.id.action_choose_theme);
        // Reopening the dialog checks the radio button that matches the stored mode.
        assertTrue(((RadioButton) dialog().findViewById(R.id.radio_system_default)).isChecked());
        dialog().findViewById(R.id.button_cancel).performClick();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void resetFaviconCacheBypassesTheCachesUntilTheLastRowBinds() {
        SitesGridHome home = start(null);
        shadowOf(home).clickMenuItem(R.id.action_reset_favicon_cache);
        // The menu item only sets the shared flag; it stays set until the grid binds its last row.
        assertTrue(Utilities.Companion.getResetCache());
        // Position 7 is the last of the 8 stored bookmarks, so scrolling there and draining the
        // looper binds it and clears the flag.
        home.<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.sitesRecyclerView).scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Utilities.Companion.getResetCache());
    }

    @Test
    public void helpOpensTheSlidesAndRateOpensTheStorePage() {
        SitesGridHome home = start(null);
        shadowOf(home).clickMenuItem(R.id.action_help);
        assertEquals(OnBoarding.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.action_rate_app);
        assertEquals("market://details?id=com.galnobex.browse", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratingPromptAtTheThresholdRunsTheReviewFlow() {
        // A usage count of 24 before start brings up the rating prompt, and the count reads 8 once
        // the prompt is shown.
        preferences.edit().putInt("app_usage", 24).commit();
        start(null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate_title), dialogTitle());
        assertEquals(8, preferences.getInt("app_usage", 0));
        // Agreeing records the rating as complete and shows the acknowledgement toast.
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(preferences.getBoolean("is_rating_complete", false));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.acknowledge_in_app_rating),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingPromptLaterAndNever() {
        preferences.edit().putInt("app_usage", 30).commit();
        start(null);
        // Later sets the count to 5 and closes the prompt.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(5, preferences.getInt("app_usage", 0));
        assertFalse(dialog().isShowing());

        preferences.edit().putInt("app_usage", 30).commit();
        start(null);
        // Never records is_rating_never; a later start from 30 then only moves the count to 32,
        // with none of the resets seen when the prompt shows.
        click(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(preferences.getBoolean("is_rating_never", false));
        preferences.edit().putInt("app_usage", 30).commit();
        start(null);
        assertEquals(32, preferences.getInt("app_usage", 0));
    }

    @Test
    public void everySecondBookmarkOpenedShowsAnAdAtTheNextResume() {
        // Built through a controller rather than start, so the same screen can be paused and
        // resumed.
        ActivityController<SitesGridHome> controller = Robolectric.buildActivity(SitesGridHome.class).setup();
        SitesGridHome home = controller.get();
        home.onItemClicked(0);
        // After one opened bookmark and a resume, iap_threshold is still 0.
        controller.pause().resume();
        assertEquals(0, preferences.getInt("iap_threshold", 0));
        home.onItemClicked(1);
        controller.pause().resume();
        // The second opened bookmark makes the next resume raise iap_threshold to 1; a further
        // resume with nothing opened leaves it there.
        assertEquals(1, preferences.getInt("iap_threshold", 0));
        controller.pause().resume();
        assertEquals(1, preferences.getInt("iap_threshold", 0));
    }

    @Test
    public void removeAdsCannotBePaidHereAndReportOpensTheStorePage() {
        SitesGridHome home = start(null);
        shadowOf(home).clickMenuItem(R.id.action_remove_ads);
        // The purchase cannot go through here, so the remove-ads item ends in the unavailable
        // dialog, whose positive button opens the store page.
        assertEquals(home.getString(R.string.info_title_unavailable), dialogTitle());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.galnobex.browse", shadowOf(home).getNextStartedActivity().getDataString());
        // Reading with a default of true shows that remove_ads was written as false, not just left
        // unset.
        assertFalse(preferences.getBoolean("remove_ads", true));
    }

    @Test
    public void periodicPromptRunsThePurchaseFlowOnceEnoughAdsWereShown() {
        // A threshold of 6 at start shows the purchase prompt and resets the count to 0.
        preferences.edit().putInt("iap_threshold", 6).commit();
        SitesGridHome home = start(null);
        assertEquals(home.getString(R.string.iap_title), dialogTitle());
        assertEquals(0, preferences.getInt("iap_threshold", -1));
        click(AlertDialog.BUTTON_POSITIVE);
        // Accepting starts the purchase flow, which here ends in the unavailable dialog.
        assertEquals(home.getString(R.string.info_title_unavailable), dialogTitle());
    }

    @Test
    public void eachBillingErrorShowsItsDialog() throws Exception {
        SitesGridHome home = start(null);
        // billingResponseHandler is private, so it is looked up and made accessible through
        // reflection.
        Method handler = SitesGridHome.class.getDeclaredMethod("billingResponseHandler", int.class);
        handler.setAccessible(true);
        // Each row pairs a billing response code with the dialog title it should raise; several
        // codes share a title.
        int[][] codeAndTitle = {
                {BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, R.string.info_title_timeout},
                {BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, R.string.info_title_timeout},
                {BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, R.string.info_title_unavailable},
                {BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, R.string.info_title_unavailable},
                {BillingClient.BillingResponseCode.DEVELOPER_ERROR, R.string.info_title_error},
                {BillingClient.BillingResponseCode.ERROR, R.string.info_title_error},
                {BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, R.string.info_title_owned}};
        for (int[] pair : codeAndTitle) {
            handler.invoke(home, pair[0]);
            assertEquals(home.getString(pair[1]), dialogTitle());
            // Each dialog is dismissed before the next code, so the latest-dialog lookup always
            // sees the new one.
            click(AlertDialog.BUTTON_NEGATIVE);
        }
    }

    @Test
    public void aPurchaseIsAcknowledgedAndRemovesTheAds() {
        Purchase purchase = new Purchase("token", Purchase.PurchaseState.PURCHASED);
        // Given a purchased item, the start acknowledges it and shows a dialog with a close
        // button.
        BillingClient.setTestPurchase(purchase);
        SitesGridHome home = start(null);
        assertTrue(purchase.isAcknowledged());
        assertTrue(dialog().findViewById(R.id.button_close).isShown());
        dialog().findViewById(R.id.button_close).performClick();
        // Closing that dialog starts two confetti systems on konfettiView.
        assertEquals(2, home.<KonfettiView>findViewById(R.id.konfettiView).getActiveSystems().size());
        assertTrue(preferences.getBoolean("remove_ads", false));
        Menu menu = home.<Toolbar>findViewById(R.id.appBar).getMenu();
        // The remove-ads menu item is hidden once ads are removed.
        assertFalse(menu.findItem(R.id.action_remove_ads).isVisible());

        home.onItemClicked(0);
        home.onItemClicked(1);
        // No ad was loaded, which would have reset the count.
        assertEquals(2, preferences.getInt("bookmarks_opened", 0));
        home = start(null);
        // A new start shows "Ad-free!" as the toolbar subtitle and leaves no prompt showing.
        assertEquals("Ad-free!", home.<Toolbar>findViewById(R.id.appBar).getSubtitle().toString());
        assertFalse(dialog().isShowing());
    }
}
