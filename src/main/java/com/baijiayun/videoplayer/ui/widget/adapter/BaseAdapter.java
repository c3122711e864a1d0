/*
 * Base RecyclerView adapter that holds the key-frame list its subclasses display.
 */
package com.baijiayun.videoplayer.ui.widget.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.videoplayer.bean.keyframe.KeyFrameBean;

import java.util.List;

public abstract class BaseAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {


   public List<?>  list;
  public void setData(List<? extends KeyFrameBean> data) {
    // Keeps the given list reference itself, so later changes to it show up at the next redraw.
    this.list = data;
    notifyDataSetChanged();
  }

  public   void  update(int currentPosition){



  };
}
