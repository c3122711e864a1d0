/*
 * Uploads the cached recordings for a group of evaluated sentences one at a time while showing
 * progress, then posts a SystemShareEvent and closes. onCreate parses the sentence group and play
 * record from the intent, sends the play record, counts the cached files and starts the chain.
 * Each step is a message to the main-thread handler: fetchUploadSignature gets a signed URL for
 * the sentence at currentIndex, and startUpload PUTs that sentence's file to it. The upload
 * callback then either advances currentIndex and asks for the next signature, or finishes once
 * uploadedCount reaches cachedCount. fileName, currentIndex and the counters are shared across
 * these steps, so a signature must be fetched before each upload.
 */
package com.velvalix.frame.diandu.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.api.ApiService;
import com.velvalix.frame.diandu.bean.EvaluateGroup;
import com.velvalix.frame.diandu.bean.EvaluateSentence;
import com.velvalix.frame.diandu.bean.PlayTrackInfo;
import com.velvalix.frame.diandu.bean.TracksData;
import com.velvalix.frame.diandu.bean.UploadAudioBean;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.event.SystemShareEvent;
import com.velvalix.frame.diandu.http.ApiConfig;
import com.velvalix.frame.diandu.utils.Md5Utils;
import com.velvalix.frame.diandu.utils.RequestSigner;
import com.velvalix.frame.diandu.view.ToastUtil;
import com.ximalaya.ting.android.xmtrace.PluginAgent;
import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat;

import app.util2.Logger2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ShareActivity extends Activity implements View.OnClickListener {

    /**
     * Static description of onClick, built in the static block and passed to PluginAgent on each
     * click.
     */
    private static final JoinPoint.StaticPart joinPoint;

    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView cancelView;
    private EvaluateGroup group;
    private List<EvaluateSentence> sentences;
    private String userId;
    private PlayTrackInfo trackInfo;
    /**
     * Position in sentences of the file being handled; it starts at 0, and fetchUploadSignature
     * reads it to pick the file.
     */
    private int currentIndex;
    private OkHttpClient httpClient;
    /**
     * Number of sentences, not counting the last one, whose recording exists in the external cache
     * dir; the share ends when uploadedCount equals it.
     */
    private int cachedCount;
    /**
     * Set by fetchUploadSignature for the sentence at currentIndex; startUpload reads fileName
     * later, so a fetch must come before each upload.
     */
    private String objectKey;
    private String fileName;
    /**
     * Set only by the cancel click and checked only at the start of startUpload.
     */
    private boolean cancelled;
    /**
     * Count of finished PUTs, raised only in the upload callback.
     */
    private int uploadedCount;

    public ShareActivity() {
        // Each method body is bracketed by AppMethodBeat.i and .o with the same number, and early
        // returns call .o first, so the pairs stay balanced.
        AppMethodBeat.i(77129);
        AppMethodBeat.o(77129);
    }

    private void showProgress() {
        AppMethodBeat.i(77131);
        // With no cached files no signature is requested and no upload starts.
        if (cachedCount > 0) {
            // The request is asynchronous, so its reply is handled after the progress views below
            // are set.
            fetchUploadSignature(sentences);
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setText("0" + "/" + cachedCount);
            progressBar.setMax(cachedCount);
        }
        AppMethodBeat.o(77131);
    }

    private void updateProgress(Object msg) {
        AppMethodBeat.i(77130);
        // Only the upload callback sends message 3, always with an Integer, so this cast holds.
        int curIndex = (int) msg;
        // msg is the zero-based position of the file just uploaded, shown one-based; 0 of 3 reads "1/3".
        progressText.setText((curIndex + 1) + "/" + cachedCount);
        progressBar.setProgress(curIndex + 1);
        AppMethodBeat.o(77130);
    }

    private void fetchUploadSignature(List<EvaluateSentence> sentences) {
        AppMethodBeat.i(77135);
        // Uses the same name rule as countCachedFiles, so it finds the same cached file; user u1
        // and s_id 7 hash the string "u17".
        fileName = Md5Utils.md5(userId + sentences.get(currentIndex).getS_id()) + ".mp3";
        // The key is sent with the app key and user name, and the reply's upload_signature is used
        // by startUpload as the PUT URL.
        objectKey = "user/" + userId + "/evaluation/" + fileName;
        // A new Retrofit client is built on every call.
        ApiService apiService = new Retrofit.Builder().baseUrl(ApiConfig.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        retrofit2.Call<JsonObject> call;
        // AppConfig.useGet picks the GET or POST form of the same request, each with a
        // RequestSigner signature over the user name.
        if (AppConfig.useGet) {
            call = apiService.getUploadSignature(AppConfig.appKey, AppConfig.userName, objectKey, RequestSigner
                .sign(this, AppConfig.userName));
        } else {
            call = apiService.postUploadSignature(AppConfig.appKey, AppConfig.userName, objectKey, RequestSigner
                .sign(this, AppConfig.userName));
        }
        // Only a parsed signature moves on to the upload step. A failure posts a null signature,
        // which ends the share. An empty body or a parse error posts nothing, so the chain stops there.
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            {
                AppMethodBeat.i(76672);
                AppMethodBeat.o(76672);
            }

            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> result) {
                AppMethodBeat.i(76673);
                if (result != null && result.body() != null) {
                    try {
                        String response = result.body().toString();
                        String upload_signature = new Gson().fromJson(response, UploadAudioBean.class)
                            .getUpload_signature();
                        Message mesg = new Message();
                        mesg.what = 2;
                        mesg.obj = upload_signature;
                        handler.sendMessage(mesg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppMethodBeat.o(76673);
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                handler.sendEmptyMessage(2);
            }
        });
        AppMethodBeat.o(77135);
    }

    /**
     * 计算已缓存的文件
     */
    private void countCachedFiles() {
        AppMethodBeat.i(77132);
        // The loop stops at size - 2, so the last sentence is never counted; with 4 sentences it
        // checks indices 0 to 2, and if files 0 and 2 exist cachedCount becomes 2. An empty list
        // runs no iterations.
        for (int i = 0; i < sentences.size() - 1; i++) {
            String fileName = Md5Utils.md5(userId + sentences.get(i).getS_id()) + ".mp3";
            File file = new File(getExternalCacheDir(), fileName);
            if (file.exists()) {
                cachedCount++;
            }
        }
        AppMethodBeat.o(77132);
    }

    /**
     * 开始上传
     */
    private void startUpload(Object msg) {
        AppMethodBeat.i(77134);
        // A PUT already sent before cancelling still reaches its callback.
        if (cancelled) {
            AppMethodBeat.o(77134);
            return;
        }

        // Created lazily and reused for every later upload.
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        final String url = (String) msg;
        // A null URL comes from a failed signature request or a failed upload, both of which send
        // message 2 without obj.
        if (url == null) {
            ToastUtil.makeText(ShareActivity.this, "分享失败，请稍后再试！").show();
            finish();
            AppMethodBeat.o(77134);
            return;
        }
        File file = new File(getExternalCacheDir(), fileName);
        // A sentence with no cached file is skipped, although its signature was already fetched.
        // This runs on the handler's thread, so currentIndex is raised before message 1 is
        // handled. With files only for 0 and 2, index 1 is skipped this way.
        if (!file.exists()) {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
            // Here the index never moves past the last sentence index.
            if (currentIndex < sentences.size() - 1) {
                currentIndex++;
            }
            AppMethodBeat.o(77134);
            return;
        }

        // The file is sent as raw bytes by HTTP PUT to the signed URL, with the user name in an
        // x-oss-meta-author header.
        MediaType mediaType = MediaType.parse("application/octet-stream");
        RequestBody body = RequestBody.create(mediaType, file);
        Request request = new Request.Builder()
            .url(url)
            .addHeader("Content-Type", "application/octet-stream")
            .addHeader("x-oss-meta-author", AppConfig.userName)
            .put(body)
            .build();

        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            {
                AppMethodBeat.i(77467);
                AppMethodBeat.o(77467);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                AppMethodBeat.i(77468);
                e.getMessage();
                e.printStackTrace();
                // An upload failure also sends message 2 with no obj, which ends the share through
                // the null-URL path.
                handler.sendEmptyMessage(2);
                AppMethodBeat.o(77468);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                AppMethodBeat.i(77469);
                Logger2.log("ShareActivity", "startUpload: url====" + url);
                Logger2.log("ShareActivity", response.body().string());
                // Counted files all have an index below size - 1, so this holds for every upload
                // that counting allowed.
                if (currentIndex < sentences.size() - 1) {
                    Logger2.log("ShareActivity", "onResponse: 上传第" + currentIndex + "文件成功");
                    uploadedCount++;
                    Message message = new Message();
                    message.what = 3;
                    // Progress takes the zero-based count, so after the first upload it sends 0
                    // and updateProgress shows 1/N.
                    message.obj = uploadedCount - 1;
                    handler.sendMessage(message);
                    // With cachedCount 2, the first upload instead advances currentIndex and
                    // requests the next signature, and the second makes uploadedCount 2 and ends
                    // the share.
                    if (uploadedCount == cachedCount) {
                        runOnUiThread(new Runnable() {
                            {
                                AppMethodBeat.i(75119);
                                AppMethodBeat.o(75119);
                            }

                            @Override
                            public void run() {
                                AppMethodBeat.i(75120);
                                if (progressLayout.getVisibility() == View.VISIBLE) {
                                    progressLayout.setVisibility(View.GONE);
                                }
                                //这里全部传完，发送分享事件
                                EventBus.getDefault().post(new SystemShareEvent());
                                finish();
                                AppMethodBeat.o(75120);
                            }
                        });
                        //清除尚未处理的消息
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        currentIndex++;
                        Message mesg = new Message();
                        mesg.what = 1;
                        handler.sendMessage(mesg);
                    }
                }
                AppMethodBeat.o(77469);
            }
        });
        AppMethodBeat.o(77134);
    }

    /**
     * 上传播放记录
     */
    private void uploadTrackInfo() {
        AppMethodBeat.i(77133);
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        Gson gson = new Gson();
        // The play record is serialized after onCreate has dropped its last track.
        String json = gson.toJson(trackInfo);
        ApiService apiService = new Retrofit.Builder().baseUrl(ApiConfig.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        retrofit2.Call<JsonObject> call;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        if (AppConfig.useGet) {
            call = apiService.getTrackInfo(body, AppConfig.appKey, AppConfig.userName, RequestSigner.sign
                (this, AppConfig.userName));
        } else {
            call = apiService.postTrackInfo(body, AppConfig.appKey, AppConfig.userName, RequestSigner.sign
                (this, AppConfig.userName));
        }
        // The reply is read but not used and a failure is only logged, so this request never
        // affects the upload chain.
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> result) {
                AppMethodBeat.i(75117);
                if (result != null && result.body() != null) {
                    try {
                        String response = result.body().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppMethodBeat.o(75117);
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                AppMethodBeat.i(75118);
                Logger2.log("ShareActivity", "onFailure: ");
                AppMethodBeat.o(75118);
            }
        });
        AppMethodBeat.o(77133);
    }

    // 1：获取上传签名，2：上传文件，3：更新进度
    Handler handler = new Handler() {
        {
            AppMethodBeat.i(77304);
            AppMethodBeat.o(77304);
        }

        @Override
        public void handleMessage(Message msg) {
            AppMethodBeat.i(77305);
            switch (msg.what) {
                case 1:
                    fetchUploadSignature(sentences);
                    break;
                case 2:
                    startUpload(msg.obj);
                    break;
                case 3:
                    updateProgress(msg.obj);
                    break;
            }
            super.handleMessage(msg);
            AppMethodBeat.o(77305);
        }
    };

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(77140);
        // Builds a join point for this click and hands it to PluginAgent before the click is
        // handled.
        JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
        PluginAgent.aspectOf().onClick(clickJoinPoint);
        // Hides the progress layout, sets cancelled so the next startUpload returns early, and
        // closes.
        if (v.getId() == R.id.tv_progress_cancle) {
            progressLayout.setVisibility(View.GONE);
            cancelled = true;
            finish();
        }
        AppMethodBeat.o(77140);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(77139);
        AppMethodBeat.create(this);
        super.onCreate(savedInstanceState);
        // When lockOrientation and allowReverse are both true, no orientation is requested.
        if (!AppConfig.lockOrientation) {
            //一直是竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (AppConfig.lockOrientation) {
                if (!AppConfig.allowReverse) {
                    //固定横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }
        // requestWindowFeature has to come before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share);
        progressLayout = findViewById(R.id.linear_progress);
        progressBar = findViewById(R.id.progress);
        progressText = findViewById(R.id.tv_progress);
        cancelView = findViewById(R.id.tv_progress_cancle);
        cancelView.setOnClickListener(this);
        String sentence = getIntent().getStringExtra("sentence");
        String playInfo = getIntent().getStringExtra("playInfo");
        boolean fromPcbg = getIntent().getBooleanExtra("isFromPcbg", false);
        String shareAudioIds = getIntent().getStringExtra("str");
        userId = AppConfig.userName;
        Gson gson = new Gson();
        // Both extras are JSON strings parsed with Gson into the group and the play record.
        group = gson.fromJson(sentence, EvaluateGroup.class);
        trackInfo = gson.fromJson(playInfo, PlayTrackInfo.class);
        List<TracksData> tracks = trackInfo.getTracks();
        // The last track is removed before the record is sent; an empty track list makes
        // remove(-1) throw.
        tracks.remove(tracks.size() - 1);
        trackInfo.setTracks(tracks);
        sentences = group.getSentences();
        String g_id = group.getG_id();
        // userId must be set before file names are built, and countCachedFiles must run before
        // showProgress, which starts the chain only when cachedCount is above zero.
        uploadTrackInfo();
        countCachedFiles();
        showProgress();
        AppMethodBeat.o(77139);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(77141);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppMethodBeat.o(77141);
    }

    static {
        AppMethodBeat.i(77142);
        AppMethodBeat.i(77143);
        // Describes the public onClick(View) method; onClick passes this static part with the
        // clicked view to PluginAgent.
        Factory factory = new Factory("", ShareActivity.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
            "com.velvalix.frame.diandu.activity.ShareActivity", "android.view.View", "arg0", "", "void"), 0);
        AppMethodBeat.o(77143);
        AppMethodBeat.o(77142);
    }

}
