/*
 * Robolectric tests that drive the albums screen (TabsFragment) and CreateAlbum through their real
 * views and dialogs. They check the rows shown, the album and image tables behind DBAdapter,
 * toasts and the intents started. Static helpers seed album rows, read names back, open the screen
 * with its PIN-lock intent removed, and press rows and dialog buttons, idling the main looper
 * after each press so posted work runs before the asserts. Background work is captured instead of
 * run: AsyncTask executions land in versionChecks, and android-query's fetches land in requests
 * through Held. Tests then finish that work by calling onPostExecute or AjaxCallback.callback
 * themselves with chosen inputs.
 */
package com.dalsafen.photovault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.androidquery.callback.AbstractAjaxCallback;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dalsafen.photovault.database.DBAdapter;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.ui.BaseActivity;
import com.dalsafen.photovault.ui.CreateAlbum;
import com.dalsafen.photovault.ui.TabsFragment;
import com.dalsafen.photovault.util.ApplicationState;
import com.dalsafen.photovault.util.BillingHandler;
import com.dalsafen.photovault.util.Constants;
import com.dalsafen.photovault.util.CustomPinActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.invoke.MethodHandles;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/** Albums from the albums screen, TabsFragment (action Second), and the album-password e-mail. */
public class AlbumsTest extends AppTest {

    /** Work handed to background threads, kept and never run: the store page read, android-query's requests. */
    static final List<Runnable> versionChecks = new ArrayList<>();
    /**
     * Filled only by Held.execute, while versionChecks is filled by the AsyncTask executor
     * override. Both are static so the executors and the tests share them, and resetStatics
     * empties them before each test.
     */
    static final List<Runnable> requests = new ArrayList<>();

    /**
     * Executor that only records each task in requests and never runs it, so an AjaxCallback
     * handed to it stays pending until the test calls its callback. Shutdown does nothing and
     * awaitTermination returns true at once.
     */
    static final class Held extends AbstractExecutorService {
        public void execute(Runnable task) { requests.add(task); }
        public void shutdown() { }
        public List<Runnable> shutdownNow() { return Collections.emptyList(); }
        public boolean isShutdown() { return false; }
        public boolean isTerminated() { return false; }
        public boolean awaitTermination(long timeout, TimeUnit unit) { return true; }
    }

    /**
     * Writes AbstractAjaxCallback's private static fetchExe field through a VarHandle from a
     * private lookup. The field then holds whatever executor is given, including null from
     * releaseAjax.
     */
    static void ajaxExecutor(ExecutorService executor) throws Exception {
        MethodHandles.privateLookupIn(AbstractAjaxCallback.class, MethodHandles.lookup())
                .findStaticVarHandle(AbstractAjaxCallback.class, "fetchExe", ExecutorService.class).set(executor);
    }

    /**
     * Statics outlive a single test in the same JVM, so each is reset here. The AsyncTask executor
     * is overridden before any activity opens, which is why opening the screen leaves exactly one
     * version check captured.
     */
    @Before
    public void resetStatics() throws Exception {
        versionChecks.clear();
        requests.clear();
        ShadowPausedAsyncTask.overrideExecutor(versionChecks::add);
        ajaxExecutor(new Held());
        // Ensures no BillingHandler, test purchase, billing result, exit flag or purchase-dialog
        // flag from an earlier test carries into this one.
        BillingHandler.instance = null;
        BillingClient.clearTestPurchases();
        BaseActivity.billingResultOk = false;
        ApplicationState.userExited = false;
        Constants.purchaseDialogShown = false;
    }

    /**
     * Clears the Held executor out of the library's static field and drops test purchases, so
     * nothing recorded here leaks into other test classes.
     */
    @After
    public void releaseAjax() throws Exception {
        ajaxExecutor(null);
        BillingClient.clearTestPurchases();
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Runs every task queued on the paused main looper, so dialog dismissals, toasts and list
     * refreshes have happened before a test asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts an album row in the database, as CreateAlbum does, with this many files counted. */
    static void album(String name, String password, int files) {
        // The password flag is 0 for an empty password and 1 otherwise. For example, album("Trip",
        // "secret", 5) stores flag 1 and count 5, which the list shows as "Trip, 5 Files, locked".
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        db.insertAlbum(name, password, password.isEmpty() ? 0 : 1, 1, 0, files);
        db.closeDatabase();
    }

    /**
     * Reads the "NM" column in cursor order, and tests compare against insertion order, with the
     * default "My Album" first.
     */
    static List<String> albumNames() {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        List<String> names = new ArrayList<>();
        Cursor cursor = db.getAllAlbums();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndex("NM")));
        }
        cursor.close();
        db.closeDatabase();
        return names;
    }

    /** The albums screen as an agreed user opens it; the PIN screen it starts over itself is taken off. */
    static TabsFragment tabs() {
        // Set before opening, so the screen starts as it does for a user who has agreed. If a lock
        // intent was started it must target CustomPinActivity, and clearing the queue leaves later
        // getNextStartedActivity calls seeing only intents a test provokes.
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isAgree, true);
        TabsFragment tabs = open(new Intent("com.example.vaultdev.photovault.Second"));
        Intent lock = shadowOf(tabs).getNextStartedActivity();
        if (lock != null) {
            assertEquals(CustomPinActivity.class.getName(), lock.getComponent().getClassName());
        }
        shadowOf(tabs).clearNextStartedActivities();
        return tabs;
    }

    static ListView list(Activity activity) {
        return activity.findViewById(R.id.list_albums);
    }

    /**
     * Builds a fresh row from the adapter with no view to reuse, so reading a row does not depend
     * on what the ListView has laid out.
     */
    static View rowView(Activity activity, int position) {
        ListView list = list(activity);
        return list.getAdapter().getView(position, null, list);
    }

    /** Each row as "name, count[, locked]". */
    static List<String> rows(Activity activity) {
        // A row counts as locked only when its lock image exists and was created from lock_icon;
        // an empty or different drawable adds nothing.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list(activity).getAdapter().getCount(); i++) {
            View row = rowView(activity, i);
            ImageView lock = row.findViewById(R.id.lock_album);
            rows.add(((TextView) row.findViewById(R.id.album_name)).getText() + ", "
                    + ((TextView) row.findViewById(R.id.album_count)).getText()
                    + (lock.getDrawable() != null
                    && shadowOf(lock.getDrawable()).getCreatedFromResId() == R.mipmap.lock_icon ? ", locked" : ""));
        }
        return rows;
    }

    static void tap(Activity activity, int position) {
        // Uses the position as the item id as well, then idles so the password prompt or started
        // activity is in place.
        list(activity).performItemClick(rowView(activity, position), position, position);
        idle();
    }

    static void longPress(Activity activity, int position) {
        ListView list = list(activity);
        // Calls the registered long-click listener directly with the position as id, which is how
        // the action menu or the permanent-album toast appears.
        list.getOnItemLongClickListener().onItemLongClick(list, rowView(activity, position), position, position);
        idle();
    }

    static MaterialDialog dialog() {
        // Casts the latest dialog, so it throws ClassCastException when the latest is a framework
        // AlertDialog rather than a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static void press(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        idle();
    }

    /** Types into the latest input dialog and confirms. */
    static void input(String text) {
        // Expects the latest dialog to have an input field, as the password prompts do.
        MaterialDialog dialog = dialog();
        dialog.getInputEditText().setText(text);
        press(dialog, DialogAction.POSITIVE);
    }

    /** Long press, then Edit (0) or Delete (1) in "Choose Actions". */
    static void choose(Activity activity, int position, int action) {
        longPress(activity, position);
        MaterialDialog actions = dialog();
        assertEquals("Choose Actions", actions.getTitleView().getText().toString());
        // Marks the list item as the single-choice selection before confirming, which is what the
        // positive action reads.
        actions.setSelectedIndex(action);
        press(actions, DialogAction.POSITIVE);
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void listShowsEveryAlbumWithItsCountAndLock() {
        // A fresh database holds only the default album. Counts read "5 Files" for 5 but "1 File"
        // for 1, and only the protected album gets the lock.
        assertEquals(List.of("My Album, No image added yet!"), rows(tabs()));

        album("Trip", "secret", 5);
        album("Work", "", 1);
        assertEquals(List.of("My Album, No image added yet!", "Trip, 5 Files, locked", "Work, 1 File"), rows(tabs()));
    }

    @Test
    public void plainAlbumOpensProtectedOneAsksItsPassword() {
        // Positions follow insertion: 0 My Album, 1 Trip, 2 Diary, 3 Work.
        album("Trip", "secret", 0);
        album("Diary", "d1", 0);
        album("Work", "", 0);
        TabsFragment tabs = tabs();

        // wrong tries: a try on another album starts the count again
        for (int position : new int[]{1, 1, 2, 1, 1}) {
            tap(tabs, position);
            input("nope");
            assertEquals(text(R.string.wrong_pass), toast());
        }
        // This is the third wrong try in a row on Trip, so the recovery offer appears instead of
        // the wrong-password toast.
        tap(tabs, 1);
        input("nope");
        MaterialDialog offer = dialog();
        assertEquals(text(R.string.activity_dialog_title), offer.getTitleView().getText().toString());
        press(offer, DialogAction.POSITIVE);
        assertEquals(text(R.string.forget_not), toast());
        assertNull(shadowOf(tabs).getNextStartedActivity());
        // the free version offers the upgrade on the first tap only
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof android.app.AlertDialog).count());

        tap(tabs, 1);
        // The right password starts the album screen (action Seventh) with the album name as an
        // extra and finishes the list screen.
        input("secret");
        Intent inside = shadowOf(tabs).getNextStartedActivity();
        assertEquals("com.example.vaultdev.photovault.Seventh", inside.getAction());
        assertEquals("Trip", inside.getStringExtra("current_albumname"));
        assertTrue(tabs.isFinishing());

        tabs = tabs();
        // An album with no password opens on a single tap, with no prompt.
        tap(tabs, 3);
        inside = shadowOf(tabs).getNextStartedActivity();
        assertEquals("Work", inside.getStringExtra("current_albumname"));
        assertEquals("com.example.vaultdev.photovault.Seventh", inside.getAction());
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void createAlbumRefusesBadInputAndAddsAValidOne() {
        TabsFragment tabs = tabs();
        shadowOf(tabs).clickMenuItem(R.id.add_album);
        CreateAlbum create = open(shadowOf(tabs).getNextStartedActivityForResult().intent);

        click(create.create_btn);
        assertEquals("Please fill the details", create.name.getError().toString());

        create.name.setText("My Album");
        click(create.create_btn);
        assertEquals(text(R.string.same_name), create.name.getError().toString());

        // The surrounding spaces are dropped: the toast, the table and the row all carry "Trip".
        create.name.setText(" Trip ");
        create.passowrd.setText("secret");
        click(create.create_btn);
        assertEquals(text(R.string.pass_cnfrm), create.cnfrm_passowrd.getError().toString());

        create.cnfrm_passowrd.setText("secreT");
        click(create.create_btn);
        assertEquals(text(R.string.pass_mismatch), create.cnfrm_passowrd.getError().toString());
        assertEquals(List.of("My Album"), albumNames());

        create.cnfrm_passowrd.setText("secret");
        click(create.create_btn);
        assertTrue(create.isFinishing());
        assertEquals("Album created : Trip", toast());
        DBAdapter db = new DBAdapter(create).open();
        assertEquals(1, db.getAlbumPasswordFlag("Trip"));
        db.closeDatabase();
        assertEquals(List.of("My Album, No image added yet!", "Trip, No image added yet!, locked"), rows(next(create)));
    }

    /**
     * With My Album and Trip stored, adding a third album shows the purchase offer instead of
     * opening CreateAlbum.
     */
    @Test
    public void thirdAlbumNeedsThePurchase() {
        album("Trip", "", 0);
        TabsFragment tabs = tabs();
        shadowOf(tabs).clickMenuItem(R.id.add_album);
        android.app.AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.inapppurchasetitle), shadowOf(offer).getTitle().toString());

        // the billing stand-in answers unpaid: no album screen opens
        click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        // Runs delayed main-looper tasks due within two seconds, so any delayed reaction to the
        // billing answer has happened before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(tabs).getNextStartedActivity());
        assertTrue(PhotoVaultPref.getInstance().getString(PhotoVaultPref.purchaseToken).isEmpty());

        // a premium the user already owns: Upgrade restores its token, then albums can be added
        BillingClient.addTestPurchase(new Purchase(BillingHandler.PREMIUM_SKU, "com.dalsafen.photovault", 1L, "token-1"));
        shadowOf(tabs).clickMenuItem(R.id.add_album);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("token-1", PhotoVaultPref.getInstance().getString(PhotoVaultPref.purchaseToken));
        shadowOf(tabs).clearNextStartedActivities();
        shadowOf(tabs).clickMenuItem(R.id.add_album);
        assertEquals(CreateAlbum.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressEditsAnAlbum() {
        album("Trip", "", 2);
        album("Diary", "d1", 0);
        TabsFragment tabs = tabs();

        // Position 0 is the default album, which only toasts and offers no actions.
        longPress(tabs, 0);
        assertEquals("This Album is permanent album,can't be deleted. ", toast());

        choose(tabs, 1, 0);
        Intent edit = shadowOf(tabs).getNextStartedActivityForResult().intent;
        CreateAlbum create = open(edit);
        assertEquals("Trip", create.name.getText().toString());
        create.name.setText("Holiday");
        click(create.edit_btn);
        assertTrue(create.isFinishing());
        // Feeds CreateAlbum's result back to the list screen, which refreshes; the renamed album
        // keeps its count of 2.
        shadowOf(tabs).receiveResult(edit, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        assertEquals("Holiday, 2 Files", rows(tabs).get(1));
        assertEquals(List.of("My Album", "Holiday", "Diary"), albumNames());

        // a protected album asks its password first
        choose(tabs, 2, 0);
        input("d2");
        assertEquals("Wrong Password", toast());
        assertNull(shadowOf(tabs).getNextStartedActivityForResult());
        choose(tabs, 2, 0);
        input("d1");
        create = open(shadowOf(tabs).getNextStartedActivityForResult().intent);
        assertEquals("Diary", create.name.getText().toString());
        assertEquals("d1", create.passowrd.getText().toString());
    }

    @Test
    public void longPressDeletesAnAlbumWithItsImagesAndFiles() {
        album("Trip", "", 1);
        album("Diary", "d1", 0);
        TabsFragment tabs = tabs();
        DBAdapter db = new DBAdapter(tabs).open();
        int trip = db.getAlbumIdByName("Trip");
        int diary = db.getAlbumIdByName("Diary");
        File folder = new File(PhotoVaultPref.getInstance().getStringOrFilesDir(tabs, PhotoVaultPref.defaultPath), "Trip");
        File photo = new File(folder, "a.jpg");
        File diaryPhoto = new File(folder.getParentFile(), "Diary/b.jpg");
        // mkdirs returns false if a folder already exists, so this also asserts that the test
        // starts from a clean directory.
        assertTrue(folder.mkdirs() && diaryPhoto.getParentFile().mkdirs());
        try {
            assertTrue(photo.createNewFile() && diaryPhoto.createNewFile());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        db.insertImage(trip, "a.jpg", "/sdcard/a.jpg", 1, "PHOTO", 0, photo.getPath(), 1);
        db.insertImage(diary, "b.jpg", "/sdcard/b.jpg", 1, "PHOTO", 0, diaryPhoto.getPath(), 1);
        db.closeDatabase();

        choose(tabs, 1, 1);
        MaterialDialog confirm = dialog();
        assertEquals("Delete", confirm.getTitleView().getText().toString());
        // Negative on the Delete confirmation leaves every album in place.
        press(confirm, DialogAction.NEGATIVE);
        assertEquals(List.of("My Album", "Trip", "Diary"), albumNames());

        choose(tabs, 1, 1);
        // Deleting an unprotected album removes its row, its image rows and its photo file, while
        // Diary and its files stay.
        press(dialog(), DialogAction.POSITIVE);
        assertEquals(List.of("My Album", "Diary"), albumNames());
        assertFalse(photo.exists());
        db = new DBAdapter(tabs).open();
        assertEquals(0, db.getImagesInAlbum(trip).getCount());
        db.closeDatabase();
        assertEquals(List.of("My Album, No image added yet!", "Diary, No image added yet!, locked"), rows(tabs));

        // a protected album asks its password first
        choose(tabs, 1, 1);
        press(dialog(), DialogAction.POSITIVE);
        input("d2");
        assertEquals("Wrong Password", toast());
        assertEquals(List.of("My Album", "Diary"), albumNames());
        choose(tabs, 1, 1);
        press(dialog(), DialogAction.POSITIVE);
        input("d1");
        assertEquals(List.of("My Album"), albumNames());
        assertEquals(List.of("My Album, No image added yet!"), rows(tabs));
        assertFalse(diaryPhoto.exists());
        db = new DBAdapter(tabs).open();
        assertEquals(0, db.getImagesInAlbum(diary).getCount());
        db.closeDatabase();
    }

    @Test
    public void backAndToolbarNavigationAskBeforeExit() {
        TabsFragment tabs = tabs();
        // Set here so the test can check that confirming exit clears it.
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, true);
        tabs.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // Negative only dismisses the dialog and leaves the screen running.
        click(exit.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(exit.isShowing());
        assertFalse(tabs.isFinishing());

        ImageButton navigation = null;
        // The navigation control is taken as the last ImageButton child of the toolbar.
        for (int i = 0; i < tabs.toolbar.getChildCount(); i++) {
            if (tabs.toolbar.getChildAt(i) instanceof ImageButton) {
                navigation = (ImageButton) tabs.toolbar.getChildAt(i);
            }
        }
        assertNotNull("the toolbar has a navigation button", navigation);
        click(navigation);
        exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure, you want to exit from application?",
                ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        // Positive finishes the screen, sets userExited and clears the inSetting flag.
        click(exit.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(tabs.isFinishing());
        assertTrue(ApplicationState.userExited);
        assertFalse(PhotoVaultPref.getInstance().isSet(PhotoVaultPref.inSetting));
    }

    @Test
    public void updateCheckOffersOnlyANewerVersion() {
        TabsFragment tabs = tabs();
        // The one task captured when the screen opened; the test uses its own GetVersionCode and
        // calls onPostExecute directly.
        assertEquals(1, versionChecks.size());
        int shown = ShadowDialog.getShownDialogs().size();
        TabsFragment.GetVersionCode check = tabs.new GetVersionCode(tabs);
        // null: the store page could not be read; installed is 5.1.1.69, compared part by part
        for (String online : new String[]{null, "", "5.1.1.69", "5.1.1.68", "Varies with device", "5.0.10.100", "5.1.1.9", "Version 5.2"}) {
            check.onPostExecute(online);
        }
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // 70 is above 69 in the last part, so the update dialog appears, and its positive button
        // opens the store page with a market URI.
        check.onPostExecute("5.1.1.70");
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.youAreNotUpdatedMessage),
                ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        click(update.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("market://details?id=com.dalsafen.photovault",
                shadowOf(tabs).getNextStartedActivity().getData().toString());
    }

    @Test
    public void updateCheckEndingAfterTheUserExitedShowsNothing() {
        TabsFragment tabs = tabs();
        // After the user confirms exit, a version result arriving late adds no dialog.
        tabs.onBackPressed();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(tabs.isFinishing());
        int shown = ShadowDialog.getShownDialogs().size();
        tabs.new GetVersionCode(tabs).onPostExecute("5.1.1.70");
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void recreatedAlbumsScreenHoldsOneAlbumList() {
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isAgree, true);
        // After setup and a recreate, the view pager container must hold one fragment, not a
        // restored one plus a newly added one.
        ActivityController<TabsFragment> tabs = Robolectric.buildActivity(TabsFragment.class,
                new Intent("com.example.vaultdev.photovault.Second")).setup().recreate();
        long lists = tabs.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment.getId() == R.id.viewpager).count();
        assertEquals(1, lists);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void thirdWrongPasswordMailsItToTheRecoveryAddress() {
        album("My Trip", "s&cret 1", 0);
        // Recovery by mail is switched on through this preference, but no recovery address is
        // stored yet.
        PhotoVaultPref.getInstance().putString(PhotoVaultPref.recoverPass, "true");
        TabsFragment tabs = tabs();
        // Three wrong tries in a row bring up the recovery offer. Without an address its positive
        // button only toasts and queues no request.
        for (int i = 0; i < 3; i++) {
            tap(tabs, 1);
            input("nope");
        }
        // no recovery address yet: nothing is sent
        press(dialog(), DialogAction.POSITIVE);
        assertEquals(text(R.string.unable_to_send), toast());
        assertEquals(0, requests.size());

        PhotoVaultPref.getInstance().putString(PhotoVaultPref.recoverEmail, "me+v@example.com");
        // Once past three, a single further wrong try brings the offer back.
        tap(tabs, 1);
        input("nope");
        press(dialog(), DialogAction.POSITIVE);
        AjaxCallback<String> request = (AjaxCallback<String>) requests.get(0);
        String url = request.getUrl();
        // Parameters are percent-encoded, with '+' as %2B, '@' as %40, '&' as %26 and spaces as
        // %20.
        assertEquals("https://mailer.example/sendy/api_to_send_android_keep_photos_secret_mail.php"
                + "?email=me%2Bv%40example.com&passowrd=s%26cret%201&album=My%20Trip", url);

        // The test completes the held request itself. Status "success" toasts the address and
        // "failed" toasts email_txt_un.
        request.callback(url, "{\"status\":\"success\"}", new AjaxStatus(200, "OK"));
        assertEquals(text(R.string.email_txt_sucess) + " me+v@example.com", toast());
        request.callback(url, "{\"status\":\"failed\"}", new AjaxStatus(200, "OK"));
        assertEquals(text(R.string.email_txt_un), toast());

        // A null body with an error code shows the internet-error dialog, and its positive button
        // queues a second request with the same URL.
        request.callback(url, null, new AjaxStatus(-101, "network error"));
        MaterialDialog retry = dialog();
        assertEquals(text(R.string.internet_error), retry.getContentView().getText().toString());
        press(retry, DialogAction.POSITIVE);
        assertEquals(2, requests.size());
        assertEquals(url, ((AjaxCallback<String>) requests.get(1)).getUrl());
    }
}
