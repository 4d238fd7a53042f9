/*
 * Checks that a mission-kit action sent while the kit server is stopped is kept as a stored
 * mission link, stays after a retry while the server is still down, and is resent and removed once
 * the server runs again. Each host.networkBack call sets off a retry, so the stop, first retry,
 * start, second retry order is what the test exercises.
 */
package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtaza.SDK.net.MissionDoneChecker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mission kit with its server stand-in (see KitTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class KitRetryTest
{
	@Rule
	public final Host.Server server = new Host.Server("steps/missions.txt");

	@Test
	public void aFailedSendIsKeptResentWhenTheNetworkIsBackAndThenRemoved() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toFreeLobby());
		// A second MissionDoneChecker on the same activity reads the links that failed sends left
		// behind.
		MissionDoneChecker kept = new MissionDoneChecker(host.activity);
		server.kit.stop();
		KitEventsTest.action("stage_clear", 1);
		assertTrue(host.until(() -> kept.getMissionLink().size() == 1, 30));
		// Still down: the retry fails and the link stays; no mission shows for a failed send.
		host.networkBack();
		host.frames(10);
		assertEquals(1, kept.getMissionLink().size());
		assertFalse(host.state().contains("kitbar") || host.state().contains("kitpopup"));
		server.kit.start();
		// Cleared so the last assertion sees only the resent action, not the earlier attempts.
		server.kit.requests.clear();
		host.networkBack();
		assertTrue(host.until(() -> kept.getMissionLink().isEmpty(), 30));
		assertEquals("[userAction stage_clear -> complete]", server.kit.requests.toString());
	}
}
