/*
 * Lazily builds one shared instance that reads the game id and platform id from manifest meta-data
 * once. It keeps both, along with their joined id, fixed for the life of the process.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;

/**
 * <p>
 *     系统层公用的一些工具类
 * </p>
 *
 */

public class BtUtil {
    private static volatile BtUtil instance = null;
    /**
     * AndroidManifest.xml file 只读变量
     */
    private final int sdkGameId;
    private final int sdkPlatformId;
    /**
     *  sdkOneId = gameId + btPlatformId
     *  例：gameId = 1234， 则sdkOneId = 12342
     */
    private final int sdkOneId;

    public static BtUtil getInstance() {
        // Double-checked locking on the volatile field makes the constructor run at most once,
        // even when several threads make the first call at the same time.
        if (instance == null) {
            synchronized (BtUtil.class) {
                if (instance == null) {
                    instance = new BtUtil();
                }
            }
        }
        return instance;
    }

    private BtUtil() {
        Context context = ContextUtil2.getInstance().getContext();
        sdkGameId = ManifestUtil.getIntMetaData(context, "garvobexId");
        sdkPlatformId = ManifestUtil.getIntMetaData(context, "btplatformId", 2);
        // Joins the decimal digits instead of adding them. parseInt throws NumberFormatException
        // if the joined digits exceed the int range.
        sdkOneId = Integer.parseInt(sdkGameId + String.valueOf(sdkPlatformId));
    }

    public int getOneId(){
        return sdkOneId;
    }

    public int getGameId() {
        return sdkGameId;
    }

    public int getPlatformId() {
        return sdkPlatformId;
    }

    public boolean isPlatformTianti() {
        return sdkPlatformId == 2;
    }
}
