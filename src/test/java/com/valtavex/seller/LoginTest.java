/*
 * Drives the mobile login screen and its request path through Robolectric against the harness's
 * fake server. The first test covers the local field checks, a password the server rejects, and a
 * successful login that finishes the screen and opens MainActivity. It then shows what the next
 * login screen restores. The second test checks how requests report an unaccepted token, a refused
 * connection and a reply that lacks its expected fields. Both tests change AppConfig statics,
 * which later requests read.
 */
package com.valtavex.seller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import app.config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LoginTest extends AppHarness {

    /**
     * Each call builds a new activity, so a second call shows what the earlier login left behind.
     */
    private Activity openLogin() {
        return Robolectric.buildActivity(LoginByMobileActivity.class).setup().get();
    }

    @Test
    public void loginChecksFieldsThenOpensMainAndIsRememberedNextTime() {
        Activity login = openLogin();
        submitLogin(login, "", "");
        assertEquals("请输入您的手机号!", toast());
        submitLogin(login, GOODS_SELLER, "");
        assertEquals("请输入您的密码!", toast());
        submitLogin(login, GOODS_SELLER, "wrong");
        waitForToast("密码错误");
        // A rejected password must leave the token empty.
        assertEquals("", AppConfig.token);

        // The password mixes &, +, = and %, so the login passes only if the request carries these
        // characters intact.
        server.seller(GOODS_SELLER).put("password", "12&34+5=6%");
        submitLogin(login, GOODS_SELLER, "12&34+5=6%");
        waitUntil(() -> login.isFinishing());
        started(login, MainActivity.class);
        assertFalse(AppConfig.token.isEmpty());

        Activity again = openLogin();
        assertEquals(GOODS_SELLER, text(again, R.id.mobileInput).getText().toString());
        assertEquals("", text(again, R.id.passwordInput).getText().toString());
        // Only the mobile number is kept: the password key must be absent from the userinfo
        // preferences, not just blank.
        assertFalse(again.getSharedPreferences("userinfo", Context.MODE_PRIVATE).contains("password"));
    }

    @Test
    public void sendersReportNologinRefusedConnectionAndMalformedReplies() throws Exception {
        // With an unaccepted token, the profile screen's first request sends the user back to the
        // login screen.
        AppConfig.token = "expired";
        Activity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted(profile)) != null);
        assertEquals(LoginByMobileActivity.class.getName(), started[0].getComponent().getClassName());

        // Binding port 0 yields a free port, and closing the socket at once leaves nothing
        // listening there, so the request is refused.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        AppConfig.apiUrl = "http://127.0.0.1:" + port + "/api/app.php";
        Activity login = openLogin();
        submitLogin(login, GOODS_SELLER, PASSWORD);
        waitForToast("网络连接");

        // This server answers every path with code 200 and no other fields, which the app must
        // report as a server error rather than a success.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = "{\"code\":200}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        AppConfig.apiUrl = "http://127.0.0.1:" + other.getAddress().getPort() + "/api/app.php";
        submitLogin(login, GOODS_SELLER, PASSWORD);
        waitForToast("服务器异常");
        other.stop(0);
    }
}
