package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvoro.lichdefence_googleplay.util.GoogleInApp;
import com.syvoro.lichdefence_googleplay.util.IabHelper;

import engine.app.TCore;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Billing that pays: only this test's own SetPaidForTest call makes the stand-in answer paid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class JellyPurchaseTest
{
	@Rule
	public final Host.Server server = new Host.Server();

	@After
	public void unpaid()
	{
		IabHelper.SetPaidForTest(false);
	}

	@Test
	public void paidJellyIsCreditedReportedAndAnUnconsumedPurchaseOnce() throws Exception
	{
		IabHelper.SetPaidForTest(true);
		Host host = new Host(null).start();
		assertTrue(host.toFreeLobby());
		PremiumShopTest.openShop(host, Popup_Premium.MENU_JELLY);
		PremiumShopTest.buyPack(host, 1);
		// The store's screen comes and goes; once the game's sprites are restored, the purchase is
		// granted in the next loop, saved and reported to the shop server.
		assertTrue(host.until(() -> !TCore.PauseMode, 400));
		assertTrue(host.until(() -> Game_Data.Get_Jelly() == 10 + 33, 5));
		assertTrue(host.until(() -> TPopup.IsDraw() && TPopup.GetID() == 10, 30));
		assertTrue(host.until(() -> server.shop.reports.equals(Arrays.asList(1972)), 100));
		assertTrue(GoogleInApp.jKTShop.m_bSuccess);

		// A purchase whose app closed before it could consume it is credited at the next billing
		// setup, once.
		new IabHelper(host.activity, "").launchPurchaseFlow(host.activity, "jelly_10", 0, (result, info) -> { }, "");
		host.idle();
		GoogleInApp.Init(host.activity);
		host.frames(5);
		assertEquals(10 + 33 + 10, Game_Data.Get_Jelly());
		GoogleInApp.Init(host.activity);
		host.frames(5);
		assertEquals(10 + 33 + 10, Game_Data.Get_Jelly());
	}
}
