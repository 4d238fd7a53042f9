package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class BackKeyTest
{
	@Rule
	public final Host.Server server = new Host.Server();

	@Test
	public void backClosesThePanelsThenAsksToQuit() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toLobby());
		// The server's notice dialog takes the first back key.
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		host.back();
		assertFalse(notice.isShowing());
		// The first-day mailbox panel is open: back closes it, then the popup of its gift.
		assertEquals("note", Host.panel());
		host.back();
		assertTrue(host.until(() -> TPopup.IsDraw(), 50));
		assertEquals("-", Host.panel());
		host.back();
		host.frames(30);
		assertFalse(TPopup.IsDraw());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == notice);
		// Nothing open: the activity asks to quit, and OK finishes it.
		host.back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.idle();
		assertTrue(host.activity.isFinishing());
	}
}
