/*
 * Shows a QR-code payment screen inside a PayActivity and tracks the order until it reaches a
 * final status. pay() fills in the views, swaps the payment content for the QR layout, and asks
 * the server for an order through BtPayTask. The returned codeUrl is encoded into a bitmap on a
 * background executor, then shown on the main thread. The order status is then polled every two
 * seconds until a final status arrives or a five-minute timer marks the code stale. The State
 * field decides which of the spinner, the image and the retry overlay is visible, and cleanup()
 * stops polling and both timers before each new cycle and before finishing.
 */
package com.garvobex.onesdk.yd.pay.manager.wechatpay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsania.android.qrcode.generator.raw.QRCodeGenerator;
import com.jalsania.sdk.common.utils.ThreadUtils;
import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.yd.BtSdkManager;
import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseRespDataV2;
import com.garvobex.onesdk.yd.pay.activity.PayActivity;
import com.garvobex.onesdk.yd.pay.eneity.ChargeData;
import com.garvobex.onesdk.yd.pay.eneity.GameChargeData;
import com.garvobex.onesdk.yd.pay.eneity.OrderAndSignRespData;
import com.garvobex.onesdk.yd.pay.eneity.PayChannelInfo;
import com.garvobex.onesdk.yd.pay.eneity.QrCodeChargeResultResp;
import com.garvobex.onesdk.yd.pay.eneity.QrCodeGetOrderResp;
import com.garvobex.onesdk.yd.pay.manager.BasePayManager;
import com.garvobex.onesdk.yd.pay.sdkInterface.SdkPayInterface;
import com.garvobex.onesdk.yd.pay.task.BtPayTask;
import com.garvobex.sdk.base.util.ResourceUtil;

/**
 * 微信扫码支付代理类
 */
public class QRCodePayDelegate extends BasePayManager {

    private static final String TAG = "QRCodePayDelegate";

    // ========== 常量定义 ==========
    private static final long POLLING_INTERVAL = 2000L;
    /**
     * 300000 ms is five minutes of display before the code is switched to STALE.
     */
    private static final long QRCODE_EXPIRE_TIMEOUT = 300000L;
    /**
     * Width and height in pixels of the generated bitmap.
     */
    private static final int QRCODE_SIZE = 400;

    // ========== 状态枚举 ==========
    private enum State {
        IDLE,
        LOADING,
        DISPLAY,
        RETRY,
        STALE
    }
    
    // ========== Handler 和 UI ==========
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final Ui ui = new Ui();
    private final PayActivity activity;
    private final GameChargeData gameChargeData;
    
    // ========== 业务数据 ==========
    private final QrOrder qrOrder = new QrOrder();
    /**
     * Volatile because it is written from network callbacks and read again inside runnables posted
     * to the main handler.
     */
    private volatile State state = State.IDLE;
    private ChargeData chargeData;
    
    // ========== 定时器 Runnable ==========
    private Runnable pollingRunnable;
    private Runnable expireRunnable;
    
    // ========== 标志位 ==========
    private volatile boolean isPollingActive;
    /**
     * Guards initViewIfNeeded so that repeated pay calls do not look up the views again.
     */
    private boolean viewInitialized;
    /**
     * The bitmap currently set on the image view; it is recycled when replaced or on destroy.
     */
    private Bitmap qrCodeBitmap;
    private Args extArg;

    public QRCodePayDelegate(PayActivity activity, GameChargeData gameChargeData) {
        this.activity = activity;
        this.gameChargeData = gameChargeData;
    }

    @Override
    public void channelPay(Activity activity, OrderAndSignRespData orderAndSignRespData,
                           PayChannelInfo channelInfo, ChargeData chargeData, SdkPayInterface sdkPayInterface) {
        // 此方法不使用，使用 pay 方法代替
    }

    /**
     * Order matters here: the views must be found before showQRCodeUI and setState can use them.
     * Passing true to startQRCode always requests a fresh order rather than reusing a cached code.
     */
    @Override
    public void pay(Activity activity, PayChannelInfo payChannelInfo, ChargeData chargeData, Args extArg,
                    SdkPayInterface sdkPayInterface) {
        LogUtil.p("QRCodePayDelegate pay called");
        this.payChannelInfo = payChannelInfo;
        this.sdkPayInterface = sdkPayInterface;
        this.chargeData = chargeData;
        this.extArg = extArg;
        initViewIfNeeded();
        showQRCodeUI();
        startQRCode(true);
    }

    /**
     * Stops polling and timers, then reports result code -2.
     */
    public void cancelPay() {
        LogUtil.p("QRCodePayDelegate cancelPay");
        cleanup();
        finishPay(-2, "支付取消");
    }

    /**
     * Releases resources without calling finishPay: it stops timers, recycles the bitmap and drops
     * the cached order.
     */
    public void onDestroy() {
        LogUtil.p("QRCodePayDelegate onDestroy");
        cleanup();
        releaseBitmap();
        clearOrderData();
    }

    /**
     * The null check is needed because the layout is only looked up on the first pay call.
     */
    public boolean isQRCodeVisible() {
        return ui.qrCodeLayout != null && ui.qrCodeLayout.getVisibility() == View.VISIBLE;
    }

    // ========== 核心流程方法 ==========

    private void startQRCode(boolean needRequest) {
        LogUtil.p("QRCodePayDelegate startQRCode, needRequest=" + needRequest + ", state=" + state + ", hasCodeUrl=" + 
                (qrOrder.codeUrl != null));
        // Stops repeated overlay taps from starting a second request or encoding while one is in
        // progress.
        if (state == State.LOADING) {
            LogUtil.d("QRCodePayDelegate already loading, ignore");
            return;
        }
        // Stops any previous poll and expire timer before a new cycle begins.
        cleanup();
        setState(State.LOADING);
        if (needRequest || qrOrder.codeUrl == null) {
            clearOrderData();
            requestQRCodeFromServer();
        } else {
            generateQRCode(qrOrder.codeUrl);
        }
    }

    private void requestQRCodeFromServer() {
        LogUtil.p("QRCodePayDelegate requestQRCodeFromServer");
        // Reads extArg, so pay must have set it; the current user's id is sent along with the
        // charge data.
        BtPayTask.getInstance(activity).qrCodeAddOrder(
                chargeData, extArg.arg1, extArg.arg2, extArg.arg3,
                BtSdkManager.getInstance().getCurrentUser().jalsaniaId,
                new OkHttpCallBack<BaseRespDataV2<QrCodeChargeResultResp>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtil.e("QRCodePayDelegate 请求失败: " + code + ", " + msg);
                        if (isInvalidState()) return;
                        setState(State.RETRY);
                    }

                    @Override
                    public void onResponse(BaseRespDataV2<QrCodeChargeResultResp> response) {
                        if (isInvalidState()) return;
                        handleQRCodeResponse(response);
                    }
                }
        );
    }

    /**
     * A null response, a non-zero code, missing data or an empty codeUrl all lead to RETRY.
     * Because nothing was cached in those cases, the overlay's retry requests a new order.
     */
    private void handleQRCodeResponse(BaseRespDataV2<QrCodeChargeResultResp> response) {
        if (response == null || response.getCode() != 0 || response.getData() == null) {
            LogUtil.e("QRCodePayDelegate 响应异常: " + (response != null ? response.getCode() : "null"));
            setState(State.RETRY);
            return;
        }
        QrCodeChargeResultResp data = response.getData();
        if (data.getCodeUrl() == null || data.getCodeUrl().isEmpty()) {
            LogUtil.e("QRCodePayDelegate codeUrl为空");
            setState(State.RETRY);
            return;
        }
        // The order is cached before encoding, so a failed encoding can be retried from the cached
        // url without a new order.
        cacheOrderData(data);
        LogUtil.d("QRCodePayDelegate 获取成功, orderId=" + qrOrder.orderId);
        generateQRCode(qrOrder.codeUrl);
    }

    /**
     * Encoding runs off the main thread, and the result is handed back through the main-looper
     * handler.
     */
    private void generateQRCode(String codeUrl) {
        LogUtil.p("QRCodePayDelegate generateQRCode");
        ThreadUtils.executeByGlobalExecutor(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = QRCodeGenerator.generateQRCode(codeUrl, QRCODE_SIZE, QRCODE_SIZE,
                        Color.BLACK, Color.WHITE, null);
            } catch (Exception e) {
                LogUtil.e("QRCodePayDelegate 生成失败: " + e.getMessage());
            }
            final Bitmap result = bitmap;
            uiHandler.post(() -> {
                // If the activity is gone or the state has left LOADING, nothing will own the
                // bitmap, so it is recycled here.
                if (isInvalidState() || state != State.LOADING) {
                    if (result != null) result.recycle();
                    return;
                }
                onQRCodeReady(result);
            });
        });
    }

    /**
     * A null bitmap means encoding failed and leads to RETRY; since codeUrl is cached then, retry
     * re-encodes only. Polling and the expire timer start only once the code is on screen.
     */
    private void onQRCodeReady(Bitmap bitmap) {
        LogUtil.p("QRCodePayDelegate onQRCodeReady, success=" + (bitmap != null));
        if (bitmap == null) {
            setState(State.RETRY);
            return;
        }
        releaseBitmap();
        qrCodeBitmap = bitmap;
        ui.qrCodeIv.setImageBitmap(bitmap);
        setState(State.DISPLAY);
        startPolling();
        startExpireTimer();
    }

    private void startPolling() {
        LogUtil.p("QRCodePayDelegate startPolling");
        // Without an id and token the code is still shown and the expire timer still runs, but no
        // status is ever polled.
        if (qrOrder.orderId == null || qrOrder.orderToken == null) {
            LogUtil.e("QRCodePayDelegate 订单数据为空");
            return;
        }
        isPollingActive = true;
        scheduleNextPoll();
    }

    /**
     * A pending poll is removed before a new one is posted, so at most one poll runnable is
     * queued.
     */
    private void scheduleNextPoll() {
        if (!isPollingActive || isInvalidState() || state != State.DISPLAY) return;
        cancelPolling();
        pollingRunnable = this::pollOrderStatus;
        uiHandler.postDelayed(pollingRunnable, POLLING_INTERVAL);
    }

    /**
     * The checks are repeated because the delayed runnable can fire after polling was stopped or
     * the state changed.
     */
    private void pollOrderStatus() {
        if (!isPollingActive || isInvalidState() || state != State.DISPLAY) return;
        LogUtil.p("QRCodePayDelegate pollOrderStatus");
        BtPayTask.getInstance(activity).qrCodeGetOrder(qrOrder.orderId,
                qrOrder.orderToken,
                new OkHttpCallBack<BaseRespDataV2<QrCodeGetOrderResp>>() {
            @Override
            public void onFailure(int code, String msg) {
                LogUtil.e("QRCodePayDelegate 轮询失败: " + code);
                // A failed request keeps polling; scheduleNextPoll itself still requires the
                // DISPLAY state.
                if (isPollingActive && !isInvalidState()) {
                    scheduleNextPoll();
                }
            }

            @Override
            public void onResponse(BaseRespDataV2<QrCodeGetOrderResp> response) {
                if (!isPollingActive || isInvalidState()) return;
                handlePollResponse(response);
            }
        });
    }

    /**
     * A malformed response or a null status just schedules another poll. Status 1 finishes with
     * code 0, while 5 (timed out) and 404 (not found) both finish with -36. Status 0 and any other
     * value poll again two seconds later, so an unknown status never ends the payment.
     */
    private void handlePollResponse(BaseRespDataV2<QrCodeGetOrderResp> response) {
        if (response == null || response.getCode() != 0 || response.getData() == null) {
            scheduleNextPoll();
            return;
        }
        Integer status = response.getData().getStatus();
        if (status == null) {
            scheduleNextPoll();
            return;
        }
        LogUtil.d("QRCodePayDelegate 订单状态: " + status);
        switch (status) {
            case 1:
                cleanup();
                finishPay(0, "支付成功");
                break;
            case 0:
                scheduleNextPoll();
                break;
            case 5:
                cleanup();
                finishPay(-36, "订单已超时");
                break;
            case 404:
                cleanup();
                finishPay(-36, "订单不存在");
                break;
            default:
                scheduleNextPoll();
                break;
        }
    }

    // ========== 状态管理 ==========

    private void setState(State newState) {
        LogUtil.p("QRCodePayDelegate setState: " + state + " -> " + newState);
        state = newState;
        if (ui.qrCodeLoading == null || ui.qrCodeIv == null || ui.qrCodeOverlayLayout == null) {
            LogUtil.e("QRCodePayDelegate setState: UI not initialized");
            return;
        }
        switch (newState) {
            case LOADING:
                ui.qrCodeLoading.setVisibility(View.VISIBLE);
                ui.qrCodeIv.setVisibility(View.GONE);
                ui.qrCodeOverlayLayout.setVisibility(View.GONE);
                break;
            case DISPLAY:
                ui.qrCodeLoading.setVisibility(View.GONE);
                ui.qrCodeIv.setVisibility(View.VISIBLE);
                ui.qrCodeOverlayLayout.setVisibility(View.GONE);
                break;
            case RETRY:
                ui.qrCodeLoading.setVisibility(View.GONE);
                ui.qrCodeIv.setVisibility(View.GONE);
                ui.qrCodeOverlayLayout.setVisibility(View.VISIBLE);
                // The overlay click is rebound on each entry: a new order is requested only if no
                // codeUrl was obtained.
                ui.qrCodeRetryText.setText(activity.getString(
                        ResourceUtil.getStringId(activity, "bt_pay2_qrcode_load_failed")));
                bindOverlayRetry(qrOrder.codeUrl == null);
                break;
            case STALE:
                ui.qrCodeLoading.setVisibility(View.GONE);
                // The expired image stays visible under the overlay, and retry reuses the cached
                // codeUrl.
                ui.qrCodeIv.setVisibility(View.VISIBLE);
                ui.qrCodeOverlayLayout.setVisibility(View.VISIBLE);
                ui.qrCodeRetryText.setText(activity.getString(
                        ResourceUtil.getStringId(activity, "bt_pay2_qrcode_expired")));
                bindOverlayRetry(false);
                break;
        }
    }

    // ========== 工具方法 ==========

    private void initViewIfNeeded() {
        if (viewInitialized) return;
        viewInitialized = true;
        ui.payContentLayout = activity.findViewById(ResourceUtil.getId(activity, "pay2_content_layout"));
        ui.qrCodeLayout = activity.findViewById(ResourceUtil.getId(activity, "pay2_qrcode_layout"));
        ui.qrCodeLoading = activity.findViewById(ResourceUtil.getId(activity, "pay2_qrcode_loading"));
        ui.qrCodeIv = activity.findViewById(ResourceUtil.getId(activity, "pay2_qrcode_iv"));
        ui.qrCodeOverlayLayout = activity.findViewById(ResourceUtil.getId(activity, "pay2_qrcode_overlay_layout"));
        ui.qrCodeRetryText = activity.findViewById(ResourceUtil.getId(activity, "pay2_qrcode_retry_text_line1"));
        TextView moneyTv = activity.findViewById(ResourceUtil.getId(activity, "pay2_qrcode_money_tv"));
        TextView productTv = activity.findViewById(ResourceUtil.getId(activity, "pay2_qrcode_product_tv"));
        TextView roleTv = activity.findViewById(ResourceUtil.getId(activity, "pay2_qrcode_role_tv"));
        try {
            double money = Double.parseDouble(gameChargeData.money) / 100;
            moneyTv.setText(activity.getString(ResourceUtil.getStringId(activity, "bt_pay2_rmb"))
                    + String.format("%.2f", money));
        } catch (Exception e) {
            moneyTv.setText(activity.getString(ResourceUtil.getStringId(activity, "bt_pay2_rmb")) + "--");
        }
        productTv.setText(gameChargeData.productName);
        roleTv.setText(gameChargeData.roleName);
    }

    /**
     * Nothing changes unless both layouts were found; it also dismisses the activity's loading
     * dialog.
     */
    private void showQRCodeUI() {
        if (ui.payContentLayout != null && ui.qrCodeLayout != null) {
            activity.dismissLoadingDialog();
            ui.payContentLayout.setVisibility(View.GONE);
            ui.qrCodeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces any earlier click listener on the overlay.
     */
    private void bindOverlayRetry(boolean needNewOrder) {
        ui.qrCodeOverlayLayout.setOnClickListener(v -> startQRCode(needNewOrder));
    }

    /**
     * True once the activity is finishing or destroyed; every callback checks this before touching
     * views or state.
     */
    private boolean isInvalidState() {
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Leaves the state as it is; only timers and the polling flag are reset.
     */
    private void cleanup() {
        isPollingActive = false;
        cancelPolling();
        cancelExpireTimer();
    }

    private void cancelPolling() {
        if (pollingRunnable != null) {
            uiHandler.removeCallbacks(pollingRunnable);
            pollingRunnable = null;
        }
    }

    /**
     * After the timeout, if the code is still displayed, polling stops and the state moves to
     * STALE. A queued poll runnable is not removed here, but it returns early because the flag is
     * now false.
     */
    private void startExpireTimer() {
        cancelExpireTimer();
        expireRunnable = () -> {
            if (isInvalidState() || state != State.DISPLAY) return;
            LogUtil.p("QRCodePayDelegate stale");
            isPollingActive = false;
            setState(State.STALE);
        };
        uiHandler.postDelayed(expireRunnable, QRCODE_EXPIRE_TIMEOUT);
    }

    private void cancelExpireTimer() {
        if (expireRunnable != null) {
            uiHandler.removeCallbacks(expireRunnable);
            expireRunnable = null;
        }
    }

    private void clearOrderData() {
        qrOrder.clear();
    }

    private void cacheOrderData(QrCodeChargeResultResp data) {
        qrOrder.orderId = data.getOrderId();
        qrOrder.orderToken = data.getOrderToken();
        qrOrder.codeUrl = data.getCodeUrl();
    }

    /**
     * The image view is detached first so that it never draws a recycled bitmap. The isRecycled
     * check makes a repeated call harmless.
     */
    private void releaseBitmap() {
        if (qrCodeBitmap != null && !qrCodeBitmap.isRecycled()) {
            if (ui.qrCodeIv != null) {
                ui.qrCodeIv.setImageBitmap(null);
            }
            qrCodeBitmap.recycle();
            qrCodeBitmap = null;
        }
    }

    // ========== 内部数据结构 ==========

    private static final class Ui {
        View payContentLayout;
        View qrCodeLayout;
        ProgressBar qrCodeLoading;
        ImageView qrCodeIv;
        View qrCodeOverlayLayout;
        TextView qrCodeRetryText;
    }

    /**
     * Holds the order id and token used for polling, and the url that is encoded; all three are
     * cleared before each new request.
     */
    private static final class QrOrder {
        String orderId;
        String orderToken;
        String codeUrl;

        void clear() {
            orderId = null;
            orderToken = null;
            codeUrl = null;
        }
    }
}
