/*
 * Creates the light and bold Roboto Typefaces from the app's font assets; each call builds a new
 * Typeface and none is kept.
 */
package com.torlarix.font;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {
    public static Typeface loadLightFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/robotolight.ttf");
    }

    public static Typeface loadBoldFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/robotobold.ttf");
    }
}
