/* Stand-in for the Lebian update SDK: told the outcome of an update query. */
package com.galtenor.lbsdk;

public interface IQueryUpdateCallback {
    void onUpdateResult(int result);
}
