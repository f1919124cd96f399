/*
 * Connects the About screen's views to its public fields and wires the upgrade link's click to
 * upgradeToPremium. The constructor looks up each required view by id inside the given source
 * view. unbind clears those fields and the click listener, and it may succeed only once per
 * binding.
 */
package com.dalsafen.photovault.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsafen.photovault.R;

public class AboutActivity_ViewBinding implements Unbinder {
  public AboutActivity target;

  public View upgradeToPremiumView;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_about, "field 'toolbar'", Toolbar.class);
    target.userType = Utils.findRequiredViewAsType(source, R.id.userType, "field 'userType'", TextView.class);
    // This view backs both a field and a click handler, so it is found once, cast separately, and
    // kept so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.upgradeto_premium, "field 'upgradeto_premium' and method 'upgradeToPremium'");
    target.upgradeto_premium = Utils.castView(view, R.id.upgradeto_premium, "field 'upgradeto_premium'", TextView.class);
    upgradeToPremiumView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap opens the upgrade screen
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgradeToPremium();
      }
    });
    target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
    target.versionno = Utils.findRequiredViewAsType(source, R.id.versionno, "field 'versionno'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second call fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.userType = null;
    target.upgradeto_premium = null;
    target.copyright = null;
    target.versionno = null;

    upgradeToPremiumView.setOnClickListener(null);
    upgradeToPremiumView = null;
  }
}
