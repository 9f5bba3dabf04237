/*
 * Builds HMS in-app purchase requests and handles their results. createGetBuyIntentWithPriceReq
 * turns a PayInfo into a priced consumable purchase request, doCheck verifies the signature on
 * returned purchase data, and createXGServerPayInfoBody packs that data into a signed request body
 * for the server. The developer payload set on the request comes back in the purchase data, where
 * it is sent on as orderId. All members are static and share no state.
 */
package com.syverio.client.common;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.core.utils.SignUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.LinkedList;

import org.apache.http.NameValuePair;

public class IAPSupport {

    /**
     * Algorithm name passed to Signature.getInstance in doCheck.
     */
    private static final String SIGN_ALGORITHMS = "SHA256WithRSA";

    /**
     * Copies product name, id, currency and amount from payInfo and fixes the other request fields
     * as constants. The developerPayload given here is read back as orderId by
     * createXGServerPayInfoBody.
     */
    public static PurchaseIntentWithPriceReq createGetBuyIntentWithPriceReq(PayInfo payInfo, String developerPayload) {
        PurchaseIntentWithPriceReq req = new PurchaseIntentWithPriceReq();
        req.setProductName(payInfo.getProductName());
        req.setServiceCatalog("X6");
        // The payAmount integer is treated as hundredths, so 1999 becomes "19.99".
        req.setAmount(formatPrice(payInfo.getPayAmount()));
        req.setSdkChannel("3");
        req.setCountry("CN");
        req.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
        req.setProductId(payInfo.getProductId());
        req.setCurrency(payInfo.getCurrencyName());
        req.setDeveloperPayload(developerPayload);
        return req;
    }

    /**
     * Returns true only when sign, decoded from Base64, is a valid SHA256WithRSA signature over
     * the UTF-8 bytes of content. An empty or null key returns false before any crypto is done,
     * and any exception is logged and also yields false.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        if (TextUtils.isEmpty(publicKey)) {
            XGLog.d("publicKey is null");
            return false;
        }
        boolean bverify = false;
        try {
            XGLog.e("doCheck");
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // The key string must be Base64 of an X.509-encoded public key, which
            // X509EncodedKeySpec requires.
            byte[] encodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(pubKey);
            // Content must be byte for byte what was signed, so it must be passed unaltered.
            signature.update(content.getBytes("utf-8"));
            bverify = signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (NoSuchAlgorithmException e) {
            XGLog.e("doCheck NoSuchAlgorithmException" + e);
        } catch (InvalidKeySpecException e) {
            XGLog.e("doCheck InvalidKeySpecException" + e);
        } catch (InvalidKeyException e) {
            XGLog.e("doCheck InvalidKeyException" + e);
        } catch (SignatureException e) {
            XGLog.e("doCheck SignatureException" + e);
        } catch (UnsupportedEncodingException e) {
            XGLog.e("doCheck UnsupportedEncodingException" + e);
        } catch (Exception e) {
            XGLog.e(e.getMessage());
            e.printStackTrace();
        }
        return bverify;
    }

    /**
     * Divides by 100 in double arithmetic and keeps two decimals, for example 5 gives "0.05".
     */
    private static String formatPrice(int price) {
        String prices = String.format("%.2f", (double) price / 100);
        XGLog.d("formatPrice = " + prices);
        return prices;
    }

    /**
     * Maps purchase fields to server parameter names: the developer payload goes out as orderId
     * and the purchase order id as requestId.
     */
    public static String createXGServerPayInfoBody(InAppPurchaseData inAppPurchaseData) {
        LinkedList<NameValuePair> params = new LinkedList<>();
        SignUtils.addParam(params, "orderId", inAppPurchaseData.getDeveloperPayload());
        SignUtils.addParam(params, "amount", String.valueOf(inAppPurchaseData.getPrice()));
        SignUtils.addParam(params, "requestId", inAppPurchaseData.getOrderID());
        SignUtils.addParam(params, "productId", inAppPurchaseData.getProductId());
        SignUtils.addParam(params, "status", String.valueOf(inAppPurchaseData.getPurchaseState()));
        SignUtils.addParam(params, "clientVersion", "40v_4.0.3.301");
        SignUtils.addParam(params, "purchaseToken", inAppPurchaseData.getPurchaseToken());
        SignUtils.addParam(params, "notifyTime", String.valueOf(inAppPurchaseData.getPurchaseTime()));
        // Stays empty if signing the parameters throws, so callers get "" on failure.
        String bodyToXGServer = "";
        try {
            bodyToXGServer = SignUtils.generateSignRequestContent(params);
        } catch (Exception e) {
            // ignore
        }
        XGLog.e("createXGServerPayInfo Body-->" + bodyToXGServer);
        return bodyToXGServer;
    }

}
