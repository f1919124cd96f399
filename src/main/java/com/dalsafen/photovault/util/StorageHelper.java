package com.dalsafen.photovault.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the storage volumes: the primary external storage first, then every readable folder under
 * /storage other than "emulated" and "self" (removable cards and, with includeUsb, USB drives).
 */
public class StorageHelper {

    public static List<StorageVolume> getStorages(boolean includeUsb) {
        List<StorageVolume> volumes = new ArrayList<StorageVolume>();
        volumes.add(new StorageVolume(Environment.getExternalStorageDirectory()));
        File[] roots = new File("/storage").listFiles();
        if (roots != null) {
            for (File root : roots) {
                String name = root.getName();
                if (name.equals("emulated") || name.equals("self") || !root.isDirectory() || !root.canRead()) {
                    continue;
                }
                if (!includeUsb && name.toLowerCase().contains("usb")) {
                    continue;
                }
                volumes.add(new StorageVolume(root));
            }
        }
        return volumes;
    }

    public static class StorageVolume {
        public final File file;

        public StorageVolume(File file) {
            this.file = file;
        }
    }
}
