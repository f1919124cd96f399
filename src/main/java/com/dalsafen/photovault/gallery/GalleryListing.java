package com.dalsafen.photovault.gallery;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalsafen.photovault.R;
import com.dalsafen.photovault.interfaces.OnItemClickListener;
import com.dalsafen.photovault.interfaces.Vis;
import com.dalsafen.photovault.model.Datacontroller;
import com.dalsafen.photovault.services.MediaLoader;
import com.dalsafen.photovault.ui.BaseActivity;
import com.dalsafen.photovault.util.AppController;
import com.dalsafen.photovault.util.Constants;
import com.dalsafen.photovault.util.FileUtil;
import com.dalsafen.photovault.util.MyExceptionHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the gallery albums. A loader delivers a map from album name to that album's media objects.
 */
public class GalleryListing extends BaseActivity implements OnItemClickListener, LoaderManager.LoaderCallbacks<HashMap<String, ArrayList<MediaObject>>>, Vis, BaseActivity.BillingListener {

    @BindView(R.id.toolbar_gallery_albums)
    public Toolbar toolbar;
    public GalleryAdapter adapter;

    public ArrayList<HashMap<String, ArrayList<MediaObject>>> loadedMaps = new ArrayList<>();
    public ArrayList<HashMap<String, ArrayList<MediaObject>>> listMaps = new ArrayList<>();
    @BindView(R.id.img_loader)
    public ProgressBar imgLoader;
    @BindView(R.id.img_loader_text)
    public TextView imgLoaderTxt;
    @BindView(R.id.rel_noimage_list)
    public RelativeLayout no_album_rel;
    public RecyclerView recyclerView;
    public Datacontroller dataController;
    public String albumName;
    /**
     * This list is static, so its entries survive recreation of the activity.
     */
    public static ArrayList<HashMap<String, ArrayList<MediaObject>>> albumMaps = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_album;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This replaces the process-wide default handler, so from here on any uncaught exception
        // on any thread goes to MyExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(getApplicationContext(), getClass()));

        // The toolbar field is dereferenced inside, so it must already be set and this call has to
        // stay after super.onCreate.
        setupToolbar();

        albumName = getIntent().getStringExtra("current_album_name");

        recyclerView = findViewById(R.id.fragment_create_gallery_recyclerview);

        // dataController is assigned after this call and is read only in onLoadFinished.
        checkPermissions();

        dataController = Datacontroller.getInstance();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A refusal closes the screen; an empty (cancelled) answer does not, and a grant is picked
        // up by onResume's check.
        if (grantResults.length > 0 && !AppController.allPermissionsGranted(grantResults)) {
            super.onBackPressed();  // user has not approved all the permissions
        }
    }

    @Override
    public Loader<HashMap<String, ArrayList<MediaObject>>> onCreateLoader(int id, Bundle args) {
        return new MediaLoader(this, this);
    }

    @Override
    public void onLoadFinished(Loader<HashMap<String, ArrayList<MediaObject>>> loader, HashMap<String, ArrayList<MediaObject>> data) {
        try {
            // data is used without a null check; a null result throws here and ends up in the
            // catch below.
            if (data.size() == 0) {
                no_album_rel.setVisibility(View.VISIBLE);
            } else {
                no_album_rel.setVisibility(View.GONE);
                // Each load replaces the one before, so index 0 of every list is the newest load.
                loadedMaps.clear();
                loadedMaps.add(data);
                // Cleared and refilled so that mediaByFolder holds exactly the maps in loadedMaps.
                dataController.mediaByFolder.clear();
                dataController.mediaByFolder.addAll(loadedMaps);

                albumMaps.clear();
                albumMaps.add(data);
                listMaps.clear();
                listMaps.add(data);
                Log.e(TAG, "onLoadFinished data.size() : " + data.size());
                Log.e(TAG, "onLoadFinished arrMap.size() : " + albumMaps.size());
                Log.e(TAG, "onLoadFinished +arrMap.get(0).entrySet() : " + albumMaps.get(0).entrySet());
                Log.e(TAG, "onLoadFinished +arrMap.get(0) : " + albumMaps.get(0));
                Log.e(TAG, "onLoadFinished +arrMap.get(0).keySet : " + albumMaps.get(0).keySet());
                Log.e(TAG, "onLoadFinished +arrMap.get(0).get(0) : " + albumMaps.get(0).get(0));

                for (int i = 0; i < albumMaps.size(); i++) {
                    Log.e(TAG, "onLoadFinished arrMap.get(i) : " + albumMaps.get(i).keySet());
                }

                // Every finished load builds a new adapter and layout manager over albumMaps.
                adapter = new GalleryAdapter(this, albumMaps, this);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(adapter);
                // Only the spinner is hidden here; the loader text changes only through
                // setVisibility.
                imgLoader.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (Constants.DEBUG) {
                Log.e(TAG, "onLoadFinished Exception : " + e.getMessage());
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<HashMap<String, ArrayList<MediaObject>>> loader) {

    }

    /**
     * position indexes the key set of the first map, in HashMap iteration order. That order must
     * match the order in which the rows are shown.
     */
    @Override
    public void onItemClick(View view, int position) {
        String albumName = new ArrayList<>(listMaps.get(0).keySet()).get(position);
        FileUtil.writeImageList(this, listMaps.get(0).get(albumName));
        try {
            Intent intent = new Intent();
            // This reads the field taken from the launching intent, not the local albumName
            // declared above for the clicked album.
            intent.putExtra("current_albumName", this.albumName);
            intent.setAction("com.example.sampledev.photovault.Sixth");
            // onActivityResult checks only the result code, not request code 225.
            startActivityForResult(intent, 225);
        } catch (Exception e) {
            e.printStackTrace();
            if (Constants.DEBUG) {
                Log.e(TAG, "onItemClick Exception : " + e.getMessage());
            }
        }
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs right after onCreate, so on first launch the check and the loader start
        // happen twice. A refusal that has just closed the screen is not asked again.
        if (!isFinishing()) {
            checkPermissions();
        }
    }

    @Override
    public boolean shouldShowBackButton() {
        return false;
    }

    /**
     * The billing listener is registered only once billing is ready. Purchase updates then go to
     * onEmptyAction, which does nothing.
     */
    @Override
    public void onAfterLayout() {
        setBillingListener(this);
    }

    @Override
    public void onPurchaseUpdated() {
        onEmptyAction();
    }

    public void setupToolbar() {
        toolbar.setTitle("Gallery Album");
        setSupportActionBar(toolbar);
    }

    /**
     * The update is posted with runOnUiThread, so callers on any thread are fine. The int is a
     * View visibility constant applied to both the spinner and the text.
     */
    @Override
    public void setVisibility(final int visibility) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imgLoader.setVisibility(visibility);
                imgLoaderTxt.setVisibility(visibility);
            }
        });
    }

    /**
     * From Android 13 (TIRAMISU) on, this asks for the READ_MEDIA_* permissions; before that,
     * external storage read/write. If any is missing, it is requested and false is returned (a
     * refusal closes the activity in onRequestPermissionsResult). Otherwise loader 0 is started,
     * and the result is true only if the single permission checked afterwards is granted.
     */
    public boolean checkPermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!AppController.getInstance().checkAndRequestPermissions(GalleryListing.this, 1, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO")) {
                return false;  // asked; onRequestPermissionsResult closes the screen on a refusal
            } else {
                // user has approved all the permission
                getSupportLoaderManager().restartLoader(0, null, this);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission("android.permission.READ_MEDIA_IMAGES")
                        == PackageManager.PERMISSION_GRANTED) {
                    Log.v(TAG, "Permission is granted");
                    return true;
                } else {
                    Log.v(TAG, "Permission is revoked");
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_MEDIA_IMAGES"}, 1);
                    return false;
                }
            } else { //permission is automatically granted on sdk<23 upon installation
                Log.v(TAG, "Permission is granted");
                return true;
            }
        } else {
            if (!AppController.getInstance().checkAndRequestPermissions(GalleryListing.this, 1, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                return false;  // asked; onRequestPermissionsResult closes the screen on a refusal
            } else {
                // user has approved all the permission
                getSupportLoaderManager().restartLoader(0, null, this);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                        == PackageManager.PERMISSION_GRANTED) {
                    Log.v(TAG, "Permission is granted");
                    return true;
                } else {
                    Log.v(TAG, "Permission is revoked");
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                    return false;
                }
            } else { //permission is automatically granted on sdk<23 upon installation
                Log.v(TAG, "Permission is granted");
                return true;
            }
        }
    }

    /**
     * RESULT_CANCELED reloads the albums. RESULT_OK passes the album name and rating flag back to
     * the caller and finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            getSupportLoaderManager().restartLoader(0, null, this);
        } else if (resultCode == RESULT_OK) {
            // adapter is set only after a non-empty load, which a recreated activity may not have
            // had yet.
            if (adapter != null)
                adapter.notifyDataSetChanged();
            new ArrayList<>();
            // A RESULT_OK without an intent would throw here.
            String returnedAlbumName = data.getStringExtra("current_albumname");
            boolean show_rates = data.getBooleanExtra("show_rates", false);
            Intent intent = new Intent();
            intent.putExtra("current_albumname", returnedAlbumName);
            // The flag is read as show_rates but sent on as show_rate; callers must read that
            // spelling.
            intent.putExtra("show_rate", show_rates);
            intent.putExtra("backresult", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void onEmptyAction() {
    }

}
