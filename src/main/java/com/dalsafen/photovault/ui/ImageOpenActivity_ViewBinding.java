/*
 * Wires ImageOpenActivity's views and click handlers to the inflated layout, then releases them
 * again. The constructor looks up each view by resource id in the source view, stores it in the
 * target's fields, and gives the four clickable layouts listeners that call back into the target.
 * The binding keeps its own references to those four layouts so that unbind can detach the
 * listeners after it has nulled the target's fields. Construction must come before unbind, and
 * unbind can run only once.
 */
package com.dalsafen.photovault.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsafen.photovault.R;

public class ImageOpenActivity_ViewBinding implements Unbinder {
  public ImageOpenActivity target;

  /**
   * Kept apart from the target's fields so unbind can still reach the four clickable layouts after
   * it has nulled those fields.
   */
  public View moveLayoutView;

  public View previousLayoutView;

  public View nextLayoutView;

  public View deleteLayoutView;

  /**
   * A view that is missing from source, or has the wrong type, makes the lookup throw, and the
   * message carries the description string, so a layout change shows up here at bind time rather
   * than later as a null field.
   */
  public ImageOpenActivity_ViewBinding(final ImageOpenActivity target, View source) {
    this.target = target;

    target.viewpager_img = Utils.findRequiredViewAsType(source, R.id.viewpager_single_img, "field 'viewpager_img'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_image_itself, "field 'toolbar'", Toolbar.class);
    View view;
    // Each clickable layout is found once as a plain View, so the same object can be cast into the
    // target field and also given the click listener.
    view = Utils.findRequiredView(source, R.id.moveto_layout, "field 'moveto_layout' and method 'Onclickmoveto'");
    target.moveto_layout = Utils.castView(view, R.id.moveto_layout, "field 'moveto_layout'", LinearLayout.class);
    moveLayoutView = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so a double tap
    // runs Onclickmoveto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclickmoveto();
      }
    });
    view = Utils.findRequiredView(source, R.id.previous_layout, "field 'previous_layout' and method 'Onclickprevious'");
    target.previous_layout = Utils.castView(view, R.id.previous_layout, "field 'previous_layout'", LinearLayout.class);
    previousLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclickprevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_layout, "field 'next_layout' and method 'Onclicknext'");
    target.next_layout = Utils.castView(view, R.id.next_layout, "field 'next_layout'", LinearLayout.class);
    nextLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclicknext();
      }
    });
    // The description strings use the field name delete_lauout exactly as the target declares it.
    view = Utils.findRequiredView(source, R.id.delete_layout, "field 'delete_lauout' and method 'Onclickdelete'");
    target.delete_lauout = Utils.castView(view, R.id.delete_layout, "field 'delete_lauout'", LinearLayout.class);
    deleteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Onclickdelete();
      }
    });
    // These icons, labels and the empty-state container are only looked up; none of them gets a
    // listener.
    target.move_img = Utils.findRequiredViewAsType(source, R.id.move_email, "field 'move_img'", ImageView.class);
    target.previous_img = Utils.findRequiredViewAsType(source, R.id.img_previous, "field 'previous_img'", ImageView.class);
    target.next_img = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'next_img'", ImageView.class);
    target.delete_img = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'delete_img'", ImageView.class);
    target.move_btn = Utils.findRequiredViewAsType(source, R.id.btn_move_to, "field 'move_btn'", TextView.class);
    target.previous_btn = Utils.findRequiredViewAsType(source, R.id.btn_previous, "field 'previous_btn'", TextView.class);
    target.next_btn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'next_btn'", TextView.class);
    target.delete_btn = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'delete_btn'", TextView.class);
    target.rel_no_img = Utils.findRequiredViewAsType(source, R.id.rel_noimage_edit_single_img, "field 'rel_no_img'", RelativeLayout.class);
  }

  /**
   * Clearing this.target first makes any second call throw "Bindings already cleared." instead of
   * reaching the null fields.
   */
  @Override
  public void unbind() {
    ImageOpenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager_img = null;
    target.toolbar = null;
    target.moveto_layout = null;
    target.previous_layout = null;
    target.next_layout = null;
    target.delete_lauout = null;
    target.move_img = null;
    target.previous_img = null;
    target.next_img = null;
    target.delete_img = null;
    target.move_btn = null;
    target.previous_btn = null;
    target.next_btn = null;
    target.delete_btn = null;
    target.rel_no_img = null;

    // Removing the listeners stops the layouts from keeping the anonymous listeners, and through
    // them the activity, reachable.
    moveLayoutView.setOnClickListener(null);
    moveLayoutView = null;
    previousLayoutView.setOnClickListener(null);
    previousLayoutView = null;
    nextLayoutView.setOnClickListener(null);
    nextLayoutView = null;
    deleteLayoutView.setOnClickListener(null);
    deleteLayoutView = null;
  }
}
