package com.google.android.play.core.client;

/**
 * R class for Play Client Libraries.
 */
public final class R {

  private R() {}

  /**
   * Style class for Play Client Libraries.
   */
  public static final class style {

    private style() {}

    public static int Theme_PlayCore_Transparent = 2131952282;
  }
}
