package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import engine.app.TCore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class PremiumShopTest
{
	@Rule
	public final Host.Server server = new Host.Server();

	/** A pack button of the Gold or Jelly tab (3 a row), then YES on the purchase question (41). */
	static void buyPack(Host host, int pack)
	{
		float w = Menu_Main.lpSpriteUI2.GetFrameWidth(82), h = Menu_Main.lpSpriteUI2.GetFrameHeight(82);
		host.tap(Popup_Premium.X + 100 + pack % 3 * w, Popup_Premium.Y + 95 + pack / 3 * h);
		assertEquals(41, TPopup.GetID());
		host.tap(320 - 50, 180 + 40);
	}

	/** The jelly "+" opens the shop on its Jelly tab; the Gold tab is the tab before it. */
	static void openShop(Host host, int tab)
	{
		host.tap(288, 16);
		assertTrue(host.until(Popup_Premium::IsEnabled, 60));
		if (tab != Popup_Premium.MENU_JELLY)
			host.tap(Popup_Premium.X + 52 + Menu_Main.lpSpriteUI1.GetFrameWidth(58) * tab, Popup_Premium.Y + 12.5f);
		assertEquals(tab, Popup_Premium.MenuIndex);
	}

	@Test
	public void unpaidJellyCreditsNothingAvatarAndGoldPacksCostJelly() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toFreeLobby());
		openShop(host, Popup_Premium.MENU_JELLY);
		buyPack(host, 0);
		// The billing stand-in answers unpaid: nothing credited, nothing reported, the game goes on.
		host.frames(10);
		assertFalse(TCore.PauseMode);
		assertEquals(10, Game_Data.Get_Jelly());
		assertTrue(server.shop.reports.isEmpty());
		assertTrue(Popup_Premium.IsEnabled());

		// Avatar tab: Pale Lich for 4 jelly, into the inventory; a second tap finds it bought.
		openShop(host, Popup_Premium.MENU_AVATAR);
		assertEquals(1, Popup_Premium.lpItemList[0].m_pBaseData.sID);
		host.tap(Popup_Premium.X + 16 + Menu_Main.lpSpriteUI2.GetFrameWidth(83) / 2f + Popup_Premium.ScrollX,
				Popup_Premium.Y + 42 + Menu_Main.lpSpriteUI2.GetFrameHeight(83) / 2f);
		assertEquals(41, TPopup.GetID());
		host.tap(320 - 50, 180 + 40);
		assertEquals(6, Game_Data.Get_Jelly());
		assertEquals(1, Game_ItemMng.Get_Inventory_ItemCnt(8, 1, -1, -1));
		host.tap(320, 180 + 42);

		// Gold tab: the first pack (5 jelly) changes jelly into gold; the third (30) is too dear.
		openShop(host, Popup_Premium.MENU_GOLD);
		buyPack(host, 0);
		assertEquals(1, Game_Data.Get_Jelly());
		assertEquals(1000 + Network_PID.Gold_Num(0), Game_Data.Get_Gold());
		host.tap(320, 180 + 42);
		buyPack(host, 2);
		assertEquals(10, TPopup.GetID());
		assertEquals(1, Game_Data.Get_Jelly());
		assertEquals(1000 + Network_PID.Gold_Num(0), Game_Data.Get_Gold());
	}
}
