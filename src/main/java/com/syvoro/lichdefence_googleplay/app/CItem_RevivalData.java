/*
 * Keeps revival-stone state for two kinds, index 0 normal and index 1 special, in parallel
 * two-element arrays: counts held, obtained and used, the item id and kind reported on use, and
 * effect data whose element 0 is added to HP. Get_Revival adds stock, and Use_Revival consumes it
 * and calls Set_Revial to apply the effect. The two buffer methods save and load all fourteen ints
 * in one fixed order that both must share.
 */
package com.syvoro.lichdefence_googleplay.app;

class CItem_RevivalData 
{
	public int[]				nRevial_Have_Cnt = new int[2];			//부활석 보유 개수. 0 ~ 
	public int[]				nRevial_Get_Cnt = new int[2];			//부활석 획득 개수.
	public int[]				nRevial_Use_Cnt = new int[2];			//부활석 사용 개수.
	public TItem_Num[]			tItem_Num = new TItem_Num[2];			//아이템 사용 정볻.
	public int[]				nRevial_Normal_Data = new int[2];		//노말 부활석 정보.
	public int[]				nRevial_Special_Data = new int[2];		//스페셜 부활석 정보.
	
	/**
	 * Starts every count and effect value at zero and fills both item slots, so Use_Revival and
	 * RevivalData_BufferSet can read them before any load.
	 */
	public CItem_RevivalData()
	{
		nRevial_Have_Cnt[0] = 0;
		nRevial_Have_Cnt[1] = 0;
		nRevial_Get_Cnt[0] = 0;
		nRevial_Get_Cnt[1] = 0;
		nRevial_Use_Cnt[0] = 0;
		nRevial_Use_Cnt[1] = 0;
		
		tItem_Num[0] = new TItem_Num();
		tItem_Num[1] = new TItem_Num();
		
		nRevial_Normal_Data[0] = 0;
		nRevial_Normal_Data[1] = 0;
		nRevial_Special_Data[0] = 0;
		nRevial_Special_Data[1] = 0;
	}
	
	/**
	 * Element 0 of the chosen array is the HP amount, and the same array, element 0 included, is
	 * passed whole to Set_RevivalDamagBuff.
	 */
	public void Set_Revial(boolean bSpecial)
	{
		if(bSpecial)
		{
			Game_Data.Add_HP(nRevial_Special_Data[0]);
			
			Game_TowerMng.Set_RevivalDamagBuff(nRevial_Special_Data);
		}
		else
		{
			Game_Data.Add_HP(nRevial_Normal_Data[0]);
			
			Game_TowerMng.Set_RevivalDamagBuff(nRevial_Normal_Data);
		}
	}
	
	/**
	 * Returns false only when bItemUse is true and none of that kind are held, and then applies
	 * nothing. With bItemUse false the effect is applied at no cost, the counts stay unchanged and
	 * true is returned.
	 */
	public boolean Use_Revival(boolean bSpecial, boolean bItemUse)
	{
		int nIdx;
		
		if(bSpecial) nIdx = 1;
		else nIdx = 0;
		
		if(bItemUse)
		{
			if(nRevial_Have_Cnt[nIdx] <= 0)
				return false;
			
			String[] strValueName = new String[2];
			String[] strValue = new String[2];
			
			// The use is reported before it is applied, keyed by the stored item kind; kind 3, for
			// example, gives the names item_3_id and item_3_level, and the level is always sent as
			// 0.
			strValueName[0] 	= String.format("item_%d_id", tItem_Num[nIdx].nItemKind);
			strValue[0]			= "" + tItem_Num[nIdx].nItemID;
			
			strValueName[1] 	= String.format("item_%d_level", tItem_Num[nIdx].nItemKind );
			strValue[1]			= "0"; 
			
			Sun_Util.KitManager_UserAction( "item_use", strValueName, strValue, 1 );		
			
			Set_Revial(bSpecial);
			
			// Have_Cnt falls and Use_Cnt rises by one together, so their sum is unchanged by a
			// use.
			nRevial_Have_Cnt[nIdx]--;
			nRevial_Use_Cnt[nIdx]++;
		}
		else
		{
			Set_Revial(bSpecial);
		}
		
		return true;
	}
	
	public void Get_Revival(boolean bSpecial)
	{
		int nIdx;
		
		if(bSpecial) nIdx = 1;
		else nIdx = 0;
		
		// No upper limit is checked, and Get_Cnt counts every gain and is never lowered here.
		nRevial_Have_Cnt[nIdx]++;
		
		nRevial_Get_Cnt[nIdx]++;
	}
	
	public int Get_RevivalCnt(boolean bSpecial)
	{
		int nIdx;
		
		if(bSpecial) nIdx = 1;
		else nIdx = 0;
		
		return nRevial_Have_Cnt[nIdx];
	}
	
	
	/**
	 * Reads fourteen 4-byte ints from nIdx in this order: have, get and use counts (normal, then
	 * special), id and kind for each item slot, normal data, then special data. It returns 56 so
	 * the caller can step past this block.
	 */
	public int RevivalData_BufferGet(byte[] pBuffer, int nIdx)
	{
		int nAddIdx = 0;
		
		nRevial_Have_Cnt[0] = Sun_Util.BufferGet_Int(pBuffer, nIdx+nAddIdx);
		nAddIdx += 4;
		nRevial_Have_Cnt[1] = Sun_Util.BufferGet_Int(pBuffer, nIdx+nAddIdx);
		nAddIdx += 4;
		
		nRevial_Get_Cnt[0] = Sun_Util.BufferGet_Int(pBuffer, nIdx+nAddIdx);
		nAddIdx += 4;
		nRevial_Get_Cnt[1] = Sun_Util.BufferGet_Int(pBuffer, nIdx+nAddIdx);
		nAddIdx += 4;
		
		nRevial_Use_Cnt[0] = Sun_Util.BufferGet_Int(pBuffer, nIdx+nAddIdx);
		nAddIdx += 4;
		nRevial_Use_Cnt[1] = Sun_Util.BufferGet_Int(pBuffer, nIdx+nAddIdx);
		nAddIdx += 4;
		
		// New item objects replace the old ones, so references held elsewhere to the previous
		// entries no longer see updates.
		tItem_Num[0] = new TItem_Num();
		
		tItem_Num[0].nItemID = Sun_Util.BufferGet_Int(pBuffer, nIdx+nAddIdx);
		nAddIdx += 4;
		
		tItem_Num[0].nItemKind = Sun_Util.BufferGet_Int(pBuffer, nIdx+nAddIdx);
		nAddIdx += 4;
		
		tItem_Num[1] = new TItem_Num();
		
		tItem_Num[1].nItemID = Sun_Util.BufferGet_Int(pBuffer, nIdx+nAddIdx);
		nAddIdx += 4;
		
		tItem_Num[1].nItemKind = Sun_Util.BufferGet_Int(pBuffer, nIdx+nAddIdx);
		nAddIdx += 4;
		
		nRevial_Normal_Data[0] = Sun_Util.BufferGet_Int(pBuffer, nIdx+nAddIdx);
		nAddIdx += 4;
		nRevial_Normal_Data[1] = Sun_Util.BufferGet_Int(pBuffer, nIdx+nAddIdx);
		nAddIdx += 4;
		
		nRevial_Special_Data[0] = Sun_Util.BufferGet_Int(pBuffer, nIdx+nAddIdx);
		nAddIdx += 4;
		nRevial_Special_Data[1] = Sun_Util.BufferGet_Int(pBuffer, nIdx+nAddIdx);
		nAddIdx += 4;
		
		return nAddIdx;
	}
		
	/**
	 * Writes the same fourteen values in the exact order RevivalData_BufferGet reads them, and
	 * returns the sum of what each BufferSet_Int call reports so the caller can advance its
	 * offset.
	 */
	public int RevivalData_BufferSet(byte[] pBuffer, int nIdx)
	{
		int nAddIdx = 0;
		
		nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+nAddIdx, nRevial_Have_Cnt[0]);
		nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+nAddIdx, nRevial_Have_Cnt[1]);
		
		nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+nAddIdx, nRevial_Get_Cnt[0]);
		nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+nAddIdx, nRevial_Get_Cnt[1]);
		
		nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+nAddIdx, nRevial_Use_Cnt[0]);
		nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+nAddIdx, nRevial_Use_Cnt[1]);

		nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+nAddIdx, tItem_Num[0].nItemID);
		nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+nAddIdx, tItem_Num[0].nItemKind);
		nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+nAddIdx, tItem_Num[1].nItemID);
		nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+nAddIdx, tItem_Num[1].nItemKind);
		
		nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+nAddIdx, nRevial_Normal_Data[0]);
		nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+nAddIdx, nRevial_Normal_Data[1]);
		nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+nAddIdx, nRevial_Special_Data[0]);
		nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+nAddIdx, nRevial_Special_Data[1]);
		
		return nAddIdx;
	}
}
