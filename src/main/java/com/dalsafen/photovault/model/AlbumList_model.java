/*
 * Serializable album record holding counts, a name, a path, a media type and a cover reference,
 * exposed both as public fields and through plain getters and setters.
 */
package com.dalsafen.photovault.model;

import com.dalsafen.photovault.gallery.MediaType;

import java.io.Serializable;

public class AlbumList_model implements Serializable {

    public int coverId = 0;
    public int position = 0;
    /**
     * All counts start at zero and the string fields start empty rather than null, so a fresh
     * record can be shown without null checks; type stays null until setType is called.
     */
    public int count = 0, photoCount = 0, videoCount = 0;
    public String name = "", path = "";
    public MediaType type;
    public String coverPath = "";

    public int getPosition() {
        return position;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getCoverId() {
        return coverId;
    }


    public String getPath() {
        return path;
    }

    public MediaType getType() {
        return type;
    }

    public int getPhotoCount() {
        return photoCount;
    }


    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public void setPosition(int pos) {
        position = pos;
    }

    public void setCoverPath(String pth) {
        coverPath = pth;
    }


    public void setCoverId(int CoverId) {
        coverId = CoverId;
    }

    /**
     * videoCount has a setter but no getter, so callers read it through the public field; count is
     * separate and is not derived from photoCount plus videoCount.
     */
    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public void setPath(String pth) {
        path = pth;
    }

    public void setType(MediaType type) {
        this.type = type;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }


    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }
}
