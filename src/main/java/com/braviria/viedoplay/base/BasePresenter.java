/*
 * Holds the view a presenter reports to; it is set in the constructor and open to subclasses.
 */
package com.braviria.viedoplay.base;

public class BasePresenter<V extends BaseView> {

    protected V mView;

    public BasePresenter(V view) {
        this.mView = view;
    }
}
