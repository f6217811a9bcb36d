/*
 * Wraps the list of videos that VideoListAdapter shows. Every ResultBean field is a String, hits
 * included, so nothing is parsed as a number here.
 */
package com.braviria.viedoplay.bean;

import java.util.List;

/**
 * 视频列表
 */
public class VideoListBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "VideoListBean{result=" + result + "}";
    }

    public static class ResultBean {
        private String id;
        private String name;
        private String url;
        private String description;
        private String picpath;
        /**
         * Kept as a String, which VideoListAdapter passes straight into a format resource.
         */
        private String hits;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getDescription() {
            return description;
        }

        public String getPicpath() {
            return picpath;
        }

        public String getHits() {
            return hits;
        }

        @Override
        public String toString() {
            // Prints only id, name and url, leaving out the description, picture path and hits.
            return "ResultBean{id=" + id + ", name=" + name + ", url=" + url + "}";
        }
    }
}
