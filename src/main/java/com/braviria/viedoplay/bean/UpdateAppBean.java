/*
 * Wraps a single result holding a version string and a url. Both are read-only and can only be
 * filled through reflection, since there are no setters.
 */
package com.braviria.viedoplay.bean;

/**
 * 版本更新
 */
public class UpdateAppBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
