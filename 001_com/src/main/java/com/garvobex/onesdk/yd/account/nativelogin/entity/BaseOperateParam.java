/*
 * Holds the per-request operation fields: device, OS type, channel, game id and a native-request
 * flag. It defines only setters, so nothing in this class reads the values back.
 */
package com.garvobex.onesdk.yd.account.nativelogin.entity;

public class BaseOperateParam {

	private String dev;
	private int osType;
	private long channelId;
	private String onesdkGameId;
	private boolean nativeRequest;

	public BaseOperateParam() {
	}

	public void setDev(String dev) {
		this.dev = dev;
	}

	public void setOsType(int osType) {
		this.osType = osType;
	}

	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}

	public void setOnesdkGameId(String onesdkGameId) {
		this.onesdkGameId = onesdkGameId;
	}

	public void setNativeRequest(boolean nativeRequest) {
		this.nativeRequest = nativeRequest;
	}
}
