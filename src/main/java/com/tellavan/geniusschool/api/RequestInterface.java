/*
 * Declares the server API as Retrofit endpoints: each method maps an HTTP verb, a path and
 * annotated arguments to a request, and the call adapter registered in RetrofitClient turns it
 * into an RxJava Observable that emits the body parsed by the Gson converter. Relative paths
 * resolve against Const.BASE_API_URL, so "kelas" lands after that base's api/ segment, while @Url
 * methods take a whole address. Most replies are wrapped in General or GeneralList, but some come
 * back as a bare model. Several methods share one path and differ only in the model the reply is
 * parsed into, so the caller picks the method that matches the reply.
 */
package com.tellavan.geniusschool.api;

import com.tellavan.geniusschool.model.ActivePaket;
import com.tellavan.geniusschool.model.AmbilEventModel;
import com.tellavan.geniusschool.model.Bab;
import com.tellavan.geniusschool.model.City;
import com.tellavan.geniusschool.model.CsSmartGenius;
import com.tellavan.geniusschool.model.District;
import com.tellavan.geniusschool.model.General;
import com.tellavan.geniusschool.model.GeneralList;
import com.tellavan.geniusschool.model.Kelas;
import com.tellavan.geniusschool.model.KerjakanEssayModel;
import com.tellavan.geniusschool.model.KerjakanFileModel;
import com.tellavan.geniusschool.model.KerjakanPilGanModel;
import com.tellavan.geniusschool.model.KerjakanTugas;
import com.tellavan.geniusschool.model.Kuis;
import com.tellavan.geniusschool.model.Kurikulum;
import com.tellavan.geniusschool.model.Latihan;
import com.tellavan.geniusschool.model.Literasi;
import com.tellavan.geniusschool.model.LoginResponse;
import com.tellavan.geniusschool.model.Marketing;
import com.tellavan.geniusschool.model.MarketingMember;
import com.tellavan.geniusschool.model.MataPelajaran;
import com.tellavan.geniusschool.model.Materi;
import com.tellavan.geniusschool.model.MentorChat;
import com.tellavan.geniusschool.model.MentorLastContact;
import com.tellavan.geniusschool.model.ModelBankSoal;
import com.tellavan.geniusschool.model.ModelEvent;
import com.tellavan.geniusschool.model.ModelMengaji;
import com.tellavan.geniusschool.model.ModelPaketTryout;
import com.tellavan.geniusschool.model.Motivasi;
import com.tellavan.geniusschool.model.NilaiEventModel;
import com.tellavan.geniusschool.model.Paket;
import com.tellavan.geniusschool.model.PlayEventModel;
import com.tellavan.geniusschool.model.Promo;
import com.tellavan.geniusschool.model.Province;
import com.tellavan.geniusschool.model.Rangkuman;
import com.tellavan.geniusschool.model.RankingModel;
import com.tellavan.geniusschool.model.SekolahOnlineG;
import com.tellavan.geniusschool.model.SelesaiMengerjakanModel;
import com.tellavan.geniusschool.model.StatusBayarEventModel;
import com.tellavan.geniusschool.model.Super;
import com.tellavan.geniusschool.model.TimeServerModel;
import com.tellavan.geniusschool.model.Tryout;
import com.tellavan.geniusschool.model.TugasSayaG;
import com.tellavan.geniusschool.model.VersiModel;
import com.tellavan.geniusschool.model.Withdraw;
import com.tellavan.geniusschool.smartSchool.model.BukuPerpusModel;
import com.tellavan.geniusschool.smartSchool.model.JadwalSekolahModel;
import com.tellavan.geniusschool.smartSchool.model.KategoriPerpusModel;
import com.tellavan.geniusschool.smartSchool.model.MateriModel;
import com.tellavan.geniusschool.smartSchool.model.PengumumanModel;
import com.tellavan.geniusschool.smartSchool.model.PenilaianModel;
import com.tellavan.geniusschool.smartSchool.model.ProfilGuruModel;
import com.tellavan.geniusschool.smartSchool.model.ProgressModel;
import com.tellavan.geniusschool.smartSchool.model.RaporSekolahModel;
import com.tellavan.geniusschool.smartSchool.model.ResumeTugasSekolahModel;
import com.tellavan.geniusschool.smartSchool.model.RoomModel;
import com.tellavan.geniusschool.smartSchool.model.RuangKelasModel;
import com.tellavan.geniusschool.smartSchool.model.SekolahModelSmart;
import com.tellavan.geniusschool.smartSchool.model.SiswaModel;
import com.tellavan.geniusschool.smartSchool.model.TugasEsaiSMModel;
import com.tellavan.geniusschool.smartSchool.model.TugasPilganSMModel;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Paths here must not start with a slash: under Retrofit's URL resolution a leading slash replaces
 * the base path, so "/kelas" would resolve at the host root and lose the api/ segment.
 */
public interface RequestInterface {

    @GET("kelas")
    Observable<GeneralList<Kelas>> getKelas();

    @GET("mata-pelajaran")
    Observable<GeneralList<MataPelajaran>> getMapel(@Query("kurikulum_id") Integer id);

    @GET("bab")
    Observable<GeneralList<Bab>> getBab(@Query("mapel_id") Integer id);

    /**
     * Unlike getMapel and getBab, this and the next few content endpoints declare General rather
     * than GeneralList, so the envelope type is fixed per endpoint and has to match the JSON the
     * server sends.
     */
    @GET("super-genius")
    Observable<General<Super>> getSuper(@Query("mapel_id") Integer id);

    @GET("bank-soal")
    Observable<General<ModelBankSoal>> getBank(@Query("mapel_id") Integer id);

    @GET("pojok-literasi")
    Observable<General<Literasi>> getLiterasi(@Query("name") String name);

    @GET("genius-mengaji")
    Observable<General<ModelMengaji>> getGeniusMengaji(@Query("name") String name);

    @GET("motivasi-genius")
    Observable<General<Motivasi>> getMotivasi();

    @GET("kurikulum")
    Observable<GeneralList<Kurikulum>> getKurikulum(@Query("kelas_id") Integer id);

    @GET("materi")
    Observable<General<Materi>> getMateri(@Query("bab_id") Integer id);

    @GET("marketing-member")
    Observable<GeneralList<MarketingMember>> getMarketingMember();

    @GET("tryout")
    Observable<General<ModelPaketTryout>> getPaketTryout(@Query("mapel_id") Integer id);

    @GET
    Observable<General<Tryout>> getTryout(@Url String url);

    @GET
    Observable<General<Materi>> getDetailMateri(@Url String url);

    @GET
    Observable<General<Literasi>> getDetailLiterasi(@Url String url);

    @GET("quiz")
    Observable<General<Kuis>> getKuis(@Query("materi_id") Integer id,@Query("pageLength") Integer length);

    @GET
    Observable<General<Super>> getDetailSuper(@Url String url);


    @GET
    Observable<General<ModelMengaji>> getDetailNgaji(@Url String url);


    @GET
    Observable<General<Motivasi>> getDetailMotivasi(@Url String url);

    @GET("latihan-soal")
    Observable<GeneralList<Latihan>> getLatihan(@Query("bab_id") Integer id,@Query("level") String level);

    @GET("rangkuman")
    Observable<General<Rangkuman>> getRangkuman(@Query("materi_id") Integer id);

    @GET("promo")
    Observable<GeneralList<Promo>> getPromo();

    @GET("marketing")
    Observable<General<Marketing>> getMarketing();

    @GET("paket")
    Observable<GeneralList<Paket>> getPromPaket();

    @GET("active-paket")
    Observable<GeneralList<ActivePaket>> getPaket();

    /**
     * The parameters are primitive ints, so every filter is always sent, zero included; a caller
     * cannot drop one from the query the way a null Integer is dropped elsewhere.
     */
    @GET("user-report")
    Observable<GeneralList<RankingModel>> getRanking(
            @Query("province_id") int province_id,
            @Query("city_id") int city_id,
            @Query("kurikulum_id") int kurikulum_id,
            @Query("kelas_id") int kelas_id
    );

    @Streaming
    @GET
    Observable<Response<ResponseBody>> downloadFile(@Url String url);

    @GET("app-version")
    Observable<VersiModel> getVersi();

    @GET("events")
    Observable<General<ModelEvent>> getEvent(@Query("perPage") Integer perPage, @Query("page") Integer page);

    @GET("province")
    Observable<GeneralList<Province>> getProv();

    @GET("city")
    Observable<GeneralList<City>> getCity(@Query("province_id") Integer id);

    /**
     * Declares a General envelope, while the sibling province and city lookups declare
     * GeneralList.
     */
    @GET("district")
    Observable<General<District>> getDistrict(@Query("city_id") Integer id);

    @FormUrlEncoded
    @POST("login")
    Observable<General<LoginResponse>> login(
            @Field("email") String email,
            @Field("password") String password
    );

    /**
     * district_id is a primitive int and is always sent. Each String field that is null is left
     * out of the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("register")
    Observable<General<LoginResponse>> setRegister(
            @Field("username") String username,
            @Field("name") String name,
            @Field("email") String email,
            @Field("password") String password,
            @Field("phone_number") String phone_number,
            @Field("school_name") String school_name,
            @Field("parents_phone_number") String parents_phone_number,
            @Field("gender") String gender,
            @Field("district_id") int district_id,
           @Field("referal") String referal,
           @Field("address") String address,
            @Field("date_of_birth") String date_of_birth,
            @Field("kip_number") String kip_number,
           @Field("password_confirmation") String password_confirmation
    );

    /**
     * This method and the next three post the identical tugas_id and password form to
     * tugas/kerjakan. They differ only in which model the reply is parsed into, so the caller must
     * pick the one that fits the task's reply; JSON keys the chosen model lacks are ignored, and
     * model fields absent from the reply keep their defaults.
     */
    @FormUrlEncoded
    @POST("tugas/kerjakan")
    Observable<General<KerjakanTugas>> getKerjakan(
            @Field("tugas_id") int tugas_id,
            @Field("password") String password
    );
    @FormUrlEncoded
    @POST("tugas/kerjakan")
    Observable<General<KerjakanEssayModel>> getKerjakanEssay(
            @Field("tugas_id") int tugas_id,
            @Field("password") String password
    );

    @FormUrlEncoded
    @POST("tugas/kerjakan")
    Observable<General<KerjakanFileModel>> getKerjakanFile(
            @Field("tugas_id") int tugas_id,
            @Field("password") String password
    );

    @FormUrlEncoded
    @POST("tugas/kerjakan")
    Observable<General<KerjakanPilGanModel>> getKerjakanPilGan(
            @Field("tugas_id") int tugas_id,
            @Field("password") String password
    );

    /**
     * The raw General return gives the caller only the envelope, with no typed payload. The same
     * tugas/simpan-jawaban path also accepts multipart answers through sendJawabanEssay and
     * uploadFileTugas.
     */
    @FormUrlEncoded
    @POST("tugas/simpan-jawaban")
    Observable<General> getSimpanJawab(
            @Field("soal_id") int soal_id,
            @Field("soal_type") String soal_type,
            @Field("answer") String answer
    );


    /**
     * POSTs to the path that getRanking reads with GET. reference_id, duration and grade are
     * primitives, so they are always present in the form.
     */
    @FormUrlEncoded
    @POST("user-report")
    Observable<General<JsonObject>> rapot(
            @Field("report_name") String report_name,
            @Field("reference_id") int reference_id,
            @Field("type") String type,
            @Field("duration") int duration,
            @Field("grade") int grade
    );

    /**
     * editProfil and editProfilSiswa both post to change-profile, the address also held in
     * Const.BASE_URL, but they send different key sets: English names here, and Indonesian ones
     * such as nama and no_telp there.
     */
    @FormUrlEncoded
    @POST("change-profile")
    Observable<General<LoginResponse>> editProfil(
            @Field("name") String name,
            @Field("phone_number") String phone_number,
            @Field("date_of_birth") String date_of_birth,
            @Field("gender") String gender,
            @Field("parents_phone_number") String parents_phone_number,
            @Field("school_name") String school_name,
            @Field("district_id") int district_id,
            @Field("address") String address,
            @Field("referal") String referal,
            @Field("kip_number") String kip_number
    );

    /**
     * NIPD and kecamatan are ints and so are always sent, while NISN is a String and is omitted
     * from the form when null.
     */
    @FormUrlEncoded
    @POST("change-profile")
    Observable<General<LoginResponse>> editProfilSiswa(
            @Field("nama") String nama,
            @Field("no_telp") String no_telp,
            @Field("tanggal_lahir") String tanggal_lahir,
            @Field("jenis_kelamin") String jenis_kelamin,
            @Field("tempat_lahir") String tempat_lahir,
            @Field("NIPD") int NIPD,
            @Field("NISN") String NISN,
            @Field("agama") String agama,
            @Field("alamat") String alamat,
            @Field("desa") String desa,
            @Field("kecamatan") int kecamatan,
            @Field("kode_pos") String kode_pos,
            @Field("status_dalam_keluarga") String status_dalam_keluarga,
            @Field("anak_ke") String anak_ke
    );


    @FormUrlEncoded
    @POST("change-password")
    Observable<General<LoginResponse>> getChange(
            @Field("old_password") String old_password,
            @Field("password") String password,
            @Field("password_confirmation") String password_confirmation
    );

    /**
     * A null nominal produces a form with no nominal field at all.
     */
    @FormUrlEncoded
    @POST("marketing-withdraw")
    Observable<General<Withdraw>> getWithdraw(
            @Field("nominal") Integer nominal
    );

    @FormUrlEncoded
    @POST("marketing")
    Observable<General<Marketing>> editMarketing(
            @Field("bank_name") String bank_name,
            @Field("bank_number") String bank_number
    );

    @Multipart
    @POST("change-profile")
    Observable<General<LoginResponse>> uploadPhotoMultipart(
            @Part("name") RequestBody name,
            @Part("phone_number") RequestBody phone_number,
           @Part MultipartBody.Part photo
    );

    /**
     * Multipart counterpart of editProfilSiswa, but every field, NIPD and kecamatan included, is a
     * RequestBody, so the caller converts numbers to text before the call.
     */
    @Multipart
    @POST("change-profile")
    Observable<General<LoginResponse>> uploadPhotoMultipartSiswa(
            @Part("nama") RequestBody nama,
            @Part("no_telp") RequestBody no_telp,
            @Part("tanggal_lahir") RequestBody tanggal_lahir,
            @Part("jenis_kelamin")  RequestBody jenis_kelamin,
            @Part("tempat_lahir") RequestBody tempat_lahir,

            @Part("NIPD") RequestBody NIPD,
            @Part("NISN") RequestBody NISN,
            @Part("agama") RequestBody agama,
            @Part("alamat") RequestBody alamat,
            @Part("desa") RequestBody desa,

            @Part("kecamatan") RequestBody kecamatan,
            @Part("kode_pos") RequestBody kode_pos,
            @Part("status_dalam_keluarga") RequestBody status_dalam_keluarga,
            @Part("anak_ke") RequestBody anak_ke,
            @Part MultipartBody.Part photo
    );

    /**
     * Multipart counterpart of editMarketing that adds a photo part next to the two bank fields.
     */
    @Multipart
    @POST("marketing")
    Observable<General<Marketing>> uploadMarketingPoto(
            @Part("bank_name") RequestBody bank_name,
            @Part("bank_number") RequestBody bank_number,
            @Part MultipartBody.Part photo
    );

    @FormUrlEncoded
    @POST("fcm-token")
    Observable<General> sendTokenFCM(
            @Field("fcm_token") String fcm_token
    );

    @Multipart
    @POST("confirm_event_transaction")
    Observable<General> uploadBuktiTransfer(
            @Part("transaction_id") RequestBody transaction_id,
            @Part MultipartBody.Part file
    );

    /**
     * Has the same signature and path as uploadFileTugas, so the two produce identical multipart
     * requests to tugas/simpan-jawaban.
     */
    @Multipart
    @POST("tugas/simpan-jawaban")
    Observable<General> sendJawabanEssay(
            @Part("soal_id") RequestBody soal_id,
            @Part("soal_type") RequestBody soal_type,
            @Part("answer") RequestBody answer,
            @Part MultipartBody.Part file
    );

    @FormUrlEncoded
    @POST("reset-password")
    Observable<General<LoginResponse>> getReset(
            @Field("email") String email,
            @Field("password") String password,
            @Field("password_confirmation") String confirmation,
            @Field("token") String token
    );

    @FormUrlEncoded
    @POST("request-reset-password")
    Observable<General<LoginResponse>> getReqReset(
            @Field("email") String email
    );

    /**
     * paket_id is sent as text, and a null promo_code is left out of the form.
     */
    @FormUrlEncoded
    @POST("berlangganan")
    Observable<General<JsonObject>> berlangganan(
            @Field("paket_id") String paket_id,
            @Field("promo_code") String promo_code
    );

    @Multipart
    @POST("tugas/simpan-jawaban")
    Observable<General> uploadFileTugas(
            @Part("soal_id") RequestBody soal_id,
            @Part("soal_type") RequestBody soal_type,
            @Part("answer") RequestBody answer,
            @Part MultipartBody.Part file
    );

    @GET("mentor-genius")
    Observable<GeneralList<MentorChat>> getMentorChat(@QueryMap Map<String, String> params);

    @GET("mentor-genius/last-contact")
    Observable<GeneralList<MentorLastContact>> getMentorLastContact();

    /**
     * rating is a primitive int and is always sent. mentor_id travels as text.
     */
    @FormUrlEncoded
    @POST("mentor-genius/rate")
    Observable<General<JsonObject>> rateMentor(
            @Field("mentor_id") String mentor_id,
            @Field("rating") int rating,
            @Field("description") String description
    );

    @GET("smart-genius")
    Observable<GeneralList<CsSmartGenius>> getCSChat();

    @GET("tugas/tugas-saya")
    Observable<GeneralList<TugasSayaG>> getTugasSaya();

    /**
     * The reply parses straight into SelesaiMengerjakanModel, with no General envelope. force_done
     * is a String and is dropped from the form when null.
     */
    @FormUrlEncoded
    @POST("tugas/selesai")
    Observable<SelesaiMengerjakanModel> setSelesaiTugas(
            @Field("tugas_id") int tugas_id,
            @Field("force_done") String force_done
    );

    @GET("sekolah")
    Observable<GeneralList<SekolahOnlineG>> getSekolahKu(@Query("guru_username") String guru_username);

    /**
     * The event endpoints that follow use their own underscore-style paths, such as take_event,
     * event_questions and finish_event, next to the hyphenated paths above.
     */
    @FormUrlEncoded
    @POST("take_event")
    Observable<General<AmbilEventModel>> postIkutEvent(
            @Field("event_id") int event_id
    );

    @GET("event_questions")
    Observable<GeneralList<PlayEventModel>> getPlayEvent(
            @Query("event_id") int event_id
    );

    /**
     * save_question_answer takes three shapes: this form with option_answer; a multipart with
     * option, text and an attached file; and a form with text_answer and file_answer as plain
     * strings. All three parse to a raw General.
     */
    @FormUrlEncoded
    @POST("save_question_answer")
    Observable<General> postSimpanJawabanEvent(
            @Field("question_id") int question_id,
            @Field("option_answer") String option_answer
    );

    @Multipart
    @POST("save_question_answer")
    Observable<General> postSimpanJawabanEventAll(
            @Part("question_id") RequestBody question_id,
            @Part("option_answer") RequestBody option_answer,
            @Part("text_answer") RequestBody text_answer,
            @Part MultipartBody.Part file
    );

    @FormUrlEncoded
    @POST("save_question_answer")
    Observable<General> postSimpanJawabanEventEssay(
            @Field("question_id") int question_id,
            @Field("text_answer") String text_answer,
            @Field("file_answer") String file_answer
    );

    @FormUrlEncoded
    @POST("finish_event")
    Observable<General> postSelesaiEvent(
            @Field("event_id") int event_id
    );
    @GET("get_server_time")
    Observable<TimeServerModel> getTimeServer();

    /**
     * event_id is a String here, while other event calls pass an int; in the query both end up as
     * text.
     */
    @GET("event_results")
    Observable<GeneralList<NilaiEventModel>> getNilai(
            @Query("event_id") String event_id
    );

    @GET("event_transactions")
    Observable<General<StatusBayarEventModel>> getStatusPembayaranEvent(@Query("status") String status);


    /**
     * The smartschool endpoints use mixed envelopes. Some parse straight into their model, and
     * others into General wrapping a GeneralList, so each return type has to mirror the JSON of
     * that endpoint.
     */
    @GET("smartschool")
    Observable<SekolahModelSmart> getSmartSchool();

    @GET("smartschool/class/schedules")
    Observable<JadwalSekolahModel> getJadwalSM();

    @GET("smartschool/get_my_rapor")
    Observable<RaporSekolahModel> getRaporSM();

    /**
     * Declares two envelope levels: an outer General whose payload is itself a GeneralList of
     * MateriModel.
     */
    @GET("smartschool/get_teacher_files")
    Observable<General<GeneralList<MateriModel>>> getMateriSM(@Query("id_guru") String id_guru);

    @GET("smartschool/get_teacher_tasks")
    Observable<General<GeneralList<PenilaianModel>>> getPenilaianSM(@Query("id_guru") String id_guru);

    @GET("smartschool/get_my_tasks")
    Observable<General<GeneralList<ProgressModel>>> getProgressSM();


    @GET("smartschool/get_announcements")
    Observable<General<GeneralList<PengumumanModel>>> getPengumumanSM();

    @GET("smartschool/class/students")
    Observable<SiswaModel> getSiswa();



    @GET
    Observable<ProfilGuruModel> getGuru(@Url String url);


    @GET("smartschool/class")
    Observable<RuangKelasModel> getRuangKelas();

    @GET("smartschool/get_my_task_progres")
    Observable<ResumeTugasSekolahModel> getResumeTugasSM();

    /**
     * Three methods post the same id_tugas form to take_teacher_tasks. postTugasSMFile and
     * postTugasSMEsai also share TugasEsaiSMModel, so those two make the same request and parse
     * the reply the same way.
     */
    @FormUrlEncoded
    @POST("smartschool/take_teacher_tasks")
    Observable<TugasPilganSMModel> postTugasSM(
            @Field("id_tugas") int id_tugas
    );

    @FormUrlEncoded
    @POST("smartschool/take_teacher_tasks")
    Observable<TugasEsaiSMModel> postTugasSMFile(
            @Field("id_tugas") int id_tugas
    );

    @FormUrlEncoded
    @POST("smartschool/take_teacher_tasks")
    Observable<TugasEsaiSMModel> postTugasSMEsai(
            @Field("id_tugas") int id_tugas
    );

    /**
     * The Java parameter names differ from the part names; only the annotations count, so the
     * server receives id_soal, jawaban_pilihan and jawaban_text.
     */
    @Multipart
    @POST("smartschool/save_task_answers")
    Observable<General> postSimpanTugasSM(
            @Part("id_soal") RequestBody question_id,
            @Part("jawaban_pilihan") RequestBody option_answer,
            @Part("jawaban_text") RequestBody text_answer,
            @Part MultipartBody.Part file
    );

    /**
     * The parameter is named id_sub_tugas but is sent under the key id_tugas, and the reply parses
     * into the same TugasPilganSMModel that postTugasSM uses.
     */
    @FormUrlEncoded
    @POST("smartschool/finish_the_tasks")
    Observable<TugasPilganSMModel> postSelesaiTugasSM(
            @Field("id_tugas") int id_sub_tugas
    );

    /**
     * Joining a room sends the schedule id and a reason as text parts, plus a file part that
     * carries its own name.
     */
    @Multipart
    @POST("smartschool/class/join-rooms")
    Observable<RoomModel> postJoinRoom(
            @Part("id_jadwal") RequestBody id_jadwal,
            @Part("alasan") RequestBody alasan,
            @Part MultipartBody.Part file
    );

    @GET("smartschool/library/categories")
    Observable<KategoriPerpusModel> getKategoriPerpusSM();

    /**
     * id_kategori is a primitive int and is always sent, while kata_kunci is left out of the query
     * when null.
     */
    @GET("smartschool/library/books")
    Observable<General<GeneralList<BukuPerpusModel>>> getBukuPerpusSM(@Query("id_kategori") int id_kategori,@Query("kata_kunci") String kata_kunci);

}
