// Stand-in for the game's backend, the XG server (recharge, hot update, data collection, data strategy
// and push-token services). One com.sun.net.httpserver.HttpsServer on 127.0.0.1:18888 answers every host
// name the SDK names (xg.example, p2.recharge.example, p2qq.recharge.example, updates.example,
// strategy.example, push-test.example, push-prod.example, ...; src/test/resources/hosts maps them here).
// Each answer is computed from the request: signs are checked with the app key registered for the app id,
// orders, pushed batches and tokens are kept, and tests read them back or steer the answers below.
package com.syverio.xgserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.syverio.client.api.utils.AesUtil;
import com.syverio.client.data.utils.EncryptUtil;
import com.syverio.client.data.utils.MD5Util;
import com.syverio.client.data.utils.SHA1Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class XGServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18888;

    /** Key the backend encrypts channel/data packages with (HotUpdate.DEFAULT_KEY on the client). */
    public static final String FILE_KEY = "YOUR_FILE_AES_KEY";
    /** Salt of the data-collection key: key = md5(appId + salt) (MessageSender.getKey). */
    private static final String DATA_SIGN_SALT = "YOUR_SIGN_SALT";
    /** Default config the app ships with; its XgAppId/XgAppKey are registered on start. */
    private static final String APP_CONFIG_FILE = "src/main/assets/sdk_config.properties";

    public static final String ORDER_CREATED = "created";
    public static final String ORDER_CANCELLED = "cancelled";
    public static final String ORDER_PAID = "paid";

    private static final Logger LOG = Logger.getLogger("XGServer");

    /** One received request, as the server saw it. */
    public static class Request {
        public final String host;
        public final String path;
        public final String query;
        public final byte[] body;
        public int status;

        Request(String host, String path, String query, byte[] body) {
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String bodyText() {
            return body == null ? null : utf8(body);
        }
    }

    /** An order made by create-order; cancel-order, testchannel-notify and pay-notify move its status. */
    public static class Order {
        public final String tradeNo;
        public final String appId;
        /** The create-order parameters, without the sign. */
        public final Map<String, String> params;
        public volatile String status = ORDER_CREATED;
        /** The pay-notify parameters that paid it (null for a test channel or an unpaid order). */
        public volatile Map<String, String> payNotify;

        Order(String tradeNo, String appId, Map<String, String> params) {
            this.tradeNo = tradeNo;
            this.appId = appId;
            this.params = params;
        }

        public String getParam(String name) {
            return params.get(name);
        }
    }

    /** A channel or data package the update service offers. */
    public static class UpdateFile {
        public final String name;
        public final String number;
        public final byte[] bytes;
        public final String md5;

        UpdateFile(String name, String number, byte[] bytes) {
            this.name = name;
            this.number = number;
            this.bytes = bytes;
            this.md5 = md5Hex(bytes);
        }

        public String url() {
            return "https://updates.example:" + PORT + "/files/" + urlEncode(name);
        }
    }

    private static HttpServer server;
    private static ExecutorService executor;

    private static final Map<String, String> appKeys = new HashMap<String, String>();
    private static final List<Request> requests = new ArrayList<Request>();
    private static final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private static final AtomicLong tradeSeq = new AtomicLong();

    private static final Map<String, UpdateFile> updateFiles = new HashMap<String, UpdateFile>();
    private static final Map<String, String> sdkConfig = new LinkedHashMap<String, String>();
    private static final List<JSONObject> updateQueries = new ArrayList<JSONObject>();
    private static volatile boolean askAgainLater = false;

    private static final List<JSONObject> batches = new ArrayList<JSONObject>();
    private static volatile boolean batchPushFail = false;

    private static final Map<String, String> strategy = new LinkedHashMap<String, String>();

    private static final List<Map<String, String>> tokens = new ArrayList<Map<String, String>>();

    // ------------------------------------------------------------------ lifecycle

    /** Starts the server (once); registers the app of src/main/assets/sdk_config.properties if present. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        registerAppFromConfig(new File(APP_CONFIG_FILE));
        HttpsServer https = HttpsServer.create(new InetSocketAddress(HOST, PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server = https;
        server.createContext("/", new Handler());
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        LOG.info("XG server listening on " + HOST + ":" + PORT);
    }

    /**
     * TLS of the *.example stand-ins: the key keytool made in the build (pom.xml), kept in the store the test and
     * start JVMs trust (javax.net.ssl.trustStore).
     */
    public static SSLContext tls() throws Exception {
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pass);
        // the client's TLS provider (Robolectric puts Conscrypt first; a SunJSSE server fails beside it)
        Provider conscrypt = Security.getProvider("Conscrypt");
        SSLContext tls = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
        LOG.info("XG server stopped");
    }

    /** Forgets everything received and every setting, keeps the registered apps. */
    public static synchronized void reset() {
        requests.clear();
        orders.clear();
        updateFiles.clear();
        sdkConfig.clear();
        updateQueries.clear();
        askAgainLater = false;
        batches.clear();
        batchPushFail = false;
        strategy.clear();
        tokens.clear();
    }

    // ------------------------------------------------------------------ apps

    /** Registers XgAppId/XgAppKey of a sdk_config.properties file, if it is there and has them. */
    private static synchronized void registerAppFromConfig(File configFile) {
        if (!configFile.isFile()) {
            return;
        }
        Properties properties = new Properties();
        try {
            InputStream in = new FileInputStream(configFile);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            LOG.warning("cannot read " + configFile + ": " + e);
            return;
        }
        String appId = properties.getProperty("XgAppId");
        String appKey = properties.getProperty("XgAppKey");
        if (appId != null && appKey != null) {
            appKeys.put(appId.trim(), appKey.trim());
        }
    }

    private static synchronized String appKey(String appId) {
        return appId == null ? null : appKeys.get(appId);
    }

    // ------------------------------------------------------------------ what tests read

    /** The requests whose path starts with the given prefix, e.g. "/pay/create-order". */
    public static synchronized List<Request> getRequests(String pathPrefix) {
        List<Request> result = new ArrayList<Request>();
        for (Request request : requests) {
            if (request.path.startsWith(pathPrefix)) {
                result.add(request);
            }
        }
        return result;
    }

    public static synchronized List<Order> getOrders() {
        return new ArrayList<Order>(orders.values());
    }

    public static synchronized Order getOrder(String tradeNo) {
        return orders.get(tradeNo);
    }

    /** The batches bisdk/batchpush accepted, decrypted: {"head": {...}, "content": [...]}. */
    public static synchronized List<JSONObject> getBatches() {
        return new ArrayList<JSONObject>(batches);
    }

    /** The push tokens save-channel-token kept: channel, appId, planId, uid, deviceId, token. */
    public static synchronized List<Map<String, String>> getTokens() {
        return new ArrayList<Map<String, String>>(tokens);
    }

    /**
     * The query-update-version requests, their AES parts decrypted: the request's fields, with
     * "properties", "channelVersion" and "dataVersion" as JSON objects.
     */
    public static synchronized List<JSONObject> getUpdateQueries() {
        return new ArrayList<JSONObject>(updateQueries);
    }

    // ------------------------------------------------------------------ what tests set

    /**
     * Offers a package on query-update-version and serves its bytes at /files/{name}.
     * kind is "channel" (number = build number) or "data" (number = data version); bytes are served as
     * given (the client keeps them encrypted; see {@link #packFile(byte[])}).
     */
    public static synchronized void setUpdateFile(String kind, String name, String number, byte[] bytes) {
        updateFiles.put(kind, new UpdateFile(name, number, bytes));
    }

    /** Encrypts a package the way the backend ships it (AES with {@link #FILE_KEY}). */
    public static byte[] packFile(byte[] plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(FILE_KEY.getBytes("UTF-8"), 16), "AES"));
        return cipher.doFinal(plain);
    }

    /** The "sdkconfig" values query-update-version hands out (none: no sdkconfig). */
    public static synchronized void setSdkConfig(Map<String, String> values) {
        sdkConfig.clear();
        if (values != null) {
            sdkConfig.putAll(values);
        }
    }

    /** While on, query-update-version answers code 5 (ask again later). */
    public static void setAskAgainLater(boolean on) {
        askAgainLater = on;
    }

    /** While on, bisdk/batchpush answers HTTP 500 and keeps nothing. */
    public static void setBatchPushFail(boolean on) {
        batchPushFail = on;
    }

    /** The "exclude" entry of the data strategy (comma separated msgTypes / custom.event.ids; null removes it). */
    public static synchronized void setStrategyExclude(String exclude) {
        if (exclude == null) {
            strategy.remove("exclude");
        } else {
            strategy.put("exclude", exclude);
        }
    }

    // ------------------------------------------------------------------ dispatch

    private static class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Request request = null;
            try {
                byte[] body = readAll(exchange.getRequestBody());
                String host = exchange.getRequestHeaders().getFirst("Host");
                request = new Request(host, exchange.getRequestURI().getRawPath(),
                        exchange.getRequestURI().getRawQuery(), body);
                synchronized (XGServer.class) {
                    requests.add(request);
                }
                LOG.info("request " + exchange.getRequestMethod() + " " + host + exchange.getRequestURI());

                String[] parts = splitPath(request.path);
                if (parts.length == 4 && "pay".equals(parts[0]) && "create-order".equals(parts[1])) {
                    createOrder(exchange, request, parts[2], parts[3]);
                } else if (parts.length == 4 && "pay".equals(parts[0]) && "cancel-order".equals(parts[1])) {
                    cancelOrder(exchange, request, parts[2], parts[3]);
                } else if (parts.length == 3 && "pay".equals(parts[0]) && "testchannel-notify".equals(parts[1])) {
                    testChannelNotify(exchange, request, parts[2]);
                } else if (parts.length == 4 && "pay-notify".equals(parts[0])) {
                    payNotify(exchange, request, parts[1], parts[2]);
                } else if (parts.length == 1 && "query-update-version".equals(parts[0])) {
                    queryUpdateVersion(exchange, request);
                } else if (parts.length == 2 && "files".equals(parts[0])) {
                    serveFile(exchange, request, urlDecode(parts[1]));
                } else if (parts.length == 2 && "bisdk".equals(parts[0]) && "batchpush".equals(parts[1])) {
                    batchPush(exchange, request);
                } else if ("/strategy/service/config.do".equals(request.path)) {
                    strategyConfig(exchange, request);
                } else if (parts.length == 4 && "save-channel-token".equals(parts[0])) {
                    saveChannelToken(exchange, request, parts[1], parts[2], parts[3]);
                } else {
                    respond(exchange, request, 404, "text/plain", "not found: " + request.path);
                }
            } catch (Throwable e) {
                LOG.warning("error handling request: " + e);
                respond(exchange, request, 500, "text/plain", "server error: " + e);
            }
        }
    }

    // ------------------------------------------------------------------ recharge

    private static void createOrder(HttpExchange exchange, Request request, String channelId, String appId) throws Exception {
        Map<String, String> params = parseForm(request.query);
        String appKey = appKey(appId);
        if (appKey == null) {
            respondJson(exchange, request, codeMsg("1001", "unknown app " + appId));
            return;
        }
        if (!checkSign(params, appKey)) {
            respondJson(exchange, request, codeMsg("1002", "sign error"));
            return;
        }
        if (!appId.equals(params.get("xgAppId")) || !channelId.equals(params.get("channelId"))) {
            respondJson(exchange, request, codeMsg("1003", "app or channel does not match the path"));
            return;
        }

        String tradeNo = newTradeNo();
        Map<String, String> orderParams = new LinkedHashMap<String, String>(params);
        orderParams.remove("sign");
        Order order = new Order(tradeNo, appId, orderParams);
        synchronized (XGServer.class) {
            orders.put(tradeNo, order);
        }

        Map<String, String> data = new LinkedHashMap<String, String>();
        putIfNotEmpty(data, "channelAppId", params.get("channelAppId"));
        putIfNotEmpty(data, "xgAppId", appId);
        putIfNotEmpty(data, "channelId", channelId);
        putIfNotEmpty(data, "planId", params.get("planId"));
        putIfNotEmpty(data, "uid", params.get("uid"));
        putIfNotEmpty(data, "tradeNo", tradeNo);
        putIfNotEmpty(data, "customInfo", params.get("customInfo"));
        putIfNotEmpty(data, "gameTradeNo", params.get("gameTradeNo"));
        putIfNotEmpty(data, "nonceStr", UUID.randomUUID().toString().replace("-", ""));
        putIfNotEmpty(data, "submitTime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
        String sign = sign(data, appKey);

        JSONObject dataJson = new JSONObject();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            dataJson.put(entry.getKey(), entry.getValue());
        }
        dataJson.put("sign", sign);

        JSONObject root = codeMsg("0", "success");
        root.put("data", dataJson);
        respondJson(exchange, request, root);
    }

    private static void cancelOrder(HttpExchange exchange, Request request, String channelId, String appId) throws Exception {
        Map<String, String> params = parseForm(request.query);
        Order order = checkOrderRequest(exchange, request, appId, params);
        if (order == null) {
            return;
        }
        if (ORDER_PAID.equals(order.status)) {
            respondJson(exchange, request, codeMsg("1005", "order already paid"));
            return;
        }
        order.status = ORDER_CANCELLED;
        respondJson(exchange, request, codeMsg("0", "success"));
    }

    private static void testChannelNotify(HttpExchange exchange, Request request, String appId) throws Exception {
        Map<String, String> params = parseForm(request.query);
        Order order = checkOrderRequest(exchange, request, appId, params);
        if (order == null) {
            return;
        }
        if (ORDER_CANCELLED.equals(order.status)) {
            respondJson(exchange, request, codeMsg("1005", "order cancelled"));
            return;
        }
        order.status = ORDER_PAID;
        respondJson(exchange, request, codeMsg("0", "success"));
    }

    /** Checks app, sign and the order a cancel/test-notify names; answers and returns null on failure. */
    private static Order checkOrderRequest(HttpExchange exchange, Request request, String appId, Map<String, String> params) throws Exception {
        String appKey = appKey(appId);
        if (appKey == null) {
            respondJson(exchange, request, codeMsg("1001", "unknown app " + appId));
            return null;
        }
        if (!checkSign(params, appKey)) {
            respondJson(exchange, request, codeMsg("1002", "sign error"));
            return null;
        }
        Order order = getOrder(params.get("tradeNo"));
        if (order == null || !order.appId.equals(appId)) {
            respondJson(exchange, request, codeMsg("1004", "unknown order " + params.get("tradeNo")));
            return null;
        }
        return order;
    }

    /** The channel's paid-purchase notice; answers {"result":0} once the order is paid. */
    private static void payNotify(HttpExchange exchange, Request request, String channel, String appId) throws Exception {
        Map<String, String> params = parseForm(request.bodyText());
        String appKey = appKey(appId);
        if (appKey == null) {
            respondJson(exchange, request, result(1, "unknown app " + appId));
            return;
        }
        if (!checkSign(params, appKey)) {
            respondJson(exchange, request, result(2, "sign error"));
            return;
        }
        Order order = getOrder(params.get("orderId"));
        if (order == null || !order.appId.equals(appId)) {
            respondJson(exchange, request, result(3, "unknown order " + params.get("orderId")));
            return;
        }
        if (!"0".equals(params.get("status"))) {
            respondJson(exchange, request, result(4, "purchase not paid, status " + params.get("status")));
            return;
        }
        if (ORDER_CANCELLED.equals(order.status)) {
            respondJson(exchange, request, result(5, "order cancelled"));
            return;
        }
        if (!ORDER_PAID.equals(order.status)) {
            Map<String, String> notify = new LinkedHashMap<String, String>(params);
            notify.remove("sign");
            notify.put("channel", channel);
            order.payNotify = notify;
            order.status = ORDER_PAID;
        }
        respondJson(exchange, request, result(0, "success"));
    }

    // ------------------------------------------------------------------ hot update

    private static void queryUpdateVersion(HttpExchange exchange, Request request) throws Exception {
        JSONObject query = new JSONObject(request.bodyText());
        String appId = query.optString("xgAppId", null);
        String appKey = appKey(appId);
        if (appKey == null) {
            respondJson(exchange, request, codeMsg("1", "unknown app " + appId));
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        Iterator<String> keys = query.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, query.optString(key));
        }
        if (!checkSign(params, appKey)) {
            respondJson(exchange, request, codeMsg("2", "sign error"));
            return;
        }

        JSONObject decrypted = new JSONObject(query.toString());
        JSONObject channelVersion;
        JSONObject dataVersion;
        try {
            for (String part : new String[] {"properties", "channelVersion", "dataVersion"}) {
                if (query.has(part)) {
                    decrypted.put(part, new JSONObject(AesUtil.decrypt(query.getString(part), appKey)));
                }
            }
            channelVersion = decrypted.optJSONObject("channelVersion");
            dataVersion = decrypted.optJSONObject("dataVersion");
        } catch (Exception e) {
            respondJson(exchange, request, codeMsg("3", "cannot decrypt request: " + e));
            return;
        }
        synchronized (XGServer.class) {
            updateQueries.add(decrypted);
        }

        if (askAgainLater) {
            respondJson(exchange, request, codeMsg("5", "busy, ask again later"));
            return;
        }

        UpdateFile channelFile;
        UpdateFile dataFile;
        Map<String, String> config;
        synchronized (XGServer.class) {
            channelFile = updateFiles.get("channel");
            dataFile = updateFiles.get("data");
            config = new LinkedHashMap<String, String>(sdkConfig);
        }

        JSONObject data = new JSONObject();
        JSONObject channelAnswer = new JSONObject();
        String clientBuild = channelVersion == null ? null : channelVersion.optString("buildNumber", null);
        if (channelFile != null && isNewer(channelFile.number, clientBuild)) {
            channelAnswer.put("buildNumber", channelFile.number);
            channelAnswer.put("fileMd5", channelFile.md5);
            channelAnswer.put("fileUrl", channelFile.url());
        }
        data.put("channelVersion", channelAnswer);

        JSONObject dataAnswer = new JSONObject();
        String clientDataVersion = dataVersion == null ? null : dataVersion.optString("version", null);
        if (dataFile != null && isNewer(dataFile.number, clientDataVersion)) {
            dataAnswer.put("version", dataFile.number);
            dataAnswer.put("fileMd5", dataFile.md5);
            dataAnswer.put("fileUrl", dataFile.url());
        }
        data.put("dataVersion", dataAnswer);

        if (!config.isEmpty()) {
            JSONObject configJson = new JSONObject();
            for (Map.Entry<String, String> entry : config.entrySet()) {
                configJson.put(entry.getKey(), entry.getValue());
            }
            data.put("sdkconfig", configJson);
        }

        JSONObject root = codeMsg("0", "success");
        root.put("data", AesUtil.encrypt(data.toString(), appKey));
        respondJson(exchange, request, root);
    }

    private static void serveFile(HttpExchange exchange, Request request, String name) throws IOException {
        UpdateFile found = null;
        synchronized (XGServer.class) {
            for (UpdateFile file : updateFiles.values()) {
                if (file.name.equals(name)) {
                    found = file;
                }
            }
        }
        if (found == null) {
            respond(exchange, request, 404, "text/plain", "no such file: " + name);
            return;
        }
        respondBytes(exchange, request, 200, "application/octet-stream", found.bytes);
    }

    // ------------------------------------------------------------------ data collection

    private static void batchPush(HttpExchange exchange, Request request) throws Exception {
        Map<String, String> params = parseForm(request.query);
        if (batchPushFail) {
            respond(exchange, request, 500, "application/json", codeMsg("500", "batchpush failing (test switch)").toString());
            return;
        }
        String appId = params.get("appId");
        if (appId == null) {
            respond(exchange, request, 400, "application/json", codeMsg("400", "appId missing").toString());
            return;
        }
        String key = MD5Util.md5(appId + DATA_SIGN_SALT).toLowerCase();
        String expected = SHA1Util.HmacSHA1Encrypt(request.body, key);
        if (expected == null || !expected.equals(params.get("sign"))) {
            respond(exchange, request, 403, "application/json", codeMsg("403", "sign error").toString());
            return;
        }
        byte[] plain = "1".equals(params.get("crypto")) ? EncryptUtil.decrypt(request.body, key) : request.body;
        JSONObject batch = new JSONObject(utf8(plain));
        synchronized (XGServer.class) {
            batches.add(batch);
        }
        int count = batch.optJSONArray("content") == null ? 0 : batch.optJSONArray("content").length();
        JSONObject answer = codeMsg("0", "success");
        answer.put("count", count);
        respondJson(exchange, request, answer);
    }

    private static void strategyConfig(HttpExchange exchange, Request request) throws Exception {
        JSONObject answer = new JSONObject();
        synchronized (XGServer.class) {
            for (Map.Entry<String, String> entry : strategy.entrySet()) {
                answer.put(entry.getKey(), entry.getValue());
            }
        }
        respondJson(exchange, request, answer);
    }

    // ------------------------------------------------------------------ push

    private static void saveChannelToken(HttpExchange exchange, Request request, String channel, String appId, String planId) throws Exception {
        Map<String, String> params = parseForm(request.bodyText());
        String appKey = appKey(appId);
        if (appKey == null) {
            respondJson(exchange, request, codeMsg("1001", "unknown app " + appId));
            return;
        }
        if (!checkSign(params, appKey)) {
            respondJson(exchange, request, codeMsg("1002", "sign error"));
            return;
        }
        String token = params.get("token");
        if (token == null || token.length() == 0) {
            respondJson(exchange, request, codeMsg("1006", "token missing"));
            return;
        }
        Map<String, String> record = new LinkedHashMap<String, String>();
        record.put("channel", channel);
        record.put("appId", appId);
        record.put("planId", planId);
        record.put("uid", params.get("uid"));
        record.put("deviceId", params.get("deviceId"));
        record.put("token", token);
        synchronized (XGServer.class) {
            tokens.add(record);
        }
        respondJson(exchange, request, codeMsg("0", "success"));
    }

    // ------------------------------------------------------------------ signing (as SignUtils)

    /** md5 of the non-empty parameters but "sign", sorted by name, joined as k=v&k=v, followed by the app key. */
    static String sign(Map<String, String> params, String appKey) {
        List<String> names = new ArrayList<String>(params.keySet());
        Collections.sort(names);
        StringBuilder content = new StringBuilder();
        for (String name : names) {
            String value = params.get(name);
            if ("sign".equals(name) || value == null || value.length() == 0) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(name).append('=').append(value);
        }
        content.append(appKey);
        return md5Hex(content.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static boolean checkSign(Map<String, String> params, String appKey) {
        String sign = params.get("sign");
        return sign != null && sign.equalsIgnoreCase(sign(params, appKey));
    }

    // ------------------------------------------------------------------ helpers

    private static String newTradeNo() {
        return "XG" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + String.format(Locale.US, "%06d", tradeSeq.incrementAndGet());
    }

    /** true if offered is newer than the client's (dotted numbers compared part by part; none counts as oldest). */
    static boolean isNewer(String offered, String client) {
        if (client == null || client.length() == 0) {
            return true;
        }
        String[] offeredParts = offered.split("\\.");
        String[] clientParts = client.split("\\.");
        for (int i = 0; i < Math.max(offeredParts.length, clientParts.length); i++) {
            String offeredPart = i < offeredParts.length ? offeredParts[i] : "0";
            String clientPart = i < clientParts.length ? clientParts[i] : "0";
            int cmp;
            try {
                cmp = Long.compare(Long.parseLong(offeredPart.trim()), Long.parseLong(clientPart.trim()));
            } catch (NumberFormatException e) {
                cmp = offeredPart.compareTo(clientPart);
            }
            if (cmp != 0) {
                return cmp > 0;
            }
        }
        return false;
    }

    private static void putIfNotEmpty(Map<String, String> map, String key, String value) {
        if (value != null && value.length() > 0) {
            map.put(key, value);
        }
    }

    private static JSONObject codeMsg(String code, String msg) throws Exception {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        return json;
    }

    private static JSONObject result(int result, String msg) throws Exception {
        JSONObject json = new JSONObject();
        json.put("result", result);
        json.put("msg", msg);
        return json;
    }

    private static String[] splitPath(String path) {
        List<String> parts = new ArrayList<String>();
        for (String part : path.split("/")) {
            if (part.length() > 0) {
                parts.add(part);
            }
        }
        return parts.toArray(new String[0]);
    }

    /** Parses k=v&k=v (URL-encoded) into a map; null or empty gives an empty map. */
    static Map<String, String> parseForm(String form) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (form == null || form.length() == 0) {
            return params;
        }
        for (String pair : form.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(urlDecode(name), urlDecode(value));
        }
        return params;
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String md5Hex(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String utf8(byte[] bytes) {
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toByteArray();
    }

    private static void respondJson(HttpExchange exchange, Request request, JSONObject json) throws IOException {
        respond(exchange, request, 200, "application/json; charset=utf-8", json.toString());
    }

    private static void respond(HttpExchange exchange, Request request, int status, String contentType, String body) throws IOException {
        respondBytes(exchange, request, status, contentType, body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static void respondBytes(HttpExchange exchange, Request request, int status, String contentType, byte[] body) throws IOException {
        if (request != null) {
            request.status = status;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }
}
