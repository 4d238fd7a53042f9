// Stand-in for the mission kit's server (console.sdk-host.example, com/evtaza/SDK/data/KitInfoFactory),
// which is not rebuilt. It answers what KitNetwork, KitManager and KitPopupDialog read.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * A plain HTTP server on port 80 of the address the hosts setting (-Djdk.net.hosts.file, see
 * src/test/config/hosts) gives console.sdk-host.example. KitInfoFactory's URLs are
 * host + "/api/" + type (check-in, userAction, gameaction) or host + "/kit/" + type (the pages),
 * with the query appKey and p, the URL-safe Base64 of "uuid=..&userExtID=..&lang=..[&missionKey=..][&data=..]".
 * <pre>
 * /api/userAction  data is the action's JSON ({"action":"stage_clear",...}). An action the missions
 *                  file lists: {"err_code":"200","type":"complete", missionKey, mName, mPopupTitle "",
 *                  kcoin, itemName, itemCount, itemImage "./img/ACTION.png,./img/kcoin.png"}
 *                  (KitMissionContents; relative images are read against this host); any other:
 *                  {"err_code":"200","type":"continue"}
 * /api/check-in    {"err_code":"200"} (KitManager ignores it)
 * /api/gameaction  {"status_code":"200","rank":"0","score":"0"} (no rank: no bar)
 * /kit/TYPE        a plain HTML page naming TYPE (showComponent-mission, showComplete, ...)
 * /img/NAME.png    a 16x16 PNG of one colour
 * </pre>
 * Missions file: one mission a line, the action name and then the mission's name; '#' starts a
 * comment. Each request answered is printed as one line "kit-server: TYPE [action -> type]".
 */
public class KitServer
{
	public static final String HOST = "console.sdk-host.example";

	/** Action -> mission name, from the missions file. */
	public final Map<String, String> missions = new LinkedHashMap<>();
	/** The requests answered, as printed ("userAction stage_clear -> complete"). */
	public final java.util.List<String> requests = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());
	private HttpServer m_Server;

	/** missions: the missions file, or null for none (every action continues). */
	public KitServer(File missions) throws IOException
	{
		if (missions == null)
			return;
		for (String line : Files.readAllLines(missions.toPath(), StandardCharsets.UTF_8))
		{
			String[] w = line.trim().split("\\s+", 2);
			if (!w[0].isEmpty() && !w[0].startsWith("#"))
				this.missions.put(w[0], w.length > 1 ? w[1] : w[0]);
		}
	}

	public void start() throws IOException
	{
		// Binds where the setting points the kit's name: this machine.
		m_Server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 80), 0);
		m_Server.createContext("/", this::Serve);
		m_Server.start();
	}

	public void stop()
	{
		m_Server.stop(0);
	}

	private void Serve(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath();
		String type = path.substring(path.lastIndexOf('/') + 1);
		String body, contentType = "application/json";
		byte[] bytes = null;
		if (path.startsWith("/img/"))
		{
			contentType = "image/png";
			bytes = Png(type);
			body = null;
		}
		else if (path.startsWith("/kit/"))
		{
			contentType = "text/html";
			body = "<html><body><h1>Mission kit: " + type + "</h1></body></html>";
		}
		else if (type.equals("userAction"))
		{
			Matcher m = Pattern.compile("\"action\":\"([^\"]*)\"").matcher(Param(ex, "data"));
			String action = m.find() ? m.group(1) : "";
			String name = missions.get(action);
			body = name == null ? "{\"err_code\":\"200\",\"type\":\"continue\"}"
					: "{\"err_code\":\"200\",\"type\":\"complete\",\"missionKey\":\"" + action + "\",\"mName\":\"" + name
					+ "\",\"mPopupTitle\":\"\",\"kcoin\":\"10\",\"itemName\":\"kcoin\",\"itemCount\":\"10\","
					+ "\"itemImage\":\"./img/" + action + ".png,./img/kcoin.png\"}";
			type += " " + action + " -> " + (name == null ? "continue" : "complete");
		}
		else if (type.equals("gameaction"))
			body = "{\"status_code\":\"200\",\"rank\":\"0\",\"score\":\"0\"}";
		else
			body = "{\"err_code\":\"200\"}";
		if (!path.startsWith("/img/"))
		{
			requests.add(type);
			System.out.println("kit-server: " + type);
		}
		if (bytes == null)
			bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(bytes);
		}
	}

	/** A value of the request's p, the URL-safe Base64 of a query string; "" when absent. */
	private static String Param(HttpExchange ex, String key)
	{
		for (String kv : ex.getRequestURI().getRawQuery().split("&"))
			if (kv.startsWith("p="))
			{
				String query = new String(Base64.getUrlDecoder().decode(kv.substring(2)), StandardCharsets.UTF_8);
				for (String q : query.split("&"))
					if (q.startsWith(key + "="))
						return URLDecoder.decode(q.substring(key.length() + 1), StandardCharsets.UTF_8);
			}
		return "";
	}

	/** A 16x16 PNG of one colour, taken from the name. */
	private static byte[] Png(String name) throws IOException
	{
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xFF) / 256f, 0.6f, 0.9f);
		for (int y = 0; y < 16; y++)
			for (int x = 0; x < 16; x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
