/* Stand-in for the Lebian split-package SDK: told how a full-resource download ended. */
package com.galtenor.lbsdk;

public interface IDownloadFullResCallback {
    void onDownloadResult(int code);
}
