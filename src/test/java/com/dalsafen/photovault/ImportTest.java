/*
 * Drives the import flow under Robolectric, from the import tab of the tabs screen through the
 * album picker, to either the gallery listing or a camera capture whose file ends up as a database
 * row. setUp adds one album named "Trip", reports a camera to the package manager and clears the
 * isLock flag. It also swallows AsyncTask work, so no update check runs. The static helpers
 * importScreen, pick and allow are the shared steps: idle and read the tab page, click an album
 * row by path, and answer the last permission request with a grant. Each test checks the intents
 * the screens start and, for captures, the row stored afterward.
 */
package com.dalsafen.photovault;

import static com.dalsafen.photovault.AlbumContentTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.dalsafen.photovault.database.DBAdapter;
import com.dalsafen.photovault.fragments.ImportFragment;
import com.dalsafen.photovault.fragments.SettingFragment;
import com.dalsafen.photovault.gallery.GalleryListing;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.ui.AlbumListActivity;
import com.dalsafen.photovault.ui.TabsFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;

/** The import screen (a tab of TabsFragment, beside the settings) picks an album, then the gallery or the camera. */
public class ImportTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        // TabsFragment's update check reads the store page: its task is not run here
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // Reports a camera, so any FEATURE_CAMERA check the import screen makes sees one.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isLock, false);
        // The album row is written and the database closed before any activity opens it. The
        // picker also lists "My Album", which this setup does not insert.
        DBAdapter db = new DBAdapter(app()).open();
        db.insertAlbum("Trip", "", 0, 0, 2, 0);
        db.closeDatabase();
    }

    @After
    public void tearDown() {
        // Restores the default AsyncTask executor, so the swallowing executor from setUp does not
        // carry into later tests.
        ShadowPausedAsyncTask.reset();
    }

    /**
     * Idles first, so a tab change posted by a click has committed before the viewpager container
     * is read. The cast throws ClassCastException if any page other than the import page is
     * showing.
     */
    static ImportFragment importScreen(TabsFragment tabs) {
        shadowOf(Looper.getMainLooper()).idle();
        return (ImportFragment) tabs.getSupportFragmentManager().findFragmentById(R.id.viewpager);
    }

    /**
     * Matching is exact on the album path. With no match nothing is clicked, so a later
     * getNextStartedActivityForResult returns null. Duplicate paths would each be clicked in list
     * order.
     */
    static void pick(AlbumListActivity picker, String album) {
        for (int i = 0; i < picker.albums.size(); i++) {
            if (picker.albums.get(i).getPath().equals(album)) {
                shadowOf(picker.list_album_show).performItemClick(i);
            }
        }
    }

    /** The user taps "Allow": the device grants the last request and answers the screen that asked. */
    static void allow(Activity activity) {
        // Only the most recent request is answered; an earlier one still pending is ignored.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The grant is recorded on the application before the callback, so permission checks made
        // while the screen handles the result already see it.
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        // One PERMISSION_GRANTED entry per requested name, keeping the arrays the same length;
        // three media permissions give {0, 0, 0}.
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Delivered straight to the asking activity with the request's own code, the call the
        // system makes once the dialog is answered.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    @Test
    public void importScreenPicksAnAlbumForTheGalleryOrTheCamera() throws Exception {
        // Tab index 2 is the settings page and index 1 the import page.
        TabsFragment tabs = open(new Intent("com.example.vaultdev.photovault.Second"));
        TabLayout tabLayout = tabs.findViewById(R.id.tabs);
        tabLayout.getTabAt(2).view.performClick();
        // Idles so the click on tab 2 commits before the container is checked for SettingFragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.getSupportFragmentManager().findFragmentById(R.id.viewpager) instanceof SettingFragment);
        tabLayout.getTabAt(1).view.performClick();
        // The gallery option asks for permissions first, and the tabs screen stays open until the
        // answer arrives.
        importScreen(tabs).gallery_layout_import.performClick();
        assertFalse(tabs.isFinishing());
        allow(tabs);
        // Only after the grant does the tabs screen finish, handing over to the album picker.
        assertTrue(tabs.isFinishing());
        AlbumListActivity picker = next(tabs);
        pick(picker, "My Album");
        // Picking an album starts the gallery for a result, naming the album in
        // current_album_name. The manifest resolves the intent's action to GalleryListing.
        Intent fifth = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals("My Album", fifth.getStringExtra("current_album_name"));
        assertEquals(GalleryListing.class.getName(),
                app().getPackageManager().resolveActivity(fifth, 0).activityInfo.name);

        // Back from the picker opens the tabs screen again with the import tab, index 1, still
        // selected.
        picker.onBackPressed();
        TabsFragment back = next(picker);
        assertEquals(1, back.tabIndex);
        importScreen(back).camera_layout_import.performClick();
        // Video is the second entry of the camera option dialog, and this time only CAMERA is
        // requested.
        AlbumContentTest.choose(1); // Video
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(back).getLastRequestedPermission().requestedPermissions));
        allow(back);
        picker = next(back);
        pick(picker, "Trip");
        // The capture intent carries, in EXTRA_OUTPUT, the Uri a camera app would write to.
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes what a camera app would: four bytes through the content resolver to that Uri,
        // which makes the stored size 4.
        try (OutputStream out = app().getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        // The OK result carries no data Intent, so the stored row must come from what the picker
        // kept before launching the camera.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);

        DBAdapter db = new DBAdapter(app()).open();
        // Still one "Trip" album: the capture joins the existing album instead of creating another
        // of the same name.
        assertEquals(1, db.getAlbumCountByName("Trip"));
        Cursor rows = db.getImagesInAlbum(db.getAlbumIdByName("Trip"));
        rows.moveToFirst();
        // The first row of the album holds the picker's capturePath in NFP, "VIDEO" in MT and the
        // 4 written bytes in FS.
        assertEquals(picker.capturePath, rows.getString(rows.getColumnIndex("NFP")));
        assertEquals("VIDEO", rows.getString(rows.getColumnIndex("MT")));
        assertEquals(4, rows.getLong(rows.getColumnIndex("FS")));
        rows.close();
        db.closeDatabase();
    }

    @Test
    public void galleryWaitsForTheMediaPermissionAnswer() throws Exception {
        // One image in the camera folder is registered with the media provider, so a granted
        // gallery shows exactly one item.
        AlbumContentTest.MediaProvider.register(AlbumContentTest.image(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.png")));
        // Carries the same album extra the picker sends.
        Intent fifth = new Intent("com.example.vaultdev.photovault.Fifth").putExtra("current_album_name", "Trip");

        // first launch: the question is shown over the gallery, which stays until the user answers
        ActivityController<GalleryListing> gallery = Robolectric.buildActivity(GalleryListing.class, fifth).setup();
        // While the request is pending, the gallery stays open behind the question.
        assertFalse(gallery.get().isFinishing());
        // All three READ_MEDIA permissions are requested together, in this order.
        assertEquals(Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO),
                Arrays.asList(shadowOf(gallery.get()).getLastRequestedPermission().requestedPermissions));
        allow(gallery.get());
        // Pause then resume is the lifecycle the closing dialog gives the gallery. The list is
        // then polled until its single item is bound.
        gallery.pause().resume(); // the permission dialog closes
        AlbumContentTest.waitFor(() -> gallery.get().recyclerView.getChildCount() == 1);
        assertFalse(gallery.get().isFinishing());

        // a refusal closes the gallery
        shadowOf(app()).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        ActivityController<GalleryListing> closing = Robolectric.buildActivity(GalleryListing.class, fifth).setup();
        GalleryListing refused = closing.get();
        ShadowActivity.PermissionsRequest request = shadowOf(refused).getLastRequestedPermission();
        // The answer array holds a single DENIED entry for the three names, and the gallery
        // finishes on it.
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());
        closing.pause().resume(); // the permission dialog closes: the question is not asked again
        // assertSame shows that the resume after a refusal recorded no new request object.
        assertSame(request, shadowOf(refused).getLastRequestedPermission());
    }

    @Test
    public void aCaptureReachesThePickerRecreatedWhileTheCameraWasInFront() throws Exception {
        // Granted up front, so the picker starts the camera without asking.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picker alone, asked for an Image capture in import mode.
        ActivityController<AlbumListActivity> picker = ViewerTest.controller(new Intent("com.example.vaultdev.photovault.Fourth")
                .putExtra("capture_what", "Image").putExtra("inimport", true));
        pick(picker.get(), "Trip");
        Intent capture = shadowOf(picker.get()).getNextStartedActivityForResult().intent;
        try (OutputStream out = app().getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(new byte[]{1, 2});
        }

        // Recreation replaces the picker while the camera would be in front. The result then
        // reaches the new instance, which must still hold the capture path for the 2-byte file.
        picker.recreate();
        // The original capture intent is passed back, so the result matches the request the first
        // instance made.
        shadowOf(picker.get()).receiveResult(capture, Activity.RESULT_OK, null);
        DBAdapter db = new DBAdapter(app()).open();
        assertEquals(1, db.getAlbumCountByName("Trip"));
        Cursor rows = db.getImagesInAlbum(db.getAlbumIdByName("Trip"));
        rows.moveToFirst();
        // capturePath read from the recreated instance equals the stored NFP, so the path survived
        // recreation.
        assertEquals(picker.get().capturePath, rows.getString(rows.getColumnIndex("NFP")));
        assertEquals(2, rows.getLong(rows.getColumnIndex("FS")));
        rows.close();
        db.closeDatabase();
    }
}
