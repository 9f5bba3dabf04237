// Stand-in for the AGConnect services config: made from a context (kept for credential.a.a), it reads
// the agconnect-services.json streams overlaid on it when a value is first asked for; getString takes a
// path such as "client/app_id" and the last overlay that has it wins.
package com.huawei.agconnect.config;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AGConnectServicesConfig {

    private static final AGConnectServicesConfig INSTANCE = new AGConnectServicesConfig();

    private final List<LazyInputStream> overlays = new ArrayList<>();

    private List<JSONObject> loaded;

    private AGConnectServicesConfig() {
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        com.huawei.agconnect.credential.a.a.a().a(context);
        return INSTANCE;
    }

    public synchronized void overlayWith(LazyInputStream input) {
        overlays.add(input);
        loaded = null;
    }

    /**
     * Only overlaid streams are read in this stub. The library's config also reads
     * agconnect-services.json from the app's assets, so a value found only there gives null here.
     */
    public synchronized String getString(String path) {
        if (loaded == null) {
            loaded = new ArrayList<>();
            for (LazyInputStream overlay : overlays) {
                JSONObject json = read(overlay);
                if (json != null) {
                    loaded.add(json);
                }
            }
        }
        String[] keys = path.split("/");
        for (int i = loaded.size() - 1; i >= 0; i--) {
            Object node = loaded.get(i);
            for (String key : keys) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
            }
            if (node != null && node != JSONObject.NULL) {
                return String.valueOf(node);
            }
        }
        return null;
    }

    private static JSONObject read(LazyInputStream overlay) {
        InputStream in = overlay.loadInputStream();
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.e("AGConnectServicesConfig", "reading the config failed", e);
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // closing a read stream
            }
        }
    }
}
