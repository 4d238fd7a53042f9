package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The later episodes' stories (Menu_Main STEP_LOAD): back from a battle the lobby plays the one that
 * is due, each once (story.cfg), the ending only after a stage is won with every stage open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class StoriesTest
{
	@Rule
	public final Host.Server server = new Host.Server();

	/** The newest stage's map icon, Start, the tutorial question (No) and the stage's talk passed. */
	static void battle(Host host)
	{
		int i = Menu_Main.GetMapIndex(Menu_Main.m_nEp, Menu_Main.m_nStage);
		host.tap(Menu_Main.X + Menu_Main.StageXY[i * 2] / 2 * Menu_Main.MAP_ZOOM,
				Menu_Main.Y + Menu_Main.StageXY[i * 2 + 1] / 2 * Menu_Main.MAP_ZOOM);
		assertTrue(host.until(() -> Popup_Stage.Visible, 10));
		host.frames(40);
		host.tap(467, 323);
		assertTrue(host.until(() -> GDefine.gn_GameNowMng == 10, 200));
		host.frames(70);
		if (TPopup.IsDraw())
			host.tap(Host.NO);
		host.until(() -> Game_Mng.m_clGame_Ingamestroy.Get_Draw(), 60);
		for (int n = 0; n < 20 && Game_Mng.m_clGame_Ingamestroy.Get_Draw(); n++)
		{
			host.tap(100, 187);
			host.frames(30);
		}
	}

	/** The pause menu's Lobby; a surprise quest list the first wave brings is closed first. */
	static void pauseToLobby(Host host)
	{
		for (int n = 0; n < 3 && !Game_Config.IsExist(); n++)
		{
			if (Game_Quest.IsExist())
			{
				host.frames(15);
				host.tap(Host.QUESTS_CLOSE);
				host.until(() -> !Game_Quest.IsExist(), 30);
			}
			host.tap(Host.PAUSE);
			host.frames(10);
		}
		host.tap(Host.LOBBY);
	}

	/** Back to the lobby: the story that is due plays with the screen held; its frames, or -1 for none. */
	static int lobby(Host host, int story)
	{
		assertTrue(host.state(), host.until(() -> GDefine.gn_GameNowMng == 2 && (Story2.IsExist() || Story3.IsExist()
				|| Story4.IsExist() || Menu_Main.Step == Menu_Main.STEP_OPEN || Menu_Main.Step == Menu_Main.STEP_PROCESS), 300));
		if (!(story == 2 ? Story2.IsExist() : story == 3 ? Story3.IsExist() : Story4.IsExist()))
			return -1;
		host.touch(MotionEvent.ACTION_DOWN, 450, 120);
		int frames = 0;
		while (frames < 900 && (Story2.IsExist() || Story3.IsExist() || Story4.IsExist()))
		{
			host.frames(1);
			frames++;
		}
		host.touch(MotionEvent.ACTION_UP, 450, 120);
		assertTrue(host.until(() -> Menu_Main.Step == Menu_Main.STEP_PROCESS, 60));
		// The review request (stage 1-4 open), the first time: No.
		if (TPopup.IsDraw() && TPopup.GetID() == 95)
			host.tap(370, 220);
		return frames;
	}

	@Test
	public void episodeStoriesPlayOnceBackInTheLobbyAndTheEndingAfterAWinWithEveryStageOpen() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toFreeLobby());
		// Episode 1 won, the prologue seen: back from a battle, Story2 (about 600 frames, a third held).
		Host.openStages(2, 1);
		Menu_Main.SaveStory(1);
		battle(host);
		pauseToLobby(host);
		int frames = lobby(host, 2);
		assertTrue("Story2 " + frames + host.state(), frames > 0 && frames < 300);
		assertEquals(-1, Menu_Main.LoadStory());

		// Episode 2 won: Story3, once.
		Host.openStages(3, 1);
		assertEquals(3, Menu_Main.LoadStory());
		battle(host);
		pauseToLobby(host);
		assertTrue(lobby(host, 3) > 0);
		assertEquals(-1, Menu_Main.LoadStory());

		// Every stage open: no ending until a stage is won (the last wave's end: Game_Result.Set);
		// then Story4, faded out to white.
		Host.openStages(3, 10);
		assertEquals(-1, Menu_Main.LoadStory());
		battle(host);
		Game_Result.Set();
		assertTrue(Game_Result.m_bVictory);
		host.resultButtons();
		host.tap(Host.RESULT_LOBBY);
		assertTrue(lobby(host, 4) > 0);
		assertEquals(-1, Menu_Main.LoadStory());
		assertFalse(Popup_Stage.Visible);
	}
}
