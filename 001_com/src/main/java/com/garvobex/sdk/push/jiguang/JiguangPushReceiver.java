/*
 * Receives JPush callbacks as a JPushMessageReceiver subclass. Alias, tag and tag-check results
 * are logged and passed, in registration order, to every PushListener in the static list.
 * Registration, connection and custom-message callbacks are only logged after the superclass runs.
 * A command result with cmd 10000 carries a vendor-channel token in its extra Bundle. The token is
 * stored with SPUtils in the jiguang_push preferences under push_token, and getToken reads it
 * back.
 */
package com.garvobex.sdk.push.jiguang;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.garvobex.sdk.push.jiguang.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class JiguangPushReceiver extends JPushMessageReceiver {

   /**
    * Static, so registrations last for the whole process. A listener is kept once, and nothing
    * removes an entry.
    */
   public static final List<PushListener> listeners = new ArrayList<>();
   /**
    * SPUtils file name and key for the stored token; both fields are static and non-final, and
    * saveToken and getToken each reassign one of them to the same literal before use.
    */
   private static String SP_NAME = "jiguang_push";

   private static String SP_KEY_TOKEN = "push_token";

   @Override
   public void onRegister(Context context, String registrationId) {
      super.onRegister(context, registrationId);
      Log.d(JiguangPushManager.TAG, "onRegister id = " + registrationId);
   }


   @Override
   public void onConnected(Context context, boolean connect) {
      super.onConnected(context, connect);
      Log.d(JiguangPushManager.TAG, "onConnected = " + connect);
   }


   @Override
   public void onMessage(Context context, CustomMessage customMessage) {
      super.onMessage(context, customMessage);
      Log.d(JiguangPushManager.TAG, "onMessage");
   }

   @Override
   public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
      super.onAliasOperatorResult(context, jPushMessage);
      Log.d(JiguangPushManager.TAG, "onAliasOperatorResult" + jPushMessage.toString());
      // With no listeners registered, the result is only logged.
      for (PushListener listener : listeners) {
         listener.onAliasOperatorResult(jPushMessage);
      }
   }


   @Override
   public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
      super.onTagOperatorResult(context, jPushMessage);
      Log.d(JiguangPushManager.TAG, "onTagOperatorResult" + jPushMessage.toString());
      for (PushListener listener : listeners) {
         listener.onTagOperatorResult(jPushMessage);
      }
   }

   @Override
   public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
      super.onCheckTagOperatorResult(context, jPushMessage);
      Log.d(JiguangPushManager.TAG, "onCheckTagOperatorResult" + jPushMessage.toString());
      for (PushListener listener : listeners) {
         listener.onCheckTagOperatorResult(jPushMessage);
      }
   }

   @Override
   public void onCommandResult(Context context, CmdMessage cmdMessage) {
      Log.e(JiguangPushManager.TAG, "[onCommandResult]" + cmdMessage);
      // A null command is logged and then ignored.
      if (cmdMessage == null) {
         return;
      }
      switch (cmdMessage.cmd) {
         // 厂商通道 token 获取结果
         case 10000:
            Bundle bundle = cmdMessage.extra;
            // Without an extra Bundle, no token is saved.
            if (bundle != null) {
               String token = bundle.getString("token");
               // Bundle.getInt returns 0 when platform is absent, which falls through to the
               // default label.
               int platform = bundle.getInt("platform");
               String showLog;
               // The platform code only picks a label for the log; the token is saved the same way
               // for any platform, so a later token overwrites an earlier one.
               switch (platform) {
                  case 2:
                     showLog = "华为";
                     break;
                  case 1:
                     showLog = "小米";
                     break;
                  case 4:
                     showLog = "OPPO";
                     break;
                  case 5:
                     showLog = "VIVO";
                     break;
                  case 3:
                     showLog = "魅族";
                     break;
                  case 8:
                     showLog = "FCM";
                     break;
                  case 7:
                     showLog = "荣耀";
                     break;
                  case 6:
                     showLog = "ASUS";
                     break;
                  default:
                     showLog = "unkown";
                     break;
               }
               Log.e(JiguangPushManager.TAG, "获取到" + showLog + "的 token:" + token);
               saveToken(context, token);
            }
            break;


         default:
            break;
      }
   }

   public static void saveToken(Context context, String token) {
      SP_NAME = "jiguang_push";

      SPUtils mSPUtils = SPUtils.getInstance(context, SP_NAME);
      // Each save replaces the previous value under the same key; a null token from the Bundle is
      // passed to put as is.
      mSPUtils.put(SP_KEY_TOKEN, token);
   }

   public static String getToken(Context context) {
      SP_KEY_TOKEN = "push_token";

      SPUtils mSPUtils = SPUtils.getInstance(context, SP_NAME);
      return mSPUtils.getString(SP_KEY_TOKEN);
   }

   /**
    * JiguangPushManager.pushListener implements this; each method receives the raw JPushMessage
    * and must check its sequence itself.
    */
   public interface PushListener {
      void onAliasOperatorResult(JPushMessage jPushMessage);

      void onTagOperatorResult(JPushMessage jPushMessage);

      void onCheckTagOperatorResult(JPushMessage jPushMessage);
   }

   public static void addListener(PushListener listener) {
      // MainActivity and the game's JiguangPushWrap.init both init push: one entry, one answer each
      if (!listeners.contains(listener)) {
         listeners.add(listener);
      }
   }
}
