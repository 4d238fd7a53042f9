package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evtaza.SDK.KitManager;
import com.evtaza.SDK.Mylog;
import com.evtaza.SDK.UI.KitWebview;
import com.evtaza.SDK.Utils;
import com.evtaza.SDK.image.LocalFileContentProvider;
import com.evtaza.SDK.net.MissionDoneChecker;

import java.io.File;
import java.io.InputStream;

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

	static void action(String action, int showMode)
	{
		Sun_Util.KitManager_UserAction(action, new String[] {"stage"}, new String[] {"1-1"}, showMode);
	}

	String webPage(Host host)
	{
		return KitManager.mKitWebview == null ? "" : Uri.parse(shadowOf(KitManager.mKitWebview.getTheWebView()).getLastLoadedUrl()).getPath();
	}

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
