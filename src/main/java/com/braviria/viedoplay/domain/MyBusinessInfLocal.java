/*
 * Row type for table my_business_info. The id field is the primary key, and name, icon and url are
 * plain columns.
 */
package com.braviria.viedoplay.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地下载记录：视频的名字、图标和地址，id 为地址的 hashCode
 */
@DatabaseTable(tableName = "my_business_info")
public class MyBusinessInfLocal {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String icon;
    @DatabaseField
    private String url;

    /**
     * ORMLite needs a no-argument constructor to build objects when reading rows.
     */
    public MyBusinessInfLocal() {
    }

    public MyBusinessInfLocal(int id, String name, String icon, String url) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.url = url;
    }
}
