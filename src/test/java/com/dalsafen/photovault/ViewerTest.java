/*
 * Robolectric tests of the full-screen viewer reached by tapping an item in an album's grid. The
 * album helper writes an album's files and database rows. openAlbum and waitFor open the grid and
 * wait for its items to load, and tap then hands back the viewer's controller. Tests press toolbar
 * buttons with click, answer the list dialog with choose, and check the pager position, icons,
 * started intents, files, database rows and toasts. Two content providers stand in for the
 * external storage documents tree and for MediaStore; both answer queries with empty cursors.
 * Statics in AlbumInside and ImageOpenActivity are reset before each test so that no list or flag
 * carries over.
 */
package com.dalsafen.photovault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;


import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsafen.photovault.database.DBAdapter;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.ui.AlbumInside;
import com.dalsafen.photovault.ui.ImageOpenActivity;
import com.dalsafen.photovault.util.DirectoryChooserActivity;
import com.dalsafen.photovault.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;

/** The full-screen viewer, opened by a tap in an album's grid. */
public class ViewerTest extends AppTest {

    /**
     * Runs before every test, so each test starts from the statics cleared here rather than from
     * whatever the previous test left.
     */
    @Before
    public void resetStatics() {
        reset();
    }

    /** Statics these jobs touch. */
    static void reset() {
        // The viewer changes this static list too (the delete test reads it after a delete), so a
        // leftover list would mix in items from an earlier test.
        AlbumInside.mediaList = null;
        ImageOpenActivity.videoPlayerOpened = false;
    }

    /** An album as the app keeps it: its row, its files under files/<album>/ and a row per file. */
    static List<File> album(String name, String... fileNames) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        DBAdapter db = new DBAdapter(app).open();
        // "My Album" gets no inserted row; getAlbumIdByName looks it up as it already stands. Any
        // other name is inserted first so that the lookup finds it.
        if (!name.equals("My Album")) {
            db.insertAlbum(name, "", 0, 1, 0, 0);
        }
        int albumId = db.getAlbumIdByName(name);
        // Files live under the app's files directory in a folder named after the album, e.g.
        // files/Trip/a.jpg.
        File dir = new File(app.getFilesDir(), name);
        dir.mkdirs();
        List<File> files = new ArrayList<>();
        for (String fileName : fileNames) {
            File file = new File(dir, fileName);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file holds the bytes of its own name, so a copy can be checked by reading
                // it: a shared b.jpg reads back "b.jpg".
                out.write(fileName.getBytes());
            }
            // Only the .mp4 extension makes a VIDEO row: "c.mp4" gives VIDEO, while "a.jpg" and
            // every other name give PHOTO.
            String type = fileName.endsWith(".mp4") ? "VIDEO" : "PHOTO";
            // The last argument is 1 for the first file, while files is still empty, and 0 for
            // each file after it.
            db.insertImage(albumId, fileName, file.getPath(), file.length(), type, 1, file.getPath(), files.isEmpty() ? 1 : 0);
            files.add(file);
        }
        // The count is written once, after all the rows, as the number of names given; an album
        // made with no names gets 0.
        db.updateAlbumCount(files.size(), name);
        db.closeDatabase();
        return files;
    }

    /**
     * Polls up to 250 times at 20 ms intervals (about 5 s), idling the main looper after each
     * sleep so results posted from background work reach the screen. If done already holds, it
     * returns without sleeping; otherwise it fails with "timed out".
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Opens the album's grid as the albums list does (action Seventh) and waits for its items. */
    static AlbumInside openAlbum(String name, int count) throws InterruptedException {
        // open is inherited from AppTest; the intent carries the Seventh action and the album name
        // extra that the grid reads.
        AlbumInside album = open(new Intent("com.example.vaultdev.photovault.Seventh").putExtra("current_albumname", name));
        // The grid fills its list and adapter after it starts, so a tap before this wait could hit
        // an empty grid.
        waitFor(() -> AlbumInside.mediaList.size() == count && album.adapter != null);
        return album;
    }

    /** Builds the screen an intent resolves to, keeping its controller (for leaving and returning). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> controller(Intent intent) throws ClassNotFoundException {
        // The class comes from resolving the intent through the package manager, so the manifest's
        // intent filters decide which screen is built. setup then runs it through create, start
        // and resume.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup();
    }

    /** Taps the grid's item at position and opens the viewer the tap starts. */
    static ActivityController<ImageOpenActivity> tap(AlbumInside album, int position) throws ClassNotFoundException {
        // The click passes no view and uses position as both the position and the id. Clearing the
        // started activities afterwards means a second tap on the same grid reads its own intent.
        album.grid_img.performItemClick(null, position, position);
        Intent intent = shadowOf(album).getNextStartedActivity();
        shadowOf(album).clearNextStartedActivities();
        return controller(intent);
    }

    static void click(View view) {
        view.performClick();
        // Idling after the click lets work the click posted to the main thread finish before the
        // test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int icon(ImageView view) {
        // Gives the resource id the drawable was made from, so tests can compare it with R.mipmap
        // ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The play icon of a built page: a video's is tagged with its position, a photo's is not. */
    static ImageView playIcon(ImageOpenActivity viewer, Integer tag) {
        // Searches only pages the pager has built. A null tag matches a photo page's untagged
        // icon, while 1 matches the video at position 1. Returns null when no built page matches.
        ViewGroup pager = viewer.viewpager_img;
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView icon = pager.getChildAt(i).findViewById(R.id.video_play_icon);
            if (Objects.equals(tag, icon.getTag())) {
                return icon;
            }
        }
        return null;
    }

    static MaterialDialog choose(int which) {
        // Selects an index in the latest dialog and presses its positive button. In these tests 0
        // shares, 1 exports to a folder and 2 copies to the camera folder.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.setSelectedIndex(which);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void previousAndNextMoveThePagerAndStopAtTheEnds() throws Exception {
        album("Trip", "a.jpg", "b.jpg", "c.mp4");
        ImageOpenActivity viewer = tap(openAlbum("Trip", 3), 1).get();
        // Tapping position 1 opens the viewer on page 1, with the album name as the toolbar title.
        assertEquals(1, viewer.viewpager_img.getCurrentItem());
        assertEquals("Trip", viewer.toolbar.getTitle());

        // From page 1 of three, next reaches page 2 with the active icon. Pressing next again at
        // the end keeps page 2, switches to the plain icon and disables the button.
        click(viewer.next_layout);
        assertEquals(2, viewer.viewpager_img.getCurrentItem());
        assertEquals(R.mipmap.next_active, icon(viewer.next_img));
        click(viewer.next_layout);
        assertEquals(2, viewer.viewpager_img.getCurrentItem());
        assertEquals(R.mipmap.next, icon(viewer.next_img));
        assertFalse(viewer.next_img.isEnabled());

        // Two presses of previous go from 2 to 0, and next shows its plain icon once the pager has
        // left the end.
        click(viewer.previous_layout);
        click(viewer.previous_layout);
        assertEquals(0, viewer.viewpager_img.getCurrentItem());
        assertEquals(R.mipmap.previous_active, icon(viewer.previous_img));
        assertEquals(R.mipmap.next, icon(viewer.next_img));
        // Pressing previous at page 0 stays there, like next at the end.
        click(viewer.previous_layout);
        assertEquals(0, viewer.viewpager_img.getCurrentItem());
        assertEquals(R.mipmap.previous, icon(viewer.previous_img));
        assertFalse(viewer.previous_img.isEnabled());
    }

    @Test
    public void aVideoPlaysInThePlayerAndComingBackAsksNoPin() throws Exception {
        List<File> files = album("Trip", "a.jpg", "b.mp4");
        ActivityController<ImageOpenActivity> controller = tap(openAlbum("Trip", 2), 1);
        ImageOpenActivity viewer = controller.get();
        // Page 0 is a photo, so its play icon is hidden.
        assertEquals(View.GONE, playIcon(viewer, null).getVisibility());

        // The video's play icon starts the player with the file's path in the "video_url" extra.
        click(playIcon(viewer, 1));
        Intent player = shadowOf(viewer).getNextStartedActivity();
        assertEquals("com.appunite.appunitevideoplayer.PlayerActivity", player.getComponent().getClassName());
        assertEquals(files.get(1).getPath(), player.getStringExtra("video_url"));

        // Leaving while the player has just started does not mark the app as gone to the
        // background, and coming back starts no screen.
        controller.userLeaving().pause().windowFocusChanged(false).stop();
        assertFalse(PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isAppWentToBg));
        controller.restart().start().resume();
        assertNull(shadowOf(viewer).getNextStartedActivity());

        // Leaving by Home (no player) still locks.
        controller.userLeaving().pause().windowFocusChanged(false).stop();
        assertTrue(PhotoVaultPref.getInstance().isSet(PhotoVaultPref.isAppWentToBg));
        // After a Home leave, restart starts the PIN screen.
        controller.restart();
        assertEquals("com.dalsafen.photovault.util.CustomPinActivity",
                shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareAndExportCopyTheShownFile() throws Exception {
        List<File> files = album("Trip", "a.jpg", "b.jpg");
        ImageOpenActivity viewer = tap(openAlbum("Trip", 2), 1).get();
        Context app = RuntimeEnvironment.getApplication();

        // The move button opens the choice dialog and shows its active icon.
        click(viewer.moveto_layout);
        assertEquals(R.mipmap.select_active, icon(viewer.move_img));
        choose(0);
        // The chooser is started asynchronously, so the test waits for it. Its inner intent
        // carries the shown page's file (b.jpg) as a content uri under the app's own provider
        // authority.
        waitFor(() -> shadowOf(viewer).peekNextStartedActivityForResult() != null);
        Intent chooser = shadowOf(viewer).getNextStartedActivityForResult().intent;
        Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dalsafen.photovault.provider", shared.getAuthority());
        assertEquals("b.jpg", new String(app.getContentResolver().openInputStream(shared).readAllBytes()));

        // Export to a folder: the storage permission is asked first, then the folder chooser.
        click(viewer.moveto_layout);
        choose(1);
        // 1400 is the request code of the permission request. Answering it with result 0 (granted)
        // moves on to the folder picker.
        assertEquals(1400, shadowOf(viewer).getNextStartedActivityForResult().requestCode);
        viewer.onRequestPermissionsResult(1400, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        Intent pick = shadowOf(viewer).getNextStartedActivityForResult().intent;
        // A cancelled pick gives only the "Nothing selected" toast, with no export.
        shadowOf(viewer).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("Nothing selected", ShadowToast.getTextOfLatestToast());
        // The chooser screen is built from the same pick intent. The folder it makes and chooses
        // is returned to the viewer, which writes the file at Exports/b.jpg.
        DirectoryChooserActivity folders = Robolectric.buildActivity(DirectoryChooserActivity.class, pick).setup().get();
        folders.createFolder("Exports");
        folders.chooseCurrentDirectory();
        shadowOf(viewer).receiveResult(pick, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
        File exported = new File(Environment.getExternalStorageDirectory(), "Exports/b.jpg");
        waitFor(exported::exists);

        click(viewer.moveto_layout);
        // Choice 2 puts a copy in DCIM/Camera, and the original stays in the album.
        choose(2);
        waitFor(() -> new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/b.jpg").exists());
        assertTrue(files.get(1).exists());
    }

    /** The external storage's documents: an empty tree that records the documents created in it. */
    public static class TreeHost extends ContentProvider {
        /**
         * Holds one id per creation: the parent's document id, "/" and the display name, e.g.
         * primary:DCIM/a.jpg.
         */
        final List<String> created = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // An empty cursor means the tree never holds a document, so every lookup sees nothing
            // there.
            return new MatrixCursor(columns);
        }
        /**
         * Treats every call as a document creation under the parent uri in "uri", and answers with
         * the new document's uri.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Uri parent = extras.getParcelable("uri");
            String id = DocumentsContract.getDocumentId(parent) + "/" + extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
            created.add(id);
            Bundle result = new Bundle();
            result.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(parent, id));
            return result;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** A copy that cannot write directly goes through the granted folder tree (request code 2). */
    @Test
    public void aGrantedFolderTreeResolvesOnlyTheFilesInsideIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String authority = "com.android.externalstorage.documents";
        TreeHost tree = Robolectric.setupContentProvider(TreeHost.class, authority);
        File storage = Environment.getExternalStorageDirectory().getCanonicalFile();
        // A primary volume mounted at the external storage directory lets "primary:" document ids
        // map onto that path.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                storage, "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        // Request code 2 with RESULT_OK records the primary:DCIM tree as granted.
        FileUtil.handleTreeUriResult(2, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri(authority, "primary:DCIM")), app);

        // A file directly in DCIM and one in its subfolder both map to ids that join the tree's id
        // with their relative path.
        assertEquals("primary:DCIM/a.jpg", DocumentsContract.getDocumentId(
                FileUtil.getDocumentFile(new File(storage, "DCIM/a.jpg"), false, true, app).getUri()));
        assertEquals("primary:DCIM/Camera/b.jpg", DocumentsContract.getDocumentId(
                FileUtil.getDocumentFile(new File(storage, "DCIM/Camera/b.jpg"), false, true, app).getUri()));
        // The creations made by the lookups above are cleared, so the last assertion covers only
        // the lookups that must fail.
        tree.created.clear();
        // A sibling folder whose name starts with the tree's folder name is not inside it
        assertNull(FileUtil.getDocumentFile(new File(storage, "DCIM2/c.jpg"), false, true, app));
        // A tree granted on a card that is not mounted now: its folder is unknown, so nothing is in it
        FileUtil.handleTreeUriResult(2, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri(authority, "ABCD-1234:Photos")), app);
        // After the second grant, the earlier DCIM file no longer resolves, so only the latest
        // granted tree is consulted.
        assertNull(FileUtil.getDocumentFile(new File(storage, "DCIM/a.jpg"), false, true, app));
        assertEquals(new ArrayList<String>(), tree.created);
    }

    /** The host's MediaStore: no media yet, and a delete request answered with a pending intent. */
    public static class MediaStoreHost extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            return new MatrixCursor(columns);
        }
        /**
         * Each insert answers with the given uri plus "/1".
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            // Each call answers with a pending intent under EXTRA_RESULT. The viewer launches it
            // as an intent sender with request code 1111.
            result.putParcelable(MediaStore.EXTRA_RESULT, PendingIntent.getActivity(getContext(), 0,
                    new Intent(method), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    static int rows(String album) {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        // Counts the image rows in the named album's database rows.
        int count = db.getImagesInAlbum(db.getAlbumIdByName(album)).getCount();
        db.closeDatabase();
        return count;
    }

    @Test
    public void deleteAsksTheSystemAndOnYesRemovesTheItem() throws Exception {
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        List<File> files = album("Trip", "a.jpg", "b.jpg", "c.jpg");
        ImageOpenActivity viewer = tap(openAlbum("Trip", 3), 1).get();

        // Delete first puts a public copy at DCIM/Camera/Test, and only then asks the system. The
        // one second of idling runs the delayed step that sends request 1111.
        click(viewer.delete_lauout);
        assertEquals(R.mipmap.delete_active, icon(viewer.delete_img));
        waitFor(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/Test/b.jpg")::exists);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1111, shadowOf(viewer).getLastIntentSenderRequest().requestCode);

        // A cancelled answer keeps the file and all three pages.
        viewer.onActivityResult(1111, Activity.RESULT_CANCELED, null);
        assertTrue(files.get(1).exists());
        assertEquals(3, viewer.imageAdapter.getCount());

        // An OK answer deletes the file and drops its page. c.jpg shifts into position 1 of the
        // shared list, leaving two database rows and a success toast.
        viewer.onActivityResult(1111, Activity.RESULT_OK, null);
        assertFalse(files.get(1).exists());
        assertEquals(2, viewer.imageAdapter.getCount());
        assertEquals(files.get(2).getPath(), AlbumInside.mediaList.get(1).getPath());
        assertEquals(2, rows("Trip"));
        assertEquals("Delete Success!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeniedDeleteLeavesNoPublicCopyAndAnEmptiedViewerHasNothingToDelete() throws Exception {
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        List<File> files = album("Trip", "a.jpg");
        ImageOpenActivity viewer = tap(openAlbum("Trip", 1), 0).get();
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/Test/a.jpg");

        click(viewer.delete_lauout);
        waitFor(copy::exists);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        viewer.onActivityResult(1111, Activity.RESULT_CANCELED, null);
        // A cancelled delete removes the public copy again but keeps the album's file.
        assertFalse(copy.exists());
        assertTrue(files.get(0).exists());

        click(viewer.delete_lauout);
        waitFor(copy::exists);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once the only item is deleted the adapter is empty, and delete then shows the add_file
        // toast instead of asking the system.
        viewer.onActivityResult(1111, Activity.RESULT_OK, null);
        assertEquals(0, viewer.imageAdapter.getCount());
        click(viewer.delete_lauout);
        assertEquals(viewer.getString(R.string.add_file), ShadowToast.getTextOfLatestToast());
    }
}
