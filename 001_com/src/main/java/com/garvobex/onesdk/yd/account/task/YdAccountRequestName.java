/*
 * Holds the path of the user profile endpoint on the account host.
 */
package com.garvobex.onesdk.yd.account.task;

public class YdAccountRequestName {

    public static final String GET_USER_PROFILE = "/userProfile/user";
}
