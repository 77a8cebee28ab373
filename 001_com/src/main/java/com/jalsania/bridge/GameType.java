/*
 * Names the two supported game engines, each with a numeric code and a label.
 */
package com.jalsania.bridge;

public enum GameType {

    UNITY(1,"unity"),
    LAYA(2,"laya引擎");

    public int code;

    public String description;

    GameType(int code, String description) {
        this.code = code;
        this.description = description;
    }


}
