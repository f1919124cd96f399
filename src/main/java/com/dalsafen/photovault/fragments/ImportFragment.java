/*
 * Entry screen for bringing media into the vault, with a gallery path and a camera path. Each path
 * first asks AppController to check and request its permissions. When they are already granted the
 * path continues at once; otherwise onRequestPermissionsResult resumes it by request code, 1425
 * for the gallery and 2451 for the camera. Both paths launch the next screen through the same
 * intent action with inimport set, finish the host activity and set isLock to false. The camera
 * path also passes the chosen media type.
 */
package com.dalsafen.photovault.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsafen.photovault.R;
import com.dalsafen.photovault.preferences.PhotoVaultPref;
import com.dalsafen.photovault.util.AppController;
import com.dalsafen.photovault.util.FileUtil;

public class ImportFragment extends Fragment {

  @BindView(R.id.gallery_layout)
  public LinearLayout gallery_layout_import;
  @BindView(R.id.camera_layout)
  public LinearLayout camera_layout_import;
  @BindView(R.id.image_show)
  public ImageView imaetoshow;
  /**
   * Set from the chosen dialog item text (Image or Video) before the camera permission request, so
   * it is still set when returnCaptureResult runs, either at once or after the permission result.
   */
  public String selectedMediaType = null;

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
    // Unknown request codes go to the superclass; both handled codes return without calling it.
    switch (requestCode) {
      case 1425: {

        // If a permission is refused but the system would still show a rationale, only a toast
        // appears. If no rationale applies, typically after the user chose not to be asked again,
        // the settings dialog is offered instead.
        if (AppController.allPermissionsGranted(results)) {
          finishWithImport();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
          Toast.makeText(getActivity(), getString(R.string.storage_permission_denied), Toast.LENGTH_SHORT).show();
        } else {

          AppController.getInstance().showPermissionSettingsDialog(getActivity());

        }

        return;
      }
      case 2451: //CAMERA
      {
        if (AppController.allPermissionsGranted(results)) {
          returnCaptureResult();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)
                || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          Toast.makeText(getActivity(), getString(R.string.storage_permission_denied), Toast.LENGTH_SHORT).show();
        }
        else {

          AppController.getInstance().showPermissionSettingsDialog(getActivity());

        }

        return;
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, results);
  }

  public final void returnCaptureResult() {

    Intent intent = new Intent();
    intent.putExtra("capture_what", selectedMediaType);
    intent.putExtra("inimport", true);
    intent.setAction("com.example.vaultdev.photovault.Fourth");
    startActivity(intent);
    getActivity().finish();
    // finish only schedules closing the activity, so this preference write still runs.
    PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isLock, false);
  }

  /**
   * Same hand-off as returnCaptureResult but without capture_what. If startActivity throws, for
   * example because no activity handles the action, the exception is printed, the screen stays
   * open and isLock is left unchanged.
   */
  public final void finishWithImport() {
    try {
      Intent intent = new Intent();
      intent.setAction("com.example.vaultdev.photovault.Fourth");
      intent.putExtra("inimport", true);
      startActivity(intent);
      getActivity().finish();
      PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isLock, false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The dialog preselects Image. Choosing an item stores its text and requests the camera
   * permission plus both storage permissions under code 2451. Returning true accepts the
   * selection.
   */
  public void showMediaTypeDialog() {
    CharSequence[] items = new CharSequence[2];
    items[0] = "Image";
    items[1] = "Video";
    new MaterialDialog.Builder(getActivity())
            .title(R.string.text_dial)
            .items(items)
            .positiveText("Choose")
            .negativeText("Cancel")
            .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
              @Override
              public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                FileUtil.logDebug("which", String.valueOf(which));
                selectedMediaType = text.toString();


                // If any permission is missing, the request is issued here and the flow continues
                // in onRequestPermissionsResult.
                if (AppController.getInstance().checkAndRequestPermissions(getActivity(), 2451,  Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)) {

                  returnCaptureResult();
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

  /**
   * Wired to the camera_layout click by ButterKnife.bind in onCreateView.
   */
  @OnClick(R.id.camera_layout)
  public void openCamera() {
    showMediaTypeDialog();

  }

  /**
   * Goes straight on to the import screen when both storage permissions are already granted.
   */
  @OnClick(R.id.gallery_layout)
  public void openGallery() {
    if (AppController.getInstance().checkAndRequestPermissions(getActivity(), 1425, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

      finishWithImport();
    }


  }

  /**
   * Only logs; nothing in this fragment starts an activity for a result.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    FileUtil.logDebug("in", "inside importfragment onactivityresult");

  }


  @Override
  public View onCreateView(LayoutInflater inflater,
                            ViewGroup container,
                            Bundle savedInstanceState) {

    // Inflate the layout for this fragment
    View rootView = inflater.inflate(
            R.layout.fragment_import, container, false);
    // Binding fills the three view fields and wires the two click handlers; before this call the
    // fields are null.
    ButterKnife.bind(this, rootView);

    return rootView;
  }
}
