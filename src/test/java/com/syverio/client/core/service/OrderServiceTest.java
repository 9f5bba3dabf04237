package com.syverio.client.core.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.syverio.client.SdkTestBase;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.core.entity.CreateOrderResponse;
import com.syverio.xgserver.XGServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderServiceTest extends SdkTestBase {

    private XGServer.Order order;
    private CreateOrderResponse response;

    @Before
    public void createOrder() throws Exception {
        XGServer.start();
        final AtomicReference<CreateOrderResponse> created = new AtomicReference<>();
        OrderService.createOrder(activity, XGInfo.getValue("appId"),
                PayInfo.parseJson(new JSONObject().put("productId", "p").put("payAmount", 100)),
                (payInfo, r) -> created.set(r), payCallBack);
        await(() -> created.get() != null || !game.isEmpty());
        response = created.get();
        order = XGServer.getOrder(response.getTradeNo());
        assertEquals(XGServer.ORDER_CREATED, order.status);
    }

    @After
    public void tearDown() {
        XGServer.stop();
    }

    @Test
    public void cancelOrderCancelsItOnTheServer() throws Exception {
        OrderService.cancelOrder(response);
        await(() -> XGServer.ORDER_CANCELLED.equals(order.status));
    }

    @Test
    public void testChannelNotifyMarksItPaid() throws Exception {
        OrderService.testChannelNotify(response);
        await(() -> XGServer.ORDER_PAID.equals(order.status));
    }

    @Test
    public void yingyongbaoOnTheDefaultRechargeHostCreatesItsOrderOverHttpsOnItsOwnHost() throws Exception {
        Properties config = new Properties();
        config.load(activity.getAssets().open("sdk_config.properties"));
        config.setProperty("XgRechargeUrl", "https://p2.recharge.example:18888");
        try (OutputStream out = new FileOutputStream(new File(activity.getDir("syverio", Context.MODE_PRIVATE), "sdk_config.properties"))) {
            config.store(out, null);
        }
        XGInfo.loadFromLocalConfig(activity);
        XGInfo.setChannelId("yingyongbao");
        List<String> hosts = new CopyOnWriteArrayList<>();
        HttpsServer qq = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        qq.setHttpsConfigurator(new HttpsConfigurator(XGServer.tls()));
        qq.createContext("/", exchange -> {
            hosts.add(exchange.getRequestHeaders().getFirst("Host"));
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        qq.start();
        try {
            OrderService.createOrder(activity, "app", PayInfo.parseJson(new JSONObject().put("productId", "p")), (payInfo, r) -> { }, payCallBack);
            await(() -> !hosts.isEmpty());
        } finally {
            qq.stop(0);
        }
        assertEquals("p2qq.recharge.example", hosts.get(0));
    }
}
