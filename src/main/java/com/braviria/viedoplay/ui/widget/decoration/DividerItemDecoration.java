/*
 * Draws a solid line of a given pixel thickness after each item of a linear RecyclerView: below
 * items when vertical, to the right when horizontal. getItemOffsets reserves the space, and onDraw
 * paints into it.
 */
package com.braviria.viedoplay.ui.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：orientation 为 LinearLayoutManager 的方向，height 为线宽（像素），color 为颜色资源
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mHeight;
    private final Paint mPaint = new Paint();

    public DividerItemDecoration(Context context, int orientation, int height, int colorResId) {
        this.mOrientation = orientation;
        this.mHeight = height;
        mPaint.setColor(ContextCompat.getColor(context, colorResId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is treated as horizontal.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Reserves space only below each item, the last one included, so there is no gap above
            // the first item.
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, mHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Paints inside the offset just reserved, from the child's bottom edge down
                // mHeight pixels across its width. For example, bottom 200 and height 2 fill rows
                // 200 to 202. It uses layout edges, so view translation is not followed.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mHeight, mPaint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mHeight, child.getBottom(), mPaint);
            }
        }
    }
}
