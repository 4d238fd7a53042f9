package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The Lich panel (lobby button 0) and its Shop tab, from a new player's lobby with items given by
 * the game's own Add_InventoryItem. Each method has its own sandbox (the configs differ).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class LichPanelTest
{
	@Rule
	public final Host.Server server = new Host.Server();

	static final float[] YES = {270, 220}, OK = {320, 222}, USE = {415, 323}, SELL = {515, 323}, BUY = {465, 323};

	/** The lobby past the day's notice, mailbox and gift (3 enhance scrolls), then the Lich panel. */
	static Host panel(boolean shop, int... give) throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toFreeLobby());
		if (shop)
			Menu_Mng.SetUnlockMenu(1);
		for (int i = 0; i < give.length; i += 2)
			assertTrue(Game_ItemMng.Add_InventoryItem(give[i], give[i + 1], 1, true));
		host.tap(38, 118);
		host.frames(40);
		assertTrue(Popup_Lich.IsEnabled());
		return host;
	}

	/** Taps the slot of the tab's list that shows kind/id (4 a row from 85,115; the Equip tab 3 from 141,115). */
	static void select(Host host, int kind, int id)
	{
		int cols = Popup_Lich.MenuIndex == Popup_Lich.MENU_EQUIP ? 3 : 4;
		for (int i = 0; i < Popup_Lich.SlotCount; i++)
			if (Popup_Lich.lpItemData[i].m_pBaseData.sKind == kind && Popup_Lich.lpItemData[i].m_pBaseData.sID == id)
			{
				host.tap((cols == 3 ? 141 : 85) + 56 * (i % cols), 115 + 40 * (i / cols));
				assertEquals(kind, Popup_Lich.lpSelectData.m_pBaseData.sKind);
				return;
			}
		throw new AssertionError("not listed: " + kind + "/" + id + " " + host.state());
	}

	static int popup()
	{
		return TPopup.IsDraw() ? TPopup.GetID() : 0;
	}

	static CInvenItem inven(int kind, int id)
	{
		for (CInvenItem item : Game_ItemMng.m_pclInvenItem)
			if (item != null && item.m_nItemKind == kind && item.m_nItemID == id)
				return item;
		return null;
	}

	@Test
	public void equipAWeaponThenEnchantTheOtherOnceWellOnceBadly() throws Exception
	{
		Host host = panel(false, 0, 0);
		// Equip tab, weapons: the worn orb and the Wooden Wand. The wand is equipped (popup 42).
		select(host, 0, 0);
		host.tap(USE);
		assertEquals(42, popup());
		host.tap(YES);
		assertNotNull(inven(0, 0).m_pclEquipInvenItem);
		assertNull(inven(2, 0).m_pclEquipInvenItem);

		// Enchant the orb with the plain scroll: at +0 its rate is 10000 (20, 21, then 22).
		select(host, 2, 0);
		host.tap(461, 275);
		assertEquals(20, popup());
		host.frames(10);
		host.tap(270, 262);
		assertEquals(21, popup());
		assertTrue(host.until(() -> popup() == 22, 60));
		assertEquals(1, inven(2, 0).m_nUpgradeLv);
		assertEquals(2, Game_ItemMng.Get_Inventory_ItemCnt(7, 48));
		host.tap(320, 220);

		// At +1 the plain scroll's rate is 0: failure (23) destroys the orb; a scroll is spent either way.
		host.tap(461, 275);
		host.frames(10);
		host.tap(270, 262);
		assertTrue(host.until(() -> popup() == 23, 60));
		assertNull(inven(2, 0));
		assertEquals(1, Game_ItemMng.Get_Inventory_ItemCnt(7, 48));
	}

	@Test
	@Config(instrumentedPackages = "stubs")
	public void useAPotionSellAHoodOpenABox() throws Exception
	{
		Host host = panel(false, 6, 51, 6, 52, 3, 0);
		// Hoods (the third category sheet): sell the Cloth Hood (popup 40) for its price / 5.
		host.tap(82, 241);
		select(host, 3, 0);
		int gold = Game_Data.Get_Gold();
		host.tap(SELL);
		assertEquals(40, popup());
		host.tap(YES);
		assertEquals(gold + 150 / 5, Game_Data.Get_Gold());
		assertNull(inven(3, 0));
		host.tap(OK);

		// Use tab: a revival potion is used up (popup 43).
		host.tap(82, 45);
		select(host, 6, 51);
		host.tap(USE);
		assertEquals(43, popup());
		host.tap(YES);
		assertNull(inven(6, 51));

		// The Bone Box (popup 34) is replaced by one item of its table: Wooden Wand, Cloth Hood or Bone Ring.
		select(host, 6, 52);
		host.tap(USE);
		assertEquals(34, popup());
		host.tap(YES);
		assertEquals(10, popup());
		assertNull(inven(6, 52));
		assertTrue(host.state(), inven(0, 0) != null || inven(3, 0) != null || inven(5, 0) != null);

		// Box rules: each box draws only what its rare's table lists (the closing row never), all of it.
		for (int[] box : new int[][] {{52, 0, 0, 3, 0, 5, 0}, {53, 0, 1, 4, 1}})
		{
			assertTrue(Game_ItemMng.Add_InventoryItem(6, box[0], 1, false));
			Set<String> drawn = new HashSet<>(), allowed = new HashSet<>();
			for (int i = 1; i < box.length; i += 2)
				allowed.add(box[i] + "/" + box[i + 1]);
			for (int i = 0; i < 300; i++)
			{
				TItem_Num[] got = new TItem_Num[5];
				assertTrue(Game_ItemMng.Open_Itembox(got, new int[1], inven(6, box[0])));
				drawn.add(got[0].nItemKind + "/" + got[0].nItemID);
			}
			assertEquals(allowed, drawn);
		}

		// A full inventory: a hood and a revival potion picked up in a battle wait, and go in once
		// there is room.
		while (Game_ItemMng.Add_InventoryItem(3, 0, 1, false))
			;
		int hoods = Game_ItemMng.Get_Inventory_ItemCnt(3, 0);
		Game_ItemMng.Add_GamingGetItem(3, 0);
		Game_ItemMng.Add_GamingGetItem(6, 51);
		Game_ItemMng.Result_GamingGetItem();
		Game_ItemMng.Arrange_GameingGetItem();
		assertEquals(hoods, Game_ItemMng.Get_Inventory_ItemCnt(3, 0));
		assertEquals(0, Game_ItemMng.Get_Inventory_ItemCnt(6, 51));
		Game_ItemMng.Del_InventoryItem(inven(3, 0).m_nInvenID, 1, false);
		Game_ItemMng.Del_InventoryItem(inven(3, 0).m_nInvenID, 1, false);
		Game_ItemMng.Arrange_GameingGetItem();
		assertEquals(hoods - 1, Game_ItemMng.Get_Inventory_ItemCnt(3, 0));
		assertEquals(1, Game_ItemMng.Get_Inventory_ItemCnt(6, 51));
	}

	@Test
	@Config(instrumentedPackages = "stubs.a")
	public void unsealAChestWithoutThenWithAnUnsealScroll() throws Exception
	{
		Host host = panel(false, 6, 53);
		host.tap(82, 45);
		// Without an unseal scroll: popup 33, whose Yes leads to the premium shop.
		select(host, 6, 53);
		host.tap(USE);
		assertEquals(33, popup());
		host.tap(YES);
		assertTrue(host.until(() -> Popup_Premium.Visible, 60));
		host.frames(30);
		host.tap(554, 47);
		assertTrue(host.until(() -> !Popup_Premium.Visible, 60));

		// With one: popup 30, then 31 (the bar), then the item; the chest and the scroll are used up.
		assertTrue(Game_ItemMng.Add_InventoryItem(7, 54, 1, true));
		host.tap(38, 118);
		host.frames(40);
		host.tap(82, 45);
		select(host, 6, 53);
		host.tap(USE);
		assertEquals(30, popup());
		host.tap(YES);
		assertEquals(31, popup());
		assertTrue(host.until(() -> popup() == 10, 60));
		assertNull(inven(6, 53));
		assertNull(inven(7, 54));
		assertTrue(host.state(), inven(0, 1) != null || inven(4, 1) != null);
	}

	@Test
	@Config(instrumentedPackages = "stubs.b")
	public void lichDetailThenWearAnotherAvatarAndBack() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toFreeLobby());
		host.tap(39, 39);
		assertEquals(70, popup());
		host.frames(10);
		host.tap(320, 262);
		assertEquals(0, popup());

		assertTrue(Game_ItemMng.Add_InventoryItem(8, 1, 1, true));
		host.tap(38, 118);
		host.frames(40);
		host.tap(178, 45);
		for (int id : new int[] {1, 0})
		{
			select(host, 8, id);
			host.tap(BUY);
			assertEquals(42, popup());
			host.tap(YES);
			assertNotNull(inven(8, id).m_pclEquipInvenItem);
			assertNull(inven(8, 1 - id).m_pclEquipInvenItem);
		}
	}

	/** The Shop tab as stage 1-1's win opens it (Menu_Mng.SetUnlockMenu); a buy saves (41). */
	@Test
	@Config(instrumentedPackages = "stubs.c")
	public void buyWithGoldSavedAndNothingWhenShort() throws Exception
	{
		Host host = panel(true);
		File files = host.activity.getFilesDir();
		byte[] user = saved(files, "userdata.sav"), inventory = saved(files, "inventory.sav");
		// The Shop tab lists goods then weapons and armour on sale for gold: the Wooden Wand for 400.
		host.tap(226, 45);
		assertEquals(Popup_Lich.MENU_SHOP, Popup_Lich.MenuIndex);
		select(host, 0, 0);
		int gold = Game_Data.Get_Gold();
		host.tap(BUY);
		assertEquals(41, popup());
		host.tap(YES);
		assertEquals(gold - 400, Game_Data.Get_Gold());
		assertNotNull(inven(0, 0));
		assertFalse(java.util.Arrays.equals(user, saved(files, "userdata.sav")));
		assertFalse(java.util.Arrays.equals(inventory, saved(files, "inventory.sav")));
		host.tap(OK);

		// Too little gold for the Bone Wand (1500): Buy does nothing and nothing is spent.
		select(host, 0, 1);
		host.tap(BUY);
		host.frames(5);
		assertEquals(0, popup());
		assertEquals(gold - 400, Game_Data.Get_Gold());
		assertEquals(2, Game_ItemMng.Buy_Item(Game_ItemMng.Get_ItemData(0, 1), 1, 1));
		assertNull(inven(0, 1));
		assertEquals(gold - 400, Game_Data.Get_Gold());
	}

	static byte[] saved(File dir, String name) throws java.io.IOException
	{
		File f = new File(dir, name);
		return f.exists() ? java.nio.file.Files.readAllBytes(f.toPath()) : new byte[0];
	}
}
