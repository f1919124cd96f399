/*
 * Shows the media of one album in a grid and adds new items to it from a gallery import or from
 * the camera. A loader started on create and on every resume delivers the album's items to
 * onLoadFinished, which fills the shared static mediaList in place, loads the cover image and
 * refreshes the photo and video counts. The add button leads through two dialogs and, where
 * needed, a permission request to either the import screen or a camera app. The camera writes to a
 * cache file held in capturePath. The result is copied into the app's files folder for the album,
 * recorded through DBAdapter and appended to the grid; videos are copied on a worker thread by
 * SaveCopyVideo.
 */
package com.dalsafen.photovault.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalsafen.photovault.R;
import com.dalsafen.photovault.adapters.GridImageAdapter;
import com.dalsafen.photovault.database.DBAdapter;
import com.dalsafen.photovault.gallery.MediaObject;
import com.dalsafen.photovault.gallery.MediaType;
import com.dalsafen.photovault.interfaces.OnMediaCopied;
import com.dalsafen.photovault.interfaces.Vis;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.services.ImageInsideLoader;
import com.dalsafen.photovault.util.AppController;
import com.dalsafen.photovault.util.Constants;
import com.dalsafen.photovault.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Implements the loader callbacks for the album's media, Vis to toggle the loading indicator,
 * OnMediaCopied, and BillingListener to receive onPurchaseUpdated.
 */
public class AlbumInside extends BaseActivity implements LoaderManager.LoaderCallbacks<ArrayList<MediaObject>>, Vis, OnMediaCopied, BaseActivity.BillingListener {

    @BindView(R.id.text_album_name)
    public TextView txt_alb_name;
    @BindView(R.id.photo_count)
    public LinearLayout lay_photo_count;

    @BindView(R.id.photocount)
    public TextView txt_photo_count;
    @BindView(R.id.videocount)
    public TextView txt_video_count;
    @BindView(R.id.comma)
    public TextView commaa;
    @BindView(R.id.img_cover)
    public ImageView imgCover;
    @BindView(R.id.gridview_inside_album)
    public GridView grid_img;
    @BindView(R.id.rel_noimage)
    public RelativeLayout no_img_rel;

    @BindView(R.id.fab)
    public FloatingActionButton fab;

    public GridImageAdapter adapter;

    /**
     * Opened and closed around each use in onLoadFinished, refreshCounts and saveMediaToDb,
     * including the saveMediaToDb call made from SaveCopyVideo's worker thread.
     */
    public DBAdapter dbAdapter = null;

    /**
     * Both counts are rebuilt from mediaList by refreshCounts and are not updated anywhere else.
     */
    public int photoCount = 0;
    public int videoCount = 0;

    /**
     * Key for the album's rows when reading the cover path and inserting new media.
     */
    public static int albumId;
    @BindView(R.id.txt_loader_inside)
    public ImageView img_loader_inside;
    @BindView(R.id.app_icon)
    public ImageView app_icon;
    @BindView(R.id.title)
    public TextView title;
    /**
     * The grid adapter is built over this same list object, so the list is changed in place with
     * clear, add and addAll and the adapter is then notified; onCreate replaces it with a new list
     * before the adapter exists.
     */
    public static ArrayList<MediaObject> mediaList;
    /**
     * Cleared in onCreate right after the first restartLoader call; onResume restarts the loader
     * only while it is false.
     */
    public boolean initialLoad = true;
    @BindView(R.id.toolbar_images)
    public Toolbar toolbar;
    /**
     * Set from the import result's "show_rate" extra and consumed once by onLoadFinished, which
     * resets it to false before showing the rate dialog.
     */
    public boolean showRate;
    /**
     * Request codes that onActivityResult uses to tell a gallery import from a video capture and a
     * photo capture.
     */
    private static final int RESULT_LOAD_IMG = 225;
    private static final int VIDEO_REQUEST_CODE = 101;
    private static final int CAM_REQUEST = 102;
    /**
     * Cache file the camera app writes to; set by launchCamera, kept across recreation through
     * onSaveInstanceState and read by handleCapturedFile and SaveCopyVideo.
     */
    public String capturePath;
    public String albumName;
    /**
     * Text of the item chosen in the capture dialog, "Image" or "Video"; launchCamera starts
     * nothing while it is null.
     */
    public String captureType = null;
    /**
     * Codes for the permission requests made before an import and before a capture, so
     * onRequestPermissionsResult can resume the matching action.
     */
    private static final int PERMISSIONS_REQUEST_OTHER = 1425;
    private static final int PERMISSIONS_REQUEST_CAM = 2451;


    /**
     * Code for the request made on every onCreate with the set from getRequiredPermissions.
     */
    private static final int PERMISSION_ALL = 203;
    /**
     * Storage and camera set used below API 33.
     */
    public static String[] PERMISSIONS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Set used from API 33, where reading shared storage is granted per media kind; CAMERA is last
     * in both sets.
     */
    public static String[] mediaPermissions = {
            android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_MEDIA_VIDEO,
            android.Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.CAMERA
    };

    /**
     * Example: on API 33 or later this returns mediaPermissions, whose first entry is
     * READ_MEDIA_IMAGES; earlier it returns PERMISSIONS, whose first entry is
     * WRITE_EXTERNAL_STORAGE, and only that first entry is checked for a rationale.
     */
    public static String[] getRequiredPermissions() {
        // Check the OS version and return the corresponding set of permissions
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? mediaPermissions : PERMISSIONS;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_album_inside_main;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }


    /**
     * Routes results by request code. With data, an import result runs Constants.onMediaImported,
     * may append a saved list and records show_rate, capture results are handled, and any other
     * code shows a cancel or failure toast. Without data, only the two capture codes are handled,
     * and an import result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reset on every result, the same flag launchCamera clears before handing off to the
        // camera app.
        PhotoVaultPref.getInstance().putBoolean(
                PhotoVaultPref.inSetting, false);

        FileUtil.logDebug("INSIDE", "ONACTIB+");
        // Camera apps given EXTRA_OUTPUT often return a null Intent, so capture results are
        // handled in both branches.
        if (data != null) {
            if (requestCode == RESULT_LOAD_IMG) {
                try {
                    Constants.onMediaImported(this);
                } catch (Exception e) {

                    e.printStackTrace();
                }
                try {
                    // This reads the extra of the intent that started this screen, not of the
                    // returned data.
                    if (getIntent().getBooleanExtra("backresult", false)) {
                        ArrayList<MediaObject> savedItems = (ArrayList<MediaObject>) FileUtil.readImageList(AlbumInside.this);
                        mediaList.addAll(savedItems);
                        adapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (Constants.DEBUG) {
                        Log.e(TAG, "onActivityResult Exception : " + e.getMessage());
                    }
                }
                // onResume runs after this result and restarts the loader, so onLoadFinished sees
                // the new value.
                showRate = data.getBooleanExtra("show_rate", false);
            } else if (requestCode == CAM_REQUEST) {
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(AlbumInside.this, R.string.capture, Toast.LENGTH_SHORT).show();

                } else if (resultCode == RESULT_OK) {
                    handleCapturedFile();
                }
            } else if (requestCode == VIDEO_REQUEST_CODE) {
                // Any result other than a cancel starts the background copy from capturePath into
                // the album.
                if (resultCode != RESULT_CANCELED) {
                    new SaveCopyVideo(AlbumInside.this, capturePath, this, albumName).execute();
                } else {
                    Toast.makeText(AlbumInside.this, R.string.capture, Toast.LENGTH_SHORT).show();

                }
            } else {
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(AlbumInside.this, R.string.cancel_video, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(AlbumInside.this, R.string.fail, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Camera apps given EXTRA_OUTPUT may return no Intent, so capture results are still
            // acted on here.
            if (requestCode == CAM_REQUEST) {
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(AlbumInside.this, R.string.capture, Toast.LENGTH_SHORT).show();

                } else if (resultCode == RESULT_OK) {
                    handleCapturedFile();
                }
            } else if (requestCode == VIDEO_REQUEST_CODE) {
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(AlbumInside.this, R.string.capture_video, Toast.LENGTH_SHORT).show();

                }
                if (resultCode == RESULT_OK) {

                    new SaveCopyVideo(AlbumInside.this, capturePath, this, albumName).execute();
                }
            }

        }

    }

    /**
     * Instead of finishing this screen, starts the activity bound to this action with NEW_TASK and
     * CLEAR_TASK, which clears the current task so the started screen becomes its root, without a
     * transition animation.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent();
            intent.setAction("com.example.vaultapp.photovault.Second");

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the toolbar is blanked before the album name is set as its title, and
     * albumName, mediaList and dbAdapter are all set before restartLoader, because onCreateLoader
     * and onLoadFinished read them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();

        // The flag is cleared before isLock is checked, so this create shows the lock screen once,
        // and later creates show it only if the flag is set again.
        if (PhotoVaultPref.getInstance().isSet(PhotoVaultPref
                .isAppWentToBg)) {
            PhotoVaultPref.getInstance().putBoolean(
                    PhotoVaultPref.isAppWentToBg, false);

            if (PhotoVaultPref.getInstance().isAllowed(PhotoVaultPref.isLock)) {
                Log.e("base_5", "base");
                showLockScreen();

            }
        }
        // Requested on every create whatever is already granted; the answer comes to
        // onRequestPermissionsResult under PERMISSION_ALL.
        ActivityCompat.requestPermissions(AlbumInside.this, getRequiredPermissions(), PERMISSION_ALL);
        PhotoVaultPref.getInstance().putBoolean(
                PhotoVaultPref.isOnTabFragment, true);

        // Also used as the loader's album, the folder name under the files directory and the key
        // for updateAlbumCount.
        albumName = getIntent().getStringExtra("current_albumname");
        toolbar.setTitle(albumName);
        // A camera result can reach a recreated screen, so the capture's path comes back with it.
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString("capture_path");
        }

        mediaList = new ArrayList<>();

        dbAdapter = new DBAdapter(AlbumInside.this);

        // restartLoader with id 0 replaces any earlier loader with that id, so the album is read
        // afresh.
        getSupportLoaderManager().restartLoader(0, null, this);
        initialLoad = false;

        // The clicked position indexes the album as last loaded, and the album name lets the
        // opened screen find the same media.
        grid_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    Intent intent_full = new Intent();
                    intent_full.putExtra("position_img", position);
                    intent_full.putExtra("album_nme", albumName);
                    intent_full.setAction("com.example.vaultapp.photovault.Eigth");
                    startActivity(intent_full);
                    FileUtil.logDebug("onclick", "onclick ");


                } catch (Exception e) {

                    e.printStackTrace();

                }

            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, so handleCapturedFile still finds the file if this
        // screen was recreated while the camera app ran.
        outState.putString("capture_path", capturePath);
    }

    /**
     * Static entry point that SaveCopyVideo calls from its worker thread; it forwards to the
     * instance copyFile.
     */
    public static void copyVideoFile(AlbumInside activity, File sourceFile, File destinationFile) throws IOException {
        activity.copyFile(sourceFile, destinationFile);
    }

    // A copy that wrote nothing throws, so the caller's failure path keeps the source.
    public final void copyFile(File sourceFile, File destinationFile) throws IOException {
        if (!FileUtil.copyFile(sourceFile, destinationFile, this)) {
            // The message holds only the destination path, so handleCapturedFile's ENOSPC and
            // ENOENT checks fall through to its general failure toast in this case.
            throw new IOException("Could not copy to " + destinationFile);
        }
    }


    /**
     * The title is blanked before the toolbar becomes the action bar; onCreate sets the album name
     * right after.
     */
    public void setupToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }

    public void refreshContent() {

    }

    /**
     * The id and args are ignored; the loader gets the album name and this activity, which
     * implements Vis.
     */
    @Override
    public Loader<ArrayList<MediaObject>> onCreateLoader(int id, Bundle args) {
        return new ImageInsideLoader(AlbumInside.this, albumName, this);
    }

    /**
     * Called on the UI thread with the album's items. The old list is cleared at once, so an empty
     * result also drops stale items. For a non-empty result, the cover path comes from the
     * database, falling back to the first item, and the first item's type chooses how Glide loads
     * it.
     */
    @Override
    public void onLoadFinished(Loader<ArrayList<MediaObject>> loader, ArrayList<MediaObject> data) {
        mediaList.clear();
        lay_photo_count.setVisibility(View.VISIBLE);
        commaa.setVisibility(View.VISIBLE);
        img_loader_inside.setVisibility(View.GONE);

        if (data.size() > 0) {
            no_img_rel.setVisibility(View.GONE);
            dbAdapter.open();
            String imgPath = dbAdapter.getActiveImagePath(albumId);
            // Example: when the album has no active image row, the first loaded item becomes the
            // cover.
            if (imgPath == null) {
                imgPath = data.get(0).getPath();
            }
            // The request is chosen by the first item's type even when the cover path came from
            // the database.
            MediaType type = data.get(0).getType();

            (type.equals(MediaType.PHOTO)
                    ? Glide.with(this).load("file://" + imgPath)
                            .thumbnail(0.5f)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .placeholder(R.drawable.default_img_small)
                            .error(R.drawable.default_img_small)
                    : Glide
                            .with(this)
                            .load(Uri.fromFile(new File(imgPath)))
                            .placeholder(R.drawable.default_img_small)
                            .error(R.drawable.default_img_small)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)).into(imgCover);
            // The database is needed only for the cover path, so it is closed before the list and
            // counts are updated; refreshCounts opens it again itself.
            dbAdapter.closeDatabase();
            // Filled in place because the adapter holds this very list.
            mediaList.clear();
            mediaList.addAll(data);
            FileUtil.logDebug("JDKDKDDK_data", String.valueOf(data.size()));
            // Runs after the list is filled, so the counts and the total stored for the album
            // match the loaded data.
            refreshCounts();

            // The adapter is created by the first non-empty load; later loads only notify it.
            if (adapter == null) {
                adapter = new GridImageAdapter(AlbumInside.this, R.layout.item_gallery_main, mediaList, albumName);
                grid_img.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            no_img_rel.setVisibility(View.VISIBLE);
            // hides the count row of the old list and stores the album's count of 0
            refreshCounts();
        }
        FileUtil.logDebug("to_show", String.valueOf(showRate));
        // showRate is reset before anything else, so a dialog already on screen still consumes the
        // request; the dialog is skipped for good once alreadyRated is set.
        if (showRate && !PhotoVaultPref.getInstance().isSet(PhotoVaultPref.alreadyRated)) {
            showRate = false;
            if (FileUtil.rateDialog != null && FileUtil.rateDialog.isShowing()) {
                return;
            }
            FileUtil.showRateDialog(AlbumInside.this);
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isDialogShowing, true);
        }
    }

    /**
     * Appends one item to the grid without reloading. When this is the first item, a new adapter
     * is created, because onLoadFinished never creates one when the album loads empty. The counts
     * and the empty message follow every added item.
     */
    public void addMediaItem(String newMediaPath, MediaType type) {
        MediaObject newMedia = new MediaObject();
        newMedia.setType(type);
        newMedia.setSelected(false);
        // The name is the full path here, while saveMediaToDb stores only the part after the last
        // slash.
        newMedia.setName(newMediaPath);
        newMedia.setPath(newMediaPath);
        mediaList.add(newMedia);
        refreshCounts();
        no_img_rel.setVisibility(View.GONE);
        if (mediaList.size() == 1) {
            FileUtil.logDebug("JDKDKDDK_data", "NO image");
            adapter = new GridImageAdapter(AlbumInside.this, R.layout.item_gallery_main, mediaList, albumName);
            grid_img.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onLoaderReset(Loader<ArrayList<MediaObject>> loader) {

    }

    /**
     * Registers this activity so that purchase updates reach onPurchaseUpdated.
     */
    @Override
    public void onAfterLayout() {
        this.setBillingListener(this);
    }

    /**
     * Bound by ButterKnife to the floating add button.
     */
    @OnClick(R.id.fab)
    public void fabOnClick() {
        showAddMediaDialog();
    }

    /**
     * Recounts photos and videos from mediaList and updates the labels, the comma and the count
     * row. Items of any other type count in neither. Example: one photo and three videos give
     * "Photo (1) " and " Videos (3)", a visible comma and a stored total of 4.
     */
    public void refreshCounts() {
        photoCount = 0;
        videoCount = 0;
        for (int i = 0; i < mediaList.size(); i++) {
            MediaObject media = mediaList.get(i);
            if (media.getType().equals(MediaType.PHOTO)) {
                photoCount++;
            } else if (media.getType().equals(MediaType.VIDEO)) {
                videoCount++;
            }

            // The labels are rewritten on each pass, so after the last item they show the final
            // counts; on an empty list the loop never runs and they keep their old text while the
            // row is hidden.
            txt_alb_name.setText(albumName);
            if (photoCount > 0) {
                if (photoCount == 1) {
                    txt_photo_count.setText("Photo (" + photoCount + ") ");
                } else {
                    txt_photo_count.setText("Photos (" + photoCount + ") ");
                }
            } else {
                txt_photo_count.setText("");
            }
            if (videoCount > 0) {
                if (videoCount == 1) {
                    txt_video_count.setText(" Video (" + videoCount + ")");
                } else {
                    txt_video_count.setText(" Videos (" + videoCount + ")");
                }

            } else {
                txt_video_count.setText("");
            }
        }
        // The comma separating the two labels is shown only when both have text.
        if (videoCount > 0 && photoCount > 0) {
            commaa.setVisibility(View.VISIBLE);
        } else {
            commaa.setVisibility(View.GONE);
        }

        int totalImages = photoCount + videoCount;
        if (totalImages > 0) {
            lay_photo_count.setVisibility(View.VISIBLE);
        } else {
            lay_photo_count.setVisibility(View.GONE);
        }
        // A failed update is only logged; the finally block closes the database even when open
        // itself threw.
        try {
            dbAdapter.open();
            boolean update = dbAdapter.updateAlbumCount(totalImages, albumName);
            FileUtil.logDebug("updatedd", String.valueOf(update));

        } catch (Exception e) {
            FileUtil.logDebug("Exception", e.getMessage());
        } finally {
            dbAdapter.closeDatabase();
        }
    }

    /**
     * Creates a time-named file path in the external cache and starts the matching camera intent
     * with it as EXTRA_OUTPUT. Example: a time of 1234 ms gives "<cache>/1234_photoVaultImage.jpg"
     * for an image.
     */
    public void launchCamera(final String baseFolder) {

        // Cleared first, so if no camera intent starts, no earlier capture path is left behind for
        // a later result.
        capturePath = null;
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, false);

        createHiddenFolder(baseFolder);

        Timestamp timestamp = new Timestamp(System.currentTimeMillis());

        // Nothing starts without a camera or before a capture type was chosen.
        if (hasCamera() && captureType != null) {

            if (captureType.equals("Video")) {
                try {
                    final long current = timestamp.getTime();
                    capturePath = getExternalCacheDir() + "/" + current + "_photoVaultVideo" + ".mp4";
                    FileUtil.logDebug("imagePath......", capturePath);

                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    File file = new File(capturePath);
                    Uri outputUri;
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
                        outputUri = FileProvider.getUriForFile(AlbumInside.this, "com.dalsafen.photovault.provider", file);
                    } else {
                        outputUri = Uri.fromFile(file);
                    }

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

                    // The result returns to onActivityResult under VIDEO_REQUEST_CODE and is
                    // copied by SaveCopyVideo.
                    startActivityForResult(intent, VIDEO_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (captureType.equals("Image")) {
                try {
                    File imageFile;
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                    final long current = timestamp.getTime();
                    capturePath = getExternalCacheDir() + "/" + current + "_photoVaultImage" + ".jpg";
                    imageFile = new File(capturePath);

                    Uri outputUri;
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
                        outputUri = FileProvider.getUriForFile(AlbumInside.this, "com.dalsafen.photovault.provider", imageFile);
                    } else {
                        outputUri = Uri.fromFile(imageFile);
                    }
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

                    // The result returns under CAM_REQUEST and is handled by handleCapturedFile.
                    startActivityForResult(intent, CAM_REQUEST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Single-choice dialog with the first item preselected; the chosen item's text becomes
     * captureType, so these strings must stay equal to those launchCamera compares.
     */
    public void showCaptureTypeDialog() {

        CharSequence items[] = new CharSequence[2];
        items[0] = "Image";
        items[1] = "Video";

        new MaterialDialog.Builder(AlbumInside.this)
                .title(R.string.text_dial)
                .items(items)
                .positiveText("Choose")
                .negativeText("Cancel")
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override

                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                        FileUtil.logDebug("which", String.valueOf(which));
                        dialog.dismiss();
                        // Stored before the permission check because a later launch from
                        // onRequestPermissionsResult reads it too.
                        captureType = text.toString();
                        boolean isAllowed = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            isAllowed = AppController.getInstance()
                                    .checkAndRequestPermissions(AlbumInside.this,
                                            PERMISSIONS_REQUEST_CAM, Manifest.permission.CAMERA,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);


                        } else {
                            isAllowed = true;
                        }
                        // When the check returns false, the camera opens only if a permission
                        // answer with PERMISSIONS_REQUEST_CAM reaches onRequestPermissionsResult.
                        if (isAllowed) {
                            dialog.dismiss();
                            launchCamera(albumName);
                        }

                        // Returning true keeps the radio selection.
                        return true;
                    }
                }).callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                        super.onNegative(dialog);
                    }

                }).show();


    }

    /**
     * Records one file for the album, with its size from File.length and its name after the last
     * slash. Example: "/files/Trip/1234_photoVaultImage.jpg" is stored with the name
     * "1234_photoVaultImage.jpg". The last argument is 1 only when the album has no active image
     * path yet, otherwise 0. Errors are only printed.
     */
    public void saveMediaToDb(String newMediaPath, MediaType type) {
        File file = new File(newMediaPath);
        long size = file.length();
        int endIndex = newMediaPath.length();
        int lastSlashIndex = newMediaPath.lastIndexOf("/");
        String media_name = newMediaPath.substring(lastSlashIndex + 1, endIndex);
        try {
            dbAdapter.open();
            String preExistingImageAbsolutePath = dbAdapter.getActiveImagePath(albumId);
            if (preExistingImageAbsolutePath != null) {
                dbAdapter.insertImage(albumId, media_name, newMediaPath, size, type.toString(), 1, newMediaPath, 0);
            } else {
                dbAdapter.insertImage(albumId, media_name, newMediaPath, size, type.toString(), 1, newMediaPath, 1);
            }

        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            dbAdapter.closeDatabase();
        }

    }

    /**
     * Item 0 opens the gallery import, after a storage permission check from API 23; item 1 opens
     * the capture type dialog.
     */
    public void showAddMediaDialog() {
        CharSequence items[] = new CharSequence[2];
        items[0] = "Gallery";
        items[1] = "Camera";


        new MaterialDialog.Builder(AlbumInside.this)

                .title("Choose Action")
                .items(items)
                .positiveText("Choose")
                .negativeText("Cancel")
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override

                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                        /* If you return false, the radio button won't be selected */

                        FileUtil.logDebug("which", String.valueOf(which));
                        // Any selection sets isLock to false in preferences, the same flag
                        // onCreate reads before showing the lock screen.
                        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isLock, false);
                        FileUtil.logDebug("package.........", String.valueOf(text));
                        dialog.dismiss();


                        if (which == 0) {
                            boolean isAllowed = false;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                isAllowed = AppController.getInstance()
                                        .checkAndRequestPermissions(AlbumInside.this,
                                                PERMISSIONS_REQUEST_OTHER, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            } else {
                                isAllowed = true;
                            }
                            if (isAllowed) {
                                openGalleryPicker(AlbumInside.this);
                            }

                        } else if (which == 1) {
                            showCaptureTypeDialog();
                        }

                        return true;
                    }
                }).callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }


                }).show();
    }

    /**
     * Static entry point that forwards to openGalleryImport.
     */
    public static void openGalleryPicker(AlbumInside activity) {
        activity.openGalleryImport();
    }

    /**
     * Prepares the album's hidden folder before the import screen starts; the result comes back
     * under RESULT_LOAD_IMG.
     */
    public final void openGalleryImport() {
        createHiddenFolder(albumName);
        Intent intent = new Intent();
        intent.putExtra("current_album_name", albumName);
        intent.setAction("com.example.vaultapp.photovault.Fifth");
        startActivityForResult(intent, RESULT_LOAD_IMG);
    }

    /**
     * Copies the photo from capturePath into the album folder under the same name. On failure it
     * shows a toast chosen by the exception message and keeps the cache file. On success it
     * deletes the cache file, records the copy and appends it to the grid, in that order.
     */
    public void handleCapturedFile() {
        File sourceFile = new File(capturePath);

        int endIndex = capturePath.length();
        int lastSlashIndex = capturePath.lastIndexOf("/");
        String media_name = capturePath.substring(lastSlashIndex + 1, endIndex);

        // Example: album "Trip" and capture "1234_photoVaultImage.jpg" give
        // files/Trip/1234_photoVaultImage.jpg.
        File destDir = new File(this.getFilesDir() + "/" + albumName + "/");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File destinationFile = new File(destDir, media_name);
        FileUtil.logDebug("makenew", destinationFile.getAbsolutePath());
        try {
            copyFile(sourceFile, destinationFile);
        } catch (Exception ioException) {
            FileUtil.logDebug("IOOOOOOO", ioException.getMessage());

            // ENOSPC and ENOENT are the system error names for a full disk and a missing file, as
            // they appear in I/O exception messages.
            if (ioException.getMessage().contains("ENOSPC")) {
                FileUtil.logDebug("ERROR", ioException.getMessage());
                Toast.makeText(AlbumInside.this, R.string.no_space, Toast.LENGTH_SHORT).show();
            } else if (ioException.getMessage().contains("ENOENT")) {
                FileUtil.logDebug("ERROR", ioException.getMessage());
                Toast.makeText(AlbumInside.this, R.string.capture, Toast.LENGTH_SHORT).show();
            } else {
                FileUtil.logDebug("ERROR", ioException.getMessage());
                Toast.makeText(AlbumInside.this, R.string.went_univer, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // The cache file is deleted only after the copy succeeded.
        sourceFile.delete();
        // Only photo captures reach this method; video captures go through SaveCopyVideo.
        MediaType type = MediaType.PHOTO;
        saveMediaToDb(destinationFile.getAbsolutePath(), type);
        addMediaItem(destinationFile.getAbsolutePath(), type);
    }

    /**
     * Posts to the UI thread, so callers on other threads can use it; the indicator stays hidden
     * once the list has items.
     */
    @Override
    public void setVisibility(final int visibility) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mediaList.size() > 0) {
                    img_loader_inside.setVisibility(View.GONE);
                } else {
                    img_loader_inside.setVisibility(visibility);
                }
            }
        });

    }

    /**
     * shouldShowBackButton always returns true here, so new_menu is always inflated.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (shouldShowBackButton()) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.new_menu, menu);
            return true;
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The edit item is handled only when the album has items. The list is written through FileUtil
     * before the edit screen starts, and this screen then finishes; an empty album gets a toast
     * instead.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.edit) {

            if (mediaList.size() != 0) {
                try {
                    FileUtil.writeImageList(AlbumInside.this, mediaList);
                    Intent intent_next = new Intent();
                    intent_next.putExtra("album_nme_edit", albumName);
                    intent_next.setAction("com.example.vaultapp.photovault.Ninth");
                    startActivity(intent_next);

                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;

            } else {
                Toast.makeText(AlbumInside.this, R.string.add_file, Toast.LENGTH_SHORT).show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The edit item is shown whether or not the album is empty; the empty case is handled on
        // selection.
        MenuItem editAlbum = menu.findItem(R.id.edit);
        editAlbum.setVisible(true);

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. If it is denied, a toast is shown and the same
        // permission set is requested again, unless the request was cancelled (no results) or the
        // first one was denied for good: the system would answer those at once, again and again.
        if (requestCode == PERMISSION_ALL) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Constants.DEBUG) {
                    Toast.makeText(AlbumInside.this, "Permission Granted!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(AlbumInside.this, "Please allow permission", Toast.LENGTH_SHORT).show();
                if (grantResults.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(AlbumInside.this, getRequiredPermissions()[0])) {
                    ActivityCompat.requestPermissions(AlbumInside.this, getRequiredPermissions(), PERMISSION_ALL);
                }
            }
        } else if (requestCode == PERMISSIONS_REQUEST_OTHER) {
            // The gallery import and the camera are opened here whatever the grant results are.
            openGalleryImport();
        } else if (requestCode == PERMISSIONS_REQUEST_CAM) {
            launchCamera(albumName);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The loader is restarted on each resume after onCreate, so items added on other screens are
     * picked up.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshContent();
        // The first load is started from onCreate
        if (!initialLoad) {
            getSupportLoaderManager().restartLoader(0, null, this);
        }
    }


    /**
     * Purchase changes lead to the same refreshContent call as a resume.
     */
    @Override
    public void onPurchaseUpdated() {
        refreshContent();
    }

    /**
     * Copies a captured video into the album folder off the UI thread, as an inner class that
     * calls the activity's copy, save and grid methods. onPreExecute shows a progress dialog that
     * can't be cancelled, copyInBackground copies and records the file, and onPostExecute updates
     * the grid. The copiedFile and sourceFile fields are set on the worker thread and read in
     * onPostExecute.
     */
    public class SaveCopyVideo extends AsyncTask<String, Integer, String> {
        public OnMediaCopied mediaListener;
        public Context context;
        public String sourcePath;
        public ProgressDialog progressDialog;
        public String albumName;
        /**
         * Created per task, while saveMediaToDb run from copyInBackground uses the activity's own
         * adapter.
         */
        public DBAdapter dbAdapter = null;
        public File copiedFile = null;
        public File sourceFile = null;

        /**
         * onActivityResult passes the activity both as the listener and as the context.
         */
        public SaveCopyVideo(OnMediaCopied mediaListener, String sourcePath, Context context, String currentAlbumName) {
            this.sourcePath = sourcePath;
            this.context = context;
            this.mediaListener = mediaListener;
            this.albumName = currentAlbumName;
            dbAdapter = new DBAdapter(context);

        }

        @Override
        public String doInBackground(String... strings) {
            return copyInBackground();
        }

        @Override
        public void onPostExecute(String result) {
            // Dismissed first, so the dialog closes on success and on failure alike.
            progressDialog.dismiss();
            // The constant comes first because result may be null after a failed copy.
            if ("success".equals(result)) {
                // The item is appended at once, the source is deleted only after success, and the
                // loader restart then rebuilds the list from storage.
                addMediaItem(copiedFile.getAbsolutePath(), MediaType.VIDEO);
                sourceFile.delete();
                getSupportLoaderManager().restartLoader(0, null, AlbumInside.this);
            } else {
                Toast.makeText(context, R.string.went_univer, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.progg_title_saving_file));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressDialog.setProgress(values[0]);
        }

        /**
         * Uses the same destination rule as handleCapturedFile. Example:
         * "<cache>/1234_photoVaultVideo.mp4" with album "Trip" becomes
         * files/Trip/1234_photoVaultVideo.mp4. Returns "success" only when the copy did not throw.
         */
        public String copyInBackground() {
            // Stays null when the copy throws, and onPostExecute then skips all of its success
            // steps and shows the failure on the UI thread.
            String result = null;
            sourceFile = new File(sourcePath);

            int endIndex = sourcePath.length();
            int lastSlashIndex = sourcePath.lastIndexOf("/");
            String media_name = sourcePath.substring(lastSlashIndex + 1, endIndex);

            File destDir = new File(context.getFilesDir() + "/" + albumName + "/");
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            copiedFile = new File(destDir, media_name);
            FileUtil.logDebug("makenew", copiedFile.getAbsolutePath());
            try {
                copyVideoFile(AlbumInside.this, sourceFile, copiedFile);
            } catch (Exception ioException) {
                FileUtil.logDebug("IOOOOOOO", ioException.getMessage());
                FileUtil.logDebug("ERROR", ioException.getMessage());

                return result;
            }
            // The database row is written only after a successful copy, and this runs on the
            // worker thread.
            saveMediaToDb(copiedFile.getAbsolutePath(), MediaType.VIDEO);

            return "success";
        }
    }
}
