/*
 * Binds one video per row: name, description, a formatted hit count and a thumbnail loaded by
 * Glide.
 */
package com.braviria.viedoplay.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.braviria.viedoplay.R;
import com.braviria.viedoplay.base.BaseRecyclerAdapter;
import com.braviria.viedoplay.bean.VideoListBean;
import com.braviria.viedoplay.cons.Urls;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 视频列表：缩略图、名字、简介和点击量
 */
public class VideoListAdapter extends BaseRecyclerAdapter<VideoListBean.ResultBean> {

    public VideoListAdapter(Context context, List<VideoListBean.ResultBean> list) {
        super(context, list);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_video;
    }

    @Override
    protected void onBindItem(ViewHolder holder, VideoListBean.ResultBean item) {
        ((TextView) holder.getView(R.id.video_name)).setText(item.getName());
        ((TextView) holder.getView(R.id.video_des)).setText(item.getDescription());
        ((TextView) holder.getView(R.id.video_hits)).setText(mContext.getString(R.string.video_hits, item.getHits()));
        // The image address is IMAGE_URL followed directly by the item's picpath, with no
        // separator added.
        Glide.with(mContext).load(Urls.IMAGE_URL + item.getPicpath()).into((ImageView) holder.getView(R.id.video_icon));
    }
}
