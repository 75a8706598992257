package com.galnobex.browse;

import android.content.Context;
import android.content.SharedPreferences;

import f.f.a.b_2;
import f.f.a.c_2;

/**
 * Stores whether the app has been launched before, in its own preferences file.
 */
public final class PrefManager {

    public Context _context;
    public int PRIVATE_MODE;
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;

    public static String PREF_NAME = "androidhive-welcome";
    public static String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    public static final Companion Companion = new Companion((b_2)null);

    /**
     * A null context throws before any preferences are opened.
     */
    public PrefManager(Context _context) {
        if (_context == null) {
            c_2.a("_context");
            throw null;
        }
        this._context = _context;
        this.PRIVATE_MODE = 0;
        SharedPreferences sharedPreferences = this._context.getSharedPreferences(PREF_NAME, this.PRIVATE_MODE);
        c_2.a(sharedPreferences, "_context.getSharedPrefer\u2026(PREF_NAME, PRIVATE_MODE)");
        this.pref = sharedPreferences;
        SharedPreferences.Editor editor = this.pref.edit();
        c_2.a(editor, "pref.edit()");
        this.editor = editor;
    }

    /**
     * Defaults to true until setFirstTimeLaunch writes a value.
     */
    public final boolean isFirstTimeLaunch() {
        return this.pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public final void setFirstTimeLaunch(boolean isFirstTime) {
        this.editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit writes synchronously, so the value is stored when this returns.
        this.editor.commit();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(b_2 $constructor_marker) {
            this();
        }
    }
}
