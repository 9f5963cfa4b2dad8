package com.raldara.ms.ui.openshare.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.raldara.ms.ui.BjApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Downloads from a file server on 127.0.0.1 that names each file's MD5 in a Content-MD5 header. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BjApplication.class)
public class DownloadManagerTest {
	private final byte[] picture = "a share picture, 8 bytes or more".getBytes();
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String md5 = Base64.encodeToString(MessageDigest.getInstance("MD5").digest(picture), Base64.NO_WRAP);
		server.createContext("/", exchange -> {
			byte[] body = picture.clone();
			if (exchange.getRequestURI().getPath().startsWith("/corrupt")) {
				body[3] ^= 1;
			}
			exchange.getResponseHeaders().add("Content-MD5", md5);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private DownloadTask fetch(String path) throws Exception {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
		CountDownLatch done = new CountDownLatch(1);
		DownloadTask task = DownloadManager.download(url, (observable, data) -> {
			if (((DownloadTask) observable).isDone()) {
				done.countDown();
			}
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		return task;
	}

	@Test
	public void aFileWhoseMd5MatchesIsSaved() throws Exception {
		DownloadTask task = fetch("/share/pic.png");
		assertTrue(task.isFinished());
		assertEquals(task.getFilePath(), DownloadManager.getCachedPath(task.getUrl()));
		assertArrayEquals(picture, Files.readAllBytes(Paths.get(task.getFilePath())));
		// A screen that asks for it again hears at once that it is there.
		assertTrue(fetch("/share/pic.png").isFinished());
	}

	@Test
	public void aCorruptFileIsRefused() throws Exception {
		DownloadTask task = fetch("/corrupt/pic.png");
		assertTrue(task.isFailed());
		assertNull(DownloadManager.getCachedPath(task.getUrl()));
	}
}
