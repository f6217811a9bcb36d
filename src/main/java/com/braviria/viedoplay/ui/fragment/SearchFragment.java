/*
 * Shows a search dialog in which both the keyboard's search key and the button end in search().
 * That method passes the trimmed text to the listener and closes the dialog. setShowState has to
 * be called before the view is created, because onCreateView reads it only once. The listener is
 * read at search time, so it can be set later.
 */
package com.braviria.viedoplay.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.braviria.viedoplay.R;
import com.braviria.viedoplay.callback.IOnSearchClickListener;

/**
 * 搜索框：输入关键字后点搜索（或键盘的搜索键）交给 IOnSearchClickListener
 */
public class SearchFragment extends DialogFragment {

    private IOnSearchClickListener mOnSearchClickListener;
    /**
     * Only 1 requests the keyboard. Zero, the default, and any other value hide it.
     */
    private int mShowState;
    private EditText mSearchEdit;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    public void setOnSearchClickListener(IOnSearchClickListener listener) {
        this.mOnSearchClickListener = listener;
    }

    /**
     * 1：弹出时显示软键盘
     */
    public void setShowState(int showState) {
        this.mShowState = showState;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_search, container, false);
        mSearchEdit = view.findViewById(R.id.search_edit);
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false for any other action leaves
                // it to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        view.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        // getDialog() is non-null here only when the fragment is shown as a dialog, not when it is
        // added as a plain fragment.
        getDialog().getWindow().setSoftInputMode(mShowState == 1
                ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return view;
    }

    private void search() {
        if (mOnSearchClickListener != null) {
            // The trimmed text may be empty; the listener receives it as it is.
            mOnSearchClickListener.OnSearchClick(mSearchEdit.getText().toString().trim());
        }
        // The dialog closes even when no listener is set.
        dismiss();
    }
}
