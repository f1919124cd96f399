package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for PhotoView 2.x's PhotoView (com.github.chrisbanes:PhotoView is not served): the app
 * uses it only as an ImageView (layouts, casts, Glide's into), so it is a plain ImageView.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
