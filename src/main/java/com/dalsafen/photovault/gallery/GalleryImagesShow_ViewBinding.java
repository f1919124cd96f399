/*
 * Copies views from an inflated layout into a GalleryImagesShow's fields and wires its three
 * selection rows to the target's click methods. The constructor does all lookups at once, so a
 * missing id or a view of the wrong type fails there, with the quoted field name in the message.
 * unbind reverses this: it nulls the target's fields and detaches the click listeners, and it may
 * run only once per binding.
 */
package com.dalsafen.photovault.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsafen.photovault.R;

public class GalleryImagesShow_ViewBinding implements Unbinder {
  public GalleryImagesShow target;

  /**
   * These three fields hold the clickable views so unbind can remove their listeners after the
   * target's own fields are nulled.
   */
  public View viewSelectAll;

  public View viewSelectNone;

  public View viewSelectInverse;

  public GalleryImagesShow_ViewBinding(final GalleryImagesShow target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_gallery_images, "field 'toolbar'", Toolbar.class);
    target.btn_select_all = Utils.findRequiredViewAsType(source, R.id.btn_select_all, "field 'btn_select_all'", TextView.class);
    target.btn_select_none = Utils.findRequiredViewAsType(source, R.id.btn_select_none, "field 'btn_select_none'", TextView.class);
    target.btn_select_inverse = Utils.findRequiredViewAsType(source, R.id.btn_select_inverse, "field 'btn_select_inverse'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The view is looked up untyped first because it serves both a field and a click handler, and
    // the description names both uses.
    view = Utils.findRequiredView(source, R.id.selectall_layout, "field 'layout_select_all' and method 'selectAllClick'");
    target.layout_select_all = Utils.castView(view, R.id.selectall_layout, "field 'layout_select_all'", LinearLayout.class);
    viewSelectAll = view;
    // The debouncing listener drops further clicks, on this or any other debouncing listener,
    // until the main thread re-enables them, so a fast double tap calls selectAllClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAllClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_none_layout, "field 'layout_select_none' and method 'selectNoneClick'");
    target.layout_select_none = Utils.castView(view, R.id.select_none_layout, "field 'layout_select_none'", LinearLayout.class);
    viewSelectNone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectNoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_inverse_layout, "field 'layout_select_inverse' and method 'selectInverseClick'");
    target.layout_select_inverse = Utils.castView(view, R.id.select_inverse_layout, "field 'layout_select_inverse'", LinearLayout.class);
    viewSelectInverse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectInverseClick();
      }
    });
    target.img_select_all = Utils.findRequiredViewAsType(source, R.id.img_select_all, "field 'img_select_all'", ImageView.class);
    target.img_select_inverse = Utils.findRequiredViewAsType(source, R.id.img_select_inverse, "field 'img_select_inverse'", ImageView.class);
    target.img_select_none = Utils.findRequiredViewAsType(source, R.id.img_select_none, "field 'img_select_none'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before this.target is cleared, so the fields below can still
    // be nulled.
    GalleryImagesShow target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.btn_select_all = null;
    target.btn_select_none = null;
    target.btn_select_inverse = null;
    target.recyclerView = null;
    target.layout_select_all = null;
    target.layout_select_none = null;
    target.layout_select_inverse = null;
    target.img_select_all = null;
    target.img_select_inverse = null;
    target.img_select_none = null;

    // Removing the listeners releases the anonymous classes that hold the target, so the screen is
    // not kept alive through its views.
    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewSelectNone.setOnClickListener(null);
    viewSelectNone = null;
    viewSelectInverse.setOnClickListener(null);
    viewSelectInverse = null;
  }
}
