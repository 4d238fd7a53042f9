package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * Discount offers (res_cashevent): the game's own calls fire the conditions, the lobby shows the
 * offer and the taps answer it. Each method has its own Robolectric sandbox (the configs differ),
 * like a new process; d relaunches the device a left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DiscountOfferTest
{
	@Rule
	public final Host.Server server = new Host.Server();

	static final File DEVICE = new File("target/offers-device");

	/** The offer's Buy and Close, YES of its confirm popup (100-102) and of popup 64 and OK of 10. */
	static final float[] BUY = {275, 254}, CLOSE = {365, 254}, OFFER_YES = {270, 262}, JELLY_YES = {270, 220}, OK = {320, 222};

	/** A new player's lobby, past the day's notice, mailbox and gift popup. */
	static Host lobby(File device) throws Exception
	{
		Host host = new Host(device).start();
		assertTrue(host.toLobby());
		host.back();
		host.tap(564, 47);
		host.frames(60);
		host.tap(320, 222);
		host.frames(30);
		return host;
	}

	static int shown(Host host)
	{
		assertTrue(host.until(Popup_Surprise::IsEnabled, 120));
		return ((CEventData) Host.field(Popup_Surprise.class, "lpEventData")).m_nID;
	}

	static void close(Host host)
	{
		host.tap(CLOSE);
		assertTrue(host.until(() -> !Popup_Surprise.IsVisible(), 60));
	}

	/** A defeat at difficulty 0 on stage 1-1, as the result screen records it. */
	static void defeat()
	{
		Game_Data.Set_Thema(0);
		Game_Data.Set_StageLv(0);
		Game_Data.Set_Stage(0);
		Game_Data.Set_GamePlay(false);
	}

	/** A research of tower 0 started its whole time ago, as Popup_Tower starts one. */
	static void research()
	{
		CTowerRData r = Game_TowerResearch.Get_CTowerRData(0, 0);
		r.nNowTime = Sun_Util.timeGetTime() - r.nEndTime;
	}

	@Test
	public void a_eachConditionQueuesAnOfferTheLobbyShows_closeSpendsNothing() throws Exception
	{
		Host.delete(DEVICE);
		Host host = lobby(DEVICE);
		int jelly = Game_Data.Get_Jelly();
		Game_LichMng.Process_LichLevelUp(110, false);
		assertEquals(0, shown(host));
		close(host);
		assertEquals(0, Game_ItemMng.Buy_Item(7, 48, 1, 1));
		assertEquals(1, shown(host));
		close(host);
		// Past the table's last level an enchant always fails.
		CInvenItem weapon = new CInvenItem(0);
		weapon.m_nUpgradeLv = 99;
		assertFalse(Game_ItemMng.Set_ItemStronger(Game_ItemMng.Serch_Item(7, 48), weapon));
		assertEquals(3, shown(host));
		close(host);
		research();
		assertEquals(8, shown(host));
		close(host);
		assertEquals(jelly, Game_Data.Get_Jelly());
		// The first defeat meets half of the both-needed row 10 (defeat, level 2): no offer.
		defeat();
		host.frames(30);
		assertFalse(Popup_Surprise.IsVisible());
		// The half is saved and read back (eventcount.sav).
		CashEvent.m_pclData[10].Init();
		CashEvent.Load_File();
		assertTrue(CashEvent.m_pclData[10].m_bRet[0] && !CashEvent.m_pclData[10].m_bRet[1]);
		host.stop();
	}

	@Test
	@Config(instrumentedPackages = "stubs")
	public void d_relaunchKeepsTheHalfSoLevel2CompletesTheBothNeededOffer() throws Exception
	{
		Host host = new Host(DEVICE).start();
		assertTrue(host.toLobby());
		assertTrue(CashEvent.m_pclData[10].m_bRet[0]);
		Game_LichMng.Process_LichLevelUp(260 - Game_Data.Get_Exp(), false);
		assertEquals(10, shown(host));
		assertFalse(CashEvent.m_pclData[10].m_bRet[0]);
	}

	@Test
	@Config(instrumentedPackages = "stubs.no")
	public void b_buyPaysJellyForTheItemTheTowersAndTheSkillSlot() throws Exception
	{
		Host host = lobby(null);
		Game_Data.Clear_Jelly(100);
		int scrolls = Game_ItemMng.Get_Inventory_ItemCnt(7, 48);
		Game_LichMng.Process_LichLevelUp(110, false);
		assertEquals(0, shown(host));
		host.tap(BUY);
		assertEquals(100, TPopup.GetID());
		host.tap(OFFER_YES);
		assertEquals(95, Game_Data.Get_Jelly());
		assertEquals(scrolls + 5, Game_ItemMng.Get_Inventory_ItemCnt(7, 48));
		host.tap(OK);
		research();
		assertEquals(8, shown(host));
		host.tap(BUY);
		assertEquals(101, TPopup.GetID());
		host.tap(OFFER_YES);
		assertEquals(90, Game_Data.Get_Jelly());
		assertTrue(Game_TowerResearch.Get_CTowerRData(23, 0).bComplet);
		host.tap(OK);
		defeat();
		Game_LichMng.Process_LichLevelUp(150, false);
		assertEquals(10, shown(host));
		host.tap(BUY);
		assertEquals(102, TPopup.GetID());
		assertFalse(Game_Data.Get_OpenSkillSlot(0));
		host.tap(OFFER_YES);
		assertEquals(80, Game_Data.Get_Jelly());
		assertTrue(Game_Data.Get_OpenSkillSlot(0));
	}

	@Test
	@Config(instrumentedPackages = "stubs.none")
	public void c_tooLittleJellySpendsNothingAndOpensTheJellyTab() throws Exception
	{
		Host host = lobby(null);
		Game_Data.Clear_Jelly(2);
		int scrolls = Game_ItemMng.Get_Inventory_ItemCnt(7, 48);
		Game_LichMng.Process_LichLevelUp(110, false);
		assertEquals(0, shown(host));
		host.tap(BUY);
		host.tap(OFFER_YES);
		assertEquals(64, TPopup.GetID());
		assertEquals(2, Game_Data.Get_Jelly());
		assertEquals(scrolls, Game_ItemMng.Get_Inventory_ItemCnt(7, 48));
		host.tap(JELLY_YES);
		assertTrue(host.until(() -> Popup_Premium.IsEnabled(), 60));
		assertEquals(Popup_Premium.MENU_JELLY, Host.field(Popup_Premium.class, "MenuIndex"));
		assertTrue(Popup_Surprise.IsHide());
	}
}
