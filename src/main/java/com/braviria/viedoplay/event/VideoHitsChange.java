package com.braviria.viedoplay.event;

public class VideoHitsChange {

    private int cateID;

    /**
     * The constructor argument is named position but is stored as the category id.
     */
    public VideoHitsChange(int position) {
        this.cateID = position;
    }

    public int getCateID() {
        return cateID;
    }

    public void setCateID(int cateID) {
        this.cateID = cateID;
    }
}
