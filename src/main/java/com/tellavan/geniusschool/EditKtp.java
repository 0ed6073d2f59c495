/*
 * Lets the user pick an image from the gallery and upload it together with bank details. On
 * creation it fetches marketing data on the io thread and keeps the bank name and account number
 * in fields. A pick needs storage permission: choosePhoto either asks for it or opens the gallery,
 * and the chosen Uri comes back through onActivityResult, which shows a preview. The upload button
 * turns that Uri into a File and posts it with the stored bank fields. A user from VMUser is
 * observed and kept in a field.
 */
package com.tellavan.geniusschool;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.tellavan.geniusschool.VIEWMODEL.VMUser;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.ModelUser;
import com.tellavan.geniusschool.util.FileUtils;
import com.tellavan.geniusschool.util.UploadService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditKtp extends AppCompatActivity {

    public RelativeLayout btnpilihPhoto;
    public ImageView imgProfileEdit;
    public TextView btnUbahFotoEdit;

    /**
     * Request codes that route results: PICK_IMAGE to onActivityResult and
     * PERMISSION_REQUEST_STORAGE to onRequestPermissionsResult.
     */
    private static final int PICK_IMAGE = 1;
    private static final int PERMISSION_REQUEST_STORAGE = 2;
    /**
     * Stays null until a pick succeeds. The upload handler treats a null File from
     * FileUtils.getFile as "no photo chosen".
     */
    private Uri uri;

    public ModelUser user;
    private VMUser vmUser;
    private UploadService uploadService;
    private static final String TYPE_1 = "multipart";
    /**
     * Filled by bukaApp's success handler. Until that request returns, both keep the empty
     * default, and uploadMultipart sends whatever they hold at click time.
     */
    public String nama= "";
    public String noRek = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_ktp);

        btnpilihPhoto = findViewById(R.id.btnpilihPhoto);
        imgProfileEdit = findViewById(R.id.imgProfileEdit);
        btnUbahFotoEdit = findViewById(R.id.btnUbahFotoEdit);

        btnpilihPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoto();
            }
        });

        btnUbahFotoEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolves the picked content Uri to a File. A null result stops here with a
                // prompt, so no request is made.
                File file = FileUtils.getFile(EditKtp.this, uri);
                if (file == null) {
                    Toast.makeText(EditKtp.this, "Pilih foto terlebih dahulu!", Toast.LENGTH_SHORT).show();
                    return;
                }
                uploadMultipart(file);
            }
        });

        vmUser = ViewModelProviders.of(this).get(VMUser.class);

        // The observer is bound to this activity as lifecycle owner and only stores the latest
        // user. Nothing else in this class reads it.
        vmUser.getUser().observe(this, user -> {
            this.user = user;
 });

        // Runs on every onCreate, including after a configuration change, because nothing caches
        // the result.
        bukaApp();
    }

    /**
     * Fetches on the io thread and handles the result on the main thread, so the Toast and field
     * writes happen there. An exception thrown in the success lambda, such as a missing finance in
     * general.data, goes to the error handler and shows as a Toast.
     */
    private void bukaApp() {
        RequestInterface requestInterface = RetrofitClient.getClient(this).create(RequestInterface.class);
        requestInterface.getMarketing()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(general -> {
                    Toast.makeText(getApplicationContext(), general.message, Toast.LENGTH_SHORT).show();
                    nama = general.data.finance.bank_name;
                    noRek = general.data.finance.bank_number;
                }, e -> {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                });
    }

    /**
     * Asks for both storage permissions only when neither is granted; otherwise it opens the
     * gallery at once. After the dialog, onRequestPermissionsResult opens the gallery only if the
     * first result, for READ_EXTERNAL_STORAGE, was granted.
     */
    private void choosePhoto() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.

                            WRITE_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_STORAGE);

        } else {
            openGallery();
        }
    }

    public void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Image"), PICK_IMAGE);
    }
    /**
     * Sends three parts: the image under form name "ktp" with its own file name, plus the bank
     * name and account number as text bodies. They go through uploadMarketingPoto off the main
     * thread. Success only shows a Toast; the screen stays open and user is not updated.
     */
    private void uploadMultipart(File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("ktp", file.getName(), requestFile);

        RequestBody nama_bank = RequestBody.create(MediaType.parse("text/plain"), nama);
        RequestBody noRekening = RequestBody.create(MediaType.parse("number/plain"), noRek);

        RequestInterface requestInterface = RetrofitClient.getClient(this).create(RequestInterface.class);
        requestInterface.uploadMarketingPoto(nama_bank, noRekening, multipartBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(general -> {
                    Toast.makeText(getApplicationContext(), "Berhasil merubah foto", Toast.LENGTH_SHORT).show();
                }, e -> {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns RESULT_CANCELED, and data can be null. In both cases uri keeps
        // its old value. For example, picking photo A and then cancelling a second pick still
        // uploads A.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            uri = data.getData();
            imgProfileEdit.setImageURI(uri);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the storage request is handled. grantResults is empty when the request is
        // interrupted, which is why the length is checked before index 0.
        switch (requestCode) {
            case PERMISSION_REQUEST_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                }
                break;
        }
    }
}
