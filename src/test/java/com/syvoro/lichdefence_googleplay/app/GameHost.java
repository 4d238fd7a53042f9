package com.syvoro.lichdefence_googleplay.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The start command (see README): runs the game in its host with the steps of a text file, one a
 * line: "wait N" (frames), "tap X Y" (logical), "drag X1 Y1 X2 Y2", "back",
 * "tapdrop N" (waits at most N frames for a drop to lie, then taps it where it landed), "screenoff",
 * "screenon", "network off|on" (the device's network), "serverdown" (the game server stops),
 * "gift KIND SUB VALUE AMOUNT" (the game server sends it with its next notice reply, which the
 * mailbox credits); for the mission kit "kit close|reward|bar|webclose" (a button of its popup,
 * notice bar or web view), "kitdown" (its server stops) and "kitup" (it starts again and the
 * network comes back);
 * through the game's own setters: "open E S" (every stage up to episode E stage S open, saved),
 * "unlockmenu N" (lobby menus unlocked, unlockmenu.cfg), "story N" (story.cfg: the last story
 * seen); "#" starts a comment. After each step it prints what the screen shows. The app's files
 * are kept in ./device between runs. The stand-ins (Host.Server) run beside it: -Dgifts=FILE gives
 * the game server's gifts and notice, -Dupdate=FOLDER the update server's files (none: no update
 * server), -Dmissions=FILE the kit server's missions (none: every action continues). Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class GameHost
{
	@Test
	public void run() throws Throwable
	{
		String steps = System.getProperty("steps");
		Host.Server stands = new Host.Server(file("gifts"), file("update"), file("missions"), true);
		stands.before();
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
					case "open": Host.openStages(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
					case "unlockmenu": Host.unlockMenu(Integer.parseInt(w[1])); break;
					case "story": Menu_Main.SaveStory(Integer.parseInt(w[1])); break;
					case "network": host.network(w[1].equals("on")); break;
					case "serverdown": stands.server.stop(); break;
					case "gift": stands.server.gifts.add(new int[] { Integer.parseInt(w[1]), Integer.parseInt(w[2]),
							Integer.parseInt(w[3]), Integer.parseInt(w[4]) }); break;
					case "kit": host.kitButton(w[1]); break;
					case "kitdown": stands.kit.stop(); break;
					case "kitup": stands.kit.start(); host.networkBack(); break;
					default: throw new IllegalArgumentException("unknown step: " + line);
				}
				System.out.println(line.trim() + " -> " + host.state());
			}
		}
		finally
		{
			host.stop();
			stands.after();
		}
	}

	/** The file a system property names, or null when it is not given. */
	static File file(String property)
	{
		String name = System.getProperty(property, "");
		return name.isEmpty() || name.startsWith("$") ? null : new File(name);
	}
}
