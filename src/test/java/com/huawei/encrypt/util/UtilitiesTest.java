package com.huawei.encrypt.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syverio.client.data.utils.EncryptUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.cocos2dx.plugin.Base64Util;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The small utilities: hex, random bytes and log masking (com.huawei.encrypt.util), Base64Util, the data module's AES. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void hexRandomBytesAndMaskedLogs() {
        byte[] bytes = {0x0a, (byte) 0xff, 0, 0x7f};
        assertEquals("0aff007f", HexUtil.bytesToHex(bytes));
        assertArrayEquals(bytes, HexUtil.hexToBytes("0AfF007F"));

        // a bad digit is logged, masked (every second letter or digit starred)
        HexUtil.hexToBytes("zz");
        assertTrue(lastLog("HexUtil"), lastLog("HexUtil").startsWith("h*x *t*i*g * b*t* a*r*y *x*e*t*o* : "));

        LogUtil.logErrorWithMasking("T", "ab-cd 12 \u534e\u4e3a", true);
        assertEquals("a*-c* 1* \u534e*", lastLog("T"));
        LogUtil.logErrorWithMasking("T", "x", true);
        assertEquals("*", lastLog("T"));

        byte[] r1 = com.huawei.encrypt.util.EncryptUtil.generateRandomBytes(16);
        byte[] r2 = com.huawei.encrypt.util.EncryptUtil.generateRandomBytes(16);
        assertEquals(16, r1.length);
        assertFalse(Arrays.equals(r1, r2));
    }

    @Test
    public void base64UtilMatchesStandardBase64() {
        for (String s : new String[] {"", "h", "he", "hel", "hello", "\u73a9\u5bb6 one"}) {
            byte[] raw = s.getBytes(StandardCharsets.UTF_8);
            String encoded = Base64Util.encode(raw);
            assertEquals(Base64.getEncoder().encodeToString(raw), encoded);
            assertArrayEquals(raw, Base64Util.decode(encoded));
        }
        // characters outside the alphabet (line breaks) are skipped
        assertEquals("hello", new String(Base64Util.decode("aGVs\nbG8="), StandardCharsets.UTF_8));
    }

    @Test
    public void dataEncryptUtilIsAesEcbWithAZeroPaddedKey() throws Exception {
        byte[] sealed = EncryptUtil.encrypt("bucket-data", "short");
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf("short".getBytes(), 16), "AES"));
        assertEquals("bucket-data", new String(aes.doFinal(sealed)));
        assertEquals("bucket-data", new String(EncryptUtil.decrypt(sealed, "short")));

        // keys longer than 16 bytes are cut
        assertArrayEquals(EncryptUtil.encrypt("x".getBytes(), "0123456789abcdef"),
            EncryptUtil.encrypt("x".getBytes(), "0123456789abcdefXYZ"));
        assertNull(EncryptUtil.encryptNoException("x".getBytes(), null));
    }
}
