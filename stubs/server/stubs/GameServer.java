// Stand-in for the game's server (game-server.example:21001) and the shop server
// (shop-server.example:21001), which are not rebuilt. It speaks the request/reply framing of
// engine/app/JellyConnector.java and engine/app/JellyKTShop.java. It answers the notice request
// with the notice and gifts of a text file ({@link #gifts}), or with none.
package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.UUID;

/**
 * A plain TCP server that answers JellyConnector's notice request and JellyKTShop's purchase report.
 * The host names game-server.example and shop-server.example reach it through -Djdk.net.hosts.file
 * (src/test/config/hosts), which points them at two addresses of this machine. One daemon
 * thread accepts and serves connections one after another: read one request, write the whole reply
 * in a single write (JellyConnector parses only a read that returned more than 16 bytes), then wait
 * for the client to close.
 *
 * Framing. Shorts, ints and longs are little-endian; a string is a one-byte length plus its bytes.
 * <pre>
 * Every packet starts with a 16-byte header:
 *   0-1   'D' 'P'
 *   2-11  decimal text of the packet size, zero-padded (request: total - 12)
 *   12-13 size as a short. Request: total - 13. Reply: total - 12 (JellyConnector waits for
 *         size + 12 bytes)
 *   14-15 command as a short
 * Request (client to server), from byte 16:
 *   ID string (empty when the device has none), "SKT" (3), game ID "ALICH2" or "ALIEN2" (6),
 *   version "V1.0.0" (6), then for command 0x4650 (notice) three flag bytes (first SMS, first
 *   Cacao, notice only), or for command 0x4B00 (ranking) six longs; then a trailer byte 0x30.
 * Reply to a notice request, from byte 16 (command 0x4650):
 *   gift count byte, 16 bytes per gift (four ints), notice length as a short, notice bytes
 *   (EUC-KR), trailer byte 0x30. This server sends the gifts and notice of the file
 *   {@link #giftFile}: a line of four integers is a gift (kind, sub, value, amount, as
 *   Popup_Note.NetData reads them), every other line is a line of the notice; then the gifts
 *   queued in {@link #gifts}, which a reply takes. No file and none queued: 0 gifts and an empty
 *   notice.
 * When the request ID is empty, the notice reply is preceded, in the same write, by a packet of
 *   command 29100 whose body is the new ID string (EUC-KR) and a trailer byte 0x30. JellyConnector
 *   adopts it as the device ID.
 * </pre>
 * Purchase report (command 10800, JellyKTShop, after each paid purchase), from byte 16: ID string,
 *   "SKT", game ID, store version "V.1.0", the shop item ID as an int, trailer byte 0x30. The reply
 *   (command 10800) holds a result byte 0 and the trailer; JellyKTShop counts the report sent once
 *   the whole reply has come. The item IDs received are kept in {@link #reports}.
 * The ranking request (command 0x4B00) has no caller in the game; its connection is closed without
 * a reply, so JellyConnector reports failure.
 */
public class GameServer
{
	static final short CMD_NOTICE = 0x4650;
	static final short CMD_NEW_ID = 29100;
	static final short CMD_SHOP_REPORT = 10800;

	/** The shop item IDs of the purchase reports received, in order. */
	public final java.util.List<Integer> reports = java.util.Collections.synchronizedList(new java.util.ArrayList<Integer>());

	/** The gift and notice file the notice reply is made from, or null for none. */
	public volatile java.io.File giftFile;

	/**
	 * Gifts for the next notice reply, four ints each (kind, sub, value, amount, as
	 * Popup_Note.NetData.Add_Item reads them); the reply empties the list.
	 */
	public final java.util.List<int[]> gifts = java.util.Collections.synchronizedList(new java.util.ArrayList<int[]>());

	private final String m_Host;
	private final int m_Port;
	private ServerSocket m_Server;
	private Thread m_Thread;

	public GameServer(int port)
	{
		this("game-server.example", port);
	}

	/** host: the name whose address the server binds, as the hosts setting points it. */
	public GameServer(String host, int port)
	{
		m_Host = host;
		m_Port = port;
	}

	public void start() throws IOException
	{
		// Binds where the setting (jdk.net.hosts.file) points the server's name: this machine.
		m_Server = new ServerSocket(m_Port, 50, InetAddress.getByName(m_Host));
		m_Thread = new Thread(new Runnable() {
			public void run()
			{
				while (!m_Server.isClosed())
				{
					try (Socket client = m_Server.accept())
					{
						Serve(client);
					}
					catch (IOException e)
					{
						// A failed connection ends only that connection; a closed server ends the loop.
					}
				}
			}
		}, "GameServer " + m_Host);
		m_Thread.setDaemon(true);
		m_Thread.start();
	}

	public void stop() throws IOException, InterruptedException
	{
		m_Server.close();
		m_Thread.join(5000);
	}

	private void Serve(Socket client) throws IOException
	{
		client.setSoTimeout(10000);
		DataInputStream in = new DataInputStream(client.getInputStream());
		byte[] header = new byte[16];
		in.readFully(header);
		int total = GetShort(header, 12) + 13;
		if (header[0] != 'D' || header[1] != 'P' || total < 17)
			return;
		byte[] body = new byte[total - 16];
		in.readFully(body);

		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		if (GetShort(header, 14) == CMD_SHOP_REPORT)
		{
			// Skip the four strings (ID, "SKT", game ID, store version), then the item ID.
			int at = 0;
			for (int i = 0; i < 4; i++)
				at += 1 + (body[at] & 0xFF);
			reports.add((body[at] & 0xFF) | (body[at + 1] & 0xFF) << 8 | (body[at + 2] & 0xFF) << 16 | body[at + 3] << 24);
			WritePacket(reply, CMD_SHOP_REPORT, new byte[] { 0, 0x30 });
			Reply(client, reply);
			return;
		}
		if (GetShort(header, 14) != CMD_NOTICE)
			return;

		if (body[0] == 0)
		{
			byte[] id = UUID.randomUUID().toString().getBytes("euc-kr");
			ByteArrayOutputStream newId = new ByteArrayOutputStream();
			newId.write(id.length);
			newId.write(id);
			newId.write(0x30);
			WritePacket(reply, CMD_NEW_ID, newId.toByteArray());
		}
		WritePacket(reply, CMD_NOTICE, Notice());
		Reply(client, reply);
	}

	/** The notice reply's body: gift count, gifts, notice length and text, trailer. */
	private byte[] Notice() throws IOException
	{
		java.util.List<int[]> list = new java.util.ArrayList<int[]>();
		StringBuilder notice = new StringBuilder();
		if (giftFile != null)
			for (String line : java.nio.file.Files.readAllLines(giftFile.toPath(), java.nio.charset.StandardCharsets.UTF_8))
			{
				if (line.trim().matches("-?\\d+(\\s+-?\\d+){3}"))
				{
					String[] w = line.trim().split("\\s+");
					list.add(new int[] { Integer.parseInt(w[0]), Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]) });
				}
				else
					notice.append(notice.length() == 0 ? "" : "\n").append(line);
			}
		synchronized (gifts)
		{
			list.addAll(gifts);
			gifts.clear();
		}
		byte[] text = notice.toString().getBytes("euc-kr");
		java.nio.ByteBuffer body = java.nio.ByteBuffer.allocate(4 + 16 * list.size() + text.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		body.put((byte) list.size());
		for (int[] gift : list)
			for (int v : gift)
				body.putInt(v);
		body.putShort((short) text.length).put(text).put((byte) 0x30);
		return body.array();
	}

	private static void Reply(Socket client, ByteArrayOutputStream reply) throws IOException
	{
		OutputStream out = client.getOutputStream();
		out.write(reply.toByteArray());
		out.flush();
		client.shutdownOutput();
		// Close only after the client has: closing first with its bytes unread could reset the link.
		InputStream rest = client.getInputStream();
		while (rest.read() >= 0)
		{
		}
	}

	private static void WritePacket(ByteArrayOutputStream out, short cmd, byte[] body) throws IOException
	{
		int size = body.length + 4;
		byte[] header = new byte[16];
		header[0] = 'D';
		header[1] = 'P';
		byte[] text = Integer.toString(size).getBytes("US-ASCII");
		System.arraycopy(text, 0, header, 2, text.length);
		PutShort(header, 12, size);
		PutShort(header, 14, cmd);
		out.write(header);
		out.write(body);
	}

	private static int GetShort(byte[] buf, int off)
	{
		return (short) ((buf[off] & 0xFF) | (buf[off + 1] << 8));
	}

	private static void PutShort(byte[] buf, int off, int value)
	{
		buf[off] = (byte) value;
		buf[off + 1] = (byte) (value >> 8);
	}
}
