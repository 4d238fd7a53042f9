/*
 * Describes a package of up to eight item entries, each with a count; all eight TItem_Num slots
 * are created up front so none is null.
 */
package com.syvoro.lichdefence_googleplay.app;

class CGame_Package
{
	public short		m_sID;
	public short		m_sItem_Kine_Cnt;
	public TItem_Num[]	m_Item_Num;
	public short[] 		m_sItemCnt;
	public	CGame_Package( )
	{
		m_sID = 0;
		m_sItem_Kine_Cnt = 0;
		m_Item_Num = new TItem_Num[8];
		m_sItemCnt = new short[8];
		for( int i = 0; i < 8; i++ ) {m_Item_Num[i] = new TItem_Num(); m_sItemCnt[i] = 0;}
	}
}
