// Stand-in for the HMS IAP billing service behind IapClient.
//
// createPurchaseIntentWithPrice keeps the order and answers a Status whose resolution is the cashier
// intent (extra EXTRA_ORDER_ID names the order) plus the order as signed payment data. The cashier's
// result data must carry that same extra (passing the cashier intent itself back is enough):
// parsePurchaseResultInfoFromIntent then answers the purchase cancelled (60000) unless a test marked
// it paid with markPaid; a paid purchase comes back as InAppPurchaseData JSON signed with
// SHA256WithRSA by a key pair this stand-in makes, stays owned (listed by obtainOwnedPurchases, and a
// new purchase of the same product fails with 60051) until consumeOwnedPurchase consumes its token.
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IapClientStandIn implements IapClient {

    private static final String TAG = "IapClientStandIn";

    /** Action of the cashier intent this stand-in hands out. */
    public static final String ACTION_CASHIER = "com.huawei.hms.iap.action.CASHIER";

    /** Extra of the cashier intent (and of its result data) naming the order. */
    public static final String EXTRA_ORDER_ID = "orderId";

    private static final String SIGN_ALGORITHMS = "SHA256WithRSA";

    private static KeyPair keyPair;

    /** orderId -> the request the order was made from, until the cashier's result is parsed. */
    private static final Map<String, PurchaseIntentWithPriceReq> orders = new HashMap<>();

    /** productId -> number of purchases a test marked paid and the cashier has not answered yet. */
    private static final Map<String, Integer> paidMarks = new HashMap<>();

    /** purchaseToken -> InAppPurchaseData JSON of a paid purchase not consumed yet. */
    private static final Map<String, String> owned = new LinkedHashMap<>();

    private final Activity activity;

    IapClientStandIn(Activity activity) {
        this.activity = activity;
    }

    /** Tests only: the next purchase of productId that the cashier answers comes back paid (once per call). */
    public static synchronized void markPaid(String productId) {
        Integer n = paidMarks.get(productId);
        paidMarks.put(productId, n == null ? 1 : n + 1);
    }

    /** Tests only: the Base64 (X.509) public key that verifies this stand-in's signatures. */
    public static String getPublicKeyBase64() {
        return Base64.getEncoder().encodeToString(keyPair().getPublic().getEncoded());
    }

    /** Tests only: forgets every order, paid mark and owned purchase (the key pair stays). */
    public static synchronized void resetForTests() {
        orders.clear();
        paidMarks.clear();
        owned.clear();
    }

    @Override
    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        TaskCompletionSource<PurchaseIntentResult> source = new TaskCompletionSource<>();
        synchronized (IapClientStandIn.class) {
            if (ownedProduct(req.getProductId())) {
                source.setException(new IapApiException(new Status(60051, "product already owned")));
                return source.getTask();
            }
            String orderId = UUID.randomUUID().toString().replace("-", "");
            orders.put(orderId, req);
            try {
                JSONObject payment = new JSONObject();
                payment.put("orderID", orderId);
                payment.put("productId", req.getProductId());
                payment.put("productName", req.getProductName());
                payment.put("amount", req.getAmount());
                payment.put("currency", req.getCurrency());
                payment.put("country", req.getCountry());
                payment.put("serviceCatalog", req.getServiceCatalog());
                payment.put("sdkChannel", req.getSdkChannel());
                payment.put("priceType", req.getPriceType());
                payment.put("developerPayload", req.getDeveloperPayload());
                String paymentData = payment.toString();
                Intent cashier = new Intent(ACTION_CASHIER);
                cashier.setPackage("com.huawei.hwid");
                cashier.putExtra(EXTRA_ORDER_ID, orderId);
                Status status = new Status(0, "success", cashier);
                source.setResult(new PurchaseIntentResult(status, paymentData, sign(paymentData)));
            } catch (JSONException | GeneralSecurityException e) {
                orders.remove(orderId);
                source.setException(new IapApiException(new Status(-1, e.toString())));
            }
        }
        return source.getTask();
    }

    @Override
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        String orderId = data == null ? null : data.getStringExtra(EXTRA_ORDER_ID);
        synchronized (IapClientStandIn.class) {
            PurchaseIntentWithPriceReq req = orderId == null ? null : orders.remove(orderId);
            if (req == null) {
                Log.w(TAG, "no order for the cashier result, orderId=" + orderId);
                return new PurchaseResultInfo(-1, null, null);
            }
            Integer marks = paidMarks.get(req.getProductId());
            if (marks == null) {
                return new PurchaseResultInfo(60000, null, null);
            }
            if (marks > 1) {
                paidMarks.put(req.getProductId(), marks - 1);
            } else {
                paidMarks.remove(req.getProductId());
            }
            try {
                String purchaseToken = UUID.randomUUID().toString();
                JSONObject purchase = new JSONObject();
                purchase.put("orderId", orderId);
                purchase.put("packageName", activity.getPackageName());
                purchase.put("productId", req.getProductId());
                purchase.put("productName", req.getProductName());
                purchase.put("purchaseTime", System.currentTimeMillis());
                purchase.put("purchaseState", InAppPurchaseData.PurchaseState.PURCHASED);
                purchase.put("developerPayload", req.getDeveloperPayload());
                purchase.put("purchaseToken", purchaseToken);
                purchase.put("consumptionState", 0);
                purchase.put("currency", req.getCurrency());
                purchase.put("price", new BigDecimal(req.getAmount()).movePointRight(2).longValue());
                purchase.put("country", req.getCountry());
                purchase.put("kind", req.getPriceType());
                String json = purchase.toString();
                String signature = sign(json);
                owned.put(purchaseToken, json);
                return new PurchaseResultInfo(0, json, signature);
            } catch (JSONException | GeneralSecurityException | RuntimeException e) {
                Log.e(TAG, "making the purchase failed", e);
                return new PurchaseResultInfo(-1, null, null);
            }
        }
    }

    @Override
    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        TaskCompletionSource<ConsumeOwnedPurchaseResult> source = new TaskCompletionSource<>();
        String json;
        synchronized (IapClientStandIn.class) {
            json = owned.remove(req.getPurchaseToken());
        }
        if (json == null) {
            source.setException(new IapApiException(new Status(60052, "product not owned")));
            return source.getTask();
        }
        try {
            JSONObject consumed = new JSONObject(json);
            consumed.put("consumptionState", 1);
            String consumeData = consumed.toString();
            source.setResult(new ConsumeOwnedPurchaseResult(0, consumeData, sign(consumeData)));
        } catch (JSONException | GeneralSecurityException e) {
            source.setException(new IapApiException(new Status(-1, e.toString())));
        }
        return source.getTask();
    }

    @Override
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        TaskCompletionSource<OwnedPurchasesResult> source = new TaskCompletionSource<>();
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        try {
            synchronized (IapClientStandIn.class) {
                for (String json : owned.values()) {
                    if (new JSONObject(json).optInt("kind") == req.getPriceType()) {
                        data.add(json);
                        signatures.add(sign(json));
                    }
                }
            }
            source.setResult(new OwnedPurchasesResult(data, signatures));
        } catch (JSONException | GeneralSecurityException e) {
            source.setException(new IapApiException(new Status(-1, e.toString())));
        }
        return source.getTask();
    }

    private static boolean ownedProduct(String productId) {
        for (String json : owned.values()) {
            try {
                if (new JSONObject(json).optString("productId").equals(productId)) {
                    return true;
                }
            } catch (JSONException ignored) {
                // owned holds only JSON this class wrote
            }
        }
        return false;
    }

    private static synchronized KeyPair keyPair() {
        if (keyPair == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                keyPair = generator.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return keyPair;
    }

    private static String sign(String content) throws GeneralSecurityException {
        Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
        signature.initSign(keyPair().getPrivate());
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }
}
