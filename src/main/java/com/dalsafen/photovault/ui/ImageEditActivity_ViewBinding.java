/*
 * Connects ImageEditActivity's layout to its fields: the constructor looks up each view by id
 * through ButterKnife's Utils, which throws when a required view is missing or of the wrong type,
 * and assigns it to the matching field on the target. Five of these views also get a debounced
 * click listener that calls a target method, and those five are kept here so unbind can detach
 * them. The remaining image, text, grid and layout views are plain lookups with no behaviour
 * attached. unbind clears every field it set and throws if called a second time.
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

public class ImageEditActivity_ViewBinding implements Unbinder {
    public ImageEditActivity target;

    public View fabView;
    public View selectAllView;
    public View importView;
    public View moveView;
    public View deleteView;

    public ImageEditActivity_ViewBinding(final ImageEditActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_edit_images, "field 'toolbar'", Toolbar.class);
        target.footer_layout = Utils.findRequiredViewAsType(source, R.id.footer_view_edit, "field 'footer_layout'", LinearLayout.class);
        // Same steps for each of the five clickable views: find, cast into the field, remember in
        // a member here, then attach a listener that forwards to the named method; the describing
        // string is used only in Utils' error message.
        view = Utils.findRequiredView(source, R.id.fab_edit, "field 'floating_but' and method 'floating_btnClick'");
        target.floating_but = Utils.castView(view, R.id.fab_edit, "field 'floating_but'", FloatingActionButton.class);
        fabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.floating_btnClick();
            }
        });
        // The whole selectall_layout view carries this click; img_select_al and btn_slct_all,
        // bound further down, get no listener from this class.
        view = Utils.findRequiredView(source, R.id.selectall_layout, "field 'selectall_layout' and method 'Onclickselectall'");
        target.selectall_layout = Utils.castView(view, R.id.selectall_layout, "field 'selectall_layout'", LinearLayout.class);
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Onclickselectall();
            }
        });
        view = Utils.findRequiredView(source, R.id.import_layout, "field 'import_layout' and method 'Onclickimport'");
        target.import_layout = Utils.castView(view, R.id.import_layout, "field 'import_layout'", LinearLayout.class);
        importView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Onclickimport();
            }
        });
        view = Utils.findRequiredView(source, R.id.move_layout, "field 'move_layout' and method 'Onclickmove'");
        target.move_layout = Utils.castView(view, R.id.move_layout, "field 'move_layout'", LinearLayout.class);
        moveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Onclickmove();
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_layout_edit, "field 'delete_lauout' and method 'Onclickdelete'");
        target.delete_lauout = Utils.castView(view, R.id.delete_layout_edit, "field 'delete_lauout'", LinearLayout.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Onclickdelete();
            }
        });
        // These ten views are only assigned; none of them receives a listener here, so this class
        // routes no clicks from them.
        target.img_select_al = Utils.findRequiredViewAsType(source, R.id.img_select_al, "field 'img_select_al'", ImageView.class);
        target.img_import = Utils.findRequiredViewAsType(source, R.id.img_import, "field 'img_import'", ImageView.class);
        target.img_move = Utils.findRequiredViewAsType(source, R.id.img_move, "field 'img_move'", ImageView.class);
        target.img_delete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'img_delete'", ImageView.class);
        target.btn_slct_all = Utils.findRequiredViewAsType(source, R.id.btn_slct_all, "field 'btn_slct_all'", TextView.class);
        target.btn_import = Utils.findRequiredViewAsType(source, R.id.btn_import, "field 'btn_import'", TextView.class);
        target.btn_move = Utils.findRequiredViewAsType(source, R.id.btn_move, "field 'btn_move'", TextView.class);
        target.btn_delete_edit = Utils.findRequiredViewAsType(source, R.id.btn_delete_edit, "field 'btn_delete_edit'", TextView.class);
        target.gridview_edit = Utils.findRequiredViewAsType(source, R.id.gridview_edit_album, "field 'gridview_edit'", GridView.class);
        target.rel_empty = Utils.findRequiredViewAsType(source, R.id.rel_noimage_edit, "field 'rel_empty'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ImageEditActivity target = this.target;
        // target is nulled before the fields are cleared, so a repeated unbind fails at this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.footer_layout = null;
        target.floating_but = null;
        target.selectall_layout = null;
        target.import_layout = null;
        target.move_layout = null;
        target.delete_lauout = null;
        target.img_select_al = null;
        target.img_import = null;
        target.img_move = null;
        target.img_delete = null;
        target.btn_slct_all = null;
        target.btn_import = null;
        target.btn_move = null;
        target.btn_delete_edit = null;
        target.gridview_edit = null;
        target.rel_empty = null;

        // Each of the five kept views loses its listener and then its reference, so none of them
        // can still reach the activity through this binding.
        fabView.setOnClickListener(null);
        fabView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        importView.setOnClickListener(null);
        importView = null;
        moveView.setOnClickListener(null);
        moveView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
