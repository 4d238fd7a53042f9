// Stand-in for the update server (http://update-server.example/update/lich2/google, engine/app/TUpdate.java
// and Menu_Title), which is not rebuilt. It serves the files of a folder over HTTP.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * An HTTP server on port 80 of the address the hosts setting (-Djdk.net.hosts.file,
 * src/test/config/hosts) gives update-server.example. A GET or HEAD of
 * /update/lich2/google/NAME answers the file NAME of {@link #folder} with its Last-Modified (the
 * file's time, which TUpdate keeps to tell a changed file); TUpdate reads app_version.txt,
 * res_version.txt, list.txt and the files list.txt names. Any other path, or a file not there, is
 * 404, which TUpdate takes as "nothing to update".
 */
public class UpdateServer
{
	static final String PATH = "/update/lich2/google/";

	/** The folder served; it may be changed while the server runs. */
	public volatile File folder;

	private HttpServer m_Server;

	public UpdateServer(File folder)
	{
		this.folder = folder;
	}

	public void start() throws IOException
	{
		m_Server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("update-server.example"), 80), 0);
		m_Server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			File file = path.startsWith(PATH) ? new File(folder, path.substring(PATH.length())) : null;
			if (file == null || !file.isFile() || path.contains(".."))
			{
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			byte[] data = Files.readAllBytes(file.toPath());
			SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			http.setTimeZone(TimeZone.getTimeZone("GMT"));
			exchange.getResponseHeaders().set("Last-Modified", http.format(new Date(file.lastModified())));
			boolean head = exchange.getRequestMethod().equals("HEAD");
			exchange.sendResponseHeaders(200, head ? -1 : data.length);
			if (!head)
				try (OutputStream out = exchange.getResponseBody())
				{
					out.write(data);
				}
			exchange.close();
		});
		m_Server.start();
	}

	public void stop()
	{
		m_Server.stop(0);
	}
}
