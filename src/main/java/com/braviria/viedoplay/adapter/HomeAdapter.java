/*
 * Shows the home page list with the same rows, layout and binding as VideoListAdapter, adding
 * nothing of its own.
 */
package com.braviria.viedoplay.adapter;

import android.content.Context;

import com.braviria.viedoplay.bean.VideoListBean;

import java.util.List;

/**
 * 首页列表，行与视频列表相同
 */
public class HomeAdapter extends VideoListAdapter {

    public HomeAdapter(Context context, List<VideoListBean.ResultBean> list) {
        super(context, list);
    }
}
