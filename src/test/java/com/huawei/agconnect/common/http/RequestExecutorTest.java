package com.huawei.agconnect.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.agconnect.exception.AGCException;
import com.huawei.agconnect.exception.AGCNetworkException;
import com.huawei.agconnect.exception.AGCServerException;
import com.huawei.hmf.tasks.Task;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RequestExecutor through the AGConnect https stand-in (real okhttp) against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class RequestExecutorTest {

    static class ScoreReq {
        transient String url;
        String player = "p1";
        int score = 7;

        ScoreReq(String url) {
            this.url = url;
        }
    }

    static class Rank {
        String player;
        int rank;
    }

    private HttpServer server;
    private String base;
    /** "METHOD uri body" of each request the server got. */
    private final List<String> seen = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            boolean fail = exchange.getRequestURI().getPath().equals("/fail");
            byte[] answer = (fail ? "quota exceeded" : "{\"player\":\"p1\",\"rank\":3}").getBytes("UTF-8");
            exchange.sendResponseHeaders(fail ? 503 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The task's result, or its exception. */
    private static Object outcome(Task<?> task) throws Exception {
        CompletableFuture<Object> done = new CompletableFuture<>();
        task.addOnSuccessListener(done::complete).addOnFailureListener(done::complete);
        return done.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void getAndPostCompleteWithTheResponseOrAnException() throws Exception {
        Rank rank = (Rank) outcome(RequestExecutor.sendHttpRequest(new ScoreReq(base + "/rank"), 0, Rank.class));
        assertEquals("p1 3", rank.player + " " + rank.rank);
        assertEquals("GET /rank?player=p1&score=7 ", seen.get(0));
        Object text = outcome(RequestExecutor.sendHttpRequest(new ScoreReq(base + "/score"), 1, String.class));
        assertEquals("{\"player\":\"p1\",\"rank\":3}", text);
        JSONObject body = new JSONObject(seen.get(1).substring("POST /score ".length()));
        assertEquals("p1 7 2", body.getString("player") + " " + body.getInt("score") + " " + body.length());

        AGCException answered = (AGCException) outcome(RequestExecutor.sendHttpRequest(new ScoreReq(base + "/fail"), 0, Rank.class));
        assertTrue(answered instanceof AGCServerException);
        assertEquals(503, answered.getCode());
        assertTrue(answered.getMessage().contains("quota exceeded"));

        int closedPort;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = free.getLocalPort();
        }
        AGCException unreachable = (AGCException) outcome(RequestExecutor.sendHttpRequest(
            new ScoreReq("http://127.0.0.1:" + closedPort + "/rank"), 1, Rank.class));
        assertTrue(unreachable instanceof AGCNetworkException);
        assertEquals(1, unreachable.getCode());
    }
}
