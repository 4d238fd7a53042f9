/*
 * Plays short sound effects through one shared SoundPool. Each channel number indexes parallel
 * static arrays: Player holds the loaded sound ID, ChannelID the stream ID of the last play,
 * Volume the channel level, and nSoundNowTime the start time of that play. Init must run first,
 * because it creates the pool and marks slots empty. Load then fills a slot, Play, Stop, Pause and
 * Resume act on it, and Release frees the pool. IsPlay does not query SoundPool; it compares
 * elapsed time with the channel's length in nSoundTime.
 */
package engine.app;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

public class TSound
{
	static final int MAX_CHANNEL = 128;

	static SoundPool	soundPool;
	/**
	 * Sound IDs from SoundPool.load, or -1 for an empty slot; IsExist treats any value at or above
	 * zero as loaded.
	 */
	static int[]		Player =  new int[MAX_CHANNEL];
	/**
	 * Per-channel level on a 0 to 100 scale, multiplied with MasterVolume in Play; nothing clamps
	 * it.
	 */
	static int[]		Volume =  new int[MAX_CHANNEL];
	static int[]		Loop   =  new int[MAX_CHANNEL];
	/**
	 * Stream ID returned by the most recent play on the channel; Stop, Pause and Resume act on
	 * that stream only, so an earlier overlapping play of the same channel is not reached.
	 */
	static int[]		ChannelID = new int[MAX_CHANNEL];

	/**
	 * Global level, kept in 0 to 100 by SetMasterVolume.
	 */
	static int MasterVolume;

	/**
	 * Per-channel length in milliseconds, as IsPlay uses it; its length also sizes nSoundNowTime
	 * and so bounds the all-channel loops below.
	 */
	static int[]	nSoundTime = {
		705, 255, 1257, 1963, 1220, 1233, 1583, 1735, 1765, 2711,
		3448,  743, 1499, 1280, 759,  529, 1361, 1126, 1310, 1008,
		1195, 1404,  713,  690, 661, 1050,  640, 1353, 1276,  788,
		1098, 1069, 1476, 1044,1200, 1029, 1241,  780,  573, 1594,
		1241, 1782, 1231, 1494,1972, 2061,  801, 1014, 2365, 1836,
		1304, 1548, 1400, 1196,1191, 1507,  795,  401,  336,  488,
		531,    528,279,1157,1147,391,2069,1582,2500, 721, 893,1188,2500,  665,
		998,     729,1653,3136,906,1532,1972,1522,1485,1224,1474,2319,980,1376,
		1367,1197, 537,3000, 806,1257,903, 790, 778, 840, 414, 353,264,718,793, 4000
	};

	/**
	 * Millisecond time of the last Play per channel, or 0 when stopped or never played.
	 */
	static long[] nSoundNowTime;

	/**
	 * Channel numbers for effects, each equal to its index; EFFID_CNT is one past the last.
	 */
	public static int 	EFFID_00 	=  0,
						EFFID_01 	=  1,
						EFFID_02 	=  2,
						EFFID_03 	=  3,
						EFFID_04 	=  4,
						EFFID_05 	=  5,
						EFFID_06 	=  6,
						EFFID_07 	=  7,
						EFFID_08 	=  8,
						EFFID_09 	=  9,

						EFFID_10 	= 10,
						EFFID_11 	= 11,
						EFFID_12 	= 12,
						EFFID_13 	= 13,
						EFFID_14 	= 14,
						EFFID_15 	= 15,
						EFFID_16 	= 16,
						EFFID_17 	= 17,
						EFFID_18 	= 18,
						EFFID_19 	= 19,

						EFFID_20 	= 20,
						EFFID_21 	= 21,
						EFFID_22 	= 22,
						EFFID_23 	= 23,
						EFFID_24 	= 24,
						EFFID_25 	= 25,
						EFFID_26 	= 26,
						EFFID_27 	= 27,
						EFFID_28 	= 28,
						EFFID_29 	= 29,

						EFFID_30 	= 30,
						EFFID_31 	= 31,
						EFFID_32 	= 32,
						EFFID_33 	= 33,
						EFFID_34 	= 34,
						EFFID_35 	= 35,
						EFFID_36 	= 36,
						EFFID_37 	= 37,
						EFFID_38 	= 38,
						EFFID_39 	= 39,

						EFFID_40 	= 40,
						EFFID_41 	= 41,
						EFFID_42 	= 42,
						EFFID_43 	= 43,
						EFFID_44 	= 44,
						EFFID_45 	= 45,
						EFFID_46 	= 46,
						EFFID_47 	= 47,
						EFFID_48 	= 48,
						EFFID_49 	= 49,

						EFFID_50 	= 50,
						EFFID_51 	= 51,
						EFFID_52 	= 52,
						EFFID_53 	= 53,
						EFFID_54 	= 54,
						EFFID_55 	= 55,
						EFFID_56 	= 56,
						EFFID_57 	= 57,
						EFFID_58 	= 58,
						EFFID_59 	= 59,

						EFFID_60 	= 60,
						EFFID_61 	= 61,
						EFFID_62 	= 62,
						EFFID_63 	= 63,
						EFFID_64 	= 64,
						EFFID_65 	= 65,
						EFFID_66 	= 66,
						EFFID_67 	= 67,
						EFFID_68 	= 68,
						EFFID_69 	= 69,

						EFFID_70 	= 70,
						EFFID_71 	= 71,
						EFFID_72 	= 72,
						EFFID_73 	= 73,
						EFFID_74 	= 74,
						EFFID_75 	= 75,
						EFFID_76 	= 76,
						EFFID_77 	= 77,
						EFFID_78 	= 78,
						EFFID_79 	= 79,

						EFFID_80 	= 80,
						EFFID_81 	= 81,
						EFFID_82 	= 82,
						EFFID_83 	= 83,
						EFFID_84 	= 84,
						EFFID_85 	= 85,
						EFFID_86 	= 86,
						EFFID_87 	= 87,
						EFFID_88 	= 88,
						EFFID_89 	= 89,

						EFFID_90 	= 90,
						EFFID_91 	= 91,
						EFFID_92 	= 92,
						EFFID_93 	= 93,
						EFFID_94 	= 94,
						EFFID_95 	= 95,
						EFFID_96 	= 96,
						EFFID_97 	= 97,
						EFFID_98 	= 98,
						EFFID_99 	= 99,

						EFFID_100 	= 100,
						EFFID_101 	= 101,
						EFFID_102 	= 102,
						EFFID_103 	= 103,
						EFFID_104 	= 104,
					
						EFFID_CNT 	= 105;

	public static void Init()
	{
		int i;
		// At most eight streams sound at once across all channels.
		soundPool = new SoundPool( 8, AudioManager.STREAM_MUSIC, 0 );

		// Only channels below nSoundTime.length are marked empty here.
		for (i=0; i < nSoundTime.length; i++)
		{
			Player[i] = -1;
			ChannelID[i] = -1;
		}

		nSoundNowTime = new long[nSoundTime.length];
		for (i=0; i < nSoundNowTime.length; i++)
		{
			nSoundNowTime[i] = 0;
		}

		// Master volume starts at full.
		SetMasterVolume(100);
	}

	public static void Release()
	{
		for (int i=0; i<nSoundNowTime.length; i++)
		{
			// Stop runs before the IDs are cleared, since it needs ChannelID to reach the stream.
			if (Player[i] >= 0)
				Stop(i);

			Player[i] = -1;
			ChannelID[i] = -1;
		}
		// After release the pool cannot be used until Init runs again.
		soundPool.release();
	}

	public static boolean Load(int pChannel, String pFileName)
	{
		boolean result = false;

		// A file of the same name in the app's private "Download" directory takes precedence over
		// the bundled asset.
		String PathName = TCore.Context.getDir("Download", Context.MODE_PRIVATE).getAbsolutePath() + "/" + pFileName;
		try {
			if (TSystem.IsFileExists(PathName))
				Player[pChannel] = soundPool.load(PathName, 1);
			else
			{
				AssetManager am = TCore.Context.getResources().getAssets();
				// A missing asset throws; the catch below logs it and the method returns false.
				AssetFileDescriptor afd = am.openFd(pFileName);
				Player[pChannel] = soundPool.load(afd, 1);
				afd.close();
			}
		} catch (Exception e) {
			TSystem.Debug("TSound::Load()", e.getMessage() + " - " + pFileName);
			return result;
		}

		// On success the channel volume is reset to 100, so any earlier SetVolume for this channel
		// is lost.
		if (Player[pChannel] >= 0)
		{
			SetVolume(pChannel, 100);
			result = true;
		}
		return result;
	}

	/**
	 * Uses the same directory lookup as the other Load but falls back to an Android resource ID
	 * instead of an asset; a null name goes straight to the resource, and nothing here catches
	 * exceptions.
	 */
	public static boolean Load(int pChannel, String pResName, int pResID)
	{
		boolean result = false;
		if (pResName != null)
		{
			String PathName = TCore.Context.getDir("Download", Context.MODE_PRIVATE).getAbsolutePath() + "/" + pResName;
			if (TSystem.IsFileExists(PathName))
				Player[pChannel] = soundPool.load(PathName, 1);
			else
				Player[pChannel] = soundPool.load(TCore.Context, pResID, 1);
		} else
			Player[pChannel] = soundPool.load(TCore.Context, pResID, 1);

		if (Player[pChannel] >= 0)
		{
			SetVolume(pChannel, 100);
			result = true;
		}
		return result;
	}

	public static void Delete()
	{
		for (int i=0; i<nSoundNowTime.length; i++)
			Delete(i);
	}

	public static void Delete(int pChannel)
	{
		// The stream is halted before its sound is unloaded.
		Stop(pChannel);
		if (Player[pChannel] >= 0)
		{
			try {
				soundPool.unload(Player[pChannel]);
			} catch (Exception e) {
				TSystem.Debug("TSound::Delete()", e.getMessage());
			}

			// The slot is marked empty even if unload threw.
			Player[pChannel] = -1;
		}
	}

	public static boolean IsExist(int pChannel)
	{
		// The bound is MAX_CHANNEL, not the length of the timing tables.
		if (pChannel < 0 || pChannel >= MAX_CHANNEL)
			return false;
		return Player[pChannel] >= 0;
	}

	public static void Play(int pChannel)
	{
		Play(pChannel, false);
	}

	public static void Play(int pChannel, boolean pLoop)
	{
		if (IsExist(pChannel))
		{
			int LoopValue;
			// SoundPool repeats a loop value of -1 until stopped and plays 0 once.
			if (pLoop)
				LoopValue = -1;
			else
				LoopValue = 0;
			// Both sides use MasterVolume*Volume/10000, mapping two 0 to 100 levels to 0.0 to 1.0:
			// 100 and 100 give 1.0, and 50 and 80 give 0.4.
			ChannelID[pChannel] = soundPool.play(Player[pChannel], MasterVolume*Volume[pChannel]/10000.0f, MasterVolume*Volume[pChannel]/10000.0f, 0, LoopValue, 1.0f);
			// The start time is kept only for channels covered by the timing tables, so IsPlay can
			// time them.
			if (pChannel < nSoundNowTime.length)
				nSoundNowTime[pChannel] = System.currentTimeMillis();
		}
	}

	public static void Stop()
	{
		for (int i=0; i<nSoundNowTime.length; i++)
			Stop(i);
	}

	public static void Stop(int pChannel)
	{
		// Clearing the start time even for an unloaded channel makes IsPlay return false at once.
		if (pChannel < nSoundNowTime.length)
			nSoundNowTime[pChannel] = 0;
		if (IsExist(pChannel))
			soundPool.stop(ChannelID[pChannel]);
	}

	public static void Pause()
	{
		for (int i=0; i<nSoundNowTime.length; i++)
			Pause(i);
	}

	public static void Pause(int pChannel)
	{
		if (IsExist(pChannel))
			soundPool.pause(ChannelID[pChannel]);
	}

	public static void Resume()
	{
		for (int i=0; i<nSoundNowTime.length; i++)
			Resume(i);
	}

	public static void Resume(int pChannel)
	{
		if (IsExist(pChannel))
			soundPool.resume(ChannelID[pChannel]);
	}
	
	public static int GetMasterVolume()
	{
		return MasterVolume;
	}
	
	public static void SetMasterVolume(int pVolume)
	{
		if (pVolume < 0)
			pVolume = 0;
		if (pVolume > 100)
			pVolume = 100;
		MasterVolume = pVolume;
	}

	public static int GetVolume(int pChannel)
	{
		return Volume[pChannel];
	}
	
	/**
	 * Sets every channel covered by the timing table, without clamping.
	 */
	public static void SetVolume(int pVolume)
	{
		for (int i=0; i<nSoundNowTime.length; i++)
			Volume[i] = pVolume;
	}
	
	public static void SetVolume(int pChannel, int pVolume)
	{
		// No bounds or range check; Play uses whatever is stored.
		Volume[pChannel] = pVolume;
	}

	public static boolean IsPlay(int pChannel)
	{
		// Example: channel 0 played at time T with a length of 705 counts as playing until T+705
		// ms and false after that, even if it loops. Stopped channels and channels past the table
		// are false.
		if (pChannel >= nSoundTime.length || nSoundNowTime[pChannel] == 0)
			return false;
		else
			if (System.currentTimeMillis()-nSoundNowTime[pChannel] > nSoundTime[pChannel])
				return false;
		return true;
	}
}
