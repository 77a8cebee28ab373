/*
 * Result subclass whose payload holds only the renewed zcToken string.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import com.jalsania.sdk.common.utils.net.model.Result;

public class ReNewZcTokenRespData extends Result<ReNewZcTokenRespData.ReNewZcTokenRespInData> {

    public static class ReNewZcTokenRespInData {
        public String zcToken;
    }

}
