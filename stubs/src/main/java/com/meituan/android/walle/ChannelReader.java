/* Stand-in for Walle's channel reader: reads no APK signing block and answers null ("no channel block"). */
package com.meituan.android.walle;

import java.io.File;

public class ChannelReader {

    public static ChannelInfo get(File apkFile) {
        return null;
    }
}
