/* Stand-in for the Lebian split-package SDK: told the download progress in percent. */
package com.galtenor.lbsdk;

public interface IDownloadProportionCallback {
    void onDownloadProportion(int proportion);
}
