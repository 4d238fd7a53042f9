package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import engine.app.TBGM;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class LobbySettingsTest
{
	@Rule
	public final Host.Server server = new Host.Server();

	@Test
	public void lobbyOptionsSetVolumesInTensSaveThemAndVolumeZeroTurnsMusicOff() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toFreeLobby());
		host.tap(618, 18);
		assertTrue(host.until(() -> Game_Config.Step == Game_Config.STEP_PROCESS, 20));
		// Sliders: 11 zones 12 px wide centred on x = 296 + 12 i (volume 10 i); music y=148, effects y=186.
		host.drag(332, 148, 296, 148, 3);
		assertEquals(0, Game_Data.Get_BGMVolum());
		assertFalse(Game_Data.Get_BGM());
		host.tap(296, 186);
		assertFalse(Game_Data.Get_EffSound());
		host.tap(356, 186);
		assertEquals(50, Game_Data.Get_EffSoundVolum());
		assertTrue(Game_Data.Get_EffSound());
		host.tap(320, 240);
		assertFalse(Game_Config.IsExist());

		// With the channel off, the next screen's music does not start.
		Sun_Util.SoundBGMDelete();
		Sun_Util.SoundBGMLoad("snd_bgm_waiting");
		Sun_Util.SoundBGMPlay(true);
		assertFalse(TBGM.IsPlay());
		// gameoption.sav keeps them: a relaunch's title reads it back.
		Game_Data.Set_BGMVolum(70);
		Game_Data.Set_BGM(true);
		Game_Data.Set_EffSoundVolum(70);
		Game_Data.Load_Option();
		assertEquals(0, Game_Data.Get_BGMVolum());
		assertFalse(Game_Data.Get_BGM());
		assertEquals(50, Game_Data.Get_EffSoundVolum());
	}

	/** A fresh sandbox (the config differs), so the lobby's once-a-process switch is unspent. */
	@Test
	@Config(instrumentedPackages = "stubs")
	public void difficultyOneOpensTogglesPlaysToAResultAndTheLobbyAsksForTheReviewOnALaterDay() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toFreeLobby());
		// The game's own stage gift 10101: every stage of difficulty 0 and 1-1 of difficulty 1 open,
		// as the last stage of difficulty 0 won leaves them; the prologue already seen (story.cfg).
		new Popup_Note.NetData(null, 1, new int[] {4, 0, 0, 10101}).Add_Item();
		Menu_Main.SaveStory(1);
		host.frames(2);
		host.tap(372, 16);
		assertEquals(1, Game_Data.Get_StageLv());
		host.tap(372, 16);
		assertEquals(0, Game_Data.Get_StageLv());
		host.tap(372, 16);
		assertEquals(1, Menu_Main.m_nLevel);

		// Stage 1-1 at difficulty 1: its own unit table (res_unitoff01) gives the monsters their HP.
		host.tap(583, 274);
		host.frames(40);
		host.tap(467, 323);
		assertTrue(host.until(() -> GDefine.gn_GameNowMng == 10 && TPopup.IsDraw() && TPopup.GetID() == 113, 600));
		host.tap(Host.NO);
		assertTrue(host.until(() -> Game_UnitMng.m_lstPlayUnit.m_numData > 0, 900));
		assertEquals(60, Game_UnitMng.m_tUnitData[0].lHp);
		// The pause menu's music slider (x = 260 + 12 i, y=128) to 30.
		host.tap(Host.PAUSE);
		host.frames(10);
		host.tap(296, 128);
		assertEquals(30, Game_Data.Get_BGMVolum());
		host.tap(Host.RESUME);
		assertTrue(host.playToResult(6000));
		host.resultButtons();

		// Back in the lobby: difficulty 1 kept; the review, declined yesterday, is asked again.
		Calendar today = Calendar.getInstance();
		Game_Data.m_nReview = 0;
		Game_Data.m_nReview_Day = today.get(Calendar.DAY_OF_MONTH) - 1;
		host.tap(Host.RESULT_LOBBY);
		assertTrue(host.until(() -> TPopup.IsDraw() && TPopup.GetID() == 95, 300));
		assertFalse(Menu_Main.IsLevel);
		assertEquals(1, Menu_Main.m_nLevel);
		int jelly = Game_Data.Get_Jelly();
		host.tap(270, 220);
		assertEquals("market://details?id=com.example.lichdefence",
				String.valueOf(shadowOf(host.activity).getNextStartedActivity().getData()));
		assertEquals(jelly + 20, Game_Data.Get_Jelly());
		Game_Data.Load_File();
		assertEquals(1, Game_Data.m_nReview);
		assertEquals(jelly + 20, Game_Data.Get_Jelly());
	}
}
