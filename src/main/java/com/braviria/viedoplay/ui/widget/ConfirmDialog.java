/*
 * A modal confirmation dialog built from a custom layout that reports the user's choice to the
 * given UpdateAppCallback, 1 for the sure button and 0 for the cancel button, and then cancels
 * itself. setContent fills the title text and returns the dialog, so calls can be chained before
 * show().
 */
package com.braviria.viedoplay.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.braviria.viedoplay.R;
import com.braviria.viedoplay.callback.UpdateAppCallback;

public class ConfirmDialog extends Dialog {
    private UpdateAppCallback mCallback;

    private TextView mContentTv;

    public ConfirmDialog(Context context, UpdateAppCallback callback) {
        //style文件
        super(context, R.style.CustomDialog);
        this.mCallback = callback;
        // mContentTv is set only inside setCustomDialog, so setContent works only after this
        // constructor step has run.
        setCustomDialog();
    }

    private void setCustomDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_app_update_confirm, null);
        view.findViewById(R.id.dialog_confirm_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before cancel(), so the caller gets the choice while the
                // dialog is still showing.
                mCallback.callback(1);

                cancel();
            }
        });
        view.findViewById(R.id.dialog_confirm_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.callback(0);
                cancel();
            }
        });

        mContentTv = view.findViewById(R.id.dialog_confirm_title);
        super.setContentView(view);
    }

    public ConfirmDialog setContent(String content) {
        mContentTv.setText(content);
        return this;
    }
}
