/*
 * Runs the main bookmark grid screen: it loads saved sites into a staggered grid, opens a tapped
 * site in a Custom Tab, and lets the user add, edit, reorder, share and delete bookmarks through
 * dialogs and a contextual action mode. Each change is written back through DataAccess.saveItems,
 * so the stored list and the static bookmarkList stay in step. Counters in the default
 * SharedPreferences (app_usage, bookmarks_opened, iap_threshold) decide when to show a rating
 * prompt, load an interstitial ad or offer the remove_ads purchase. Google Play Billing work goes
 * through performBillingOperation, which connects first when needed and then runs a Callable.
 * Purchase results end in handlePurchase, which sets the remove_ads flag that hides ads and the
 * menu item, while backup and restore use activity result launchers that write or read a text file
 * through Utilities and DataAccess.
 */
package com.galnobex.browse;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import nl.dionsegijn.konfetti.core.Party;
import nl.dionsegijn.konfetti.core.PartyFactory;
import nl.dionsegijn.konfetti.core.Position;
import nl.dionsegijn.konfetti.core.emitter.Emitter;
import nl.dionsegijn.konfetti.core.emitter.EmitterConfig;
import nl.dionsegijn.konfetti.core.models.Shape;
import nl.dionsegijn.konfetti.xml.KonfettiView;

/**
 * A home screen containing the list of bookmarks and their setting screens.
 */
@SuppressWarnings("deprecation")
public class SitesGridHome extends AppCompatActivity implements Adapter.ItemClickCallback, Adapter.ViewHolder.ClickListener, ItemTouchHelperAdapter {

    /**
     * The rating prompt appears once app_usage reaches this value. Each launch adds 2, so from 0
     * it takes 13 launches (13 × 2 = 26). Bookmark taps (+2), saves (+3) and other actions (+1)
     * reach it sooner.
     */
    private static final int RATING_THRESHOLD = 26;
    /**
     * Number of interstitial ads shown, counted in iap_threshold, after which onResume offers the
     * remove_ads purchase. The counter goes back to 0 when the offer appears.
     */
    private static final int IAP_THRESHOLD = 6;

    /**
     * bookmarks_opened counts 1, then 2, and at 2 it is reset to 0 and an ad is requested. Without
     * the purchase, every second bookmark tap therefore loads an interstitial.
     */
    private static final int AD_THRESHOLD = 2;
    private SharedPreferences preferences;
    /**
     * Set by bindCCTService. onDestroy unbinds this connection only when mServiceBound shows that
     * the bind succeeded.
     */
    private CustomTabsServiceConnection mConnection;
    private boolean mServiceBound;
    /**
     * Filled when the Custom Tabs service connects and cleared on disconnect. While it is null,
     * loadCustomTabs builds its intent without a session.
     */
    private CustomTabsSession mCustomTabsSession;
    private CustomTabsClient mClient;
    private RecyclerView recyclerView;
    private static final String PROD_TAG = "App";
    /**
     * Address of the first bookmark, or empty when there are none. It is preloaded through the
     * session once the Custom Tabs service connects.
     */
    private String mostLikelySite;
    /**
     * Static, so it is shared by every instance of this activity. initRecyclerView replaces it
     * with the stored list, and the adapter, shortcuts, dialogs and action mode all read and
     * change this same list object.
     */
    private static List<SiteItem> bookmarkList;
    private Adapter adapter;
    /**
     * Non-null only while the contextual selection bar is open. onItemClicked uses it to choose
     * between selecting and opening, and onDestroyActionMode sets it back to null.
     */
    private ActionMode actionMode;
    private final ActionModeCallback actionModeCallback = new ActionModeCallback();
    /**
     * Drag-to-reorder helper. It is attached to the RecyclerView only on a long press and detached
     * when action mode ends or is started from the menu, so dragging is off at all other times.
     */
    private ItemTouchHelper touchHelper;
    /**
     * Holds a loaded interstitial until onResume shows it. It is cleared when the ad is shown or
     * fails to load.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Request codes that onActivityResult recognises for restoring and creating backups.
     */
    private static final int RESTORE_BACKUP_REQUEST_CODE = 42;
    private static final int CREATE_BACKUP_REQUEST_CODE = 43;
    private PurchasesUpdatedListener purchasesUpdatedListener;
    private FirebaseAnalytics mFirebaseAnalytics;
    private BillingClient billingClient;
    /**
     * Called once acknowledgePurchase completes. onCreate sets it to only log the acknowledgement.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    /**
     * Kept so each periodic prompt can check whether another is showing. The rating prompt is
     * skipped while iapDialog is open, the IAP offer is skipped while ratingDialog is open, and
     * setThemeMode closes themeDialog.
     */
    private AlertDialog ratingDialog, themeDialog, iapDialog;
    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires. The launch argument is the suggested file name, and on return the app's
     * backup data is written into the chosen document. A null uri, as when the user cancels, does
     * nothing.
     */
    ActivityResultLauncher<String> putBackupFile = registerForActivityResult(new ActivityResultContracts.CreateDocument("text/plain"),
            uri -> {
                if (uri != null) {
                    try {
                        // Any write failure is logged and reported with the backup-error snackbar.
                        Utilities.Companion.writeFileContent(getBaseContext(), uri);
                        Snackbar.make(findViewById(R.id.rootView), "Backup successfully created!", Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Log.e(PROD_TAG, "Put restore file: " + e.getMessage() + "\n" + e);
                        Snackbar.make(findViewById(R.id.rootView), getString(R.string.error_restore_backup), Snackbar.LENGTH_LONG).show();
                    }
                }
            });
    /**
     * Lets the user pick a file of the given MIME type and restores app data from it. Read errors
     * and exceptions are logged and shown as the backup-error snackbar.
     */
    ActivityResultLauncher<String> getBackupFile = registerForActivityResult(new ActivityResultContracts.GetContent(),
            uri -> {
                try {
                    String backupData = Utilities.Companion.readTextFromUri(getBaseContext(), uri);
                    // An empty file is ignored without a message. A false result from
                    // putAppBackupData is reported as a corrupt file.
                    if (!backupData.isEmpty()) {
                        if (DataAccess.Companion.putAppBackupData(this, backupData)) {
                            Snackbar.make(findViewById((R.id.rootView)), "Backup successfully restored!", Snackbar.LENGTH_LONG).show();
                            // Finishing and then starting the same intent rebuilds the screen, so
                            // the grid, the shortcuts and the Custom Tabs preload all use the
                            // restored list.
                            finish();
                            startActivity(getIntent());
                        } else {
                            Snackbar.make(findViewById((R.id.rootView)), "Error: The chosen file is corrupt", Snackbar.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    Log.e(PROD_TAG, "Get restore file: " + e.getMessage() + "\n" + e);
                    Snackbar.make(findViewById(R.id.rootView), getString(R.string.error_restore_backup), Snackbar.LENGTH_LONG).show();
                }
            });
    FloatingActionButton addBookmarkFAB;
    /**
     * Builds the listener given to every BillingClient. Successful updates route each purchase
     * through handlePurchase. Any other result, or an OK result with a null list, goes to
     * billingResponseHandler, which shows a dialog only for the codes it lists.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener() {
        return (billingResult, purchases) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else
                billingResponseHandler(billingResult.getResponseCode());
        };
    }

    /**
     * Maps a billing response code to one of four info dialogs. Disconnection or an unavailable
     * service counts as a timeout, unsupported features or unavailable billing or items count as
     * unavailable, developer and generic errors count as an error, and an already owned item
     * counts as owned.
     */
    private void billingResponseHandler(int response) {
        switch (response) {
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                showInfoDialog(getString(R.string.info_title_timeout), getString(R.string.info_desc_timeout), InfoDialogType.TIMEOUT);
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                showInfoDialog(getString(R.string.info_title_unavailable), getString(R.string.info_desc_unavailable), InfoDialogType.UNAVAILABLE);
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                showInfoDialog(getString(R.string.info_title_error), getString(R.string.info_desc_error), InfoDialogType.ERROR);
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                showInfoDialog(getString(R.string.info_title_owned), getString(R.string.info_desc_owned), InfoDialogType.OWNED);
                break;
            default:
                // Other codes, such as a user cancellation, are not reported.
                break;
        }
    }

    private void showInfoDialog(String title, String message, InfoDialogType type) {
        // The launcher foreground is only the starting value; each of the four types replaces it
        // with its own icon. The Report button opens the store page.
        int drawable = R.mipmap.ic_launcher_foreground;
        switch (type) {
            case UNAVAILABLE:
                drawable = R.drawable.ic_twotone_warning_24;
                break;
            case ERROR:
                drawable = R.drawable.ic_twotone_error_24;
                break;
            case TIMEOUT:
                drawable = R.drawable.ic_twotone_sync_problem_24;
                break;
            case OWNED:
                drawable = R.drawable.ic_twotone_monetization_on_24;
                break;
        }
        new MaterialAlertDialogBuilder(this)
                .setIcon(ContextCompat.getDrawable(this, drawable))
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("Close", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("Report", (dialog, which) -> openStorePage())
                .show();
    }

    /**
     * Selects the icon in showInfoDialog. billingResponseHandler picks one value per response
     * code.
     */
    enum InfoDialogType {
        UNAVAILABLE, ERROR, TIMEOUT, OWNED
    }

    /**
     * Shows the periodic ad-removal offer. Buy runs the purchase flow through
     * performBillingOperation, so the client connects first if needed. Taps outside do not close
     * the dialog, and the event is logged with the periodic dialog as its source.
     */
    private AlertDialog openIAPDialog() {
        AlertDialog iapAlertDialog = new MaterialAlertDialogBuilder(this)
                .setTitle(getResources().getString(R.string.iap_title))
                .setMessage(getResources().getString(R.string.iap_prompt))
                .setPositiveButton(R.string.iap_buy, (dialog, which) -> {
                    performBillingOperation(new launchRemoveAdsPurchaseFlow());
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.iap_dismiss, (dialog, which) -> dialog.dismiss())
                .setIcon(R.drawable.ic_twotone_monetization_on_24)
                .show();
        iapAlertDialog.setCanceledOnTouchOutside(false);
        Bundle bundle = new Bundle();
        bundle.putString("iap_initiation_method", "periodic dialog");
        mFirebaseAnalytics.logEvent("open_iap", bundle);
        return iapAlertDialog;
    }

    /**
     * Handles the purchase: acknowledges a completed purchase and removes the ads, otherwise
     * initialises the ads.
     *
     * @param purchase The purchase object.
     */
    private void handlePurchase(Purchase purchase) {
        // Only the PURCHASED state grants the entitlement. Any other state, such as pending, falls
        // to the else branch, which initialises the mobile ads SDK so ads can load.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Grant entitlement to the user.
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // Acknowledgement and the celebration run only for a purchase that is not yet
                // acknowledged. The confetti therefore shows once per purchase, not on every later
                // verification from onResume.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                showCelebrationDialog();
            }
            // Setting remove_ads stops ads from being loaded and shown. Invalidating the menu
            // makes onPrepareOptionsMenu hide the remove ads action.
            preferences.edit().putBoolean("remove_ads", true).apply();
            supportInvalidateOptionsMenu();
        } else
            MobileAds.initialize(this, initializationStatus -> {
            });
    }

    /**
     * Opens the page containing all bookmarks
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sites_grid_home);
        // Draw edge-to-edge behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // First-time users are sent to onboarding and this screen is finished. The
        // isOnBoardingComplete flag is read only here.
        if (!preferences.getBoolean("isOnBoardingComplete", false)) {
            startActivity(new Intent(this, OnBoarding.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        }
        // Applies the stored theme before the views are set up.
        setThemeMode();
        // app_usage grows by 2 per launch and drops back to 4 once it reaches 50. For example, 48
        // becomes 50 on one launch and 4 on the next.
        if (preferences.getInt("app_usage", 0) >= 50)
            preferences.edit().putInt("app_usage", 4).apply();
        else
            preferences.edit().putInt("app_usage", preferences.getInt("app_usage", 0) + 2).apply();
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        final Toolbar toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        // Reads remove_ads as last saved. The purchase check started further down may change the
        // flag afterwards.
        if (preferences.getBoolean("remove_ads", false))
            toolbar.setSubtitle("Ad-free!");
        addBookmarkFAB = findViewById(R.id.button_add_bookmark);
        // The add button opens the create dialog with no shared text and no item to edit.
        addBookmarkFAB.setOnClickListener(v -> openBookmarkDialog(BookmarkDialogMode.CREATE, null, null));
        recyclerView = findViewById(R.id.sitesRecyclerView);
        // The layout draws under the system bars, so this listener turns the bar insets into
        // margins and padding. Side insets become root margins, the top inset pads the app bar,
        // and the bottom inset is added to both the grid padding and the add button margin.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rootView), (v, windowInsets) -> {
            final Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Apply the insets to the view. Here we're simply applying
            // them as margins to the left and right sides of the view.
            final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            lp.leftMargin = insets.left;
            lp.rightMargin = insets.right;
            v.setLayoutParams(lp);
            // Bottom padding of the inset plus 82dp lets the last row scroll clear of the add
            // button. With a 48px navigation bar at density 2.75 it comes to 48 + 226 = 274px.
            recyclerView.setPadding(dpAsPixels(6), dpAsPixels(6), dpAsPixels(6), insets.bottom + dpAsPixels(82));
            final ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) addBookmarkFAB.getLayoutParams();
            // Places the button 16dp above and to the left of the bars. At density 2.75, 16dp
            // gives (int)(44 + 0.5) = 44px.
            lp2.bottomMargin = insets.bottom + dpAsPixels(16);
            lp2.rightMargin = insets.right + dpAsPixels(16);
            addBookmarkFAB.setLayoutParams(lp2);
            appBarLayout.setPadding(insets.left, insets.top, insets.right, 0);
            // Return CONSUMED if you don't want want the window insets to keep being
            // passed down to descendant views.
            return windowInsets;
        });
        // Transparent bars are set only from API 23 on. With edge-to-edge drawing, the content
        // shows through them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // Kept in a field so performBillingOperation can attach it to any new client it builds.
        purchasesUpdatedListener = purchasesUpdatedListener();
        acknowledgePurchaseResponseListener = billingResult -> Log.i(PROD_TAG, "IAP acknowledged");
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // Checks owned purchases right away; onResume repeats this check.
        performBillingOperation(new verifyPurchaseStatus());
        // initRecyclerView must run before bindCCTService and setAppShortcuts, because both read
        // bookmarkList, which it loads.
        initRecyclerView();
        bindCCTService();
        // Shows the rating prompt once usage reaches the threshold, unless the user has already
        // rated or chosen Never. app_usage drops to 8 when the prompt opens and to 5 if Later is
        // chosen, so 18 or 21 more points must build up before it returns.
        if (preferences.getInt("app_usage", 0) >= RATING_THRESHOLD && !preferences.getBoolean("is_rating_complete", false) && !preferences.getBoolean("is_rating_never", false))
            if (iapDialog == null || !iapDialog.isShowing()) {
                preferences.edit().putInt("app_usage", 8).apply();
                ratingDialog = openRatingDialog();
            }
        // Text shared into the app opens the create dialog filled with that text.
        handleShareIntent();
        // Refreshes the launcher shortcuts from the list just loaded.
        Utilities.Companion.setAppShortcuts(getBaseContext(), bookmarkList);
    }

    /**
     * Called with the tapped theme radio button. A checked button stores 1 for light, 2 for dark
     * or 0 for system default, and setThemeMode then applies the stored value.
     */
    public void onThemeRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        if (checked) {
            if (view.getId() == R.id.radio_light)
                preferences.edit().putInt("prefThemeModeInt", 1).apply();
            else if (view.getId() == R.id.radio_dark)
                preferences.edit().putInt("prefThemeModeInt", 2).apply();
            else if (view.getId() == R.id.radio_system_default)
                preferences.edit().putInt("prefThemeModeInt", 0).apply();
        }
        setThemeMode();
    }

    /**
     * Maps the stored theme code to a night mode: 0 follows the system, 1 is light, 2 is dark, and
     * any other value follows the time of day.
     */
    private void setThemeMode() {
        int themeMode;
        switch (preferences.getInt("prefThemeModeInt", 0)) {
            case 0:
                themeMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
                break;
            case 1:
                themeMode = AppCompatDelegate.MODE_NIGHT_NO;
                break;
            case 2:
                themeMode = AppCompatDelegate.MODE_NIGHT_YES;
                break;
            default:
                themeMode = AppCompatDelegate.MODE_NIGHT_AUTO_TIME;
                break;
        }
        // The theme dialog is closed first because changing the default night mode can recreate
        // the activity while the dialog is still showing.
        if (themeDialog != null && themeDialog.isShowing())
            themeDialog.dismiss();
        AppCompatDelegate.setDefaultNightMode(themeMode);
    }

    /**
     * Converts a dimension in the device-independent pixel unit, to actual pixels on the device
     *
     * @param dp The dp as a number (int)
     * @return Pixels as an int
     */
    private int dpAsPixels(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. At density 2.75, 6dp gives 16.5 + 0.5 = 17px and 82dp gives
        // 225.5 + 0.5 = 226px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Performs various Google Play Billing operations.
     * <p>
     * If the service is disconnected, it connects again to it, and runs the given task.
     * The billing service needs to be connected to the Google Play Store before it can process
     * any billing operation.
     *
     * @param routine The route of execution to be performed
     */
    private void performBillingOperation(Callable<Integer> routine) {

        // Runs the routine once setup succeeds and shows a failed setup through
        // billingResponseHandler. The routine's Integer result is not used, and an exception it
        // throws is only printed.
        final BillingClientStateListener listener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    try {
                        routine.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                    billingResponseHandler(billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Reconnects with this same listener, so after a dropped connection the routine
                // runs again when setup finishes.
                billingClient.startConnection(this);
            }
        };

        // Dispatches on the connection state. A closed or disconnected client is replaced and
        // connected, a connected client runs the routine at once, and a call that arrives while
        // connecting is skipped.
        switch (billingClient.getConnectionState()) {
            case BillingClient.ConnectionState.CLOSED:
            case BillingClient.ConnectionState.DISCONNECTED:
                // A closed client cannot be reconnected, so a new one is built with the same
                // purchases listener. It is stored in the field that every routine uses.
                billingClient = BillingClient.newBuilder(this)
                        .setListener(purchasesUpdatedListener)
                        .enablePendingPurchases()
                        .build();
                billingClient.startConnection(listener);
                break;
            case BillingClient.ConnectionState.CONNECTED:
                try {
                    routine.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BillingClient.ConnectionState.CONNECTING:
                break;
        }

    }


    @Override
    public void onItemClicked(int position) {
        Bundle bundle = new Bundle();
        // Each tap is logged with whether selection mode was active and with the tapped position.
        bundle.putString("isActionMode", (actionMode == null) ? "false" : "true");
        bundle.putInt("bookmarkPosition", position);
        mFirebaseAnalytics.logEvent("bookmark_tap", bundle);
        // In selection mode a tap toggles the item, and the edit action is shown only when exactly
        // one item is selected. Otherwise the tap opens the bookmark.
        if (actionMode != null) {
            Menu menu = actionMode.getMenu();
            toggleSelection(position);
            MenuItem menuItemEdit = menu.findItem(R.id.menu_edit);
            menuItemEdit.setVisible(adapter.getSelectedItemCount() == 1);
        } else
            bookmarkItemClickCallback(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-verifies purchases on every resume. A missing purchase sets remove_ads to false, and
        // an owned one sets it to true through handlePurchase.
        performBillingOperation(new verifyPurchaseStatus());
        // Offer ad removal once enough interstitial ads were shown
        if (!preferences.getBoolean("remove_ads", false) && preferences.getInt("iap_threshold", 0) >= IAP_THRESHOLD && (ratingDialog == null || !ratingDialog.isShowing())) {
            // The counter is reset before the dialog opens, so the offer returns only after six
            // more ads have been shown.
            preferences.edit().putInt("iap_threshold", 0).apply();
            iapDialog = openIAPDialog();
        }
        // An ad loaded by an earlier bookmark tap is shown when the user comes back here, for
        // example after closing the Custom Tab. The ad's callback then clears mInterstitialAd, so
        // each ad shows once.
        if (mInterstitialAd != null && !preferences.getBoolean("remove_ads", false))
            mInterstitialAd.show(this);
    }

    /**
     * Opens the app's page in the Play Store, or on the web if no store app can handle it.
     */
    private void openStorePage() {
        String packageName = getPackageName();
        try {
            // The market scheme is tried first. If no app handles it, the same details page opens
            // over https.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_help) {
            startActivity(new Intent(SitesGridHome.this, OnBoarding.class));
        }
        if (id == R.id.action_edit) {
            // Starting selection from the menu detaches the drag helper, unlike a long press,
            // which attaches it.
            if (actionMode == null)
                actionMode = startSupportActionMode(actionModeCallback);
            touchHelper.attachToRecyclerView(null);
        }
        if (id == R.id.action_backup) {
            mFirebaseAnalytics.logEvent("open_local_backup", null);
            openBackupDialog();
        }
        if (id == R.id.action_restore) {
            mFirebaseAnalytics.logEvent("open_local_restore", null);
            openRestoreDialog();
        }
        if (id == R.id.action_rate_app) {
            openStorePage();
            Bundle bundle = new Bundle();
            bundle.putString("rating_method", "play store");
            mFirebaseAnalytics.logEvent("open_rating", bundle);
        }
        if (id == R.id.action_remove_ads) {
            performBillingOperation(new launchRemoveAdsPurchaseFlow());
            Bundle bundle = new Bundle();
            bundle.putString("iap_initiation_method", "action button");
            mFirebaseAnalytics.logEvent("open_iap", bundle);
        }
        if (id == R.id.action_reset_favicon_cache) {
            preferences.edit().putInt("app_usage", preferences.getInt("app_usage", 0) + 1).apply();
            // Sets the reset-cache flag and rebinds every item so the adapter can fetch icons
            // again. The range covers the list size plus one.
            Utilities.Companion.setResetCache(true);
            adapter.notifyItemRangeChanged(0, bookmarkList.size() + 1);
        }
        if (id == R.id.action_choose_theme)
            openThemeDialog();

        // Each menu id is checked on its own, and every selection is also passed to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Open a dialog to name and create a backup file
     **/
    private void openBackupDialog() {
        ViewGroup rootView = findViewById(R.id.rootView);
        View backupView = getLayoutInflater().inflate(R.layout.dialog_backup, rootView, false);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setView(backupView);

        AlertDialog backupDialog = builder.show();
        final TextInputLayout textInputLayoutName = backupView.findViewById(R.id.text_input_layout_name);
        final Button cancelB = backupView.findViewById(R.id.button_cancel);
        final Button backupB = backupView.findViewById(R.id.button_backup);
        cancelB.setOnClickListener(v -> backupDialog.cancel());
        backupB.setOnClickListener(v -> {
            if (textInputLayoutName.getEditText() != null) {
                String name = textInputLayoutName.getEditText().getText().toString();
                // An empty name sets an error. A non-empty name sets an empty error, which clears
                // it, so getError() returns null and the save goes ahead.
                textInputLayoutName.setError(name.isEmpty() ? getResources().getString(R.string.error_empty_backup_name) : "");
                if (textInputLayoutName.getError() == null) {
                    // A .txt suffix is added to the typed name before it goes to the
                    // create-document launcher, so the name backup is suggested as backup.txt.
                    putBackupFile.launch(textInputLayoutName.getEditText().getText().toString() + ".txt");
                    Bundle bundle = new Bundle();
                    bundle.putString("bookmark_update_type", "create");
                    mFirebaseAnalytics.logEvent("update_bookmarks", bundle);
                    backupDialog.dismiss();
                }
            }
        });
    }

    private void openRestoreDialog() {
        ViewGroup rootView = findViewById(R.id.rootView);
        View restoreView = getLayoutInflater().inflate(R.layout.dialog_restore, rootView, false);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setView(restoreView);
        AlertDialog restoreDialog = builder.show();

        final Button cancelB = restoreView.findViewById(R.id.button_cancel);
        final Button restoreB = restoreView.findViewById(R.id.button_restore);
        cancelB.setOnClickListener(v -> restoreDialog.cancel());
        restoreB.setOnClickListener(v -> {
            // Opens the system picker limited to plain text through getBackupFile, which restarts
            // the screen after a successful restore.
            getBackupFile.launch("text/plain");
            Bundle bundle = new Bundle();
            bundle.putString("bookmark_update_type", "create");
            mFirebaseAnalytics.logEvent("update_bookmarks", bundle);
            restoreDialog.dismiss();
        });
    }


    /**
     * Open a dialog to choose the app theme
     **/
    private void openThemeDialog() {
        ViewGroup rootView = findViewById(R.id.rootView);
        View backupView = getLayoutInflater().inflate(R.layout.dialog_theme, rootView, false);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setView(backupView);
        // Kept in a field so setThemeMode can close it when a theme is applied.
        themeDialog = builder.show();
        final RadioGroup radioGroup = backupView.findViewById(R.id.theme_radio_group);
        final Button cancelB = backupView.findViewById(R.id.button_cancel);
        // Checks the radio button that matches the stored code. For a code outside 0 to 2, no
        // button is checked.
        switch (preferences.getInt("prefThemeModeInt", 0)) {
            case 0:
                radioGroup.check(R.id.radio_system_default);
                break;
            case 1:
                radioGroup.check(R.id.radio_light);
                break;
            case 2:
                radioGroup.check(R.id.radio_dark);
                break;
        }
        cancelB.setOnClickListener(v -> themeDialog.cancel());
    }

    /**
     * Show the "Purchase Completed Dialog" and run a konfetti animation.
     */
    private void showCelebrationDialog() {
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_bookmark_black_24dp);

        // The bookmark icon is the particle shape, tinted with each color from the list.
        Shape.DrawableShape shape = new Shape.DrawableShape(drawable, true);
        final List<Integer> colors = Arrays.asList(
                ContextCompat.getColor(getBaseContext(), R.color.blue_300),
                ContextCompat.getColor(getBaseContext(), R.color.amber_400),
                ContextCompat.getColor(getBaseContext(), R.color.teal_300),
                ContextCompat.getColor(getBaseContext(), R.color.pink_400),
                ContextCompat.getColor(getBaseContext(), R.color.purple_300),
                ContextCompat.getColor(getBaseContext(), R.color.white));
        KonfettiView konfettiView = findViewById(R.id.konfettiView);

        // Both bursts share one emitter setting: up to 40 particles over 2000ms.
        EmitterConfig emitterConfig = new Emitter(2000L, TimeUnit.MILLISECONDS).max(40);

        // The two parties mirror each other. One starts at the left edge halfway down at 315
        // degrees, the other at the right edge at 225 degrees, and each spreads 24 degrees with
        // speeds from 15 to 60.
        Party party1 = new PartyFactory(emitterConfig)
                .setDamping(0.9f)
                .colors(colors)
                .shapes(shape)
                .spread(24)
                .angle(315)
                .setSpeedBetween(15f, 60f)
                .position(new Position.Relative(0.0, 0.5))
                .build();
        Party party2 = new PartyFactory(emitterConfig)
                .setDamping(0.9f)
                .shapes(shape)
                .colors(colors)
                .spread(24)
                .angle(225)
                .setSpeedBetween(15f, 60f)
                .position(new Position.Relative(1,0.5))
                .build();
        konfettiView.start(party1);
        konfettiView.start(party2);

        ViewGroup rootView = findViewById(R.id.rootView);
        View v = getLayoutInflater().inflate(R.layout.dialog_celebration, rootView, false);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setView(v);
        // The dialog opens over the running confetti, and Close only dismisses it.
        AlertDialog celebrationDialog = builder.show();
        Button closeButton = v.findViewById(R.id.button_close);
        closeButton.setOnClickListener(view -> {

            celebrationDialog.dismiss();
        });

    }

    /**
     * Opens the tapped bookmark in a custom tab, and loads an interstitial ad every few bookmarks.
     */

    @Override
    public void bookmarkItemClickCallback(int position) {
        // Each bookmark opened adds 2 to app_usage.
        preferences.edit().putInt("app_usage", preferences.getInt("app_usage", 0) + 2).apply();
        // The address is read from the stored list at the tapped position and given an https
        // scheme, because openBookmarkDialog strips the scheme from addresses it saves. This
        // assumes the stored list matches bookmarkList, which every edit here saves.
        loadCustomTabs("https://" + DataAccess.Companion.getItems(getBaseContext()).get(position).getSiteItemAddress());
        preferences.edit().putInt("bookmarks_opened", preferences.getInt("bookmarks_opened", 0) + 1).apply();
        // Ads are requested only without the purchase. Once the count reaches AD_THRESHOLD it
        // resets and loading starts, and the ad is shown later by onResume.
        if (!preferences.getBoolean("remove_ads", false) && preferences.getInt("bookmarks_opened", 0) >= AD_THRESHOLD) {
            preferences.edit().putInt("bookmarks_opened", 0).apply();
            loadInterstitialAd();
        }
    }

    private void loadInterstitialAd() {
        String mInterstitialAdUnitId = "ca-app-pub-0000000000000000/0000000000";
        // Loads asynchronously. On success the ad is stored together with callbacks that track
        // when it is shown.
        InterstitialAd.load(this, mInterstitialAdUnitId,
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(
                                            @NonNull AdError adError) {
                                        super.onAdFailedToShowFullScreenContent(adError);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Clearing the reference on show stops onResume from
                                        // showing the ad again. Each shown ad adds one to
                                        // iap_threshold toward the purchase offer.
                                        mInterstitialAd = null;
                                        preferences.edit().putInt("iap_threshold", preferences.getInt("iap_threshold", 0) + 1).apply();
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        super.onAdDismissedFullScreenContent();
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        super.onAdImpression();
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        super.onAdClicked();
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.i(PROD_TAG, loadAdError.getMessage());
                        // A failed load leaves no ad. The next request comes after further
                        // bookmark opens.
                        mInterstitialAd = null;
                    }
                });
    }

    private void handleShareIntent() {
        Intent shareIntent = getIntent();
        String intentAction = shareIntent.getAction();
        String type = shareIntent.getType();

        // Only plain-text ACTION_SEND intents are handled. The shared text goes into the address
        // field as it is, and saving strips a leading http or https scheme.
        if (Intent.ACTION_SEND.equals(intentAction) && type != null) {
            if ("text/plain".equals(type)) {
                preferences.edit().putInt("app_usage", preferences.getInt("app_usage", 0) + 1).apply();
                openBookmarkDialog(BookmarkDialogMode.CREATE, shareIntent.getStringExtra(Intent.EXTRA_TEXT), null);
            }
        }
    }

    /**
     * Call for initialisation of the RecyclerView containing the bookmarks.
     * The number of columns follows the screen width.
     **/
    private void initRecyclerView() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        int scalingFactor = 180;
        // The column count is the width in dp divided by 180, rounded to the nearest whole number.
        // A 1080px screen at density 2.75 is about 392.7dp, giving 2.18 + 0.5, so 2 columns; an
        // 800dp screen gives 4.44 + 0.5, so 4.
        int noOfColumns = (int) ((dpWidth / scalingFactor) + .5);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(noOfColumns, StaggeredGridLayoutManager.VERTICAL));
        bookmarkList = DataAccess.Companion.getItems(getBaseContext());
        // The adapter gets the same list object that the dialogs and action mode later change, so
        // their notify calls match its contents.
        adapter = new Adapter(bookmarkList, this);
        recyclerView.setAdapter(adapter);
        // Built here but attached only on a long press.
        ItemTouchHelper.Callback myItemTouchHelper = new MyItemTouchHelper(this);
        touchHelper = new ItemTouchHelper(myItemTouchHelper);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);
    }

    /**
     * Open the Rating dialog positively prompting the user to rate and review the app.
     */
    private AlertDialog openRatingDialog() {

        AlertDialog ratingAlertDialog = new MaterialAlertDialogBuilder(this)
                .setTitle(getResources().getString(R.string.rate_title))
                .setMessage(getResources().getString(R.string.rate_prompt))
                .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                    // Rate now marks the prompt complete, so onCreate never shows it again, and
                    // then starts the in-app review flow.
                    preferences.edit().putBoolean("is_rating_complete", true).apply();
                    launchInAppRatingFlow();
                })
                // Lower the usage count so that the prompt appears again later.
                .setNegativeButton(R.string.rate_later, (dialog, which) -> {
                    preferences.edit().putInt("app_usage", 5).apply();
                    dialog.dismiss();
                })
                .setNeutralButton(R.string.rate_never, (dialog, which) -> {
                    // Never stores a flag that onCreate checks, which ends the periodic prompt.
                    preferences.edit().putBoolean("is_rating_never", true).apply();
                    dialog.dismiss();
                })
                .setIcon(R.drawable.ic_twotone_rate_review_24)
                .show();
        ratingAlertDialog.setCanceledOnTouchOutside(false);
        Bundle bundle = new Bundle();
        bundle.putString("rating_method", "periodic dialog");
        mFirebaseAnalytics.logEvent("open_rating", bundle);
        return ratingAlertDialog;
    }

    /**
     * Launches the In-App Rating Flow at the point of the method call
     */
    private void launchInAppRatingFlow() {
        // Requests review info first and launches the review flow only if that succeeds. A failed
        // request is only logged.
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(taskCompleted -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                    Toast.makeText(this, getString(R.string.acknowledge_in_app_rating), Toast.LENGTH_LONG).show();
                });
            } else {
                // There was some problem, log or handle the error code.
                Log.i(PROD_TAG, "In App Rating dialog couldn't load.");
            }
        });
    }

    /**
     * Binds to the Custom Tabs service and warms it up with the first bookmark
     */
    private void bindCCTService() {
        // This block will connect our CustomTabs
        // initRecyclerView has just loaded the stored list.
        mostLikelySite = bookmarkList.isEmpty() ? "" : bookmarkList.get(0).getSiteItemAddress();
        // When the service connects, a session is created from the client, the browser is warmed
        // up, and the first bookmark's address is preloaded. Any failure is only logged, and a
        // disconnect clears both references.
        mConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                try {
                    mClient = client;
                    mCustomTabsSession = getSession();
                    // warmup(0L) asks the browser to start its process ahead of the first launch.
                    mClient.warmup(0L);
                    mCustomTabsSession.mayLaunchUrl(Uri.parse("http://" + mostLikelySite), null, null);
                } catch (Exception e) {
                    Log.e(PROD_TAG, e.toString());
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mClient = null;
                mCustomTabsSession = null;
            }
        };
        // An http intent with no host is resolved only to find the package of the default browser.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        // Bind to the default browser, falling back to Chrome.
        ResolveInfo resolveinfo = getPackageManager().resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
        String packageName = "com.android.chrome";
        if (resolveinfo != null)
            packageName = resolveinfo.activityInfo.packageName;
        // The bind result is kept so onDestroy unbinds only a connection that was actually made.
        mServiceBound = CustomTabsClient.bindCustomTabsService(this, packageName, mConnection);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the billing connection and releases the Custom Tabs service if it was bound.
        billingClient.endConnection();
        if (mServiceBound)
            unbindService(mConnection);
    }

    /**
     * Opens the given bookmark URL in a Custom Tab.
     *
     * @param siteUrl the site item address, with its scheme
     */
    private void loadCustomTabs(String siteUrl) {

        // A null session is accepted here, so a tap before the service connects still opens the
        // site, only without the prepared session.
        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(mCustomTabsSession);
        builder.setUrlBarHidingEnabled(true);
        builder.setShowTitle(true);
        // The tab hides its URL bar while scrolling, shows the page title and offers sharing.
        builder.setShareState(CustomTabsIntent.SHARE_STATE_ON);
        try {
            // Only http and https addresses are launched; anything else is ignored without a
            // message. A launch failure is shown as a toast.
            if (URLUtil.isNetworkUrl(siteUrl)) {
                final CustomTabsIntent customTabsIntent = builder.build();
                // Needed as the tab is launched from the base context
                customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customTabsIntent.launchUrl(getBaseContext(), Uri.parse(siteUrl));
            }
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "Error loading bookmarks:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Creates a new Custom Tabs session from the connected client
     */
    private CustomTabsSession getSession() {

        // The callback passes navigation events on to the default handling. The session links the
        // mayLaunchUrl preload with the tabs launched later.
        return mClient.newSession(new CustomTabsCallback() {
            @Override
            public void onNavigationEvent(int navigationEvent, Bundle extras) {
                super.onNavigationEvent(navigationEvent, extras);
            }
        });
    }

    /**
     * Inflates the main menu
     *
     * @param menu The menu
     * @return Boolean Value of Creation of Menu
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Chooses how openBookmarkDialog fills its fields and saves: CREATE appends a new item, and
     * EDIT replaces the given one.
     */
    private enum BookmarkDialogMode {
        EDIT, CREATE
    }

    /**
     * Open a dialog to edit a new bookmark or create a new one. User provides the Site name and address
     **/

    private void openBookmarkDialog(BookmarkDialogMode bookmarkDialogMode, String sharedLink, SiteItem editSiteItem) {
        ViewGroup rootView = findViewById(R.id.rootView);
        View dialogNewBookmarkView = getLayoutInflater().inflate(R.layout.dialog_new_bookmark, rootView, false);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setView(dialogNewBookmarkView);

        AlertDialog editDialog = builder.show();
        final TextInputLayout textInputLayoutAddress = dialogNewBookmarkView.findViewById(R.id.text_input_layout_address);
        final TextInputLayout textInputLayoutName = dialogNewBookmarkView.findViewById(R.id.text_input_layout_name);
        final Button cancelB = dialogNewBookmarkView.findViewById(R.id.button_cancel);
        final Button saveB = dialogNewBookmarkView.findViewById(R.id.button_save);
        // In CREATE mode, shared text fills only the address field. In EDIT mode, both fields show
        // the item's current values, and any other combination leaves the fields empty.
        if (textInputLayoutAddress.getEditText() != null && sharedLink != null && bookmarkDialogMode == BookmarkDialogMode.CREATE)
            textInputLayoutAddress.getEditText().setText(sharedLink);
        else if (textInputLayoutAddress.getEditText() != null && textInputLayoutName.getEditText() != null && editSiteItem != null && bookmarkDialogMode == BookmarkDialogMode.EDIT) {
            textInputLayoutName.getEditText().setText(editSiteItem.getSiteItemName());
            textInputLayoutAddress.getEditText().setText(editSiteItem.getSiteItemAddress());
        }
        cancelB.setOnClickListener(v -> editDialog.cancel());
        saveB.setOnClickListener(v -> {
            if (textInputLayoutName.getEditText() != null && textInputLayoutAddress.getEditText() != null) {
                String name = textInputLayoutName.getEditText().getText().toString();
                String address = textInputLayoutAddress.getEditText().getText().toString();
                // Every save tap sets or clears the error on both fields. Saving goes ahead only
                // when neither field has an error.
                textInputLayoutName.setError(name.isEmpty() ? getResources().getString(R.string.error_empty_name) : "");
                textInputLayoutAddress.setError(address.isEmpty() ? getResources().getString(R.string.error_empty_address) : "");
                if (textInputLayoutName.getError() == null && textInputLayoutAddress.getError() == null) {
                    // Replace the "http(s)://" if it is already mentioned.
                    String finalAddress = address.replaceFirst("^http[s]?://", "");
                    if (bookmarkDialogMode == BookmarkDialogMode.CREATE) {
                        // New items carry only a name and an address. The list, the adapter and
                        // storage are updated in that order.
                        SiteItem newBookmark = Utilities.Companion.makeSiteItem(name, "", "", finalAddress, "");
                        bookmarkList.add(newBookmark);
                        adapter.notifyItemInserted(bookmarkList.size() - 1);
                        DataAccess.Companion.saveItems(getBaseContext(), bookmarkList);
                        Bundle bundle = new Bundle();
                        bundle.putString("bookmark_update_type", "create");
                        mFirebaseAnalytics.logEvent("update_bookmarks", bundle);
                    }
                    else if (bookmarkDialogMode == BookmarkDialogMode.EDIT) {
                        SiteItem siteItem = new SiteItem();
                        siteItem.setSiteItemName(name);
                        siteItem.setSiteItemAddress(finalAddress);
                        // EDIT replaces the original object at its position with a new item
                        // holding only the new name and address, then rebinds that position and
                        // saves.
                        bookmarkList.set(bookmarkList.indexOf(editSiteItem), siteItem);
                        adapter.notifyItemChanged(bookmarkList.indexOf(siteItem));
                        DataAccess.Companion.saveItems(getBaseContext(), bookmarkList);
                        Bundle bundle = new Bundle();
                        bundle.putString("bookmark_update_type", "edit");
                        mFirebaseAnalytics.logEvent("update_bookmarks", bundle);
                    }
                    // A save adds 3 to app_usage in either mode.
                    preferences.edit().putInt("app_usage", preferences.getInt("app_usage", 0) + 3).apply();
                    editDialog.dismiss();
                }
            }
        });
    }

    /**
     * Moves a bookmark and saves the new order.
     *
     * @param fromPosition the Start Position
     * @param toPosition   the Going Position
     */

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

        // Moves the item by adjacent swaps. Moving from 1 to 4 swaps (1,2), (2,3) and (3,4),
        // carrying the item to position 4 and shifting items 2 to 4 up by one; a move toward the
        // start walks the other way. The list is saved after each swap.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(bookmarkList, i, i + 1);
                DataAccess.Companion.saveItems(getBaseContext(), bookmarkList);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(bookmarkList, i, i - 1);
                DataAccess.Companion.saveItems(getBaseContext(), bookmarkList);
            }
        }
        // Update the app shortcuts if the move touches the first positions.
        if (fromPosition <= 3 || toPosition <= 3)
            Utilities.Companion.setAppShortcuts(getBaseContext(), bookmarkList);
        // The adapter is told only the two ends of the move, which matches the shifted list that
        // the swaps produce.
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        // Dismissing does nothing
    }

    /**
     * Hides the remove ads action once the ads were removed.
     *
     * @param menu The current menu
     * @return true or false, depending on menu successful modification
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Runs after supportInvalidateOptionsMenu as well as when the menu is first built, so the
        // action hides as soon as handlePurchase sets the flag.
        menu.findItem(R.id.action_remove_ads).setVisible(!preferences.getBoolean("remove_ads", false));
        return true;
    }

    @Override
    public boolean onItemLongClicked() {

        // A long press starts selection mode if it is not already running and attaches the drag
        // helper so items can be reordered.
        if (actionMode == null)
            actionMode = startSupportActionMode(actionModeCallback);
        touchHelper.attachToRecyclerView(recyclerView);
        // Haptic feedback confirms the change of mode.
        findViewById(R.id.rootView).performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        return false;
    }

    private void toggleSelection(int position) {
        adapter.toggleSelection(position);
        int count = adapter.getSelectedItemCount();

        // Deselecting the last item ends action mode, which clears the selection and detaches
        // dragging. Otherwise the title shows the count, such as 3 selected.
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(count + " selected");
            actionMode.invalidate();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles results that return with the restore code (42) or the create code (43). Restore
        // follows the same steps as the getBackupFile launcher, and errors show the exception
        // text.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESTORE_BACKUP_REQUEST_CODE && data != null && data.getData() != null) {
                Uri uri = data.getData();
                try {
                    String backupData = Utilities.Companion.readTextFromUri(getBaseContext(), uri);
                    if (!backupData.isEmpty()) {
                        if (DataAccess.Companion.putAppBackupData(this, backupData)) {
                            Snackbar.make(findViewById(R.id.rootView), "Backup successfully restored!", Snackbar.LENGTH_LONG).show();
                            finish();
                            startActivity(getIntent());
                        } else {
                            Snackbar.make(findViewById(R.id.rootView), "Error: The chosen file is corrupt", Snackbar.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    Snackbar.make(findViewById(R.id.rootView), "Error: " + e, Snackbar.LENGTH_LONG).show();
                }
            }
            if (requestCode == CREATE_BACKUP_REQUEST_CODE) {
                Uri uri = data.getData();
                if (uri != null) {
                    try {
                        Utilities.Companion.writeFileContent(getBaseContext(), uri);
                        Snackbar.make(findViewById(R.id.rootView), "Backup successfully created!", Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(findViewById(R.id.rootView), "Error: " + e, Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * A removed bookmark together with its former position, kept for undoing the removal
     */
    private static class DeletedEntry {
        /**
         * Position before removal, used to reinsert the item at the same place on undo.
         */
        private final int index;
        private final SiteItem siteItem;

        DeletedEntry(int index, SiteItem siteItem) {
            this.index = index;
            this.siteItem = siteItem;
        }

        int getIndex() {
            return index;
        }

        SiteItem getSiteItem() {
            return siteItem;
        }
    }

    /**
     * For action context bar to be displayed on long click
     */
    private class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflates the selection menu and adds 1 to app_usage each time selection mode starts.
            mode.getMenuInflater().inflate(R.menu.selected_menu, menu);
            preferences.edit().putInt("app_usage", preferences.getInt("app_usage", 0) + 1).apply();
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed. The visibility of the edit
            // action is handled in onItemClicked.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            // Positions are read from the adapter's current selection once per action.
            List<Integer> selectedItemPositions = adapter.getSelectedItems();
            int i = item.getItemId();
            if (i == R.id.menu_share) {
                // The share text lists each selected bookmark as its name, then its address with
                // https prepended, then a blank line.
                StringBuilder builder = new StringBuilder();
                for (Integer selectedItem : selectedItemPositions) {
                    builder.append(bookmarkList.get(selectedItem).getSiteItemName()).append("\n")
                            .append("https://").append(bookmarkList.get(selectedItem).getSiteItemAddress()).append("\n\n");
                }
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());
                sharingIntent.setType("text/plain");
                Intent shareIntent = Intent.createChooser(sharingIntent, null);
                startActivity(shareIntent);
                Bundle bundle = new Bundle();
                bundle.putString("method", "shareIntent");
                bundle.putString("content_type", "text");
                mFirebaseAnalytics.logEvent("share", bundle);
            }
            else if (i == R.id.menu_remove) {
                if (selectedItemPositions.isEmpty())
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.toast_empty_delete), Toast.LENGTH_SHORT).show();
                else {
                    // Entries are captured before any removal, so each keeps its original index
                    // and item.
                    List<DeletedEntry> deletedEntries = new ArrayList<>();
                    for (Integer selectedItem : selectedItemPositions) {
                        //Insert data to restore to bin
                        deletedEntries.add(new DeletedEntry(selectedItem, bookmarkList.get(selectedItem)));
                    }

                    // The actual removal, by position and from the last one, so an equal bookmark
                    // that is not selected stays.
                    for (int k = deletedEntries.size() - 1; k >= 0; k--) {
                        bookmarkList.remove(deletedEntries.get(k).getIndex());
                        adapter.notifyItemRemoved(deletedEntries.get(k).getIndex());
                    }
                    // Storage is saved once, after all removals.
                    DataAccess.Companion.saveItems(getBaseContext(), bookmarkList);
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.rootView), deletedEntries.size() + " bookmarks were deleted", Snackbar.LENGTH_LONG);
                    // Undo reinserts entries in the order they were captured, each at its old
                    // index. When positions are ascending, for example 1 and 3, reinserting 1 and
                    // then 3 restores the original layout. The list is saved again afterwards.
                    snackbar.setAction("Undo", view -> {
                        for (DeletedEntry deletedEntry : deletedEntries) {
                            bookmarkList.add(deletedEntry.getIndex(), deletedEntry.getSiteItem());
                            adapter.notifyItemInserted(deletedEntry.getIndex());
                        }
                        DataAccess.Companion.saveItems(getBaseContext(), bookmarkList);
                    });
                    snackbar.show();
                    // Finishing the mode clears the selection and detaches dragging through
                    // onDestroyActionMode.
                    mode.finish();
                    Bundle bundle = new Bundle();
                    bundle.putInt("bookmark_remove_count", selectedItemPositions.size());
                    mFirebaseAnalytics.logEvent("remove_bookmarks", bundle);
                    return true;
                }
            }
            else if (i == R.id.menu_edit) {
                // Edit uses the first selected position; onItemClicked shows the action only when
                // exactly one item is selected.
                if (selectedItemPositions.size() > 0) {
                    SiteItem editSiteItem = bookmarkList.get(selectedItemPositions.get(0));
                    openBookmarkDialog(BookmarkDialogMode.EDIT, null, editSiteItem);
                    mode.finish();
                    return true;
                }
                else
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.toast_empty_edit), Toast.LENGTH_SHORT).show();
            }
            // Sharing, and a remove or edit with nothing selected, return false and leave the mode
            // open.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

            // Ending the mode clears the selection, lets onItemClicked open bookmarks again and
            // turns off drag reordering.
            adapter.clearSelection();
            actionMode = null;
            touchHelper.attachToRecyclerView(null);

        }
    }

    /**
     * Queries owned in-app purchases asynchronously. An empty result resets remove_ads to false so
     * ads come back, each purchase found goes through handlePurchase, and a failed query shows the
     * matching info dialog. performBillingOperation runs it once the client is connected.
     */
    private class verifyPurchaseStatus implements Callable<Integer> {
        @Override
        public Integer call() {
            try {
                QueryPurchasesParams.Builder queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP);
                billingClient.queryPurchasesAsync(

                        queryPurchasesParams.build(),
                        (billingResult, purchaseList) -> {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                if (purchaseList.isEmpty()) {
                                    // No purchase found, so the ads stay enabled
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putBoolean("remove_ads", false);
                                    editor.apply();
                                }
                                else {
                                    for (Purchase purchase : purchaseList) {
                                        SitesGridHome.this.handlePurchase(purchase);
                                    }
                                }
                            }
                            else
                                billingResponseHandler(billingResult.getResponseCode());
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // performBillingOperation ignores this return value.
            return 0;
        }
    }

    /**
     * Looks up the remove_ads in-app product and opens the Play purchase screen for it. The result
     * of the purchase arrives at purchasesUpdatedListener, not here.
     */
    private class launchRemoveAdsPurchaseFlow implements Callable<Integer> {
        @Override
        public Integer call() {
            try {
                List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                productList.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId("remove_ads")
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build());
                QueryProductDetailsParams.Builder productDetailsQueryParams = QueryProductDetailsParams.newBuilder().setProductList(productList);
                billingClient.queryProductDetailsAsync(productDetailsQueryParams.build(),
                        (billingResult, skuDetailsList) -> {
                            // Only the first product detail is used. An empty list means the
                            // product was not found, and a toast is shown.
                            if (!skuDetailsList.isEmpty()) {
                                ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                        ImmutableList.of(
                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                        .setProductDetails(skuDetailsList.get(0))
                                                        .build()
                                        );
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productDetailsParamsList)
                                        .build();
                                BillingResult billingResult1 = billingClient.launchBillingFlow(SitesGridHome.this, billingFlowParams);
                                int responseContemplatedCode = billingResult1.getResponseCode();
                                // A failed launch, such as an item already owned, opens the
                                // matching info dialog.
                                if (responseContemplatedCode != BillingClient.BillingResponseCode.OK)
                                    billingResponseHandler(responseContemplatedCode);
                            }
                            else
                                Toast.makeText(getBaseContext(), "There was a problem connecting to Google Play services", Toast.LENGTH_LONG).show();
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;

        }
    }
}
