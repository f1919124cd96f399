package com.dalsafen.photovault.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.chrisbanes.photoview.PhotoView;
import com.dalsafen.photovault.R;
import com.dalsafen.photovault.adapters.SingleImgAdapter;
import com.dalsafen.photovault.database.DBAdapter;
import com.dalsafen.photovault.gallery.MediaObject;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.util.AppController;
import com.dalsafen.photovault.util.DirectoryChooserActivity;
import com.dalsafen.photovault.util.FileUtil;
import com.dalsafen.photovault.util.GetMountPoints;
import com.dalsafen.photovault.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.rdrei.android.dirchooser.DirectoryChooserConfig;

/**
 * This class shows the images in full screen mode
 */
public class ImageOpenActivity extends BaseActivity {

    ////////////////////////// VARIABLES//////////////////////////////////////
    @BindView(R.id.viewpager_single_img)
    public ViewPager viewpager_img;

    @BindView(R.id.toolbar_image_itself)
    public Toolbar toolbar;
    public PhotoView photoView;

    @BindView(R.id.previous_layout)
    public LinearLayout previous_layout;

    @BindView(R.id.next_layout)
    public LinearLayout next_layout;

    @BindView(R.id.moveto_layout)
    public LinearLayout moveto_layout;

    @BindView(R.id.delete_layout)
    public LinearLayout delete_lauout;

    @BindView(R.id.rel_noimage_edit_single_img)
    public RelativeLayout rel_no_img;

    public static boolean videoPlayerOpened = false;

    @BindView(R.id.delete_btn)
    public ImageView delete_img;

    @BindView(R.id.move_email)
    public ImageView move_img;

    @BindView(R.id.next_btn)
    public ImageView next_img;

    @BindView(R.id.img_previous)
    public ImageView previous_img;

    @BindView(R.id.btn_previous)
    public TextView previous_btn;

    @BindView(R.id.btn_next)
    public TextView next_btn;

    @BindView(R.id.btn_move_to)
    public TextView move_btn;

    @BindView(R.id.btn_delete)
    public TextView delete_btn;

    public String albumName;
    public static int currentIndex;
    public SingleImgAdapter imageAdapter;
    public DBAdapter dbAdapter;
    public boolean busy = false;
    public final Handler handler = new Handler();
    public int initialPosition = 0;
    public String lastPath = null;

    public ArrayList<MediaObject> mediaItems = new ArrayList<>();

    public File externalCopy = null;

    ////////////////////////// VARIABLES//////////////////////////////////////

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_open_main;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public void onAfterLayout() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setupToolbar();
        dbAdapter = new DBAdapter(this);
        albumName = getIntent().getStringExtra("album_nme");
        // This assigns the same list object as AlbumInside.mediaList, and the adapter below
        // gets it too. The removal in the delete result therefore changes the album screen's list
        // and the pager data together.
        mediaItems = AlbumInside.mediaList;
        // This defaults to the first image when the extra is missing.
        currentIndex = getIntent().getIntExtra("position_img", 0);
        toolbar.setTitle(albumName);
        FileUtil.logDebug("position_current", String.valueOf(currentIndex));
        imageAdapter = new SingleImgAdapter(mediaItems, currentIndex);

        viewpager_img.setAdapter(imageAdapter);
        viewpager_img.setCurrentItem(currentIndex);
        photoView = findViewById(R.id.image_itself);

        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            public float lastOffset;

            public int selectedPage;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                FileUtil.logDebug("scrolled", position + "," + positionOffset + "," + positionOffsetPixels);

                // currentIndex is reloaded from the pager on every callback, so the ++ or -- below
                // never adds up across calls. It only picks the highlight for the page being
                // entered.
                currentIndex = viewpager_img.getCurrentItem();
                // A rising position plus offset means the user is swiping forward. For example,
                // 2.1 then 2.4 counts as forward, and 2.4 then 2.2 counts as backward. Only the
                // bottom-bar highlight changes here; the pager moves by itself.
                if (position + positionOffset > lastOffset) {

                    move_img.setImageResource(R.mipmap.select);
                    previous_img.setImageResource(R.mipmap.previous);
                    delete_img.setImageResource(R.mipmap.delete);
                    move_btn.setTextColor(getResources().getColor(R.color.unselect_color));
                    previous_btn.setTextColor(getResources().getColor(R.color.unselect_color));
                    delete_btn.setTextColor(getResources().getColor(R.color.unselect_color));

                    // For an empty list, size() - 1 is -1, so neither branch matches and the next
                    // button keeps its state.
                    if (currentIndex < mediaItems.size() - 1) {
                        ++currentIndex;
                        next_img.setImageResource(R.mipmap.next_active);
                        next_btn.setTextColor(getResources().getColor(R.color.select_color));
                        next_img.setEnabled(true);
                    } else if (currentIndex == mediaItems.size() - 1) {
                        next_img.setEnabled(false);
                        next_img.setImageResource(R.mipmap.next);
                        next_btn.setTextColor(getResources().getColor(R.color.unselect_color));
                    }
                } else {

                    move_img.setImageResource(R.mipmap.select);
                    next_img.setImageResource(R.mipmap.next);
                    delete_img.setImageResource(R.mipmap.delete);
                    move_btn.setTextColor(getResources().getColor(R.color.unselect_color));
                    next_btn.setTextColor(getResources().getColor(R.color.unselect_color));
                    delete_btn.setTextColor(getResources().getColor(R.color.unselect_color));
                    if (currentIndex > 0) {
                        previous_img.setEnabled(true);
                        --currentIndex;
                        previous_img.setImageResource(R.mipmap.previous_active);
                        previous_btn.setTextColor(getResources().getColor(R.color.select_color));
                    } else if (currentIndex == 0) {
                        previous_img.setEnabled(false);
                        previous_img.setImageResource(R.mipmap.previous);
                        previous_btn.setTextColor(getResources().getColor(R.color.unselect_color));
                    }
                }
                // This is kept for the next callback's comparison. It starts at 0, so the first
                // callback with any positive sum is treated as forward.
                lastOffset = position + positionOffset;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


            @Override
            public void onPageSelected(int position) {
                selectedPage = position;

                FileUtil.logDebug("onPageSelected", String.valueOf(position));
            }
        };
        viewpager_img.addOnPageChangeListener(onPageChangeListener);
    }


    public void setupToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }


    @OnClick(R.id.moveto_layout)
    public void Onclickmoveto() {
        // With no items there is nothing to move, so the dialog is not shown.
        if (mediaItems.size() == 0) {

            Toast.makeText(this, R.string.item_add, Toast.LENGTH_SHORT).show();
        } else {

            move_img.setImageResource(R.mipmap.select_active);
            previous_img.setImageResource(R.mipmap.previous);
            next_img.setImageResource(R.mipmap.next);
            delete_img.setImageResource(R.mipmap.delete);
            move_btn.setTextColor(getResources().getColor(R.color.select_color));
            previous_btn.setTextColor(getResources().getColor(R.color.unselect_color));
            next_btn.setTextColor(getResources().getColor(R.color.unselect_color));
            delete_btn.setTextColor(getResources().getColor(R.color.unselect_color));

            showMoveDialog();
        }
    }


    @OnClick(R.id.delete_layout)
    public void Onclickdelete() {
        // As with move: with no items there is nothing to delete.
        if (mediaItems.size() == 0) {
            Toast.makeText(this, R.string.add_file, Toast.LENGTH_SHORT).show();
            return;
        }

        move_img.setImageResource(R.mipmap.select);
        previous_img.setImageResource(R.mipmap.previous);
        next_img.setImageResource(R.mipmap.next);
        delete_img.setImageResource(R.mipmap.delete_active);
        move_btn.setTextColor(getResources().getColor(R.color.unselect_color));
        previous_btn.setTextColor(getResources().getColor(R.color.unselect_color));
        next_btn.setTextColor(getResources().getColor(R.color.unselect_color));
        delete_btn.setTextColor(getResources().getColor(R.color.select_color));

        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(path + "/Camera/Test");
        if (!file.exists()) {
            file.mkdirs();
        }

        // selectedFile is a field because the deletion result handler needs it after the user
        // answers the system prompt.
        selectedFile = new File(mediaItems.get(viewpager_img.getCurrentItem()).getPath());
        File copied = new File(file, selectedFile.getName());
        new CopyToCamera(selectedFile, copied).execute();
        String copiedPath = String.valueOf(copied);
        // This takes the name after the last '/', so file + "/" + copiedName is the same path as
        // copied. For example, ".../Camera/Test/a.jpg" gives "a.jpg".
        String copiedName = copiedPath.substring(copiedPath.lastIndexOf("/") + 1);
        scanMediaFile(new File(file + "/" + copiedName), ImageOpenActivity.this);


        // CopyToCamera runs asynchronously, so this check simply waits a fixed 1000 ms. If the
        // copy has not created the file by then, only the "File not exist" toast appears and no
        // deletion is requested.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (copied.exists()) {
                    final Uri uri = Utils.getMediaUri(String.valueOf(copied), ImageOpenActivity.this);
                    final List<Uri> uris = new ArrayList<>();
                    uris.add(uri);


                    // Below Android R there is no system prompt, so the copy goes at once and the
                    // item is deleted as on the prompt's Allow.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // The answer comes back in onActivityResult under request code 1111, which
                        // reads selectedFile set above.
                        Utils.requestMediaDeletion(uris, ImageOpenActivity.this, 1111);
                    } else {
                        copied.delete();
                        onActivityResult(1111, Activity.RESULT_OK, null);
                    }

                } else Toast.makeText(ImageOpenActivity.this, "File not exist", Toast.LENGTH_SHORT).show();
            }
        }, 1000);
    }

    public File selectedFile;

    @OnClick(R.id.previous_layout)
    public void Onclickprevious() {

        currentIndex = viewpager_img.getCurrentItem();
        FileUtil.logDebug("POS111", String.valueOf(currentIndex));
        move_img.setImageResource(R.mipmap.select);
        next_img.setImageResource(R.mipmap.next);
        delete_img.setImageResource(R.mipmap.delete);
        move_btn.setTextColor(getResources().getColor(R.color.unselect_color));
        next_btn.setTextColor(getResources().getColor(R.color.unselect_color));
        delete_btn.setTextColor(getResources().getColor(R.color.unselect_color));

        // At index 0 the pager stays put and the previous button is disabled. Otherwise the pager
        // moves back one, for example from 3 to 2.
        if (currentIndex > 0) {
            previous_img.setEnabled(true);
            --currentIndex;
            previous_img.setImageResource(R.mipmap.previous_active);
            previous_btn.setTextColor(getResources().getColor(R.color.select_color));
        } else if (currentIndex == 0) {
            previous_img.setEnabled(false);
            previous_img.setImageResource(R.mipmap.previous);
            previous_btn.setTextColor(getResources().getColor(R.color.unselect_color));
        }

        FileUtil.logDebug("POS2", String.valueOf(currentIndex));
        viewpager_img.setCurrentItem(currentIndex);


        FileUtil.logDebug("POS3", String.valueOf(viewpager_img.getCurrentItem()));
    }

    @OnClick(R.id.next_layout)
    public void Onclicknext() {

        currentIndex = viewpager_img.getCurrentItem();

        move_img.setImageResource(R.mipmap.select);
        previous_img.setImageResource(R.mipmap.previous);
        delete_img.setImageResource(R.mipmap.delete);
        move_btn.setTextColor(getResources().getColor(R.color.unselect_color));
        previous_btn.setTextColor(getResources().getColor(R.color.unselect_color));
        delete_btn.setTextColor(getResources().getColor(R.color.unselect_color));

        // At the last item the pager stays put. For an empty list neither branch runs and the
        // pager is asked for item 0.
        if (currentIndex < mediaItems.size() - 1) {
            ++currentIndex;
            next_img.setImageResource(R.mipmap.next_active);
            next_btn.setTextColor(getResources().getColor(R.color.select_color));
            next_img.setEnabled(true);

        } else if (currentIndex == mediaItems.size() - 1) {
            next_img.setEnabled(false);
            next_img.setImageResource(R.mipmap.next);
            next_btn.setTextColor(getResources().getColor(R.color.unselect_color));


        }

        viewpager_img.setCurrentItem(currentIndex);
    }


    public class CopyToExternal extends AsyncTask<String, Integer, String> {

        public ProgressDialog progressDialog;


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The spinner cannot be cancelled, so it stays until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(ImageOpenActivity.this);
            progressDialog.setMessage("Copying File");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);

            progressDialog.show();
        }


        @Override
        public String doInBackground(String... params) {

            try {

                externalCopy = prepareSharedFile();

                return "Success";
            } catch (Exception e) {

                FileUtil.logDebug("IOOOOOOO", e.getMessage());
                if (String.valueOf(e.getMessage()).contains("ENOSPC")) {


                } else if (String.valueOf(e.getMessage()).contains("ENOENT")) {

                }

                FileUtil.logDebug("ERROR", e.getMessage());

                // onPostExecute shows the failure on the UI thread.
                return "UNSUCESS";

            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            progressDialog.setMessage(getString(R.string.item_copy));
        }


        @Override
        public void onPostExecute(String result) {
            progressDialog.dismiss();

            super.onPostExecute(result);
            if (result != null) {
                // These literals must match the strings that doInBackground returns, so change
                // both sides together.
                if (result.equals("Success")) {

                    shareExternalCopy();


                } else if (result.equals("UNSUCESS")) {

                    Toast.makeText(ImageOpenActivity.this, R.string.went_univer, Toast.LENGTH_SHORT).show();
                }


            }
        }


        public void shareExternalCopy() {

            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("message/rfc822");
                // The authority string must match the provider declared for this package, or
                // getUriForFile throws and the catch below shows a toast.
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        ImageOpenActivity.this,
                        "com.dalsafen.photovault.provider", externalCopy));
                // This grant lets the receiving app read the content URI without any storage
                // permission of its own.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(Intent.createChooser(share, "Sending..."), 22);
                move_img.setImageResource(R.mipmap.select);
                move_btn.setTextColor(getResources().getColor(R.color.unselect_color));


            } catch (Throwable t) {
                Toast.makeText(ImageOpenActivity.this,  "2131820892"+ t.toString(), Toast.LENGTH_LONG).show();
            }
        }

    }


    public class CopyToCamera extends AsyncTask<String, Integer, String> {

        public File sourceFile;
        public ProgressDialog progressDialog;
        public File destFile;

        private CopyToCamera(File sourceFile , File destFile) {
            this.sourceFile = sourceFile;
            this.destFile = destFile;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(ImageOpenActivity.this);
            progressDialog.setMessage("Copying File");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                copyFileViaActivity(ImageOpenActivity.this, sourceFile, destFile);

                return "Success";
            } catch (Exception e) {
                FileUtil.logDebug("IOOOOOOO", e.getMessage());
                if (String.valueOf(e.getMessage()).contains("ENOSPC")) {

                } else if (String.valueOf(e.getMessage()).contains("ENOENT")) {

                }

                FileUtil.logDebug("ERROR", e.getMessage());

                // onPostExecute shows the failure on the UI thread.
                return "UNSUCESS";
            }
        }

        @Override
        public void onPostExecute(String result) {

            progressDialog.dismiss();
            super.onPostExecute(result);
            if (result != null) {

                // The result is never null, so this scan broadcast is sent whether or not the copy
                // succeeded.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
                if (result.equals("Success")) {


                    move_img.setImageResource(R.mipmap.select);
                    move_btn.setTextColor(getResources().getColor(R.color.unselect_color));


                } else if (result.equals("UNSUCESS")) {

                    Toast.makeText(ImageOpenActivity.this, R.string.went_univer, Toast.LENGTH_SHORT).show();
                }


            }
        }

    }

    /**
     * This static wrapper copies for the nested task. A copy that wrote nothing throws, so the
     * task ends on its failure path.
     */
    public static void copyFileViaActivity(ImageOpenActivity imageOpenActivity, File sourceFile, File destFile) throws IOException {
        if (!FileUtil.copyFile(sourceFile, destFile, imageOpenActivity)) {
            throw new IOException("Could not copy to " + destFile);
        }
    }

    public ArrayList<File> storageRoots = new ArrayList<>();
    public String destinationDir = "";

    public static void openStorageDialog(ImageOpenActivity imageOpenActivity) {
        imageOpenActivity.showStorageDialog();
    }

    public static void openDirectoryChooser(ImageOpenActivity imageOpenActivity, int requestCode) {
        imageOpenActivity.startDirectoryChooser(requestCode);
    }

    public static File getSharedFile(ImageOpenActivity imageOpenActivity) {

        return imageOpenActivity.prepareSharedFile();

    }

    /**
     * The request code decides which onActivityResult branch handles the pick: 1500 copies through
     * CopyToCamera, and 1501 copies with copyFile.
     */
    public final void startDirectoryChooser(int requestIdentifier) {
        final Intent intent = new Intent(this, DirectoryChooserActivity.class);

        final DirectoryChooserConfig config = DirectoryChooserConfig.builder()
                .newDirectoryName("New Folder")
                .allowReadOnlyDirectory(true)
                .allowNewDirectoryNameModification(true)
                .initialDirectory(destinationDir)
                .build();
        intent.putExtra("config", config);
        startActivityForResult(intent, requestIdentifier);
    }


    // Copies the current image into the app's external files dir so it can be shared
    public final File prepareSharedFile() {


        currentIndex = viewpager_img.getCurrentItem();

        File file = new File(mediaItems.get(currentIndex).getPath());

        // This keeps the text after the last '/'. For example, "/storage/x/IMG_1.jpg" gives
        // "IMG_1.jpg". Without a '/', lastIndexOf returns -1 and the whole path is kept.
        String fileName = mediaItems.get(currentIndex).getPath().substring(mediaItems.get(currentIndex).getPath().lastIndexOf("/") + 1, mediaItems.get(currentIndex).getPath().length());

        // The copy goes under the app's external files dir, which the FileProvider in
        // shareExternalCopy must be set up to serve.
        File sharedFile = new File(getExternalFilesDir(null), fileName);


        FileUtil.copyFile(file, sharedFile, this);

        return sharedFile;
    }

    public final void copyFile(File file, File destinationFile) {

        FileUtil.copyFile(file, destinationFile, this);
    }


    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();

        // videoPlayerOpened is static, so its value is shared by all instances and cleared after
        // one use. Leaving by any other route writes false.
        if (videoPlayerOpened) {
            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, true);
            videoPlayerOpened = false;
        } else {

            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground writes true, overriding what onUserLeaveHint stored.
        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super, which may already have finished the activity.
        videoPlayerOpened = false;

    }

    public final void copyToDirectory(String absolutePath) {

        File myDirectory = new File(absolutePath);

        try {
            if (!myDirectory.exists()) {
                myDirectory.mkdirs();
            }
            File sourceFile = new File(mediaItems.get(viewpager_img.getCurrentItem()).getPath());
            File destFile = new File(myDirectory, sourceFile.getName());
            new CopyToCamera(sourceFile, destFile).execute();

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
        } catch (Exception e) {
            FileUtil.logDebug("IOOOOOOO", e.getMessage());

            if (e.getMessage().contains("ENOSPC") || e.getMessage().contains("ENOENT")) {
                FileUtil.logDebug("MSG", e.getMessage());
            }
        }
    }

    public final boolean hasWritableStorage() {

        storageRoots = new GetMountPoints().getMountPoints();

        for (int i = 0; i < storageRoots.size(); i++) {
            // Any root whose File.length() is 0 makes the storage count as writable straight away.
            if (storageRoots.get(i).length() == 0L) {

                return true;
            }
        }
        // With one root there is nothing else to probe. Otherwise only the second root, index 1,
        // decides the result.
        if (storageRoots.size() == 1) {

            return true;
        } else if (FileUtil.canWriteToDirectory(storageRoots.get(1), this)) {

            return true;
        } else {

            return false;
        }

    }


    public void scanMediaFile(File photo, Context context) {

        // This asks the media scanner to index the file so it shows up in MediaStore-backed
        // galleries.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

        Uri contentUri = Uri.fromFile(photo);

        mediaScanIntent.setData(contentUri);

        context.sendBroadcast(mediaScanIntent);
    }

    public void showMoveDialog() {

        String choice[] = {"Share Via", "Select Location", "Camera folder"};

        new MaterialDialog.Builder(this)
                .title(R.string.move_choose)
                .items(choice)
                .positiveText("Choose")
                .negativeText("Cancel")
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog,
                                     View view, int which, CharSequence text) {

                        // The which values match the positions in choice: 0 share, 1 pick
                        // location, 2 Camera folder. Reorder the array and these branches
                        // together.
                        if (which == 2) {

                            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                            File file = new File(path + "/Camera");
                            try {

                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                File sourceFile = new File(mediaItems.get(viewpager_img.getCurrentItem()).getPath());
                                File destFile = new File(file, sourceFile.getName());
                                new CopyToCamera(sourceFile, destFile).execute();
                                // CopyToCamera broadcasts the scan again in onPostExecute, once
                                // the copy has run.
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
                            } catch (Exception e) {
                                FileUtil.logDebug("IOOOOOOO", e.getMessage());

                                if (e.getMessage().contains("ENOSPC") || e.getMessage().contains("ENOENT")) {
                                    FileUtil.logDebug("MSG", e.getMessage());
                                }
                            }
                        } else if (which == 0) {

                            new CopyToExternal().execute();

                        } else if (which == 1) {

                            storageRoots = new GetMountPoints().getMountPoints();
                            Log.e("Size of mountpouints", String.valueOf(storageRoots.size()));

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // If permissions are missing, they are requested with code 1400
                                // and the flow continues in onRequestPermissionsResult.
                                if (!AppController.getInstance().checkAndRequestPermissions(ImageOpenActivity.this, 1400, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    // permission was requested; the result arrives in onRequestPermissionsResult

                                } else if (storageRoots.size() > 1) {
                                    //multiple root options

                                    openStorageDialog(ImageOpenActivity.this);
                                } else {
                                    //go to directory chooser

                                    destinationDir = "";
                                    // An empty destinationDir is what startDirectoryChooser passes
                                    // into the config when there is only one storage root.
                                    openDirectoryChooser(ImageOpenActivity.this, 1500);
                                }

                            } else if (storageRoots.size() > 1) {

                                Log.e("path sd", FileUtil.getCanonicalExternalStoragePath());
                                openStorageDialog(ImageOpenActivity.this);
                            } else {


                                destinationDir = "";
                                openDirectoryChooser(ImageOpenActivity.this, 1500);
                            }


                        }
                        return true;
                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onNegative(MaterialDialog dialog) {

                        super.onNegative(dialog);
                        dialog.dismiss();

                        // Cancelling the move dialog clears the move highlight that Onclickmoveto
                        // set.
                        move_img.setImageResource(R.mipmap.select);
                        move_btn.setTextColor(getResources().getColor(R.color.unselect_color));


                    }
                })
                .show();


    }

    public Uri treeUri = null;

    public void openDocumentTree() {
        Intent intent;
        intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);


        // The persistable grant lets FileUtil keep tree access beyond this activity's lifetime.
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 101);
    }

    public void requestTreePermission() {

        // Index 1 is the second mount point, so this needs at least two entries in storageRoots.
        if (!FileUtil.canWriteToDirectory(storageRoots.get(1), ImageOpenActivity.this)) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View layout = getLayoutInflater().inflate(R.layout.steps_layout, null);
                    AlertDialog alertDialog;
                    alertDialog = new AlertDialog.Builder(ImageOpenActivity.this).create();
                    alertDialog.setView(layout);
                    alertDialog.setCancelable(false);
                    alertDialog.show();

                    final TextView give = layout.findViewById(R.id.give_permission);
                    TextView cancel = layout.findViewById(R.id.cancel);

                    TextView give_heading = layout.findViewById(R.id.give_heading);
                    TextView give_sum = layout.findViewById(R.id.give_sum);
                    AlertDialog finalAlertDialog = alertDialog;

                    give_heading.setText("Copy Selected Files?");
                    give_sum.setText("In order to export selected files, please select the root folder to grant permission to this app.\n " +
                            "\nPlease follow the instructions below to grant permission: \n");

                    give.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The tree picker result arrives under request code 101, which then
                            // opens the chooser with 1501.
                            openDocumentTree();
                            finalAlertDialog.dismiss();
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            finalAlertDialog.dismiss();
                        }
                    });
                }
            });


        } else {

            startDirectoryChooser(1501);
        }
    }

    public final void showStorageDialog() {

        // This needs at least two mount points, and only the first two are offered. Callers reach
        // it only after checking storageRoots.size() > 1.
        String choice[] = {storageRoots.get(0).getAbsolutePath(), storageRoots.get(1).getAbsolutePath()};

        new MaterialDialog.Builder(this)
                .title(R.string.move_choose)
                .items(choice)
                .positiveText("Choose")
                .negativeText("Cancel")
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog,
                                     View view, int which, CharSequence text) {
                        // Only the second root goes through chooseStorageRoot's write-permission
                        // check. The first root opens the chooser directly with 1500.
                        if (which == 1) {
                            // destinationDir is set before the chooser opens because
                            // startDirectoryChooser reads it when building the config.
                            destinationDir = text.toString();


                            chooseStorageRoot();

                        } else if (which == 0) {
                            destinationDir = text.toString();
                            openDirectoryChooser(ImageOpenActivity.this, 1500);
                        }
                        return true;
                    }
                })
                .callback(new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onNegative(MaterialDialog dialog) {

                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }


    public void chooseStorageRoot() {

        boolean writable = hasWritableStorage();

        // With a single root, or before Lollipop, this does nothing, and no chooser opens.
        if (storageRoots.size() > 1 && FileUtil.isLollipopOrLater()) {
            if (!writable) {

                requestTreePermission();


            } else {

                startDirectoryChooser(1501);
            }
        }


    }

    public final void updateCoverImage() {

        dbAdapter.open();
        // resetActiveImage runs first with 0, then the current image is written with 1. Keep this
        // order so the new flag is written last.
        int flag = 1;
        int albumId = dbAdapter.getAlbumIdByName(albumName);
        dbAdapter.resetActiveImage(0, albumId);
        dbAdapter.setImageStatus(albumId, mediaItems.get(viewpager_img.getCurrentItem()).getPath(), flag);
        dbAdapter.closeDatabase();
        Toast.makeText(this, "Cover Image has been updated", Toast.LENGTH_SHORT).show();
    }

    public void deleteCurrentImage() {
        dbAdapter.open();
        dbAdapter.deleteImageByPath(mediaItems.get(viewpager_img.getCurrentItem()).getPath());

        int albumId = dbAdapter.getAlbumIdByName(albumName);
        String activeImgPath = dbAdapter.getActiveImagePath(albumId);
        // If the album no longer has an active image, the first list item left (the second one when
        // the first is the one deleted) gets flag 1 so the album still has one.
        if (TextUtils.isEmpty(activeImgPath)) {
            dbAdapter.setImageStatus(albumId, mediaItems.get(viewpager_img.getCurrentItem() == 0 && mediaItems.size() > 1 ? 1 : 0).getPath(), 1);
        }

        Toast.makeText(ImageOpenActivity.this, R.string.file_del, Toast.LENGTH_SHORT).show();
        dbAdapter.closeDatabase();

    }

    //////////////////menu///////////////////

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        Log.e("album_name", albumName);
        dbAdapter.open();
        // Both branches hide add, save and cancel. Only "more" depends on the password flag, and
        // it is hidden when the flag is 1.
        if (dbAdapter.getAlbumPasswordFlag(albumName) == 1) {
            menu.findItem(R.id.add_album).setVisible(false);
            menu.findItem(R.id.save_album).setVisible(false);
            menu.findItem(R.id.cancel).setVisible(false);
            menu.findItem(R.id.more).setVisible(false);

        } else {
            menu.findItem(R.id.add_album).setVisible(false);
            menu.findItem(R.id.save_album).setVisible(false);
            menu.findItem(R.id.cancel).setVisible(false);
            menu.findItem(R.id.more).setVisible(true);
        }
        dbAdapter.closeDatabase();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {

            case R.id.action3_sub1:
                updateCoverImage();

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1500) {
            // DirectoryChooserActivity reports a chosen folder with result code 1 and the
            // "selected_dir" extra. Any other code is treated as no selection.
            if (resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {

                copyToDirectory(data.getStringExtra("selected_dir"));
            } else {

                Toast.makeText(this, "Nothing selected", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    treeUri = data.getData();
                    // The tree URI goes to FileUtil before the chooser opens, so the copy into the
                    // second storage root can use the newly granted access.
                    FileUtil.handleTreeUriResult(requestCode, resultCode, data, ImageOpenActivity.this);
                    startDirectoryChooser(1501);
                }
            }
        } else if (requestCode == 1501) {

            // Unlike 1500, this path copies directly with copyFile, with no CopyToCamera progress
            // dialog and no scan broadcast.
            if (resultCode == DirectoryChooserActivity.RESULT_CODE_DIR_SELECTED) {

                File storage = new File(data.getStringExtra("selected_dir"));
                if (!storage.exists()) {
                    storage.mkdirs();
                }
                File sourceFile;
                // If the item has no usable path, its name is used as a relative file path
                // instead.
                if (mediaItems.get(viewpager_img.getCurrentItem()).getPath() != null && !mediaItems.get(viewpager_img.getCurrentItem()).getPath().equals("")) {
                    sourceFile = new File(mediaItems.get(viewpager_img.getCurrentItem()).getPath());
                } else
                    sourceFile = new File(mediaItems.get(viewpager_img.getCurrentItem()).getName());
                File destinationFile = new File(storage, sourceFile.getName());
                copyFile(sourceFile, destinationFile);

            } else {
                Toast.makeText(this, "Nothing selected", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK) {
                //Now Delete file
                Log.e(TAG, "onActivityResult: Allow");

                if (selectedFile.exists()) {
                    // This must run before the remove below, because it reads the path at the
                    // current pager position to find the database row.
                    deleteCurrentImage();
                    // Removing from the shared list first, and only then telling the adapter,
                    // keeps the pager count matching the data.
                    mediaItems.remove(mediaItems.get(viewpager_img.getCurrentItem()));
                    selectedFile.delete();
                    imageAdapter.notifyDataSetChanged();
                    Toast.makeText(this, "Delete Success!", Toast.LENGTH_SHORT).show();
                }
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                //Now not delete file
                Log.e(TAG, "onActivityResult: Deny");
                // The copy made for the prompt goes, so the public folder keeps no duplicate.
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera/Test", selectedFile.getName()).delete();
            }
        }
        // This check runs for every request code, including after the branches above and for the
        // share chooser (22), which has no branch of its own. A cancel with no data while offline
        // shows req_error.
        if (resultCode == Activity.RESULT_CANCELED) {

            if (data == null) {
                if (!Utils.isNetworkConnected(this)) {
                    Toast.makeText(this, R.string.req_error, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1400: {
                if (AppController.allPermissionsGranted(grantResults)) {

                    // When permission is granted, this goes straight to the chooser with 1500 and
                    // skips the multi-root dialog that showMoveDialog would otherwise show.
                    startDirectoryChooser(1500);
                } else {
                    // Both rationales are false only after a permanent denial, so the user is sent
                    // to the settings dialog instead of shown a toast.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        //When access is denied and "Do not ask again" was checked.
                        AppController.getInstance().showPermissionSettingsDialog(this);

                    } else {
                        //When access is denied but "Do not ask again" was not checked.
                        Toast.makeText(this, getString(R.string.storage_permission_denied), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
