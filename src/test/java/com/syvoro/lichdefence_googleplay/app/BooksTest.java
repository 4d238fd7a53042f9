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
 * The books: the tower book from the Tower panel and at the first wave of a tower's stage,
 * the monster book from the wave info's monster icon. Close is (W/2+180, H/2-130) in both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class BooksTest
{
	@Rule
	public final Host.Server server = new Host.Server();

	static String ratings(int monster)
	{
		CUnitData unit = Game_UnitMng.m_tUnitData[monster];
		String[] speed = { "매우 느림", "느림", "보통", "빠름", "매우 빠름" }, health = { "매우 적음", "적음", "보통", "많음", "매우 많음" };
		return TLang.Get("속도") + " : " + TLang.Get(speed[unit.sInfo_Speed]) + "|" + TLang.Get("체력") + " : " + TLang.Get(health[unit.sInfo_Hp]);
	}

	static String lines() throws ReflectiveOperationException
	{
		Object[] items = (Object[]) engine.app.TString.class.getField("lpItem").get(Game_MonsterBook.clStringInfo);
		java.lang.reflect.Field text = items[2].getClass().getDeclaredField("Str");
		text.setAccessible(true);
		// Registering the lines for drawing ends each with a backslash.
		return (text.get(items[2]) + "|" + text.get(items[3])).replace("\\", "");
	}

	@Test
	public void towerBookFromThePanelAndTheFrostStageMonsterBookPagesWrapEntriesAndClose() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toFreeLobby());
		Host.unlockMenu(3);
		Host.openStages(1, 2);
		Menu_Main.SaveStory(1);

		// The Tower panel's book button (X+270,Y+52): on tower 0; an entry (Trap Tower), a branch, close.
		host.tap(38, 254);
		assertTrue(host.until(Popup_Tower::IsEnabled, 60));
		host.tap(300, 85);
		assertTrue(host.until(() -> Game_TowerBook.IsExist() && Host.field(Game_TowerBook.class, "Step").equals(2), 30));
		host.tap(223, 97);
		host.tap(272, 291);
		assertEquals("1/2", Host.field(Game_TowerBook.class, "SelectIndex") + "/" + Host.field(Game_TowerBook.class, "SubIndex"));
		host.tap(500, 50);
		assertTrue(host.until(() -> !Game_TowerBook.IsExist(), 30));
		host.tap(554, 47);
		host.frames(40);

		// Stage 1-2 shows on the map once the lobby is entered again: stage 1-1, back through the pause menu.
		host.tap(583, 274);
		host.frames(40);
		host.tap(467, 323);
		assertTrue(host.until(() -> GDefine.gn_GameNowMng == 10 && TPopup.IsDraw() && TPopup.GetID() == 113, 300));
		host.tap(Host.NO);
		host.frames(60);
		host.tap(100, 187);
		host.frames(30);
		host.tap(100, 187);
		host.frames(30);
		host.tap(Host.PAUSE);
		host.frames(10);
		host.tap(Host.LOBBY);
		assertTrue(host.state(), host.until(() -> GDefine.gn_GameNowMng == 2 && Menu_Main.Step == Menu_Main.STEP_PROCESS, 300));

		// Stage 1-2 unlocks the Frost Tower (5): its first wave opens its book, once.
		host.tap(526, 243);
		host.frames(40);
		host.tap(467, 323);
		assertTrue(host.until(Game_TowerBook::IsExist, 700));
		assertEquals(5, Host.field(Game_TowerBook.class, "SelectIndex"));
		assertTrue(Menu_Mng.IsUnlockTower(5));
		host.frames(15);
		host.tap(464, 30);
		assertTrue(host.until(() -> !Game_TowerBook.IsExist(), 30));

		// The wave info (18,81), its monster icon (W/2, H/2-74): the monster book on that monster.
		host.tap(18, 81);
		host.frames(20);
		host.tap(284, 86);
		assertTrue(host.until(Game_MonsterBook::IsExist, 15));
		int monster = Game_MonsterBook.SelectIndex;
		host.frames(15);
		// The speed and health lines come from their own ratings, as the book opens and when the
		// monster is picked in the grid.
		assertEquals(ratings(monster), lines());
		host.tap(120, 85);
		assertEquals(ratings(monster), lines());
		// Pages wrap: next from the last goes to the first, previous from the first to the last.
		StringBuilder pages = new StringBuilder().append(Game_MonsterBook.PageIndex);
		for (float x : new float[] { 260, 260, 260, 204, 260 })
		{
			host.tap(x, 274);
			pages.append(Game_MonsterBook.PageIndex);
		}
		assertEquals("012020", pages.toString());
		// An entry not seen yet (dark: only the first wave's monster was) is not selected.
		assertFalse(Game_UI.IsShowMonster(1));
		host.tap(167, 85);
		assertEquals(monster, Game_MonsterBook.SelectIndex);
		host.tap(464, 30);
		assertTrue(host.until(() -> !Game_MonsterBook.IsExist(), 30));
		assertFalse(Game_TowerBook.IsExist());
	}
}
