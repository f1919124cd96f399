/*
 * Connects an ImportFragment to its inflated layout and later disconnects it. The constructor
 * looks up three required views in the source hierarchy and stores them in the fragment's fields.
 * It gives the gallery and camera layouts debounced click listeners that call openGallery and
 * openCamera. It keeps those two views itself so unbind can take the listeners off again. unbind
 * works once: it clears target first, so a second call fails the null check.
 */
package com.dalsafen.photovault.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsafen.photovault.R;

public class ImportFragment_ViewBinding implements Unbinder {
    public ImportFragment target;

    /**
     * Kept only so unbind can detach the listener set below; the fragment holds its own reference
     * through gallery_layout_import.
     */
    public View galleryLayoutView;

    public View cameraLayoutView;

    public ImportFragment_ViewBinding(final ImportFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.gallery_layout, "field 'gallery_layout_import' and method 'openGallery'");
        target.gallery_layout_import = Utils.castView(view, R.id.gallery_layout, "field 'gallery_layout_import'", LinearLayout.class);
        galleryLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openGallery();
            }
        });
        view = Utils.findRequiredView(source, R.id.camera_layout, "field 'camera_layout_import' and method 'openCamera'");
        target.camera_layout_import = Utils.castView(view, R.id.camera_layout, "field 'camera_layout_import'", LinearLayout.class);
        cameraLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openCamera();
            }
        });
        // image_show gets no click handler, so no view is kept for it and unbind only clears the
        // fragment's field.
        target.imaetoshow = Utils.findRequiredViewAsType(source, R.id.image_show, "field 'imaetoshow'", ImageView.class);
    }

    @Override
    public void unbind() {
        ImportFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before anything else makes a repeated unbind throw instead of touching
        // listeners that are already cleared.
        this.target = null;

        target.gallery_layout_import = null;
        target.camera_layout_import = null;
        target.imaetoshow = null;

        galleryLayoutView.setOnClickListener(null);
        galleryLayoutView = null;
        cameraLayoutView.setOnClickListener(null);
        cameraLayoutView = null;
    }
}
