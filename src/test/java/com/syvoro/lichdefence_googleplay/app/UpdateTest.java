/*
 * Runs four ordered methods against the update server. The server serves the steps/update folder
 * unless a method points update.folder elsewhere. run1 downloads into DEVICE, and run2 relaunches
 * that same folder. run3 and run4 use a fresh device with other folders.
 */
package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import engine.app.TBanner;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The update at the title with the update-server stand-in: a newer resource version (steps/update),
 * the same version on a relaunch, a newer app version (steps/update-app). Each method has its own
 * sandbox (fresh classes, like a new process).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UpdateTest
{
	/**
	 * Shared by run1 and run2. run1 deletes it first so the download always happens.
	 */
	static final File DEVICE = new File("target/update-device");

	@Rule
	public final Host.Server server = new Host.Server(null, new File("steps/update"));

	@Test
	public void run1_newerResourceVersionDownloadsTheListedFilesWhichOverrideTheBundledOnes() throws Exception
	{
		Host.delete(DEVICE);
		Host host = new Host(DEVICE).start();
		host.frames(60);
		assertTrue(host.toLobby());
		// services() reports the files fetched, listed in this exact order.
		assertTrue(host.services().contains("downloaded=[list.txt, res_bannerlink.dat, res_init.dat, res_text_trans.txt, res_version.txt]"));
		// The downloaded res_init (5000 gold, 50 jelly) and banner link, not the bundled ones (1000, 10).
		assertEquals(5000, Game_Data.Get_Gold());
		assertEquals(50, Game_Data.Get_Jelly());
		// First entry of the banner links comes from the downloaded file.
		assertEquals("http://banner.example/updated", ((String[]) Host.field(TBanner.class, "LinkURL"))[0]);
		// Stopped so run2 relaunches from the files as they were saved.
		host.stop();
	}

	@Test
	@Config(instrumentedPackages = "stubs")
	public void run2_sameVersionDownloadsNothingAndTheDownloadedTextsAreUsed() throws Exception
	{
		Host host = new Host(DEVICE).start();
		host.frames(60);
		assertTrue(host.toLobby());
		assertFalse(host.services().contains("downloaded="));
		// The translation text downloaded in run1 is used for lookups.
		assertEquals("News", TLang.Get("공지사항"));
	}

	@Test
	@Config(instrumentedPackages = "stubs.no")
	public void run3_newerAppVersionShowsTheUpdateDialogAndTheTitleStays() throws Exception
	{
		// The server's 1.10 is newer than an installed 1.9: versions compare part by part as numbers.
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		// Comparing "1.9" and "1.10" as plain strings would rank 1.9 higher, so this version makes
		// the test fail unless the parts are compared as numbers.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
		server.update.folder = new File("steps/update-app");
		Host host = new Host(null).start();
		host.frames(210);
		assertEquals("업데이트 알림", String.valueOf(shadowOf((AlertDialog) Host.dialog()).getTitle()));
		host.tap(320, 300);
		host.frames(30);
		// After the dialog is dismissed the game stays at state 1.
		assertEquals(1, GDefine.gn_GameNowMng);
	}

	@Test
	@Config(instrumentedPackages = "stubs.newline")
	public void run4_versionFilesEndingInANewlineReadAsTheirVersions() throws Exception
	{
		File folder = new File("target/update-newline");
		Host.delete(folder);
		Host.copy(new File("steps/update").toPath(), folder.toPath());
		for (String name : new String[] {"app_version.txt", "res_version.txt"})
			java.nio.file.Files.write(new File(folder, name).toPath(), "\n".getBytes(), java.nio.file.StandardOpenOption.APPEND);
		server.update.folder = folder;
		Host host = new Host(null).start();
		host.frames(60);
		assertTrue(host.toLobby());
		assertTrue(host.services().contains("downloaded=[list.txt, res_bannerlink.dat, res_init.dat, res_text_trans.txt, res_version.txt]"));
	}
}
