// Stand-in for the house banner's click counter (BannerCounter, 203.0.113.10:26021), which is
// not rebuilt and must never be called: BannerCounter takes its host from -Dbannercounter.host.
package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A TCP server on port 26021 of the address the hosts setting gives banner-counter.example (the
 * name the build passes as bannercounter.host). It reads the record BannerCounter writes,
 * [name length][text length][name][text] (one byte each length, ASCII), keeps it as
 * "name/text" in {@link #clicks} and answers the one byte 1 (counted).
 */
public class CounterServer
{
	/** The records received, as name/text, in order. */
	public final java.util.List<String> clicks = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());

	private ServerSocket m_Server;
	private Thread m_Thread;

	public void start() throws IOException
	{
		m_Server = new ServerSocket(26021, 50, InetAddress.getByName("banner-counter.example"));
		m_Thread = new Thread(() -> {
			while (!m_Server.isClosed())
			{
				try (Socket client = m_Server.accept())
				{
					client.setSoTimeout(10000);
					DataInputStream in = new DataInputStream(client.getInputStream());
					byte[] name = new byte[in.readUnsignedByte()], text = new byte[in.readUnsignedByte()];
					in.readFully(name);
					in.readFully(text);
					clicks.add(new String(name, "US-ASCII") + "/" + new String(text, "US-ASCII"));
					client.getOutputStream().write(1);
					// Close only after the client has, as GameServer does.
					while (in.read() >= 0)
					{
					}
				}
				catch (IOException e)
				{
					// A failed connection ends only that connection; a closed server ends the loop.
				}
			}
		}, "CounterServer");
		m_Thread.setDaemon(true);
		m_Thread.start();
	}

	public void stop() throws IOException, InterruptedException
	{
		m_Server.close();
		m_Thread.join(5000);
	}
}
