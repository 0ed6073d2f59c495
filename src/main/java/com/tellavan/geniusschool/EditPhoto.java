/*
 * Lets the user replace their profile photo. Each time VMUser emits a user, the activity stores
 * it, pushes its phone number and avatar to Qiscus, and copies profile fields into string fields.
 * Picking works as a permission check, then the gallery, then onActivityResult, which stores the
 * Uri and shows a preview. The upload button turns the Uri into a File, and uploadMultipart picks
 * one of two endpoints by the level of the static UserDataHalper.user. Either success stores the
 * returned user in both VMUser and UserDataHalper.user, then closes the screen.
 */
package com.tellavan.geniusschool;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import com.tellavan.geniusschool.util.UserDataHalper;
import com.qiscus.sdk.chat.core.QiscusCore;
import com.qiscus.sdk.chat.core.data.model.QiscusAccount;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPhoto extends AppCompatActivity {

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
     * Overwritten from the observed profile on every emission. Only nama and noTelp go into a
     * request, and only on the non-"siswa" route. The others appear only in the debug log in
     * uploadMultipart.
     */
    public String nama = "";
    public String  alamat = "";
    public String sekolah= "";
    public String noTelp_ortu= "";
    public String noTelp= "";
    public String prov= "";
    public String kab= "";
    public String tanggaLahir= "";
    public String gender= "";
    public int no = 0;
    public int no_ortu = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);

        btnpilihPhoto = findViewById(R.id.btnpilihPhoto);
        imgProfileEdit = findViewById(R.id.imgProfileEdit);
        btnUbahFotoEdit = findViewById(R.id.btnUbahFotoEdit);

        vmUser = ViewModelProviders.of(this).get(VMUser.class);

        // Runs on every emission, not just once. QiscusUpdateAvatar reads this.user, so the
        // assignment must come before that call or Qiscus would get the previous user, or a null
        // one on the first emission.
        vmUser.getUser().observe(this, user -> {
            this.user = user;
                    QiscusUpdateAvatar();
                nama= user.profile.name;
                alamat = user.profile.address;
                sekolah = user.profile.school_name;
                noTelp_ortu = user.profile.parents_phone_number;
                noTelp = user.profile.phone_number;
                prov = user.profile.province_old;
                kab = user.profile.city_id;
                tanggaLahir = user.profile.date_of_birth;
                gender = user.profile.gender;
        });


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
                File file = FileUtils.getFile(EditPhoto.this, uri);
                if (file == null) {
                    Toast.makeText(EditPhoto.this, "Pilih foto terlebih dahulu!", Toast.LENGTH_SHORT).show();
                    return;
                }
                uploadMultipart(file);
            }
        });
    }

    /**
     * Asks for both storage permissions only when neither is granted; otherwise it opens the
     * gallery at once.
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
     * The route is chosen from UserDataHalper.user, not from this.user. A level of "Siswa" or
     * "SISWA" lower-cases to "siswa" and takes the student route; any other level takes the avatar
     * route. A null UserDataHalper.user or level throws here, before any request starts.
     */
    private void uploadMultipart(File file) {
        Log.d("datat",nama + " - " + alamat + " - " + sekolah + " - " + noTelp_ortu+ " - " + noTelp + " - " + prov + " - " + kab + " - " + tanggaLahir + " - " + gender);
        if (UserDataHalper.user.level.toLowerCase().equals("siswa")) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            // On the student route the image goes under form name "foto", and every text part is
            // read from UserDataHalper.user.profile. Edits held only in this activity's observed
            // fields are not sent.
            MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("foto", file.getName(), requestFile);

            RequestInterface requestInterface = RetrofitClient.getClient(this).create(RequestInterface.class);
            RequestBody nama = RequestBody.create(MediaType.parse("text/plain"), UserDataHalper.user.profile.name);
            RequestBody hp_siswa = RequestBody.create(MediaType.parse("text/plain"), UserDataHalper.user.profile.phone);
            RequestBody dob = RequestBody.create(MediaType.parse("text/plain"), UserDataHalper.user.profile.date_of_birth);
            RequestBody gender = RequestBody.create(MediaType.parse("text/plain"), UserDataHalper.user.profile.gender);
            RequestBody pob = RequestBody.create(MediaType.parse("text/plain"), UserDataHalper.user.profile.place_of_birth);
            RequestBody nipd = RequestBody.create(MediaType.parse("number/plain"), UserDataHalper.user.profile.NIPD);
            RequestBody nisn = RequestBody.create(MediaType.parse("text/plain"), UserDataHalper.user.profile.NISN);
            RequestBody religion = RequestBody.create(MediaType.parse("text/plain"), UserDataHalper.user.profile.religion);
            RequestBody family_status = RequestBody.create(MediaType.parse("text/plain"), UserDataHalper.user.profile.status_in_family);
            RequestBody child_number = RequestBody.create(MediaType.parse("text/plain"), UserDataHalper.user.profile.child_number);
            RequestBody address = RequestBody.create(MediaType.parse("text/plain"), UserDataHalper.user.profile.address);
            RequestBody village = RequestBody.create(MediaType.parse("text/plain"), UserDataHalper.user.profile.village);
            // Concatenating with an empty string turns a non-String value into its text, e.g. 42
            // becomes "42".
            RequestBody district_id = RequestBody.create(MediaType.parse("number/plain"), UserDataHalper.user.profile.district_id+"");
            RequestBody zip_code = RequestBody.create(MediaType.parse("text/plain"), UserDataHalper.user.profile.zip_code+"");


            // Arguments are positional, so this order must match the uploadPhotoMultipartSiswa
            // signature. It differs from the build order above: family_status and child_number are
            // passed after zip_code, and the image comes last.
            requestInterface.uploadPhotoMultipartSiswa(
                    nama,
                    hp_siswa,
                    dob,
                    gender,
                    pob,
                    nipd,
                    nisn,
                    religion,
                    address,
                    village,
                    district_id,
                    zip_code,
                    family_status,
                    child_number,
                    multipartBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(general -> {
                            // Writing the returned user to both the ViewModel and the static
                            // UserDataHalper.user keeps the two copies the same before finish
                            // closes the screen.
                            vmUser.insert(general.data.user);
                            UserDataHalper.user = general.data.user;
                            Toast.makeText(getApplicationContext(), "Berhasil merubah foto", Toast.LENGTH_SHORT).show();
                            finish();
                    }, e -> {
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    });
        } else {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            // On the other route the image goes under form name "avatar" with only name and phone.
            // Those come from the observed fields, so if no user has been emitted yet they are
            // still empty strings.
            MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);

            RequestBody name = RequestBody.create(MediaType.parse("text/plain"), nama);
            RequestBody phoneNUmber = RequestBody.create(MediaType.parse("number/plain"), noTelp);

            RequestInterface requestInterface = RetrofitClient.getClient(this).create(RequestInterface.class);
            requestInterface.uploadPhotoMultipart(name, phoneNUmber, multipartBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(general -> {
                        vmUser.insert(general.data.user);
                        UserDataHalper.user = general.data.user;
                        Toast.makeText(getApplicationContext(), "Berhasil merubah foto", Toast.LENGTH_SHORT).show();
                        finish();
                    }, e -> {
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    });
        }

    }

    /**
     * Pushes the current user to Qiscus, passing the phone number and avatar as the first two
     * arguments and an extras object with position set to "user". Both listener callbacks are
     * empty, so neither success nor failure is reported. Relies on user being set, which the
     * observer does first.
     */
    public void QiscusUpdateAvatar(){
        // JSONObject.put declares the checked JSONException. With a literal key and value it is
        // caught only to satisfy that declaration.
        try {
            JSONObject extras = new JSONObject();
            extras.put("position", "user");
            QiscusCore.updateUser(user.profile.phone_number, user.profile.avatar, extras, new QiscusCore.SetUserListener() {
                @Override
                public void onSuccess(QiscusAccount qiscusAccount) {
                }

                @Override
                public void onError(Throwable throwable) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns RESULT_CANCELED, and data can be null. In both cases uri keeps
        // its previous value, so an earlier pick would still be uploaded.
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
        // interrupted, so the length is checked before index 0, which is READ_EXTERNAL_STORAGE.
        switch (requestCode) {
            case PERMISSION_REQUEST_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                }
                break;
        }
    }
}
