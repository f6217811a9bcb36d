/*
 * Wraps a list of AdDetail with an integer next_req. Since AdDetail is also Serializable, the
 * whole object can be put in an Intent.
 */
package com.braviria.viedoplay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 启动页广告
 */
public class Ads implements Serializable {

    private int next_req;
    private List<AdDetail> ads;

    public int getNext_req() {
        return next_req;
    }

    public List<AdDetail> getAds() {
        return ads;
    }

    @Override
    public String toString() {
        return "Ads{next_req=" + next_req + ", ads=" + ads + "}";
    }
}
