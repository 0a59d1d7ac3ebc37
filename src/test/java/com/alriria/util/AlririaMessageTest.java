/*
 * Checks that TitleScreen.PUBLIC_KEY refuses the sample message in stubs/messageserver/data/rmm.
 * It does so both through loadMessage directly and when a TitleScreen fetches the sample from a
 * local HttpServer, which must log the refusal and write no message file.
 */
package com.alriria.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alriria.fishing.TitleScreen;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AlririaMessageTest {

	/** TitleScreen's fetch logs this once it has refused a message. */
	private static boolean refused() {
		// Matches only the exact text "Get Message: null" among the log lines Robolectric captured
		// under the "Title Screen" tag.
		return ShadowLog.getLogsForTag("Title Screen").stream().anyMatch(log -> "Get Message: null".equals(log.msg));
	}

	@Test
	public void theUnsignedSampleIsRefusedWithTheCodesKeyAndNotKept() throws Exception {
		byte[] sample = Files.readAllBytes(Paths.get("stubs/messageserver/data/rmm"));
		assertNull(AlririaMessage.loadMessage(sample, SecurityUtil.dsaLoadPublicKey(TitleScreen.PUBLIC_KEY)));

		// the title screen fetches the sample from a server on this machine
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/rmm", exchange -> {
			exchange.sendResponseHeaders(200, sample.length);
			exchange.getResponseBody().write(sample);
			exchange.close();
		});
		server.start();
		System.setProperty(Util.MESSAGE_SERVER_PROPERTY, "localhost:" + server.getAddress().getPort());
		TitleScreen screen = Robolectric.buildActivity(TitleScreen.class).get();
		try {
			screen.getAlririaMessage();
			// Waits at most 500 × 20 ms = 10 s for the refusal to be logged, leaving the loop as
			// soon as it appears.
			for (int i = 0; i < 500 && !refused(); i++) {
				Thread.sleep(20);
			}
		} finally {
			System.clearProperty(Util.MESSAGE_SERVER_PROPERTY);
			server.stop(0);
		}
		assertTrue(refused());
		assertFalse(screen.getFileStreamPath(Util.ALRIRIA_MESSAGE_FILE).exists());
	}
}
