/*
 * Carries up to seven free-form string arguments whose meaning each caller settles. OrderReqData
 * holds one as extArgs. Being Serializable, it can be written with Java serialization.
 */
package com.garvobex.onesdk.frame.eneity.base;

import java.io.Serializable;

/**
 * 扩展参数，各字段含义由使用方约定
 */
public class Args implements Serializable {
    public String arg1;
    public String arg2;
    public String arg3;
    public String arg4;
    public String arg5;
    public String arg6;
    public String arg7;

    @Override
    public String toString() {
        // Concatenation prints a null field as the text null inside the quotes, for example
        // arg1='null', so unset and set fields look alike in logs.
        return "Args{" +
                "arg1='" + arg1 + '\'' +
                ", arg2='" + arg2 + '\'' +
                ", arg3='" + arg3 + '\'' +
                ", arg4='" + arg4 + '\'' +
                ", arg5='" + arg5 + '\'' +
                ", arg6='" + arg6 + '\'' +
                ", arg7='" + arg7 + '\'' +
                '}';
    }
}
