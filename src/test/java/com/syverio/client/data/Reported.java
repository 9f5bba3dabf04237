package com.syverio.client.data;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syverio.client.api.entity.RoleInfo;
import com.syverio.xgserver.XGServer;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/** What the data module reported to the XG server stand-in, read back for the tests. */
final class Reported {

    static final String APP_ID = "2100361";

    private Reported() {
    }

    /** A role with its own roleId, so a test finds its own messages among everything reported. */
    static RoleInfo newRole() throws Exception {
        return RoleInfo.parseJson(new JSONObject().put("uid", "u-" + UUID.randomUUID()).put("roleId", UUID.randomUUID().toString())
                .put("roleName", "Mage").put("roleLevel", "12").put("serverId", "s1").put("zoneId", "z1"));
    }

    /** The data key, worked out here (md5 hex of app id + salt, lower case), not by the code under test. */
    static String dataKey() throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest((APP_ID + "YOUR_SIGN_SALT").getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, md5));
    }

    /** A posted body decrypted with AES/ECB, the first 16 bytes of the data key. */
    static JSONObject decrypt(byte[] body) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(dataKey().getBytes("UTF-8"), 16), "AES"));
        return new JSONObject(new String(cipher.doFinal(body), "UTF-8"));
    }

    /** The messages of every batch the stand-in accepted whose roleId or customParams is mark. */
    static List<JSONObject> messages(String mark) throws Exception {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject batch : XGServer.getBatches()) {
            JSONArray content = batch.getJSONArray("content");
            for (int i = 0; i < content.length(); i++) {
                JSONObject msg = content.getJSONObject(i);
                if (mark.equals(msg.optString("roleId")) || mark.equals(msg.optString("customParams"))) {
                    found.add(msg);
                }
            }
        }
        return found;
    }

    /** Waits (up to 20 s, idling the main looper) until messages of mark with every given msgType arrived. */
    static List<JSONObject> await(String mark, String... msgTypes) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            List<JSONObject> found = messages(mark);
            if (types(found).containsAll(Arrays.asList(msgTypes)) || System.currentTimeMillis() > end) {
                return found;
            }
            Thread.sleep(100);
        }
    }

    static List<String> types(List<JSONObject> messages) {
        List<String> types = new ArrayList<String>();
        for (JSONObject msg : messages) {
            types.add(msg.optString("msgType"));
        }
        return types;
    }

    static JSONObject first(List<JSONObject> messages, String msgType) {
        for (JSONObject msg : messages) {
            if (msgType.equals(msg.optString("msgType"))) {
                return msg;
            }
        }
        return null;
    }
}
