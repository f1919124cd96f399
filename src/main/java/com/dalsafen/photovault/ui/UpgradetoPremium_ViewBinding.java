/*
 * ButterKnife binding for UpgradetoPremium. The constructor finds each required view in source by
 * id, stores four of them in the target's fields, and gives three a debounced click listener that
 * calls the matching target method. Views that carry a listener are kept in this object so that
 * unbind can detach their listeners. unbind clears the fields and listeners once; a second call
 * throws IllegalStateException.
 */
package com.dalsafen.photovault.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsafen.photovault.R;

public class UpgradetoPremium_ViewBinding implements Unbinder {
  public UpgradetoPremium target;

  public View continueTrialView;

  public View upgradeToPremiumView;

  public View upgradeToPremium1View;

  public UpgradetoPremium_ViewBinding(final UpgradetoPremium target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_images, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    // continuetrial is both a field and a click target, so it is found once, cast to TextView and
    // kept for its listener.
    view = Utils.findRequiredView(source, R.id.continuetrial, "field 'continuetrial' and method 'continueTrial'");
    target.continuetrial = Utils.castView(view, R.id.continuetrial, "field 'continuetrial'", TextView.class);
    continueTrialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueTrial();
      }
    });
    target.bottomv = Utils.findRequiredViewAsType(source, R.id.bottomv, "field 'bottomv'", LinearLayout.class);
    // The two upgrade buttons have no field on the target; their views are held here only so
    // unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.upgradeto_premium, "method 'upgradeToPremium'");
    upgradeToPremiumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgradeToPremium();
      }
    });
    view = Utils.findRequiredView(source, R.id.upgradeto_premium1, "method 'upgradeToPremium1'");
    upgradeToPremium1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upgradeToPremium1();
      }
    });
  }

  @Override
  public void unbind() {
    UpgradetoPremium target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.continuetrial = null;
    target.bottomv = null;

    // Removing the listeners drops their references to the target.
    continueTrialView.setOnClickListener(null);
    continueTrialView = null;
    upgradeToPremiumView.setOnClickListener(null);
    upgradeToPremiumView = null;
    upgradeToPremium1View.setOnClickListener(null);
    upgradeToPremium1View = null;
  }
}
