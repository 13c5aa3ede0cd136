// Stand-in for the web sites the crawler visits: a small file server that serves the files under
// stubs/web by the request's path, whatever the host name. The crawler reaches it through the
// JVM's proxy properties -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
// Started from the project root as: java stubs/Web.java PORT

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Serves stubs/web on 127.0.0.1 at the port given as the first argument.
 */
public class Web
{
	/**
	 * Starts the server.
	 * @param args The port to listen on.
	 */
	public static void main(String[] args) throws Exception
	{
		Path root = Path.of("stubs", "web").toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			// A proxied request carries the whole URL; only its path picks the file.
			Path file = root.resolve("." + exchange.getRequestURI().getPath()).normalize();
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			if (!file.startsWith(root) || !Files.isRegularFile(file))
			{
				exchange.sendResponseHeaders(404, -1);
			}
			else
			{
				byte[] body = Files.readAllBytes(file);
				String name = file.getFileName().toString();
				exchange.getResponseHeaders().set("Content-Type", name.endsWith(".htm") ? "text/html" : name.endsWith(".txt") ? "text/plain" : "application/octet-stream");
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody())
				{
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		System.out.println("Serving " + root + " on 127.0.0.1:" + args[0]);
	}
}
