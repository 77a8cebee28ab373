/* Stand-in for MobSDK: the privacy controller base the app extends to say which data may be collected. */
package com.mob;

import android.location.Location;

public abstract class MobCustomController {
    public boolean isLocationDataEnable() {
        return false;
    }

    public Location getLocation() {
        return null;
    }

    public boolean isAdvertisingIdEnable() {
        return false;
    }

    public String getAdvertisingId() {
        return null;
    }
}
