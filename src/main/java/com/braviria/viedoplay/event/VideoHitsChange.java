/*
 * Mutable event holding one category id, readable and replaceable through its getter and setter.
 */
package com.braviria.viedoplay.event;

public class VideoHitsChange {

    private int cateID;

    public VideoHitsChange(int cateID) {
        this.cateID = cateID;
    }

    public int getCateID() {
        return cateID;
    }

    public void setCateID(int cateID) {
        this.cateID = cateID;
    }
}
