/* Stand-in for the Gravity Engine analytics SDK: the setup settings, kept as handed in. */
package cn.gravity.android;

import android.content.Context;

import java.util.ArrayList;

public class GEConfig {
    public enum ClientIdType {
        CLIENTID_ANDROID_ID,
        CLIENTID_OAID
    }

    final Context context;
    final String accessToken;
    boolean androidIdEnabled;
    boolean oaidEnabled;
    boolean imeiEnabled;
    boolean macEnabled;
    ArrayList<ClientIdType> clientIdPriorityOrder = new ArrayList<>();

    private GEConfig(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    public static GEConfig getInstance(Context context, String accessToken) {
        return new GEConfig(context, accessToken);
    }

    public void enableAndroidId(boolean enable) {
        androidIdEnabled = enable;
    }

    public void enableOAID(boolean enable) {
        oaidEnabled = enable;
    }

    public void enableIMEI(boolean enable) {
        imeiEnabled = enable;
    }

    public void enableMAC(boolean enable) {
        macEnabled = enable;
    }

    public void setClientIdPriorityOrder(ArrayList<ClientIdType> order) {
        clientIdPriorityOrder = order;
    }
}
