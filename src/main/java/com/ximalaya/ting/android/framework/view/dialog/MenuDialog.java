/*
 * A list-menu dialog that shows a header title and a list of strings, given directly or read from
 * a text-array resource. Every constructor chains to the five-argument one, which stores the
 * activity, list, item listener and extra callback. onCreate builds the layout and an adapter that
 * hands each row to ExtraCallback. show attaches the item listener. One row position can show an
 * icon whose image depends on mDrawableType.
 */
package com.ximalaya.ting.android.framework.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sylador.xiaoyasmartdevice.R;
import com.ximalaya.ting.android.framework.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuDialog extends XmBaseDialog {
    public MenuDialog(Activity context, int resId) {
        // getTitles is static, so it can run before the chained constructor call.
        this(context, getTitles(context, resId));
    }

    public MenuDialog(Activity context, int resId, AdapterView.OnItemClickListener listener) {
        this(context, getTitles(context, resId), listener);
    }

    public MenuDialog(Activity context, int resId, boolean isHasThanks, AdapterView.OnItemClickListener listener) {
        this(context, getTitles(context, resId), isHasThanks, listener, null);
    }

    public MenuDialog(Activity context, int resId, AdapterView.OnItemClickListener listener, ExtraCallback callback) {
        this(context, getTitles(context, resId), false, listener, callback);
    }

    public MenuDialog(Activity context, int resId, boolean isHasThanks, AdapterView.OnItemClickListener listener, ExtraCallback callback) {
        this(context, getTitles(context, resId), isHasThanks, listener, callback);
    }

    /**
     * Reads the array through the application context; each entry is turned into a plain String,
     * which drops any styling.
     */
    private static List<String> getTitles(Context context, int resId) {
        List<String> list = new ArrayList<>();
        CharSequence[] titles = context.getApplicationContext().getResources().getTextArray(resId);
        for (CharSequence title : titles) {
            list.add(title.toString());
        }
        return list;
    }

    public MenuDialog(Activity context, List<String> list) {
        this(context, list, false, null, null);
    }


    public MenuDialog(Activity context, List<String> list, boolean isHasThanks) {
        this(context, list, isHasThanks, null, null);
    }

    public MenuDialog(Activity context, List<String> list, AdapterView.OnItemClickListener listener) {
        this(context, list, false, listener, null);
    }

    public MenuDialog(Activity context, List<String> list, boolean isHasThanks, AdapterView.OnItemClickListener listener) {
        this(context, list, isHasThanks, listener, null);
    }

    public MenuDialog(Activity context, List<String> list, boolean isHasThanks, AdapterView.OnItemClickListener listener, int type) {
        this(context, list, isHasThanks, listener, null);
        // The drawable type is applied after the main constructor, so it affects rows inflated
        // later.
        setDrawable(type);
    }

    protected Activity mContext;
    private TextView mTitleView;
    /**
     * Read only in onCreate, so setHeaderTitle must come before the first show to take effect.
     */
    protected String mTitle = "请选择需要的操作";
    private AdapterView.OnItemClickListener mListener;
    protected List<String> mSelections;
    protected MenuAdapter mAdapter;
    protected ListView mListView;
    protected ExtraCallback mCallback;
    public static final int TYPE_NEW = 0;
    public static final int TYPE_WIFI = 1;
    protected int mDrawableType = TYPE_NEW;
    //是否适配平板
    protected boolean isPad = false;

    public MenuDialog(Activity context, List<String> list, boolean isHasThanks, AdapterView.OnItemClickListener listener, ExtraCallback callback) {
        // The item listener is not attached here; show attaches it.
        super(context, R.style.menuDialog);
        mContext = context;
        // The list is stored as given, not copied, so setSelection also changes the caller's list.
        mSelections = list;
        mListener = listener;
        mCallback = callback;
    }

    public int getLayoutId() {
        return R.layout.framework_menu_dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());

        // isPad is read only at creation, so a subclass or caller must set it before the first
        // show; it fixes the content width to 350 dp.
        if (isPad) {
            LinearLayout linearLayout = findViewById(R.id.context_ll);
            ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
            layoutParams.width = BaseUtil.dp2px(getContext(), 350);
            linearLayout.setLayoutParams(layoutParams);
        }

        mListView = (ListView) findViewById(R.id.listview);
        mTitleView = (TextView) findViewById(R.id.title_tv);
        mTitleView.setText(mTitle);

        // Row extras are delegated to mCallback. With no callback, rows show only their title and
        // icon.
        mAdapter = new MenuAdapter() {
            @Override
            public void refreshExtra(String title, ViewHolder holder) {
                if (mCallback != null) {
                    mCallback.execute(title, holder);
                }
            }
        };
        mListView.setAdapter(mAdapter);
    }

    public int getItemLayoutId() {
        return R.layout.framework_menu_dialog_item;
    }

    public void setTitleColor(int color) {
        // Needs mTitleView, which is set in onCreate, so this works only after the dialog has been
        // created.
        mTitleView.setTextColor(color);
    }

    public void setSelection(int index, String menu) {
        // Out-of-range indexes and a missing list are ignored silently.
        if (mSelections == null || index < 0 || index >= mSelections.size())
            return;
        mSelections.set(index, menu);
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    public List<String> getSelections() {
        return mSelections;
    }

    public void setSelections(List<String> list) {
        mSelections = list;
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    public void setDrawable(int type) {
        mDrawableType = type;
    }

    public interface ExtraCallback {
        void execute(String selection, ViewHolder holder);
    }

    /**
     * −1 means no row shows the icon.
     */
    protected int mPosition2showNewIcon = -1;

    @Override
    public void show() {
        super.show();
        // The listener is attached on each show, so setOnItemClickListener after show takes effect
        // at the next show.
        mListView.setOnItemClickListener(mListener);
    }

    public void showListNewIcon(int position) {
        mPosition2showNewIcon = position;
        // Uses mAdapter, which exists only after onCreate.
        mAdapter.notifyDataSetChanged();
    }

    public int getPositionShowNewIcon() {
        return mPosition2showNewIcon;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    public void setHeaderTitle(String title) {
        mTitle = title;
    }

    public class ViewHolder {
        public TextView title;
        public ImageView icon;
    }

    public abstract class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSelections.size();
        }

        @Override
        public Object getItem(int i) {
            return mSelections.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Reuses recycled rows; the holder is stored in the view's tag so lookups happen once
            // per inflated row.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(getItemLayoutId(), null);
                holder = new ViewHolder();
                view.setTag(holder);
                holder.title = (TextView) view.findViewById(R.id.group_item);
                holder.icon = view.findViewById(R.id.new_feature);
                // The icon image is set only when a row is inflated, so a later setDrawable does
                // not change recycled rows. Types other than the two constants keep the layout's
                // default image.
                switch (mDrawableType) {
                    case TYPE_NEW:
                        holder.icon.setImageResource(R.drawable.framework_new_img);
                        break;
                    case TYPE_WIFI:
                        holder.icon.setImageResource(R.drawable.framework_wifi_device_selected);
                        break;
                }
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.title.setText(mSelections.get(position));

            // Visibility is set on every bind because recycled rows keep the state of the row they
            // last showed.
            if (position == mPosition2showNewIcon) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            // Called after the title and icon are set, so the callback sees and may change the
            // final row state.
            refreshExtra(mSelections.get(position), holder);
            return view;
        }

        public abstract void refreshExtra(String selection, ViewHolder holder);
    }
}
