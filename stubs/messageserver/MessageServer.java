package messageserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stands in for the maker's message server, on this machine; the app does not use this class.
 * Each request is logged with its body and answered with the file of the folder that its first
 * path segment names (rmm, rmappctrl, rmadctrl, rmac), or with 204 No Content when there is no
 * such file.
 *
 * Usage: java -cp target/classes messageserver.MessageServer folder [port]
 */
public class MessageServer {

	public static void main(String[] args) throws IOException {
		final File folder = new File(args[0]);
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;

		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				byte[] body = exchange.getRequestBody().readAllBytes();
				System.out.println(exchange.getRequestMethod() + " " + path + (body.length > 0 ? " " + new String(body, "UTF-8") : ""));

				String[] segments = path.split("/");
				File file = segments.length > 1 ? new File(folder, segments[1]) : null;
				if (file != null && file.isFile()) {
					byte[] data = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, data.length);
					exchange.getResponseBody().write(data);
				} else {
					exchange.sendResponseHeaders(204, -1);
				}
				exchange.close();
			}
		});
		server.start();
		System.out.println("Answering from " + folder.getAbsolutePath() + " on port " + port);
	}
}
