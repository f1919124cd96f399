/*
 * Binds PasscodeSettingActivity's fields to views found by resource id in the inflated layout, and
 * routes clicks on the passcode-change row and the recovery-email row to the activity's handlers.
 * The binding keeps its own references to those two rows so unbind can detach the listeners after
 * nulling the target's fields. unbind may run only once.
 */
package com.dalsafen.photovault.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsafen.photovault.R;

public class PasscodeSettingActivity_ViewBinding implements Unbinder {
  public PasscodeSettingActivity target;

  /**
   * These references let unbind reach the clickable rows after the target's fields have been set
   * to null.
   */
  public View passcodeLayoutView;

  public View emailLayoutView;

  public PasscodeSettingActivity_ViewBinding(final PasscodeSettingActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type throws here with the description string, and the
    // listener drops repeat clicks that arrive in quick succession.
    view = Utils.findRequiredView(source, R.id.passcode_change_layout, "field 'pascode_layout' and method 'passcode_change_click'");
    target.pascode_layout = Utils.castView(view, R.id.passcode_change_layout, "field 'pascode_layout'", LinearLayout.class);
    passcodeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passcode_change_click();
      }
    });
    // The switches, toolbar and fingerprint row are only looked up; the activity attaches its own
    // switch listener in onCreate.
    target.touch_switch = Utils.findRequiredViewAsType(source, R.id.switch_enable_touch, "field 'touch_switch'", SwitchCompat.class);
    target.pass_switch = Utils.findRequiredViewAsType(source, R.id.switch_enable_pass, "field 'pass_switch'", SwitchCompat.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_pass_setting, "field 'toolbar'", Toolbar.class);
    target.touch_layout = Utils.findRequiredViewAsType(source, R.id.touch_layout, "field 'touch_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.recover_email_layout, "field 'email_layout' and method 'emailLayoutClick'");
    target.email_layout = Utils.castView(view, R.id.recover_email_layout, "field 'email_layout'", LinearLayout.class);
    emailLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emailLayoutClick();
      }
    });
  }

  /**
   * A second call finds target null and throws; otherwise the fields are nulled and both listeners
   * are removed so the rows stop referencing the activity.
   */
  @Override
  public void unbind() {
    PasscodeSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pascode_layout = null;
    target.touch_switch = null;
    target.pass_switch = null;
    target.toolbar = null;
    target.touch_layout = null;
    target.email_layout = null;

    passcodeLayoutView.setOnClickListener(null);
    passcodeLayoutView = null;
    emailLayoutView.setOnClickListener(null);
    emailLayoutView = null;
  }
}
