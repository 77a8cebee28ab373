package com.garvobex.onesdk.frame.eneity.base;

import java.io.Serializable;

/**
 * 通用扩展参数：各渠道按约定使用 arg1 到 arg7（可序列化，以便放入 Intent；Gson 序列化为 JSON 对象）
 */
public class Args implements Serializable {

    public String arg1;
    public String arg2;
    public String arg3;
    public String arg4;
    public String arg5;
    public String arg6;
    public String arg7;

    public Args() {
    }

    @Override
    public String toString() {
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
