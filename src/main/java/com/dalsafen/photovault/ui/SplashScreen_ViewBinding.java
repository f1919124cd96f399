package com.dalsafen.photovault.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsafen.photovault.R;

public class SplashScreen_ViewBinding implements Unbinder {
  public SplashScreen target;

  public SplashScreen_ViewBinding(SplashScreen target, View source) {
    this.target = target;

    target.copyrights = Utils.findRequiredViewAsType(source, R.id.copyrights, "field 'copyrights'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashScreen target = this.target;
    // Unbinding twice is an error: the first call drops the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.copyrights = null;
  }
}
