/*
 * A background thread answers two connections, one per helper call, with the same response, and
 * the test checks both formatted results.
 */
package com.callebex.tpexp.tpclient.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/**
 * The date of a local web server's Date header, in GMT+8.
 */
class WebTimeHelperTest {

	@Test
	void dateHeaderOfALocalServer() throws Exception {
		// Port 0 picks a free port; the backlog is 5, and the socket listens only on the loopback
		// interface.
		ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(() -> {
			for (int i = 0; i < 2; i++) {
				try (Socket s = server.accept()) {
					InputStream in = s.getInputStream();
					byte[] buf = new byte[4096];
					// One read takes in the short request, whose content is ignored.
					in.read(buf);
					OutputStream out = s.getOutputStream();
					out.write(("HTTP/1.1 200 OK\r\nDate: Sun, 06 Nov 1994 20:49:37 GMT\r\n"
							+ "Content-Length: 0\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
					out.flush();
				} catch (Exception e) {
					return;
				}
			}
		});
		t.start();
		// The default time zone is kept and restored afterwards, so any change made during the
		// calls does not carry into other tests.
		TimeZone zone = TimeZone.getDefault();
		try {
			String url = "http://127.0.0.1:" + server.getLocalPort() + "/";
			// 20:49:37 GMT plus eight hours is 04:49:37, past midnight, so the date also moves
			// forward one day.
			assertEquals("1994-11-07 04:49:37", WebTimeHelper.getWebTime(url));
			assertEquals("1994-11-07", WebTimeHelper.getWebDate(url));
		} finally {
			TimeZone.setDefault(zone);
			// Closing the server also ends the thread if it is still waiting in accept.
			server.close();
		}
	}
}
