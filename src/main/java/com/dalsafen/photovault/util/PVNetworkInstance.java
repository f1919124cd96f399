/*
 * Fetches a URL as a String through AQuery and hands it to a StringParser. When showProgress is
 * true, a non-cancelable "please wait" progress dialog is passed to each request. loadString
 * issues the request, and its callback either shows a retry dialog through showNetworkErrorDialog
 * or passes the result on. That dialog's positive button calls loadString again with the same url
 * and parser, so retries can repeat until a request succeeds or the user cancels.
 */
package com.dalsafen.photovault.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dalsafen.photovault.R;
import com.dalsafen.photovault.interfaces.StringParser;

public class PVNetworkInstance {
    public Context context;
    public ProgressDialog progressDialog;
    public AQuery query;

    public PVNetworkInstance(final Context context, final boolean showProgress) {
        this.context = context;
        this.query = new AQuery(context);
        if (showProgress) {
            (this.progressDialog = new ProgressDialog(this.context)).setMessage(context.getString(R.string.please_wait));
            this.progressDialog.setCancelable(false);
            return;
        }
        this.progressDialog = null;
    }

    /**
     * Static accessor that the anonymous callback uses to reach the outer instance's context.
     */
    public static Context getContext(final PVNetworkInstance pvNetworkInstance) {
        return pvNetworkInstance.context;
    }

    public void loadString(final String url, final StringParser stringParser) {
        this.query.progress(this.progressDialog).ajax(url, String.class, new AjaxCallback<String>() {
            public void callback(final String url, final String object, final AjaxStatus status) {
                super.callback(url, object, status);
                // The retry dialog appears only for NETWORK_ERROR (-101) together with a null result
                // and the exact message "network error". Any other NETWORK_ERROR is dropped.
                if (status.getCode() == AjaxStatus.NETWORK_ERROR && object == null && status.getMessage().equals("network error")) {
                    showNetworkErrorDialog(PVNetworkInstance.getContext(PVNetworkInstance.this), PVNetworkInstance.getContext(PVNetworkInstance.this).getString(R.string.internet_error), url, stringParser);
                    return;
                }
                // Past the retry case, the parser is called only when a result arrived, the code
                // is not NETWORK_ERROR and a parser was given; otherwise the response is dropped
                // without notice.
                if (object == null) {
                    return;
                }
                if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
                    return;
                }
                if (stringParser == null) {
                    return;
                }
                stringParser.onStringParsed(object, status);
            }
        });
    }

    /**
     * Each Refresh click starts a new loadString, which can show this dialog again if that request
     * fails the same way; Cancel only closes it.
     */
    public void showNetworkErrorDialog(final Context context, final String errorMessage, final String url, final StringParser stringParser) {
        new MaterialDialog.Builder(context).content(errorMessage).positiveText(context.getString(R.string.refresh)).negativeText(context.getString(android.R.string.cancel)).callback(new MaterialDialog.ButtonCallback() {
            public void onNegative(final MaterialDialog dialog) {
                super.onNegative(dialog);
            }

            public void onPositive(final MaterialDialog dialog) {
                super.onPositive(dialog);
                loadString(url, stringParser);
            }
        }).show();
    }
}
