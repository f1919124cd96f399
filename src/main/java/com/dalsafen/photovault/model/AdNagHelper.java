package com.dalsafen.photovault.model;

/**
 * Plain holder whose fields are public. The getters read those fields directly, so any direct
 * write shows through them.
 */
public class AdNagHelper {
    public String title;
    public String message;
    public int iconRes;
    public String packageName;
    public boolean enabled;

    /**
     * Arguments come in the order title, message, iconRes, enabled, packageName; packageName is
     * last, not after iconRes.
     */
    public AdNagHelper(String title,String message,int iconRes,boolean enabled,String packageName){
        this.title = title;
        this.message = message;
        this.packageName = packageName;
        this.iconRes = iconRes;
        this.enabled = enabled;
    }

    public String getMessage() {
        return message;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

}
