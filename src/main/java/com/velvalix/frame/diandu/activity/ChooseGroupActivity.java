/*
 * Shows the evaluation groups passed in the launching intent as a vertical list, and tapping a row
 * opens GuideReadActivity with that group. The book, chapter and page extras are read once in
 * onCreate and kept in fields so the item click listener can forward them unchanged. The back icon
 * closes the screen.
 */
package com.velvalix.frame.diandu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvalix.frame.diandu.R;
import com.velvalix.frame.diandu.bean.EvaluateGroup;
import com.velvalix.frame.diandu.adapter.ChooseGroupAdapter;

import java.util.ArrayList;

public class ChooseGroupActivity extends Activity implements View.OnClickListener {


    private RecyclerView recyclerView;

    private ArrayList<EvaluateGroup> groups;

    private String chapterId;
    private String bookId;
    private String bookInfo;
    private int currentPage;
    private int page;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_group);

        Intent intent = getIntent();
        // Both page values default to 0 when the extra is absent, while missing string extras stay
        // null and are forwarded as null.
        currentPage = intent.getIntExtra("currentPage", 0);
        page = intent.getIntExtra("page", 0);
        chapterId = intent.getStringExtra("chapter_id");
        bookId = intent.getStringExtra("book_ID");
        bookInfo = intent.getStringExtra("book_info");
        // The adapter and the click handler use this same list, so a clicked position indexes the
        // group shown in that row.
        groups = intent.getParcelableArrayListExtra("groups");

        recyclerView = findViewById(R.id.recy_choose_group);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ChooseGroupAdapter adapter = new ChooseGroupAdapter(groups, getApplicationContext());

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ChooseGroupAdapter.ChooseGroupItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent1 = new Intent(ChooseGroupActivity.this, GuideReadActivity.class);
                intent1.putExtra("currentPage", currentPage);
                intent1.putExtra("chapter_id", chapterId);
                intent1.putExtra("book_ID", bookId);
                intent1.putExtra("groupsBean", groups.get(position));
                intent1.putExtra("book_info", bookInfo);
                // The guide screen always receives index 0, and "page" carries the received page
                // value, not currentPage.
                intent1.putExtra("index", 0);
                intent1.putExtra("page", page);
                startActivity(intent1);
            }
        });

        ImageView iv_back = findViewById(R.id.iv_back);
        // The activity itself handles the click, and onClick only reacts to this view's id.
        iv_back.setOnClickListener(this);
    }
}
