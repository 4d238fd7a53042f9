package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The mailbox with the game server's gifts and '@' notice (steps/gifts.txt), then a relaunch on
 * the same device: the gifts kept and the house banner. The second method has its own sandbox
 * (fresh classes, like a new process).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MailboxTest
{
	static final File DEVICE = new File("target/mailbox-device");

	@Rule
	public final Host.Server server = new Host.Server(new File("steps/gifts.txt"), null);

	static String message()
	{
		return String.valueOf(shadowOf((AlertDialog) Host.dialog()).getMessage());
	}

	static String progress()
	{
		return "gold=" + Game_Data.Get_Gold() + " jelly=" + Game_Data.Get_Jelly() + " scrolls=" + Game_ItemMng.Get_Inventory_ItemCnt(7, 49)
				+ " exp=" + Game_Data.Get_Exp() + " open=" + Host.openStages() + " menus=" + Menu_Mng.GetUnlockMenu();
	}

	static final String GIFTED = "gold=1500 jelly=30 scrolls=2 exp=150 open=1-1..1-3/L0 menus=2";

	@Test
	public void run1_firstLobbyOfTheDayCreditsTheGiftsNoNetworkAndServerDownShowPopup10() throws Exception
	{
		Host.delete(DEVICE);
		Host host = new Host(DEVICE).start();
		assertTrue(host.toLobby());
		// Each gift credited as NetData.Add_Item says: gold, jelly, an item, lich experience, stages.
		assertEquals(GIFTED, progress());
		assertTrue(message().contains("-Greater Enhance Scroll(+0) x2"));
		host.back();
		assertTrue(message().startsWith("@Welcome"));
		host.back();
		// A tap on the gift row shows its text.
		host.tap(468, 226);
		assertTrue(message().contains("-골드 x500"));
		host.back();
		host.tap(564, 47);
		host.frames(30);
		host.tap(320, 222);
		// The lich's level-up from the gift brings a discount offer: closed.
		assertTrue(host.until(Popup_Surprise::IsEnabled, 60));
		host.tap(365, 254);
		assertTrue(host.until(() -> !Popup_Surprise.IsVisible(), 90));

		// No network: the mail button gives popup 10, and its OK closes the box.
		host.network(false);
		host.tap(579, 18);
		assertTrue(Popup_Note.Visible && TPopup.GetID() == 10);
		host.frames(30);
		host.tap(320, 222);
		assertTrue(host.until(() -> !Popup_Note.Visible, 60));
		// The game server down: the connection fails and popup 10 says so; nothing is credited.
		host.network(true);
		server.server.stop();
		host.tap(579, 18);
		assertTrue(host.until(() -> TPopup.IsDraw() && TPopup.GetID() == 10, 90));
		assertEquals(GIFTED, progress());
		host.stop();
	}

	@Test
	@Config(instrumentedPackages = "stubs")
	public void run2_relaunchKeepsTheGiftsAndTheBannerOpensItsLinkAndCountsTheClick() throws Exception
	{
		Host host = new Host(DEVICE).start();
		assertTrue(host.toLobby());
		host.frames(30);
		// Same day: the box stays shut; the gifts were kept; the stored '@' notice turns the banner on.
		assertFalse(Popup_Note.Visible);
		assertEquals(GIFTED, progress());
		assertTrue(Menu_Main.IsBanner() && !Menu_Main.IsAdMob());
		host.tap(480, 335);
		assertEquals("http://banner.example/house", shadowOf(host.activity).getNextStartedActivity().getDataString());
		assertTrue(host.until(() -> !server.counter.clicks.isEmpty(), 60));
		assertEquals("[AFINDF/banner]", server.counter.clicks.toString());
		// A device with no Wi-Fi entry (mobile data only): the box's requests still get their
		// replies, here four long notices, together over 4 KB, which the mailbox file keeps.
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) host.activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, null);
		server.server.giftFile = new File("target/long-notice.txt");
		String notice = null;
		for (int i = 0; i < 4; i++)
		{
			notice = "News " + i + " " + "0123456789".repeat(100);
			java.nio.file.Files.write(server.server.giftFile.toPath(), notice.getBytes());
			host.tap(579, 18);
			assertTrue(host.until(() -> Popup_Note.bNetWorkSuccess, 120));
			host.back();
			host.tap(564, 47);
			host.frames(30);
		}
		assertEquals(1, Popup_Note.Load_File());
		assertEquals(notice, Popup_Note.Get_Note());

		// NetData.Add_Item's other cases: kind 3 sub 0 sets the level (4th, index 3, with its total
		// experience); an item's value carries its upgrade in the thousands; a stage at difficulty 1
		// (LLTTSS 10102) first opens all of difficulty 0.
		new Popup_Note.NetData(null, 3, new int[] { 3, 0, 0, 4, 0, 7, 2050, 1, 4, 0, 0, 10102 }).Add_Item();
		assertEquals(3, Game_Data.Get_Level());
		assertEquals(450, Game_Data.Get_Exp());
		assertEquals(1, Game_ItemMng.Get_Inventory_ItemCnt(7, 50));
		assertTrue(Game_Data.Get_StageOpen(0, 0, Game_Data.Get_StageCnt(0, 0) - 1) && Game_Data.Get_StageOpen(0, 1, 1));
		assertFalse(Game_Data.Get_StageOpen(0, 1, 2));
		assertEquals(3, Menu_Mng.GetUnlockMenu());
	}
}
