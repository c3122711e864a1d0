/*
 * Test screen for speech evaluation. On creation it asks for microphone permission and builds a
 * normal-mode PlayData from the first and last annotations of one document page. It runs that data
 * through a VoiceTestPlayer, whose recognition callbacks append each recognized text to a list
 * shown in a RecyclerView. The player's pause, resume and release follow the activity's onPause,
 * onResume and onDestroy. If the permission is denied and the system will no longer ask, a dialog
 * offers the app settings page or closes the screen.
 */
package com.velvalix.frame.diandu.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.sdk.pdf.annots.Annot;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.PlayData;
import com.velvalix.frame.diandu.bean.PlayMode;
import com.velvalix.frame.diandu.bean.VoiceTestResult;
import com.velvalix.frame.diandu.adapter.VoiceTestAdapter;
import com.velvalix.frame.diandu.listener.SpeechRecognitionListener;
import com.velvalix.frame.diandu.player.VoiceTestPlayer;
import com.velvalix.frame.diandu.view.ToastUtil;
import reader.sdk.core.document.DocumentManager;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音测评接口测试界面
 */
public class ReadVoiceTestActivity extends BaseActivity {

    private RecyclerView recyclerView;

    /**
     * Page number passed to getAnnots, defaulting to 5 when the intent has no currentNum extra.
     */
    private int currentNum;

    private PlayData playData;
    private VoiceTestPlayer player;

    private VoiceTestAdapter adapter;

    /**
     * Grows for the whole life of the activity. Each result is appended, and the full list is
     * handed to the adapter every time.
     */
    private List<VoiceTestResult> results = new ArrayList<>();

    private SpeechRecognitionListener listener = new SpeechRecognitionListener() {
        @Override
        public void onRecognizeStart() {
            ToastUtil.makeText(ReadVoiceTestActivity.this,"正在识别...",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onResult(String id, List<String> text, List<String> accuracy, String refText, String localAudio) {
            String recognizeText = "";
            // Fragments are joined without separators: ["ni", "hao"] becomes "nihao", and an empty
            // list gives "". The accuracy, reference text and audio path are not used.
            for (int index = 0; index < text.size(); ++index) {
                recognizeText += text.get(index);
            }
            results.add(new VoiceTestResult(recognizeText,id));

            adapter.updateResults(results);
        }

        @Override
        public void onError(boolean fatalError, String errorInfo) {
            // Errors are only logged, whether fatalError is true or false.
            Logger2.log("ReadVoiceTestActivity","" + errorInfo);
        }
    };

    private void requestRecordPermission() {
        // Asks only when the permission is not yet granted. The answer arrives in
        // onRequestPermissionsResult under request code 10001.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Logger2.log("ReadVoiceTestActivity","获取录音权限");
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.RECORD_AUDIO},10001);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_test);

        recyclerView = findViewById(R.id.rclv_voice_test);

        requestRecordPermission();

        currentNum = getIntent().getIntExtra("currentNum",5);

        playData = new PlayData(PlayMode.NORMAL);
        // The page must have at least one annotation. With exactly one, index 0 and size - 1
        // coincide, so the same annotation is added twice.
        List<Annot> targetAnnots = DocumentManager.getInstance().getDocument().getAnnots(currentNum);
        playData.addResData(targetAnnots.get(0));
        playData.addResData(targetAnnots.get(targetAnnots.size() - 1));

        player = new VoiceTestPlayer(this, playData);

        player.load();

        // The listener is attached after load() has been called.
        player.setListener(listener);

        adapter = new VoiceTestAdapter(this);

        // Vertical, non-reversed list, so results appear in the order they were recognized.
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL,false);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 10001) {
            // An empty result array, as when the request was interrupted, is ignored.
            if (grantResults.length == 0) {
                return;
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger2.log("ReadVoiceTestActivity","获取录音权限成功");
            } else {
                Logger2.log("ReadVoiceTestActivity","获取录音权限失败");
                // After a denial, a false rationale flag means the system will not show the prompt
                // again, so the only route left is the app details settings page.
                if(!ActivityCompat.shouldShowRequestPermissionRationale(this,android.Manifest.permission.RECORD_AUDIO)){
                    new AlertDialog.Builder(this)
                            .setMessage("获取录音权限失败,将导致部分功能无法正常使用，需要到设置页面手动授权")
                            .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent mIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    mIntent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                                    startActivity(mIntent);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining, or cancelling the dialog below, closes the test
                                    // screen.
                                    finish();
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    }).show();
                }
                // This toast appears on every denial, whether or not the dialog was shown.
                ToastUtil.makeText(getApplicationContext(),"请打开录音权限",Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any other request code is left to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
