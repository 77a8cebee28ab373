/*
 * Bridges push operations to the native side through NativeManager. Each static entry point takes
 * a parameter string, reads JSON fields from it where needed, and calls JiguangPushManager with
 * NativeManager's activity. Alias and tag results arrive later through the static listener. It
 * builds a map with msgkey, statusCode and statusDesc plus any payload, and sends it as JSON
 * through NativeManager.sendMessage. init must run first, because it installs that listener on the
 * manager and registers the manager with the receiver.
 */
package com.garvobex.sdk.push.jiguang;

import com.jalsania.bridge.NativeManager;
import com.garvobex.sdk.push.jiguang.listener.JiguangPushListener;
import com.google.gson.Gson;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JiguangPushWrap {

	// 全部消息的 key
	public final static String KEY_SET_ALIAS = "key_sdk_set_alias";
	public final static String KEY_DELETE_ALIAS = "key_sdk_delete_alias";
	public final static String KEY_GET_ALIAS = "key_sdk_get_alias";
	public final static String KEY_ADD_TAG = "key_sdk_add_tag";
	public final static String KEY_DELETE_TAG = "key_sdk_delete_tag";
	public final static String KEY_CLEAN_TAG = "key_sdk_clean_tag";
	public final static String KEY_GET_ALL_TAG = "key_sdk_get_all_tag";
	public final static String KEY_CHECK_TAG_BIND = "key_sdk_check_tag_bind";
	public final static String KEY_GET_REGISTER_ID = "key_sdk_get_client_id";

	// 结果 key
	private final static String RESULT_KEY_CODE = "statusCode";
	private final static String RESULT_KEY_DESC = "statusDesc";

	/**
	 * Shared reply for operations whose only result is an error code; statusDesc repeats the code
	 * as text, e.g. errorCode 0 gives "code = 0".
	 */
	public static void sendResult(String key, int errorCode) {
		Map<String, Object> map = new HashMap<>();
		map.put("msgkey", key);
		map.put(RESULT_KEY_CODE, errorCode);
		map.put(RESULT_KEY_DESC, "code = " + errorCode);

		NativeManager.sendMessage(NativeManager.convertToJsonString(map));
	}

	/**
	 * Static, so every init passes the same object to setListener; it only turns manager callbacks
	 * into JSON messages.
	 */
	private static final JiguangPushListener listener = new JiguangPushListener() {
		@Override
		public void setAlias(int errorCode) {
			sendResult(KEY_SET_ALIAS, errorCode);
		}

		@Override
		public void deleteAlias(int errorCode) {
			sendResult(KEY_DELETE_ALIAS, errorCode);

		}

		@Override
		public void getAlias(int errorCode, String aliasName) {
			Map<String, Object> map = new HashMap<>();
			map.put("msgkey", KEY_GET_ALIAS);
			map.put(RESULT_KEY_CODE, errorCode);
			map.put(RESULT_KEY_DESC, "code = " + errorCode);
			map.put("alias", aliasName);

			NativeManager.sendMessage(NativeManager.convertToJsonString(map));
		}

		@Override
		public void addTag(int errorCode) {
			sendResult(KEY_ADD_TAG, errorCode);
		}

		@Override
		public void deleteTag(int errorCode) {
			sendResult(KEY_DELETE_TAG, errorCode);
		}

		@Override
		public void cleanTag(int errorCode) {
			sendResult(KEY_CLEAN_TAG, errorCode);
		}

		@Override
		public void getAllTag(int errorCode, Set<String> set) {
			Map<String, Object> map = new HashMap<>();
			map.put("msgkey", KEY_GET_ALL_TAG);
			map.put(RESULT_KEY_CODE, errorCode);
			map.put(RESULT_KEY_DESC, "code = " + errorCode);

			// The tags are serialized to a JSON string first, so the outer message holds them as
			// text nested inside its own JSON.
			String  tagSet;
			Gson gson=new Gson();
			if (!(gson instanceof Gson)) {
				tagSet = gson.toJson(set);
			} else {
				tagSet = GsonInstrumentation.toJson(gson, set);
			}
			map.put("tags", tagSet);
			NativeManager.sendMessage(NativeManager.convertToJsonString(map));
		}

		@Override
		public void checkTagBindState(int errorCode, boolean isBind) {
			Map<String, Object> map = new HashMap<>();
			map.put("msgkey", KEY_CHECK_TAG_BIND);
			map.put(RESULT_KEY_CODE, errorCode);
			map.put(RESULT_KEY_DESC, "code = " + errorCode);
			// isBind is sent as the string "0" when the tag is bound and "1" when it is not.
			map.put("isBind", isBind ? "0" : "1");

			NativeManager.sendMessage(NativeManager.convertToJsonString(map));
		}
	};



	public static void init(String param) {
		// The listener is installed before the manager's init, so cbListener is already set once
		// pushListener is registered with the receiver.
		JiguangPushManager.getInstance().setListener(listener);
		JiguangPushManager.getInstance().init(NativeManager.getActivity());
	}


	public static void getClientId(String param) {
		// The id is read synchronously and always reported with statusCode 0, even when push is
		// disabled and the id is an empty string.
		String registrationId = JiguangPushManager.getInstance().getRegistrationId(NativeManager.getActivity());
		Map<String, Object> map = new HashMap<>();
		map.put("msgkey", KEY_GET_REGISTER_ID);
		map.put(RESULT_KEY_CODE, 0);
		map.put(RESULT_KEY_DESC, "code = 0");
		map.put("clientId", registrationId);
		NativeManager.sendMessage(NativeManager.convertToJsonString(map));
	}


	public static void bindAlias(String param) {
		Map<String, Object> map = NativeManager.convertToJsonMap(param);
		// Reads the alias field of the JSON param; if the field is missing, null is passed on to
		// setAlias.
		String alias = (String) map.get("alias");
		JiguangPushManager.getInstance().setAlias(NativeManager.getActivity(), alias);
	}


	public static void unBindAlias(String param) {
		// param is ignored, and the default delete sequence is used.
		JiguangPushManager.getInstance().deleteAlias(NativeManager.getActivity());
	}


	public static void getAlias(String param) {
		JiguangPushManager.getInstance().getAlias(NativeManager.getActivity());
	}


	public static void setTag(String param) {
		Map<String, Object> map = NativeManager.convertToJsonMap(param);
		String tag = (String) map.get("tag");
		// One tag per call, sent through the single-tag addTags overload with SEQUENCE_ADD_TAG.
		JiguangPushManager.getInstance().addTags(NativeManager.getActivity(), tag);
	}


	public static void deleteTag(String param) {
		Map<String, Object> map = NativeManager.convertToJsonMap(param);
		String tag = (String) map.get("tag");
		JiguangPushManager.getInstance().deleteTags(NativeManager.getActivity(), tag);
	}


	public static void cleanTag(String param) {
		JiguangPushManager.getInstance().cleanTags(NativeManager.getActivity());
	}


	public static void getAllTag(String param) {
		JiguangPushManager.getInstance().getAllTags(NativeManager.getActivity());
	}


	public static void checkTagBindState(String sign) {
		Map<String, Object> map = NativeManager.convertToJsonMap(sign);
		String tag = (String) map.get("tag");
		JiguangPushManager.getInstance().checkTagBindState(NativeManager.getActivity(), tag);
	}


	public static boolean isNotificationEnabled(String sign) {
		// Returns false both when push is disabled and when notifications are off, so the caller
		// cannot tell the two apart.
		return JiguangPushManager.getInstance().isNotificationEnabled(NativeManager.getActivity());
	}


	public static void goToNotificationSetting(String sign) {
		JiguangPushManager.getInstance().goToAppNotificationSettings(NativeManager.getActivity());
	}

	public static void clearNotificationBar(String sign) {
		JiguangPushManager.getInstance().clearNotificationBar(NativeManager.getActivity());
	}

	public static String getToken(String s) {
		// Returns the stored vendor token, or an empty string when push is disabled.
		return JiguangPushManager.getInstance().getToken(NativeManager.getActivity());
	}
}
