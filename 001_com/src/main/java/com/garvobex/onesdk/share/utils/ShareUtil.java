/*
 * Static helpers for the share flow. They build logged error objects, send a share tracking event,
 * and check whether a platform client is usable, with a package-name fallback. They also copy
 * source images into the app's external files directory under unique prefixed names, delete those
 * prefixed copies later, and gate sharing on API 23 behind the storage permission. The prefix
 * constant links the two copy methods to cleanShareDir, which deletes only files carrying it.
 */
package com.garvobex.onesdk.share.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.garvobex.onesdk.common.ui.BtAlertDialog;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.share.ShareManager;
import com.garvobex.onesdk.track.SaTrackManager;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.FileUtil;
import com.garvobex.sdk.base.util.PackageUtil;
import com.garvobex.sdk.base.util.PermissionHelperUtils;
import com.garvobex.sdk.base.util.ResourceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ShareUtil {
    /**
     * Both copy methods name their output with this prefix, and cleanShareDir deletes only names
     * that start with it, so files copied under a different prefix would never be cleaned.
     */
    private static final String FILE_NAME_PREVIOUS = "sdk_share_file_";

    /**
     * 构建分享异常
     *
     * @param errorMsg 错误信息
     * @return Throwable
     */
    public static Throwable buildShareThrowable(String errorMsg) {
        LogUtil.d(errorMsg);
        // The Throwable is only built and logged, not thrown; the caller decides whether to pass
        // it to a callback or to throw it.
        Throwable t = new Throwable(errorMsg);
        return t;
    }

    /**
     * 神策分享事件统计
     *
     * @param platform 分享平台值
     */
    public static void trackShareEvent(String platform) {
        // The event is sent only if this class can be loaded at runtime; both Exception and Error
        // are caught, because a missing or unlinkable class can surface as either
        // ClassNotFoundException or NoClassDefFoundError.
        String className = "com.garvobex.onesdk.offline.frame.BtSdkBusiness";
        boolean exist = false;
        Class<?> clz = null;
        try {
            clz = Class.forName(className);
            exist = true;
        } catch (Exception | Error e) {
            // 类不存在时不统计
        }
        if (exist && clz != null) {
            Map<String, String> trackData = new HashMap<>();
            trackData.put("platform", platform);
            // Uses the Map overload with isSendCache set to true, so the single "platform" key
            // goes through SaTrackManager's reserved-key check before it is sent.
            SaTrackManager.sensorsTrack("500264", trackData, true);
        }
    }

    /**
     * 检测分享平台的客户端是否有效
     *
     * @param platform  平台对象
     * @param sharePlatform 平台分享类型
     * @return true 有效，false 无效
     */
    public static boolean isPlatformClientValid(Platform platform, ShareManager.SharePlatform sharePlatform) {
        // A null platform returns false at once, and no package-name fallback is tried.
        if (platform == null) {
            LogUtil.p("platform = null, ShareSDK.xml enable = false" + ", sharePlatform = " + sharePlatform);
            return false;
        }
        //返回当前实例对象是否是有效的客户端。用来判断要分享的平台是否安装客户端
        boolean validFlag = platform.isClientValid();
        // The package-name checks run only when isClientValid() is false, so a true result from
        // the SDK is never overridden.
        if (!validFlag) {
            //再通过包名检测是否安装客户端
            switch (sharePlatform) {
                case SinaWeibo:
                    validFlag = PackageUtil.isWeiboClientInstalled();
                    break;
                case QQ:
                    validFlag = PackageUtil.isQQClientInstalled();
                    break;
                case QQZone:
                    validFlag = PackageUtil.isQQZoneClientInstalled();
                    break;
                // Both WeChat targets share a single installed-package check.
                case WechatFriend:
                case WechatMoment:
                    validFlag = PackageUtil.isWeixinClientInstalled();
                    break;
                case KUAISHOU:
                    validFlag = PackageUtil.isKuaishouClientInstalled();
                    break;
                case DouYin:
                    validFlag = PackageUtil.isDouyinClientInstalled();
                    break;
                case XHS:
                    validFlag = PackageUtil.isXhsClientInstalled();
                    break;
                // Platforms with no package check keep the false result from isClientValid().
                default:
                    break;
            }
        }
        return validFlag;
    }

    /**
     * 把图片拷贝至应用外部文件目录下，并返回该名字
     *
     * @param srcFile 拷贝的文件绝对路径
     * @return 拷贝后的绝对路径
     * @throws Exception
     */
    public static String copyAndRenameShareFile(String srcFile) throws Exception {
        // This variant throws on bad input, while copyFile2AppPath returns null for the same
        // cases.
        if (TextUtils.isEmpty(srcFile)) {
            //拷贝的文件不能为空，请检查。
            throw new IllegalArgumentException("srcFile must not be null");
        }
        File file = new File(srcFile);
        if (!file.exists()) {
            //拷贝的文件不存在，请检查。
            throw new FileNotFoundException("srcFile does not exist");
        }
        // The target path has the form <external files dir>/sdk_share_file_<random UUID>.jpg and
        // always ends in .jpg, whatever the source extension; the random UUID gives a new file on
        // each call, even for the same source.
        String fileName = ContextBaseUtil.getInstance().getApplicationContext().getExternalFilesDir(null).getCanonicalPath() + File.separator + FILE_NAME_PREVIOUS + UUID.randomUUID().toString() + ".jpg";
        FileUtil.copyFile(file, new File(fileName));
        LogUtil.p("copyAndRenameShareFile : 创建唯一文件名文件 FileName = " + fileName);
        return fileName;
    }


    /**
     * @description: 流copy图为应用目录下，必须是绝对路径
     * @param: srcFilePath 源文件路径
     * @return: 返回目标(copy后的)文件路径, 方法执行失败，返回null
     **/
    public static String copyFile2AppPath(String srcFilePath) {
        File srcFile;
        File targetFile;
        // Every failure here returns null instead of throwing, so callers must check the result
        // for null.
        if (TextUtils.isEmpty(srcFilePath)) {
            LogUtil.p("srcFile must not be null");
            return null;
        }
        srcFile = new File(srcFilePath);
        if (!srcFile.exists()) {
            LogUtil.p("srcFile does not exist");
            return null;
        }
        // Rejects directories and other non-regular paths that exist but cannot be copied as a
        // file.
        if (!srcFile.isFile()) {
            LogUtil.p("srcFile does not isFile");
            return null;
        }

        try {
            File externalDir = ContextBaseUtil.getInstance().getApplicationContext().getExternalFilesDir(null);
            // getExternalFilesDir can return null when shared storage is unavailable, and that
            // case also yields null.
            if (externalDir == null) {
                LogUtil.p("copyFile2AppPath error msg = external files dir is null");
                return null;
            }
            String targetFileName = externalDir.getCanonicalPath() + File.separator + FILE_NAME_PREVIOUS + UUID.randomUUID().toString() + ".jpg";
            targetFile = new File(targetFileName);
            FileUtil.copyFile(srcFile, targetFile);
            LogUtil.p("copyFile2AppPath : 创建唯一文件名文件 FileName = " + targetFileName);
            return targetFileName;
        } catch (IOException e) {
            LogUtil.p("copyFile2AppPath error msg = " + e.getMessage());
            return null;
        }
    }

    /**
     * 清理分享文件
     */
    public static void cleanShareDir() throws IOException {
        Context appContext = ContextBaseUtil.getInstance().getApplicationContext();
        File dir = appContext.getExternalFilesDir(null);

        // A missing directory means nothing has been copied, so cleanup is skipped.
        if (dir != null && dir.exists()) {
            // The prefix filter keeps other files in the same external directory from being
            // deleted.
            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith(FILE_NAME_PREVIOUS);
                }
            });
            if (files != null && files.length != 0) {
                for (File f : files) {
                    // A failed delete is only logged, and the loop goes on with the remaining
                    // files.
                    if (f.delete()) {
                        LogUtil.p("ShareUtil cleanShareDir 清理文件成功 fileName = " + f.getName());
                    } else {
                        LogUtil.e("ShareUtil cleanShareDir 清理文件出错 fileName = " + f.getName());
                    }
                }
            } else {
                LogUtil.p("ShareUtil cleanShareDir 没有需要清理的文件");
            }
        } else {
            LogUtil.p("ShareUtil cleanShareDir 目录不存在无需清理文件");
        }
    }

    /**
     * 微博分享权限处理
     * @param activity 当前Activity
     * @return true 可继续分享，false 已弹出权限申请对话框
     */
    public static boolean handleWeiBoShareAndroidM(final Activity activity) {
        // Only API level 23 exactly is checked; every other level returns true with no permission
        // check.
        if(Build.VERSION.SDK_INT != 23) {
            return true;
        }
        boolean isGranted = PermissionHelperUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(isGranted) {
            return true;
        }
        // The dialog's cancel button only hides it, while confirm hides it and then issues the
        // storage permission request; the method returns false straight away, without waiting for
        // the user's choice.
        BtAlertDialog.showDialog(activity, "权限申请", activity.getString(ResourceUtil.getStringId(activity, "bt_share_androidm_permission_msg")), null, "取消", null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtAlertDialog.hideDialog();
            }
        }, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BtAlertDialog.hideDialog();
                PermissionHelperUtils.request(activity, 950, "STORAGE");
            }
        }, true, true, null);
        return false;
    }

}
