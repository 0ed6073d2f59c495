/*
 * Lets the user pick a proof-of-payment image from the gallery or the camera, previews it, and
 * uploads it with the transaction id from the intent. A single Dialog is reused for both the
 * source picker and the loading popup, and each use replaces its content. pilihMode records which
 * source was chosen so onActivityResult reads the result the right way, and uri holds the chosen
 * image. The upload button refuses to start while uri is null or while cekUpload is false.
 * Permission answers come back through onRequestPermissionsResult, which then opens the camera or
 * the gallery.
 */
package com.tellavan.geniusschool.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.util.FileUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class KonfirmasiPembayaranEventActivity extends AppCompatActivity {

    public RelativeLayout btnpilihPhoto;
    public TextView btnUbahFotoEdit;
    public ImageView imgProfileEdit, imgKembali;

    /**
     * Set only when an image was picked and resolved to a file. It is reset to null on failure, so
     * the upload button asks for an image again.
     */
    public Uri uri;
    /**
     * Request code for the gallery chooser. The four request codes here must stay distinct, since
     * results and permission answers are told apart only by them.
     */
    private static final int PICK_IMAGE = 1;

    /**
     * Shared by popPilihFoto and popLoading; whichever ran last decides what it shows.
     */
    public Dialog dialog;
    /**
     * Overwritten on each pick and again right before the upload.
     */
    public File file;
    /**
     * Blocks a second upload while one is running. It is set to false when an upload starts and
     * back to true when the upload ends, in success or failure.
     */
    public boolean cekUpload = true;

    private static final int CAMERA_REQUEST = 1888;
    private static final int MY_CAMERA_PERMISSION_CODE = 100;

    /**
     * 0 before any choice, 1 for gallery and 2 for camera. onActivityResult treats every value
     * except 1 as camera.
     */
    int pilihMode = 0;
    /**
     * Falls back to 0 when the intent carries no id_transaksi extra, and is then sent as 0.
     */
    public int id_transaksi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konfirmasi_pembayaran_event);

        dialog = new Dialog(this);

        imgKembali = findViewById(R.id.imgKembali);
        imgKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        id_transaksi = getIntent().getIntExtra("id_transaksi", 0);

        btnpilihPhoto = findViewById(R.id.btnpilihPhoto);
        imgProfileEdit = findViewById(R.id.imgProfileEdit);
        btnUbahFotoEdit = findViewById(R.id.btnUbahFotoEdit);

        btnpilihPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popPilihFoto();
            }
        });

        btnUbahFotoEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uri == null){
                    Toast.makeText(KonfirmasiPembayaranEventActivity.this, "Pilih bukti pembayaran terlebih dahulu!", Toast.LENGTH_SHORT).show();
                }else if (cekUpload){
                    popLoading();
                    file = FileUtils.getFile(KonfirmasiPembayaranEventActivity.this, uri);
                    uploadMultipart();
                    cekUpload = false;
                }else {
                    Toast.makeText(KonfirmasiPembayaranEventActivity.this, "Sedang mengirim berkas. Tunggu sebentar!", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Each option stores the mode before launching, because onActivityResult needs it to interpret
     * the result.
     */
    public void popPilihFoto(){
        dialog.setContentView(R.layout.pop_select_image);

        TextView btnGaleri = dialog.findViewById(R.id.btnGaleri);
        TextView btnKamera = dialog.findViewById(R.id.btnKamera);

        btnGaleri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pilihMode = 1;
                choosePhoto();
                dialog.dismiss();
            }
        });

        btnKamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pilihMode = 2;
                openCamera();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void openCamera(){
        // Below Android 6 the permission is granted at install time, so the camera opens straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //if system os is Marshmallow or Above, we need to request runtime permission
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);
            }else {
                //permission already granted
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
            }
        }else {
            //system os is < marshmallows
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, CAMERA_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[]permissions, int[]grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            // A granted answer opens the camera without another tap. A denial only shows a toast
            // and leaves the previous image in place.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //permission from popup was granted
                Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
            }
            else {
                //permission from popup was denied
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == PERMISSION_REQUEST_STORAGE) {
            // The picker itself needs no storage permission, so it opens whatever the answer.
            openGallery();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A gallery result is accepted only with the PICK_IMAGE code, an OK result and non-null
        // data; anything else in this mode is ignored.
        if (pilihMode == 1){
            if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && null != data) {
                // The picked image's content uri is resolved to a file right away, so an
                // unreadable choice is caught now rather than at upload.
                uri = data.getData();

                try {
                    // Get the file instance
                    file = FileUtils.getFile(this, uri);
                    imgProfileEdit.setImageURI(uri);
                    Toast.makeText(this, "Bukti pembayaran siap!", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    uri = null;
                    Toast.makeText(this, "File tidak ditemukan. Coba file lain!", Toast.LENGTH_SHORT).show();
                }

            }
        }else {
            // No output uri is given to the camera intent, so the camera app returns only a small
            // thumbnail Bitmap in the data extra.
            if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
                if (data != null) {
                    Bitmap photo = (Bitmap)data.getExtras().get("data");
                    // The bitmap is saved to the media store to get a content uri, which the
                    // preview and the upload then use just like a gallery pick.
                    uri = getImageUri(KonfirmasiPembayaranEventActivity.this, photo);

                    try {
                        // Get the file instance
                        file = FileUtils.getFile(this, uri);
                        imgProfileEdit.setImageURI(uri);
                        Toast.makeText(this, "Bukti pembayaran siap!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        uri = null;
                        Toast.makeText(this, "File tidak ditemukan. Coba file lain!", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }

    }

    /**
     * Saves the bitmap as a new image in the media store and returns a uri parsed from the path
     * string that insertImage gives back.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    private static final int PERMISSION_REQUEST_STORAGE = 2;
    private void choosePhoto() {
        // Permission is requested only when neither read nor write storage is granted; holding
        // either one opens the gallery directly.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_STORAGE);
        } else {
            openGallery();
        }
    }

    public void openGallery(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(intent.ACTION_GET_CONTENT);
        // The chooser lets the user pick which app supplies the image. The result comes back with
        // PICK_IMAGE and is handled in gallery mode.
        startActivityForResult(Intent.createChooser(intent, "Select Image"), PICK_IMAGE);
    }

    private void uploadMultipart() {
        // When started from the upload button the loading popup is already showing; calling it
        // again just sets the same content.
        popLoading();

        MultipartBody.Part body = null;
        // The file is resolved again from uri. If that gives null, body stays null and is passed
        // to the request as null.
        if ((file = FileUtils.getFile(this, uri)) != null) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), file);
            body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        }

        // The id is sent as a text body holding its decimal digits, so id 42 is sent as the
        // characters 42.
        RequestBody idtf = RequestBody.create(MediaType.parse("number/plain"), id_transaksi+"");

        RequestInterface ri = RetrofitClient.getClient(this).create(RequestInterface.class);
        ri.uploadBuktiTransfer(idtf, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(general -> {

                    // The flag is reset on both outcomes so a later attempt is not blocked.
                    cekUpload = true;

                    Toast.makeText(getApplicationContext(),"Berhasil mengirim bukti pembayaran", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    // Success closes the screen. On failure the screen stays open with the image
                    // kept, so the user can send it again.
                    finish();

                }, throwable -> {
                    cekUpload = true;
                    Toast.makeText(getApplicationContext(),throwable.getMessage(),Toast.LENGTH_SHORT).show();
                    throwable.printStackTrace();
                    dialog.dismiss();
                });
    }

    /**
     * Not cancelable, so the user cannot dismiss the popup during an upload. The setting stays on
     * the shared dialog, so the source picker shown afterwards cannot be cancelled with back
     * either.
     */
    private void popLoading(){
        dialog.setContentView(R.layout.pop_loading);
        dialog.setCancelable(false);
        dialog.show();
    }
}
