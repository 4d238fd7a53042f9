package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.GameServer;

/**
 * Two runs of the app on one device folder. Each method has its own Robolectric sandbox (the
 * configs differ), so the second run starts with fresh classes, like a new process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RelaunchTest
{
	static final File DEVICE = new File("target/relaunch-device");
	static final File SEEN = new File("target/relaunch-seen.txt");

	static String progress()
	{
		return LichDefence2.strPhoneNumber + " gold=" + Game_Data.Get_Gold() + " jelly=" + Game_Data.Get_Jelly()
				+ " open=" + Host.openStages() + " scrolls=" + Game_ItemMng.Get_Inventory_ItemCnt(7, 48);
	}

	static Host launch(File device) throws Exception
	{
		GameServer server = new GameServer(21001);
		server.start();
		try
		{
			Host host = new Host(device).start();
			assertTrue(host.toLobby());
			host.frames(60);
			return host;
		}
		finally
		{
			server.stop();
		}
	}

	@Test
	public void run1_firstLaunch() throws Exception
	{
		Host.delete(DEVICE);
		Host host = launch(DEVICE);
		// Past the notice and the first-day mailbox: its gift is granted and saved.
		host.back();
		host.back();
		host.frames(60);
		Files.write(SEEN.toPath(), progress().getBytes(StandardCharsets.UTF_8));
		host.stop();
	}

	@Test
	@Config(instrumentedPackages = "stubs")
	public void run2_relaunchOpensLobbyWithSameProgress() throws Exception
	{
		String seen = new String(Files.readAllBytes(SEEN.toPath()), StandardCharsets.UTF_8);
		assertTrue(seen.contains("scrolls=3"));
		launch(DEVICE);
		assertEquals(seen, progress());
		// The start copies the saved files to the external save folder, making its parent folders.
		assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), "Android/data/LichDefence2/save/eventcount.sav").isFile());
	}
}
