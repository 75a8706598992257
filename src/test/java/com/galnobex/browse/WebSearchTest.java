/*
 * Drives the search screen under Robolectric, with and without a custom tabs browser:
 * installChrome routes the bind to a fake browser service, and noChrome makes the bind fail and
 * any unbind throw. Tests type a query and fire the search editor action, then read the started
 * intent for its URL, package and custom tabs extras. Other tests check that the clear button and
 * a tap on the parent view finish the screen, and follow the service connection from bind to
 * unbind on destroy.
 */
package com.galnobex.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.browser.customtabs.CustomTabsService;
import androidx.browser.customtabs.CustomTabsSessionToken;
import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/**
 * WebSearch's search, clear, and its custom tabs connection.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSearchTest {

    /** The browser's custom tabs service, as a browser on the device would offer it. */
    public static class Browser extends CustomTabsService {
        /**
         * The flags of the last warmup call, or -1 if warmup has not been called; it is static so
         * a test can read what the bound service received.
         */
        static long warmedUp = -1;

        /**
         * Of the other overrides only newSession and mayLaunchUrl report success; the rest refuse
         * or return nothing.
         */
        @Override protected boolean warmup(long flags) { warmedUp = flags; return true; }
        @Override protected boolean newSession(CustomTabsSessionToken token) { return true; }
        @Override protected boolean mayLaunchUrl(CustomTabsSessionToken t, Uri u, Bundle b, List<Bundle> l) { return true; }
        @Override protected Bundle extraCommand(String name, Bundle args) { return null; }
        @Override protected boolean updateVisuals(CustomTabsSessionToken t, Bundle b) { return false; }
        @Override protected boolean requestPostMessageChannel(CustomTabsSessionToken t, Uri u) { return false; }
        @Override protected int postMessage(CustomTabsSessionToken t, String m, Bundle b) { return 0; }
        @Override protected boolean validateRelationship(CustomTabsSessionToken t, int r, Uri u, Bundle b) { return false; }
        @Override protected boolean receiveFile(CustomTabsSessionToken t, Uri u, int p, Bundle b) { return false; }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void installChrome() {
        // Binds for the custom tabs action reach the fake Browser only when the intent names the
        // com.android.chrome package.
        Intent bind = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage("com.android.chrome");
        // The binder comes from a created Browser, so the screen's ServiceConnection receives a
        // working custom tabs service.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.chrome", Browser.class.getName()),
                Robolectric.buildService(Browser.class).create().get().onBind(bind));
    }

    static void noChrome() {
        // With the action unbindable, bindService returns false and no connection is ever made.
        shadowOf(app()).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        // As on a device, unbinding a connection that was never bound throws.
        shadowOf(app()).setUnbindServiceShouldThrowIllegalArgument(true);
    }

    /**
     * Fires the search editor action as the keyboard's search key would, then returns the activity
     * the screen started, or null if it started none.
     */
    private static Intent search(WebSearch screen, String words) {
        EditText field = screen.findViewById(R.id.search_field);
        field.setText(words);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void searchOpensTheResultsInTheConnectedBrowsersTab() {
        installChrome();
        WebSearch screen = Robolectric.buildActivity(WebSearch.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Zero means the screen called warmup(0) once the looper ran; -1 would mean no warmup
        // happened.
        assertEquals(0, Browser.warmedUp);
        Intent intent = search(screen, "a b&c");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The query is form-encoded: the space becomes + and the ampersand %26.
        assertEquals("https://google.com/search?q=a+b%26c", intent.getDataString());
        // With a connected service the intent is pinned to the browser's package and carries the
        // session's binder.
        assertEquals("com.android.chrome", intent.getPackage());
        assertNotNull(intent.getExtras().getBinder("android.support.customtabs.extra.SESSION"));
        assertEquals(ContextCompat.getColor(screen, R.color.custom_tab_blue),
                intent.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0));
        assertTrue(intent.getBooleanExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", false));
        // 1 is the custom tabs value for showing the page title.
        assertEquals(1, intent.getIntExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 0));
        assertTrue(intent.getBooleanExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", false));
        assertTrue(intent.getBooleanExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", false));
    }

    @Test
    public void withoutABrowserServiceTheSearchCarriesANullSession() {
        noChrome();
        ActivityController<WebSearch> controller = Robolectric.buildActivity(WebSearch.class).setup();
        Intent intent = search(controller.get(), "weather");
        // Without a service the intent names no package, so the system chooses the handler.
        assertEquals("https://google.com/search?q=weather", intent.getDataString());
        assertNull(intent.getPackage());
        // The session key is present with a null binder, which still marks the intent as a custom
        // tab.
        assertTrue(intent.getExtras().containsKey("android.support.customtabs.extra.SESSION"));
        assertNull(intent.getExtras().getBinder("android.support.customtabs.extra.SESSION"));
        // Destroying with no bound connection must not throw, even though unbind is set to throw.
        controller.destroy();
    }

    @Test
    public void clearEmptiesTheFieldThenCloses() {
        noChrome();
        WebSearch screen = Robolectric.buildActivity(WebSearch.class).setup().get();
        EditText field = screen.findViewById(R.id.search_field);
        field.setText("words");
        // The first clear empties a field that has text and keeps the screen; a second clear on
        // the empty field finishes it.
        screen.findViewById(R.id.clear).performClick();
        assertEquals("", field.getText().toString());
        assertTrue(!screen.isFinishing());
        screen.findViewById(R.id.clear).performClick();
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(WebSearch.class).setup().get();
        // A fresh screen also finishes on a tap of the parent view.
        screen.findViewById(R.id.parent).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCardAnimatesInAndTheScreenUnbindsWhenDestroyed() {
        installChrome();
        // Only create runs here, so the state before the screen becomes visible can be checked.
        ActivityController<WebSearch> controller = Robolectric.buildActivity(WebSearch.class).create();
        WebSearch screen = controller.get();
        assertEquals(View.INVISIBLE, screen.GTag.getVisibility());
        assertNotNull(screen.findViewById(R.id.search_card).getAnimation());
        controller.start().resume().visible();
        // One second of looper time lets the posted work run, after which GTag is visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, screen.GTag.getVisibility());
        // The ServiceConnection the screen bound is the same one it unbinds on destroy.
        assertTrue(shadowOf(app()).getBoundServiceConnections().contains(screen.mConnection));
        controller.destroy();
        assertTrue(shadowOf(app()).getUnboundServiceConnections().contains(screen.mConnection));
    }
}
