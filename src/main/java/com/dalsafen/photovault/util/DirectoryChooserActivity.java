/*
 * A folder picker built entirely in code, with no layout resource. The four config values are read
 * once in onCreate and stay fixed for the activity's life. The state that moves is currentDir and
 * folderNames, and openDirectory is the one place that changes them, updating the path label and
 * the list together. Taps, createFolder and onBackPressed all go through openDirectory. Only
 * chooseCurrentDirectory and onBackPressed end the activity. The views must exist before the first
 * openDirectory call, because it writes to pathView and the adapter.
 */
package com.dalsafen.photovault.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import net.rdrei.android.dirchooser.DirectoryChooserConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's own folder chooser, started with a DirectoryChooserConfig under the extra "config".
 * It lists the folders of the current directory (the config's initial directory first, the
 * primary external storage when that is empty), goes into a folder on a tap and back up on Back,
 * makes a new folder, and on Choose returns the current directory's path under "selected_dir" with
 * result code 1. Back from the initial directory cancels.
 */
public class DirectoryChooserActivity extends Activity {
    public static final String EXTRA_CONFIG = "config";
    public static final String RESULT_SELECTED_DIR = "selected_dir";
    /**
     * Equals Activity.RESULT_FIRST_USER, so a caller can tell a choice from RESULT_CANCELED (0).
     */
    public static final int RESULT_CODE_DIR_SELECTED = 1;

    /**
     * Stays empty when no config is passed. Modification is then off too, so New folder calls
     * createFolder("") and gets the "Invalid folder name" toast.
     */
    public String newDirectoryName = "";
    /**
     * False without a config, so read-only folders are then refused on Choose.
     */
    public boolean allowReadOnlyDirectory;
    public boolean allowNewDirectoryNameModification;
    public File initialDir;
    public File currentDir;
    /**
     * The adapter holds this very list object, so every change to it must be followed by
     * notifyDataSetChanged. Being final, the adapter's list is never swapped out.
     */
    public final List<String> folderNames = new ArrayList<String>();
    public ArrayAdapter<String> folderAdapter;
    public TextView pathView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String initialDirectory = null;
        // Null when the extra is missing; all four settings then keep their defaults.
        DirectoryChooserConfig config = getIntent().getParcelableExtra(EXTRA_CONFIG);
        if (config != null) {
            // The config's getters are package-private, so its values are read back from its
            // parcel, written in the order newDirectoryName, initialDirectory,
            // allowReadOnlyDirectory, allowNewDirectoryNameModification.
            Parcel parcel = Parcel.obtain();
            try {
                config.writeToParcel(parcel, 0);
                // Writing leaves the position at the end of the data, so it is rewound before
                // reading.
                parcel.setDataPosition(0);
                ClassLoader loader = getClassLoader();
                newDirectoryName = (String) parcel.readValue(loader);
                initialDirectory = (String) parcel.readValue(loader);
                // The reads must follow the write order exactly. A value out of place fails its
                // cast, and a null Boolean fails on unboxing.
                allowReadOnlyDirectory = (Boolean) parcel.readValue(loader);
                allowNewDirectoryNameModification = (Boolean) parcel.readValue(loader);
            } finally {
                // Done in finally, so the parcel goes back to the pool even when a cast throws.
                parcel.recycle();
            }
        }
        // Both null and "" fall back to the primary external storage. For example, a config whose
        // initial directory is "" starts at the storage root.
        initialDir = TextUtils.isEmpty(initialDirectory)
                ? Environment.getExternalStorageDirectory() : new File(initialDirectory);
        // Starting here is what makes Back from the first screen cancel, since onBackPressed
        // compares against initialDir.
        currentDir = initialDir;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        // 12 dp converted to pixels: a density of 2.0 gives 24, and 1.5 gives 18. The cast
        // truncates any fraction.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        pathView.setPadding(padding, padding, padding, padding);
        root.addView(pathView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(this);
        folderAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, folderNames);
        listView.setAdapter(folderAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes folderNames, which is exactly what the adapter shows. A tap
                // always opens a child of the directory currently displayed.
                openDirectory(new File(currentDir, folderNames.get(position)));
            }
        });
        // Height 0 with weight 1 lets the list take all the height left over by the path label and
        // the button row.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button newFolderButton = new Button(this);
        newFolderButton.setText("New folder");
        newFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNewFolder();
            }
        });
        Button chooseButton = new Button(this);
        chooseButton.setText("Choose");
        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCurrentDirectory();
            }
        });
        // Width 0 with equal weights splits the row into two halves.
        buttons.addView(newFolderButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(chooseButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        // The first fill of the list. It comes after both views and the adapter exist.
        openDirectory(currentDir);
    }

    /**
     * Shows the folders of dir, hidden ones (name starting with ".") left out, sorted by name.
     */
    public void openDirectory(File dir) {
        // Set before listing, so Choose and later taps act on dir even if its listing fails.
        currentDir = dir;
        pathView.setText(dir.getAbsolutePath());
        folderNames.clear();
        // listFiles returns null when dir cannot be listed; the list then shows empty instead of
        // failing.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && !file.getName().startsWith(".")) {
                    folderNames.add(file.getName());
                }
            }
        }
        // Case is ignored, so "apple" sits next to "Apple" and before "Banana".
        Collections.sort(folderNames, String.CASE_INSENSITIVE_ORDER);
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * The new folder takes the config's name, which the user may edit first when the config
     * allows it. On success the chooser goes into it.
     */
    public void onNewFolder() {
        // The config's name is used as it stands, with no trim.
        if (!allowNewDirectoryNameModification) {
            createFolder(newDirectoryName);
            return;
        }
        final EditText input = new EditText(this);
        input.setText(newDirectoryName);
        input.setSelectAllOnFocus(true);
        new AlertDialog.Builder(this)
                .setTitle("New folder")
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so " Trip " becomes "Trip". An all-space entry becomes "" and
                        // createFolder refuses it.
                        createFolder(input.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void createFolder(String name) {
        // Refusing "/" keeps the new folder a direct child of currentDir.
        if (TextUtils.isEmpty(name) || name.contains("/")) {
            Toast.makeText(this, "Invalid folder name", Toast.LENGTH_SHORT).show();
            return;
        }
        File folder = new File(currentDir, name);
        // A folder that already exists under that name counts as success and is opened. mkdir
        // makes only the last level, so it fails when currentDir itself is missing.
        if (folder.isDirectory() || folder.mkdir()) {
            openDirectory(folder);
        } else {
            Toast.makeText(this, "Could not create the folder", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A read-only directory is refused unless the config allows it.
     */
    public void chooseCurrentDirectory() {
        // Checked only on Choose, and only for the folder on screen.
        if (!allowReadOnlyDirectory && !currentDir.canWrite()) {
            Toast.makeText(this, "This folder is read-only", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        result.putExtra(RESULT_SELECTED_DIR, currentDir.getAbsolutePath());
        setResult(RESULT_CODE_DIR_SELECTED, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Walks up one level at a time. File.equals compares paths, and getParentFile strips one
        // name, so climbing out of initialDir's children lands on a path equal to initialDir.
        File parent = currentDir.getParentFile();
        if (!currentDir.equals(initialDir) && parent != null) {
            openDirectory(parent);
        } else {
            // Set before super.onBackPressed finishes the activity, so the caller receives
            // RESULT_CANCELED.
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }
}
