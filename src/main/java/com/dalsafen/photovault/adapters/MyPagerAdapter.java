/*
 * Supplies four fixed onboarding pages to a ViewPager, inflating one layout per position and
 * wiring that page's button to a click listener. The listeners move the flow along by passing a
 * step number to the Pager callback and then calling notifyDataSetChanged. The context and
 * inflater are taken from the container each time instantiateItem runs, so the listeners and
 * showPinDialog work only after a page has been instantiated. The final page stores the agreement
 * flag, loads the saved PIN into the lock library's static state and restarts the app at the tabs
 * screen.
 */
package com.dalsafen.photovault.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.PagerAdapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.orangegangsters.lollipin.lib.managers.AppLockActivity;
import com.dalsafen.photovault.R;
import com.dalsafen.photovault.interfaces.Pager;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.ui.TabsFragment;
import com.dalsafen.photovault.util.CustomFontTextView;
import com.dalsafen.photovault.util.CustomPinActivity;

/**
 * <h1>viewPager adapter to inflate the onboarding screens(pager) like tutorial, setup etc</h1>
 */
public class MyPagerAdapter extends PagerAdapter {
    /**
     * Taken from the ViewPager container in instantiateItem. The listeners cast it to Activity for
     * startActivityForResult and finish, so the container must live in an Activity.
     */
    public Context context;
    public LayoutInflater inflater;
    public Button nextForgotButton;
    public Button letsGoButton;
    public Button agreeButton;
    public Button setPassButton;
    public CustomFontTextView linkView;
    /**
     * Callback supplied by the host; the listeners hand it the step numbers 0, 1 and 2.
     */
    public Pager pager;


    public MyPagerAdapter(Pager pager) {
        this.pager = pager;
    }

    @Override
    public int getCount() {
        // Fixed at four pages, matching the four cases in instantiateItem; a larger count without
        // a new case would leave resId at -1 for inflate.
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so an identity check
        // is enough.
        return view == object;
    }

    /**
     * inflate the screen
     */
        @Override
        public Object instantiateItem (ViewGroup container,int position) {
            // Only a starting value; every position from 0 to 3 overwrites it.
            int resId = -1;
            // The inflater and context are refreshed on every page creation because the
            // constructor receives no Context.
            inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            context = container.getContext();
            switch (position) {
                case 0:
                    resId = R.layout.fragment_tutorial_one;

                    break;
                case 1:
                    resId = R.layout.fragment_lockscreen;
                    break;
                case 2:
                    resId = R.layout.fragment_forgot_pass;
                    break;
                case 3:
                    resId = R.layout.fragment_agree;
                    break;
            }

            View view = inflater.inflate(resId, container, false);
            // PagerAdapter requires the adapter itself to attach the page view to the container
            // before returning it.
            container.addView(view, 0);

            // Each position looks up only the button that its own layout contains. The fields keep
            // the most recently found button for each page.
            if (position ==0){
                letsGoButton = view.findViewById(R.id.letsgo);
                letsGoButton.setOnClickListener(letsGoListener);

                linkView = view.findViewById(R.id.link);
                linkView.setClickable(true);
                linkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the terms page in whichever app handles ACTION_VIEW for a web
                        // address.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/terms-of-use/"));
                        context.startActivity(browserIntent);                    }
                });
            }
            if (position ==1){
                setPassButton =view.findViewById(R.id.setPass);
                setPassButton.setOnClickListener(pinSetupListener);
            }
            if(position ==2){
                nextForgotButton =view.findViewById(R.id.next_forgot);
                nextForgotButton.setOnClickListener(pinDialogListener);
            }
            if(position ==3){
                agreeButton =view.findViewById(R.id.agree);
                agreeButton.setOnClickListener(agreeListener);
            }

            return view;
        }

    /**
     *
     * destroy the inflated screen
     */
    @Override
        public void destroyItem (ViewGroup container,int position, Object object){
            // object is the view returned by instantiateItem, so the cast holds.
            container.removeView((View) object);
        }

    /**
     * Starts the PIN screen with extras type=0 and fromTutorial=true under request code 11, so the
     * host Activity's onActivityResult receives its outcome.
     */
    public View.OnClickListener pinSetupListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent =new Intent(context, CustomPinActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("fromTutorial",true);
            ((Activity)context).startActivityForResult(intent,11);
            // A no-argument Handler binds to the calling thread's looper. Click callbacks run on
            // the main thread, so the delayed Runnable runs there too.
            Handler handler = new Handler();

            // Passes step 1 to the pager 2000 ms after the click, without waiting for the PIN
            // screen's result.
            handler.postDelayed(new Runnable() {
                @Override
                public void run(){
                    pager.setPage(1);
                    notifyDataSetChanged();
                }

            }, 2000);
        }
    };

    /**
     * This button only opens the dialog; moving to the next step happens in the dialog's positive
     * callback.
     */
    public View.OnClickListener pinDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showPinDialog();
        }
    };

    /**
     * Clears the agreement flag and passes step 0 to the pager, so agreement has to be given again
     * on the last page. The density log is output only.
     */
    public View.OnClickListener letsGoListener =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isAgree,false);
            Log.e("metrics", String.valueOf(context.getResources().getDisplayMetrics().density));
            pager.setPage(0);
            notifyDataSetChanged();
        }
    };

    /**
     * Reads the stored PIN and installs it in three places: oldPinCode, setPinCode and the lock
     * manager's passcode. It then marks the passcode as set before opening the tabs screen, so the
     * lock is armed by the time that screen starts.
     */
    public View.OnClickListener agreeListener =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isAgree,true);
            AppLockActivity.oldPinCode=PhotoVaultPref.getInstance().getString(PhotoVaultPref.pinNumber);
            AppLockActivity.setPinCode(PhotoVaultPref.getInstance().getString(PhotoVaultPref.pinNumber));
            AppLockActivity.lockManager.getAppLock().setPasscode(AppLockActivity.oldPinCode);
            AppLockActivity.passcodeSet = true;
            Intent intent =new Intent(context,TabsFragment.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // NEW_TASK together with CLEAR_TASK starts the screen in a fresh task and removes the
            // onboarding activity from the back stack.
            context.startActivity(intent);
            ((Activity)context).finish();
            // Still runs after finish(), because finish only schedules the activity's end and
            // returns immediately.
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting,false);

        }
    };

    /**
     * dialog to redirect password reset
     */
    public final void showPinDialog(){
        // The dialog cannot be cancelled and offers only a positive button, so the user can leave
        // it only by confirming. A Resources.NotFoundException from the colour or string lookups
        // is logged, and no dialog is shown.
        try {
            new MaterialDialog.Builder(context)
                    .title(R.string.title_dialog)
                    .cancelable(false)
                    .backgroundColor(context.getResources().getColor(R.color.colorAlbumback))
                    .titleGravity(GravityEnum.CENTER)
                    .content(R.string.content_pin)
                    .positiveText(R.string.pos_text_dialog)

                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            try {
                                Intent forgotIntent = new Intent();
                                // Starts the activity registered for this custom action. If no
                                // activity matches, startActivity throws, and the catch below logs
                                // it, which skips the dismiss and the page change.
                                forgotIntent.setAction("com.example.developer.photovault.Eleventh");
                                context.startActivity(forgotIntent);
                                dialog.dismiss();
                                // Once the dialog is dismissed, step 2 goes to the pager.
                                pager.setPage(2);
                                notifyDataSetChanged();
                            }catch (Exception e){
                                e.printStackTrace();
                            }


                        }
                    }).show();
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }

    }
}
