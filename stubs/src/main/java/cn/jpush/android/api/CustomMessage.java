/* Stand-in for the JPush SDK: a custom (pass-through) message; the app reads none of its fields. */
package cn.jpush.android.api;

public class CustomMessage {
}
