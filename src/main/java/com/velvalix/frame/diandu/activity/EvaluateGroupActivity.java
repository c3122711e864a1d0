/*
 * Lists evaluation groups from the intent and, when one is tapped, passes that single group to
 * DianduManager.openEvaluate with the book info, current page and chapter id. Before the adapter
 * is attached, the item container is resized from the screen dimensions so that it fits portrait
 * and landscape. A back layout finishes the activity.
 */
package com.velvalix.frame.diandu.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvalix.frame.diandu.DianduManager;
import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.EvaluateGroup;
import com.velvalix.frame.diandu.adapter.EvaluateGroupAdapter;
import com.velvalix.frame.diandu.view.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class EvaluateGroupActivity extends BaseActivity {


    private RecyclerView recyclerView;

    private RelativeLayout itemLayout;
    private RelativeLayout backLayout;

    /**
     * Reused for every tap: it is cleared and refilled with exactly one group, so openEvaluate
     * always receives a one-element list.
     */
    private List<EvaluateGroup> selectedGroups;

    private ArrayList<EvaluateGroup> groups;


    private String chapterId;
    private String bookInfo;
    private int currentPage;

    private EvaluateGroupAdapter adapter;


    /**
     * 为竖屏和横屏状态下，适配题目布局的宽度
     */
    private void adjustItemSize() {
        // If the layout has no rl_item view, nothing is resized.
        if (itemLayout == null) {
            return;
        }
        int width = ScreenUtil.getScreenWidth(this);
        int height = ScreenUtil.getScreenHeight(this);
        ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
        // Screen width larger than height is treated as landscape.
        if (width > height) {
            //横屏
            width = height * 580 / 820;
            params.height = width;
            params.width = width;
        } else {
            //竖屏
            width = width * 400 / 620;
            params.width = width;
            params.height = width * 5 / 4;
        }
        itemLayout.setLayoutParams(params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to the superclass, so the item size computed in onCreate is not
        // recomputed here.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_evaluate_group);

        recyclerView = findViewById(R.id.rclv_groups);
        itemLayout = findViewById(R.id.rl_item);
        backLayout = findViewById(R.id.rl_back);
        selectedGroups = new ArrayList<>();

        Intent intent = getIntent();
        currentPage = intent.getIntExtra("currentPage", 0);
        intent.getIntExtra("page", 0);
        chapterId = intent.getStringExtra("chapter_id");
        intent.getStringExtra("book_ID");
        bookInfo = intent.getStringExtra("book_info");
        groups = intent.getParcelableArrayListExtra("groups");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //生成view之前调整item的大小
        adjustItemSize();

        adapter = new EvaluateGroupAdapter(groups, getApplicationContext());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new EvaluateGroupAdapter.EvaluateGroupItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                selectedGroups.clear();
                selectedGroups.add(groups.get(position));
                // The fifth argument is always an empty string.
                DianduManager.getInstance().openEvaluate(EvaluateGroupActivity.this, bookInfo, currentPage, chapterId, "", selectedGroups);

            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


}
