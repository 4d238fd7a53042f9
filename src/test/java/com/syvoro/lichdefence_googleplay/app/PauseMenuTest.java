/*
 * Drives one battle through the pause menu. A tower is built. Pause then Resume must leave the
 * wave count unchanged. Restart must bring back the stage's starting mana and towers and tell the
 * story again. Lobby must return to the lobby screen with the config menu closed. Frames run
 * between the taps so each menu can open before its buttons are pressed.
 */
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
public class PauseMenuTest
{
	@Rule
	public final Host.Server server = new Host.Server();

	@Test
	public void pauseResumesRestartsAndLeavesToTheLobby() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toBattle());
		// An arrow tower on tile 8:3 (its first build button, up and left of the tile).
		host.tileButton(289, 119, -41, -41);
		// The tower's build cost has just been taken from the stage's mana.
		assertEquals(140, Game_Data.Get_Mana());

		host.tap(Host.PAUSE);
		assertTrue(host.until(() -> Game_Config.IsExist(), 30));
		int wave = Game_Data.Get_Wave();
		host.frames(30);
		host.tap(Host.RESUME);
		assertTrue(host.until(() -> !Game_Config.IsExist(), 30));
		assertEquals(wave, Game_Data.Get_Wave());

		host.tap(Host.PAUSE);
		host.frames(30);
		host.tap(Host.RESTART);
		// The built tower is gone, and the mana is back to its starting amount.
		assertTrue(host.until(() -> Game_Data.Get_Mana() == 200 && Host.towers().equals("12:0,50:0"), 60));

		// The restarted stage tells its story again.
		assertTrue(host.storyAndQuest());
		host.tap(Host.PAUSE);
		host.frames(30);
		host.tap(Host.LOBBY);
		assertTrue(host.until(() -> GDefine.gn_GameNowMng == 2, 300));
		assertFalse(Game_Config.IsExist());
	}
}
