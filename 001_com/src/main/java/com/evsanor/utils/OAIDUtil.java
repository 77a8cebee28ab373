/*
 * Gets an advertising identifier from the Mdid SDK. get creates a fresh instance, and init
 * registers it with MdidSdkHelper.InitSdk as the listener. get then waits on a semaphore that
 * OnSupport releases. The value OnSupport stored is checked against OAID_EXCLUDED, cached in the
 * static OAID and returned.
 */
package com.evsanor.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class OAIDUtil implements IIdentifierListener {
    private static final String TAG = "OAIDUtil";
    private String oaid;
    private static String OAID;
    // oaid 准备好的信号量
    private final Semaphore oaidPreparedSem = new Semaphore(0);
    // oaid 等待超时
    private final static long OAID_TIMEOUT = 100;
    // oaid 排除项
    private static String[] OAID_EXCLUDED = {"00000000-0000-0000-0000-000000000000"};

    public static String get(Context context) throws Throwable {
        OAIDUtil oaidUtil = new OAIDUtil();
        int errCode = oaidUtil.init(context);
        Log.e(TAG, " get errorCode = " + errCode);

        // Waits at most OAID_TIMEOUT (100 ms). The result of tryAcquire is ignored, so if
        // OnSupport has not fired by then, oaid is still null and null is returned.
        oaidUtil.oaidPreparedSem.tryAcquire(OAID_TIMEOUT, TimeUnit.MILLISECONDS);
        OAID = oaidUtil.oaid;
        if (OAID != null) {
            if (Arrays.asList(OAID_EXCLUDED).contains(OAID)) {
                OAID = null;
            }
        }
        return OAID;
    }

    private int init(Context context) {
        // step1：初始化sdk
        try {
            return MdidSdkHelper.InitSdk(context, true, this);
        } catch (Throwable e) {
            // Any throwable from InitSdk becomes -1, which get only logs.
            return -1;

        }
    }


    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if (isSupport && _supplier != null) {
            oaid = _supplier.getOAID();
        }
        // The permit is released even when the identifier is unsupported or the supplier is null,
        // so get stops waiting early with no value.
        oaidPreparedSem.release();
    }
}
