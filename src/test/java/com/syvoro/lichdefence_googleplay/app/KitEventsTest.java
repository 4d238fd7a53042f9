package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mission kit with its server stand-in (see KitTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class KitEventsTest
{
	@Rule
	public final Host.Server server = new Host.Server("steps/missions.txt");

	static void action(String action, int showMode)
	{
		Sun_Util.KitManager_UserAction(action, new String[] {"stage"}, new String[] {"1-1"}, showMode);
	}

	@Test
	public void eventsReachTheServerOneAFrameAndOnlyCompleteShowsTheMission() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toFreeLobby());
		server.kit.requests.clear();
		// A won stage, a lost one and a level-up in one frame: TGame.Loop sends one a frame, in slot order.
		action("stage_fail", 1);
		action("stage_clear", 1);
		action("user_level", 1);
		host.frames(1);
		assertTrue(host.state() + server.kit.requests, host.until(() -> server.kit.requests.size() == 3, 30));
		assertEquals("[userAction user_level -> continue, userAction stage_clear -> complete, userAction stage_fail -> continue]",
				server.kit.requests.toString());
		// stage_clear (IN_PLAY) shows the notice bar; the continues show nothing.
		assertTrue(host.state(), host.state().contains(" kitbar=\"You just completed mission\""));
		assertFalse(host.state().contains("kitpopup"));
		// Back in the lobby the game shows the mission popup (its images loaded from the server); X closes it.
		Sun_Util.KitManager_showMissionCompletePopup();
		assertTrue(host.until(() -> host.state().contains(" kitpopup=\"Congratulations! You just completed mission/Clear a stage/")
				&& host.state().contains("images=5/5"), 30));
		host.kitButton("close");
		assertFalse(host.state().contains("kitpopup"));
		// A purchase (POPUP) shows the popup at once; Get Reward opens the mission's page.
		action("shop_buy", 0);
		assertTrue(host.until(() -> host.state().contains("Buy in the shop"), 30));
		host.kitButton("reward");
		assertTrue(host.state(), host.state().contains(" webview=/kit/showComplete"));
	}
}
