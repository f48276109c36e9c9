/*
 * Checks HBaseNet.postRequest against a local HttpServer, and the dateUtils and sizeUtil helpers.
 * The request test points HBaseNet.SERVER_PROPERTY at that server, so requests addressed to the
 * public host land on its paths /echo, /missing and /page.
 */
package com.ralmedor.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralmedor.baselibrary.net.HBaseNet;
import com.ralmedor.baselibrary.net.request.RequestParams;
import com.ralmedor.baselibrary.utils.dateUtils;
import com.ralmedor.baselibrary.utils.sizeUtil;
import com.ralmedor.storageandroid.AppTestBase;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseLibraryTest extends AppTestBase {

    @Test
    public void postRequestSendsFormAndHeadersAndSortsAnswers() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            // /echo answers JSON with the raw form body and the LoginToken header; every other
            // path gets HTML.
            byte[] out = (path.equals("/echo") ? "{\"status\":true,\"body\":\"" + body + "\",\"token\":\"" + ex.getRequestHeaders().getFirst("LoginToken") + "\"}"
                    : "<html>not json</html>").getBytes(StandardCharsets.UTF_8);
            // Only /missing gets status 500, so /page is a 200 whose body is not JSON.
            ex.sendResponseHeaders(path.equals("/missing") ? 500 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        http.start();
        System.setProperty(HBaseNet.SERVER_PROPERTY, "http://127.0.0.1:" + http.getAddress().getPort());
        try {
            RequestParams form = new RequestParams();
            form.put("name", "米 & 面");
            // A null value must be dropped: the expected body holds only name.
            form.put("skipped", null);
            RequestParams headers = new RequestParams();
            headers.put("LoginToken", "t1");
            JSONObject echo = json(l -> HBaseNet.postRequest("https://api.storage.example/echo", form, headers, l));
            // UTF-8 percent-encoding with space as +: 米 is E7 B1 B3, and & is %26.
            assertEquals("name=%E7%B1%B3+%26+%E9%9D%A2", echo.getString("body"));
            assertEquals("t1", echo.getString("token"));

            // A 500 reaches onFailure with a reason whose text names the status.
            assertTrue(String.valueOf(call(l -> HBaseNet.postRequest("https://api.storage.example/missing", null, null, l))).contains("HTTP 500"));
            // A 200 with a non-JSON body fails too, with an Exception as the reason.
            assertTrue(call(l -> HBaseNet.postRequest("https://api.storage.example/page", null, null, l)) instanceof Exception);
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void datesCountWholeDaysFromTodayAndProgressIsTheElapsedShare() {
        SimpleDateFormat stored = new SimpleDateFormat(dateUtils.STORED);
        long day = 24L * 3600 * 1000;
        String today = stored.format(new Date());
        // With an empty first argument DiffDay counts days from today to the second date: 3 days
        // ago gives -3, 10 days ahead gives 10.
        assertEquals("0", dateUtils.DiffDay("", today));
        assertEquals("-3", dateUtils.DiffDay("", stored.format(new Date(System.currentTimeMillis() - 3 * day))));
        assertEquals("10", dateUtils.DiffDay("", stored.format(new Date(System.currentTimeMillis() + 10 * day))));
        // With the date first and an empty second, 2 days ago gives 2.
        assertEquals("2", dateUtils.DiffDay(stored.format(new Date(System.currentTimeMillis() - 2 * day)), ""));

        // The T separator and fraction are replaced, and a slashed date-only value gets midnight.
        assertEquals("2024-05-01 08:30:00", dateUtils.FormatDate("2024-05-01T08:30:00.123"));
        assertEquals("2024-05-01 00:00:00", dateUtils.FormatDate("2024/05/01"));
        assertEquals("2024-05-01", dateUtils.formatDate("2024-05-01 08:30:00"));

        int width = sizeUtil.dip2px(context, 260);
        String start = stored.format(new Date(System.currentTimeMillis() - 10 * day));
        String end = stored.format(new Date(System.currentTimeMillis() + 30 * day));
        // Start 10 days ago, end 30 days ahead: 10 of 40 days passed, so a quarter of the 260dp
        // bar in pixels, within 1%.
        assertEquals(width / 4f, dateUtils.getProgressbar(context, start, end, 260), width / 100f);
        // A range that starts in the future has no progress yet.
        assertEquals(0f, dateUtils.getProgressbar(context, end, stored.format(new Date(System.currentTimeMillis() + 40 * day)), 260), 0.01f);
    }
}
