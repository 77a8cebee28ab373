/*
 * Media kinds the file chooser can pick, each with a short name and the picker's MIME filter.
 */
package com.garvobex.onesdk.frame.browser;

/**
 * 文件选择类型
 */
public enum FileType {
    IMG("image", "image/*"),
    VIDEO("video", "video/*");
    public String name;
    public String contentUri;

    FileType(String name, String contentUri) {
        this.name = name;
        this.contentUri = contentUri;
    }
}
