package com.dalsafen.photovault.model;

/**
 * Plain holder whose fields are public. The getters read those fields directly, so any direct
 * write shows through them.
 */
public class AdNagHelper {
    public String message;
    public String title;
    public int rating;
    public String url;
    public boolean enabled;

    /**
     * Arguments come in the order message, title, rating, enabled, url; url is last, not after
     * title.
     */
    public AdNagHelper(String mess,String tit,int rat,boolean enab,String ur){
        message = mess;
        title = tit;
        url = ur;
        rating = rat;
        enabled = enab;
    }

    public String getMessage() {
        return title;
    }

    public int getRating() {
        return rating;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return message;
    }

}
