/*
 * Each test gets a fresh server and cleared static state: setUp resets every public static
 * ConfigLoader field, clears HomeFragment.castNext and MainActivity.selectedRoute and serves
 * CONFIG, while tearDown stops the server and restores the AsyncTask executor. Subclasses fill
 * pages and redirects before the app asks for them.
 */
package com.welnodor.vchannel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welnodor.vchannel.fragments.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Test support: serves pages from 127.0.0.1:8080 (the config address of config_urls is
 * /config.xml), runs AsyncTasks in line and starts MainActivity as the program does.
 */
public abstract class AppTest {

	static final String BASE = "http://127.0.0.1:8080";
	/**
	 * A config document that parses, with a version and tracking id and no ad elements.
	 */
	static final String CONFIG = "<config><versionCode>1</versionCode><trackingId>UA-1-1</trackingId></config>";

	/** path -> body, answered with 200 */
	final Map<String, String> pages = new ConcurrentHashMap<String, String>();
	/** path -> Location, answered with 302 */
	final Map<String, String> redirects = new ConcurrentHashMap<String, String>();
	private HttpServer server;

	@Before
	public void setUpAppTest() throws Exception {
		for (Field field : ConfigLoader.class.getDeclaredFields()) {
			if (!Modifier.isPublic(field.getModifiers()))
				continue;
			// Each public field is a String, double or int; the (Object) casts stop the
			// conditional from promoting 0 to 0.0, which Field.set would refuse for an int field.
			field.set(null, field.getType() == String.class ? null : field.getType() == double.class ? (Object) 0.0 : (Object) 0);
		}
		HomeFragment.castNext = false;
		MainActivity.selectedRoute = null;
		pages.put("/config.xml", CONFIG);
		// Binding to a fixed port needs the previous test's server stopped, which tearDown does.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		server.createContext("/", new Pages());
		server.start();
		// Runnable::run makes background work run at once on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDownAppTest() {
		server.stop(0);
		ShadowPausedAsyncTask.reset();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts MainActivity; the config answers once the screen is up, as a real server's does. */
	static MainActivity start() {
		List<Runnable> held = new ArrayList<Runnable>();
		// While the activity is created, started and resumed, tasks are only collected, so the
		// config request is answered after the screen is up.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		for (Runnable work : held) {
			work.run();
		}
		// Delivers what the tasks posted to the main looper.
		idle();
		return activity;
	}

	static void wifi(Context context, boolean on) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The Wi-Fi network is always reported available, but connected only when on is true.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, on));
	}

	static HomeFragment home(MainActivity activity) {
		return (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("tabHome");
	}

	/** An RSS 2.0 document around the given items. */
	static String rss(String title, String items) {
		return "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>" + title
				+ "</title><description>About " + title + "</description><image><url>" + BASE
				+ "/logo.png</url></image>" + items + "</channel></rss>";
	}

	final class Pages implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			String path = exchange.getRequestURI().getPath();
			String body = pages.get(path);
			// A redirect wins even when a page is stored under the same path.
			if (redirects.containsKey(path)) {
				exchange.getResponseHeaders().add("Location", redirects.get(path));
				exchange.sendResponseHeaders(302, -1);
			} else if (body == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] bytes = body.getBytes("UTF-8");
				// Length -1 tells HttpServer that no body follows, as a HEAD answer needs.
				exchange.sendResponseHeaders(200, "HEAD".equals(exchange.getRequestMethod()) ? -1 : bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
			// Also ends the redirect and 404 answers, which open no body stream.
			exchange.close();
		}
	}
}
