/*
 * Intro screen shown before an evaluation. It takes one group, either the groupsBean extra or the
 * first entry of groups, and asks the server whether sharing is allowed. When the start button is
 * pressed, it forwards the book, chapter, page and group data plus the share flag to
 * EvaluateActivity and closes itself. The network callback and the click handler share
 * permissionLoaded and sharePermission, and start is refused with a loading toast until a callback
 * branch has set permissionLoaded, which every branch does.
 */
package com.velvalix.frame.diandu.activity;

import reader.sdk.core.stat.event.StatisticsReporter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.api.ApiService;
import com.velvalix.frame.diandu.bean.EvaluateGroup;
import com.velvalix.frame.diandu.bean.SharePermissionBean;
import com.velvalix.frame.diandu.config.AppConfig;
import com.velvalix.frame.diandu.net.ApiConfig;

import h.b_2;
import h.d_2;
import h.m;
import h.n;

import java.util.ArrayList;

public class GuideReadActivity extends AppCompatActivity implements View.OnClickListener {

    private Button startButton;
    private ImageView backButton;
    private int currentPage;
    private int page;
    private String chapterId;
    private String chapterName;
    private String bookId;
    private String bookInfo;

    private EvaluateGroup group;
    private ArrayList<EvaluateGroup> groups;

    /**
     * Set to true by every success and failure path of the share-permission callback, and it gates
     * the start button.
     */
    private boolean permissionLoaded;
    /**
     * Stays "0" until the request answers. It becomes "1" only when errcode is "110" and
     * isInvalid() is true, and "2" in every other outcome. It is sent to EvaluateActivity as
     * isCanSharePermission.
     */
    private String sharePermission="0";

    private void initViews() {
        startButton = findViewById(R.id.start_read);
        backButton = findViewById(R.id.iv_menu_back);
    }

    private void bindListeners() {
        startButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    public void requestSharePermission() {
        // The service is built against ApiConfig.getBaseUrl().
        ApiService apiService = new n.a_2()
                .a(ApiConfig.getBaseUrl())
                .a(h.a.a.a_2.a())
                .a()
                .a(ApiService.class);

        // One of the two branches always assigns call, so it is set before the callback is
        // registered.
        b_2<JsonObject> call = null;
        if (AppConfig.usePost) {
            call = apiService.postSharePermission(AppConfig.sharePermissionPath);
        } else {
            call = apiService.getSharePermission(AppConfig.sharePermissionPath);
        }

        call.a(new d_2<JsonObject>() {

            @Override
            public void a(b_2<JsonObject> call, m<JsonObject> response) {
                // If these checks fail or parsing throws, loading is still marked done with "2",
                // so the start button does not stay stuck on the loading toast.
                if (response != null && response.b() != null) {
                    try {
                        String json = response.b().toString();
                        Gson gson = new Gson();
                        SharePermissionBean permissionBean = gson.fromJson(json, SharePermissionBean.class);
                        // A bean whose errcode is null fails this check and falls to the "2"
                        // branch. A null bean from empty JSON throws here and is caught below,
                        // which also yields "2".
                        if ("110".equals(permissionBean.getErrcode())) {
                            permissionLoaded = true;
                            if (permissionBean.isInvalid()) {
                                sharePermission = "1";
                            } else {
                                sharePermission = "2";
                            }
                        }else{
                            sharePermission = "2";
                            permissionLoaded = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        sharePermission = "2";
                        permissionLoaded = true;
                    }
                } else {
                    sharePermission = "2";
                    permissionLoaded = true;
                }
            }

            @Override
            public void a(b_2<JsonObject> call, Throwable t) {
                sharePermission = "2";
                permissionLoaded = true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start_read) {
            if (!permissionLoaded) {
                // Shown while permissionLoaded is still false, so the start button does nothing
                // until the request has answered.
                Toast.makeText(this,"正在加载中...",Toast.LENGTH_SHORT).show();
                return;
            }
            // Reports the tap with the selected group's id before navigating.
            StatisticsReporter.track("dd010035",group.getG_id());
            // Finishing first removes this screen from the back stack, so leaving the evaluation
            // does not return to this intro.
            finish();
            Intent evaluateIntent = new Intent(GuideReadActivity.this, EvaluateActivity.class);
            evaluateIntent.putExtra("currentPage", currentPage);
            evaluateIntent.putExtra("chapter_id", chapterId);
            evaluateIntent.putExtra("chapter_name", chapterName);
            evaluateIntent.putExtra("book_ID", bookId);
            evaluateIntent.putExtra("groupsBean", group);
            evaluateIntent.putExtra("book_info", bookInfo);
            evaluateIntent.putExtra("index", 0);
            evaluateIntent.putExtra("page", page);
            evaluateIntent.putExtra("isCanSharePermission",sharePermission);
            startActivity(evaluateIntent);
        } else if (v.getId() == R.id.iv_menu_back) {
            finish();
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cepin_about);
        currentPage = getIntent().getIntExtra("currentPage", 0);
        page = getIntent().getIntExtra("page", 0);
        chapterId = getIntent().getStringExtra("chapter_id");
        chapterName =  getIntent().getStringExtra("chapter_name");
        bookId = getIntent().getStringExtra("book_ID");
        bookInfo = getIntent().getStringExtra("book_info");

        // An explicit single group wins. Otherwise the first element of the groups list is used
        // when that list is non-empty.
        group = getIntent().getParcelableExtra("groupsBean");
        if (group == null) {
            groups = getIntent().getParcelableArrayListExtra("groups");
            if (groups != null && groups.size() != 0) {
                group = groups.get(0);
            }
        }

        // Without any group to start, the screen closes itself.
        if (group == null) {
            finish();
        }
        // The request starts before the views are bound. Its callback only writes the two fields
        // that onClick reads.
        requestSharePermission();

        initViews();
        bindListeners();

    }

}
