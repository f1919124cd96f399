/*
 * Drives the album edit screen end to end. Each test seeds albums and files through ViewerTest's
 * helpers, opens the album and its edit item, then selects grid items and runs delete, move,
 * export, import or capture, checking the grid, the files on disk and the database. Background
 * work is awaited by polling with waitFor, or by plain sleeping in whileTheTaskRuns. The album
 * picker and the camera are played by the test: it builds the started screen or writes the output
 * file itself, then hands the result back with receiveResult.
 */
package com.dalsafen.photovault;

import static com.dalsafen.photovault.ViewerTest.album;
import static com.dalsafen.photovault.ViewerTest.choose;
import static com.dalsafen.photovault.ViewerTest.click;
import static com.dalsafen.photovault.ViewerTest.controller;
import static com.dalsafen.photovault.ViewerTest.icon;
import static com.dalsafen.photovault.ViewerTest.rows;
import static com.dalsafen.photovault.ViewerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsafen.photovault.database.DBAdapter;
import com.dalsafen.photovault.gallery.MediaObject;
import com.dalsafen.photovault.gallery.MediaType;
import com.dalsafen.photovault.ui.AlbumInside;
import com.dalsafen.photovault.ui.AlbumListActivity;
import com.dalsafen.photovault.ui.ImageEditActivity;
import com.dalsafen.photovault.ui.TabsFragment;
import com.dalsafen.photovault.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Edit mode, opened from an album's menu. */
public class EditModeTest extends AppTest {

    @Before
    public void resetStatics() {
        ViewerTest.reset();
    }

    /** Opens the album and its menu's edit item, which finishes the album for the edit screen. */
    static ImageEditActivity editMode(String album, int count) throws InterruptedException {
        // openAlbum is given the item count the album must show. next then builds the edit screen
        // from the intent that AlbumInside started, so the edit screen exists only after the menu
        // click.
        AlbumInside inside = ViewerTest.openAlbum(album, count);
        shadowOf(inside).clickMenuItem(R.id.edit);
        assertTrue(inside.isFinishing());
        return next(inside);
    }

    static void tapItem(ImageEditActivity edit, int position) {
        // Clicks the thumbnail inside the grid child, not the child itself. getChildAt indexes
        // only the children the grid has laid out, so position must be one that is on screen.
        click(edit.gridview_edit.getChildAt(position).findViewById(R.id.imgThumbnail));
    }

    static int count(String album) {
        // Reads the count stored on the album row, which the app keeps separately from the image
        // rows that rows counts. Each call opens and closes its own adapter.
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        int count = db.getAlbumCountByName(album);
        db.closeDatabase();
        return count;
    }

    @Test
    public void selectAllAndDeleteTheSelectedAfterConfirming() throws Exception {
        List<File> files = album("Trip", "a.jpg", "b.mp4", "c.jpg");
        ImageEditActivity edit = editMode("Trip", 3);
        assertEquals("Trip", edit.toolbar.getTitle());
        // Each grid cell is 110 dp high: at a density of 2.0 that is Math.round(220.0) = 220 px.
        assertEquals(Math.round(110 * edit.getResources().getDisplayMetrics().density),
                edit.gridview_edit.getChildAt(0).getHeight());

        // With nothing selected, delete and move only show a toast and start nothing.
        click(edit.delete_lauout);
        assertEquals("Please select some Files", ShadowToast.getTextOfLatestToast());
        click(edit.move_layout);
        assertEquals(edit.getString(R.string.file_sel), ShadowToast.getTextOfLatestToast());

        // Select all toggles. The first click selects all three items and turns the label to
        // "Select None" and the delete icon to active; the second click clears the selection and
        // the icon.
        click(edit.selectall_layout);
        assertEquals("Select None", edit.btn_slct_all.getText().toString());
        assertEquals(3, edit.editAdapter.selectedCount);
        assertEquals(R.mipmap.delete_active, icon(edit.img_delete));
        click(edit.selectall_layout);
        assertEquals(0, edit.editAdapter.selectedCount);
        assertEquals(R.mipmap.delete, icon(edit.img_delete));

        // Items 0 and 2 are selected, which leaves b.mp4. After confirming, only b.mp4's file and
        // one row remain, and the selection count is back to 0.
        tapItem(edit, 0);
        tapItem(edit, 2);
        assertEquals(2, edit.editAdapter.selectedCount);
        click(edit.delete_lauout);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Waits on both the list size and the dialog closing, because the delete finishes after
        // performClick returns.
        waitFor(() -> edit.mediaObjects.size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(files.get(0).exists() || files.get(2).exists());
        assertTrue(files.get(1).exists());
        assertEquals(1, rows("Trip"));
        assertEquals(0, edit.editAdapter.selectedCount);

        // With items left, back returns to AlbumInside and carries the album name in
        // current_albumname. Once the album is empty, back goes to TabsFragment instead, and the
        // stored count is 0.
        edit.onBackPressed();
        Intent back = shadowOf(edit).getNextStartedActivity();
        assertEquals(AlbumInside.class.getName(), back.getComponent().getClassName());
        assertEquals("Trip", back.getStringExtra("current_albumname"));

        tapItem(edit, 0);
        click(edit.delete_lauout);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> edit.mediaObjects.isEmpty() && edit.rel_empty.getVisibility() == View.VISIBLE);
        edit.onBackPressed();
        assertEquals(TabsFragment.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, count("Trip"));
    }

    /** Lets the task's background work finish without running the UI thread's queue. */
    static void whileTheTaskRuns(File lastFile) throws InterruptedException {
        // Polls every 20 ms, at most 250 times (5 s), until the last selected file is gone, then
        // waits 300 ms more. It only sleeps, so anything the task posts to the UI thread stays
        // queued.
        for (int i = 0; i < 250 && lastFile.exists(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
    }

    /** Meanwhile the grid knows of every change of the list it reads (only the UI thread changes it). */
    static void gridInStep(ImageEditActivity edit) {
        // The adapter's count and the grid's count must match while the UI queue is still unrun,
        // so the list the adapter reads must not change off the UI thread.
        assertEquals(edit.editAdapter.getCount(), edit.gridview_edit.getCount());
    }

    @Test
    public void deleteAndMoveKeepTheGridInStepAndTheAlbumACover() throws Exception {
        List<File> files = album("Trip", "a.jpg", "b.jpg", "c.jpg", "d.jpg");
        album("Beach", "z.jpg");
        ImageEditActivity edit = editMode("Trip", 4);

        tapItem(edit, 0); // the album's cover
        tapItem(edit, 2);
        click(edit.delete_lauout);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        whileTheTaskRuns(files.get(2));
        gridInStep(edit);
        // Once the cover a.jpg and c.jpg are deleted, the album's active path must move to b.jpg,
        // the first file left, so the album keeps a cover.
        waitFor(() -> edit.mediaObjects.size() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, edit.gridview_edit.getCount());
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        assertEquals(files.get(1).getPath(), db.getActiveImagePath(db.getAlbumIdByName("Trip")));
        db.closeDatabase();

        click(edit.selectall_layout);
        click(edit.move_layout);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The list screen gets a copy of the picking intent. Its result is passed back to the edit
        // screen by hand, with position 0 taken as Beach: Beach ends with 3 rows, z.jpg plus the
        // two files moved.
        AlbumListActivity albums = ViewerTest.<AlbumListActivity>controller(new Intent(pick)).get();
        albums.list_album_show.performItemClick(null, 0, 0);
        shadowOf(edit).receiveResult(pick, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());
        whileTheTaskRuns(files.get(3));
        gridInStep(edit);
        waitFor(() -> edit.mediaObjects.isEmpty() && edit.rel_empty.getVisibility() == View.VISIBLE);
        assertEquals(0, edit.gridview_edit.getCount());
        assertEquals(3, rows("Beach"));
    }

    @Test
    public void moveTheSelectedToAnotherAlbum() throws Exception {
        List<File> files = album("Trip", "a.jpg", "b.jpg");
        album("Beach", "z.jpg");
        ImageEditActivity edit = editMode("Trip", 2);

        click(edit.selectall_layout);
        click(edit.move_layout);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        AlbumListActivity albums = ViewerTest.<AlbumListActivity>controller(new Intent(pick)).get();
        // Picking position 2 only shows the another_album toast and keeps the list open. Position
        // 0 finishes the list with the result that receiveResult then delivers.
        albums.list_album_show.performItemClick(null, 2, 2);
        assertEquals(albums.getString(R.string.another_album), ShadowToast.getTextOfLatestToast());
        albums.list_album_show.performItemClick(null, 0, 0);
        assertTrue(albums.isFinishing());
        shadowOf(edit).receiveResult(pick, shadowOf(albums).getResultCode(), shadowOf(albums).getResultIntent());

        waitFor(() -> edit.mediaObjects.isEmpty() && edit.rel_empty.getVisibility() == View.VISIBLE);
        // The moved files must now be under filesDir/Beach and gone from Trip. Beach has 3 rows
        // and a stored count of 3: z.jpg plus a.jpg and b.jpg.
        File beach = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Beach");
        assertTrue(new File(beach, "a.jpg").exists() && new File(beach, "b.jpg").exists());
        assertFalse(files.get(0).exists() || files.get(1).exists());
        assertEquals(0, rows("Trip"));
        assertEquals(3, rows("Beach"));
        assertEquals(3, count("Beach"));
    }

    @Test
    public void exportImportAndCapture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        album("Trip", "a.jpg", "b.jpg");
        ImageEditActivity edit = editMode("Trip", 2);

        // Export first asks for a selection. With item 1 (b.jpg) selected, option 0 of the chooser
        // copies it into Camera under the public DCIM folder.
        click(edit.import_layout);
        assertEquals(edit.getString(R.string.file_sel), ShadowToast.getTextOfLatestToast());
        tapItem(edit, 1);
        click(edit.import_layout);
        choose(0);
        waitFor(() -> new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/b.jpg").exists());

        // Add asks for storage first and waits for the answer; a grant shows the options.
        click(edit.floating_but);
        // The screen stays open while permission is asked. The permissions and the camera feature
        // are granted before the answer is delivered by hand with the last requested code.
        assertFalse(edit.isFinishing());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowActivity.PermissionsRequest asked = shadowOf(edit).getLastRequestedPermission();
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // Import: the gallery (action Fifth) hands back the items it saved into this album.
        choose(0);
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("com.dalsafen.photovault.gallery.GalleryListing",
                app.getPackageManager().resolveActivity(gallery, 0).activityInfo.name);
        // The gallery's reply is the list saved with FileUtil.writeImageList plus backresult set
        // to true. The edit screen appends the one item, giving 3, and shows it unselected
        // although it was saved as selected.
        MediaObject imported = new MediaObject();
        imported.setType(MediaType.PHOTO);
        imported.setSelected(true);
        imported.setPath(new File(app.getFilesDir(), "Trip/g.jpg").getPath());
        FileUtil.writeImageList(app, new ArrayList<>(List.of(imported)));
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("backresult", true));
        assertEquals(3, edit.mediaObjects.size());
        assertFalse(edit.mediaObjects.get(2).isSelected());

        // Capture: the camera writes to the file the app hands it, a cancel keeps nothing.
        for (String type : new String[]{"Image", "Video"}) {
            // Option 1 opens capture, then 0 picks image and 1 picks video. The test writes bytes
            // to the EXTRA_OUTPUT uri, as the camera would, and returns RESULT_OK with no data.
            click(edit.floating_but);
            choose(1);
            choose(type.equals("Image") ? 0 : 1);
            Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
            assertEquals(type.equals("Image") ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
            try (OutputStream out = app.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                out.write(type.getBytes());
            }
            shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        }
        // The two captures take the list from 3 items to 5, the last one a video under
        // filesDir/Trip. rows gives 4: the two seeded files and the two captures, since the test
        // added no row for the imported g.jpg.
        assertEquals(5, edit.mediaObjects.size());
        assertEquals(MediaType.VIDEO, edit.mediaObjects.get(4).getType());
        assertTrue(edit.mediaObjects.get(4).getPath().startsWith(new File(app.getFilesDir(), "Trip").getPath()));
        assertEquals(4, rows("Trip"));

        click(edit.floating_but);
        choose(1);
        choose(0);
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        // A cancelled capture only shows the capture toast and adds no item.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals(edit.getString(R.string.capture), ShadowToast.getTextOfLatestToast());
        assertEquals(5, edit.mediaObjects.size());
    }

    @Test
    public void aCameraResultReachesEditModeRecreatedWhileTheCameraWasInFront() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        album("Trip", "a.jpg");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        AlbumInside inside = ViewerTest.openAlbum("Trip", 1);
        shadowOf(inside).clickMenuItem(R.id.edit);
        // A controller is kept, instead of next, so that the edit screen can be recreated later.
        ActivityController<ImageEditActivity> edit = controller(shadowOf(inside).getNextStartedActivity());

        click(edit.get().floating_but);
        choose(1);
        choose(0); // Image
        Intent camera = shadowOf(edit.get()).getNextStartedActivityForResult().intent;
        try (OutputStream out = app.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write("Image".getBytes());
        }
        // The activity is destroyed and rebuilt while the camera holds the output uri. The result
        // then reaches the new instance, which must still add the photo: 1 seeded item plus the
        // capture gives 2 items and 2 rows.
        edit.recreate();
        shadowOf(edit.get()).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(2, edit.get().mediaObjects.size());
        assertEquals(2, rows("Trip"));
    }
}
