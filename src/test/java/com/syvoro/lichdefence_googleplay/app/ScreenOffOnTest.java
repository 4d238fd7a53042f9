/*
 * Turns the screen off and on in the lobby, checking that music pauses, then resumes once the
 * sprites are restored, and that frames keep advancing.
 */
package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import engine.app.TBGM;
import engine.app.TSpriteSun;
import engine.app.TSystem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class ScreenOffOnTest
{
	@Rule
	public final Host.Server server = new Host.Server();

	@Test
	public void screenOffPausesMusicAndScreenOnRestoresAndRunsOn() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toLobby());
		assertTrue(TBGM.IsPlay());
		host.screenOff();
		assertFalse(TBGM.IsPlay());
		host.screenOn();
		// A new GL view: the next surface restores the sprites, then the game runs on.
		host.frames(1);
		// One frame after screen-on, either the restore is still running or music has already
		// resumed.
		assertTrue(TSpriteSun.IsRestore() || TBGM.IsPlay());
		assertTrue(host.until(() -> !TSpriteSun.IsRestore(), 200));
		assertTrue(TBGM.IsPlay());
		// A rising FRAME count shows the main loop is running again.
		int frame = TSystem.FRAME;
		host.frames(10);
		assertTrue(TSystem.FRAME > frame);
		assertEquals(2, GDefine.gn_GameNowMng);
	}
}
