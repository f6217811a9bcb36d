/*
 * Screen contract taking an integer status code from callbacks and presenters.
 */
package com.braviria.viedoplay.base;

public interface BaseView {

    void setViewStatus(int status);
}
