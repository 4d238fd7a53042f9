package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The lobby's Tower panel (X=30, Y=33): Bone Pit (slot 5) at 320,183, its Research button at 465,323.
 * The second method has its own sandbox (its config differs), so the game's classes start fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class TowerResearchTest
{
	@Rule
	public final Host.Server server = new Host.Server();

	/** A new player's free lobby with the research menu open (stage 1-6 won), then the Tower panel. */
	static Host towerPanel() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toFreeLobby());
		Host.unlockMenu(3);
		host.tap(38, 254);
		assertTrue(host.until(Popup_Tower::IsEnabled, 60));
		return host;
	}

	static void research(Host host, float x, float y)
	{
		host.tap(x, y);
		host.tap(465, 323);
		if (TPopup.IsDraw() && TPopup.GetID() == 60)
			host.tap(270, 220);
	}

	@Test
	public void researchPaysStartsItsTimerAScrollEndsItAndTheNextBattleOpensTheTower() throws Exception
	{
		Host host = towerPanel();
		research(host, 320, 183);
		CTowerRData bonePit = Game_TowerResearch.Get_CTowerRData(5, 0);
		assertEquals(800, Game_Data.Get_Gold());
		assertTrue(bonePit.nNowTime != 0 && !bonePit.bComplet);

		// While it runs the same button offers a time scroll: none held, popup 63 (No); one held, 62 (Yes).
		host.tap(465, 323);
		assertEquals(63, TPopup.GetID());
		host.tap(370, 220);
		Game_ItemMng.Add_InventoryItem(7, 61, 1, true);
		host.tap(465, 323);
		assertEquals(62, TPopup.GetID());
		host.tap(270, 262);
		host.frames(2);
		assertTrue(bonePit.bComplet);
		assertEquals(0, Game_ItemMng.Get_Inventory_ItemCnt(7, 61));
		// towerresearch.sav keeps it.
		bonePit.bComplet = false;
		Game_TowerResearch.Load_File();
		assertTrue(bonePit.bComplet);

		// The research done fires a discount offer (condition 3): closed.
		assertTrue(host.until(Popup_Surprise::IsEnabled, 60));
		host.tap(365, 254);
		assertTrue(host.until(() -> !Popup_Surprise.IsVisible(), 90));

		// The next battle (story.cfg says the prologue was seen): Bone Pit can be evolved into.
		Menu_Main.SaveStory(1);
		host.tap(554, 47);
		host.frames(40);
		host.tap(583, 274);
		host.frames(40);
		host.tap(467, 323);
		assertTrue(host.until(() -> GDefine.gn_GameNowMng == 10 && TPopup.IsDraw(), 300));
		assertEquals("15,18,21", Host.locked());
	}

	@Test
	@Config(instrumentedPackages = "stubs")
	public void goldShortSpendsNothingOneResearchAGroupAndItEndsOnlyAfterItsTime() throws Exception
	{
		Host host = towerPanel();
		// 100 gold short: popup 10, nothing spent, nothing started.
		Game_Data.Minus_Gold(Game_Data.Get_Gold() - 99);
		research(host, 234, 155);
		assertEquals(10, TPopup.GetID());
		assertEquals(99, Game_Data.Get_Gold());
		assertEquals(0, Game_TowerResearch.Get_CTowerRData(3, 0).nNowTime);
		host.tap(320, 222);

		// One research a group: with Trap Tower running, Arrow Tower's button does nothing, while the
		// Common tab's Mana Well (150 gold) starts.
		Game_Data.Add_Gold(1000);
		research(host, 234, 155);
		research(host, 82, 155);
		assertFalse(TPopup.IsDraw());
		assertEquals(0, Game_TowerResearch.Get_CTowerRData(0, 0).nNowTime);
		host.tap(283, 45);
		research(host, 100, 158);
		assertTrue(Game_TowerResearch.Get_CTowerRData(24, 0).nNowTime != 0);
		assertEquals(1099 - 100 - 150, Game_Data.Get_Gold());

		// Its minute, as if 58.5 s had passed: still running 1 s on, done once the rest has passed.
		CTowerRData trap = Game_TowerResearch.Get_CTowerRData(3, 0);
		trap.nNowTime = System.currentTimeMillis() - trap.nEndTime + 1500;
		host.until(() -> System.currentTimeMillis() - trap.nNowTime >= trap.nEndTime - 500, 100);
		assertFalse(trap.bComplet);
		assertTrue(host.until(() -> trap.bComplet, 60));
		assertFalse(Game_TowerResearch.Get_CTowerRData(24, 0).bComplet);
	}
}
