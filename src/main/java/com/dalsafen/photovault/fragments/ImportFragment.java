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
  public String selectedMediaType = null;

  @Override
  public void I0(int requestCode, String[] permissions, int[] results) {
    switch (requestCode) {
      case 1425: {

        if (AppController.allPermissionsGranted(results)) {
          finishWithImport();
        } else if (ActivityCompat.q(l(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || ActivityCompat.q(l(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
          Toast.makeText(l(), T(R.string.storage_permission_denied), Toast.LENGTH_SHORT).show();
        } else {

          AppController.getInstance().handlePermanentlyDeniedPermissions(l());

        }

        return;
      }
      case 2451: //CAMERA
      {
        if (AppController.allPermissionsGranted(results)) {
          returnCaptureResult();
        } else if (ActivityCompat.q(l(), Manifest.permission.CAMERA)
                && ActivityCompat.q(l(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          Toast.makeText(l(), T(R.string.storage_permission_denied), Toast.LENGTH_SHORT).show();
        }
        else {

          AppController.getInstance().handlePermanentlyDeniedPermissions(l());

        }

        return;
      }
    }
    super.I0(requestCode, permissions, results);
  }

  public final void returnCaptureResult() {

    Intent intent = new Intent();
    intent.putExtra("capture_what", selectedMediaType);
    intent.putExtra("inimport", true);
    intent.setAction("com.example.vaultdev.photovault.Fourth");
    E1(intent);
    l().finish();
    PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isLock, false);
  }

  public final void finishWithImport() {
    try {
      Intent intent = new Intent();
      intent.setAction("com.example.vaultdev.photovault.Fourth");
      intent.putExtra("inimport", true);
      E1(intent);
      l().finish();
      PhotoVaultPref.getInstance().putBoolean(PhotoVaultPref.isLock, false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void showMediaTypeDialog() {
    CharSequence[] items = new CharSequence[2];
    items[0] = "Image";
    items[1] = "Video";
    new MaterialDialog.Builder(l())
            .F(R.string.text_dial)
            .q(items)
            .D("Choose")
            .w("Cancel")
            .s(0, new MaterialDialog.ListCallbackSingleChoice() {
              @Override
              public boolean a(MaterialDialog dialog, View view, int which, CharSequence text) {
                FileUtil.logDebug("which", String.valueOf(which));
                selectedMediaType = text.toString();


                if (AppController.getInstance().checkAndRequestPermissions(l(), 2451,  Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)) {

                  returnCaptureResult();
                }


                return true;
              }

            })
            .d(new MaterialDialog.ButtonCallback() {
              @Override
              public void b(MaterialDialog dialog) {
                super.b(dialog);
                dialog.dismiss();
              }
            })
            .E();
  }

  @OnClick(R.id.camera_layout)
  public void openCamera() {
    showMediaTypeDialog();

  }

  @OnClick(R.id.gallery_layout)
  public void openGallery() {
    if (AppController.getInstance().checkAndRequestPermissions(l(), 1425, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

      finishWithImport();
    }


  }

  @Override
  public void j0(int requestCode, int resultCode, Intent data) {
    super.j0(requestCode, resultCode, data);
    FileUtil.logDebug("in", "inside importfragment onactivityresult");

  }


  @Override
  public View s0(LayoutInflater inflater,
                            ViewGroup container,
                            Bundle savedInstanceState) {

    // Inflate the layout for this fragment
    ViewGroup rootView = (ViewGroup) inflater.inflate(
            R.layout.fragment_import, container, false);
    ButterKnife.bind(this, rootView);

    return rootView;
  }
}
