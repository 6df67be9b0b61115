// Stand-in for Paytm's payment page, which the app opens in a web view to pay a Paytm top-up
// (wallet/topup/PaytmTopUpWebViewScreenActivity). A small page on loopback: the web view posts the
// order's parameters (ORDER_ID, TXN_AMOUNT, CALLBACK_URL); an unpaid order gets a page that says so.
// Nothing here pays: only a test may, through pay(), which the real page would do once the user paid.
// A paid order sends the browser to its CALLBACK_URL, and the wallet is topped up once.
package org.lorvalia.backend;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class PaytmPaymentPage {

    private final WalletStore store;
    private HttpServer server;

    PaytmPaymentPage(WalletStore store) {
        this.store = store;
    }

    public synchronized String url() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", this::exchange);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The payment (by a test only): the order counts as paid and the wallet is topped up. */
    public void pay(String orderId) {
        store.orderPaid(orderId);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            String form = new String(readAll(exchange.getRequestBody()), UTF_8);
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> params = parameters(form.isEmpty() && query != null ? query : form);
            WalletStore.PaytmOrder order = store.order(params.get("ORDER_ID"));
            String callback = params.get("CALLBACK_URL");
            if (order != null && order.paid && callback != null) {
                exchange.getResponseHeaders().set("Location", callback + "?ORDER_ID=" + order.id + "&STATUS=TXN_SUCCESS");
                exchange.sendResponseHeaders(302, -1);
                return;
            }
            String text = order == null ? "Unknown order" : "Payment pending";
            byte[] body = ("<html><body><p>" + text + "</p></body></html>").getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(order == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** The parameters of a form body or query string (name=value pairs joined by &). */
    static Map<String, String> parameters(String encoded) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
