/*
 * Lazily created shared holder for a list of folder-to-media maps; getInstance builds it on first
 * call, and callers read and change mediaByFolder directly.
 */
package com.dalsafen.photovault.model;

import com.dalsafen.photovault.gallery.MediaObject;

import java.util.ArrayList;
import java.util.HashMap;

public class Datacontroller {

    public static Datacontroller instance;
    public ArrayList<HashMap<String, ArrayList<MediaObject>>> mediaByFolder = new ArrayList<HashMap<String, ArrayList<MediaObject>>>();

    public static Datacontroller getInstance() {
        if(instance == null) {
            instance = new Datacontroller();
        }
        return instance;
    }

}
