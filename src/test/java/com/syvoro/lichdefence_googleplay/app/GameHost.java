package com.syvoro.lichdefence_googleplay.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.GameServer;
import stubs.KitServer;

/**
 * The start command (see README): runs the game in its host with the steps of a text file, one a
 * line: "wait N" (frames), "tap X Y" (logical), "drag X1 Y1 X2 Y2", "back",
 * "tapdrop N" (waits at most N frames for a drop to lie, then taps it where it landed), "screenoff",
 * "screenon"; for the mission kit "kit close|reward|bar|webclose" (a button of its popup, notice
 * bar or web view), "kitdown" (its server stops) and "kitup" (it starts again and the network comes
 * back); "#" starts a comment. After each step it prints what the screen shows. The app's files are
 * kept in ./device between runs. The kit-server stand-in reads the missions file -Dmissions names
 * (none: every action continues). Not a test: surefire runs it only when named.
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
		String missions = System.getProperty("missions", "");
		KitServer kit = new KitServer(missions.isEmpty() || missions.startsWith("$") ? null : new File(missions));
		kit.start();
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
					case "kit": host.kitButton(w[1]); break;
					case "kitdown": kit.stop(); break;
					case "kitup": kit.start(); host.networkBack(); break;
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
			kit.stop();
		}
	}
}
