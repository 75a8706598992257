/*
 * Shows an animated search box and opens a Google search for the typed text in a Custom Tab.
 * onCreate binds to Chrome's Custom Tabs service; once connected, the browser is warmed up and a
 * session is stored for openSearchResults to build its intent with. A tap on the parent layout, or
 * on clear when the field is already empty, leaves the screen, and onDestroy unbinds only if the
 * bind succeeded.
 */
package com.galnobex.browse;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;

public class WebSearch extends Activity implements View.OnClickListener {

    public EditText editText;
    public ImageView GTag;
    public CustomTabsClient mClient;
    public CustomTabsSession mCustomTabsSession;
    public CustomTabsServiceConnection mConnection;
    /**
     * True only when bindCustomTabsService reported success, so onDestroy never unbinds a
     * connection that was not made.
     */
    private boolean mServiceBound;

    private void openSearchResults() {
        // Pins the intent to the connected browser package and carries the session binder; with
        // no session any handler may open it, and a null binder is put.
        Intent intent = new CustomTabsIntent.Builder(mCustomTabsSession).build().intent;

        // Sets toolbar color, URL bar hiding, title, share item and instant apps through raw extra
        // keys on top of what the builder set.
        intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(getBaseContext(),R.color.custom_tab_blue));
        intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
        intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", CustomTabsIntent.SHOW_PAGE_TITLE);
        intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", true);
        // Encodes everything except spaces, then turns spaces into plus signs, so "a b&c" becomes
        // the query "a+b%26c".
        final String search = Uri.encode(String.valueOf(editText.getText()), " ").replace(" ", "+");
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        intent.setData(Uri.parse("https://google.com/search?q=" + search));

        ContextCompat.startActivity(WebSearch.this, intent, null);
    }

    private CustomTabsSession getSession() {
        // The callback only passes navigation events to the base class, so nothing here reacts to
        // them.
        return mClient.newSession(new CustomTabsCallback() {
            @Override
            public void onNavigationEvent(int navigationEvent, Bundle extras) {
                super.onNavigationEvent(navigationEvent, extras);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clearing works in two steps: the first tap empties the field, a tap on an empty field
        // leaves the screen.
        if (v.getId() == R.id.clear) {
            if (editText.getText().toString().equals("")){
                onBackPressed();
            }
            else {
                editText.setText("");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_search);

        LinearLayout parent = findViewById(R.id.parent);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CardView card = findViewById(R.id.search_card);
        GTag = findViewById(R.id.g_tag);
        ImageView clear = findViewById(R.id.clear);
        clear.setOnClickListener(this);
        // The G tag stays hidden until the card's reveal ends, then scales in from the listener
        // below.
        GTag.setVisibility(View.INVISIBLE);
        Animation card_anim = AnimationUtils.loadAnimation(WebSearch.this, R.anim.search_card_reveal);
        card.startAnimation(card_anim);
        card_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                GTag.setVisibility(View.VISIBLE);
                Animation fab_anim = AnimationUtils.loadAnimation(WebSearch.this.getBaseContext(), R.anim.fab_scale);
                fab_anim.setStartOffset(-40);
                GTag.startAnimation(fab_anim);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        editText = findViewById(R.id.search_field);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search; returning false leaves other
                // actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    openSearchResults();
                    return true;
                }
                return false;
            }
        });

        mConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                mClient = client;
                // The session exists only after the service connects; a search before then builds
                // the intent with no session.
                mCustomTabsSession = getSession();
                mClient.warmup(0L);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing both on disconnect makes later searches fall back to an intent without
                // a session.
                mClient = null;
                mCustomTabsSession = null;
            }
        };
        // Binds only to the com.android.chrome package; if that fails, searches still open without
        // a session.
        mServiceBound = CustomTabsClient.bindCustomTabsService(this, "com.android.chrome", mConnection);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds the connection created in onCreate, if binding succeeded.
        if (mServiceBound)
            unbindService(mConnection);
    }

}
