/*
 * Caches TSprite objects in a 128-slot table keyed by resource name, with m_nLoadCnt counting the
 * callers that share each entry. Load_Sun returns an existing entry or loads into the first free
 * slot. Delete_Sun drops one reference and deletes the sprite when the last one goes. Restore
 * rebuilds all sprites in one pass. StartRestore followed by repeated ProcessRestore calls
 * rebuilds them one per call with a progress bar, then restores the registered strings.
 */
package engine.app;

public class TSpriteSun {
	
	private static TSprite[] g_pSprData = new TSprite[128];
	/**
	 * The loops here use this bound while Restore uses the array length; both are 128.
	 */
	private static int g_nSprDataCnt = 128;

	// Restore Mode
	static boolean RestoreMode;
	/**
	 * Index of the next slot ProcessRestore scans; reaching the table length ends the restore.
	 */
	static int	RestoreCount;
	/**
	 * Steps taken so far; it drives the progress bar width.
	 */
	static int RestoreAniCount;

	static long RestoreTimer;
	static TString clStringRestore = new TString();

	//------------------------------------------------------------------------------------------------
	public static TSprite Load_Sun(String pFileName)
	{
		return Load_Sun(true, 0, 0, pFileName);
	}

	public static TSprite Load_Sun(boolean pOption, String pFileName)
	{
		return Load_Sun(pOption, 0, 0, pFileName);
	}

	/**
	 * The name is resolved through TResource_Mng to a resource string and ID, and the string is
	 * the cache key.
	 */
	public static TSprite Load_Sun(boolean pOption, int pCol, int pRow, String pFileName)
	{
		if (pFileName == null)
			return null;

		//////////////////////////////////////////////
		String[] ResStr = new String[1];
		ResStr[0] = TResource_Mng.Get_ResourceStr(pFileName, 0);
		int[] resID = new int[1];
		resID[0] = TResource_Mng.Get_ResourceID(pFileName, 0);
		//////////////////////////////////////////////

		for (int i=0; i < g_nSprDataCnt; i++)
		{
			// Repeat loads share one sprite: the count rises and the same object is returned.
			if (g_pSprData[i] != null && g_pSprData[i].m_pFilename.equals(ResStr[0]))
			{
				g_pSprData[i].m_nLoadCnt++;
				return g_pSprData[i];
			}
		}

		//---------------------------------------------------------------------------
		for (int i=0; i < g_nSprDataCnt; i++)
		{
			if (g_pSprData[i] == null)
			{
				g_pSprData[i] = new TSprite();
				if (g_pSprData[i].Load(pOption, pCol, pRow, ResStr[0], resID[0]))
				{
					g_pSprData[i].m_pFilename = ResStr[0];
					g_pSprData[i].m_nLoadCnt++;
				}
				else
				{
					// A failed load frees the slot, so the return below gives null.
					g_pSprData[i] = null;
				}
				return g_pSprData[i];
			}
		}

		TSystem.Debug("ERR", String.format("Don't Make Sprite : %s\n", ResStr[0]));
		return null;
	}

	public static void Restore()
	{
		for (int i=0; i < g_pSprData.length; i++)
		{
			if (g_pSprData[i] != null)
				g_pSprData[i].Restore();
			try {
				// The 10 ms pause runs for every slot, empty or not, so a full pass takes at least
				// 1.28 s.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean IsRestore()
	{
		return RestoreMode;
	}

	///////////////////////////////////////////
	public static void	StartRestore()
	{
		RestoreMode = true;
		RestoreCount = 0;
		RestoreAniCount = 0;
		RestoreTimer = System.currentTimeMillis();
	}

	public static boolean ProcessRestore()
	{
		boolean	result = false;
		// Nothing happens for 2 s after StartRestore; the timer is not reset, so after that each
		// call does one step.
		if (System.currentTimeMillis()-RestoreTimer >= 2000)
		{
			int nSprCnt = 0;
			for (int i=0; i<g_pSprData.length; i++)
				if (g_pSprData[i] != null)
					nSprCnt++;

			int count;
			for (count=RestoreCount; count < g_pSprData.length; count++)
			{
				if (g_pSprData[count] != null)
				{
					g_pSprData[count].Restore();
					// Only one sprite is restored per call.
					RestoreCount = count+1;
					break;
				}
			}
			// no sprite left to restore: mark every slot as done
			if (count >= g_pSprData.length)
				RestoreCount = count;
			RestoreAniCount++;

			TCore.Begin();
			// Draws slot 0 when it holds a sprite.
			if (g_pSprData[0] != null)
				g_pSprData[0].Put(0, 0, 0, -1);
			TDraw.ClearAll();
			// Background bar 16 px tall, centred vertically, spanning the whole width plus the
			// TCore.Left margin on each side.
			TDraw.Fill(-TCore.Left, TCore.Height/2-8, TCore.Width+(TCore.Left*2), 16, 0x7F7F7FFF);
			// Width grows by Width/nSprCnt per step: with 4 sprites and a width of 800, the first
			// step draws 200 px.
			TDraw.Fill(0, TCore.Height/2-8, RestoreAniCount*TCore.Width/nSprCnt, 16, 0xFFFFFFFF);
			TCore.End();

			if (RestoreCount == g_pSprData.length)
			{
				RestoreMode = false;
				TStringList.Restore();
				result = true;
			}
		}
		return result;
	}

	//------------------------------------------------------------------------------------------------
	public static void Delete_Sun(TSprite pSpr)
	{
		if (pSpr == null)
			return;

		for (int i=0; i < g_nSprDataCnt; i++)
		{
			if (g_pSprData[i]==null)
				continue;

			// Matches by resource ID when it is set, otherwise by filename; only the first
			// matching slot is touched.
			if ( (pSpr.m_pResID >= 0 && g_pSprData[i].m_pResID == pSpr.m_pResID) || (pSpr.m_pFilename != null && pSpr.m_pFilename.equals(g_pSprData[i].m_pFilename)) )
			{
				if (g_pSprData[i].m_nLoadCnt > 1)
					g_pSprData[i].m_nLoadCnt--;
				else
				{
					g_pSprData[i].Delete();
					g_pSprData[i] = null;
				}
				break;
			}
		}
	}

	//------------------------------------------------------------------------------------------------
}
