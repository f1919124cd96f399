/*
 * Binds the six views of an album list row into its holder and releases them again. The
 * constructor looks up each view by id in the row view and stores it in the matching holder field.
 * unbind then sets every one of those fields back to null.
 */
package com.dalsafen.photovault.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsafen.photovault.R;

public class AlbumListAdapter$ViewHolder_ViewBinding implements Unbinder {
    public AlbumListAdapter.ViewHolder target;

    public AlbumListAdapter$ViewHolder_ViewBinding(AlbumListAdapter.ViewHolder target, View source) {
        this.target = target;
        // Each lookup fails with an exception naming the holder field if the id is absent or the
        // view is not of the given class, so the row layout must contain all six ids.
        target.text = Utils.findRequiredViewAsType(source, R.id.album_name, "field 'text'", TextView.class);
        target.lay = Utils.findRequiredViewAsType(source, R.id.lay, "field 'lay'", LinearLayout.class);
        target.logo_icon = Utils.findRequiredViewAsType(source, R.id.imgalbumlogo_icon, "field 'logo_icon'", ImageView.class);
        target.logo = Utils.findRequiredViewAsType(source, R.id.imgalbumlogo, "field 'logo'", ImageView.class);
        target.lock = Utils.findRequiredViewAsType(source, R.id.lock_album, "field 'lock'", ImageView.class);
        target.countText = Utils.findRequiredViewAsType(source, R.id.album_count, "field 'countText'", TextView.class);
    }

    @Override
    public void unbind() {
        AlbumListAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields marks the binding as spent even if a later step
        // failed.
        this.target = null;
        target.text = null;
        target.lay = null;
        target.logo_icon = null;
        target.logo = null;
        target.lock = null;
        target.countText = null;
    }
}
