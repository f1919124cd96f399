/*
 * Connects a SettingFragment to its inflated settings layout and later disconnects it. The
 * constructor finds each required view by id and casts it into the fragment's matching field. Six
 * of the rows get debounced click listeners that forward to the fragment's handler methods. The
 * privacy row is looked up only to attach its listener, and show_log_layout is bound with no
 * listener. The binding keeps its own reference to every view that has a listener, so unbind can
 * null the fragment's fields and detach each of those listeners exactly once.
 */
package com.dalsafen.photovault.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsafen.photovault.R;

public class SettingFragment_ViewBinding implements Unbinder {
    public SettingFragment target;

    /**
     * This field and the ones below hold the views that carry listeners, so unbind can remove them
     * without going through the fragment.
     */
    public View noteLayoutView;

    public View premiumLayoutView;

    public View rateLayoutView;

    public View shareLayoutView;

    public View passcodeLayoutView;

    public View aboutLayoutView;

    /**
     * The only listener view with no matching field on the fragment; this reference is all unbind
     * has to reach it.
     */
    public View privacyLayoutView;

    /**
     * Any missing id makes the findRequiredView calls throw, so the layout must contain every id
     * used here.
     */
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.note_layout, "field 'note_layout' and method 'note_click'");
        target.note_layout = Utils.castView(view, R.id.note_layout, "field 'note_layout'", LinearLayout.class);
        noteLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.note_click();
            }
        });
        // Bound as a typed field only; no click method is attached, so no view is kept for unbind.
        target.showLog_layout = Utils.findRequiredViewAsType(source, R.id.show_log_layout, "field 'showLog_layout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rate_layout, "field 'rate_layout' and method 'onRateClick'");
        target.rate_layout = Utils.castView(view, R.id.rate_layout, "field 'rate_layout'", LinearLayout.class);
        rateLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRateClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_layout, "field 'share_layout' and method 'onShareClick'");
        target.share_layout = Utils.castView(view, R.id.share_layout, "field 'share_layout'", LinearLayout.class);
        shareLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.passcode_layout, "field 'passcode_layout' and method 'passcode_click'");
        target.passcode_layout = Utils.castView(view, R.id.passcode_layout, "field 'passcode_layout'", LinearLayout.class);
        passcodeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.passcode_click();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_about, "field 'abt_layout' and method 'onAboutClick'");
        target.abt_layout = Utils.castView(view, R.id.layout_about, "field 'abt_layout'", LinearLayout.class);
        aboutLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAboutClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.get_premium, "field 'get_premium' and method 'getPremium'");
        target.get_premium = Utils.castView(view, R.id.get_premium, "field 'get_premium'", LinearLayout.class);
        premiumLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getPremium();
            }
        });
        // Has only a method binding, so there is no cast into a fragment field and only the
        // listener is set.
        view = Utils.findRequiredView(source, R.id.privacy_layout, "method 'privacy_click'");
        privacyLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.privacy_click();
            }
        });
    }

    @Override
    public void unbind() {
        SettingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second unbind fails the null check above instead of
        // running again.
        this.target = null;

        // All seven fragment fields are nulled, including showLog_layout, which has no listener to
        // remove.
        target.note_layout = null;
        target.showLog_layout = null;
        target.rate_layout = null;
        target.share_layout = null;
        target.passcode_layout = null;
        target.abt_layout = null;
        target.get_premium = null;

        // Removing the listeners stops a view that outlives the fragment from calling handlers on
        // a fragment that is no longer bound.
        noteLayoutView.setOnClickListener(null);
        noteLayoutView = null;
        rateLayoutView.setOnClickListener(null);
        rateLayoutView = null;
        shareLayoutView.setOnClickListener(null);
        shareLayoutView = null;
        passcodeLayoutView.setOnClickListener(null);
        passcodeLayoutView = null;
        aboutLayoutView.setOnClickListener(null);
        aboutLayoutView = null;
        premiumLayoutView.setOnClickListener(null);
        premiumLayoutView = null;
        privacyLayoutView.setOnClickListener(null);
        privacyLayoutView = null;
    }
}
