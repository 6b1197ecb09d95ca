package com.evtenia.yy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evtenia.yy.Bean.UserInfoBean;
import com.evtenia.yy.Constans.YYConstans;
import com.evtenia.yy.tools.GsonTransformUtil;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

import yystub.YYStubServer;

/** Test helpers: the stand-in server on a free port (fresh data per test) and main-looper waits. */
public class TestServer {
	private static YYStubServer server;
	private static int port;

	/** Starts the server (on one port for the whole run, as YYUrl reads its base once) and gives every test fresh data. */
	public static void reset() throws IOException {
		if (server == null) {
			server = YYStubServer.start(port);
			port = server.port();
			System.setProperty("yy.server.url", server.baseUrl());
		}
		server.reset();
	}

	/** Stops the server, as a dropped network would; the next reset() starts it again. */
	public static void stop() {
		server.stop();
		server = null;
	}

	/** Posts a form to the server as another client would, and returns the reply. */
	public static String post(String path, String form) throws IOException {
		URLConnection c = new URL(server.baseUrl() + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	/** Stores a login as the app keeps it. */
	public static void login(String skey, String mobile) {
		YYConstans.setUserInfoBean(GsonTransformUtil.fromJson(
				"{errno:0,skey:'" + skey + "',user:{mobile:'" + mobile + "'}}", UserInfoBean.class));
	}

	/** Runs the main looper until the condition holds (replies arrive from other threads). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(10);
		}
	}
}
