package com.jalsania.sdk.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class FileUtils {

    /**
     * Deletes a file, or a directory with everything in it.
     *
     * @return true when nothing is left at that path (also when there was nothing to begin with)
     */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!delete(child)) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

    /**
     * Makes a new empty file, removing an old one at the same path and creating missing parent
     * directories.
     *
     * @return true when the new file was created
     */
    public static boolean createFileByDeleteOldFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists() && !file.delete()) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the whole stream into text and closes it.
     *
     * @param charsetName null for the platform default
     * @return the text, or null if the stream is null or reading fails
     */
    public static String is2String(InputStream is, String charsetName) {
        if (is == null) {
            return null;
        }
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            Charset charset = charsetName == null ? Charset.defaultCharset() : Charset.forName(charsetName);
            return new String(os.toByteArray(), charset);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtil.closeQuietly(is);
        }
    }
}
