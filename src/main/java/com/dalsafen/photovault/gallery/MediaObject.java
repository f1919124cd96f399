/*
 * Holds one media item's path, name, id, type, date and selection state; items sort newest first
 * by dateAdded.
 */
package com.dalsafen.photovault.gallery;

import java.io.Serializable;

public class MediaObject implements Comparable<MediaObject>, Serializable, Cloneable {
    public String path;
    public String name = "";
    public int id;
    public MediaType type;
    public Long dateAdded;
    public boolean selected;
    public int position;


    /**
     * This is a shallow copy, but every field is a primitive, String, Long or enum, so no mutable
     * state is shared. The class is Cloneable, so the catch does not run.
     */
    @Override
    public MediaObject clone() {
        try {
            return (MediaObject) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reverses the usual order: with this.dateAdded 5 and the other's 9, 9.compareTo(5) is
     * positive, so this item sorts after the newer one. Both dates must be non-null.
     */
    @Override
    public int compareTo(MediaObject mediaObject) {
        return mediaObject.dateAdded.compareTo(dateAdded);
    }

    public MediaType getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(MediaType type) {
        this.type = type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }
}
