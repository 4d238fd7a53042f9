/*
 * Holds one inventory slot: the item's kind and ID, upgrade level, count, rolled option and a link
 * to its Game_ItemData. Kind and ID are -1 while the slot is empty. The Set_Item overloads either
 * look the data up from those numbers or take the numbers from given data.
 */
package com.syvoro.lichdefence_googleplay.app;

class CInvenItem
{
	public int							m_nInvenID;
	public int							m_nItemID;
	public int							m_nItemKind;
	public int							m_nUpgradeLv;
	public int							m_nItemCnt;
	public	int							m_nItemOption;
	public	int							m_nItemOption_Value;
	public	boolean						m_bHidden;
	public Game_ItemData				m_pclEquipItem;
	public CInvenItem					m_pclEquipInvenItem;
	
	
	public CInvenItem( int nInvenID )
	{
		m_nInvenID		= nInvenID;
		m_nItemID		= -1;
		m_nItemKind		= -1;
		m_nUpgradeLv	= 0;
		m_nItemCnt		= 0;
		m_nItemOption	= 0;
		m_nItemOption_Value		= 0;
		m_bHidden		= false;
		m_pclEquipItem	= null;
		m_pclEquipInvenItem	= null;
	}
	
	public void Release()
	{
		m_nInvenID		= -1;
		m_nItemID		= -1;
		m_nItemKind		= -1;
		m_nUpgradeLv	= 0;
		m_nItemCnt		= 0;
		m_nItemOption	= 0;
		m_nItemOption_Value		= 0;
		m_bHidden		= false;
		m_pclEquipItem	= null;
		m_pclEquipInvenItem	= null;
	}
	
	public void Set_Upgrade( int nUpgrade )
	{
		m_nUpgradeLv	= nUpgrade;
	}
	
	public void Set_Item( SysList plstItemLst )
	{
		
		// The search runs only when both kind and ID are set. If no node in the list matches,
		// m_pclEquipItem keeps its old value.
		if (m_nItemID >= 0 && m_nItemKind >= 0)
		{
			for ( CGame_ItemLst pItemNode = (CGame_ItemLst)plstItemLst.m_pHead; pItemNode != null; pItemNode = (CGame_ItemLst)pItemNode.m_pNext )
			{
				Game_ItemData	pItemData		= pItemNode.pclItem;
				if ( pItemData == null )
					continue;
	
				CItem_BaseData	pBaseData	= pItemData.m_pBaseData;
				if ( pBaseData.sKind == m_nItemKind && pBaseData.sID == m_nItemID )
				{
					m_pclEquipItem	= pItemNode.pclItem;

					break;
				}
			}
		}
	}
	
	public void Set_Item( Game_ItemData pclEquip )
	{
		// This shares the given object instead of copying it, so later changes to it show here;
		// Copy_Item builds a new Game_ItemData instead.
		m_pclEquipItem		= pclEquip;
		m_nItemID			= m_pclEquipItem.m_pBaseData.sID;
		m_nItemKind			= m_pclEquipItem.m_pBaseData.sKind;
	}
	
	public void Copy_Item( Game_ItemData pclEquip )
	{
		m_pclEquipItem		= new Game_ItemData( pclEquip );
		m_nItemID			= m_pclEquipItem.m_pBaseData.sID;
		m_nItemKind			= m_pclEquipItem.m_pBaseData.sKind;
	}
	
	public void Copy_Inven( CInvenItem pclInven )
	{
		if (pclInven != null)
		{
			m_nInvenID		= pclInven.m_nInvenID;
			m_nItemKind		= pclInven.m_nItemKind;
			m_nItemID		= pclInven.m_nItemID;
			m_nUpgradeLv	= pclInven.m_nUpgradeLv;
			m_nItemCnt		= pclInven.m_nItemCnt;
			m_nItemOption	= pclInven.m_nItemOption;
			m_nItemOption_Value		= pclInven.m_nItemOption_Value;
			m_bHidden		= pclInven.m_bHidden;
			// The linked inventory item is shared by reference, while the item data is rebuilt
			// through the Game_ItemData constructor.
			m_pclEquipInvenItem = pclInven.m_pclEquipInvenItem;
			m_pclEquipItem	= new Game_ItemData( pclInven.m_pclEquipItem );
		}
		else
		{
			// A null source empties the slot, and unlike the constructor this also sets m_nInvenID
			// to -1.
			Release();
		}
	}
}
