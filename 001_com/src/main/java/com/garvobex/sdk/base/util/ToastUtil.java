/*
 * Shows toasts from any thread by wrapping each Toast.makeText call in a Runnable handed to
 * ThreadProxy.runOnMainThread, so the caller never builds the toast itself. The context comes from
 * ContextBaseUtil when the Runnable runs. Int overloads treat the value as a string resource id.
 * CharSequence overloads do nothing for null or empty text.
 */
package com.garvobex.sdk.base.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.garvobex.sdk.base.thread.ThreadProxy;

/**
 * 在这里可以吐司任何你爱吐的东西
 */
public class ToastUtil {


   /**
    * The int is a string resource id that Toast.makeText resolves, so it must name an existing
    * string resource; unlike the text overloads, nothing is checked first.
    */
   public static void showMessageForShort(final int comment) {

      ThreadProxy.getInstance().runOnMainThread(new Runnable() {
         @Override
         public void run() {
            Toast.makeText(ContextBaseUtil.getInstance().getContext(), comment, Toast.LENGTH_SHORT).show();
         }
      });
   }

   public static void showMessageForShort(final CharSequence comment) {
      // TextUtils.isEmpty is true for both null and zero-length text, so nothing is scheduled in
      // either case.
      if (TextUtils.isEmpty(comment))
         return;

      ThreadProxy.getInstance().runOnMainThread(new Runnable() {
         @Override
         public void run() {
            Toast.makeText(ContextBaseUtil.getInstance().getContext(), comment, Toast.LENGTH_SHORT).show();
         }
      });
   }

   public static void showMessageForLong(final int comment) {
      ThreadProxy.getInstance().runOnMainThread(new Runnable() {
         @Override
         public void run() {
            Toast.makeText(ContextBaseUtil.getInstance().getContext(), comment, Toast.LENGTH_LONG).show();
         }
      });
   }

   public static void showMessageForLong(final CharSequence comment) {
      if (TextUtils.isEmpty(comment))
         return;
      ThreadProxy.getInstance().runOnMainThread(new Runnable() {
         @Override
         public void run() {
            Toast.makeText(ContextBaseUtil.getInstance().getContext(), comment, Toast.LENGTH_LONG).show();
         }
      });
   }

   /**
    * time is passed to Toast.makeText as the duration, so it is meant to be Toast.LENGTH_SHORT or
    * Toast.LENGTH_LONG rather than a count of milliseconds.
    */
   public static void showMessageForTime(final int comment, int time) {
      ThreadProxy.getInstance().runOnMainThread(new Runnable() {
         @Override
         public void run() {
            Toast.makeText(ContextBaseUtil.getInstance().getContext(), comment, time).show();
         }
      });
   }

   public static void showMessageForTime(final CharSequence comment, int time) {
      if (TextUtils.isEmpty(comment))
         return;

      ThreadProxy.getInstance().runOnMainThread(new Runnable() {
         @Override
         public void run() {
            Toast.makeText(ContextBaseUtil.getInstance().getContext(), comment, time).show();
         }
      });
   }

   public static void showMessage(final CharSequence comment, final int time, final int gravity, final int xOffset, final int yOffset) {
      if (TextUtils.isEmpty(comment))
         return;
      ThreadProxy.getInstance().runOnMainThread(new Runnable() {
         @Override
         public void run() {
            Toast toast = Toast.makeText(ContextBaseUtil.getInstance().getContext(), comment, time);
            // Gravity and offsets are applied inside the same Runnable, before show(), so they
            // take effect on this toast.
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
         }
      });

   }
}
