/*
 * Runs three ordered tests that share files on disk to check resuming a stage. run1 plays a stage
 * with a tower built through two waves, writes a summary of the battle to SEEN and clones the
 * device folder. run2 and run3 each relaunch one of the two copies, so both start from the same
 * snapshot. NAME_ASCENDING order is required, because the later methods read what run1 wrote.
 */
package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.GameServer;

/**
 * A stage left after wave 2, then two relaunches of that device: one continues, one declines.
 * Each method has its own Robolectric sandbox (the configs differ), like a new process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ResumeTest
{
	/**
	 * Files directory of the device that run1 plays and run2 continues.
	 */
	static final File DEVICE = new File("target/resume-device");
	/**
	 * Copy of the device taken after run1, so run3 still finds the snapshot after run2 has used up
	 * the original.
	 */
	static final File DEVICE_NO = new File("target/resume-device-no");
	/**
	 * Battle summary from run1, read back by run2 to compare against the resumed state.
	 */
	static final File SEEN = new File("target/resume-seen.txt");

	/**
	 * Builds a string of wave, HP, mana and towers. The tower entries are sorted so that the order
	 * they are listed in does not affect the equality check in run2.
	 */
	static String battle()
	{
		String[] towers = Host.towers().split(",");
		java.util.Arrays.sort(towers);
		return "wave=" + Game_Data.Get_Wave() + " hp=" + Game_Data.Get_HP() + " mana=" + Game_Data.Get_Mana()
				+ " towers=" + String.join(",", towers);
	}

	/** Relaunch to the lobby's offer to continue (popup 93). */
	static Host relaunch(File device) throws Exception
	{
		Host host = new Host(device).start();
		host.frames(150);
		host.tap(320, 300);
		// Passes only once the lobby (state 2) shows popup 93, the offer to continue.
		assertTrue(host.until(() -> GDefine.gn_GameNowMng == 2 && TPopup.IsDraw() && TPopup.GetID() == 93, 400));
		return host;
	}

	@Test
	public void run1_leaveTheStageAfterWaveTwo() throws Exception
	{
		// Clears both folders so run1 starts as a new player.
		Host.delete(DEVICE);
		Host.delete(DEVICE_NO);
		GameServer server = new GameServer(21001);
		server.start();
		try
		{
			Host host = new Host(DEVICE).start();
			assertTrue(host.toBattle());
			// Builds a tower so the snapshot holds something beyond the starting state.
			host.tileButton(289, 119, -41, -41);
			assertTrue(host.nextWave());
			assertTrue(host.nextWave());
			// The snapshot is written when the new wave's info panel closes.
			assertTrue(host.until(() -> Game_UI.Get_WaveInfo(), 10));
			assertTrue(host.until(() -> !Game_UI.Get_WaveInfo(), 200));
			assertTrue(new File(host.activity.getFilesDir(), "nowwave1.sav").exists());
			Files.write(SEEN.toPath(), battle().getBytes(StandardCharsets.UTF_8));
			host.stop();
			// Copied only after stop, so the clone holds the files as the app left them.
			Host.copy(DEVICE.toPath(), DEVICE_NO.toPath());
		}
		finally
		{
			server.stop();
		}
	}

	@Test
	@Config(instrumentedPackages = "stubs")
	public void run2_yesContinuesAtThatWave() throws Exception
	{
		String seen = new String(Files.readAllBytes(SEEN.toPath()), StandardCharsets.UTF_8);
		Host host = relaunch(DEVICE);
		// The snapshot's play time (after its version) goes on counting from where it was left.
		byte[] snapshot = new byte[256 * 128];
		// Reads into a 256 * 128 = 32768-byte buffer.
		assertTrue(Sun_Util.FileRead("nowwave1.sav", snapshot, snapshot.length));
		int played = Sun_Util.BufferGet_Int(snapshot, 4);
		host.tap(270, 220);
		host.until(() -> GDefine.gn_GameNowMng == 10 && Game_Mng.m_clGame_Map != null && Host.towers().contains(",0:0"), 400);
		assertEquals(seen, battle());
		// Checking played > 0 makes sure the comparison uses a real recorded time and not an empty
		// field.
		assertTrue(played > 0 && Game_Mng.Get_NowGamePlayTime() >= played);
		// Continuing uses up the snapshot.
		assertFalse(new File(host.activity.getFilesDir(), "nowwave1.sav").exists());
	}

	@Test
	@Config(instrumentedPackages = "stubs.no")
	public void run3_noDeletesTheSnapshot() throws Exception
	{
		Host host = relaunch(DEVICE_NO);
		host.tap(370, 220);
		host.frames(30);
		// Declining leaves the game in the lobby (state 2).
		assertEquals(2, GDefine.gn_GameNowMng);
		assertFalse(new File(host.activity.getFilesDir(), "nowwave0.sav").exists());
		assertFalse(new File(host.activity.getFilesDir(), "nowwave1.sav").exists());
	}
}
