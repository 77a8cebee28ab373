/*
 * Shared integer constants: a gray ARGB color, permission-handling mode codes, splash and restart
 * timings, and activation flags.
 */
package com.garvobex.onesdk.common.constants;

public class BtConstants {

    //颜色
    public static final int COLOR_DARK_GRAY = 0xFF898C8C;

    //权限申请处理类型
    public static final int MODE_KEEP_GAME_SETTING = 0x0;
    /**
     * Mode codes run from 0x0 to 0x5 and differ only by value, so each must stay distinct.
     */
    public static final int MODE_NONE = 0x1;
    public static final int MODE_READ_PHONE_STATE =  0x2;
    public static final int MODE_WRITE_EXTERNAL_STORAGE = 0x3;
    public static final int MODE_READ_PHONE_STATE_AND_WRITE_EXTERNAL_STORAGE = 0x4;
    /**
     * @deprecated 该模式即将废弃，请使用{@link #MODE_READ_PHONE_STATE_AND_WRITE_EXTERNAL_STORAGE}
     */
    @Deprecated
    public static final int MODE_READ_PHONE_STATE_AND_WRITE_EXTERNAL_STORAGE_NO_DIALOG = 0x5;

    public static final int DEFAULT_RESTART_DELAY = 2500;
    public static final int SPLASH_TIME = 2500;
    public static final int SPLASH_TRANSITION_TIME = 400;

    /**
     * 激活状态标识
     */
    public static final int NO_NEED_ACTIVATE = 0;
    public static final int NEED_ACTIVATE = 1;
}
