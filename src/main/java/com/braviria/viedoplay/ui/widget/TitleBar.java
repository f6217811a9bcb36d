/*
 * Builds a title bar in code. It has a square 48 dp image button at the left and a single-line
 * white 18 sp title centred in the bar. Callers set the icon, its click handler and the title
 * text; nothing is read from XML attributes.
 */
package com.braviria.viedoplay.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左边一个按钮，中间标题
 */
public class TitleBar extends RelativeLayout {

    private final ImageView mLeftImage;
    private final TextView mTitle;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 48 dp to pixels for this screen, for example 144 px at density 3.0. The result
        // sets both sides of the button and the height of the title.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        mLeftImage = new ImageView(context);
        mLeftImage.setScaleType(ImageView.ScaleType.CENTER);
        addView(mLeftImage, new LayoutParams(size, size));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setSingleLine();
        mTitle.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        // The title is centred in the whole bar, not in the space beside the button.
        params.addRule(CENTER_IN_PARENT);
        addView(mTitle, params);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setLeftImageResource(int resId) {
        mLeftImage.setImageResource(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        mLeftImage.setOnClickListener(listener);
    }
}
