/*
 * Holds enchant success rates per rarity (three rows) and per level, and the damage bonus per
 * level, each for up to 50 levels.
 */
package com.syvoro.lichdefence_googleplay.app;

class CGame_ItemEnchant
{
	public	short[][]		sRate;		// 등급(3)별 단계 강화 확률
	public	short[]			sDMG_Per;	// 단계별 데미지 증가율 (최대 50단계)
	public	short			sMaxEnchant;// 최대 강화 단계
	
	public	CGame_ItemEnchant()
	{
		sRate = new short[3][50];
		sDMG_Per = new short[50];
		sMaxEnchant = 0;
		for(int i=0; i<50; i++)
		{
			sDMG_Per[i] = 0;
			for(int j=0; j<3; j++)
			{
				sRate[j][i] = 0;
			}
		}
		sMaxEnchant = 0;
	}
	/**
	 * Succeeds only below sMaxEnchant and when the roll is at or under the stored rate; nRare must
	 * be 0 to 2 and nLv under 50.
	 */
	public	boolean Get_Enchant( int nRare, int nLv )
	{
		if( sMaxEnchant>nLv && Sun_Util.RadomSun( 10000 ) <= sRate[(nRare)][nLv] )	return true;
		return false;
	}
	public	int Get_DMGPer( int nLv )
	{
		return sDMG_Per[nLv];
	}
}
