/*
 * Weighted table for drawing one item from a box; init must run after sRand_Value and sItem_Cnt
 * are filled so the total weight is current.
 */
package com.syvoro.lichdefence_googleplay.app;

class CGame_ItemBoxProbability
{
	public short			cBox_ID;
	public	short[]			sItem_Kind;
	public	short[]			sItem_ID;
	public	short[]			sRand_Value;
	public	short 			sItem_Cnt;
	public	int				nTotal_RandValue;
	
	CGame_ItemBoxProbability( )
	{
		cBox_ID = 0;
		sItem_Kind = new short[128];
		sItem_ID = new short[128];
		sRand_Value = new short[128];  //랜덤값
		sItem_Cnt = 0;
		nTotal_RandValue = 0;
	}
	public	void init()
	{
		nTotal_RandValue = 0;
		for( int i = 0; i < sItem_Cnt; i++ )
		{
			nTotal_RandValue += sRand_Value[i];
		}
	}
	/**
	 * Subtracts weights until the draw is used up, e.g. weights 30 and 70 with a draw of 45 pick
	 * the second entry. A zero total writes 0 to both outputs; if no entry is reached, the outputs
	 * are left unchanged.
	 */
	public	void Get_RandItem( int[] pKind, int[] pID )
	{
		if(nTotal_RandValue > 0)
		{
			int nRandV = Sun_Util.Random(nTotal_RandValue);  //난수 뽑기
			for( int i = 0; i < sItem_Cnt; i++ )
			{
				nRandV -= sRand_Value[i];
				if( nRandV <= 0 )
				{
					pKind[0] = sItem_Kind[i];
					pID[0] = sItem_ID[i];
					return;
				}
			}
		}else{
			pKind[0] = 0;
			pID[0] = 0;
		}
	}
	
}
