/*
 * Shows the albums stored in the local database as a list, and puts a password prompt in front of
 * opening, editing or deleting any album whose stored password is not empty. onCreate builds the
 * adapter over the shared albums list and records whether an external volume is mounted.
 * onCreateView opens the database adapter, fills albums through loadAlbums and attaches the
 * adapter. A tap opens an album, a long press offers Edit or Delete, and edit results come back
 * through onActivityResult. Three wrong passwords in a row on the same album offer to email the
 * password through a network request.
 */
package com.dalsafen.photovault.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.androidquery.callback.AjaxStatus;
import com.dalsafen.photovault.R;
import com.dalsafen.photovault.adapters.AlbumListAdapter;
import com.dalsafen.photovault.database.DBAdapter;
import com.dalsafen.photovault.gallery.MediaType;
import com.dalsafen.photovault.interfaces.StringParser;
import com.dalsafen.photovault.model.AlbumList_model;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.ui.CreateAlbum;
import com.dalsafen.photovault.util.Constants;
import com.dalsafen.photovault.util.FileUtil;
import com.dalsafen.photovault.util.PVNetworkInstance;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

public class AlbumFragment extends Fragment {

    /**
     * Set to true right after onCreateView has loaded the albums, so the onResume that follows
     * does not load them a second time. onResume sets it back to false, so every later resume
     * reloads the list.
     */
    public boolean skipReload;
    /**
     * Filled by ButterKnife.bind in onCreateView through AlbumFragment_ViewBinding, and null
     * before that call.
     */
    @BindView(R.id.list_albums)
    public ListView list_album;
    public Activity activity;
    public AlbumListAdapter albumAdapter;
    /**
     * Backing list for albumAdapter. The code changes this one instance in place (clear, add,
     * remove) and then calls notifyDataSetChanged. List positions from click callbacks index
     * straight into it.
     */
    public ArrayList<AlbumList_model> albums = new ArrayList<>();
    public DBAdapter dbAdapter;
    /**
     * wrongAttemptCount and lastWrongPosition count consecutive wrong passwords in
     * showAlbumPasswordPrompt. A wrong entry for a different position restarts the count at 1 for
     * that position.
     */
    public int wrongAttemptCount = 0;
    public int lastWrongPosition = 0;

    /**
     * Runs the shell mount command, with stderr merged into stdout, and returns the mount points
     * of read-write volumes managed by vold that use one of the listed filesystems. If starting or
     * reading the command throws, the stack trace is printed, the collected output stays empty and
     * the returned set is empty.
     */
    public static HashSet<String> getExternalVolumes() {
        HashSet<String> result = new HashSet<String>();

        String mountpoints = "";

        try {

            Process process = new ProcessBuilder().command("mount")

                    .redirectErrorStream(true).start();

            // Waits for the command to exit; the loop below then reads what it wrote.
            process.waitFor();

            InputStream is = process.getInputStream();

            byte[] buffer = new byte[1024];

            int read;

            while ((read = is.read(buffer)) != -1) {

                // Each chunk is decoded with the platform default charset and appended. A line
                // split across two 1024-byte reads is harmless because the text is split into
                // lines only after every chunk is joined.
                String line = new String(buffer, 0, read);

                mountpoints += line;

            }

            is.close();

        } catch (Exception e) {

            e.printStackTrace();

        }

        for (String line : mountpoints.split("\n")) {

            if (!line.toLowerCase(Locale.US).contains("asec")) {

                // Keeps lines that contain, in any letter case, vold, then one of the filesystem
                // names, then rw, in that order. For example, the line /dev/block/vold/179:65
                // /mnt/media_rw/sdcard1 vfat rw,dirsync passes.
                if (line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {

                    String[] pieces = line.split(" ");

                    for (String piece : pieces) {

                        if (piece.startsWith("/")) {

                            // Among the space-separated fields, absolute paths are kept unless
                            // they contain vold. In the example above, /dev/block/vold/179:65 is
                            // dropped and /mnt/media_rw/sdcard1 is added to the result.
                            if (!piece.toLowerCase(Locale.US).contains("vold")) {

                                result.add(piece);

                            }

                        }

                    }

                }

            }

        }


        return result;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is cleared before reloading because loadAlbums only appends; without the clear,
        // every album would appear twice.
        if (!skipReload) {
            albums.clear();
            loadAlbums();
            albumAdapter.notifyDataSetChanged();
        }
        skipReload = false;
    }

    /**
     * Sets the media type and cover path on model from the image rows of the album found by name.
     * It reads getActiveImage first and falls back to getFirstImageAndMarkActive when that returns
     * no rows. In both loops each row overwrites the values, so the last row read wins. With no
     * rows, or a null fallback cursor, both values are set to null.
     */
    public void loadAlbumMediaType(String name, AlbumList_model model) {
        dbAdapter.open();
        MediaType mediaType = null;
        String imagePath = null;
        int albumId = dbAdapter.getAlbumIdByName(name);
        Cursor cursor = dbAdapter.getActiveImage(albumId);
        FileUtil.logDebug("count of cursor", String.valueOf(cursor.getCount()));
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {

                // Any media-type value other than the exact string PHOTO is treated as VIDEO.
                if (cursor.getString(cursor.getColumnIndex("MT")).equals("PHOTO"))
                    mediaType = MediaType.PHOTO;
                else
                    mediaType = MediaType.VIDEO;
                imagePath = cursor.getString(cursor.getColumnIndex("NFP"));

            } while (cursor.moveToNext());
            cursor.close();
        } else {
            cursor.close();

            Cursor c = dbAdapter.getFirstImageAndMarkActive(albumId);

            if (c != null && c.getCount() > 0) {

                c.moveToFirst();
                do {

                    if (c.getString(c.getColumnIndex("MT")).equals("PHOTO"))
                        mediaType = MediaType.PHOTO;
                    else
                        mediaType = MediaType.VIDEO;

                    imagePath = c.getString(c.getColumnIndex("NFP"));

                } while (c.moveToNext());
                c.close();
            }

        }

        model.setType(mediaType);
        model.setCoverPath(imagePath);
        dbAdapter.closeDatabase();
    }

    /**
     * Builds the intent that launches CreateAlbum with the album, the edit flag and the list
     * position. onActivityResult later reads is_edit and position from the result data to decide
     * between updating the entry at that position and appending a new one.
     */
    public final Intent createAlbumIntent(AlbumList_model model, boolean isEdit, int pos) {

        Intent i = new Intent(getActivity(), CreateAlbum.class);
        i.putExtra("Array_item_current", model);
        i.putExtra("is_edit", isEdit);
        i.putExtra("position", pos);
        return i;
    }

    /**
     * Appends one model per album row, so a caller that reloads must clear albums first, as
     * onResume does. Two fields matter elsewhere: the value stored through setName is compared
     * with typed passwords, and a stored photo count of 0 makes the long-press handler refuse to
     * edit or delete the album. The NM column value fills the path and is also the key for the
     * cover lookup in loadAlbumMediaType.
     */
    public void loadAlbums() {
        dbAdapter.open();
        Cursor cursor = dbAdapter.getAllAlbums();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    AlbumList_model model = new AlbumList_model();
                    model.setPath(cursor.getString(cursor.getColumnIndex("NM")));
                    model.setName(cursor.getString(cursor.getColumnIndex("PW")));
                    model.setVideoCount(cursor.getInt(cursor.getColumnIndex("ALO")));
                    model.setPhotoCount(cursor.getInt(cursor.getColumnIndex("ISAE")));
                    model.setCount(cursor.getInt(cursor.getColumnIndex("ISPW")));
                    model.setCoverId(cursor.getInt(cursor.getColumnIndex("ALBID")));
                    model.setPosition(cursor.getInt(cursor.getColumnIndex("CN")));
                    FileUtil.logDebug("getdata", String.valueOf(model.getPosition()));
                    loadAlbumMediaType(cursor.getString(cursor.getColumnIndex("NM")), model);
                    albums.add(model);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        dbAdapter.closeDatabase();
    }

    /**
     * Returns null and shows the unable_to_send toast when the email or the password is empty.
     * Otherwise it returns a GET URL that carries the email, password and album name as
     * URI-encoded query parameters. A null argument throws NullPointerException at the equals
     * calls.
     */
    public String buildEmailUrl(String pref_email, String pass, String album) {

        if (pref_email.equals("") || pass.equals("")) {

            Toast.makeText(getActivity(), getString(R.string.unable_to_send), Toast.LENGTH_SHORT).show();
            return null;

        } else {

            String Url = "https://mailer.example/sendy/api_to_send_android_keep_photos_secret_mail.php?email=" + Uri.encode(pref_email) + "&passowrd=" + Uri.encode(pass) + "&album=" + Uri.encode(album);
            // the password is masked in the log
            FileUtil.logDebug("urllBBBBBBBBB", Url.replace("&passowrd=" + Uri.encode(pass), "&passowrd=*****"));

            return Url;

        }

    }

    /**
     * When the album has a non-empty password, deletion goes through showEditPasswordPrompt with
     * isEdit false, which deletes only after the correct password is entered. Otherwise it deletes
     * the album's image rows and album row by the id stored as the cover id. It then deletes the
     * entries directly inside the album folder under the default path, one level deep only, and
     * leaves the folder itself in place.
     */
    public final void deleteAlbum(int position) {


        String albumPassword = albums.get(position).getName();
        if (albumPassword != null && !albums.get(position).getName().isEmpty()) {

            showEditPasswordPrompt(albums.get(position), false, position);

        } else {
            dbAdapter.deleteImagesInAlbum(albums.get(position).getCoverId());
            dbAdapter.deleteAlbum(albums.get(position).getCoverId());
            final File dir = new File(PhotoVaultPref.getInstance().getStringOrFilesDir(getActivity(),PhotoVaultPref.defaultPath) + "/" + albums.get(position).getPath());
            if(dir.isDirectory())
            {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++)
                {
                    new File(dir, children[i]).delete();
                    Log.e("this","deleted");
                }
            }
            // The list entry is removed last, because every step above reads its id and path from
            // albums at position.
            albums.remove(position);
            albumAdapter.notifyDataSetChanged();

        }


    }


    /**
     * Builds the request URL from the stored recovery email and sends it through
     * PVNetworkInstance. The reply toast reports success, naming the address, only when the
     * response body contains the word success. When buildEmailUrl returns null, nothing is sent,
     * and its own toast is the only feedback.
     */
    public void sendPasswordEmail(final String pass, String album) {


        final String pref_email = PhotoVaultPref.getInstance().getString(PhotoVaultPref.recoverEmail);
        FileUtil.logDebug("EMAILLL", pref_email);
        String url = buildEmailUrl(pref_email, pass, album);
        if (url != null) {
            // The URL is built a second time with the same arguments, so it is the same string
            // that was checked for null above.
            new PVNetworkInstance(getActivity(), true).loadString(buildEmailUrl(pref_email, pass, album), new StringParser() {
                @Override
                public void onStringParsed(String source, AjaxStatus status) {
                    try {
                        Toast toast;


                        // A null response throws here and lands in the catch block, which shows
                        // the generic went_univer toast.
                        if (source.toString().contains("success")) {


                            toast = Toast.makeText(getActivity(), getString(R.string.email_txt_sucess) + " " + pref_email, Toast.LENGTH_SHORT);

                        } else {
                            toast = Toast.makeText(getActivity(), getString(R.string.email_txt_un), Toast.LENGTH_SHORT);
                        }
                        toast.show();


                    } catch (Exception e) {
                        Toast.makeText(getActivity(), getString(R.string.went_univer), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    /**
     * Non-cancelable Yes/No dialog. Only Yes reaches deleteAlbum, which can still ask for the
     * album password.
     */
    public final void showDeleteConfirm(final int position) {

        new MaterialDialog.Builder(getActivity())
                .title("Delete")
                .content("Are you sure you want to delete this album ?")
                .positiveText("Yes")
                .negativeText("No")
                .cancelable(false)
                .negativeColorRes(R.color.light_blue_500)
                .positiveColorRes(R.color.light_blue_500)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        deleteAlbum(position);

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * Offers to email the album password. The email is sent only when the recoverPass preference
     * holds the string true; otherwise the forget_not toast is shown.
     */
    public final void showSendPasswordDialog(final String pass, final String AlbumOnWhichClicked) {

        new MaterialDialog.Builder(getActivity())
                .title(R.string.activity_dialog_title)
                .content(R.string.activity_dialog_body)
                .positiveText(R.string.activity_dialog_accept)
                .negativeText(R.string.activity_dialog_decline)
                .cancelable(false)
                .negativeColorRes(R.color.light_blue_500)
                .positiveColorRes(R.color.light_blue_500)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        String pref_recover = PhotoVaultPref.getInstance().getString(PhotoVaultPref.recoverPass);

                        if (pref_recover.equals("true")) {

                            sendPasswordEmail(pass, AlbumOnWhichClicked);

                        } else {
                            Toast.makeText(getActivity(), R.string.forget_not, Toast.LENGTH_LONG).show();
                        }


                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The typed text must match album.getName() exactly, including letter case. A match opens the
     * album through the intent action and finishes the host activity. Trace: wrong entries on
     * position 2 give counts 1, 2 and 3; the first two show a toast, the third opens the
     * email-recovery dialog, and every further wrong entry for 2 does the same. A success does not
     * reset the count.
     */
    public void showAlbumPasswordPrompt(final AlbumList_model album, final int position) {
        new MaterialDialog.Builder(getActivity())
                .content("Enter Password")
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .input("*****", null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        if (input.toString().equals(album.getName())) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("current_albumname", albums.get(position).getPath());
                            // The target screen is resolved from the action string alone, and the
                            // album folder name is passed in current_albumname.
                            intent.setAction("com.example.vaultdev.photovault.Seventh");
                            startActivity(intent);
                            getActivity().finish();

                        } else {

                            wrongAttemptCount++;
                            if (lastWrongPosition == position) {


                                if (wrongAttemptCount >= 3) {

                                    showSendPasswordDialog(album.getName(), albums.get(position).getPath());

                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.wrong_pass), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                // A wrong entry on another album starts a new run of attempts for
                                // that position.
                                wrongAttemptCount = 1;
                                lastWrongPosition = position;
                                Toast.makeText(getActivity(), getString(R.string.wrong_pass), Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    }

                }).show();
    }

    /**
     * Password gate shared by edit and delete. With the correct password it either starts
     * CreateAlbum for request code 450 (isEdit true) or removes the album from the list, the
     * database and the disk (isEdit false). A wrong password shows a toast only and does not
     * change the attempt counter used when opening.
     */
    public void showEditPasswordPrompt(final AlbumList_model album, final boolean isEdit, final int position) {
        new MaterialDialog.Builder(getActivity())
                .content("Enter Password")
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .input("*****", null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        if (input.toString().equals(album.getName())) {
                            dialog.dismiss();
                            if (isEdit) {
                                startActivityForResult(createAlbumIntent(album, isEdit, position), 450);
                            } else {
                                // Removing the list entry first causes no problem, because the id
                                // and path below are read from the captured album object, not from
                                // albums.
                                albums.remove(position);
                                albumAdapter.notifyDataSetChanged();
                                dbAdapter.deleteImagesInAlbum(album.getCoverId());
                                dbAdapter.deleteAlbum(album.getCoverId());
                                File[] files = new File(PhotoVaultPref.getInstance().getStringOrFilesDir(getActivity(), PhotoVaultPref.defaultPath) + "/" + album.getPath()).listFiles();
                                // listFiles returns null when the folder is missing or unreadable;
                                // the null check in the loop condition then skips deleting any
                                // files.
                                for (int i = 0; files != null && i < files.length; i++) {
                                    files[i].delete();
                                }
                            }

                        } else {


                            Toast.makeText(getActivity(), "Wrong Password", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }

                }).show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * The inSetting preference is set to false on every result, cancels included. The request code
     * is not checked, so any result that carries data is applied. On edit, only the path, name and
     * count are copied onto the entry at position, which defaults to 0 when the extra is missing.
     * Otherwise the returned model is appended.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.inSetting, false);

        if (data != null) {
            AlbumList_model model = (AlbumList_model) data.getSerializableExtra("model");
            boolean isEdit = data.getBooleanExtra("is_edit", false);

            if (isEdit) {
                int pos = data.getIntExtra("position", 0);
                albums.get(pos).setPath(model.getPath());
                albums.get(pos).setName(model.getName());
                albums.get(pos).setCount(model.getCount());
                albumAdapter.notifyDataSetChanged();
            } else {
                albums.add(model);
                albumAdapter.notifyDataSetChanged();
            }
        } else {
            FileUtil.logDebug("DO Nothing", "no edit");
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * The adapter is created here, before any view exists, so onCreateView can attach it to the
     * list. The isSdCardMounted preference is rewritten on every creation: true if
     * getExternalVolumes found any mount point, false otherwise.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albumAdapter = new AlbumListAdapter(getActivity(), albums);
        HashSet<String> extDirs = getExternalVolumes();
        for (String s : extDirs) {
            Log.e("hashset", s);
        }
        if (extDirs.size() == 0) {

            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isSdCardMounted, false);

        } else {

            PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isSdCardMounted, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

        View rootView = inflater
                .inflate(R.layout.activity_homescreen, container, false);
        ButterKnife.bind(this, rootView);
        // The database adapter is created only here, so loadAlbums and every other use of
        // dbAdapter depend on the view having been created.
        dbAdapter = new DBAdapter(getActivity());

        loadAlbums();
        skipReload = true;

        list_album.setAdapter(albumAdapter);

        list_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Without a stored purchase token, show the purchase dialog once
                try{
                    if(TextUtils.isEmpty(PhotoVaultPref.getInstance().getString(PhotoVaultPref.purchaseToken)))
                    {


                        Log.e("testing",PhotoVaultPref.getInstance().getString(PhotoVaultPref.purchaseToken));
                        if(!Constants.purchaseDialogShown){
                            Log.e("testing after one time","testinhg");
                            Constants.purchaseDialogShown = true;

                            Constants.showPurchaseDialog(getActivity());
                        }

                    }



                }
                catch (Exception e){
                    e.printStackTrace();
                }
                // The purchase check above never stops the flow: the album opens below whether or
                // not the dialog appeared.
                FileUtil.logDebug("name", albums.get(position).getPath());
                String albumPassword = albums.get(position).getName();

                // An album with a null or empty password opens directly, without a prompt.
                if (albumPassword != null && !albums.get(position).getName().isEmpty()) {

                    showAlbumPasswordPrompt(albums.get(position), position);

                } else {
                    try {
                        Intent intent = new Intent();
                        intent.putExtra("current_albumname", albums.get(position).getPath());
                        intent.setAction("com.example.vaultdev.photovault.Seventh");
                        startActivity(intent);
                        getActivity().finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });

        // Albums whose stored photo count is 0 are refused as permanent. For the others, a
        // single-choice dialog preselects Edit (index 0). Edit goes through the password gate when
        // one is set and then to CreateAlbum with request code 450; Delete goes to the
        // confirmation dialog. Returning true consumes the long press, so no ordinary click
        // follows it.
        list_album.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           final int position, long arg3) {

                if (albums.get(position).getPhotoCount() == 0) {


                    Toast.makeText(getActivity(), "This Album is permanent album,can't be deleted. ", Toast.LENGTH_SHORT).show();

                } else {


                    CharSequence[] items = new CharSequence[2];
                    items[0] = "Edit";
                    items[1] = "Delete";
                    new MaterialDialog.Builder(getActivity())
                            .title("Choose Actions")
                            .items(items)
                            .positiveText("Choose")
                            .negativeText("Cancel")
                            .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                            FileUtil.logDebug("name", text.toString());
                            FileUtil.logDebug("view", String.valueOf(view));

                            if (which == 0) {
                                String albumPassword = albums.get(position).getName();

                                if (albumPassword != null && !albums.get(position).getName().isEmpty()) {

                                    showEditPasswordPrompt(albums.get(position), true, position);

                                } else {

                                    startActivityForResult(createAlbumIntent(albums.get(position), true, position), 450);

                                }
                            } else {
                                showDeleteConfirm(position);
                            }

                            return true;
                        }

                    })
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
                return true;
            }
        });


        return rootView;
    }
}
