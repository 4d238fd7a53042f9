/*
 * Holds an item's fixed definition: kind and ID, levels, name and text, and two prices kept
 * privately as strings.
 */
package com.syvoro.lichdefence_googleplay.app;

class CItem_BaseData 
{
	public short			sKind; 
	public short			sID;
	public short			Ani_Idx;	// 그림파일의 인덱스
	public short[]			sImgIdx;	// ItemDrop
	public char				cItemLv; 
	public char				cRareLv; 
	public short			sEquipLv; 
	public char				cUpgradeMaxLv;
	public int				nLichRevivalTime;
	public String				cName;
	public String				cInfo;
	public short			cMaketKind;
	private String	[]		nPrice;	
	public short			sAttribute;					
	public short[]			sValue;					
	public short			sPeculiarity;
	
	
	public CItem_BaseData()
	{
		sKind				= 0; 
		sID					= 0;
		Ani_Idx				= 0;
		sImgIdx				= new short[ 4 ];
		cItemLv				= 0; 
		cRareLv				= 0; 
		sEquipLv			= 0; 
		cUpgradeMaxLv		= 0; 
		nLichRevivalTime	= 0;
		cMaketKind			= 0;
		nPrice				= new String[ 2 ];
		sAttribute			= 0;					
		sValue				= new short[3];					
		sPeculiarity		= 0;
	}
	
	// Prices are stored as strings shifted by a fixed offset
	public int Get_Price( int nIdx )
	
	{
		// Get_Price(i) after Set_Price(i, 100) parses "7877" and returns 100. Reading a price that
		// was never set parses null and throws NumberFormatException.
		return ( Integer.parseInt( nPrice[ nIdx ] ) - 7777 );
	}
	
	public void Set_Price( int nIdx, int nValue )
	{
		// The stored string is the value plus the same offset that Get_Price removes.
		nValue = nValue + 7777;
		nPrice[ nIdx ] = new String( ""+nValue );
	}
}
