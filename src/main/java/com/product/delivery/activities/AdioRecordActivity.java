/*
 * Shows the driver's voice messages and records new ones. On start it reads the driver id and
 * office name from the default SharedPreferences and fetches the message list into the
 * RecyclerView adapter. When a recording stops, the audio file is uploaded as multipart parts, and
 * the message the server returns is appended to the list and shown again. Tapping a row plays that
 * row's file in an AdioPlayer. initView must run before the record listener can fire, because it
 * assigns the preferences that onStop reads.
 */
package com.product.delivery.activities;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import br.com.safety.audio_recorder.AudioListener;
import br.com.safety.audio_recorder.AudioRecordButton;
import br.com.safety.audio_recorder.RecordingItem;

import com.product.delivery.R;
import com.product.delivery.changes.AdioAdapter;
import com.product.delivery.changes.AdioPlayer;
import com.product.delivery.changes.AdioRecordingItem;
import com.product.delivery.changes.OnItemClickListener;
import com.product.delivery.changes.ResponseAdioMessagesList;
import com.product.delivery.changes.ResponseSendVoice;
import com.product.delivery.changes.SendVoice;
import com.product.delivery.network.ServiceGenerator;
import com.product.delivery.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdioRecordActivity  extends Activity implements OnItemClickListener  {

    private AdioAdapter mAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Rows shown by the adapter. A fetch replaces this list and each upload appends to it.
     * onItemClick indexes into it, so it must hold the same rows, in the same order, as the last
     * list passed to showList.
     */
    private List<AdioRecordingItem> adioPathList = new ArrayList<>(0);
    private AudioRecordButton mAudioRecordButton;
    /**
     * Assigned in initView and read later by the record-stop callback, so it is null until
     * onCreate has called initView.
     */
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recording_main);
        // Runs first so that the adapter exists before any fetch reply reaches showList, and so
        // that sharedPreferences is set before any recording can stop.
        initView();
        // Both permission requests use request code 0. Their results go only to super in
        // onRequestPermissionsResult, and nothing here waits on them.
        ActivityCompat.requestPermissions(AdioRecordActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

        mAudioRecordButton = (AudioRecordButton) findViewById(R.id.audio_record_button);
        try {
            mAudioRecordButton.setOnAudioListener(new AudioListener() {

                @Override
                public void onStop(RecordingItem recordingItem) {

                    try {
                        AdioRecordingItem newRecordingItem = new AdioRecordingItem();
                        newRecordingItem.setMsgFile(recordingItem.getFilePath());

                        File file = new File(recordingItem.getFilePath());
                        // Reads the same preference keys as initView, so uploads are tagged with
                        // the same driver and office whose list is shown.
                        String driver_id = sharedPreferences.getString("home_driver_id", "");
                        String office_name = sharedPreferences.getString("office_name", "");
                        String booking_id ="";
                        uploadVoice(driver_id, booking_id, file, office_name);

                    } catch (Exception e) {
                    }
                }

                @Override
                public void onCancel() {
                    Toast.makeText(getBaseContext(), "Cancel", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(Exception e) {
                    Log.d("AdioRecordActivity", "Error: "+e.getMessage());
                }
            });
        } catch (Exception e) {

        }
    }

    private void initView() {
        // The RecyclerView must be found before initializeAdapterView attaches the layout manager
        // and adapter to it.
        recyclerView = (RecyclerView)findViewById(R.id.rv);

        initializeAdapterView();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        String driver_id = sharedPreferences.getString("home_driver_id", "");
        String office_name = sharedPreferences.getString("office_name", "");
        callVoiceAPI(Constants.voice_msgs_list, driver_id, office_name);
    }
    /**
     * Enqueues the call asynchronously, and Retrofit delivers the callback on the main thread, so
     * it may update views directly. A null body, such as on an error status, or a missing DATA
     * list leaves the current rows unchanged.
     */
    public  void callVoiceAPI(String type, String driver_id, String office_name){
        Call<ResponseAdioMessagesList> call = ServiceGenerator.getService().voiceMessagesList(office_name,type,driver_id);
        call.enqueue(new Callback<ResponseAdioMessagesList>() {
            @Override
            public void onResponse(Call<ResponseAdioMessagesList> call, Response<ResponseAdioMessagesList> response) {
                ResponseAdioMessagesList adioResponse = response.body();
                if (adioResponse == null || adioResponse.getdATA() == null) {
                    return;
                }
                // Replaces the list reference rather than merging, so any rows appended by uploads
                // before this reply arrives are dropped.
                adioPathList = adioResponse.getdATA();
                Log.e("Error",""+adioPathList.size());
                showList(adioPathList);

            }

            @Override
            public void onFailure(Call<ResponseAdioMessagesList> call, Throwable t) {
                Toast.makeText(AdioRecordActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void initializeAdapterView() {
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // The activity itself is passed to the adapter, which it accepts as the
        // OnItemClickListener that receives row taps.
        mAdapter = new AdioAdapter(this);
        recyclerView.setAdapter(mAdapter);


    }
    private void showList(List<AdioRecordingItem> adioItems) {
        mAdapter.setList(adioItems);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onItemClick(int position) {

        // The position comes from the adapter, so it is valid only while adioPathList matches what
        // the adapter was last given.
        AdioPlayer playerFragment = new AdioPlayer (this, adioPathList.get(position).getMsgFile());
        playerFragment.show();

    }
    /**
     * Every part, including the plain-text fields, is created with the multipart/form-data type.
     * The filename part is always the fixed string "test.ogg" whatever the recording is called.
     * Arguments go to uploadAdio in the order booking, driver, filename, office, file.
     */
    public  void uploadVoice(String driver_id, String booking_id, File file, String office_name){
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        RequestBody rdriver_id = RequestBody.create(MediaType.parse("multipart/form-data"), driver_id);
        RequestBody roffice_name = RequestBody.create(MediaType.parse("multipart/form-data"), office_name);
        RequestBody rbooking_id = RequestBody.create(MediaType.parse("multipart/form-data"), booking_id);
        RequestBody filename = RequestBody.create(MediaType.parse("multipart/form-data"), "test.ogg");
        Call<ResponseSendVoice> call = ServiceGenerator.getService().uploadAdio(rbooking_id, rdriver_id, filename,roffice_name,requestBody);
        call.enqueue(new Callback<ResponseSendVoice>() {
            @Override
            public void onResponse(Call<ResponseSendVoice> call, Response<ResponseSendVoice> response) {
                ResponseSendVoice resVoice = response.body();
                // A null body or missing DATA object means nothing is appended and the list is not
                // refreshed.
                if (resVoice == null || resVoice.getdATA() == null) {
                    return;
                }
                SendVoice voice = resVoice.getdATA();
                Log.e("Error",voice.getMsgDate());

                // Copies the server's echo of the message into the row type the adapter shows. The
                // whole list is then passed to the adapter again, not just the new row.
                AdioRecordingItem recordingItem = new AdioRecordingItem();
                recordingItem.setMsgFile(voice.getMsgFile());
                recordingItem.setFromMsg(voice.getFromMsg());
                recordingItem.setMsgDate(voice.getMsgDate());
                recordingItem.setToMsg(voice.getToMsg());
                recordingItem.setMsgText(voice.getMsgText());
                adioPathList.add(recordingItem);
                showList(adioPathList);

            }

            @Override
            public void onFailure(Call<ResponseSendVoice> call, Throwable t) {

                Toast.makeText(AdioRecordActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
