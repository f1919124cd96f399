package com.dalsafen.photovault.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView the layouts name by class, such as the tutorial's terms link.
 */
public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
