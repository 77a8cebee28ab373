/*
 * Wraps the JPush API in a process-wide singleton that checks the sdkJiguangPushEnable manifest
 * flag before most calls. Alias and tag requests carry a fixed sequence number for each operation.
 * JPush delivers their results to JiguangPushReceiver, which passes them to the pushListener
 * registered in init. That listener switches on the sequence and calls the matching method of the
 * JiguangPushListener stored by setListener. Results that arrive while no listener is set are
 * dropped. The class also covers the registration id, the stored vendor token, badge count,
 * notification state and Huawei AGConnect setup.
 */
package com.garvobex.sdk.push.jiguang;

import android.content.Context;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.garvobex.sdk.push.jiguang.listener.JiguangPushListener;
import com.garvobex.sdk.push.jiguang.util.ManifestUtil;
import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.AGConnectOptionsBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JiguangPushManager {
   public static final String TAG = "JiguangPushManager";

   /**
    * Sequence numbers are how the shared result callbacks tell operations apart; a caller who
    * passes its own sequence gets no listener callback unless it equals the one the switch
    * expects, e.g. setAlias(ctx, 9, "a") returns with sequence 9, which matches no case.
    */
   public static final int SEQUENCE_SET_ALIAS = 1;
   public static final int SEQUENCE_DELETE_ALIAS = 2;
   public static final int SEQUENCE_GET_ALIAS = 3;
   public static final int SEQUENCE_ADD_TAG = 4;
   public static final int SEQUENCE_DELETE_TAG = 5;
   public static final int SEQUENCE_CLEAN_TAG = 6;
   public static final int SEQUENCE_GET_ALL_TAG = 7;
   public static final int SEQUENCE_CHECK_BIND_TAG = 8;

   /**
    * Manifest meta-data key; when it is false, the gated methods return early with an empty
    * string, false or no action.
    */
   public final static String MANIFEST_KEY_JIGUANG_PUSH_ENABLE = "sdkJiguangPushEnable";

   /**
    * Only one listener is kept: each setListener call replaces the previous one, and while it is
    * null, decoded results go nowhere.
    */
   private JiguangPushListener cbListener;

   private JiguangPushManager() {

   }

   /**
    * Holder-class idiom: INSTANCE is created on the first getInstance call, and class
    * initialization makes that creation thread-safe.
    */
   public static JiguangPushManager getInstance() {
      return SingletonHolder.INSTANCE;
   }

   private static class SingletonHolder {
      private static final JiguangPushManager INSTANCE = new JiguangPushManager();
   }

   /**
    * Registers pushListener with the receiver; calling init again does not register it twice.
    */
   public void init(Context context) {
      Log.d(TAG, "init");
      if (!isEnablePush(context)) {
         return;
      }

      // debugConfig 不为 3 时开启 Debug 模式
      if (ManifestUtil.getIntMetaData(context, "debugConfig", 0) != 3) {
         setDebugMode(true);
      }
      JPushInterface.init(context);
      JiguangPushReceiver.addListener(pushListener);
   }

   public void setDebugMode(boolean debug) {
      Log.d(TAG, "setDebugMode = " + debug);
      JPushInterface.setDebugMode(debug);
   }

   public String getRegistrationId(Context context) {
      if (!isEnablePush(context)) {
         // When push is disabled this returns an empty string, not null.
         return "";
      }
      String registrationId = JPushInterface.getRegistrationID(context);
      Log.d(TAG, "getRegistrationId = " + registrationId);

      return registrationId;
   }

   /**
    * The short overloads below all pass their class sequence constant, which the result callbacks
    * need in order to reach the matching cbListener method.
    */
   public void setAlias(Context mContext, String alias) {
      setAlias(mContext, SEQUENCE_SET_ALIAS, alias);
   }

   public void setAlias(Context mContext, int sequence, String alias) {
      Log.d(TAG, "setAlias sequence = " + sequence + ", alias = " + alias);
      if (!isEnablePush(mContext)) {
         return;
      }
      JPushInterface.setAlias(mContext, sequence, alias);
   }

   public void deleteAlias(Context mContext) {
      deleteAlias(mContext, SEQUENCE_DELETE_ALIAS);
   }

   public void deleteAlias(Context mContext, int sequence) {
      Log.d(TAG, "deleteAlias sequence = " + sequence);
      if (!isEnablePush(mContext)) {
         return;
      }
      JPushInterface.deleteAlias(mContext, sequence);
   }

   public void getAlias(Context mContext) {
      getAlias(mContext, SEQUENCE_GET_ALIAS);
   }


   public void getAlias(Context mContext, int sequence) {
      Log.d(TAG, "getAlias sequence = " + sequence);
      if (!isEnablePush(mContext)) {
         return;
      }
      JPushInterface.getAlias(mContext, sequence);
   }

   public void addTags(Context mContext, Set<String> tags) {
      addTags(mContext, SEQUENCE_ADD_TAG, tags);
   }

   public void addTags(Context mContext, int sequence, Set<String> tags) {
      Log.d(TAG, "addTags sequence = " + sequence + ", tags = " + tags);
      if (!isEnablePush(mContext)) {
         return;
      }
      JPushInterface.addTags(mContext, sequence, tags);
   }


   public void addTags(Context mContext, String tag) {
      addTags(mContext, SEQUENCE_ADD_TAG, tag);
   }

   public void addTags(Context mContext, int sequence, String tag) {
      Log.d(TAG, "addTags sequence = " + sequence + ", tag = " + tag);
      if (!isEnablePush(mContext)) {
         return;
      }
      // The single tag is wrapped in a HashSet because JPushInterface.addTags takes a Set; a null
      // tag becomes a set holding null.
      Set<String> set = new HashSet<>(Collections.singletonList(tag));
      JPushInterface.addTags(mContext, sequence, set);
   }

   public void deleteTags(Context mContext, String tag) {
      deleteTags(mContext, SEQUENCE_DELETE_TAG, tag);
   }

   public void deleteTags(Context mContext, int sequence, String tag) {
      Log.d(TAG, "deleteTags sequence = " + sequence + ", tag = " + tag);
      if (!isEnablePush(mContext)) {
         return;
      }
      Set<String> set = new HashSet<>(Collections.singletonList(tag));
      JPushInterface.deleteTags(mContext, sequence, set);
   }

   public void cleanTags(Context mContext) {
      cleanTags(mContext, SEQUENCE_CLEAN_TAG);
   }

   public void cleanTags(Context mContext, int sequence) {
      Log.d(TAG, "cleanTags sequence = " + sequence);
      if (!isEnablePush(mContext)) {
         return;
      }
      JPushInterface.cleanTags(mContext, sequence);
   }

   public void getAllTags(Context mContext) {
      getAllTags(mContext, SEQUENCE_GET_ALL_TAG);
   }


   public void getAllTags(Context mContext, int sequence) {
      Log.d(TAG, "getAllTags sequence = " + sequence);
      if (!isEnablePush(mContext)) {
         return;
      }
      JPushInterface.getAllTags(mContext, sequence);
   }

   public void checkTagBindState(Context mContext, String tag) {
      checkTagBindState(mContext, SEQUENCE_CHECK_BIND_TAG, tag);
   }


   /**
    * The answer comes through onCheckTagOperatorResult, which ignores any sequence other than
    * SEQUENCE_CHECK_BIND_TAG.
    */
   public void checkTagBindState(Context mContext, int sequence, String tag) {
      Log.d(TAG, "getAllTags sequence = " + sequence + ",tag = " + tag);
      if (!isEnablePush(mContext)) {
         return;
      }
      JPushInterface.checkTagBindState(mContext, sequence, tag);
   }

   public boolean isNotificationEnabled(Context context) {
      if (!isEnablePush(context)) {
         return false;
      }
      int result = JPushInterface.isNotificationEnabled(context);
      Log.d(TAG, "isNotificationEnabled" + " result = " + result);
      // JPush reports the state as an int; only 1 counts as enabled, and any other value gives
      // false.
      return result == 1;
   }

   public void goToAppNotificationSettings(Context context) {
      Log.d(TAG, "goToAppNotificationSettings");
      if (!isEnablePush(context)) {
         return;
      }
      JPushInterface.goToAppNotificationSettings(context);
   }

   public boolean isEnablePush(Context context) {
      // The default is true, so a manifest without the key leaves push enabled; the meta-data is
      // read again on every call.
      boolean enableService = ManifestUtil.getBooleanMetaData(context, MANIFEST_KEY_JIGUANG_PUSH_ENABLE, true);
      if (!enableService) {
         Log.i(TAG, MANIFEST_KEY_JIGUANG_PUSH_ENABLE + " = false 关闭服务");
         return false;
      }
      return true;
   }

   public void initHuaweiAGC(Context context) {
      if (!isEnablePush(context)) {
         return;
      }

      try {
         AGConnectOptionsBuilder builder = new AGConnectOptionsBuilder();
         // The config is read from the app's assets; if the asset is missing, the IOException is
         // logged and swallowed, and AGConnect stays uninitialized.
         InputStream is = context.getAssets().open("agconnect-services.json");
         builder.setInputStream(is);
         AGConnectInstance.initialize(context, builder);
      } catch (IOException e) {
         e.printStackTrace();
         Log.e(TAG, e.getMessage());
      }
   }

   /**
    * 清除所有通知栏
    */
   public void clearNotificationBar(Context context) {
      Log.i(TAG, "clearNotificationBar");
      if (!isEnablePush(context)) {
         return;
      }

      NotificationManagerCompat manager = NotificationManagerCompat.from(context);
      // cancelAll removes every notification this app has posted, not only those from JPush.
      manager.cancelAll();
   }

   public String getToken(Context context) {
      if (!isEnablePush(context)) {
         return "";
      }

      // This is the vendor-channel token that JiguangPushReceiver saved from a command result, not
      // the registration id; until one has been saved, it is whatever SPUtils returns for a
      // missing key.
      String token = JiguangPushReceiver.getToken(context);
      Log.i(TAG, "getToken token = " + token);
      return token;
   }

   public void clearBadgeNumber(Context context) {
      // Zero clears the badge through the same gated path.
      setBadgeNumber(context, 0);
   }


   public void setBadgeNumber(Context context, int num) {
      if (!isEnablePush(context)) {
         return;
      }
      try {
         // The application context is used when there is one, otherwise the given context; any
         // exception from the badge call is logged and not rethrown.
         JPushInterface.setBadgeNumber(context.getApplicationContext() != null ? context.getApplicationContext() : context, num);
      } catch (Exception e) {
         Log.e(TAG, "setBadgeNumber error = " + Log.getStackTraceString(e));
      }
   }

   public void setListener(JiguangPushListener listener) {
      cbListener = listener;
   }

   /**
    * Turns the receiver's raw JPushMessage callbacks into typed cbListener calls by routing on the
    * sequence number; an unknown sequence or a null cbListener drops the result.
    */
   private final JiguangPushReceiver.PushListener pushListener = new JiguangPushReceiver.PushListener() {
      @Override
      public void onAliasOperatorResult(JPushMessage jPushMessage) {
         int sequence = jPushMessage.getSequence();
         int errorCode = jPushMessage.getErrorCode();

         // Only the three alias sequences are handled here; a result with sequence 4 arriving
         // through this callback falls through the switch with no action.
         switch (sequence) {

            case SEQUENCE_SET_ALIAS: {
               if (cbListener != null) {
                  cbListener.setAlias(errorCode);
               }
               break;
            }

            case SEQUENCE_DELETE_ALIAS: {
               if (cbListener != null) {
                  cbListener.deleteAlias(errorCode);
               }
               break;
            }

            case SEQUENCE_GET_ALIAS: {
               // Only the get-alias result carries alias text; the set and delete results pass
               // just the error code.
               String alias = jPushMessage.getAlias();
               if (cbListener != null) {
                  cbListener.getAlias(errorCode, alias);
               }
               break;
            }
         }

      }

      @Override
      public void onTagOperatorResult(JPushMessage jPushMessage) {
         int sequence = jPushMessage.getSequence();
         int errorCode = jPushMessage.getErrorCode();

         switch (sequence) {
            case SEQUENCE_ADD_TAG: {
               if (cbListener != null) {
                  cbListener.addTag(errorCode);
               }
               break;
            }

            case SEQUENCE_DELETE_TAG: {
               if (cbListener != null) {
                  cbListener.deleteTag(errorCode);
               }
               break;
            }

            case SEQUENCE_CLEAN_TAG: {
               if (cbListener != null) {
                  cbListener.cleanTag(errorCode);
               }
               break;
            }

            case SEQUENCE_GET_ALL_TAG: {
               // Only the get-all result carries the tag set; the add, delete and clean results
               // pass just the error code.
               Set<String> set = jPushMessage.getTags();
               if (cbListener != null) {
                  cbListener.getAllTag(errorCode, set);
               }
               break;
            }
         }

      }

      @Override
      public void onCheckTagOperatorResult(JPushMessage jPushMessage) {
         int sequence = jPushMessage.getSequence();
         // Results tagged with another sequence are skipped, so only checks made with
         // SEQUENCE_CHECK_BIND_TAG reach the listener.
         if (sequence != SEQUENCE_CHECK_BIND_TAG) {
            return;
         }

         boolean isBind = jPushMessage.getTagCheckStateResult();
         if (cbListener != null) {
            cbListener.checkTagBindState(jPushMessage.getErrorCode(), isBind);
         }
      }

   };
}
