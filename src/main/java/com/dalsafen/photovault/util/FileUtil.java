/*
 * Keeps the serialized image list in app-private storage and handles copying, deleting and write
 * probing of files on external volumes, along with debug logging and a rate-the-app prompt. When a
 * plain File cannot be written, copyFile, deleteFile and canWriteToDirectory fall back to
 * getDocumentFile. getDocumentFile maps the path onto one of the tree URIs that
 * handleTreeUriResult saved in default preferences. The base folder for that mapping comes from
 * getVolumePathForUri, which reads the volume id from the tree and looks it up through
 * StorageManager by reflection, or, if no tree covers the path, from getStorageRootForFile. Static
 * state is shared across calls: logFile and debugLogging drive logDebug, and rateDialog keeps
 * showRateDialog from opening a second prompt over a showing one.
 */
package com.dalsafen.photovault.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import com.dalsafen.photovault.R;
import com.dalsafen.photovault.preferences.PhotoVaultPref;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public final class FileUtil {
    /**
     * Set once when the class loads, to log.txt at the top of primary external storage; logDebug
     * appends to it.
     */
    public static File logFile;
    /**
     * Starts false, so logDebug writes nothing until a caller sets this to true.
     */
    public static boolean debugLogging;
    /**
     * Last dialog built by showRateDialog, kept so a prompt that is still showing is not replaced
     * by a new one.
     */
    public static Dialog rateDialog;

    static {
        FileUtil.logFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "log.txt");
    }

    /**
     * Reads back the object that writeImageList stored in the private "imageList" file. Any
     * exception, such as the file not existing yet or a stored class that no longer deserializes,
     * is printed and null is returned, so callers must handle null.
     */
    public static Object readImageList(Context ctx) {
        Object imageList = null;
        FileInputStream fis = null;
        ObjectInputStream is = null;
        try {
            fis = ctx.openFileInput("imageList");
            is = new ObjectInputStream(fis);
            // The result is a plain Object; the caller casts it to whatever type writeImageList
            // was given.
            imageList = is.readObject();
            is.close();
            fis.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return imageList;
    }

    /**
     * Serializes imageList into the private "imageList" file, replacing its earlier contents. An
     * IOException is only printed, so the caller is not told the write failed.
     */
    public static void writeImageList(Context ctx, Object imageList) {
        FileOutputStream fos;
        ObjectOutputStream os;
        try {
            fos = ctx.openFileOutput("imageList", ctx.MODE_PRIVATE);
            os = new ObjectOutputStream(fos);
            os.writeObject(imageList);
            os.close();
            fos.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies source to target, writing through the Storage Access Framework when target is not directly writable.
     */
    public static boolean copyFile(final File source, final File target, Context ctx) {
        InputStream in = null;
        OutputStream out = null;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        boolean success = false;
        // Selects the chunked byte loop below; the channel branch clears it so the data is not
        // written a second time.
        boolean useStream = true;
        try {
            in = new FileInputStream(source);
            // Direct access comes first. When target can be opened for writing, both channels copy the
            // whole file in one transferTo call starting at offset 0.
            if (canWriteToFile(target)) {
                out = new FileOutputStream(target);
                useStream = false;
                inChannel = ((FileInputStream) in).getChannel();
                outChannel = ((FileOutputStream) out).getChannel();
                inChannel.transferTo(0L, inChannel.size(), outChannel);
            } else if (isLollipopOrLater()) {
                final DocumentFile targetDocument = getDocumentFile(target, false, true, ctx);
                if (targetDocument != null) {
                    out = ctx.getContentResolver().openOutputStream(targetDocument.getUri());
                    useStream = true;
                }
            } else if (shouldSkipSafWrite()) {
                useStream = true;
            } else {
                return false;
            }
            // Copies in 4096-byte chunks until read returns -1. For example, a 10000-byte file
            // takes reads of 4096, 4096 and 1808 bytes.
            if (useStream && out != null) {
                final byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            // out is non-null both after the channel copy and after a resolved document stream, so
            // this reports whether a destination was opened and the copy finished without an
            // exception.
            success = out != null;
        } catch (Exception ex) {
        } finally {
            try {
                in.close();
            } catch (Exception ex2) {
            }
            try {
                out.close();
            } catch (Exception ex3) {
            }
            try {
                inChannel.close();
            } catch (Exception ex4) {
            }
            try {
                outChannel.close();
            } catch (Exception ex5) {
            }
        }
        return success;
    }

    /**
     * Tries a plain File.delete first. On Lollipop and later a failed delete is retried through
     * the document tree, and the result of DocumentFile.delete is returned. On earlier releases
     * the file counts as deleted when it no longer exists, so a file that was already absent gives
     * true.
     */
    public static synchronized boolean deleteFile(final File file, Context ctx) {
        boolean success = file.delete();
        if (!success) {
            if (isLollipopOrLater()) {
                final DocumentFile documentFile = getDocumentFile(file, false, true, ctx);
                if (documentFile == null) {
                    return false;
                }
                return documentFile.delete();
            } else {
                success = !file.exists();
            }
        }
        return success;
    }

    /**
     * Resolves a file to a DocumentFile below one of the stored tree URIs, creating missing parts as requested.
     */
    public static synchronized DocumentFile getDocumentFile(File file, boolean directory, boolean createDirectories, Context ctx) {
        // With no tree URI stored there is nothing to resolve against.
        final Uri[] treeUris = getStoredUris(ctx);
        if (treeUris.length == 0) {
            return null;
        }
        String fullPath = null;
        Uri treeUri = null;
        String baseFolder = null;
        String originalFile;
        try {
            // The canonical path resolves symlinks and "..", so the prefix checks compare it with
            // canonical volume paths.
            originalFile = file.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }
        // The first stored tree whose folder holds the file, directly or below it, wins. The loop
        // stops as soon as fullPath is set.
        for (int i = 0; fullPath == null && i < treeUris.length; ++i) {
            baseFolder = getVolumePathForUri(treeUris[i], ctx);
            if (baseFolder != null && originalFile.startsWith(baseFolder + File.separator)) {
                fullPath = originalFile;
                treeUri = treeUris[i];
            }
        }
        // No stored tree folder contains the file, so the first tree is walked from the file's
        // secondary storage root instead.
        if (fullPath == null) {
            treeUri = treeUris[0];
            baseFolder = getStorageRootForFile(file, ctx);
            fullPath = originalFile;
        }
        // Null when neither a tree folder nor a secondary storage root holds the file.
        if (baseFolder == null) {
            return null;
        }
        // The extra 1 skips the separator after the base folder. For example, base
        // "/storage/ABCD-1234/DCIM" and file "/storage/ABCD-1234/DCIM/Vault/a.jpg" leave
        // "Vault/a.jpg", which splits into "Vault" and "a.jpg".
        final int baseLength = baseFolder.length() + 1;
        final String pathSuffix = fullPath.substring(baseLength);
        DocumentFile document = DocumentFile.fromTreeUri(ctx, treeUri);
        final String[] parts = pathSuffix.split("\\/");
        // Walks one path part per step. A missing middle part is created as a directory only when
        // createDirectories is true, otherwise null is returned. A missing last part is created as
        // a directory or as a file with MIME type "image", according to directory.
        for (int j = 0; j < parts.length; ++j) {
            DocumentFile nextDocument = document.findFile(parts[j]);
            if (nextDocument == null) {
                if (j < parts.length - 1) {
                    if (!createDirectories) {
                        return null;
                    }
                    nextDocument = document.createDirectory(parts[j]);
                } else if (directory) {
                    nextDocument = document.createDirectory(parts[j]);
                } else {
                    nextDocument = document.createFile("image", parts[j]);
                }
            }
            document = nextDocument;
        }
        return document;
    }

    /**
     * A tree document id has the form volume:path. The text after the first colon is returned, or
     * the separator when there is none. For example, "primary:DCIM/Vault" gives "DCIM/Vault", and
     * "primary:" splits into one element and gives "/".
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getTreePath(Uri treeUri) {
        final String pathWithSpecialChar = DocumentsContract.getTreeDocumentId(treeUri);
        final String[] split = pathWithSpecialChar.split(":");
        String path = File.separator;
        if (split.length >= 2) {
            path = split[1];
            if (path == null) {
                path = File.separator;
            }
        }
        return path;
    }

    /**
     * Returns the first secondary storage root that prefixes the file's canonical path. The check
     * is a plain string prefix, and null is returned when no root matches or the path cannot be
     * canonicalized.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getStorageRootForFile(final File inputFile, Context ctx) {
        final String[] storageRoots = getExternalStorageRoots(ctx);
        String absFilePathString = null;
        try {
            absFilePathString = inputFile.getCanonicalPath();
            for (final String root : storageRoots) {
                if (absFilePathString.startsWith(root)) {
                    return root;
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    /**
     * Derives one root for each secondary volume by cutting its app-specific files path at
     * "/Android/data". For example, "/storage/ABCD-1234/Android/data/<package>/files/external"
     * gives "/storage/ABCD-1234". A root that cannot be canonicalized is kept as it is.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String[] getExternalStorageRoots(Context ctx) {
        final List<String> results = new ArrayList<String>();
        final File[] externalFilesDirs = ctx.getExternalFilesDirs("external");
        for (int length = externalFilesDirs.length, i = 0; i < length; ++i) {
            File file = externalFilesDirs[i];
            // getExternalFilesDirs gives null entries for volumes that are not currently
            // available; these are skipped.
            if (file != null) {
                // getExternalFilesDir is the primary volume's directory, so leaving it out keeps
                // only secondary volumes in the result.
                if (!file.equals(ctx.getExternalFilesDir("external"))) {
                    final String path = file.getAbsolutePath();
                    final int index = path.lastIndexOf("/Android/data");
                    if (index >= 0) {
                        String root = path.substring(0, index);
                        try {
                            root = new File(root).getCanonicalPath();
                        } catch (IOException ex) {
                        }
                        results.add(root);
                    }
                }
            }
        }
        return results.toArray(new String[results.size()]);
    }

    /**
     * Builds an absolute folder from the volume mount path plus the tree path, with trailing
     * separators removed. For example, "/storage/ABCD-1234/" and tree "ABCD-1234:DCIM/" give
     * "/storage/ABCD-1234/DCIM". An unknown volume yields null.
     */
    public static String getVolumePathForUri(final Uri treeUri, Context ctx) {
        if (treeUri == null) {
            return null;
        }
        final String volumeId = getVolumeIdFromUri(treeUri);
        String volumePath = getVolumePath(volumeId, ctx);
        if (volumePath == null) {
            return null;
        }
        if (volumePath.endsWith(File.separator)) {
            volumePath = volumePath.substring(0, volumePath.length() - 1);
        }
        String treePath = getTreePath(treeUri);
        if (treePath.endsWith(File.separator)) {
            treePath = treePath.substring(0, treePath.length() - 1);
        }
        // An empty tree path means the tree is the volume root. For example, "ABCD-1234:" gives
        // "/", which is trimmed to "", and the mount path is returned unchanged.
        if (treePath.length() > 0) {
            if (treePath.startsWith(File.separator)) {
                volumePath += treePath;
            } else {
                volumePath = volumePath + File.separator + treePath;
            }
        }
        return volumePath;
    }

    /**
     * Primary external storage path with symlinks resolved; it falls back to the absolute path
     * when canonicalization fails.
     */
    public static String getCanonicalExternalStoragePath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        try {
            path = new File(path).getCanonicalPath();
        } catch (IOException ex) {
        }
        return path;
    }

    /**
     * appDirKey is a string resource id whose text is the preference key. The stored string is
     * parsed as a URI, and null means nothing has been saved under that key.
     */
    public static Uri getStoredUri(final int appDirKey, Context ctx) {
        final String treeUri = getDefaultPrefs(ctx).getString(ctx.getString(appDirKey), null);
        if (treeUri == null) {
            return null;
        }
        return Uri.parse(treeUri);
    }

    public static SharedPreferences getDefaultPrefs(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * The photos tree comes before the input tree, so getDocumentFile's fallback uses the photos
     * tree when both exist. The array holds zero, one or two entries.
     */
    public static Uri[] getStoredUris(Context ctx) {
        final List<Uri> uris = new ArrayList<Uri>(2);
        Uri uri = getStoredUri(R.string.key_internal_uri_extsdcard_photos, ctx);
        if (uri != null) {
            uris.add(uri);
        }
        uri = getStoredUri(R.string.key_internal_uri_extsdcard_input, ctx);
        if (uri != null) {
            uris.add(uri);
        }
        return uris.toArray(new Uri[uris.size()]);
    }

    /**
     * Returns the text before the first colon of the tree document id, such as "primary" or a
     * volume UUID; getVolumePath matches it against the system's volumes.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getVolumeIdFromUri(final Uri treeUri) {
        final String docId = DocumentsContract.getTreeDocumentId(treeUri);
        final String[] split = docId.split(":");
        if (split.length > 0) {
            return split[0];
        }
        return null;
    }

    /**
     * Lists the storage volumes through reflective calls to StorageManager.getVolumeList and
     * StorageVolume's getUuid, getPath and isPrimary. The id "primary" matches the primary volume,
     * and any other id matches a volume whose UUID equals it. An id that matches nothing, or any
     * reflective failure, gives null.
     */
    public static String getVolumePath(final String volumeId, Context ctx) {
        try {
            final StorageManager storageManager = (StorageManager) ctx.getSystemService(Context.STORAGE_SERVICE);
            final Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            final Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            final Method getUuid = storageVolumeClazz.getMethod("getUuid");
            final Method getPath = storageVolumeClazz.getMethod("getPath");
            final Method isPrimary = storageVolumeClazz.getMethod("isPrimary");
            final Object result = getVolumeList.invoke(storageManager);
            for (int length = Array.getLength(result), i = 0; i < length; ++i) {
                final Object storageVolumeElement = Array.get(result, i);
                final String uuid = (String) getUuid.invoke(storageVolumeElement);
                final Boolean primary = (Boolean) isPrimary.invoke(storageVolumeElement);
                if (primary && "primary".equals(volumeId)) {
                    return (String) getPath.invoke(storageVolumeElement);
                }
                if (uuid != null && uuid.equals(volumeId)) {
                    return (String) getPath.invoke(storageVolumeElement);
                }
            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    public static boolean isLollipopOrLater() {
        return isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP);
    }

    public static boolean isSdkAtLeast(final int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    public static boolean shouldSkipSafWrite() {
        return false;
    }

    /**
     * Probes writability by opening the file in append mode, which creates a missing file but
     * leaves existing content as it is. A probe file created here is deleted again, and an open
     * failure is logged through logDebug and gives false.
     */
    public static boolean canWriteToFile(final File file) {
        boolean doesExist = file.exists();
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file, true);
        } catch (FileNotFoundException e) {
            logDebug("FNF EXception", e.getMessage());
            return false;
        }
        try {
            stream.close();
        } catch (IOException e) {
        }
        final boolean writable = file.canWrite();
        if (!doesExist) {
            file.delete();
        }
        return writable;
    }

    /**
     * Picks the first unused numbered probe name in an existing directory and tries a direct write
     * with canWriteToFile. If that fails, it resolves the probe through getDocumentFile without
     * creating folders, which creates the probe file in the tree. It reports true only when the
     * document is writable and the file is visible on the plain path, then deletes the probe. A
     * null, missing or non-directory dir gives false.
     */
    public static boolean canWriteToDirectory(File dir, Context ctx) {
        if (dir != null) {
            if (dir.exists()) {
                if (dir.isDirectory()) {
                    File file;
                    int suffix = 0;
                    while (true) {
                        ++suffix;
                        final String fileName = "AugendiagnoseDummyFile" + suffix;
                        file = new File(dir, fileName);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        if (!file.exists()) {
                            break;
                        }
                    }
                    if (canWriteToFile(file)) {
                        return true;
                    }
                    DocumentFile documentFile;
                    try {
                        documentFile = getDocumentFile(file, false, false, ctx);
                    } catch (Exception e) {
                        Log.e("Exception in util", e.getMessage());
                        return false;
                    }
                    if (documentFile == null) {
                        return false;
                    }
                    final boolean canWrite = documentFile.canWrite() && file.exists();
                    documentFile.delete();
                    return canWrite;
                }
            }
        }
        return false;
    }

    /**
     * Only when debugLogging is set: writes to logcat at error level and appends "tag : message"
     * on a new CRLF line to logFile. Both arguments are cast to String, so any other type throws
     * ClassCastException.
     */
    public static void logDebug(final Object tag, final Object logObject) {
        if (FileUtil.debugLogging) {
            Log.e((String) tag, (String) logObject);
            try {
                final FileWriter fw = new FileWriter(FileUtil.logFile.getAbsoluteFile(), true);
                final BufferedWriter bw = new BufferedWriter(fw);
                try {
                    bw.write("\r\n" + tag + " : " + logObject);
                    bw.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            } catch (IOException e1) {
                // The log file cannot be opened, so this goes to logcat only
                Log.e("Exception", "File write failed: " + e1.toString());
            }
        }
    }

    /**
     * Request code 2 stores the picked tree under the photos key and 20 under the input key;
     * getStoredUris reads these two keys back. Any other request code is ignored.
     */
    public static void handleTreeUriResult(final int requestCode, final int resultCode, final Intent resultData, Context ctx) {
        int keyResId;
        if (requestCode == 2) {
            keyResId = R.string.key_internal_uri_extsdcard_photos;
        } else {
            if (requestCode != 20) {
                return;
            }
            keyResId = R.string.key_internal_uri_extsdcard_input;
        }
        Uri treeUri = null;
        // Only RESULT_OK saves the URI and persists the grant, so access survives restarts.
        if (resultCode == Activity.RESULT_OK) {
            treeUri = resultData.getData();
            PhotoVaultPref.saveUri(keyResId, treeUri, ctx);
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The mask keeps only the read and write grant flags of the result intent.
        final int takeFlags = resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ctx.getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
    }

    /**
     * The stored "rateusdelay" is the earliest time a prompt may show. While it is 0, the first
     * call shows nothing and only schedules the next chance. Later calls build and show the dialog
     * once that time has passed. The Rate button marks the app as rated and opens the store app,
     * or the store web page when no activity handles the market URI.
     */
    public static void showRateDialog(final Context context) {
        if (FileUtil.rateDialog != null && FileUtil.rateDialog.isShowing()) {
            return;
        }
        if (PhotoVaultPref.getInstance().getLong("rateusdelay") != 0L) {
            if (PhotoVaultPref.getInstance().getLong("rateusdelay") > System.currentTimeMillis()) {
                return;
            }
            (FileUtil.rateDialog = new Dialog(context, R.style.DialogTheme)).setContentView(R.layout.rate_app);
            final TextView btnLater = FileUtil.rateDialog.findViewById(R.id.btn_later);
            final Button btnRate = FileUtil.rateDialog.findViewById(R.id.btn_rate_us);
            FileUtil.rateDialog.setCancelable(true);
            FileUtil.rateDialog.setCanceledOnTouchOutside(false);
            btnRate.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    final Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    final Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.alreadyRated, true);
                    try {
                        context.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                    FileUtil.rateDialog.dismiss();
                }
            });
            btnLater.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    FileUtil.rateDialog.dismiss();
                }
            });
            FileUtil.rateDialog.show();
        }
        // Reached on the first call and after a dialog is shown, but not on the early return for a
        // future time. At time T it moves the next chance to T + 86,400,000 ms.
        PhotoVaultPref.getInstance().putLong("rateusdelay", System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS);
    }
}
