package com.dalsafen.photovault.interfaces;

import com.androidquery.callback.AjaxStatus;

/**
 * Receives a response as a raw string together with the AQuery call status.
 */
public interface StringParser {
    /**
     * Callback method to return a response.
     *
     * @param jsonString : response string.
     * @param status     : status information of the call.
     */
    public void onStringParsed(String jsonString, AjaxStatus status);
}
