package com.braviria.viedoplay.cons;

/**
 * Description: 网址相关常量
 */

public class Urls {


    // 服务器地址，可由系统属性 viedoplay.host 改写
    public static final String HOST = System.getProperty("viedoplay.host", "http://app.videosite.example/");
    // 域名
    public static final String BASE_URL = HOST + "api/index.php?m=";
    // 图片的域名
    public static final String IMAGE_URL = HOST + "uploads/";

    //后台检测版本更新
    public static final String VERSION = BASE_URL + "version";
    // 获取首页的数据
    public static final String HOME = BASE_URL + "video&a=home";
    // 获取首页轮播图的数据
    public static final String ADV = BASE_URL + "video&a=adv";
    // 统计app安装数
    public static final String APP_INSTALL = BASE_URL + "video&a=install";
    // 视频分类list
    public static final String VIDEO_CATE = BASE_URL + "video&a=categroy";
    // 根据视频分类加载某个视频的list
    public static final String VIDEO_LIST = BASE_URL + "video";
    // 统计app点击量
    public static final String HITS = BASE_URL + "video&a=hits";
}
