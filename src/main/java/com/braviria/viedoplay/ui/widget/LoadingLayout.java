/*
 * Adds a centred text line and a progress bar next to the children declared in XML. On each status
 * change it shows only the group that matches the status. Taps on the text go to OnReloadListener,
 * split by the current status and by network state. A status set before inflation finishes is
 * applied again once the children exist.
 */
package com.braviria.viedoplay.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braviria.viedoplay.R;
import com.braviria.viedoplay.util.NetworkUtils;

/**
 * 包住页面内容的加载布局。状态：0 内容，1 空，2 出错，4 加载中；点空或出错的提示会重新加载
 */
public class LoadingLayout extends FrameLayout {

    public interface OnReloadListener {
        void onReload(View v);

        void onNetworkError(View view);

        void onEmpty(View view);
    }

    private final TextView mStateView;
    private final ProgressBar mLoadingView;
    private String mEmptyText;
    private String mErrorText;
    private int mStatus;
    private OnReloadListener mOnReloadListener;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEmptyText = context.getString(R.string.loading_empty);
        mErrorText = context.getString(R.string.loading_error);
        mStateView = new TextView(context);
        mStateView.setGravity(Gravity.CENTER);
        mStateView.setTextColor(ContextCompat.getColor(context, R.color.gray));
        mStateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap does nothing.
                if (mOnReloadListener == null) {
                    return;
                }
                // Status 1 always goes to onEmpty. Any other status goes to onReload only when
                // NetworkUtils reports a connection, and to onNetworkError otherwise.
                if (mStatus == 1) {
                    mOnReloadListener.onEmpty(v);
                } else if (NetworkUtils.isConnected(getContext())) {
                    mOnReloadListener.onReload(v);
                } else {
                    mOnReloadListener.onNetworkError(v);
                }
            }
        });
        mLoadingView = new ProgressBar(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after inflation, so the XML children come first. setStatus tells these two views
        // apart from the XML children by identity.
        addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Applies whatever status was set earlier, by default 0: the content shows, and the text
        // and spinner start hidden.
        setStatus(mStatus);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.mOnReloadListener = listener;
    }

    public void setStatus(int status) {
        mStatus = status;
        // Every status other than 1 uses the error text, including statuses that hide the text
        // view.
        mStateView.setText(status == 1 ? mEmptyText : mErrorText);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean visible;
            if (child == mStateView) {
                visible = status == 1 || status == 2;
            } else if (child == mLoadingView) {
                visible = status == 4;
            } else {
                // Every child that is not one of the two added views counts as content. A status
                // outside 0, 1, 2 and 4, for example 3, hides all children.
                visible = status == 0;
            }
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setEmptyText(String text) {
        mEmptyText = text;
        // Running setStatus again refreshes the shown text without changing which children are
        // visible.
        setStatus(mStatus);
    }

    public void setErrorText(String text) {
        mErrorText = text;
        setStatus(mStatus);
    }
}
