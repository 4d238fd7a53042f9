package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtaza.SDK.Mylog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The mission kit with its server stand-in, whose missions file lists stage_clear and shop_buy. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class KitTest
{
	@Rule
	public final Host.Server server = new Host.Server("steps/missions.txt");

	@Test
	public void startsAfterTheIdChecksInOpensPagesAndFollowsPauseResume() throws Exception
	{
		Mylog.DEBUG = true;
		Host host = new Host(null).start();
		assertTrue(host.toFreeLobby());
		assertTrue(host.activity.kit != null && server.kit.requests.contains("check-in"));
		// Mission, Event, Community: the kit's page for each in its web view; its close button closes it.
		String[] page = {"mission", "event", "community"};
		for (int i = 0; i < 3; i++)
		{
			host.tap(602, 88 + 75 * i);
			assertTrue(host.state(), host.state().contains(" webview=/kit/showComponent-" + page[i]));
			host.kitButton("webclose");
			assertFalse(host.state().contains("webview="));
		}
		host.screenOff();
		host.screenOn();
		assertTrue(ShadowLog.getLogsForTag("[kitSDK]").stream().anyMatch(l -> l.msg.startsWith("[appOnPause]")));
		assertTrue(ShadowLog.getLogsForTag("[kitSDK]").stream().anyMatch(l -> l.msg.startsWith("[appOnResume]")));
		Mylog.DEBUG = false;
	}
}
