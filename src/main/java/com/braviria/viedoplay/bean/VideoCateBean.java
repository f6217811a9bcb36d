/*
 * Wraps a list of categories, each an int id and a name, in the same result shape used by the
 * other list beans.
 */
package com.braviria.viedoplay.bean;

import java.util.List;

/**
 * 视频分类
 */
public class VideoCateBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
