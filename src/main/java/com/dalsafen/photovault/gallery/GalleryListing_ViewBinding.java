/*
 * Fills a GalleryListing's toolbar, loader spinner, loader text and empty-album layout from an
 * inflated view. Construction fails if any required id is missing or has another type, and unbind
 * nulls those four fields once.
 */
package com.dalsafen.photovault.gallery;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsafen.photovault.R;

public class GalleryListing_ViewBinding implements Unbinder {
  public GalleryListing listing;

  public GalleryListing_ViewBinding(GalleryListing target, View source) {
    this.listing = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_gallery_albums, "field 'toolbar'", Toolbar.class);
    target.imgLoader = Utils.findRequiredViewAsType(source, R.id.img_loader, "field 'imgLoader'", ProgressBar.class);
    target.imgLoaderTxt = Utils.findRequiredViewAsType(source, R.id.img_loader_text, "field 'imgLoaderTxt'", TextView.class);
    target.no_album_rel = Utils.findRequiredViewAsType(source, R.id.rel_noimage_list, "field 'no_album_rel'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GalleryListing target = this.listing;
    // A second call throws, since the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.listing = null;

    target.toolbar = null;
    target.imgLoader = null;
    target.imgLoaderTxt = null;
    target.no_album_rel = null;
  }
}
