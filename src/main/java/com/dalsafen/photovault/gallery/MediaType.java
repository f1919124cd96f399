/*
 * Media kinds; the image adapter treats every non-PHOTO value as video.
 */
package com.dalsafen.photovault.gallery;

public enum MediaType {
    VIDEO,
    PHOTO,
    AUDIO
}
