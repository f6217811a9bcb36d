/*
 * Receives the keyword string when a search click is reported.
 */
package com.braviria.viedoplay.callback;

public interface IOnSearchClickListener {

    void OnSearchClick(String keyword);

}
