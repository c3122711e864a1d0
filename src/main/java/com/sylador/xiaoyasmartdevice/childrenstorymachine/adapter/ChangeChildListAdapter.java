/*
 * Binds each child entry of the change-child list into its row, switching between an "add child"
 * placeholder layout and a normal child card. Normal entries show the name and age, copy the
 * item's selected flag onto the avatar, background and texts, and load the avatar image. A device
 * tag appears only on items flagged as bound. Its image depends on the product type that
 * ChildMachineHelper reports.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sylador.xiaoyasmartdevice.R;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.bean.ChildrenBean;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildMachineHelper;
import com.ximalaya.ting.android.framework.util.ImageEngine;
import com.ximalaya.ting.android.framework.view.image.RoundCornerImageView;

import java.util.List;

public class ChangeChildListAdapter extends BaseQuickAdapter<ChildrenBean.ChidrenItemBean, BaseViewHolder> {

    public ChangeChildListAdapter(int layoutResId, List<ChildrenBean.ChidrenItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ChildrenBean.ChidrenItemBean item) {
        // A null item returns early and leaves the recycled row showing whatever it was last bound
        // to.
        if (item == null) {
            return;
        }
        ImageView iv_bg = helper.getView(R.id.iv_bg);
        RoundCornerImageView iv_head = helper.getView(R.id.iv_head);
        iv_head.setSelectedColor(R.color.framework_white_ffffff);
        TextView tv_child_name = helper.getView(R.id.tv_child_name);
        TextView tv_child_age = helper.getView(R.id.tv_child_age);
        ImageView iv_has_tag = helper.getView(R.id.iv_has_tag);
        ImageView iv_add = helper.getView(R.id.iv_add);
        // Name and age are set before the branch, so placeholder rows also get them, but they stay
        // hidden there.
        tv_child_name.setText(item.getNickName());
        tv_child_age.setText(item.getAgeString());
        String logoPic = item.getLogoPic();
        // Placeholder rows hide every child view and show only the add icon and its label.
        if (item.isShowAddView()) {
            iv_add.setVisibility(View.VISIBLE);
            iv_bg.setVisibility(View.GONE);
            iv_head.setVisibility(View.GONE);
            tv_child_name.setVisibility(View.GONE);
            helper.setVisible(R.id.tv_add_child_name,true);
            tv_child_age.setVisibility(View.GONE);
            iv_has_tag.setVisibility(View.GONE);
        } else {
            iv_add.setVisibility(View.GONE);
            iv_bg.setVisibility(View.VISIBLE);
            iv_head.setVisibility(View.VISIBLE);
            tv_child_name.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.tv_add_child_name,false);
            tv_child_age.setVisibility(View.VISIBLE);
            // One selected flag drives the selected state of all four views, so their selectors
            // change together.
            boolean selected = item.isSelected();
            iv_head.setSelected(selected);
            iv_bg.setSelected(selected);
            tv_child_name.setSelected(selected);
            tv_child_age.setSelected(selected);
            // child_icon_boy is passed as the default image resource for the avatar load.
            ImageEngine.getInstance().loadImage(logoPic, R.drawable.child_icon_boy, iv_head);
            boolean childStoryProductType = ChildMachineHelper.INSTANCE.isChildStoryProductType();
            // The story machine type is checked first and the bobo series only when it fails; if
            // neither matches, the tag image is not set here.
            if (childStoryProductType) {
                iv_has_tag.setImageResource(R.drawable.child_icon_has_machine);
            } else {
                boolean childBoboBallTypeSeries = ChildMachineHelper.INSTANCE.isChildBoboBallTypeSeries();
                if (childBoboBallTypeSeries) {
                    iv_has_tag.setImageResource(R.drawable.child_icon_has_machine_bobo);
                }
            }
            // Tag visibility depends only on the binding flag, whichever image was chosen above.
            if (item.isBinding()) {
                iv_has_tag.setVisibility(View.VISIBLE);
            } else {
                iv_has_tag.setVisibility(View.GONE);
            }
        }
    }
}
