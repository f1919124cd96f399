/*
 * ButterKnife binder for AlbumFragment: the constructor finds the required list_albums view in
 * source and stores it in list_album. unbind clears the field once and throws
 * IllegalStateException if called again.
 */
package com.dalsafen.photovault.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsafen.photovault.R;

public class AlbumFragment_ViewBinding implements Unbinder {
  public AlbumFragment target;

  public AlbumFragment_ViewBinding(AlbumFragment target, View source) {
    this.target = target;

    target.list_album = Utils.findRequiredViewAsType(source, R.id.list_albums, "field 'list_album'", ListView.class);
  }

  @Override
  public void unbind() {
    AlbumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_album = null;
  }
}
