package com.syverio.client.core.service;

import static org.junit.Assert.assertEquals;

import com.syverio.client.SdkTestBase;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.core.entity.CreateOrderResponse;
import com.syverio.xgserver.XGServer;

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
                com.syverio.client.api.entity.PayInfo.parseJson(new JSONObject().put("productId", "p").put("payAmount", 100)),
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
}
