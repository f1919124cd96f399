/*
 * Premium upgrade screen. onCreate lists features through PremiumFeatureItemAdapter in a vertical
 * RecyclerView and hides the bottomv layout once a purchase token is stored. Its fields and its
 * three click methods are wired by UpgradetoPremium_ViewBinding. Both upgrade buttons register
 * this activity as the billing listener before billingHandler.startPurchase, so that
 * onPurchaseUpdated, which closes the screen, is reached. Continue trial calls
 * Constants.continueTrial and then goes back.
 */
package com.dalsafen.photovault.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalsafen.photovault.R;
import com.dalsafen.photovault.adapters.PremiumFeatureItemAdapter;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.util.Constants;

public class UpgradetoPremium extends BaseActivity implements BaseActivity.BillingListener {
    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upgradeto_premium;
    }

    @BindView(R.id.toolbar_images)
    public Toolbar toolbar;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.continuetrial)
    public TextView continuetrial;
    @BindView(R.id.bottomv)
    public LinearLayout bottomv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        PremiumFeatureItemAdapter premiumFeatureItemAdapter = new PremiumFeatureItemAdapter(this);
        recyclerView.setAdapter(premiumFeatureItemAdapter);
        // Any non-empty token hides bottomv; an empty or absent token leaves it shown.
        if (!TextUtils.isEmpty(PhotoVaultPref.getInstance().getString(PhotoVaultPref.purchaseToken))) {
            bottomv.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.upgradeto_premium1)
    public void upgradeToPremium1() {
        // The listener is set on each click rather than in onAfterLayout, which stays empty here.
        setBillingListener(this);
        billingHandler.startPurchase();
    }

    @OnClick(R.id.continuetrial)
    public void continueTrial() {
        Constants.continueTrial(UpgradetoPremium.this);

        // Leaves the screen through the back handling once the trial call returns.
        onBackPressed();

    }

    @OnClick(R.id.upgradeto_premium)
    public void upgradeToPremium() {
        setBillingListener(this);
        billingHandler.startPurchase();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // The toolbar's up arrow acts like the back key.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onAfterLayout() {
    }

    @Override
    public void onPurchaseUpdated() {
        // Closes on any purchase update, without checking the stored token.
        finish();
    }
}
