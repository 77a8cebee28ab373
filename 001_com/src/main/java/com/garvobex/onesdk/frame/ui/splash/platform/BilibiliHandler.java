/*
 * Sizes a splash ImageView from the screen size in dp and picks the formula from the preset
 * orientation. It first derives a logo size from one screen dimension and the fixed 3.92
 * width-to-height ratio. It then scales that logo size by fixed ratios into a full view size.
 * Finally it converts the result back to pixels and sets it as LinearLayout parameters.
 */
package com.garvobex.onesdk.frame.ui.splash.platform;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvobex.sdk.base.util.ConvertUtils;
import com.garvobex.sdk.base.util.DimensionUtil;
import com.garvobex.sdk.base.util.ScreenUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

@Deprecated
public class BilibiliHandler {

    @Deprecated
    public static void adapterSplashView(Activity activity, ImageView splashView) {

          int widthDp = ConvertUtils.px2dp(DimensionUtil.getPhoneWidthPixels(activity));
          int heightDp = ConvertUtils.px2dp(DimensionUtil.getPhoneHeightPixels(activity));

          int width;
          int height;

          // Landscape example with heightDp 360: height_logo 72, width_logo 282 (282.24
          // truncated), width 1280*282/564 = 640, height 720*72/144 = 360.
          if (ScreenUtil.getInstance().isScreenLandscapePreSet(activity)) {
              //横屏
              int height_logo = new BigDecimal(heightDp).multiply(new BigDecimal("0.2")).intValue();
              // intValue truncates the fraction from the scaled multiply, so the logo width rounds
              // down.
              int width_logo = new BigDecimal(String.valueOf(height_logo)).multiply(new BigDecimal("3.92")).intValue();
              width = new BigDecimal("1280").multiply(new BigDecimal(String.valueOf(width_logo))).divide(new BigDecimal("564"), RoundingMode.HALF_UP).intValue();
              height = new BigDecimal("720").multiply(new BigDecimal(String.valueOf(height_logo))).divide(new BigDecimal("144"), RoundingMode.HALF_UP).intValue();
          } else {
              //竖屏
              int width_logo = new BigDecimal(widthDp).multiply(new BigDecimal("0.5")).intValue();
              // divide(BigDecimal, RoundingMode) keeps the dividend's scale of 0, so this rounds
              // to a whole number; with widthDp 392, width_logo is 196 and height_logo is 50. Then
              // width is 640*196/320 = 392 and height is 1008*50/82 = 614.6, which rounds to 615.
              int height_logo = new BigDecimal(String.valueOf(width_logo)).divide(new BigDecimal("3.92"), RoundingMode.HALF_UP).intValue();
              width = new BigDecimal("640").multiply(new BigDecimal(String.valueOf(width_logo))).divide(new BigDecimal("320"), RoundingMode.HALF_UP).intValue();
              height = new BigDecimal("1008").multiply(new BigDecimal(String.valueOf(height_logo))).divide(new BigDecimal("82"), RoundingMode.HALF_UP).intValue();
          }
          // The computed numbers are in dp and are converted to pixels for LayoutParams.
          LinearLayout.LayoutParams thirdKeepLayoutParame = new LinearLayout.LayoutParams(ConvertUtils.dp2px(width), ConvertUtils.dp2px(height));
          splashView.setLayoutParams(thirdKeepLayoutParame);
    }
}
