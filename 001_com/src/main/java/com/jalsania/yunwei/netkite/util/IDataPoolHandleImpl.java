package com.jalsania.yunwei.netkite.util;

import android.content.Context;

import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.NetworkTraceBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide store of the values the monitor attaches to its reports (Context, game id, device
 * code) and of the per-call trace records NetworkListener fills. OkHttpUtil sets the values when
 * it builds its client; until then the getters return null.
 */
public class IDataPoolHandleImpl {

    private static volatile IDataPoolHandleImpl instance;

    private Context context;
    private String gameId;
    private String imei;
    // Listeners of different calls run on different OkHttp threads.
    private final Map<String, NetworkTraceBean> networkTraceMap = new ConcurrentHashMap<>();

    private IDataPoolHandleImpl() {
    }

    public static IDataPoolHandleImpl getInstance() {
        if (instance == null) {
            synchronized (IDataPoolHandleImpl.class) {
                if (instance == null) {
                    instance = new IDataPoolHandleImpl();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * The trace record of one call, created on first use.
     */
    public NetworkTraceBean getNetworkTraceModel(String requestId) {
        NetworkTraceBean networkTraceBean = networkTraceMap.get(requestId);
        if (networkTraceBean == null) {
            networkTraceBean = new NetworkTraceBean();
            NetworkTraceBean previous = networkTraceMap.putIfAbsent(requestId, networkTraceBean);
            if (previous != null) {
                networkTraceBean = previous;
            }
        }
        return networkTraceBean;
    }
}
