/*
 * Copies one file byte for byte through an 8 KB buffer.
 */
package com.garvobex.sdk.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 复制文件，目标已存在时覆盖；目标目录不存在时先创建
     */
    public static void copyFile(File srcFile, File destFile) throws IOException {
        File parent = destFile.getParentFile();
        // The mkdirs result is not checked; if it fails, opening the output stream below throws
        // instead.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Both streams close even if a read or write throws. A missing source fails before the
        // target is opened, so the target is not touched.
        try (InputStream in = new FileInputStream(srcFile);
             OutputStream out = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        }
    }
}
