/*
 * Click callback that hands back the RingTextView that was clicked.
 */
package com.braviria.viedoplay.callback;

import com.braviria.viedoplay.ui.widget.RingTextView;

public interface IRingClick {
    void onClick(RingTextView ring);
}
