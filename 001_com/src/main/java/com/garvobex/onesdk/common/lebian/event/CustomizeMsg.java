/*
 * Plain mutable holder: the constructor sets both public fields without checking for null.
 */
package com.garvobex.onesdk.common.lebian.event;

/**
 * 发给乐变云端的自定义消息：事件 id（lebian.Event）和 json 形式的事件数据
 */
public class CustomizeMsg {

    public String eventId;
    public String data;

    public CustomizeMsg(String eventId, String data) {
        this.eventId = eventId;
        this.data = data;
    }
}
