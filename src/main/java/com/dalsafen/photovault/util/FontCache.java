/*
 * Caches typefaces loaded from app assets by file name in a static map, so each font is created
 * from assets at most once per process.
 */
package com.dalsafen.photovault.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {
    public static HashMap<String, Typeface> typefaceCache;

    static {
        FontCache.typefaceCache = new HashMap<String, Typeface>();
    }

    public static Typeface loadTypeface(final String fontName, Context context) {
        Typeface font = FontCache.typefaceCache.get(fontName);
        if (font == null) {
            try {
                font = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception ex) {
                return null;
            }
            FontCache.typefaceCache.put(fontName, font);
        }
        return font;
    }
}
