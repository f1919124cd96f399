/*
 * Connects an AlbumInside screen to its layout: the constructor finds thirteen views in source by
 * id, casts each to its field's type and stores it on the target. It also sends the floating
 * button's clicks to target.fabOnClick. unbind undoes this by nulling every field and removing the
 * button's listener, and it may run only once per binding.
 */
package com.dalsafen.photovault.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalsafen.photovault.R;

public class AlbumInside_ViewBinding implements Unbinder {
  public AlbumInside target;

  /**
   * Kept so that unbind can remove the click listener from the same view the constructor wired.
   */
  public View fabView;

  public AlbumInside_ViewBinding(final AlbumInside target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception that names the field when the id is missing from source or
    // the view has another type, so a layout without any one of these ids cannot be bound.
    target.grid_img = Utils.findRequiredViewAsType(source, R.id.gridview_inside_album, "field 'grid_img'", GridView.class);
    target.txt_alb_name = Utils.findRequiredViewAsType(source, R.id.text_album_name, "field 'txt_alb_name'", TextView.class);
    target.txt_photo_count = Utils.findRequiredViewAsType(source, R.id.photocount, "field 'txt_photo_count'", TextView.class);
    target.txt_video_count = Utils.findRequiredViewAsType(source, R.id.videocount, "field 'txt_video_count'", TextView.class);
    target.commaa = Utils.findRequiredViewAsType(source, R.id.comma, "field 'commaa'", TextView.class);
    target.lay_photo_count = Utils.findRequiredViewAsType(source, R.id.photo_count, "field 'lay_photo_count'", LinearLayout.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_images, "field 'toolbar'", Toolbar.class);
    // The button is looked up once as a plain View, so one instance serves both the field cast and
    // the click listener.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'fabOnClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // normally reaches fabOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.fabOnClick();
      }
    });
    target.no_img_rel = Utils.findRequiredViewAsType(source, R.id.rel_noimage, "field 'no_img_rel'", RelativeLayout.class);
    target.img_loader_inside = Utils.findRequiredViewAsType(source, R.id.txt_loader_inside, "field 'img_loader_inside'", ImageView.class);
    target.app_icon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'app_icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    AlbumInside target = this.target;
    // Clearing target before anything else makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grid_img = null;
    target.txt_alb_name = null;
    target.txt_photo_count = null;
    target.txt_video_count = null;
    target.commaa = null;
    target.lay_photo_count = null;
    target.imgCover = null;
    target.toolbar = null;
    target.fab = null;
    target.no_img_rel = null;
    target.img_loader_inside = null;
    target.app_icon = null;
    target.title = null;

    // Removing the listener stops the button from keeping the target reachable through the
    // anonymous class.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
