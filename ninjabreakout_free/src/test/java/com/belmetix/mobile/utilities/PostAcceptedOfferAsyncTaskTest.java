/*
 * Tests PostAcceptedOfferAsyncTask against a JDK HttpServer on a free loopback port that records
 * each request URI and answers 200 with no body. An accepted offer must produce one GET to the
 * offer URL whose query keeps the URL's own parameter and adds the registration data, the three
 * offer ids and the package name. With no offer, the delegate still hears both callbacks but no
 * request is sent.
 */
package com.belmetix.mobile.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.belmetix.mobile.models.Offer;
import com.belmetix.mobile.sdk.AdManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PostAcceptedOfferAsyncTaskTest {
	/**
	 * The server's handler thread adds to this list while the test thread reads it, so a
	 * copy-on-write list is used.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	private final List<String> heard = new CopyOnWriteArrayList<String>();
	private HttpServer server;
	private String offerUrl;
	private AdManager manager;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for offerUrl.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			// A length of -1 sends the headers with no response body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		offerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/offer?src=app";
		manager = AdManager.createInstance(RuntimeEnvironment.getApplication());
		// The space in this value checks that the task encodes it and that decoding it gives the
		// original back.
		manager.setRegistrationData("email", "jo doe@example.com");
		manager.setRegistrationData("zip", "12345");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void acceptedOfferIsSentWithRegistrationDataAndOfferIds() throws Exception {
		post(new Offer(7, 8, 9));
		// The delegate reports 0 results even after a successful post.
		assertEquals(Arrays.asList("posting", "posted 0"), heard);
		assertEquals(1, requests.size());
		// The recorded URI holds only the path and query, so a scheme and host are prefixed for
		// Uri to parse it.
		Uri sent = Uri.parse("http://host" + requests.get(0));
		assertEquals("/offer", sent.getPath());
		assertEquals("app", sent.getQueryParameter("src"));
		// Every registration key must appear in the query with the value the manager holds.
		for (Iterator<String> keys = manager.getRegistrationKeysIterator(); keys.hasNext();) {
			String key = keys.next();
			assertEquals(manager.getRegistrationData(key), sent.getQueryParameter(key));
		}
		// The offer's three numbers, 7, 8 and 9, map in order to these three parameters.
		assertEquals("7", sent.getQueryParameter("pontiflexdealid"));
		assertEquals("8", sent.getQueryParameter("pflexoid"));
		assertEquals("9", sent.getQueryParameter("pflexcrid"));
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), sent.getQueryParameter("pflexsubsrcid"));
	}

	@Test
	public void noOfferSendsNothing() throws Exception {
		post(null);
		assertEquals(Arrays.asList("posting", "posted 0"), heard);
		assertTrue(requests.isEmpty());
	}

	private void post(Offer offer) throws InterruptedException {
		new PostAcceptedOfferAsyncTask(new PostAcceptedOfferAsyncTask.PostAcceptedOfferDelegate() {
			public void offerPosting() {
				heard.add("posting");
			}

			public void offerPosted(int results) {
				heard.add("posted " + results);
			}

			public void offerPostCancelled() {
				heard.add("cancelled");
			}
		}).execute(offerUrl, offer, manager);
		// Polls for up to 250 × 20 ms = 5 s until both callbacks arrive; there is no assertion
		// here, so a timeout shows up as a failure of the test's own checks.
		for (int i = 0; i < 250 && heard.size() < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
