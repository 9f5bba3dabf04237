/*
 * Connects the game framework's channel calls to Huawei Mobile Services: setup of analytics, push,
 * update checks and the game client, account sign-in, player and real-name lookup, consumable
 * in-app purchases, and lifecycle events such as the floating buoy. Login tries silent sign-in,
 * falls back to the sign-in screen, then stores the account, fetches the player and its real-name
 * flag, and ends in AuthService.authInfo and mUserCallBack. A purchase creates a backend order,
 * requests a priced purchase intent, checks its signature and opens the cashier. On return it
 * verifies the data, reports to the game, notifies the recharge server, and consumes the item only
 * after the server confirms. The pending purchase lives in fields set by each created order, and
 * screens return through onActivityResult by request code. onCreate must run first because most
 * methods use the activity it stores.
 */
package com.syverio.client.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.AppPlayerInfo;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.api.utils.HttpUtils;
import com.syverio.client.api.utils.IHttpExecuteCallback;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.common.IAPSupport;
import com.syverio.client.common.XGConstant;
import com.syverio.client.common.SignInCenter;
import com.syverio.client.core.entity.CreateOrderResponse;
import com.syverio.client.core.service.AuthService;
import com.syverio.client.core.service.OrderCallBack;
import com.syverio.client.core.service.OrderService;
import com.syverio.client.huawei.analytics.HiAnalyticsUtils;
import com.syverio.client.huawei.event.EventsCallback;
import com.syverio.client.huawei.event.EventsUtils;
import com.syverio.client.huawei.push.PushUtils;
import com.syverio.client.huawei.rankings.RankingsUtils;
import com.syverio.client.huawei.update.UpdateUtils;
import com.syverio.client.inner.XGChannel;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one purchase is tracked at a time: a newly created order replaces the callback, order info,
 * trade number and request of any earlier one, so an older purchase's later results are reported
 * against the newer order.
 */
public class XGChannelImpl extends XGChannel {
    // 华为相关参数
    private Activity mActivity;// 记录Activity，以做为调用IAP及获取签名方式的指针

    /**
     * Callback of the purchase in progress. It is set when the order is created and reset to null
     * only when building the buy request throws; every onPay call below checks it for null first.
     */
    private PayCallBack mPayCallBack = null;

    /**
     * Order info returned by the order service for the current purchase; its game trade number
     * goes into each PayResult built after the order is created.
     */
    private PayInfo mPayInfo = null;

    /**
     * Backend trade number from CreateOrderResponse, placed as the second trade number in every
     * PayResult of this purchase.
     */
    private String xgTradeNo = null;

    /**
     * Built once per order and kept so iapBuy can send the same request again when the sign-in or
     * agreement screen returns with PAY_PROTOCOL_INTENT.
     */
    private PurchaseIntentWithPriceReq purchaseInfo;

    /**
     * Player id from getCurrentPlayer; it stays null until that succeeds, so game-begin and
     * game-end events sent before login carry null.
     */
    private String mPlayerId = null;

    /**
     * Becomes true only inside the UI-thread runnable posted by initSDK; showFloatWindowNewWay
     * calls initSDK again while it is still false.
     */
    private boolean hasInit = false;

    @Override
    public String getChannelId() {
        return "huawei";
    }

    @Override
    public boolean isMethodSupported(String methodName) {
        // initSDK is the only method name reported as supported; any other name, including null,
        // yields false because the comparison is made on the literal.
        return "initSDK".equals(methodName);
    }

    /**
     * 初始化SDK
     */
    public String initSDK() {
        // Analytics are set up before the start-app report is sent, then push, update checks and
        // the game client follow; the owned-purchase query at the end runs without waiting for any
        // of them.
        XGLog.d("huawei initSDK calling ...");
        HiAnalyticsUtils.initHiAnalyticsTools(mActivity);

        HiAnalyticsUtils.reportStartAPP();

        String pushAutoInitEnabled = XGInfo.getValue("pushAutoInitEnabled");
        // Push auto-init is enabled only when the pushAutoInitEnabled value is exactly "true"; a
        // missing value, "TRUE" or anything else turns it off.
        HmsMessaging.getInstance(mActivity).setAutoInitEnabled("true".equals(pushAutoInitEnabled));
        PushUtils.setReceiveNotifyMsg(mActivity);

        UpdateUtils.checkUpdate(mActivity);

        // Client init, the hasInit flag and onInitSuccess run later on the UI thread, so initSDK
        // returns before the init-success callback is delivered.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Takes whatever AuthHuaweiId SignInCenter currently holds; that store is filled
                // by doLoginSuccess.
                JosAppsClient appsClient = JosApps.getJosAppsClient(mActivity, getAuthHuaweiId());

                appsClient.init();
                hasInit = true;
                mUserCallBack.onInitSuccess(200, "Succes.", "");
            }
        });

        // 掉单查询
        searchObtainOwnedPurchases();
        // The returned "success" only means the steps were started; the UI-thread init and the
        // owned-purchase query finish asynchronously.
        return "success";
    }

    @Override
    public void onCreate(Activity activity) {
        // Stored before initSDK because initSDK and its runnable dereference mActivity.
        this.mActivity = activity;
        // Only "false" in any letter case defers setup; a missing or different value runs initSDK
        // here. When deferred, the first onResume triggers it through showFloatWindowNewWay.
        if ("false".equalsIgnoreCase(XGInfo.getValue("initInOncreate"))) {
            XGLog.w("haven't init in onCreate");
        } else {
            initSDK();
        }
    }

    @Override
    public void login(Activity activity, String extData) {
        // Silent sign-in uses the activity passed in, while the interactive fallback in
        // signInNewWay uses mActivity from onCreate.
        HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(activity, getHuaweiIdParams());
        Task<AuthHuaweiId> task = authService.silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId authHuaweiId) {
                // 静默登录成功
                XGLog.d("signIn success");
                XGLog.d("display:" + authHuaweiId.getDisplayName());
                // Same continuation as the interactive path: the account is stored and the player
                // fetched before any login result is reported.
                doLoginSuccess(authHuaweiId);
            }
        }).addOnFailureListener(new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {
                // 静默登录失败，改用登录界面
                if (e instanceof ApiException) {
                    // Only an ApiException leads to the sign-in screen; its result comes back
                    // through onActivityResult with SIGN_IN_INTENT.
                    XGLog.e("signIn failed:" + ((ApiException) e).getStatusCode());
                    XGLog.e("start getSignInIntent");

                    signInNewWay();
                }
            }
        });
    }

    // 获取应用的支持华为帐号服务的请求权限组。
    public HuaweiIdAuthParams getHuaweiIdParams() {
        // Silent and interactive sign-in both take their parameters from here, so they request the
        // same game scope set.
        return new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, final PayCallBack payCallBack) {
        // The backend order comes first, keyed by the appId config value; the IAP request is built
        // only after the order service returns a trade number.
        OrderService.createOrder(activity, XGInfo.getValue("appId"), payInfo, new OrderCallBack() {
            @Override
            public void onOrderCreated(PayInfo orderPayInfo, CreateOrderResponse response) {
                // Analytics record the product before the buy intent is requested, so the event is
                // sent even when the purchase later fails or is canceled.
                HiAnalyticsUtils.reportCreatePaymentinfo(orderPayInfo.getProductId(), orderPayInfo.getProductName(), orderPayInfo.getProductDesc(), orderPayInfo.getProductQuantity());
                try {
                    // Pay amount.
                    XGLog.d("payAmount = " + orderPayInfo.getPayAmount());
                    /** 参数设置 **/
                    mPayCallBack = payCallBack;
                    // These fields are written before iapBuy because its listeners and the later
                    // onActivityResult read them instead of taking parameters.
                    mPayInfo = orderPayInfo;
                    xgTradeNo = response.getTradeNo();
                    // The IAP request is built from the order info together with the backend trade
                    // number.
                    purchaseInfo = IAPSupport.createGetBuyIntentWithPriceReq(orderPayInfo, response.getTradeNo());

                    iapBuy();
                } catch (Throwable e) {
                    // Clearing the callback makes later result paths skip their onPay calls;
                    // mPayInfo and xgTradeNo keep their values.
                    mPayCallBack = null;
                    purchaseInfo = null;

                    XGLog.e("pay---->Throwable" + e);
                    // The error text shows the caller's original payInfo, while the PayResult
                    // carries the order's trade numbers.
                    String errorMessage = MessageFormat.format("error in pay. PayInfo={0}.Error={1}", payInfo, e.getMessage());
                    PayResult pr = new PayResult(
                            2000,
                            "Pay failed",
                            orderPayInfo.getGameTradeNo(),
                            response.getTradeNo(),
                            "",
                            errorMessage);
                    payCallBack.onPayFail(orderPayInfo, pr);
                }
            }
        }, payCallBack);
    }

    /**
     * Called from pay and again from onActivityResult after the PAY_PROTOCOL_INTENT screen, each
     * time sending the stored purchaseInfo. Success goes to dealSuccess, which checks the
     * signature and opens the cashier; failure goes to dealIAPFailed.
     */
    public void iapBuy() {
        XGLog.d("iapBuy--->start");

        // IAP支付需要activity上下文。
        Iap.getIapClient(mActivity).createPurchaseIntentWithPrice(purchaseInfo)
            .addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                @Override
                public void onSuccess(PurchaseIntentResult result) {
                    XGLog.d("iapBuy--->getBuyIntentWithPrice success");
                    dealSuccess(result, mActivity);
                }
            }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only an IapApiException supplies the status code and Status that dealIAPFailed
                // needs; other exception types are just ignored here.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int statusCode = apiException.getStatusCode();
                    XGLog.e("iapBuy--->getBuyIntentWithPrice fail,msg = " + e.getMessage());
                    dealIAPFailed(statusCode, apiException.getStatus());
                }
            }
        });
    }

    /**
     * Three outcomes: a null result or missing resolution is only logged; missing payment data or
     * signature, or a failed check, reports onPayFail; a passing check launches the cashier with
     * request id 3002, whose outcome returns through onActivityResult.
     */
    public void dealSuccess(PurchaseIntentResult result, Activity activity) {
        XGLog.d("dealSuccess--->start");

        if (result == null) {
            XGLog.e("dealSuccess--->, result is null");
        } else {
            Status status = result.getStatus();
            // The Status resolution is the cashier intent; without it there is nothing to launch.
            if (status.getResolution() == null) {
                XGLog.e("dealSuccess--->intent is null");
            } else {
                XGLog.i("paymentData" + result.getPaymentData());
                XGLog.i("paymentSignature " + result.getPaymentSignature());
                if (result.getPaymentSignature() == null || result.getPaymentData() == null) {
                    XGLog.e("check sign failed paymentSignature null or paymentData null");
                    if (mPayCallBack != null) {
                        PayResult pr = new PayResult(2000, "Pay failed", mPayInfo.getGameTradeNo(), xgTradeNo, "", "check sign failed paymentSignature null or paymentData null");
                        mPayCallBack.onPayFail(mPayInfo, pr);
                    }
                } else {
                    // The response's payment data is verified against the payPubKey config value
                    // before any cashier UI is shown.
                    boolean success = IAPSupport.doCheck(result.getPaymentData(), result.getPaymentSignature(), XGInfo.getValue("payPubKey"));
                    if (success) {
                        XGLog.d("pay \u9a8c\u7b7e\u6210\u529f \u542f\u52a8\u534e\u4e3aIAP\u6536\u94f6\u53f0");
                        startActivityForResult(activity, status, 3002);
                    } else {
                        XGLog.e("check sign failed paymentData" + result.getPaymentData());
                        if (mPayCallBack != null) {
                            PayResult pr = new PayResult(2000, "Pay failed", mPayInfo.getGameTradeNo(), xgTradeNo, "", "check sign failed paymentData" + result.getPaymentData());
                            mPayCallBack.onPayFail(mPayInfo, pr);
                        }
                    }
                }
            }
        }
    }

    /**
     * Launches the intent held by the Status so the outcome reaches the activity's
     * onActivityResult under requestId. A missing resolution or a SendIntentException is only
     * logged, and no pay callback is made here.
     */
    private void startActivityForResult(Activity activity, Status status, int requestId) {
        if (status.hasResolution()) {
            try {
                XGLog.e("startActivityForResult,status msg = " + status.getStatusMessage());
                status.startResolutionForResult(activity, requestId);
            } catch (IntentSender.SendIntentException exp) {
                XGLog.e(exp.getMessage());
            }
        } else {
            XGLog.e("intent is null");
        }
    }

    /**
     * Whatever the code, the caller gets onPayFail carrying the IAP status code as a string, even
     * right after a resolution screen is launched. Example: 60051 starts an owned-purchase query
     * and still reports failure with "60051".
     */
    public void dealIAPFailed(int statusCode, Status status) {
        XGLog.d("dealIAPFailed--->start statusCode:" + statusCode);
        // 60050: 帐号未登录, 60055: 未同意协议
        if (statusCode == 60050 || statusCode == 60055) {
            XGLog.d("dealIAPFailed--->ORDER_HWID_NOT_LOGIN||ORDER_NOT_ACCEPT_AGREEMENT");
            // After that screen closes, onActivityResult sees PAY_PROTOCOL_INTENT and calls iapBuy
            // again with the same purchaseInfo.
            startActivityForResult(mActivity, status, XGConstant.PAY_PROTOCOL_INTENT);
        } else if (statusCode == 60051) {
            // 检查是否存在掉单的情况
            XGLog.d("dealIAPFailed--->ORDER_PRODUCT_OWNED");
            // The product is already owned, so verified owned purchases are delivered and
            // consumed, which makes it purchasable again.
            searchObtainOwnedPurchases();
        } else {
            XGLog.e("getBuyIntentWithPrice failed,msg =" + status.getStatusMessage());
        }
        if (mPayCallBack != null) {
            PayResult pr = new PayResult(2000, "Pay failed", mPayInfo.getGameTradeNo(), xgTradeNo, statusCode + "", status.getStatusMessage());
            mPayCallBack.onPayFail(mPayInfo, pr);
        }
    }

    @Override
    public void onResume(Activity activity) {
        XGLog.d("XGChannelImpl--->onResume start");
        // The superclass runs first, then the buoy is shown, which may run initSDK the first time
        // when it was deferred in onCreate.
        super.onResume(activity);
        showFloatWindowNewWay(activity);
    }

    @Override
    public void onPause(Activity activity) {
        // Hides the buoy after the superclass handling, mirroring onResume.
        super.onPause(activity);
        XGLog.d("XGChannelImpl--->onResume start");
        hideFloatWindowNewWay(activity);
    }

    @Override
    public void onStart(Activity activity) {
        XGLog.d("XGChannelImpl--->onStart start");
        // After the superclass, a game-begin event is sent with the current mPlayerId and no
        // callback.
        super.onStart(activity);
        // 游戏在前台时的回调
        EventsUtils.gameBegin(activity, mPlayerId, null);
    }

    @Override
    public void onStop(Activity activity) {
        XGLog.d("XGChannelImpl--->onStop start");
        super.onStop(activity);
        // Paired with the game-begin in onStart; logout sends the same end event.
        EventsUtils.gameEnd(activity, mPlayerId);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        XGLog.d("onActivityResult---->resultCode:" + resultCode);
        // Routing uses the request code only; resultCode is logged but not checked, so each
        // handler reads the outcome from the Intent, or simply retries in the protocol case.
        if (XGConstant.SIGN_IN_INTENT == requestCode) {
            handleSignInResult(data);
        } else if (XGConstant.PAY_PROTOCOL_INTENT == requestCode) {// 创建订单重试
            // Retries the purchase intent after the sign-in or agreement screen, with the stored
            // purchaseInfo.
            iapBuy();
        } else if (XGConstant.PAY_INTENT == requestCode) {// 支付结果
            handlePayResult(data);
        } else {
            XGLog.e("unknown requestCode in onActivityResult");
        }
    }

    @Override
    public void logout(Activity activity, String extData) {
        // The game session is ended before the superclass logout runs.
        EventsUtils.gameEnd(activity, mPlayerId);
        super.logout(activity, extData);
    }

    /**************** 应用内付 ****************/
    private void handlePayResult(Intent intent) {

        // Maps the parsed return code: 60051 re-checks owned purchases; 60000 reports cancel with
        // 2100; 0 verifies the data, reports success and notifies the server; -1 reports failure
        // and re-checks owned purchases; any other code reports failure carrying that code.
        XGLog.e(" handlePayResult-->start");
        // 解析出支付结果
        PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(mActivity).parsePurchaseResultInfoFromIntent(intent);
        // A null parse result still produces onPayFail, with "0" as the code string.
        if (purchaseResultInfo != null) {
            int iapRtnCode = purchaseResultInfo.getReturnCode();
            XGLog.i("handlePayResult-->iapRtnCode\uff1a" + iapRtnCode);

            switch (iapRtnCode) {

                case 60051: {
                    // 商品已拥有，检查是否存在掉单的情况
                    XGLog.e(" handlePayResult-->ORDER_PRODUCT_OWNED \u68c0\u67e5\u662f\u5426\u5b58\u5728\u6389\u5355\u60c5\u51b5 ");
                    searchObtainOwnedPurchases();
                    break;
                }

                case 60000: { // 取消
                    XGLog.d(" handlePayResult-->ORDER_STATE_CANCEL ");
                    if (mPayCallBack != null) {
                        PayResult pr = new PayResult(2100, "Pay canceled", mPayInfo.getGameTradeNo(), xgTradeNo, String.valueOf(iapRtnCode), "ORDER_STATE_CANCEL ");
                        mPayCallBack.onPayCancel(mPayInfo, pr);
                    }
                    break;
                }

                case 0: {
                    XGLog.e(" handlePayResult-->ORDER_STATE_SUCCESS ");
                    // 支付状态成功，验签
                    String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                    String inAppPurchaseDataSignature = purchaseResultInfo.getInAppDataSignature();
                    if (inAppPurchaseData != null && inAppPurchaseDataSignature != null) {
                        // The paid result is trusted only when the returned purchase data verifies
                        // against payPubKey.
                        boolean success = IAPSupport.doCheck(inAppPurchaseData, inAppPurchaseDataSignature, XGInfo.getValue("payPubKey"));
                        if (success) {
                            XGLog.d("handlePayResult-->pay success && \u9a8c\u7b7e\u6210\u529f ");
                            // The game hears of success before payNotifyServer runs, so server
                            // delivery and consumption finish after onPaySuccess.
                            HiAnalyticsUtils.reportCompletePurchase(mPayInfo.getGameTradeNo());
                            if (mPayCallBack != null) {
                                PayResult pr = new PayResult(200, "Succes.", mPayInfo.getGameTradeNo(), xgTradeNo, "0", "ORDER_STATE_SUCCESS ");
                                mPayCallBack.onPaySuccess(mPayInfo, pr);
                            }
                            // 通知服务器发货，发货成功后才消耗订单
                            payNotifyServer(purchaseResultInfo.getInAppPurchaseData());
                        } else {
                            XGLog.d("handlePayResult-->pay success \u9a8c\u7b7e\u5931\u8d25 ");
                            if (mPayCallBack != null) {
                                PayResult pr = new PayResult(2000, "Pay failed", mPayInfo.getGameTradeNo(), xgTradeNo, "0", " \u652f\u4ed8\u6210\u529f,\u4f46\u662f\u9a8c\u7b7e\u5931\u8d25");
                                mPayCallBack.onPayFail(mPayInfo, pr);
                            }
                        }
                    }
                    break;
                }
                case -1: {
                    // 支付失败
                    XGLog.d(" handlePayResult-->ORDER_STATE_FAILED ");
                    if (mPayCallBack != null) {
                        PayResult pr = new PayResult(2000, "Pay failed", mPayInfo.getGameTradeNo(), xgTradeNo, "-1", "ORDER_STATE_FAILED");
                        mPayCallBack.onPayFail(mPayInfo, pr);
                    }

                    // After reporting failure, owned purchases are queried again so any item that
                    // was paid but not delivered is sent to the server.
                    searchObtainOwnedPurchases();
                    break;
                }
                default: {
                    // 其他状态
                    if (mPayCallBack != null) {
                        PayResult pr = new PayResult(2000, "Pay failed", mPayInfo.getGameTradeNo(), xgTradeNo, iapRtnCode + "", " \u5176\u4ed6:iapRtnCode:" + iapRtnCode);
                        mPayCallBack.onPayFail(mPayInfo, pr);
                    }
                    break;
                }
            }
        } else {
            XGLog.e("iap failed");
            if (mPayCallBack != null) {
                PayResult pr = new PayResult(2000, "Pay failed", mPayInfo.getGameTradeNo(), xgTradeNo, 0 + "", " purchaseResultInfo null");
                mPayCallBack.onPayFail(mPayInfo, pr);
            }
        }
    }

    /**
     * Posts the purchase to the recharge server and consumes it only when the server answers HTTP
     * 200 with result 0. Example: a 200 reply {"result":0} leads to doConsumeOwnedPurchase; 200
     * with result 1 only logs and leaves the item owned; a non-200 reply triggers
     * searchObtainOwnedPurchases, which calls this method again for each verified purchased item.
     */
    private void payNotifyServer(String inAppPurchaseData) {

        XGLog.d("payNotifyServer---> start");
        // Empty or null data, and data that fails to parse below, both stop before any network
        // call.
        if (TextUtils.isEmpty(inAppPurchaseData)) {
            XGLog.e("payNotifyServer---> inAppPurchaseData null");
            return;
        }
        InAppPurchaseData purchaseData = null;
        try {
            purchaseData = new InAppPurchaseData(inAppPurchaseData);
        } catch (JSONException e) {
            XGLog.e("payNotifyServer--->  purchaseData JSONException");
            e.printStackTrace();
        }
        if (purchaseData == null) {
            XGLog.e("payNotifyServer--->  purchaseData null");
            return;
        }

        XGLog.e("payNotifyServer--->  inAppPurchaseData :" + inAppPurchaseData);
        XGLog.e("payNotifyServer--->  purchaseData :" + purchaseData.toString());
        // 服务器支付通知接口
        String url = XGInfo.getXGRechargeUrl() + "/pay-notify/huawei/" + XGInfo.getXGAppId() + "/v1";
        String bodyContent = IAPSupport.createXGServerPayInfoBody(purchaseData);

        HttpUtils.executeHttpPost(url, bodyContent, true, new IHttpExecuteCallback() {
            @Override
            public void callback(int ret, String data) {
                if (ret == 200) {
                    try {
                        JSONObject rslt = new JSONObject(data);
                        // getInt throws JSONException when result is missing or not a number; that
                        // is caught below, and the purchase is then neither consumed nor
                        // re-queried.
                        if (rslt.getInt("result") == 0) {
                            XGLog.e("payNotifyServer--->  success");
                            // Consumption waits for server confirmation, so an unconfirmed
                            // purchase stays owned and can be found again by
                            // searchObtainOwnedPurchases.
                            doConsumeOwnedPurchase(inAppPurchaseData);
                        } else {
                            XGLog.e("payNotifyServer---> fail" + data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    XGLog.e("payNotifyServer--->  fail data:" + data + ",code" + ret);
                    searchObtainOwnedPurchases();
                }
            }
        });
    }

    // 服务器发货成功后，消耗该商品
    private void doConsumeOwnedPurchase(String inAppPurchaseData) {
        // Consumes by the purchase token parsed from the same data sent to the server; success and
        // failure are only logged, so a failed consumption leaves the item for the next
        // owned-purchase query.
        XGLog.d("doConsumeOwnedPurchase--->start.");
        String purchaseToken = "";
        try {
            InAppPurchaseData data = new InAppPurchaseData(inAppPurchaseData);
            purchaseToken = data.getPurchaseToken();
        } catch (JSONException ignored) {
        }
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(mActivity).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                // 应用成功执行消耗之后，华为服务器会将相应商品重新设置为可购买状态
                XGLog.d("\u5e94\u7528\u6210\u529f\u6267\u884c\u6d88\u8017\u4e4b\u540e\uff0c\u534e\u4e3a\u670d\u52a1\u5668\u4f1a\u5c06\u76f8\u5e94\u5546\u54c1\u91cd\u65b0\u8bbe\u7f6e\u4e3a\u53ef\u8d2d\u4e70\u72b6\u6001 result"+result.toString() );
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    Status status = iapApiException.getStatus();
                    int returnCode = iapApiException.getStatusCode();
                    XGLog.d("\u786e\u8ba4\u4ea4\u6613\u5931\u8d25....code:"+returnCode);
                }
            }
        });
    }

    // 检查是否有未处理的订单，是则发货并确认
    private void searchObtainOwnedPurchases() {
        // Queries consumable in-app items only. Each entry is verified with payPubKey, parsed, and
        // if in the purchased state passed to payNotifyServer. Called from initSDK, from IAP
        // results 60051 and -1, and after a non-200 server notification.
        XGLog.d("searchObtainOwnedPurchases--->start");
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
        // Call the obtainOwnedPurchases method to obtain a list of paid products that have not been consumed.
        Task<OwnedPurchasesResult> task = Iap.getIapClient(mActivity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // Obtain the execution result.
                XGLog.d("searchObtainOwnedPurchases--->\u67e5\u8be2\u9700\u8981\u8865\u5355\u7684\u5546\u54c1 obtainOwnedPurchases success ");
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    XGLog.d("searchObtainOwnedPurchases--->\u6570\u91cf:" + result.getInAppPurchaseDataList().size());
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        // Signatures are read at the same index as the data, so the two lists are
                        // taken to line up one to one.
                        String inAppSignature = result.getInAppSignature().get(i);
                        // Obtain InAppPurchaseData in JSON format and the signature.
                        if (IAPSupport.doCheck(inAppPurchaseData, inAppSignature, XGInfo.getValue("payPubKey"))) {// 请用您的应用公钥进行验签
                            XGLog.d("searchObtainOwnedPurchases--->\u9a8c\u7b7e\u6210\u529f ");
                            // 发货流程
                            try {
                                // 检查是否为已支付状态
                                InAppPurchaseData purchaseData = new InAppPurchaseData(inAppPurchaseData);
                                // Entries in any other purchase state are skipped and left as they
                                // are.
                                if (purchaseData.getPurchaseState() == InAppPurchaseData.PurchaseState.PURCHASED) {
                                    /**************** 通知服务器发货 ****************/
                                    XGLog.d("searchObtainOwnedPurchases--->payNotifyServer ");
                                    payNotifyServer(inAppPurchaseData);
                                }
                            } catch (JSONException e) {
                                XGLog.d("searchObtainOwnedPurchases---> JSONException");
                            }
                        } else {
                            // 验签失败
                            XGLog.d("searchObtainOwnedPurchases---> \u9a8c\u7b7e\u5931\u8d25 ");
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Obtain the error code.
                XGLog.d("ownedPurchases--->obtainOwnedPurchases fail ");
                if (e instanceof IapApiException) {
                    IapApiException iapApiExpetion = (IapApiException) e;
                    Status status = iapApiExpetion.getStatus();
                    int returnCode = iapApiExpetion.getStatusCode();
                    XGLog.d("ownedPurchases--->\u67e5\u8be2\u9700\u8981\u8865\u5355\u7684\u5546\u54c1\u5931\u8d25!! status:" + status + ",returnCode:" + returnCode);
                }
            }
        });
    }

    /**************** 应用内付 ****************/

    /**************** 帐号登录 ****************/
    private void handleSignInResult(Intent data) {
        // A null Intent fails login at once; otherwise the account is parsed asynchronously and
        // each outcome ends in doLoginSuccess or onLoginFail.
        if (data == null) {
            XGLog.e("signIn intent is null");

            mUserCallBack.onLoginFail(1100, "login failed", "signIn intent is null");
            return;
        }
        HuaweiIdAuthManager.parseAuthResultFromIntent(data)
            .addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
                @Override
                public void onSuccess(AuthHuaweiId authHuaweiId) {
                    XGLog.d("sign in success.");
                    doLoginSuccess(authHuaweiId);
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    XGLog.d("parseAuthResultFromIntent failed");
                    if (e instanceof ApiException) {
                        XGLog.e("sign failed status:" + ((ApiException) e).getStatusCode());
                    }

                    mUserCallBack.onLoginFail(1100, "login failed", "parseAuthResultFromIntent failed");
                }
            });
    }

    /**
     * The account is stored in SignInCenter first because getCurrentPlayer, onRoleLevelup and the
     * init runnable read it back through getAuthHuaweiId; the login callback comes later from the
     * player chain.
     */
    private void doLoginSuccess(AuthHuaweiId authHuaweiId) {
        SignInCenter.get().updateAuthHuaweiId(authHuaweiId);
        RankingsUtils.initRankingsClient(mActivity, authHuaweiId);
        getCurrentPlayer();
    }

    /**
     * The screen's result arrives in onActivityResult with SIGN_IN_INTENT and goes to
     * handleSignInResult.
     */
    public void signInNewWay() {
        HuaweiIdAuthService service = HuaweiIdAuthManager.getService(mActivity, getHuaweiIdParams());
        Intent intent = service.getSignInIntent();
        mActivity.startActivityForResult(intent, XGConstant.SIGN_IN_INTENT);
    }

    protected AuthHuaweiId getAuthHuaweiId() {
        return SignInCenter.get().getAuthHuaweiId();
    }

    /**
     * Stores the player id, sends a game-begin event, and lets its callback pick the real-name
     * path: a non-null certification leads to getCertificateInfo, while null goes straight to
     * doAuthInfo with flag "2".
     */
    public void getCurrentPlayer() {
        XGLog.d(" getCurrentPlayer--->start");
        PlayersClient playersClient = Games.getPlayersClient(mActivity, getAuthHuaweiId());
        final Task<Player> playerTask = playersClient.getCurrentPlayer();
        playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                // Stored before the event call so lifecycle and level-up reports afterwards carry
                // this id.
                mPlayerId = player.getPlayerId();

                XGLog.d(" getCurrentPlayer--->onSuccess ...mPlayerId:" + mPlayerId);
                EventsUtils.gameBegin(mActivity, mPlayerId, new EventsCallback() {
                    @Override
                    public void onCallback(String certification) {
                        if (certification != null) {
                            getCertificateInfo(player, certification);
                        } else {
                            doAuthInfo(player, "2");
                        }
                    }
                });

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    String result = "rtnCode:" + ((ApiException) e).getStatusCode();
                    XGLog.e("getCurrentPlayer--->fail....result" + result);

                    mUserCallBack.onLoginFail(1100, "login failed", "\u83b7\u53d6\u5f53\u524d\u73a9\u5bb6\u4fe1\u606f fail:" + result);
                }
            }
        });
    }

    public void getCertificateInfo(final Player player, String certification) {
        // Turns the extra info into the flag for doAuthInfo. Example: real-name false gives "0"
        // whatever the adult value; real-name and adult gives "2"; real-name and not adult gives
        // "1". Null info or an ApiException from the query ends login with onLoginFail.
        XGLog.d(" getCertificateInfo--->start");
        // Checks the id of the player passed in rather than the stored mPlayerId.
        if (TextUtils.isEmpty(player.getPlayerId())) {
            XGLog.d("GetCurrentPlayer first.");

            mUserCallBack.onLoginFail(1100, "login failed", "mPlayerId is null GetCurrentPlayer first.");
            return;
        }
        PlayersClient playersClient = Games.getPlayersClient(mActivity, getAuthHuaweiId());
        final Task<PlayerExtraInfo> extraInfoTask = playersClient.getPlayerExtraInfo(certification);
        extraInfoTask.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                if (playerExtraInfo != null) {
                    XGLog.d("IsRealName: " + playerExtraInfo.getIsRealName() +
                        ", IsAdult: " + playerExtraInfo.getIsAdult() +
                        ", PlayerId: " + playerExtraInfo.getPlayerId() +
                        ", PlayerDuration: " + playerExtraInfo.getPlayerDuration());
                    // 0: 未实名, 1: 已实名未成年, 2: 已实名成年
                    String uRecFlag = "0";
                    boolean isAdult = playerExtraInfo.getIsAdult();
                    if (!playerExtraInfo.getIsRealName()) {
                        uRecFlag = "0";
                    } else {
                        uRecFlag = isAdult ? "2" : "1";
                    }
                    doAuthInfo(player, uRecFlag);
                } else {
                    XGLog.d("Player extra info is empty.");

                    mUserCallBack.onLoginFail(1100, "login failed", "Player extra info is empty.");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    String result = "rtnCode:" + ((ApiException) e).getStatusCode();
                    XGLog.d(result);

                    mUserCallBack.onLoginFail(1100, "login failed", "getPlayerExtraInfo fail" + result);
                }
            }
        });
    }

    public void getPlayerExtraInfo(Player player, String certification) {
        // Only logs the extra info and never calls mUserCallBack; it returns early while mPlayerId
        // is null or empty.
        if (TextUtils.isEmpty(mPlayerId)) {
            XGLog.d("GetCurrentPlayer first.");
            return;
        }
        PlayersClient playersClient = Games.getPlayersClient(mActivity, getAuthHuaweiId());
        final Task<PlayerExtraInfo> extraInfoTask = playersClient.getPlayerExtraInfo(certification);
        extraInfoTask.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                if (playerExtraInfo != null) {
                    XGLog.d("IsRealName: " + playerExtraInfo.getIsRealName() +
                        ", IsAdult: " + playerExtraInfo.getIsAdult() +
                        ", PlayerId: " + playerExtraInfo.getPlayerId() +
                        ", PlayerDuration: " + playerExtraInfo.getPlayerDuration());
                } else {
                    XGLog.d("Player extra info is empty.");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    XGLog.d("rtnCode:" + ((ApiException) e).getStatusCode());
                }
            }
        });
    }

    private void doAuthInfo(Player player, String certification) {
        // Builds extData with the player sign, a fixed version string and the flag, calls
        // AuthService.authInfo and passes its returned string to onLoginSuccess. The certification
        // parameter here holds the flag chosen by the caller. Any exception, from JSON building or
        // authInfo, becomes onLoginFail with its message.
        XGLog.d(" doAuthInfo--->start");
        try {
            JSONObject extData = new JSONObject();
            extData.put("PlayerSSign", player.getPlayerSign());
            extData.put("version", "40v_4.0.3.301");
            extData.put("certification", certification);

            String result = AuthService.authInfo(
                player.getSignTs(),
                player.getPlayerId(),
                player.getLevel() + "",
                extData.toString());

            XGLog.d(" getCurrentPlayer--->extData:" + extData.toString());

            /* signin */
            HiAnalyticsUtils.reportSignin();
            // The sign-in analytics event is sent only when authInfo returned without throwing.
            mUserCallBack.onLoginSuccess(200, result);
        } catch (Exception e) {
            e.printStackTrace();

            mUserCallBack.onLoginFail(1100, "login failed", e.getMessage());
        }
    }
    /**************** 帐号登录 ****************/

    @Override
    public void onCreateRole(RoleInfo roleInfo) {
        /* createrole */
        XGLog.d("start to onCreateRole. ");
        HiAnalyticsUtils.reportCreateRole(Long.valueOf(roleInfo.getRoleLevel()), roleInfo.getRoleName());// 角色创建
    }

    @Override
    public void onEnterGame(RoleInfo roleInfo) {
        // Sends another game-begin event with the current player id and no callback.
        XGLog.d("start to onEnterGame. RoleInfo=" + roleInfo.toString());

        /* gameBegin */
        EventsUtils.gameBegin(mActivity, mPlayerId, null);
    }

    @Override
    public void onRoleLevelup(RoleInfo roleInfo) {
        // Reports the new level to analytics, then saves zone, level, role name, party name and
        // player id to the game players client; the save outcome is only logged.
        XGLog.d("onRoleLevelup---> strat");
        HiAnalyticsUtils.reportUpgradeLevel(Long.valueOf(roleInfo.getRoleLevel()), roleInfo.getRoleName());

        final AppPlayerInfo gamePlayerInfo = new AppPlayerInfo();
        gamePlayerInfo.area = roleInfo.getZoneId(); //玩家所在区服
        gamePlayerInfo.rank = roleInfo.getRoleLevel();//玩家等级
        gamePlayerInfo.role = roleInfo.getRoleName();//游戏角色
        gamePlayerInfo.sociaty = roleInfo.getPartyName();//公会名字
        gamePlayerInfo.playerId = mPlayerId;

        final PlayersClient client = Games.getPlayersClient(mActivity, getAuthHuaweiId());
        Task<Void> task = client.savePlayerInfo(gamePlayerInfo);
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                //上报成功
                XGLog.i("onRoleLevelup---> onSuccess:save player info successfully ");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                //上报失败
                if (e instanceof ApiException) {
                    String result = "rtnCode:" + ((ApiException) e).getStatusCode();
                    XGLog.e("onRoleLevelup--->onFailure: " + result);
                }
            }
        });
    }

    /**
     * 显示浮标，尚未初始化时先初始化SDK。
     */
    private void showFloatWindowNewWay(Activity activity) {
        // hasInit turns true only after the UI-thread runnable from an earlier initSDK has run.
        if (!hasInit) {
            initSDK();
        }
        BuoyClient buoyClient = Games.getBuoyClient(activity);
        buoyClient.showFloatWindow();
    }

    private void hideFloatWindowNewWay(Activity activity) {
        // Uses the activity passed in, the same one onPause receives.
        BuoyClient buoyClient = Games.getBuoyClient(activity);
        buoyClient.hideFloatWindow();
    }
}
