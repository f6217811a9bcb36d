/*
 * Extends the JZVideoPlayerStandard player so that clicks on the views with ids title and back
 * also show a short toast naming them, after the player's own click handling. The constructor
 * keeps the context for those toasts.
 */
package com.braviria.viedoplay.util;

import android.content.Context;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;

public class MyPlayerStandard extends JZVideoPlayerStandard {

    private Context mContext;

    public MyPlayerStandard(Context context) {
        super(context);
        this.mContext = context;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == com.braviria.viedoplay.R.id.title) {
            ToastUtils.getInstance().showToast(mContext, "title");
        } else if (id == com.braviria.viedoplay.R.id.back) {
            ToastUtils.getInstance().showToast(mContext, "back");
        }
    }

}
