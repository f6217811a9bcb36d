/*
 * Holds one ad as a list of resource addresses and one action parameter string. Being
 * Serializable, it can be put in an Intent or Bundle.
 */
package com.braviria.viedoplay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一条广告：图片和点击后打开的网页
 */
public class AdDetail implements Serializable {

    private List<String> res_url;
    private String action_params;

    public List<String> getRes_url() {
        return res_url;
    }

    public String getAction_params() {
        return action_params;
    }

    @Override
    public String toString() {
        return "AdDetail{res_url=" + res_url + ", action_params=" + action_params + "}";
    }
}
