/*
 * Wraps a private SharedPreferences file holding one flag that records whether the app is being
 * launched for the first time. The constructor makes one editor, and every write reuses it.
 */
package com.galnobex.browse;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Objects;

public final class PrefManager {

    public Context _context;
    public int PRIVATE_MODE;
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;

    public static String PREF_NAME = "androidhive-welcome";
    public static String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    public static final Companion Companion = new Companion();

    public PrefManager(Context _context) {
        Objects.requireNonNull(_context, "_context");
        this._context = _context;
        this.PRIVATE_MODE = Context.MODE_PRIVATE;
        this.pref = this._context.getSharedPreferences(PREF_NAME, this.PRIVATE_MODE);
        this.editor = this.pref.edit();
    }

    public final boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install reports a first launch until false is stored.
        return this.pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public final void setFirstTimeLaunch(boolean isFirstTime) {
        this.editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit writes synchronously, so the value is saved before this method returns.
        this.editor.commit();
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
