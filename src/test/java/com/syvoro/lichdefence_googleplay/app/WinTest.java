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
public class WinTest
{
	@Rule
	public final Host.Server server = new Host.Server();

	@Test
	public void twoTowersWinTheStageCreditStarsGoldExpAndOpenTheNextStage() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toBattle());
		int gold = Game_Data.Get_Gold();
		assertTrue(host.until(() -> !Game_UI.Get_WaveInfo(), 200));
		host.tileButton(425, 153, -41, -41);
		host.tileButton(357, 153, -41, -41);
		assertTrue(host.playToResult(6000));
		assertTrue(host.state(), Game_Result.m_bVictory);
		int lost = Game_Data.Get_MaxHp() - Game_Data.Get_HP();
		int stars = Game_Result.m_nRankStar;
		assertEquals(lost == 0 ? 3 : lost <= 4 ? 2 : Game_Data.Get_HP() == 1 ? 0 : 1, stars);
		// Gold and experience are credited, with the reward of the quest done (two towers built:
		// 50 experience besides 10 a kill) and not of the one left undone (20 kills), the lich
		// levels up, and stage 1-2 opens.
		assertTrue(Game_Data.Get_Gold() > gold);
		assertTrue(Game_QuestMng.Get_ResultQuest(1));
		assertFalse(Game_QuestMng.Get_ResultQuest(0));
		assertEquals(13 * 10 + 50, Game_Data.Get_Exp());
		assertTrue(Game_Data.Get_Level() > 0);
		assertTrue(Game_Data.Get_StageOpen(0, 0, 1));

		host.resultButtons();
		host.tap(Host.RESULT_LOBBY);
		assertTrue(host.until(() -> GDefine.gn_GameNowMng == 2, 400));
		assertTrue(Host.openStages().contains("1-2/L0"));
	}

	@Test
	public void eachBoosterHeldBoostsOneWin()
	{
		// Two of the first booster held: the second win still gets its bonus, and then none are left.
		CItem_BoosterData boosters = new CItem_BoosterData();
		boosters.nHave_Cnt[0] = 2;
		boosters.nBooster_Data[0] = new int[] {1000, 500};
		int[] gold = new int[1], exp = new int[1];
		boosters.Use_Booster(gold, exp);
		boosters.Use_Booster(gold, exp);
		assertEquals(1000, gold[0]);
		assertEquals(500, exp[0]);
		assertEquals(0, boosters.Get_BoosterCnt(0));
	}
}
