/* Stand-in for Huawei AGConnect's options builder: holds the config stream it is given. */
package com.huawei.agconnect;

import java.io.InputStream;

public class AGConnectOptionsBuilder {

    InputStream inputStream;

    public AGConnectOptionsBuilder setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
        return this;
    }
}
