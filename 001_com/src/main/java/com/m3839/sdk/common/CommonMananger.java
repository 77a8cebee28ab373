package com.m3839.sdk.common;

import android.content.Context;

/**
 * Shared SDK state: the application context and game id set by HykbLogin.init, and whether the
 * init call to the HYKB service has succeeded.
 */
public final class CommonMananger {
    private Context context;
    private String gameId;
    private boolean initOk;

    public static final class InstanceHolder {
        public static final CommonMananger INSTANCE = new CommonMananger();
    }

    public static CommonMananger getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context context, String gameId) {
        this.context = context.getApplicationContext();
        this.gameId = gameId;
    }

    public Context getContext() {
        return context;
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * The app label, sent to the HYKB app with the authorization request.
     */
    public String getGameName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The app icon resource id, sent to the HYKB app with the authorization request.
     */
    public int getGameIcon() {
        return context.getApplicationInfo().icon;
    }

    public boolean isInitOk() {
        return initOk;
    }

    public void setInitOk(boolean initOk) {
        this.initOk = initOk;
    }
}
