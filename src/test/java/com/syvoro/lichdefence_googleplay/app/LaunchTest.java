/*
 * Starts a fresh game, runs 150 frames, taps through to the lobby and checks a new player's
 * starting state: a server-assigned ID, 1000 gold, 10 jelly and only stage 1-1 open.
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
public class LaunchTest
{
	@Rule
	public final Host.Server server = new Host.Server();

	@Test
	public void titleTapOpensLobbyWithStartingGoldJellyAndStageOne() throws Exception
	{
		Host host = new Host(null).start();
		host.frames(150);
		// The manager state must already be 1 before toLobby taps through.
		assertEquals(1, GDefine.gn_GameNowMng);
		assertTrue(host.toLobby());
		// The game server assigned the new player an ID.
		assertFalse(LichDefence2.strPhoneNumber.isEmpty());
		assertEquals(1000, Game_Data.Get_Gold());
		assertEquals(10, Game_Data.Get_Jelly());
		assertEquals("1-1/L0", Host.openStages());
	}
}
