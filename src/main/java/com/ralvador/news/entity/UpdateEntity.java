package com.ralvador.news.entity;

import java.io.Serializable;

/**
 * 服务器返回的数据, 字段名即 JSON 键名.
 */
public class UpdateEntity implements Serializable {

    public boolean urlType;
    public String os_version_limit;
    public String file_md5;
    public String hot_fix_url;
    public UpdateEntity hot_fix;
    public int version;
    public boolean update;
    public boolean alert;
    public String alert_time;
    public String desc;
    public String version_display;
    public String url;
    public String version_update;

    public String getOs_version_limit() {
        return os_version_limit;
    }

    public String getFile_md5() {
        return file_md5;
    }

    public String getHot_fix_url() {
        return hot_fix_url;
    }

    public UpdateEntity getHot_fix() {
        return hot_fix;
    }

    public int getVersion() {
        return version;
    }

    public boolean isUpdate() {
        return update;
    }

    public boolean isAlert() {
        return alert;
    }

    public String getAlert_time() {
        return alert_time;
    }

    public String getDesc() {
        return desc;
    }

    public String getVersion_display() {
        return version_display;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion_update() {
        return version_update;
    }

}
