/*
 * Lists storage mount points as File objects, using one of three sources. One device model gets
 * fixed paths, plus a second card path when the secondSdCard preference is set. Marshmallow and
 * later take every volume from StorageHelper.getStorages(true). Earlier releases read environment
 * variables.
 */
package com.dalsafen.photovault.util;

import android.os.Build;
import android.os.Environment;

import com.dalsafen.photovault.preferences.PhotoVaultPref;

import java.io.File;
import java.util.ArrayList;

public class GetMountPoints {
    public ArrayList<File> getMountPoints() {
        final ArrayList<File> mounts = new ArrayList<File>();
        File mountPoint = null;
        if (Build.MODEL.equals("Micromax Q340")) {
            if (PhotoVaultPref.getInstance().isSet(PhotoVaultPref.secondSdCard)) {
                mounts.add(new File("/mnt/sdcard"));
                mounts.add(new File("/mnt/sdcard2"));
                return mounts;
            }
            mountPoint = new File("/mnt/sdcard");
            mounts.add(mountPoint);
            return mounts;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (final StorageHelper.StorageVolume storageVolume : StorageHelper.getStorages(true)) {
                    mounts.add(storageVolume.file);
                }
            } else {
                // The primary path comes from PRIMARY_STORAGE, else EXTERNAL_STORAGE. The
                // secondary path tries SECONDARY_STORAGE, EXTERNAL_SDCARD_STORAGE, PHONE_STORAGE
                // and then EXTERNAL_STORAGE2. When neither path is set, the Environment external
                // directory becomes the secondary. For example, with only
                // EXTERNAL_STORAGE="/sdcard" set, the list is just [/sdcard].
                String strMounts = System.getenv("PRIMARY_STORAGE");
                String strSDCard = System.getenv("SECONDARY_STORAGE");
                if (strSDCard == null || strSDCard.length() == 0) {
                    strSDCard = System.getenv("EXTERNAL_SDCARD_STORAGE");
                }
                if (strMounts == null || strMounts.length() == 0) {
                    strMounts = System.getenv("EXTERNAL_STORAGE");
                }
                if (strMounts == null && strSDCard == null) {
                    strSDCard = Environment.getExternalStorageDirectory().toString();
                }
                if (strSDCard == null) {
                    strSDCard = System.getenv("PHONE_STORAGE");
                }
                if (strSDCard == null) {
                    strSDCard = System.getenv("EXTERNAL_STORAGE2");
                }
                if (strMounts != null) {
                    mountPoint = new File(strMounts);
                    mounts.add(mountPoint);
                }
                if (strSDCard != null) {
                    mountPoint = new File(strSDCard);
                    mounts.add(mountPoint);
                }
            }
            return mounts;
        }
    }
}
