/*
 * Tracks three booster kinds: how many were owned, obtained and used, plus each one's item number
 * and its gold and experience bonus. Use_Booster applies every booster that has stock left. The
 * two buffer methods read and write seven ints per slot in the same field order, so that order
 * must stay matched in both.
 */
package com.syvoro.lichdefence_googleplay.app;

class CItem_BoosterData
{
	public	int				[]	nHave_Cnt;
	public	int				[]	nGet_Cnt;
	public	int				[]	nUse_Cnt;
	public	TItem_Num		[]	tItem_Num;
	public	int				[][]nBooster_Data;
	
	public CItem_BoosterData()
	{
		nHave_Cnt		= new int				[ 3 ];
		nGet_Cnt		= new int				[ 3 ];
		nUse_Cnt		= new int				[ 3 ];
		tItem_Num		= new TItem_Num			[ 3 ];
		nBooster_Data	= new int				[ 3 ][ 2 ];
		
		for ( int i = 0 ; i < 3; i++ )
		{
			tItem_Num[ i ]	= new TItem_Num();
		}
	}
	
	public void Use_Booster( int[] pnPerGold, int[] pnPerExp )
	{
		// Results come back through element 0 of each array, which is reset first, and one unit of
		// each booster with stock is used. Example: owned 2 and used 1 adds that booster's gold
		// and experience and raises the used count to 2.
		pnPerGold[ 0 ] = 0;
		pnPerExp[ 0 ] = 0;
		
		for ( int i = 0 ; i < 3; i++ )
		{
			if ( nHave_Cnt[ i ] - nUse_Cnt[ i ] > 0 )
			{
				pnPerGold[ 0 ] 		+= nBooster_Data[ i ][ 0 ];
				pnPerExp[ 0 ] 		+= nBooster_Data[ i ][ 1 ];
				nUse_Cnt[ i ]++;
			}
		}
	}
	
	public void	Get_Booster( int nIdx )
	{
		nHave_Cnt[ nIdx ]++;
		nGet_Cnt[ nIdx ]++;
	}
	
	public int Get_BoosterCnt( int nIdx )
	{
		// Remaining stock is owned minus used; nGet_Cnt plays no part in it.
		return ( nHave_Cnt[ nIdx ] - nUse_Cnt[ nIdx ] );
	}
	
	public int Booster_BufferGet( byte[] pBuffer, int nIdx )
	{
		int nAdd = 0;
		
		for ( int i = 0 ; i < 3; i++ )
		{
			// Each field moves nAdd forward by a fixed 4 bytes, which gives 84 bytes for three
			// slots, and that byte count is returned.
			nHave_Cnt[i]			= Sun_Util.BufferGet_Int( pBuffer, (nIdx+nAdd) );
			nAdd			+= 4;
			nGet_Cnt[i]				= Sun_Util.BufferGet_Int( pBuffer, (nIdx+nAdd) );
			nAdd			+= 4;
			nUse_Cnt[i]				= Sun_Util.BufferGet_Int( pBuffer, (nIdx+nAdd) );
			nAdd			+= 4;
			tItem_Num[i]			= new TItem_Num();
			tItem_Num[i].nItemID	= Sun_Util.BufferGet_Int( pBuffer, (nIdx+nAdd) );
			nAdd			+= 4;
			tItem_Num[i].nItemKind	= Sun_Util.BufferGet_Int( pBuffer, (nIdx+nAdd) );
			nAdd			+= 4;
			nBooster_Data[i][0]		= Sun_Util.BufferGet_Int( pBuffer, (nIdx+nAdd) );
			nAdd			+= 4;
			nBooster_Data[i][1]		= Sun_Util.BufferGet_Int( pBuffer, (nIdx+nAdd) );
			nAdd			+= 4;
		}
		return nAdd;
	}
	
	public int Booster_BufferSet( byte[] pBuffer, int nIdx )
	{
		int nAdd;
		
		nAdd = 0;
		for ( int i = 0 ; i < 3; i++ )
		{
			// Offsets move forward by whatever BufferSet_Int reports, so the total matches
			// Booster_BufferGet only when it writes 4 bytes per int.
			nAdd	+= Sun_Util.BufferSet_Int( pBuffer, (nIdx+nAdd), nHave_Cnt[i]		);
			nAdd	+= Sun_Util.BufferSet_Int( pBuffer, (nIdx+nAdd), nGet_Cnt [i]		);
			nAdd	+= Sun_Util.BufferSet_Int( pBuffer, (nIdx+nAdd), nUse_Cnt [i]		);
			nAdd	+= Sun_Util.BufferSet_Int( pBuffer, (nIdx+nAdd), tItem_Num[i].nItemID		);
			nAdd	+= Sun_Util.BufferSet_Int( pBuffer, (nIdx+nAdd), tItem_Num[i].nItemKind		);
			nAdd	+= Sun_Util.BufferSet_Int( pBuffer, (nIdx+nAdd), nBooster_Data[i][0]		);
			nAdd	+= Sun_Util.BufferSet_Int( pBuffer, (nIdx+nAdd), nBooster_Data[i][1]		);
			
		}
		return nAdd;
	}
}
