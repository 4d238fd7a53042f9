/*
 * Round-trips one wave save record through a byte buffer: fields written at offset 5 must all load
 * back, and save and load must report the same byte count.
 */
package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Object_WaveSaveDataTest {

	@Test
	public void loadRestoresEverySavedFieldAndReadsWhatWasWritten() {
		Object_WaveSaveData saved = new Object_WaveSaveData();
		saved.m_nMakeIdx = 7;
		saved.m_nState = 3;
		// Above the int range, so any narrowing on save or load would fail the check.
		saved.m_lHp = 5000000000L;
		saved.m_nFrame = -12;
		byte[] buffer = new byte[64];

		int written = saved.Save_NowWaveData(buffer, 5);

		Object_WaveSaveData loaded = new Object_WaveSaveData();
		loaded.m_nFrame = 99;
		int read = loaded.Load_NowWaveData(buffer, 5);

		assertEquals(written, read);
		assertEquals(7, loaded.m_nMakeIdx);
		assertEquals(3, loaded.m_nState);
		assertEquals(5000000000L, loaded.m_lHp);
		assertEquals(-12, loaded.m_nFrame);
	}
}
