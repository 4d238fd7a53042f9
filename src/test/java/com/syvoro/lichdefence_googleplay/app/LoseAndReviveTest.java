package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class LoseAndReviveTest
{
	@Rule
	public final Host.Server server = new Host.Server();

	@Test
	public void aloneTheLichFallsAndRevivesWithAnItemButNotUnpaidCash() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toBattle());
		// An arrow tower at the road's start (tile 6:4) takes the first wave and its drop, a
		// revival potion; then it is sold, and the lich stands alone.
		assertTrue(host.until(() -> !Game_UI.Get_WaveInfo(), 200));
		host.tileButton(221, 153, -41, -41);
		// The potion lies where it landed until it is tapped.
		assertTrue(host.state(), host.until(() -> Host.restingDrop() != null, 900));
		assertEquals(3, Host.restingDrop().m_nItem[0]);
		assertEquals(0, Game_ItemMng.Get_RevivalCnt(0));
		assertTrue(host.tapDrop(0));
		assertTrue(host.state(), host.until(() -> Game_ItemMng.Get_RevivalCnt(0) > 0, 30));
		host.tap(221, 153);
		host.frames(6);
		host.tap(221, 194);
		assertTrue(host.until(() -> Host.towerAt(6, 4) == null, 100));
		assertTrue(host.playToResult(6000));
		assertFalse(Game_Result.m_bVictory);
		assertTrue(Game_Data.Get_HP() <= 0);
		// Its buttons work once the counting is done.
		host.resultButtons();

		// Revive with cash: billing (its stand-in) answers unpaid, so the result screen stays.
		host.tap(Host.REVIVE);
		assertTrue(host.state() + " step " + Game_Result.Step, host.until(() -> TPopup.IsDraw() && TPopup.GetID() == 72, 30));
		host.frames(15);
		host.tap(364, 125);
		host.frames(5);
		host.tap(234, 242);
		assertTrue(host.state(), host.until(() -> TPopup.IsDraw() && TPopup.GetID() == 73, 30));
		host.frames(15);
		host.tap(Host.YES);
		host.frames(60);
		assertTrue(Game_Result.IsExist());
		assertTrue(Game_Data.Get_HP() <= 0);

		// Revive with the potion: the wave starts again with the lich's HP back.
		int wave = Game_Data.Get_Wave();
		int potions = Game_ItemMng.Get_RevivalCnt(0);
		host.tap(Host.REVIVE);
		assertTrue(host.until(() -> TPopup.IsDraw() && TPopup.GetID() == 72, 30));
		host.frames(15);
		host.tap(204, 125);
		host.frames(5);
		host.tap(234, 242);
		assertTrue(host.until(() -> !Game_Result.IsExist(), 120));
		assertEquals(potions - 1, Game_ItemMng.Get_RevivalCnt(0));
		assertTrue(host.state(), host.until(() -> Game_Data.Get_HP() > 0 && Game_UnitMng.m_lstPlayUnit.m_numData > 0, 900));
		assertEquals(wave, Game_Data.Get_Wave());

		// Alone again, the lich falls again; Retry starts the stage over.
		assertTrue(host.playToResult(6000));
		host.resultButtons();
		host.tap(Host.RETRY);
		assertTrue(host.state(), host.until(() -> !Game_Result.IsExist() && Game_Data.Get_Wave() == 0, 60));
		assertEquals(200, Game_Data.Get_Mana());
		assertEquals(20, Game_Data.Get_HP());
	}
}
