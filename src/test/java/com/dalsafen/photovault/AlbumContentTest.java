/*
 * Robolectric tests for an album screen and the ways media reach it: the grid and its counts,
 * import from the gallery through the listing, the picker and the copy task, and camera capture.
 * Each test writes real image files and database rows with the helpers and opens activities
 * through open. Loaders and tasks run on real threads, so waitFor idles the main looper until
 * their results show. MediaProvider is registered under the MediaStore authority to answer the
 * app's media queries and to record delete requests. grant runs before each test: it clears static
 * state the screens keep across tests and grants every media permission.
 */
package com.dalsafen.photovault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dalsafen.photovault.database.DBAdapter;
import com.dalsafen.photovault.ui.AlbumInside;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;


import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsafen.photovault.gallery.GalleryImagesShow;
import com.dalsafen.photovault.gallery.GalleryListing;
import com.dalsafen.photovault.gallery.MediaObject;
import com.dalsafen.photovault.model.Datacontroller;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.services.ImageInsideLoader;
import com.dalsafen.photovault.services.MediaLoader;
import com.dalsafen.photovault.util.Const;
import com.dalsafen.photovault.util.FileUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** An album's grid, adding from the gallery, adding from the camera. */
public class AlbumContentTest extends AppTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void grant() throws Exception {
        // These static fields outlive activities and tests. Clearing them stops an earlier test's
        // rate dialog, gallery album map or data controller from leaking into the next one.
        FileUtil.rateDialog = null;
        GalleryListing.albumMaps.clear();
        Datacontroller.instance = null;
        // With everything granted, the screens load at once instead of asking. The denial test
        // revokes its permissions itself.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
    }

    /** A small image file made in code. */
    static File image(File file) throws Exception {
        // Creates album and gallery folders on first use; the result is ignored because the folder
        // may already exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 4 by 4 PNG that decoders accept. Files named .mp4 get these same bytes; the
            // tests classify them by name and by the type stored in their row.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Idles the main looper until the condition holds (loaders and AsyncTasks run on real threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 2000 rounds of 10 ms, roughly 20 seconds, before the assertion below fails with
        // "timed out".
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle, so main-thread work posted by the final background step runs before the
        // condition is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void row(String album, File file, String type, int active) {
        DBAdapter db = new DBAdapter(app()).open();
        // The album is looked up by name, so it must exist. "My Album" is used without being
        // inserted and is later read as album 1; Trip and Empty are inserted before use. The last
        // argument is 1 for the row the grid test expects as its cover.
        db.insertImage(db.getAlbumIdByName(album), file.getName(), file.getPath(), file.length(), type, 1, file.getPath(), active);
        db.closeDatabase();
    }

    /**
     * Reads the count from the database rather than the screen, so it also checks what was stored.
     */
    static int count(String album) {
        DBAdapter db = new DBAdapter(app()).open();
        int count = db.getAlbumCountByName(album);
        db.closeDatabase();
        return count;
    }

    static AlbumInside openAlbum(String album) throws InterruptedException {
        // AlbumInside is opened by its action string, like the app does. Loading is over once
        // either the grid has an adapter or the empty view shows.
        AlbumInside activity = open(new Intent("com.example.vaultdev.photovault.Seventh").putExtra("current_albumname", album));
        waitFor(() -> activity.grid_img.getAdapter() != null || activity.no_img_rel.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** The file Glide was asked to load into the view (the full request when a thumbnail is used). */
    static String glideModel(ImageView view) throws Exception {
        // Glide keeps its request in the view's tag.
        Object request = view.getTag();
        // Tries the field named full first, then model. Each name is searched up through the class
        // and its superclasses. A name found nowhere leaves request as it was, and the next name
        // is tried on that.
        for (String name : new String[]{"full", "model"}) {
            for (Class<?> c = request.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field field = c.getDeclaredField(name);
                    field.setAccessible(true);
                    request = field.get(request);
                    break;
                } catch (NoSuchFieldException e) {
                    // look further up
                }
            }
        }
        // String.valueOf turns a null model into "null", so an endsWith check fails instead of
        // throwing.
        return String.valueOf(request);
    }

    /** MediaStore's stand-in: answers the app's queries with the gallery files; records delete requests. */
    public static class MediaProvider extends ContentProvider {
        /**
         * A file's index fixes its row id: file i is returned with _ID i + 1.
         */
        final List<File> files = new ArrayList<>();
        /**
         * Requests are recorded only. Whether a file is later removed depends on the app after
         * consent.
         */
        final List<Uri> deleteRequests = new ArrayList<>();
        /** Photo rows that have no stored file path. */
        int pathless;

        static MediaProvider register(File... files) {
            // Registering under MediaStore.AUTHORITY sends the app's MediaStore queries and calls
            // to this provider.
            MediaProvider provider = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
            provider.files.addAll(Arrays.asList(files));
            return provider;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only _ID and DATA are served, so the app's queries must manage with those two
            // columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
            for (int i = 0; i < files.size(); i++) {
                String path = files.get(i).getPath();
                // A file answers video queries exactly when its path ends in .mp4, and image
                // queries otherwise. With selection args, only the file whose path equals args[0]
                // is returned. For example, a.png and v.mp4 give a.png with id 1 to an image query
                // and v.mp4 with id 2 to a video query.
                if (path.endsWith(".mp4") == uri.getPath().contains("video") && (args == null || args[0].equals(path))) {
                    cursor.addRow(new Object[]{i + 1, path});
                }
            }
            // Rows with a null DATA get ids after all the files. They appear only in unfiltered
            // image queries, which lets a test check that the listing copes with a photo that has
            // no path.
            for (int i = 0; i < pathless && args == null && !uri.getPath().contains("video"); i++) {
                cursor.addRow(new Object[]{files.size() + i + 1, null});
            }
            return cursor;
        }

        /** MediaStore.createDeleteRequest: the consent screen's PendingIntent. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Every ClipData in the extras adds each of its item URIs. The import test expects
            // two, one per chosen picture.
            for (String key : extras.keySet()) {
                if (extras.get(key) instanceof ClipData) {
                    ClipData clip = (ClipData) extras.get(key);
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        deleteRequests.add(clip.getItemAt(i).getUri());
                    }
                }
            }
            Bundle result = new Bundle();
            // Returned under "result" for the app to launch as an intent sender. The test reads it
            // back with getLastIntentSenderRequest.
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent("delete.consent"), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Picks an item of the latest list dialog (material-dialogs) and presses its positive button. */
    static void choose(int index) {
        // Throws ClassCastException if the latest dialog is not a MaterialDialog. The index is set
        // before the positive button, so the button acts on that choice.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.setSelectedIndex(index);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Idling lets the choice's action run before the caller looks for the activity it started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void albumGridListsTheRowsWithCountsAndTheActiveCover() throws Exception {
        File dir = new File(app().getFilesDir(), "My Album");
        File first = image(new File(dir, "1_a.png"));
        File video = image(new File(dir, "2_v.mp4"));
        File active = image(new File(dir, "3_b.png"));
        row("My Album", first, "PHOTO", 0);
        row("My Album", video, "VIDEO", 0);
        row("My Album", active, "PHOTO", 1);

        AlbumInside activity = openAlbum("My Album");
        // Two photos and one video give the plural "Photos (2) " and " Video (1)". The comma view
        // shows only because both kinds are present.
        assertEquals(3, activity.grid_img.getAdapter().getCount());
        assertEquals("Photos (2) ", activity.txt_photo_count.getText().toString());
        assertEquals(" Video (1)", activity.txt_video_count.getText().toString());
        assertEquals(View.VISIBLE, activity.commaa.getVisibility());
        assertEquals(View.GONE, activity.no_img_rel.getVisibility());
        // The cover is the row inserted with active 1, not the first row.
        assertTrue(glideModel(activity.imgCover).endsWith(active.getPath()));
        assertEquals(3, count("My Album"));

        DBAdapter db = new DBAdapter(app()).open();
        db.insertAlbum("Trip", "", 0, 0, 2, 0);
        db.insertAlbum("Empty", "", 0, 0, 3, 5);
        db.closeDatabase();
        File moved = image(new File(app().getFilesDir(), "Trip/4_v.mp4"));
        row("Trip", moved, "VIDEO", 0);
        AlbumInside trip = openAlbum("Trip");
        // With no photos, the photo text is empty and the comma is hidden.
        assertEquals("", trip.txt_photo_count.getText().toString());
        assertEquals(" Video (1)", trip.txt_video_count.getText().toString());
        assertEquals(View.GONE, trip.commaa.getVisibility());
        assertTrue(glideModel(trip.imgCover).endsWith(moved.getPath()));
        // Trip's only item removed (as the viewer deletes it): back on the grid, the count row goes
        ActivityController<AlbumInside> tripGrid = Robolectric.buildActivity(AlbumInside.class, trip.getIntent()).setup();
        waitFor(() -> tripGrid.get().grid_img.getAdapter() != null);
        db = new DBAdapter(app()).open();
        db.deleteImageByPath(moved.getPath());
        db.closeDatabase();
        // Pausing and resuming makes the screen reload from the database; the count row is then
        // hidden for the empty album.
        tripGrid.pause().resume();
        waitFor(() -> tripGrid.get().no_img_rel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tripGrid.get().lay_photo_count.getVisibility());
        // An album with no rows shows the empty view and stores a count of 0.
        AlbumInside empty = openAlbum("Empty");
        assertEquals(View.VISIBLE, empty.no_img_rel.getVisibility());
        assertEquals(0, count("Empty"));
    }

    @Test
    public void loadersScanAgainWhenTheirContentChanges() throws Exception {
        // the album's loader, loading the album a second time
        File photo = image(new File(app().getFilesDir(), "My Album/1_a.png"));
        row("My Album", photo, "PHOTO", 1);
        List<ArrayList<MediaObject>> albumLoads = new ArrayList<>();
        // The visibility callback is ignored; only delivered results matter here.
        ImageInsideLoader albumLoader = new ImageInsideLoader(app(), "My Album", visible -> { });
        albumLoader.registerListener(0, (loader, data) -> albumLoads.add(data));
        albumLoader.startLoading();
        waitFor(() -> albumLoads.size() == 1);
        // A content change on a started loader triggers a second load. It delivers the same single
        // item again.
        albumLoader.onContentChanged();
        waitFor(() -> albumLoads.size() == 2);
        assertEquals(1, albumLoads.get(0).size());
        assertEquals(1, albumLoads.get(1).size());

        // the gallery's loader, scanning again after a scan that was cancelled midway
        MediaProvider.register(image(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.png")));
        CountDownLatch scanning = new CountDownLatch(1);
        List<HashMap<String, ArrayList<MediaObject>>> scans = new ArrayList<>();
        // The callback blocks on the latch, holding the scan midway. That is why cancelLoad finds
        // it running and returns true.
        MediaLoader galleryLoader = new MediaLoader(app(), visible -> {
            try {
                scanning.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        galleryLoader.registerListener(0, (loader, data) -> scans.add(data));
        galleryLoader.startLoading();
        assertTrue(galleryLoader.cancelLoad());
        scanning.countDown();
        // stopped is the loader's own field; the test waits until the cancelled scan has really
        // ended.
        waitFor(() -> galleryLoader.stopped);
        // After a cancelled scan, a content change must still start a fresh one. It delivers once,
        // with the single folder Camera named after the file's parent folder.
        galleryLoader.onContentChanged();
        waitFor(() -> scans.size() == 1);
        assertEquals(Collections.singleton("Camera"), scans.get(0).keySet());
    }

    @Test
    public void addFromGalleryCopiesTheChosenImagesIntoTheAlbum() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        File a = image(new File(camera, "a.png"));
        File b = image(new File(camera, "b.png"));
        File c = image(new File(camera, "c.png"));
        // Three files in Camera and one in Shots, so the listing shows two rows.
        MediaProvider media = MediaProvider.register(a, b, c, image(new File(camera.getParentFile(), "Shots/s.png")));
        // The final assertion expects the rate dialog to be showing with this preference set.
        PhotoVaultPref.getInstance().putLong("rateusdelay", 1);
        ActivityController<AlbumInside> album = Robolectric.buildActivity(AlbumInside.class,
                new Intent("com.example.vaultdev.photovault.Seventh").putExtra("current_albumname", "My Album")).setup();
        waitFor(() -> album.get().no_img_rel.getVisibility() == View.VISIBLE);

        album.get().fab.performClick();
        // The fab's list offers Gallery at index 0, which starts GalleryListing for a result.
        choose(0); // Gallery
        Intent fifth = shadowOf(album.get()).getNextStartedActivityForResult().intent;
        GalleryListing listing = open(new Intent(fifth));
        waitFor(() -> listing.adapter != null && listing.recyclerView.getChildCount() == 2);
        // Rows are found by their label, since the test does not depend on their order.
        for (int i = 0; i < 2; i++) {
            View row = listing.recyclerView.getChildAt(i);
            if (((TextView) row.findViewById(R.id.list_gallery_album_tv_albumname)).getText().toString().equals("Camera")) {
                row.performClick();
            }
        }
        Intent sixth = shadowOf(listing).getNextStartedActivityForResult().intent;
        GalleryImagesShow show = open(new Intent(sixth));
        shadowOf(Looper.getMainLooper()).idle();
        // Every item except b is tapped, so two of the three, a and c, are selected.
        for (int i = 0; i < 3; i++) {
            if (!show.allMedia.get(i).getName().equals(b.getPath())) {
                show.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imgThumbnail).performClick();
            }
        }
        shadowOf(show).clickMenuItem(R.id.save_album);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Answering the dialog's positive button leads to one delete request for each of the two
        // copied originals.
        assertEquals(2, media.deleteRequests.size());
        ShadowActivity.IntentSenderRequest consent = shadowOf(show).getLastIntentSenderRequest();
        assertEquals(10, consent.requestCode);
        // Feeding RESULT_OK with request code 10 answers the consent screen as if the user agreed.
        show.onActivityResult(10, Activity.RESULT_OK, null);
        waitFor(show::isFinishing);

        // Results are handed back by hand down the chain, from picker to listing to album. The
        // listing finishes as soon as it receives its result.
        shadowOf(listing).receiveResult(sixth, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        assertTrue(listing.isFinishing());
        // The album is stopped before its result arrives and restarted after, as when it sat
        // behind the other screens.
        album.pause().stop();
        shadowOf(album.get()).receiveResult(fifth, shadowOf(listing).getResultCode(), shadowOf(listing).getResultIntent());
        album.restart().start().resume();
        waitFor(() -> AlbumInside.mediaList.size() == 2);

        File[] copies = new File(app().getFilesDir(), "My Album").listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(2, copies.length);
        assertEquals("Photos (2) ", album.get().txt_photo_count.getText().toString());
        assertEquals(2, count("My Album"));
        assertTrue(FileUtil.rateDialog.isShowing());
        // The unselected b is kept; a and c are gone once consent was given.
        assertTrue(b.exists() && !a.exists() && !c.exists());
    }

    @Test
    public void aCopyThatWritesNothingIsAFailureAndLeavesTheOriginal() throws Exception {
        File source = image(new File(app().getFilesDir(), "My Album/1_a.png"));
        File copy = new File(app().getExternalCacheDir(), "a.png");
        // A normal copy returns true and writes the same number of bytes.
        assertTrue(FileUtil.copyFile(source, copy, app()) && copy.length() == source.length());
        // A folder that is not there (no granted tree can resolve it): nothing is written
        File nowhere = new File(app().getExternalCacheDir(), "Gone/a.png");
        assertFalse(FileUtil.copyFile(source, nowhere, app()));
        assertFalse(nowhere.exists());

        // A chosen picture removed before Save: no copy, so the originals are not offered for deletion
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        File a = image(new File(camera, "a.png"));
        File b = image(new File(camera, "b.png"));
        MediaProvider.register(a, b);
        GalleryListing listing = open(new Intent("com.example.vaultdev.photovault.Fifth").putExtra("current_album_name", "My Album"));
        waitFor(() -> listing.recyclerView.getChildCount() == 1);
        listing.recyclerView.getChildAt(0).performClick();
        GalleryImagesShow show = open(shadowOf(listing).getNextStartedActivityForResult().intent);
        show.layout_select_all.performClick();
        // a vanishes after it was selected, so the save fails as a whole. The sd_insert toast
        // appears, no delete dialog follows, the picker stays open and b is kept.
        assertTrue(a.delete());
        shadowOf(show).clickMenuItem(R.id.save_album);
        waitFor(() -> app().getString(R.string.sd_insert).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertFalse(show.isFinishing());
        assertTrue(b.exists());
    }

    @Test
    public void galleryListsTodaysFilesAndChecksTheSelection() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        File a = image(new File(camera, "a.png"));
        File cover = image(new File(app().getFilesDir(), "My Album/0_cover.png"));
        row("My Album", cover, "PHOTO", 1);
        MediaProvider media = MediaProvider.register(a);
        Intent fifth = new Intent("com.example.vaultdev.photovault.Fifth").putExtra("current_album_name", "My Album");
        // A first listing finishes its scan before the video appears. The second listing must scan
        // again to show it.
        GalleryListing earlier = open(new Intent(fifth));
        waitFor(() -> earlier.adapter != null);
        File video = image(new File(camera, "v.mp4"));
        media.files.add(video); // a video taken since then

        GalleryListing listing = open(new Intent(fifth));
        waitFor(() -> listing.recyclerView.getChildCount() == 1);
        listing.recyclerView.getChildAt(0).performClick();
        GalleryImagesShow show = open(shadowOf(listing).getNextStartedActivityForResult().intent);
        // The Camera folder now holds two items, a.png and v.mp4.
        assertEquals(2, show.allMedia.size());
        // Saving with nothing selected only shows the sel_file toast.
        shadowOf(show).clickMenuItem(R.id.save_album);
        waitFor(() -> app().getString(R.string.sel_file).equals(ShadowToast.getTextOfLatestToast()));

        show.layout_select_all.performClick();
        shadowOf(show).clickMenuItem(R.id.save_album);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        waitFor(show::isFinishing);
        DBAdapter db = new DBAdapter(app()).open();
        Cursor rows = db.getImagesInAlbum(1);
        // Three rows: the cover plus the two imports. The last is the video, stored with IAC 0,
        // while the earlier cover keeps its place.
        assertEquals(3, rows.getCount());
        rows.moveToLast();
        assertEquals("VIDEO", rows.getString(rows.getColumnIndex("MT")));
        assertEquals(0, rows.getInt(rows.getColumnIndex("IAC")));
        assertEquals(2, db.getAlbumCountByName("My Album"));
        db.closeDatabase();
        assertTrue(a.exists() && video.exists());

        // Each result maps to a message. ENOSPC shows a space_full dialog and ENONT a file_not_ex
        // dialog. ANOTHER shows the sd_insert toast until isSdCardMounted is set, then
        // went_univer.
        show.onTaskCompleted(Const.ENOSPC);
        assertEquals(app().getString(R.string.space_full), ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        show.onTaskCompleted(Const.ANOTHER);
        assertEquals(app().getString(R.string.sd_insert), ShadowToast.getTextOfLatestToast());
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isSdCardMounted, true);
        show.onTaskCompleted(Const.ANOTHER);
        assertEquals(app().getString(R.string.went_univer), ShadowToast.getTextOfLatestToast());
        show.onTaskCompleted(Const.ENONT);
        assertEquals(app().getString(R.string.file_not_ex), ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
    }

    @Test
    public void galleryShowsAndOpensTheLatestScan() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        MediaProvider media = MediaProvider.register(image(new File(camera, "a.png")));
        // One photo row without a path. The listing still shows just the Camera row, so such a row
        // adds no folder.
        media.pathless = 1;
        ActivityController<GalleryListing> listing = Robolectric.buildActivity(GalleryListing.class,
                new Intent("com.example.vaultdev.photovault.Fifth").putExtra("current_album_name", "My Album")).setup();
        waitFor(() -> listing.get().recyclerView.getChildCount() == 1);

        File shot = image(new File(camera.getParentFile(), "Shots/s.png"));
        media.files.add(shot); // taken while the gallery was in the background
        // Pausing and resuming rescans, and the Shots file added meanwhile becomes a second row.
        listing.pause().resume();
        waitFor(() -> listing.get().recyclerView.getChildCount() == 2);
        assertEquals(1, GalleryListing.albumMaps.size());
        for (int i = 0; i < 2; i++) {
            View row = listing.get().recyclerView.getChildAt(i);
            if (((TextView) row.findViewById(R.id.list_gallery_album_tv_albumname)).getText().toString().equals("Shots")) {
                row.performClick();
            }
        }
        GalleryImagesShow show = open(shadowOf(listing.get()).getNextStartedActivityForResult().intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, show.allMedia.size());
        // Opening Shots shows exactly its one file, identified by its path.
        assertEquals(shot.getPath(), show.allMedia.get(0).getName());
    }

    @Test
    public void recreatedGalleryPassesTheSavedAlbumBack() throws Exception {
        MediaProvider media = MediaProvider.register(image(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/a.png")));
        ActivityController<GalleryListing> listing = Robolectric.buildActivity(GalleryListing.class,
                new Intent("com.example.vaultdev.photovault.Fifth").putExtra("current_album_name", "My Album")).setup();
        waitFor(() -> listing.get().recyclerView.getChildCount() == 1);
        listing.get().recyclerView.getChildAt(0).performClick();

        // the chosen file goes into the vault while the gallery behind is recreated (a rotation)
        media.files.clear();
        // The recreated listing scans an empty gallery, so it shows the no-album view while the
        // picker's result is still due.
        listing.recreate();
        waitFor(() -> listing.get().no_album_rel.getVisibility() == View.VISIBLE);
        // The result arrives with request code 225, carrying "current_albumname" and "show_rates".
        // The recreated listing must still finish with RESULT_OK, the album name and "show_rate"
        // set to true.
        listing.get().onActivityResult(225, Activity.RESULT_OK,
                new Intent().putExtra("current_albumname", "My Album").putExtra("show_rates", true));
        assertTrue(listing.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(listing.get()).getResultCode());
        assertEquals("My Album", shadowOf(listing.get()).getResultIntent().getStringExtra("current_albumname"));
        assertTrue(shadowOf(listing.get()).getResultIntent().getBooleanExtra("show_rate", false));
    }

    /** Answers the camera app's part: writes the capture where the intent says, returns the result. */
    static Intent capture(AlbumInside activity, int which, String action) throws Exception {
        activity.fab.performClick();
        // The second list offers 0 for a photo and 1 for a video.
        choose(1); // Camera
        choose(which);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, intent.getAction());
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI must come from the app's own provider, and the capture path must lie in
        // the external cache.
        assertEquals("com.dalsafen.photovault.provider", output.getAuthority());
        assertTrue(activity.capturePath.startsWith(app().getExternalCacheDir().getPath()));
        // Writes the image through the content resolver, in place of the camera app.
        try (OutputStream out = app().getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return intent;
    }

    @Test
    public void addFromCameraSavesThePhotoAndTheVideoIntoTheAlbum() throws Exception {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        AlbumInside activity = openAlbum("My Album");

        Intent photo = capture(activity, 0, MediaStore.ACTION_IMAGE_CAPTURE);
        String cached = activity.capturePath;
        shadowOf(activity).receiveResult(photo, Activity.RESULT_OK, null);
        // The capture is saved in the album folder under the cached file's name, and the cached
        // file is removed.
        File saved = new File(app().getFilesDir(), "My Album/" + new File(cached).getName());
        assertTrue(saved.exists() && !new File(cached).exists());
        assertEquals(1, activity.grid_img.getAdapter().getCount());
        // One photo gives the singular "Photo (1) ", with the comma hidden because no video is
        // present.
        assertEquals("Photo (1) ", activity.txt_photo_count.getText().toString());
        assertEquals(View.GONE, activity.commaa.getVisibility());
        assertEquals(View.GONE, activity.no_img_rel.getVisibility());
        shadowOf(activity).receiveResult(capture(activity, 0, MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
        assertEquals("Photos (2) ", activity.txt_photo_count.getText().toString());

        Intent video = capture(activity, 1, MediaStore.ACTION_VIDEO_CAPTURE);
        shadowOf(activity).receiveResult(video, Activity.RESULT_OK, null);
        // The video's result is checked with waitFor, while the photo results were asserted at
        // once.
        waitFor(() -> " Video (1)".equals(activity.txt_video_count.getText().toString()));
        assertEquals(3, activity.grid_img.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.commaa.getVisibility());
        assertEquals(3, count("My Album"));
        DBAdapter db = new DBAdapter(app()).open();
        // After two more captures, the first saved photo is still album 1's active image.
        assertEquals(saved.getPath(), db.getActiveImagePath(1));
        db.closeDatabase();

        Intent cancelled = capture(activity, 0, MediaStore.ACTION_IMAGE_CAPTURE);
        // A cancelled capture shows the capture toast and leaves the grid unchanged.
        shadowOf(activity).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
        assertEquals(app().getString(R.string.capture), ShadowToast.getTextOfLatestToast());
        assertEquals(3, activity.grid_img.getAdapter().getCount());
    }

    @Test
    public void aCameraResultReachesTheAlbumRecreatedWhileTheCameraWasInFront() throws Exception {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ActivityController<AlbumInside> album = Robolectric.buildActivity(AlbumInside.class,
                new Intent("com.example.vaultdev.photovault.Seventh").putExtra("current_albumname", "My Album")).setup();
        waitFor(() -> album.get().no_img_rel.getVisibility() == View.VISIBLE);

        Intent photo = capture(album.get(), 0, MediaStore.ACTION_IMAGE_CAPTURE);
        // The activity is recreated between capture and result, so the capture path must survive
        // recreation for the file to be saved.
        album.recreate();
        waitFor(() -> album.get().no_img_rel.getVisibility() == View.VISIBLE);
        shadowOf(album.get()).receiveResult(photo, Activity.RESULT_OK, null);
        assertEquals("Photo (1) ", album.get().txt_photo_count.getText().toString());

        Intent video = capture(album.get(), 1, MediaStore.ACTION_VIDEO_CAPTURE);
        // Here the result is delivered right after recreation, without first waiting for the grid
        // to load.
        album.recreate();
        shadowOf(album.get()).receiveResult(video, Activity.RESULT_OK, null);
        waitFor(() -> " Video (1)".equals(album.get().txt_video_count.getText().toString()));
        assertEquals(2, count("My Album"));
    }

    @Test
    public void aPermissionDeniedForGoodIsNotAskedForAgainAndAgain() throws Exception {
        AlbumInside activity = openAlbum("My Album");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The screen's own request is denied: every permission is revoked, and every result is
        // PERMISSION_DENIED.
        shadowOf(app()).denyPermissions(request.requestedPermissions);
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertEquals("Please allow permission", ShadowToast.getTextOfLatestToast());
        // The last request is the very same object, so no new request was made after the refusal.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }
}
