/*
 * Connects an AlbumListActivity to its layout by finding the album list and toolbar by id and
 * storing them in the activity's fields; unbind nulls both and throws if called a second time.
 */
package com.dalsafen.photovault.ui;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsafen.photovault.R;

public class AlbumListActivity_ViewBinding implements Unbinder {
  public AlbumListActivity target;

  public AlbumListActivity_ViewBinding(AlbumListActivity target, View source) {
    this.target = target;

    target.list_album_show = Utils.findRequiredViewAsType(source, R.id.list_albums_select, "field 'list_album_show'", ListView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_select, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AlbumListActivity target = this.target;
    // target is cleared before the fields, so this check catches any repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_album_show = null;
    target.toolbar = null;
  }
}
