/*
 * Binds EmailRecoverActivity's done button, email field and toolbar, sending debounced clicks on
 * the button to buttonDoneClick. unbind nulls those fields, detaches the listener and throws if
 * called twice.
 */
package com.dalsafen.photovault.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsafen.photovault.R;

public class EmailRecoverActivity_ViewBinding implements Unbinder {
    public EmailRecoverActivity target;

    public View doneButtonView;

    public EmailRecoverActivity_ViewBinding(final EmailRecoverActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'buttonDoneClick'");
        target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", Button.class);
        // Kept only so unbind can remove the click listener later.
        doneButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buttonDoneClick();
            }
        });
        target.email_text = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'email_text'", EditText.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_email, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        EmailRecoverActivity target = this.target;
        // A repeated unbind fails here, because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnDone = null;
        target.email_text = null;
        target.toolbar = null;

        doneButtonView.setOnClickListener(null);
        doneButtonView = null;
    }
}
