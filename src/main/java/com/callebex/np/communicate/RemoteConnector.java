package com.callebex.np.communicate;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.log4j.Category;

/**
 * Sends a request to the application server: an HTTP POST whose body is the request in wire
 * format; the reply body is the response in wire format.
 */
public class RemoteConnector {
	Category logger = Category.getInstance(RemoteConnector.class);

	public ServerResponse submitRequest(String url, ClientRequest req) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			// Chunk length 0 takes the default chunk size, so the body is streamed without a
			// Content-Length.
			conn.setChunkedStreamingMode(0);
			OutputStream os = conn.getOutputStream();
			req.writeData(os);
			// Closing the output ends the request body before the response is asked for.
			os.close();

			int code = conn.getResponseCode();
			// Any status other than 200 throws before the body is read.
			if (code != HttpURLConnection.HTTP_OK) {
				logger.error("http " + code + " from " + url);
				throw new Exception("服务器返回HTTP错误" + code);
			}
			ServerResponse response = new ServerResponse();
			InputStream is = conn.getInputStream();
			try {
				response.readData(is);
			} finally {
				is.close();
			}
			return response;
		} finally {
			// Runs on every path, whether the body was read or an exception was thrown.
			conn.disconnect();
		}
	}
}
