/*
 * Binds CreateAlbum's views by id and wires its two buttons to createAlbum and saveEditAlbum, both
 * of which end in submitAlbum. The constructor fills the target's fields and keeps the two
 * clickable views; unbind reverses this and may run only once per binding.
 */
package com.dalsafen.photovault.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsafen.photovault.R;

public class CreateAlbum_ViewBinding implements Unbinder {
    public CreateAlbum target;

    public View createButtonView;
    public View editButtonView;

    public CreateAlbum_ViewBinding(final CreateAlbum target, View source) {
        this.target = target;

        View view;
        target.passowrd = Utils.findRequiredViewAsType(source, R.id.pasword_edittext, "field 'passowrd'", EditText.class);
        target.cnfrm_passowrd = Utils.findRequiredViewAsType(source, R.id.confirm_asword_edittext, "field 'cnfrm_passowrd'", EditText.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.albumName_editText, "field 'name'", EditText.class);
        // Each button is looked up once, cast into the target field, and kept so unbind can remove
        // its listener; ButterKnife's debouncing listener ignores a second click delivered in
        // quick succession.
        view = Utils.findRequiredView(source, R.id.create_album_btn, "field 'create_btn' and method 'createAlbum'");
        target.create_btn = Utils.castView(view, R.id.create_album_btn, "field 'create_btn'", Button.class);
        createButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.createAlbum();
            }
        });
        view = Utils.findRequiredView(source, R.id.save_album_btn, "field 'edit_btn' and method 'saveEditAlbum'");
        target.edit_btn = Utils.castView(view, R.id.save_album_btn, "field 'edit_btn'", Button.class);
        editButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveEditAlbum();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_create, "field 'toolbar'", Toolbar.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.heading, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        CreateAlbum target = this.target;
        // A second call throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.passowrd = null;
        target.cnfrm_passowrd = null;
        target.name = null;
        target.create_btn = null;
        target.edit_btn = null;
        target.toolbar = null;
        target.title = null;

        // Detaching the listeners stops the buttons from calling into the activity after
        // unbinding.
        createButtonView.setOnClickListener(null);
        createButtonView = null;
        editButtonView.setOnClickListener(null);
        editButtonView = null;
    }
}
