package com.syvoro.lichdefence_googleplay.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.GameServer;

/**
 * The start command (see README): runs the game in its host with the steps of a text file, one a
 * line: "wait N" (frames), "tap X Y" (logical), "drag X1 Y1 X2 Y2", "back",
 * "tapdrop N" (waits at most N frames for a drop to lie, then taps it where it landed), "screenoff",
 * "screenon", "gift KIND SUB VALUE AMOUNT" (the game-server stand-in sends it with its next notice
 * reply, which the mailbox credits); "#" starts a comment. After each step it prints what the screen shows. The app's
 * files are kept in ./device between runs. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class GameHost
{
	@Test
	public void run() throws Exception
	{
		String steps = System.getProperty("steps");
		GameServer server = new GameServer(21001);
		server.start();
		GameServer shop = new GameServer("shop-server.example", 21001);
		shop.start();
		Host host = new Host(new File("device")).start();
		try
		{
			host.frames(1);
			System.out.println("start: " + host.state());
			for (String line : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8))
			{
				String[] w = line.trim().split("\\s+");
				if (w[0].isEmpty() || w[0].startsWith("#"))
					continue;
				switch (w[0])
				{
					case "wait": host.frames(Integer.parseInt(w[1])); break;
					case "tap": host.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
					case "drag": host.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]),
							Float.parseFloat(w[3]), Float.parseFloat(w[4]), 10); break;
					case "back": host.back(); break;
					case "tapdrop": host.tapDrop(Integer.parseInt(w[1])); break;
					case "screenoff": host.screenOff(); break;
					case "screenon": host.screenOn(); break;
					case "gift": server.gifts.add(new int[] { Integer.parseInt(w[1]), Integer.parseInt(w[2]),
							Integer.parseInt(w[3]), Integer.parseInt(w[4]) }); break;
					default: throw new IllegalArgumentException("unknown step: " + line);
				}
				System.out.println(line.trim() + " -> " + host.state());
			}
		}
		finally
		{
			host.stop();
			server.stop();
			shop.stop();
		}
	}
}
