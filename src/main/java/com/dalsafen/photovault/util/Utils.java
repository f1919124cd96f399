/*
 * Collects static Android helpers. The install-referrer path runs in a fixed order:
 * fetchInstallReferrer connects to the Play referrer service, and on success its callback calls
 * handleReferrer. That passes to processReferrerDetails, which starts a ReferrerAsync task with
 * the referrer string and then ends the connection. The task sends device and advertising-ID
 * details in one HTTPS GET, then records a flag through PhotoVaultPref. The other helpers map a
 * file path to a MediaStore content URI, check connectivity and, on Android 11 and later, ask the
 * user to confirm deleting media URIs.
 */
package com.dalsafen.photovault.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.dalsafen.photovault.preferences.PhotoVaultPref;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

public class Utils {

    /**
     * Returns a value from 0 to 1234566: nextDouble lies in [0, 1) and the scaled result is
     * truncated toward zero, so 0.5 gives 617283. A new Random is made on each call.
     */
    public static long getRandomNumber() {
        Random r = new Random();
        double scaled = r.nextDouble() * 1234567L;
        return (long) scaled;

    }

    /**
     * Joins every line of the stream with the line terminators dropped, so "a\nb" yields "ab". On
     * an IOException the text read so far is returned. The reader, and with it the stream, is
     * closed in every case.
     */
    public static String readInputStream(InputStream is) {

        BufferedReader br = null;
        StringBuffer sb = new StringBuffer();
        String line = null;
        try {

            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return sb.toString();
    }

    /**
     * Connection setup is asynchronous: this method returns at once and the listener runs later.
     * Only an OK response goes on to read the referrer; any other code, and a later disconnect,
     * lead to no further action.
     */
    public static void fetchInstallReferrer(final Context context) {

        try {

            final InstallReferrerClient referrerClient;
            referrerClient = InstallReferrerClient.newBuilder(context).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // OK means the referrer service connection was set up successfully
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        handleReferrer(context, referrerClient);
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void handleReferrer(Context context, InstallReferrerClient referrerClient) {
        processReferrerDetails(context, referrerClient);
    }

    /**
     * The request is started on a background thread before endConnection() runs, so
     * endConnection() does not wait for the network call.
     */
    public static void processReferrerDetails(Context context, InstallReferrerClient referrerClient) {
        // A null client returns at once, with nothing read or ended.
        if (referrerClient == null) {
            return;
        }
        try {

            // Reads over the open connection, so it must run only after setup reports OK, which
            // the listener in fetchInstallReferrer ensures.
            ReferrerDetails response = referrerClient.getInstallReferrer();
            Log.e("referrer", "referrer  " + response.getInstallReferrer() + " play store params " + response.getGooglePlayInstantParam());

            String referrerUrl = response.getInstallReferrer();
            // Only a non-empty referrer is reported. It becomes params[0] of the task and is
            // appended to the query string unchanged.
            if (referrerUrl != null && !TextUtils.isEmpty(referrerUrl)){
                new ReferrerAsync(context).execute(referrerUrl);
            }


            referrerClient.endConnection();

        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the report off the main thread. The context is kept for the advertising-ID lookup.
     */
    public static class ReferrerAsync extends AsyncTask<String, Void, Void> {

        public Context context;

        public ReferrerAsync(Context context) {
            this.context = context;
        }

        @Override
        public Void doInBackground(String... params) {

            HttpsURLConnection connection = null;
            try {

                AdvertisingIdClient.Info adInfo = null;
                try {
                    // The lookup blocks, so it has to stay on this background thread. A failure is
                    // printed and leaves adInfo null.
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (GooglePlayServicesNotAvailableException | IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String adId = adInfo.getId();
                String manufacturer = Build.MANUFACTURER;

                String bodyString = "https://www.vendor.example/InstallTracking.aspx?productId=32&" +
                        params[0] +
                        "&device_name=" + Build.MODEL +
                        "&os_version=" + Build.VERSION.RELEASE +
                        "&random_number=" + getRandomNumber() +
                        "&ad_id=" + adId +
                        "&device_type=" + manufacturer;
                // Spaces in values such as Build.MODEL are percent-encoded so that the string is
                // accepted as a URL; for example, a model "Pixel 7" becomes "Pixel%207". Only
                // spaces are rewritten.
                bodyString = bodyString.replaceAll(" ", "%20");

                URL url = new URL(bodyString);
                connection = (HttpsURLConnection) url.openConnection();
                // With redirects off, a 3xx reply is returned as is, fails the HTTP_OK test, and
                // its body is not read.
                connection.setInstanceFollowRedirects(false);
                // getResponseCode sends the request. The body is read and logged only for a 200
                // reply.
                if (connection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                    InputStream input = connection.getInputStream();
                    String response = Utils.readInputStream(input);
                    Log.e("response", response);

                }


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {

                    connection.disconnect();
                }
                // Runs after success and failure alike, so the flag is set to true once any report
                // attempt ends.
                PhotoVaultPref.setInstallReferrer(true);

            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Chooses the video table only for paths ending in lower-case ".mp4"; "clip.MP4" and every
     * other path are looked up as images. The row whose DATA column equals the path is used, and
     * if several match, ordering by DATE_ADDED descending picks the newest. With no match, a new
     * row holding only the path is inserted and the URI returned by insert is passed back.
     */
    public static Uri getMediaUri(String path, Context context) {

        Cursor cursor;
        ContentResolver contentResolver = context.getContentResolver();
        if (path.endsWith(".mp4")) {
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.Video.Media.DATA + " = ?",
                    new String[]{path}, MediaStore.Video.Media.DATE_ADDED + " desc");
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                cursor.close();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, path);
                return contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // The id is appended to the table URI as a path segment, so id 42 gives the video
                // base URI followed by "/42".
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(Integer.toString(id)).build();
                cursor.close();
                return uri;
            }

        } else {
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.Images.Media.DATA + " = ?",
                    new String[]{path}, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                cursor.close();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(Integer.toString(id)).build();
                cursor.close();
                return uri;
            }

        }
    }

    /**
     * On Android 11 and later the context must be an Activity, because it is cast before the
     * prompt is started. The result is always true, whatever the version or the user's later
     * choice. Being synchronized, concurrent calls run one at a time on the class lock.
     */
    public static synchronized boolean requestMediaDeletion(List<Uri> imageList, Context  context, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requestDeletePermission(imageList, (Activity) context, requestCode);
        }

        return true;
    }



    /**
     * True only when an active network exists and reports itself connected; no active network
     * yields false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void requestDeletePermission(List<Uri> imageList, Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            try {
                // createDeleteRequest builds a system prompt asking the user to delete the given
                // URIs. The user's answer comes back through the activity's result callback,
                // tagged with requestCode. Below Android 11 this method does nothing.
                PendingIntent editPendingIntent = MediaStore.createDeleteRequest(activity.getContentResolver(),
                        imageList);
                activity.startIntentSenderForResult(editPendingIntent.getIntentSender(),
                        requestCode, null, 0, 0, 0);
            } catch (Exception e) {
                // Any failure is printed and logged, and no prompt is shown.
                e.printStackTrace();
                Log.e("TAG", "requestDeletePermission Exception ** : " + e.getMessage());
            }
        }
    }

}
