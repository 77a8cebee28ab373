/*
 * Forwards analytics events to a class that is looked up by name at run time, so this code runs
 * whether or not that class is present. Only init, and only when BtParamUtil.isSupportGdtSDK
 * allows it, resolves the class and its nine methods through initReflectClazz into shared static
 * fields. Every other wrapper just reads those fields and silently does nothing while its own
 * entry is null. Each wrapper invokes its target with a null receiver and logs the arguments. On
 * any exception it logs the message and passes the exception to BuglyUtil instead of throwing.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.Map;

public class GdtReflectUtil {
    private static final String CLASS_NAME = "com.garvobex.tencent.gdt.GDTManager2";
    @Deprecated public static final String LOG_TAG = "gdt_action";
    public static final String TENCENT_AD_SDKVERSION = "sdk_version";

    /**
     * Written only by initReflectClazz. A non-null gdtClass does not mean every Method was found,
     * so each wrapper also checks its own Method.
     */
    private static Class gdtClass;
    private static Method initMethod;
    private static Method startMethod;
    private static Method registerMethod;
    private static Method loginMethod;
    private static Method purchaseMethod;
    private static Method multiParamPurchaseMethod;
    private static Method upgradeRoleMethod;
    private static Method createRoleMethod;
    private static Method logActionMethod;

    /**
     * Lookups run in order and stop at the first failure. For example, if logActionLogin is
     * missing, gdtClass, initMethod, startMethod and registerMethod are assigned, the later fields
     * keep their previous values, and no setAccessible call or success log runs. Each init call
     * repeats all the lookups.
     */
    private static synchronized void initReflectClazz() {
        try {
            gdtClass = Class.forName(CLASS_NAME);
            initMethod = gdtClass.getDeclaredMethod("logActionInit", Context.class, String.class, String.class, String.class);
            startMethod = gdtClass.getDeclaredMethod("logActionStart");
            registerMethod = gdtClass.getDeclaredMethod("logActionRegister", Context.class, Map.class);
            loginMethod = gdtClass.getDeclaredMethod("logActionLogin", Context.class, boolean.class, String.class, Map.class);
            // The two logActionPurchase overloads are told apart only by their parameter lists;
            // this one takes thirteen arguments, ending in a Map.
            multiParamPurchaseMethod = gdtClass.getDeclaredMethod("logActionPurchase", Context.class, String.class, String.class, String.class, String.class, int.class, boolean.class, int.class, String.class, String.class, int.class, String.class, Map.class);
            purchaseMethod = gdtClass.getDeclaredMethod("logActionPurchase", Context.class, boolean.class, Map.class);
            upgradeRoleMethod = gdtClass.getDeclaredMethod("logActionUpgradeRole", Context.class, Map.class);
            createRoleMethod = gdtClass.getDeclaredMethod("logActionCreateRole", Context.class, Map.class);
            logActionMethod = gdtClass.getDeclaredMethod("logAction", Context.class, String.class, Map.class);

            initMethod.setAccessible(true);
            startMethod.setAccessible(true);
            registerMethod.setAccessible(true);
            loginMethod.setAccessible(true);
            multiParamPurchaseMethod.setAccessible(true);
            purchaseMethod.setAccessible(true);
            upgradeRoleMethod.setAccessible(true);
            createRoleMethod.setAccessible(true);
            logActionMethod.setAccessible(true);

            printLog("initReflectClazz,初始化完毕,isInitSuccess:true");

        } catch (Exception e) {
            printLog("initReflectClazz error: " + e.getMessage());
        }
    }

    private static void printLog(String log) {
        LogUtil.p("[广点通SDK]" + log);
    }

    /**
     * 初始化广点通参数
     *
     * @param context
     * @param userActionSetID
     * @param appSecretKey
     * @param channelId
     */

    @Deprecated
    public static void init(Context context, String userActionSetID, String appSecretKey, String channelId) {
        // With the switch off the lookup is skipped, so unless an earlier init filled the fields,
        // every later wrapper call is a no-op.
        if (!BtParamUtil.isSupportGdtSDK(context)) {
            printLog("广点通开关:false");
            return;
        }
        initReflectClazz();
        try {
            if (gdtClass != null && initMethod != null) {
                // A null receiver works only for static targets. For an instance method, invoke
                // throws, and the catch below handles it.
                initMethod.invoke(null, context, userActionSetID, appSecretKey, channelId);
                // The secret key is not logged; a fixed mask is printed in its place.
                printLog("初始化接口，userActionSetID=" + userActionSetID + "，appSecretKey=***" + "，channelId=" + channelId);
            }
        } catch (Exception e) {
            printLog("init exception: " + e.getMessage());
            // An exception thrown inside the target arrives wrapped in InvocationTargetException,
            // whose message may be null. The log can then read "null", while the exception object
            // passed on still holds the cause.
            BuglyUtil.postCatchedException(e);
        }
    }

    @Deprecated
    public static void start(Context context) {
        try {
            if (gdtClass != null && startMethod != null) {
                startMethod.invoke(null);
                printLog("启动接口");
            }
        } catch (Exception e) {
            printLog("start exception: " + e.getMessage());
            BuglyUtil.postCatchedException(e);
        }
    }

    @Deprecated
    public static void register(Context context, Map<String, Object> customProperity) {
        try {
            if (gdtClass != null && registerMethod != null) {
                registerMethod.invoke(null, context, customProperity);
                // A null map is forwarded as is, but it is logged as an empty string rather than
                // "null"; the other wrappers do the same.
                printLog("注册接口，map=" + (customProperity != null ? customProperity.toString() : ""));
            }
        } catch (Exception e) {
            printLog("register exception: " + e.getMessage());
            BuglyUtil.postCatchedException(e);
        }
    }

    @Deprecated
    public static void login(Context context, boolean isLoginSuccess, String loginId, Map<String, Object> customProperity) {
        try {
            if (gdtClass != null && loginMethod != null) {
                // isLoginSuccess is boxed for invoke and unboxed back to the target's boolean
                // parameter. loginId appears in the log under the label userId.
                loginMethod.invoke(null, context, isLoginSuccess, loginId, customProperity);
                printLog("登录接口，isLoginSuccess=" + isLoginSuccess + "，userId=" + loginId + "，map=" + (customProperity != null ? customProperity.toString() : ""));
            }
        } catch (Exception e) {
            printLog("login exception: " + e.getMessage());
            BuglyUtil.postCatchedException(e);
        }
    }

    /**
     * 支付接口
     *
     * @param context
     * @param paymentType
     * @param currencyType
     * @param currencyAmount
     * @param orderID
     * @param quantity
     * @param isPaySuccess
     * @param payReason
     * @param customProperity
     */

    @Deprecated
    public static void purchase(Context context, String paymentType, String currencyType, String currencyAmount,
                                String orderID, int quantity, boolean isPaySuccess, int payReason,
                                Map<String, Object> customProperity) {
        try {
            if (gdtClass != null && multiParamPurchaseMethod != null) {
                // Fills the extra target parameters with two empty strings, a zero, and orderID
                // again as the twelfth argument. For example, ("p","CNY","6","A1",1,true,0,map)
                // becomes (context,"p","CNY","6","A1",1,true,0,"","",0,"A1",map).
                multiParamPurchaseMethod.invoke(null, context, paymentType, currencyType, currencyAmount, orderID, quantity, isPaySuccess, payReason, "", "", 0, orderID, customProperity);
                // Log labels differ from the parameter names: paymentType is shown as productType,
                // currencyType as productName, currencyAmount as productId, orderID as
                // payPlatformId, quantity as money and payReason as statusCode.
                printLog("支付接口，productType=" + paymentType + "，productName=" + currencyType + "，productId=" + currencyAmount +
                        "，payPlatformId=" + orderID + "，money=" + quantity + "，isPaySuccess=" + isPaySuccess +
                        "，statusCode=" + payReason + "，map=" + (customProperity != null ? customProperity.toString() : ""));
            }
        } catch (Exception e) {
            printLog("purchase exception: " + e.getMessage());
            BuglyUtil.postCatchedException(e);
        }
    }

    /**
     * 支付接口
     *
     * @param context
     * @param isPurchaseSuccess
     * @param properites
     */

    @Deprecated
    public static void purchase(Context context, boolean isPurchaseSuccess, Map<String, Object> properites) {
        try {
            if (gdtClass != null && purchaseMethod != null) {
                // Resolves to the three-argument overload looked up separately in
                // initReflectClazz.
                purchaseMethod.invoke(null, context, isPurchaseSuccess, properites);
                printLog("支付接口，isPaySuccess=" + isPurchaseSuccess + "，map=" + (properites != null ? properites.toString() : ""));
            }
        } catch (Exception e) {
            printLog("purchase exception: " + e.getMessage());
            BuglyUtil.postCatchedException(e);
        }
    }

    /**
     * 角色升级接口
     *
     * @param context
     * @param customProperity
     */

    @Deprecated
    public static void upgradeRole(Context context, Map<String, Object> customProperity) {
        try {
            if (gdtClass != null && upgradeRoleMethod != null) {
                upgradeRoleMethod.invoke(null, context, customProperity);
                printLog("角色升级接口，map=" + (customProperity != null ? customProperity.toString() : ""));
            }
        } catch (Exception e) {
            printLog("upgradeRole exception: " + e.getMessage());
            BuglyUtil.postCatchedException(e);
        }
    }

    /**
     * 角色创建接口
     *
     * @param context
     * @param customProperity
     */

    @Deprecated
    public static void createRole(Context context, Map<String, Object> customProperity) {
        try {
            if (gdtClass != null && createRoleMethod != null) {
                createRoleMethod.invoke(null, context, customProperity);
                printLog("角色创建接口，map=" + (customProperity != null ? customProperity.toString() : ""));
            }
        } catch (Exception e) {
            printLog("createRole exception: " + e.getMessage());
            BuglyUtil.postCatchedException(e);
        }
    }

    /**
     * The only wrapper here not marked deprecated. actionType is passed through unchecked, so a
     * null or unknown type reaches the target as given.
     */
    public static void logAction(Context context, String actionType, Map<String, Object> properties) {
        try {
            // This wrapper never triggers the lookup itself, so if init was skipped or failed,
            // custom actions are dropped with no log line.
            if (gdtClass != null && logActionMethod != null) {
                logActionMethod.invoke(null, context, actionType, properties);
                printLog("自定义接口，actionType=" + actionType + "，map=" + (properties != null ? properties.toString() : ""));
            }
        } catch (Exception e) {
            printLog("logAction exception: " + e.getMessage());
            BuglyUtil.postCatchedException(e);
        }
    }
}
