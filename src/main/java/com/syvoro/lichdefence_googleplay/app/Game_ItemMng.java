/*
 * Loads the item tables from tab- and line-separated resources into one shared catalog list and a
 * set of static lookup arrays, keeps the player's inventory slots and equipped items, and writes
 * both to binary save files. Set_Inventory runs the catalog loaders in a fixed order, reads the
 * saves, hands each loaded slot the catalog and only then sets gbInventoryLoad, which
 * Save_File_Inventory checks before writing anything. Equipped items move between m_pclEquipItem
 * and the backup array m_pclBkEquipItem, and Setting_UseItem turns the equipped items into the
 * lich's tower, attack, missile and skill data. Items got during play go to m_lstGamingGetItem,
 * then through Result_GamingGetItem to a pending list that Arrange_GameingGetItem moves into free
 * slots, while revival and booster items are tracked as counters instead.
 */
package com.syvoro.lichdefence_googleplay.app;

import android.util.Log;

import engine.app.TSystem;

public class Game_ItemMng 
{
	/**
	 * Number of item box tables; a box ID read in Load_ProbabilityData and each table index stored
	 * in a box item's values must lie in 0..31, the first index of m_pItemBoxProbability.
	 */
	public static final int	_ITEMBOXPROBABILITY_MAXCNT	= 32;

	/**
	 * Capacity of m_pclInvenItem; most inventory loops and the save file cover only the first
	 * m_nInvenSlotCnt slots, while Del_InventoryItem by item and Release_Inventory scan all 256.
	 */
	public static final int	_INVENSLOP_MAXCNT		= 256;
	/**
	 * Stack limit for items of kind 6 and 7, the only kinds that share a slot; Add_InventoryItem
	 * and IsRemainSpaceCnt count the room in a stack as 10 minus its count and the room in an
	 * empty slot as 10.
	 */
	public static final int	_SLOT_ITEMMAXCNT		= 10;
	
	/**
	 * Starting items as {kind, ID} pairs, tried in order by Set_Inventory when no inventory save
	 * exists; the last row's kind -1 fails the non-negative check in Add_InventoryItem, so only
	 * the first three rows can be added and equipped.
	 */
	public static int[][] gn_Item_InitIdx_Alpha = 
	{
			{	2, 0	},	
			{	4, 0	},	
			{	8, 0	},
			{	-1, 0	}
	};
	private static int m_nItemBoxProbabilityCnt;

	/**
	 * Set by Add_InventoryItem to the slot that received the last non-stacking item; adding kinds
	 * 6 and 7 leaves it as it was. Read through Get_NowGetInvenItem.
	 */
	private static CInvenItem m_pGetInvenItem = null;
	/**
	 * Five equip positions; the item kind picks the position, 0, 1 and 2 going to 0, 4 to 1, 3 to
	 * 2, 5 to 3 and 8 to 4, as in Change_BackUpEquipItem and Init_UseItem. Setting_UseItem and the
	 * option sums read this array, and Save_File_UseItem writes the inventory slot number of each
	 * entry.
	 */
	private static CInvenItem []	m_pclEquipItem	= new CInvenItem[5];
	/**
	 * Items waiting for a free inventory slot; filled from m_lstGamingGetItem by
	 * Result_GamingGetItem and from useitem.sav, drained by Arrange_GameingGetItem.
	 */
	private static SysList		m_lstInvenNewItemItemNum	= new SysList();//획득아이템
	/**
	 * Items picked up during the current play; kept in wave saves through Save_NowWaveData and
	 * handed to the pending list by Result_GamingGetItem.
	 */
	private static SysList		m_lstGamingGetItem	= new SysList();//획득아이템
	/**
	 * Revival item identities and counters; Load_GoodsLstData fills index 0 from attribute 5 goods
	 * and index 1 from attribute 6 goods, and Add_GamingGetItem counts pickups of those items here
	 * instead of queuing them.
	 */
	private static CItem_RevivalData	m_clUseRevivalItem	= new CItem_RevivalData();
	/**
	 * Booster identities and counters for three slots; Load_GoodsLstData picks the slot for each
	 * attribute 7 good from its first two values.
	 */
	private static CItem_BoosterData	m_clUseBoosterItem	= new CItem_BoosterData();

	/**
	 * Skill bonuses from the skill data of equipped items, indexed by item kind 0..8; written by
	 * Setting_UseItem_Add and summed by Get_UseItemDataSkill.
	 */
	private static CSkill_ItemData []	m_pSkillItemData	= new CSkill_ItemData[9];
	/**
	 * Skill bonuses from the options on equipped items, indexed by item kind; Setting_UseItem and
	 * Setting_UseItem_Add both rebuild the entry for the item's kind.
	 */
	private static CSkill_ItemData []	m_pSkillItemDataOption	= new CSkill_ItemData[9];
/**
 * Drop tables built by Load_GamingTableData and searched by table ID in Get_DopItem.
 */
private static SysList m_lstGamingDropItemTable				= new SysList();

	/**
	 * Equipped items as references to their inventory slot objects, at the same five positions as
	 * m_pclEquipItem; EquipToBackUp fills it, BackUpToEquip builds items in m_pclEquipItem from
	 * it, and Get_UseEquipItem falls back to it.
	 */
	public static CInvenItem []	m_pclBkEquipItem	= new CInvenItem[5];
	/**
	 * The item catalog. Set_Inventory loads weapons, then equipment, then goods into it, and the
	 * buy-count save holds one value per node in this order, so Load_ItemBuyCntData matches counts
	 * by position; changing the load order would attach saved counts to other items.
	 */
	public	static  SysList		m_lstItemLst		= new SysList();//아이템 리스트
	
	/**
	 * Default slot count taken from the weapon table's E_DATA_0 section; Load_File_Inventory uses
	 * it when no inventory save can be read.
	 */
	public static int			m_nInvenBaseSlotCnt	=	0;
	/**
	 * Inventory slots; a slot's m_nInvenID equals its index, which Change_InventorySlot and
	 * LineUp_Inventory keep up and Sell_Item relies on to find the slot.
	 */
	public static CInvenItem []	m_pclInvenItem		= new CInvenItem[_INVENSLOP_MAXCNT];
	
	/**
	 * Number of usable slots; saved as the first field after the version in inventory.sav.
	 */
	public static int			m_nInvenSlotCnt		=	0;

	/**
	 * Failed enchant attempts; saved in inventory.sav from file version 102 on and sent to
	 * CashEvent on each failure.
	 */
	public static int			m_nItemStrongerFailCnt	= 0;
	
	/**
	 * Catalog items for normal (0) and special (1) revival, registered while goods are loaded;
	 * Arrange_RevivalItem adds or removes these in the inventory.
	 */
	public static Game_ItemData []	m_pclRevivalItem	= new Game_ItemData[2];
	/**
	 * Catalog items for the three booster slots, matching m_clUseBoosterItem.tItem_Num by index.
	 */
	public static Game_ItemData []	m_pclBoosterItem	= new Game_ItemData[3];
	
	/**
	 * Packages indexed by package ID from Load_Package; a good with attribute 8 names its package
	 * in its first value.
	 */
	public static CGame_Package []	m_clPackage	= new CGame_Package[24];
	
	/**
	 * Enchant-stone catalog items indexed by rarity level 0..2, registered from goods with
	 * attribute 3.
	 */
	public static Game_ItemData []	m_pclStrongerItem	= new Game_ItemData[3];
	/**
	 * Enchant success rates per rarity and level and damage percents per level; sMaxEnchant ends
	 * as the level of the last record read.
	 */
	public static CGame_ItemEnchant	m_clEnchantTable	= new CGame_ItemEnchant();
	
	/**
	 * Item options filled by Load_Prefix and looked up by an inventory item's m_nItemOption.
	 */
	private static CItem_OptionList		m_clItemOptionLst	= new CItem_OptionList();
	
	/**
	 * Box tables indexed by box ID and rarity level; each box ID gets three objects holding the
	 * same kind and ID lists with separate weights.
	 */
	private static CGame_ItemBoxProbability [][]	m_pItemBoxProbability	= new CGame_ItemBoxProbability[_ITEMBOXPROBABILITY_MAXCNT][3];

	/**
	 * Parses the weapon table from the resource "item_weapon" into m_lstItemLst. Each token is a
	 * section marker or a value; after E_DATA_1 every value is placed by its column number in
	 * pIdx[1], so a record's fields must come in the fixed column order 0..61. Each switch below
	 * tests one column, and together they act like one switch on the column.
	 */
	public static void Load_WeaponLstData()
	{
		byte []	pBuffer	= new byte[131072];

		String filename = "item_weapon";

		new String();
		char []	seps = new String( "\t\r\n" ).toCharArray();

		int e = 0;
		int []	pIdx = new int[5];
		String []	pToken = new String[0];

		// The whole resource goes into a 128 KB buffer, and tokens are split at tab, carriage
		// return or line feed.
		Sun_Util.ResourceRead( filename, pBuffer, 131072, 5 );

		// The first call takes the buffer; the later calls pass null and continue from where the
		// previous one stopped.
		String ptoken = Sun0_Util.strtok( pBuffer, seps );
		
		Game_ItemData				pItemData	= null;
		CItem_BaseData 				pBaseData	= null;
		CItem_TowerData 			pTowerData	= null;
		CItem_MissileData 			pMissileData	= null;
		
		CItem_AttackData 			pAttackData	= null;

		CGame_ItemLst				pItemNode	= null;

		while ( ptoken != null ) 
		{
			pToken = new String[] 
			{
					ptoken
			};

			if( pToken[0].equals( "E_DUMY" ) )
			{
				// E_DUMY switches to mode 0, in which values are skipped until the next marker.
				e = 0;
			}
			else if( pToken[0].equals( "E_DATA_0" ) ) 
				{
					// Values after E_DATA_0 are read as the base slot count; if that section holds
					// more than one value, the last one stays.
					e = 1;
				}
			else if( pToken[0].equals( "E_DATA_1" ) ) 
				{
					// Starts a record: the column counter goes back to 0, fresh data objects are
					// made and the node joins the catalog at once, though its item data is
					// attached only at column 61. pMissileData starts null, so columns 23..36 are
					// skipped unless column 22 asks for a missile.
					e = 2;
					pIdx[0]++;
					pIdx[1] = 0;
					pIdx[2] = 0;
					pItemNode = new CGame_ItemLst();
					pItemData = new Game_ItemData();
					pBaseData = new CItem_BaseData();
					pTowerData = new CItem_TowerData();
					pAttackData = new CItem_AttackData();
					pMissileData = null;
					
					m_lstItemLst.AddTail( pItemNode );

				}
			else
				{
				switch( e ) 
				{
				case 1:
				{
					m_nInvenBaseSlotCnt = Integer.parseInt( ptoken );
				} break;
				}  // case 1:

				switch( e ) 
				{
				case 2:
				{
					switch( pIdx[1] ) 
					{
					case 0:
					{
						pBaseData.cName = (ptoken );
					} break;
					}  // case 0:

					switch( pIdx[1] ) 
					{
					case 1:
					{
						// Kind and ID together identify an item; Serch_Item and Get_ItemData
						// search the catalog by this pair.
						pBaseData.sKind = (short) Integer.parseInt( ptoken );
					} break;
					}  // case 1:

					switch( pIdx[1] ) 
					{
					case 2:
					{
						pBaseData.sID = (short) Integer.parseInt( ptoken );
						if( pBaseData.sKind == 0 && pBaseData.sID == 1 )
						{
						}
					} break;
					}  // case 2:

					switch( pIdx[1] ) 
					{
					case 3:
					{
						pBaseData.Ani_Idx = (short) Integer.parseInt( ptoken );
					} break;
					}  // case 3:

					switch( pIdx[1] ) 
					{
					case 4:
					{
						// Weapons carry a single image index; the other three are set to 0.
						pBaseData.sImgIdx[0] = (short) Integer.parseInt( ptoken );
						pBaseData.sImgIdx[1] = 0;
						pBaseData.sImgIdx[2] = 0;
						pBaseData.sImgIdx[3] = 0;
					} break;
					}  // case 4:

					switch( pIdx[1] ) 
					{
					case 5:
					{
						pBaseData.cItemLv = (char) Integer.parseInt( ptoken );
						
					} break;
					}

					switch( pIdx[1] ) 
					{
					case 6:
					{
						pBaseData.cRareLv = (char) Integer.parseInt( ptoken );
					} break;
					}  // case 6:

					switch( pIdx[1] ) 
					{
					case 7:
					{
						pBaseData.sEquipLv = (short) Integer.parseInt( ptoken );
					} break;
					}  // case 7:

					switch( pIdx[1] ) 
					{
					case 8:
					{
						pBaseData.cUpgradeMaxLv = (char) Integer.parseInt( ptoken );
					} break;
					}  // case 8:

					switch( pIdx[1] ) 
					{
					case 9:
					{
						// Market kind: Buy_Item sells the item in market 1, in market 2, or in
						// both when this is 3.
						pBaseData.cMaketKind = (short) Integer.parseInt( ptoken );
					} break;
					}  // case 9:
					
					switch( pIdx[1] ) 
					{
					case 10:
					{
						// Price 0 is what market 1 charges in gold and what Sell_Item pays a fifth
						// of; price 1 is charged in jelly by market 2.
						pBaseData.Set_Price( 0, Integer.parseInt( ptoken ));
					} break;
					}  // case 10:

					switch( pIdx[1] ) 
					{
					case 11:
					{
						pBaseData.Set_Price( 1, Integer.parseInt( ptoken ));
					} break;
					}  // case 11:

					switch( pIdx[1] ) 
					{
					case 12:
					{
						pBaseData.cInfo = ptoken;
						// Column 12 also sets attribute 0, so none of the attribute cases used for
						// goods, such as hidden, revival, booster or package 8, apply to weapons.
						pBaseData.sAttribute = 0;
					} break;
					}  // case 12:

					
					switch( pIdx[1] ) 
					{
					case 13:
					{
						pTowerData.nHp = Integer.parseInt( ptoken );					
					} break;
					}  // case 13:

					switch( pIdx[1] ) 
					{
					case 14:
					{
						// Distances are kept as read; Setting_UseItem scales them by 34/10000
						// later, so 5000 becomes 17.0.
						pTowerData.fMaxAttack_Dist = Integer.parseInt( ptoken) ;
					} break;
					}  // case 14:

					switch( pIdx[1] ) 
					{
					case 15:
					{
						pTowerData.fMinAttack_Dist = Integer.parseInt( ptoken) ;
					} break;
					}  // case 15:

					switch( pIdx[1] ) 
					{
					case 16:
					{
						pTowerData.sAttack_Delay = (short) Integer.parseInt( ptoken) ;
					} break;
					}  // case 16:

					switch( pIdx[1] ) 
					{
					case 17:
					{
						pTowerData.cAttack_Frame = (char) Integer.parseInt( ptoken) ;
					} break;
					}  // case 17:

					switch( pIdx[1] ) 
					{
					case 18:
					{
						pTowerData.cTower_Attack_Type = (char) Integer.parseInt( ptoken) ;
					} break;
					}  // case 18:

					switch( pIdx[1] ) 
					{
					case 19:
					{
						pTowerData.cAni_Delay = (char) Integer.parseInt( ptoken) ;
					} break;
					}  // case 19:

					switch( pIdx[1] ) 
					{
					case 20:
					{
						pTowerData.tAtk_Pt.x = (int) Integer.parseInt( ptoken) ;
					} break;
					}  // case 20:

					switch( pIdx[1] ) 
					{
					case 21:
					{
						pTowerData.tAtk_Pt.y = (int) Integer.parseInt( ptoken) ;
					} break;
					}  // case 21:
					
					switch( pIdx[1] ) 
					{
					case 22:
					{
						// Column 22 is a flag: a positive value creates missile data, zero or less
						// stores null, which makes the block below skip columns 23..36 while
						// pIdx[1] still counts them, keeping the later columns aligned.
						if( Integer.parseInt( ptoken )  > 0 )
							pMissileData = new CItem_MissileData();
						else pMissileData = null;
						
						pItemData.m_pMissileData = pMissileData;
					} break;
					}  // case 22:

					if( pMissileData != null )
//미사일 데이터
					{
						switch( pIdx[1] ) 
						{
						case 23:
						{
							pMissileData.cType = (short) Integer.parseInt( ptoken) ;
							
						} break;
						}  // case 23:

						switch( pIdx[1] ) 
						{
						case 24:
						{
							// Speed is scaled by 34/10000; the product is formed in int before the
							// float division, so 5000 gives 170000 / 10000f = 17.0.
							pMissileData.fSpeed = Integer.parseInt( ptoken) * 34/10000f;
						} break;
						}  // case 24:

						switch( pIdx[1] ) 
						{
						case 25:
						{
							if( Integer.parseInt( ptoken )  > 0 )
								pMissileData.bArry = true;
							else pMissileData.bArry = false;
						} break;
						}  // case 25:

						switch( pIdx[1] ) 
						{
						case 26:
						{
							if( Integer.parseInt( ptoken )  > 0 )
								pMissileData.bRot = true;
							else pMissileData.bRot = false;
						} break;
						}  // case 26:

						switch( pIdx[1] ) 
						{
						case 27:
						{
							pMissileData.sTime = (short) Integer.parseInt( ptoken) ;
						} break;
						}  // case 27:

						switch( pIdx[1] ) 
						{
						case 28:
						{
							pMissileData.sTopH = (short) Integer.parseInt( ptoken) ;
						} break;
						}  // case 28:

						switch( pIdx[1] ) 
						{
						case 29:
						{
							pMissileData.sCnt = (short) Integer.parseInt( ptoken) ;
						} break;
						}  // case 29:

						switch( pIdx[1] ) 
						{
						case 30:
						{
							if( Integer.parseInt( ptoken )  > 0 )
								pMissileData.bTarget = true;
							else pMissileData.bTarget = false;
						} break;
						}  // case 30:

						switch( pIdx[1] ) 
						{
						case 31:
						{
							pMissileData.sAtk_Frame = (short) Integer.parseInt( ptoken) ;
						} break;
						}  // case 31:

						switch( pIdx[1] ) 
						{
						case 32:
						{
							pMissileData.sAni_Action_Idx[0] = (short) Integer.parseInt( ptoken) ;
						} break;
						}  // case 32:

						switch( pIdx[1] ) 
						{
						case 33:
						{
							pMissileData.sAni_Action_Idx[1] = (short) Integer.parseInt( ptoken) ;
						} break;
						}  // case 33:

						switch( pIdx[1] ) 
						{
						case 34:
						{
							pMissileData.sAni_Action_Idx[2] = (short) Integer.parseInt( ptoken) ;
						} break;
						}  // case 34:

						switch( pIdx[1] ) 
						{
						case 35:
						{
							pMissileData.cAni_Delay = (short) Integer.parseInt( ptoken) ;
						} break;
						}  // case 35:

						switch( pIdx[1] ) 
						{
						case 36:
						{
							pMissileData.cAni_Keep = (short) Integer.parseInt( ptoken) ;
						} break;
						}  // case 36:
					}

					
					switch( pIdx[1] ) 
					{
					case 37:
					{
						pAttackData.cDemage_Ani[0] = (char) Integer.parseInt( ptoken) ;
					} break;
					}  // case 37:

					switch( pIdx[1] ) 
					{
					case 38:
					{
						pAttackData.cDemage_Ani[1] = (char) Integer.parseInt( ptoken) ;
					} break;
					}  // case 38:

					switch( pIdx[1] ) 
					{
					case 39:
					{
						pAttackData.cDemage_Ani_Delay = (char) Integer.parseInt( ptoken) ;
					} break;
					}  // case 39:

					switch( pIdx[1] ) 
					{
					case 40:
					{
						pAttackData.nDemage = Integer.parseInt( ptoken) ;
					} break;
					}  // case 40:

					switch( pIdx[1] ) 
					{
					case 41:
					{
						// The same 34/10000 scale, truncated to int: 5000 gives 17, and 250 gives
						// 8500 / 10000 = 0.85, stored as 0.
						pAttackData.nRage = (int) ( Integer.parseInt( ptoken) * 34/10000.0f );
					} break;
					}  // case 41:

					switch( pIdx[1] ) 
					{
					case 42:
					{
						pAttackData.nFate = Integer.parseInt( ptoken) ;
					} break;
					}  // case 42:

					switch( pIdx[1] ) 
					{
					case 43:
					{
						// Stored as a share of 10000, so 15000 becomes 1.5; fDemage_Per at column
						// 48 is read the same way.
						pAttackData.fFateDemageRate = Integer.parseInt( ptoken)/10000.0f;
					} break;
					}  // case 43:

					switch( pIdx[1] ) 
					{
					case 44:
					{
						pAttackData.nAddDemage[0] = Integer.parseInt( ptoken) ;
					} break;
					}  // case 44:

					switch( pIdx[1] ) 
					{
					case 45:
					{
						pAttackData.nAddDemage[1] = Integer.parseInt( ptoken) ;
					} break;
					}  // case 45:

					switch( pIdx[1] ) 
					{
					case 46:
					{
						pAttackData.nSubDemage[0] = Integer.parseInt( ptoken) ;
					} break;
					}  // case 46:

					switch( pIdx[1] ) 
					{
					case 47:
					{
						pAttackData.nSubDemage[1] = Integer.parseInt( ptoken) ;
					} break;
					}  // case 47:

					switch( pIdx[1] ) 
					{
					case 48:
					{
						pAttackData.fDemage_Per = Integer.parseInt( ptoken) /10000.0f;
					} break;
					}  // case 48:

					
					switch( pIdx[1] ) 
					{
					case 49:
					{
						pAttackData.cAttribute = (char) Integer.parseInt( ptoken) ;
					} break;
					}  // case 49:

					switch( pIdx[1] ) 
					{
					case 50:
					{
						pAttackData.fValue[0] = (int) Integer.parseInt( ptoken) ;
					} break;
					}  // case 50:

					switch( pIdx[1] ) 
					{
					case 51:
					{
						pAttackData.fValue[1] = (int) Integer.parseInt( ptoken) ;
					} break;
					}  // case 51:

					switch( pIdx[1] ) 
					{
					case 52:
					{
						pAttackData.fValue[2] = (int) Integer.parseInt( ptoken) ;
					} break;
					}  // case 52:

					switch( pIdx[1] ) 
					{
					case 53:
					{
						pAttackData.fValue[3] = (int) Integer.parseInt( ptoken) ;
					} break;
					}  // case 53:

					switch( pIdx[1] ) 
					{
					case 54:
					{
						pAttackData.fValue[4] = (int) Integer.parseInt( ptoken) ;
					} break;
					}  // case 54:

					switch( pIdx[1] ) 
					{
					case 55:
					{
						pAttackData.fValue[5] = (int) Integer.parseInt( ptoken) ;
					} break;
					}  // case 55:

					switch( pIdx[1] ) 
					{
					case 56:
					{
						pAttackData.fValue[6] = (int) Integer.parseInt( ptoken) ;
					} break;
					}  // case 56:
					
					switch( pIdx[1] ) 
					{
					case 57:
					{
						pAttackData.fValue[7] = (int) Integer.parseInt( ptoken) ;
					} break;
					}  // case 57:
					
					switch( pIdx[1] ) 
					{
					case 58:
					{
						pAttackData.fValue[8] = (int) Integer.parseInt( ptoken) ;
					} break;
					}	//	case 58:
					
					switch( pIdx[1] ) 
					{
					case 59:
					{
						pBaseData.sPeculiarity = (short)Integer.parseInt( ptoken );
					} break;
					}  // case 59:
					
					switch( pIdx[1] ) 
					{
					case 60:
					{
						pAttackData.sSoundID[0] = (short) Integer.parseInt( ptoken) ;
					} break;
					}  // case 60:
					
					switch( pIdx[1] ) 
					{
					case 61:
					{
						pAttackData.sSoundID[1] = (short) Integer.parseInt( ptoken) ;
						
						// Column 61 is the last; only here are the parts joined into the item and
						// the item attached to the node added at E_DATA_1, so a record that stops
						// earlier leaves its node without item data.
						pItemData.m_pBaseData = pBaseData;
						pItemData.m_pTowerData = pTowerData;
						pItemData.m_pAttackData = pAttackData;
						pItemData.m_pMissileData = pMissileData;
						
						pItemNode.pclItem = pItemData;
					} break;
					}  // case 61:

					// Every value of the record advances the column, including skipped missile
					// columns, so each column keeps its fixed position.
					pIdx[1]++;
				} break;
				} // case 2:
			}

			// Get next token: 
			ptoken = Sun0_Util.strtok( null, seps );
		}

	}
	
	/**
	 * Reads "item_enchanttable" into m_clEnchantTable. Each E_DATA_1 record is one enchant level:
	 * column 0 holds the level, columns 1..3 the success rate for rarity 0, 1 and 2 at that level,
	 * and column 4 the damage percent; any further column logs an error.
	 */
	public static void Load_Enchant()
	{
		byte []	pBuffer	= new byte[131072];

		String filename	= "item_enchanttable";

		char []	seps	= new String( "\t\r\n" ).toCharArray();

		int []	pIdx	= new int[5];
		int e = 0;

		Sun_Util.ResourceRead( filename, pBuffer, 131072, 5 );

		String ptoken	= Sun0_Util.strtok( pBuffer, seps );
		
		int nLv = 0;
		while ( ptoken != null ) 
		{
			String []	pToken = new String[] 
			{
					ptoken
			};

			if( pToken[0].equals( "E_DUMY" ) )
			{
				e = 0;
			}
			else if( pToken[0].equals( "E_DATA_1" ) ) 
				{
					e = 2;
					pIdx[0]++;
					pIdx[1] = 0;
					pIdx[2] = 0;
				}
			else
				{
				switch( e ) 
				{
				case 2:
				{
					switch( pIdx[1] ) 
					{
					case 0:
					{
						nLv = Integer.parseInt( ptoken );
						// Each record overwrites sMaxEnchant, so it ends as the last record's
						// level; Get_ItemStronger_Rate and Get_ItemStronger_DamagePer treat any
						// level at or above it as past the table.
						m_clEnchantTable.sMaxEnchant = (short)nLv;
					} break;

					case 1:
					{
						m_clEnchantTable.sRate[0][nLv] = (short) Integer.parseInt( ptoken) ;
					} break;

					case 2:
					{
						m_clEnchantTable.sRate[1][nLv] = (short) Integer.parseInt( ptoken) ;
					} break;

					case 3:
					{
						m_clEnchantTable.sRate[2][nLv] = (short) Integer.parseInt( ptoken) ;
					} break;
					
					case 4:
					{
						m_clEnchantTable.sDMG_Per[nLv] = (short) Integer.parseInt( ptoken) ;
					} break;
					
					default:
					{
						TSystem.Debug("ERR", "ERR : void Load_Enchant() - Index Over\n");			
					}
					}

					pIdx[1]++;
				} break;

				}  // case 2:
			}

			// Get next token: 
			ptoken = Sun0_Util.strtok( null, seps );
		}

	}

	/**
	 * Parses the goods table from "item_goods" into m_lstItemLst with columns 0..16 in a single
	 * switch. Goods carry base data only; their tower, attack and missile parts are null. Column
	 * 16 ends a record and, by the attribute read in column 13, registers the item in one of the
	 * special lookups.
	 */
	public static void Load_GoodsLstData() 
	{
		byte []	pBuffer	= new byte[131072];

		String filename = "item_goods";

		char []	seps = new String( "\t\r\n" ).toCharArray();

		int e = 0;
		int []	pIdx = new int[5];
		String []	pToken = new String[0];

		Sun_Util.ResourceRead( filename, pBuffer, 131072, 5 );

		String ptoken = Sun0_Util.strtok( pBuffer, seps );
		
		Game_ItemData				pItemData	= null;
		CItem_BaseData 				pBaseData	= null;
		CItem_TowerData 			pTowerData	= null;
		CItem_MissileData 			pMissileData	= null;
		
		CItem_AttackData 			pAttackData	= null;

		CGame_ItemLst				pItemNode	= null;

		while ( ptoken != null ) 
		{
			pToken = new String[] 
			{
					ptoken
			};

			if( pToken[0].equals( "E_DUMY" ) )
			{
				e = 0;
			}
			else if( pToken[0].equals( "E_DATA_0" ) ) 
				{
					e = 1;
				}
			else if( pToken[0].equals( "E_DATA_1" ) ) 
				{
					e = 2;
					pIdx[0]++;
					pIdx[1] = 0;
					pIdx[2] = 0;
					pItemNode = new CGame_ItemLst();
					pItemData = new Game_ItemData();
					pBaseData = new CItem_BaseData();
					pTowerData = null;
					pAttackData = null;
					pMissileData = null;
					
					// Unlike the weapon and equipment loaders, the item is attached to its node at
					// the start of the record, so a short record still leaves a node with data.
					pItemNode.pclItem = pItemData;
					
					m_lstItemLst.AddTail( pItemNode );
				}
			else
				{
				switch( e ) 
				{
					case 2:
					{
						switch( pIdx[1] ) 
						{
						case 0:
						{
							pBaseData.cName = ( ptoken );
						} break;

						case 1:
						{
							pBaseData.sKind = (short) Integer.parseInt( ptoken );
						} break;

						case 2:
						{
							pBaseData.sID = (short) Integer.parseInt( ptoken );
						} break;

						case 3:
						{
							pBaseData.sImgIdx[0] = (short) Integer.parseInt( ptoken );
						} break;

						case 4:
						{
							pBaseData.sImgIdx[1] = (short) Integer.parseInt( ptoken );
						} break;

						case 5:
						{
							pBaseData.sImgIdx[2] = (short) Integer.parseInt( ptoken );
						} break;

						case 6:
						{
							pBaseData.sImgIdx[3] = (short) Integer.parseInt( ptoken );
						} break;

						case 7:
						{
							pBaseData.cRareLv = (char) Integer.parseInt( ptoken );
						} break;

						case 8:
						{
							pBaseData.sEquipLv = (short) Integer.parseInt( ptoken );
						} break;

						case 9:
						{
							pBaseData.cMaketKind = (short) Integer.parseInt( ptoken );
						} break;
						
						case 10:
						{
							pBaseData.Set_Price( 0, Integer.parseInt( ptoken ));
						} break;

						case 11:
						{
							pBaseData.Set_Price( 1, Integer.parseInt( ptoken ));
						} break;

						case 12:
						{
							pBaseData.cInfo = ( ptoken );
						} break;

						case 13:
						{
							pBaseData.sAttribute = (short) Integer.parseInt( ptoken );
						} break;
	
						case 14:
						{
							pBaseData.sValue[0] = (short) Integer.parseInt( ptoken );
						} break;

						case 15:
						{
							pBaseData.sValue[1] = (short) Integer.parseInt( ptoken );
						} break;

						case 16:
						{
							pBaseData.sValue[2] = (short) Integer.parseInt( ptoken );
							// The attribute decides the item's role: 1 and 2 set it visible or
							// hidden, 3 registers an enchant stone by rarity, 5 and 6 the normal
							// and special revival item, 7 a booster; other values, such as 8 for
							// packages, need nothing here.
							switch( pBaseData.sAttribute  )
							{
								case 1:
								{
									pItemData.m_bHidden = false;
								}break;
								case 2:
								{
									pItemData.m_bHidden = true;
								}break;
								case 3:
								{
									m_pclStrongerItem[pBaseData.cRareLv] = pItemNode.pclItem;
								}break;
								case 5:
								{
									m_clUseRevivalItem.tItem_Num[0].nItemKind = pBaseData.sKind;
									m_clUseRevivalItem.tItem_Num[0].nItemID = pBaseData.sID;
									m_clUseRevivalItem.nRevial_Normal_Data[0] = pBaseData.sValue[0];//첫값은 금
									m_clUseRevivalItem.nRevial_Normal_Data[1] = pBaseData.sValue[1];//레벨
									m_pclRevivalItem[0] = pItemNode.pclItem;
								}break;
								case 6:
								{
									m_clUseRevivalItem.tItem_Num[1].nItemKind = pBaseData.sKind;
									m_clUseRevivalItem.tItem_Num[1].nItemID = pBaseData.sID;
									m_clUseRevivalItem.nRevial_Special_Data[0] = pBaseData.sValue[0];//젬
									m_clUseRevivalItem.nRevial_Special_Data[1] = pBaseData.sValue[1];//양
									m_pclRevivalItem[1] = pItemNode.pclItem;
								}break;
								case 7:
								{
									// The booster slot follows from the first two values: (20, 0)
									// goes to slot 0, (0, 30) to slot 1, and any other pair, such
									// as (20, 30) or (0, 0), to slot 2; a later good with the same
									// slot replaces the earlier one.
									if(pBaseData.sValue[0] > 0 && pBaseData.sValue[1] == 0)
									{
										m_clUseBoosterItem.tItem_Num[0].nItemKind =  pBaseData.sKind;
										m_clUseBoosterItem.tItem_Num[0].nItemID =  pBaseData.sID;
										m_clUseBoosterItem.nBooster_Data[0][0] = pBaseData.sValue[0];
										m_clUseBoosterItem.nBooster_Data[0][1] = pBaseData.sValue[1];
										m_pclBoosterItem[0] = pItemNode.pclItem;
									}
									else if(pBaseData.sValue[0] == 0 && pBaseData.sValue[1] > 0)
									{
										m_clUseBoosterItem.tItem_Num[1].nItemKind =  pBaseData.sKind;
										m_clUseBoosterItem.tItem_Num[1].nItemID =  pBaseData.sID;
										m_clUseBoosterItem.nBooster_Data[1][0] = pBaseData.sValue[0];
										m_clUseBoosterItem.nBooster_Data[1][1] = pBaseData.sValue[1];
										m_pclBoosterItem[1] = pItemNode.pclItem;
									}
									else
									{
										m_clUseBoosterItem.tItem_Num[2].nItemKind =  pBaseData.sKind;
										m_clUseBoosterItem.tItem_Num[2].nItemID =  pBaseData.sID;
										m_clUseBoosterItem.nBooster_Data[2][0] = pBaseData.sValue[0];
										m_clUseBoosterItem.nBooster_Data[2][1] = pBaseData.sValue[1];
										m_pclBoosterItem[2] = pItemNode.pclItem;
									}
								} break;
							
								default:
									break;
							}
							
							pItemData.m_pBaseData = pBaseData;
							pItemData.m_pTowerData = pTowerData;
							pItemData.m_pAttackData = pAttackData;
							pItemData.m_pMissileData = pMissileData;
							
						} break;

						// Columns past 16 are logged, and pIdx[1] still advances.
						default: TSystem.Debug("ERR", "ERR : void Load_GoodsLstData() - Index Over\n");
						break;
						}
					
						pIdx[1]++;
					} break;
				} // case 2:
			}

			// Get next token: 
			ptoken = Sun0_Util.strtok( null, seps );
		}

	}
	
	/**
	 * Parses "item_equip" into m_lstItemLst, laid out like the weapon table but with columns 0..22
	 * and skill data instead of missile data. The numbers are read raw; Setting_UseItem_Add, used
	 * for equip positions 1..4, applies them as shares of 10000 of the lich's default values.
	 */
	public static void Load_EquipLstData() 
	{
		byte []	pBuffer	= new byte[131072];

		String filename = "item_equip";

		char []	seps = new String( "\t\r\n" ).toCharArray();

		int e = 0;
		int []	pIdx = new int[5];
		String []	pToken = new String[0];

		Sun_Util.ResourceRead( filename, pBuffer, 131072, 5 );

		String ptoken = Sun0_Util.strtok( pBuffer, seps );
		
		Game_ItemData				pItemData	= null;
		CItem_BaseData 				pBaseData	= null;
		CItem_TowerData 			pTowerData	= null;
		
		CItem_AttackData 			pAttackData	= null;

		CItem_SkillData 			pSkillData	= null;

		CGame_ItemLst				pItemNode	= null;

		while ( ptoken != null ) 
		{
			pToken = new String[] 
			{
					ptoken
			};

			if( pToken[0].equals( "E_DUMY" ) )
			{
				e = 0;
			}
			else if( pToken[0].equals( "E_DATA_1" ) ) 
				{
					e = 2;
					pIdx[0]++;
					pIdx[1] = 0;
					pIdx[2] = 0;
					pItemNode = new CGame_ItemLst();
					pItemData = new Game_ItemData();
					pBaseData = new CItem_BaseData();
					pTowerData = new CItem_TowerData();
					pAttackData = new CItem_AttackData();
					// Equipment gets skill data; its missile part is not set by this loader.
					pSkillData = new CItem_SkillData(); 
					
					m_lstItemLst.AddTail( pItemNode );

				}
			else
				{
				switch( e ) 
				{
				case 2:
				{
					switch( pIdx[1] ) 
					{
					case 0:
					{
						pBaseData.cName = ( ptoken );
					} break;
					}  // case 0:

					switch( pIdx[1] ) 
					{
					case 1:
					{
						pBaseData.sKind = (short) Integer.parseInt( ptoken );
					} break;
					}  // case 1:

					switch( pIdx[1] ) 
					{
					case 2:
					{
						pBaseData.sID = (short) Integer.parseInt( ptoken );
					} break;
					}  // case 2:

					switch( pIdx[1] ) 
					{
					case 3:
					{
						pBaseData.sImgIdx[0] = (short) Integer.parseInt( ptoken );
						pBaseData.sImgIdx[1] = 0;
						pBaseData.sImgIdx[2] = 0;
						pBaseData.sImgIdx[3] = 0;
					} break;
					}  // case 3:

					switch( pIdx[1] ) 
					{
					case 4:
					{
						pBaseData.cItemLv = (char) Integer.parseInt( ptoken );
						
					} break;
					}

					switch( pIdx[1] ) 
					{
					case 5:
					{
						pBaseData.cRareLv = (char) Integer.parseInt( ptoken );
					} break;
					}  // case 5:

					switch( pIdx[1] ) 
					{
					case 6:
					{
						pBaseData.sEquipLv = (short) Integer.parseInt( ptoken );
					} break;
					}  // case 6:
										
					switch( pIdx[1] ) 
					{
					case 7:
					{
						pBaseData.nLichRevivalTime = (int) Integer.parseInt( ptoken );
					} break;
					}  // case 7:
					
					switch( pIdx[1] ) 
					{
					case 8:
					{
						pBaseData.cMaketKind = (short) Integer.parseInt( ptoken );
					} break;
					}  // case 8:
					
					switch( pIdx[1] ) 
					{
					case 9:
					{
						pBaseData.Set_Price( 0, Integer.parseInt( ptoken ));
					} break;
					}  // case 9

					switch( pIdx[1] ) 
					{
					case 10:
					{
						pBaseData.Set_Price( 1, Integer.parseInt( ptoken ));
					} break;
					}  // case 10:

					switch( pIdx[1] ) 
					{
					case 11:
					{
						pBaseData.cInfo = ( ptoken );
						pBaseData.sAttribute = 0;
					} break;
					}  // case 11:

					
					switch( pIdx[1] ) 
					{
					case 12:
					{
						pTowerData.nHp = Integer.parseInt( ptoken );					
					} break;
					}  // case 12:

					switch( pIdx[1] ) 
					{
					case 13:
					{
						pTowerData.fMaxAttack_Dist = Integer.parseInt( ptoken) ;
					} break;
					}  // case 13:

					switch( pIdx[1] ) 
					{
					case 14:
					{
						pTowerData.sAttack_Delay = (short) Integer.parseInt( ptoken) ;
					} break;
					}  // case 14:

					switch( pIdx[1] ) 
					{
					case 15:
					{
						pAttackData.nDemage = Integer.parseInt( ptoken) ;
					} break;
					}  // case 15:

					switch( pIdx[1] ) 
					{
					case 16:
					{
						pAttackData.nFate = Integer.parseInt( ptoken) ;
					} break;
					}  // case 16:

					switch( pIdx[1] ) 
					{
					case 17:
					{
						// Unlike the weapon table this value is not divided by 10000;
						// Setting_UseItem_Add applies it as default rate × value / 10000.
						pAttackData.fFateDemageRate = Integer.parseInt( ptoken) ;
					} break;
					}  // case 17:

					switch( pIdx[1] ) 
					{
					case 18:
					{
						pAttackData.nAddDemage[1] = Integer.parseInt( ptoken) ;
					} break;
					}  // case 18:

					switch( pIdx[1] ) 
					{
					case 19:
					{
						pSkillData.cCoolTime_Kind = (char) Integer.parseInt( ptoken) ;
					} break;
					}  // case 19:
					switch( pIdx[1] ) 
					{
					case 20:
					{
						pSkillData.nCoolTime_Rate = (int) Integer.parseInt( ptoken) ;
					} break;
					}  // case 20:
					switch( pIdx[1] ) 
					{
					case 21:
					{
						pSkillData.cAddDamege_Kind = (char) Integer.parseInt( ptoken) ;
					} break;
					}  // case 21:
					switch( pIdx[1] ) 
					{
					case 22:
					{
						pSkillData.nAddDamege_Rate = (int) Integer.parseInt( ptoken) ;

						// As with weapons, the item is attached to its node only at the last
						// column, here 22.
						pItemData.m_pBaseData = pBaseData;
						pItemData.m_pTowerData = pTowerData;
						pItemData.m_pAttackData = pAttackData;
						pItemData.m_pSkillData = pSkillData;
			
						pItemNode.pclItem = pItemData;
					} break;
					}  // case 22:
					
					switch( pIdx[1] ) 
					{
					case 23:
					case 24:
					case 25:
					{
						// Columns 23..25 log an error; columns after those match no case and are
						// passed over.
						TSystem.Debug("ERR", "ERR : void Load_EquipLstData() - Index Over\n");
					} break;
					}  // case 23 ~ 25:
					
					pIdx[1]++;
				} break;
				}  // case 2:
			}

			// Get next token: 
			ptoken = Sun0_Util.strtok( null, seps );
		}

	}

	/**
	 * Builds the item box tables from "item_probability". Each record adds one possible item to a
	 * box: column 0 is the box ID, columns 1 and 2 the item kind and ID written into all three
	 * rarity tables of that box, and columns 3..5 the item's weight in rarity table 0, 1 and 2.
	 * After parsing, each table gets its entry counter and is initialised.
	 */
	public static void Load_ProbabilityData() 
	{
		byte []	pBuffer	= new byte[65536];

		String filename = "item_probability";

		char []	seps = new String( "\t\r\n" ).toCharArray();

		int e = 0;
		int []	pIdx = new int[5];
		String []	pToken = new String[0];

		Sun_Util.ResourceRead( filename, pBuffer, 65536, 5 );

		String ptoken = Sun0_Util.strtok( pBuffer, seps );
		
		int i;
		int j;
		
		// Cleared first so that a box ID's first record shows up as a null entry.
		for( i = 0; i < _ITEMBOXPROBABILITY_MAXCNT ; i++ )
		{
			for( j = 0; j < 3 ; j++ )
			{
				m_pItemBoxProbability[i][j] = null;
			}
		}
		
		CGame_ItemBoxProbability []	pItemBoxProbability	= new CGame_ItemBoxProbability[3];

		int nID = 0;
		// Per box, the index where the current record's entry goes: 0 for the box's first record,
		// raised by one for each later record with the same box ID.
		int []	nRandV_Cnt = new int[_ITEMBOXPROBABILITY_MAXCNT];
		for( i = 0; i < _ITEMBOXPROBABILITY_MAXCNT ; i++ )
			nRandV_Cnt[i] = 0;
		
		while ( ptoken != null ) 
		{
			pToken = new String[] 
			{
					ptoken
			};

			if( pToken[0].equals( "E_DUMY" ) )
			{
				e = 0;
			}
			else if( pToken[0].equals( "E_DATA_1" ) ) 
				{
					e = 2;
					pIdx[0]++;
					pIdx[1] = 0;
					pIdx[2] = 0;
				}
			else
				{
				switch( e ) 
				{
				case 2:
				{
					switch( pIdx[1] ) 
					{
					case 0:
					{
						nID = Integer.parseInt( ptoken );
						
						// A repeated box ID reuses its three tables and moves to the next entry
						// index; a new ID creates the three tables. nID must lie in 0..31.
						if( m_pItemBoxProbability[nID][0] != null )
						{
							for ( i = 0; i< 3 ; i++ )
								pItemBoxProbability[i] = m_pItemBoxProbability[nID][i];
							nRandV_Cnt[nID]++;
						}
						else
						{
							for ( i = 0; i< 3 ; i++ )
							{
								pItemBoxProbability[i] = new CGame_ItemBoxProbability();
								m_pItemBoxProbability[nID][i] = pItemBoxProbability[i]; 
								pItemBoxProbability[i].cBox_ID = (short) nID; 
							}
						}
					} break;

					case 1:
					{
						for( i = 0 ; i < 3 ; i++ )
							pItemBoxProbability[i].sItem_Kind[nRandV_Cnt[nID]] = (short) Integer.parseInt( ptoken) ;
					} break;

					case 2:
					{
						for( i = 0 ; i < 3 ; i++ )
							pItemBoxProbability[i].sItem_ID[nRandV_Cnt[nID]] = (short) Integer.parseInt( ptoken) ;
					} break;

					case 3:
					{
						pItemBoxProbability[0].sRand_Value[nRandV_Cnt[nID]] = (short) Integer.parseInt( ptoken) ; 
					} break;

					case 4:
					{
						pItemBoxProbability[1].sRand_Value[nRandV_Cnt[nID]] = (short) Integer.parseInt( ptoken) ; 
					} break;

					case 5:
					{
						pItemBoxProbability[2].sRand_Value[nRandV_Cnt[nID]] = (short) Integer.parseInt( ptoken) ; 
					} break;

					default: TSystem.Debug("ERR", "ERR : void Load_ProbabilityData() - Index Over\n");
					break;
					}
					
					pIdx[1]++;
				} break;
				} // case 2:
			}

			// Get next token: 
			ptoken = Sun0_Util.strtok( null, seps );
		}
		
		for( i = 0; i < _ITEMBOXPROBABILITY_MAXCNT ; i++ )
		{
			for( j = 0; j < 3 ; j++ )
				if( m_pItemBoxProbability[i][j] != null )
				{
					// sItem_Cnt receives nRandV_Cnt, the index of the box's last entry: three
					// records for box 5 fill entries 0, 1 and 2 and leave 2 here.
					m_pItemBoxProbability[i][j].sItem_Cnt = (short) nRandV_Cnt[i];
					m_pItemBoxProbability[i][j].init();
				}
		}	

	}
	
	/**
	 * Builds drop tables from "item_gameingtable". Column 0 starts a new table with its ID, and
	 * columns 1..15 are five (kind, ID, rate) entries. A table joins m_lstGamingDropItemTable only
	 * when column 15 completes, so a record needs all sixteen columns for Get_DopItem to find it.
	 */
	public static void Load_GamingTableData() 
	{
		byte []	pBuffer	= new byte[65536];

		String filename = "item_gameingtable";

		char []	seps = new String( "\t\r\n" ).toCharArray();

		int e = 0;
		int []	pIdx = new int[5];
		String []	pToken = new String[0];

		Sun_Util.ResourceRead( filename, pBuffer, 65536, 5 );

		String ptoken = Sun0_Util.strtok( pBuffer, seps );
		
		Game_DropItemTable					pItemTable	= null;
		CItem_DropTableNode					pItemNode	= null;

		// One-element arrays hold the kind and ID across tokens until the entry's rate arrives.
		short []	sItemKind = new short[1];
		short []	sItemID = new short[1];
		short []	sItemPer = new short[1];
		
		while ( ptoken != null ) 
		{
			pToken = new String[] 
			{
					ptoken
			};

			if( pToken[0].equals( "E_DUMY" ) )
			{
				e = 0;
			}
			else if( pToken[0].equals( "E_DATA_1" ) ) 
				{
					e = 2;
					pIdx[0]++;
					pIdx[1] = 0;
					pIdx[2] = 0;
				}
			else
				{
				switch( e ) 
				{
				case 2:
				{
					switch( pIdx[1] ) 
					{
					case 0:
					{
						pItemTable = new Game_DropItemTable();
						short sTableID = (short) Integer.parseInt( ptoken);
						pItemTable.sTableID = sTableID;	
						// pIdx[2] counts the value columns of this table and restarts with each
						// table ID.
						pIdx[2] = 0;
					} break;

					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
					case 12:
					case 13:
					case 14:
					case 15:
					{
						// kind, id and rate repeat in groups of three
						if( pIdx[2]%3 == 0 )
						{
							sItemKind[0] = (short) Integer.parseInt( ptoken);
						}
						else if( pIdx[2]%3 == 1 )
						{
							sItemID[0] = (short) Integer.parseInt( ptoken);
						}
						else if( pIdx[2]%3 == 2 )
						{
							sItemPer[0] = (short) Integer.parseInt( ptoken);
							// pIdx[2]/3 is the entry number: column 7 has pIdx[2] 6 and holds a
							// kind, and entry 2 is stored when column 9, with pIdx[2] 8, brings
							// the rate.
							pItemTable.Set_ItemTable( pIdx[2]/3, sItemKind[0], sItemID[0], sItemPer[0]  );
							if( pIdx[1] == 15 )
							{
								pItemNode = new CItem_DropTableNode( pItemTable );
								m_lstGamingDropItemTable.AddTail( pItemNode );
							}
								
						}

						pIdx[2]++;
					} break;

					default: TSystem.Debug("ERR", "ERR : void Load_GamingTableData() - Index Over\n");
					break;
					}
					
					pIdx[1]++;
				} break;
				} // case 2:
			}

			// Get next token: 
			ptoken = Sun0_Util.strtok( null, seps );
		}

	}

	/**
	 * Stores one value of a package record. nIdx runs 0..23 over eight (kind, ID, count) groups;
	 * nIdx/3 picks the group and nIdx%3 the field, so nIdx 7 sets the ID of group 2. Each
	 * non-negative kind raises m_sItem_Kine_Cnt, and Add_InventoryItem reads groups 0 up to that
	 * count, so unused groups must come last with a negative kind.
	 */
	public static void Load_Package_Data( CGame_Package pPackage, int nIdx, int nVale )
	{
		int nItem_Idx = (nIdx/3);
		switch ( nIdx%3 )
		{
			case 0 :	
				pPackage.m_Item_Num[nItem_Idx].nItemKind = nVale; 
				if( pPackage.m_Item_Num[nItem_Idx].nItemKind >= 0 )
					pPackage.m_sItem_Kine_Cnt++;
			break;
			
			case 1 :	pPackage.m_Item_Num[nItem_Idx].nItemID = nVale; break;
			case 2 :	pPackage.m_sItemCnt[nItem_Idx] = (short) nVale; break;
		}
	}

	/**
	 * Parses "item_package". Column 0 is the package ID (0..23) and replaces any package already
	 * at that index; columns 1..24 go to Load_Package_Data.
	 */
	public static void Load_Package()
	{
		byte []	pBuffer	= new byte[65536];

		String filename = "item_package";

		char []	seps = new String( "\t\r\n" ).toCharArray();

		int e = 0;
		int []	pIdx = new int[5];
		String []	pToken = new String[0];

		Sun_Util.ResourceRead( filename, pBuffer, 65536, 5 );

		String ptoken = Sun0_Util.strtok( pBuffer, seps );
		
		CGame_Package			pPackage	= null;

		int nID;
		
		while ( ptoken != null ) 
		{
			pToken = new String[] 
			{
					ptoken
			};

			if( pToken[0].equals( "E_DUMY" ) )
			{
				e = 0;
			}
			else if( pToken[0].equals( "E_DATA_1" ) ) 
				{
					e = 2;
					pIdx[0]++;
					pIdx[1] = 0;
					pIdx[2] = 0;
				}
			else
				{
				switch( e ) 
				{
				case 2:
				{
					switch( pIdx[1] ) 
					{
					case 0:
					{
						nID = Integer.parseInt( ptoken );
						m_clPackage[nID] = new CGame_Package();
						pPackage = m_clPackage[nID];//새로운 패키지 추가
						pPackage.m_sItem_Kine_Cnt = 0;
						pPackage.m_sID = (short) nID;
					} break;

					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
					case 12:
					case 13:
					case 14:
					case 15:
					case 16:
					case 17:
					case 18:
					case 19:
					case 20:
					case 21:
					case 22:
					case 23:
					case 24:
					{
						// pIdx[1]-1 turns columns 1..24 into value indices 0..23.
						Load_Package_Data( pPackage, pIdx[1]-1, Integer.parseInt( ptoken ));
					}
					break;

					default: TSystem.Debug("ERR", "ERR : void CGame_ItemMng.Load_Package() - Index Over\n");
					break;
					}
					
					pIdx[1]++;
				} break;
				} // case 2:
			}

			// Get next token: 
			ptoken = Sun0_Util.strtok( null, seps );
		}
	}

	/**
	 * Parses item options from "item_prefix" into the option objects of m_clItemOptionLst. Here
	 * E_DATA_0 starts each record, not E_DATA_1. Column 0 picks the option by ID, so the object at
	 * that index must exist before loading; column 4 is read and left unused.
	 */
	public static void Load_Prefix()
	{
		byte []	pBuffer	= new byte[65536];

		String filename = "item_prefix";

		char []	seps = new String( "\t\r\n" ).toCharArray();

		int e = 0;
		int []	pIdx = new int[5];
		String []	pToken = new String[0];

		Sun_Util.ResourceRead( filename, pBuffer, 65536, 5 );

		String ptoken = Sun0_Util.strtok( pBuffer, seps );
		
		CItem_Option pItem_Option = null;

		int nID;
		
		while ( ptoken != null ) 
		{
			pToken = new String[] 
			{
					ptoken
			};

			if( pToken[0].equals( "E_DUMY" ) )
			{
				e = 0;
			}
			else if( pToken[0].equals( "E_DATA_0" ) ) 
				{
					e = 1;
					pIdx[0]++;
					pIdx[1] = 0;
					pIdx[2] = 0;
					pIdx[3] = 0;
				}
			else
				{
				switch( e ) 
				{
				case 1:
				{
					switch( pIdx[1] ) 
					{
					case 0:
					{
						nID = Integer.parseInt( ptoken );
						pItem_Option = m_clItemOptionLst.m_pOption[nID];
					} break;

					case 1:
						{
							pItem_Option.cAdd_String = new String(ptoken);
						} break;
					case 2:
						{
							pItem_Option.nKind = Integer.parseInt( ptoken );
						} break;
					case 3:
						{
							pItem_Option.nAbility_ID = Integer.parseInt( ptoken );
						} break;
					case 4:
						{
						} break;
					case 5:
						{
							pItem_Option.nValue[0] = Integer.parseInt( ptoken );
						} break;
					case 6:
						{
							pItem_Option.nValue[1] = Integer.parseInt( ptoken );
						} break;
					case 7:
						{
							pItem_Option.nValue[2] = Integer.parseInt( ptoken );
						} break;
					case 8:
						{
							pItem_Option.nRate = Integer.parseInt( ptoken );
						} break;
					case 9:
						{
							pItem_Option.nLevel[0] = Integer.parseInt( ptoken );
						} break;
					case 10:
						{
							pItem_Option.nLevel[1] = Integer.parseInt( ptoken );
						} break;
					case 11:
						{
							pItem_Option.nRare = Integer.parseInt( ptoken );
						} break;
					default: TSystem.Debug("ERR", "ERR : void CGame_ItemMng.Load_Prefix() - Index Over\n");
					break;
					}
					
					pIdx[1]++;
				} break;
				} // case 1:
			}

			// Get next token: 
			ptoken = Sun0_Util.strtok( null, seps );
		}
	}
	
	/**
	 * Writes itembuycnt.sav: version 105 as an int, the catalog size as a short, then one short
	 * buy count per catalog node in list order. At 2 bytes per item after the 6-byte header, the
	 * 8192-byte buffer fits 4093 items.
	 */
	public static void Save_ItemBuyCntData()
	{
		byte []	pBuffer	= new byte[8192];

		int nIdx = 0;
		int nVer = 105;
		
		nIdx += Sun_Util.BufferSet_Int( pBuffer, nIdx, nVer );

		short	sCnt = (short) m_lstItemLst.m_numData;
		nIdx += Sun_Util.BufferSet_Short( pBuffer, nIdx, sCnt );
		
		for ( CGame_ItemLst pItemNode = (CGame_ItemLst) m_lstItemLst.m_pHead; pItemNode != null; pItemNode = (CGame_ItemLst) pItemNode.m_pNext )
		{
			// Buy counts above 32767 wrap when cast to short.
			sCnt = (short) pItemNode.pclItem.m_nBuyCnt;
			nIdx += Sun_Util.BufferSet_Short( pBuffer, nIdx, sCnt );
		}
		
		String	FILENAME	= "itembuycnt.sav";
		Sun_Util.FileWrite( FILENAME, pBuffer, nIdx );
	}
	/**
	 * Restores buy counts by position. The version is read and not compared, and reading stops at
	 * the saved count or at the end of the catalog, whichever comes first, so catalog items beyond
	 * the saved count keep their current count.
	 */
	public static void Load_ItemBuyCntData()
	{
		byte []	pBuffer	= new byte[8192];

		String	FILENAME	= "itembuycnt.sav";
		int nIdx = 0;
		if( Sun_Util.FileRead( FILENAME, pBuffer, 8192 ) == true )
		{

			Sun_Util.BufferGet_Int( pBuffer, nIdx );
			nIdx += 4;
			short	sCnt = Sun_Util.BufferGet_Short( pBuffer, nIdx );
			nIdx += 2;
			
			int	nItem_Cnt = sCnt;
			
			int	i;
			CGame_ItemLst pItemNode = (CGame_ItemLst) m_lstItemLst.m_pHead;
			for( i = 0; i < nItem_Cnt ; i++  )
			{
				if( pItemNode == null ) break;
				sCnt = Sun_Util.BufferGet_Short( pBuffer, nIdx );
				nIdx += 2;
				pItemNode.pclItem.m_nBuyCnt = sCnt;
				pItemNode = (CGame_ItemLst) pItemNode.m_pNext; 
			}
		}
	}

	/**
	 * Empties the catalog by taking the head until none is left, releasing each node, then drops
	 * all box tables.
	 */
	public static void Release_ItemLstData()
	{
		CGame_ItemLst pItemNode;
		for ( pItemNode = (CGame_ItemLst) m_lstItemLst.m_pHead; pItemNode != null; pItemNode = (CGame_ItemLst) m_lstItemLst.m_pHead )
		{
			m_lstItemLst.RemoveHead();
			pItemNode.Release();
		}
		
		int	i;
		int	j;
		for( i = 0; i < _ITEMBOXPROBABILITY_MAXCNT ; i++ )
			for( j = 0; j < 3 ; j++ )
			{
				m_pItemBoxProbability[i][j] = null;
			}
			
	}
	
	/**
	 * Empties the drop tables the same way, releasing each node.
	 */
	public static void Release_GamingTableData()
	{
		CItem_DropTableNode pItemNode;
		for ( pItemNode = (CItem_DropTableNode) m_lstGamingDropItemTable.m_pHead; pItemNode != null; pItemNode = (CItem_DropTableNode) m_lstGamingDropItemTable.m_pHead )
		{
			m_lstGamingDropItemTable.RemoveHead();
			pItemNode.Release();
		}
		
	}
	
	/**
	 * Shared by Load_File_UseItem and Save_File_UseItem for useitem.sav; the save zeroes it before
	 * writing.
	 */
	public static byte []	puseBuffer	= new byte[4096];

	/**
	 * Reads useitem.sav in the layout Save_File_UseItem writes: a version int that is not
	 * compared, five equip entries, each a flag byte followed by an inventory slot number when the
	 * flag is 1, the pending item count with (ID, kind) pairs, then the revival and booster data,
	 * which read their own parts and return the bytes used. Returns false, changing nothing, when
	 * the file cannot be read.
	 */
	public static boolean Load_File_UseItem()
	{
		boolean	isOK = true;

		String	FILENAME	= "useitem.sav";
		
		int nIdx = 0;

		if( Sun_Util.FileRead( FILENAME, puseBuffer, 4096 ) == true )//성공
		{
			Sun_Util.BufferGet_Int( puseBuffer, nIdx );
			nIdx += 4;
			
			byte cIsData = Sun_Util.BufferGet_Byte( puseBuffer, nIdx );
			nIdx += 1;
			
			int	nID;
			if( cIsData == 1 )
			{
				nID = Sun_Util.BufferGet_Int( puseBuffer, nIdx );
				nIdx += 4;
				// The equipped item is rebuilt from its slot number alone; a position whose flag
				// is 0 keeps its current value.
				m_pclEquipItem[0] = new CInvenItem( nID );				
			}
			
			cIsData = Sun_Util.BufferGet_Byte( puseBuffer, nIdx );
			nIdx += 1;

			if( cIsData == 1 )
			{
				nID = Sun_Util.BufferGet_Int( puseBuffer, nIdx );
				nIdx += 4;
				m_pclEquipItem[1] = new CInvenItem( nID );				
			}
			
			cIsData = Sun_Util.BufferGet_Byte( puseBuffer, nIdx );
			nIdx += 1;
			
			if( cIsData == 1 )
			{
				nID = Sun_Util.BufferGet_Int( puseBuffer, nIdx );
				nIdx += 4;
				m_pclEquipItem[2] = new CInvenItem( nID );				
			}

			
			cIsData = Sun_Util.BufferGet_Byte( puseBuffer, nIdx );
			nIdx += 1;
			
			if( cIsData == 1 )
			{
				nID = Sun_Util.BufferGet_Int( puseBuffer, nIdx );
				nIdx += 4;
				m_pclEquipItem[3] = new CInvenItem( nID );				
			}

			cIsData = Sun_Util.BufferGet_Byte( puseBuffer, nIdx );
			nIdx += 1;
			
			if( cIsData == 1 )
			{
				nID = Sun_Util.BufferGet_Int( puseBuffer, nIdx );
				nIdx += 4;
				m_pclEquipItem[4] = new CInvenItem( nID );				
			}
			

			CItem_NumNode pItemNumNode;
			// The pending list is emptied so the saved one replaces it.
			for ( pItemNumNode = (CItem_NumNode) m_lstInvenNewItemItemNum.m_pHead; pItemNumNode != null; pItemNumNode = (CItem_NumNode) m_lstInvenNewItemItemNum.m_pHead )
			{
				m_lstInvenNewItemItemNum.RemoveHead();
			}
			
			int	nGamingGetItemCnt = Sun_Util.BufferGet_Int( puseBuffer, nIdx );
			nIdx += 4;
			
			for( int i = 0 ; i < nGamingGetItemCnt ; i++ )
			{
				TItem_Num	pItem_Num = new TItem_Num();
				
				// The ID comes before the kind in this layout, the order Save_File_UseItem writes
				// them.
				pItem_Num.nItemID = Sun_Util.BufferGet_Int( puseBuffer, nIdx );
				nIdx += 4;
				
				pItem_Num.nItemKind = Sun_Util.BufferGet_Int( puseBuffer, nIdx );
				nIdx += 4;
				
				pItemNumNode = new CItem_NumNode( pItem_Num );
				m_lstInvenNewItemItemNum.AddTail( pItemNumNode );
			}
			
			nIdx += m_clUseRevivalItem.RevivalData_BufferGet( puseBuffer, nIdx );
			nIdx += m_clUseBoosterItem.Booster_BufferGet( puseBuffer, nIdx );

		}
		else
		{
			isOK = false;
		}
		
		return isOK;
	}

	/**
	 * Writes useitem.sav: version 105, the five equip positions as a flag with the inventory slot
	 * number, the pending item list as ID and kind pairs, then revival and booster data.
	 * Save_File_Inventory calls it after turning the backups into equip entries.
	 */
	public static void Save_File_UseItem()
	{
		String	FILENAME	= "useitem.sav";
		
		int nIdx = 0;

		int 	nVer = 105;
		byte byYesData = 1;
		byte byNoData = 0;
		
		for ( int i = 0 ; i < puseBuffer.length ; i++ )
			puseBuffer[i] = 0;
		
		nIdx += Sun_Util.BufferSet_Int( puseBuffer, nIdx, nVer );
		if( m_pclEquipItem[0] != null )
		{
			nIdx += Sun_Util.BufferSet_Byte( puseBuffer, nIdx, byYesData );
			// Load_File_UseItem turns this number back into an item that carries only the slot
			// number.
			nIdx += Sun_Util.BufferSet_Int( puseBuffer, nIdx, m_pclEquipItem[0].m_nInvenID );//인벤토리 번호 씀
		}
		else nIdx += Sun_Util.BufferSet_Byte( puseBuffer, nIdx, byNoData );

		if( m_pclEquipItem[1] != null )
		{
			nIdx += Sun_Util.BufferSet_Byte( puseBuffer, nIdx, byYesData );
			nIdx += Sun_Util.BufferSet_Int( puseBuffer, nIdx, m_pclEquipItem[1].m_nInvenID );//인벤토리 번호 씀
		}
		else nIdx += Sun_Util.BufferSet_Byte( puseBuffer, nIdx, byNoData );

		if( m_pclEquipItem[2] != null )
		{
			nIdx += Sun_Util.BufferSet_Byte( puseBuffer, nIdx, byYesData );
			nIdx += Sun_Util.BufferSet_Int( puseBuffer, nIdx, m_pclEquipItem[2].m_nInvenID );//인벤토리 번호 씀
		}
		else nIdx += Sun_Util.BufferSet_Byte( puseBuffer, nIdx, byNoData );
		
		if( m_pclEquipItem[3] != null )
		{
			nIdx += Sun_Util.BufferSet_Byte( puseBuffer, nIdx, byYesData );
			nIdx += Sun_Util.BufferSet_Int( puseBuffer, nIdx, m_pclEquipItem[3].m_nInvenID );//인벤토리 번호 씀
		}
		else nIdx += Sun_Util.BufferSet_Byte( puseBuffer, nIdx, byNoData );

		if( m_pclEquipItem[4] != null )
		{
			nIdx += Sun_Util.BufferSet_Byte( puseBuffer, nIdx, byYesData );
			nIdx += Sun_Util.BufferSet_Int( puseBuffer, nIdx, m_pclEquipItem[4].m_nInvenID );//인벤토리 번호 씀
		}
		else nIdx += Sun_Util.BufferSet_Byte( puseBuffer, nIdx, byNoData );

		CItem_NumNode pItemNumNode = (CItem_NumNode) m_lstInvenNewItemItemNum.m_pHead;
		int					nGamingGetItemCnt = m_lstInvenNewItemItemNum.m_numData;
		nIdx += Sun_Util.BufferSet_Int( puseBuffer, nIdx, nGamingGetItemCnt );
		
		for ( ; pItemNumNode != null; pItemNumNode = (CItem_NumNode) pItemNumNode.m_pNext )
		{
			TItem_Num	pItem_Num = pItemNumNode.pItem_Num;
			nIdx += Sun_Util.BufferSet_Int( puseBuffer, nIdx, pItem_Num.nItemID );
			nIdx += Sun_Util.BufferSet_Int( puseBuffer, nIdx, pItem_Num.nItemKind );
		}
		
		nIdx += m_clUseRevivalItem.RevivalData_BufferSet( puseBuffer, nIdx );
		nIdx += m_clUseBoosterItem.Booster_BufferSet( puseBuffer, nIdx );
		
		Sun_Util.FileWrite( FILENAME, puseBuffer, nIdx );
	}

	/**
	 * Loads the buy counts and then inventory.sav: version int, slot count, the fail count from
	 * version 102 on, and per slot a flag byte followed, when 1, by six ints: kind, ID, upgrade
	 * level, count, option and option value. Only numbers are restored; Set_Inventory hands the
	 * slots the catalog afterwards. When the file cannot be read, the slot count falls back to
	 * m_nInvenBaseSlotCnt, the fail count to 0, and false is returned.
	 */
	public static boolean Load_File_Inventory()
	{
		boolean	isOK = true;

		byte []	pBuffer	= new byte[8192];

		String	FILENAME	= "inventory.sav";
		
		int nIdx = 0;
		
		Load_ItemBuyCntData();
		
		if( Sun_Util.FileRead( FILENAME, pBuffer, 8192 ) == true )//성공
		{
			int	nVer = Sun_Util.BufferGet_Int( pBuffer, nIdx );
			nIdx += 4;
		
			// older saves have no stronger fail count
			if(nVer < 102)
			{
				m_nInvenSlotCnt = Sun_Util.BufferGet_Int( pBuffer, nIdx );
				nIdx += 4;
	
				byte	byRead = -1;
				int	nItemKind	= -1;
				int	nItemID	= -1;
				int	nUpgrade = -1;
				int	nItemCnt = -1;
				int	nOption	= -1;
				int	nOption_Value	= -1;
				
				for( int i = 0 ; i < m_nInvenSlotCnt ; i ++ )
				{
					byRead = Sun_Util.BufferGet_Byte( pBuffer, nIdx );
					nIdx += 1;
					if( byRead == 1 )//진짜로 값 있을시 리드
					{
						nItemKind = Sun_Util.BufferGet_Int( pBuffer, nIdx );
						nIdx += 4;
						
						nItemID = Sun_Util.BufferGet_Int( pBuffer, nIdx );
						nIdx += 4;
						
						nUpgrade = Sun_Util.BufferGet_Int( pBuffer, nIdx );
						nIdx += 4;
						
						nItemCnt = Sun_Util.BufferGet_Int( pBuffer, nIdx );
						nIdx += 4;
						
						nOption = Sun_Util.BufferGet_Int( pBuffer, nIdx );
						nIdx += 4;
						
						nOption_Value = Sun_Util.BufferGet_Int( pBuffer, nIdx );
						nIdx += 4;
						
						// An existing slot object is reused; a slot whose flag is 0 keeps whatever
						// it held.
						if( m_pclInvenItem[i] == null )
							m_pclInvenItem[i] = new CInvenItem( i );//인벤토리 번호 씀
						
						m_pclInvenItem[i].m_nInvenID = i;
						m_pclInvenItem[i].m_nItemKind = nItemKind;
						m_pclInvenItem[i].m_nItemID = nItemID;
						m_pclInvenItem[i].m_nUpgradeLv = nUpgrade;
						m_pclInvenItem[i].m_nItemCnt = nItemCnt;
						m_pclInvenItem[i].m_nItemOption = nOption;
						m_pclInvenItem[i].m_nItemOption_Value = nOption_Value;
						
					}
				}
			}
			else
			{
				// Version 102 and later, including the 105 that Save_File_Inventory writes.
				m_nInvenSlotCnt = Sun_Util.BufferGet_Int( pBuffer, nIdx );
				nIdx += 4;
				
				m_nItemStrongerFailCnt = Sun_Util.BufferGet_Int( pBuffer, nIdx );
				nIdx += 4;
	
				byte	byRead = -1;
				int	nItemKind	= -1;
				int	nItemID	= -1;
				int	nUpgrade = -1;
				int	nItemCnt = -1;
				int	nOption	= -1;
				int	nOption_Value	= -1;
				
				for( int i = 0 ; i < m_nInvenSlotCnt ; i ++ )
				{
					byRead = Sun_Util.BufferGet_Byte( pBuffer, nIdx );
					nIdx += 1;
					if( byRead == 1 )//진짜로 값 있을시 리드
					{
						nItemKind = Sun_Util.BufferGet_Int( pBuffer, nIdx );
						nIdx += 4;
						
						nItemID = Sun_Util.BufferGet_Int( pBuffer, nIdx );
						nIdx += 4;
						
						nUpgrade = Sun_Util.BufferGet_Int( pBuffer, nIdx );
						nIdx += 4;
						
						nItemCnt = Sun_Util.BufferGet_Int( pBuffer, nIdx );
						nIdx += 4;
						
						nOption = Sun_Util.BufferGet_Int( pBuffer, nIdx );
						nIdx += 4;
						
						nOption_Value = Sun_Util.BufferGet_Int( pBuffer, nIdx );
						nIdx += 4;
						
						if( m_pclInvenItem[i] == null )
							m_pclInvenItem[i] = new CInvenItem( i );//인벤토리 번호 씀
						
						m_pclInvenItem[i].m_nInvenID = i;
						m_pclInvenItem[i].m_nItemKind = nItemKind;
						m_pclInvenItem[i].m_nItemID = nItemID;
						m_pclInvenItem[i].m_nUpgradeLv = nUpgrade;
						m_pclInvenItem[i].m_nItemCnt = nItemCnt;
						m_pclInvenItem[i].m_nItemOption = nOption;
						m_pclInvenItem[i].m_nItemOption_Value = nOption_Value;
						
					}
				}
			}
		}
		else
		{
			isOK = false;
			
			m_nInvenSlotCnt = m_nInvenBaseSlotCnt;
			m_nItemStrongerFailCnt = 0;
		}
		
		return isOK;
	}

	/**
	 * Set while Save_File_Inventory builds and writes the inventory bytes; a call that arrives
	 * while it is set returns without saving. It is cleared before the use-item file is written.
	 */
	public	static boolean	bSaveFileing = false;
	
	
	/**
	 * Writes inventory.sav in the layout Load_File_Inventory reads, covering only the first
	 * m_nInvenSlotCnt slots, then writes useitem.sav. A full slot takes 25 bytes, so 256 full
	 * slots and the 12-byte header fill 6412 of the 8192 bytes.
	 */
	public static void Save_File_Inventory()
	{
		// Before Set_Inventory finishes, the slots are not loaded, and returning here keeps an
		// empty inventory from overwriting the saved one; it also means every save reached during
		// Set_Inventory itself writes nothing.
		if( gbInventoryLoad == false )
		{
			Log.e( "Save_File_Inventory()", "gbInventoryLoad = false" );
			return;
		}


		if( bSaveFileing )
		{
			return;
		}
		
		bSaveFileing = true;
		byte []	pBuffer	= new byte[8192];

		String	FILENAME	= "inventory.sav";
		
		int nIdx = 0;

		int nVer = 105;
		
		nIdx += Sun_Util.BufferSet_Int( pBuffer, nIdx, nVer );
		
		nIdx += Sun_Util.BufferSet_Int( pBuffer, nIdx, m_nInvenSlotCnt );
		nIdx += Sun_Util.BufferSet_Int( pBuffer, nIdx, m_nItemStrongerFailCnt );

		byte	cWrite = 0;
		int	nItemKind	= -1;
		int	nItemID	= -1;
		int	nUpgrade = -1;
		int	nItemCnt = -1;
		int	nOption	= -1;
		int	nOption_Value	= -1;
		
		for( int i = 0 ; i < m_nInvenSlotCnt; i ++ )
		{
			if( m_pclInvenItem[i] != null )
			{
				cWrite = 1;
				nIdx += Sun_Util.BufferSet_Byte( pBuffer, nIdx, cWrite );
				nItemKind		= m_pclInvenItem[i].m_nItemKind;
				nItemID			= m_pclInvenItem[i].m_nItemID;
				nUpgrade		= m_pclInvenItem[i].m_nUpgradeLv;
				nItemCnt		= m_pclInvenItem[i].m_nItemCnt;
				nOption			= m_pclInvenItem[i].m_nItemOption;
				nOption_Value	= m_pclInvenItem[i].m_nItemOption_Value;

				nIdx += Sun_Util.BufferSet_Int( pBuffer, nIdx, nItemKind );
				nIdx += Sun_Util.BufferSet_Int( pBuffer, nIdx, nItemID );
				nIdx += Sun_Util.BufferSet_Int( pBuffer, nIdx, nUpgrade );
				nIdx += Sun_Util.BufferSet_Int( pBuffer, nIdx, nItemCnt );
				nIdx += Sun_Util.BufferSet_Int( pBuffer, nIdx, nOption );
				nIdx += Sun_Util.BufferSet_Int( pBuffer, nIdx, nOption_Value );
			}
			else
			{
				cWrite = 0;
				nIdx += Sun_Util.BufferSet_Byte( pBuffer, nIdx, cWrite );
			}
		}
		
		Sun_Util.FileWrite( FILENAME, pBuffer, nIdx );

		bSaveFileing = false;
		
		// save the equipped items as well
		for ( int i = 0 ; i < 5 ; i++ )
			BackUpToEquip( i );
		
		// Save_File_UseItem writes the positions in m_pclEquipItem, while equipped items are kept
		// as backups; the loop before this builds m_pclEquipItem from the backups so their slot
		// numbers get written, and the loop after turns them back into backups.
		Save_File_UseItem();

		for ( int i = 0 ; i < 5 ; i++ )
			EquipToBackUp( i );


	}
		
	/**
	 * Turns equip position nIdx into a backup. An item with slot number 0 or more is replaced in
	 * m_pclBkEquipItem by the inventory slot object it names, and the position in m_pclEquipItem
	 * is cleared; if that number is out of range or the slot is empty, the exception is caught and
	 * the backup stays null. A null position, or one holding an item with a slot number below 0,
	 * clears the backup and leaves m_pclEquipItem as it is.
	 */
	public static void  EquipToBackUp(int nIdx )
	{
		
		if( m_pclEquipItem[nIdx] != null && m_pclEquipItem[nIdx].m_nInvenID >= 0 )// system use
		{
			try
			{
				m_pclBkEquipItem[nIdx] = m_pclInvenItem[m_pclEquipItem[nIdx].m_nInvenID];
				// The slot object links to itself as the equipped inventory item;
				// Change_BackUpEquipItem clears this link when another item takes the position.
				m_pclBkEquipItem[nIdx].m_pclEquipInvenItem = m_pclInvenItem[m_pclEquipItem[nIdx].m_nInvenID];
			}catch (Exception e)
			{
				m_pclBkEquipItem[nIdx] = null; 
			}
			m_pclEquipItem[nIdx] = null;
		}
		else 
		{
			m_pclBkEquipItem[nIdx] = null;
		}
	}

	/**
	 * Builds m_pclEquipItem[nIdx] from its backup as a separate object: a new item with the
	 * backup's slot number, filled by Copy_Inven, whose item data is a new Game_ItemData built
	 * from the backup's. A null backup leaves the position alone, and a backup that is the same
	 * object as the position is cleared instead.
	 */
	public static void BackUpToEquip(int nIdx)
	{
		if( m_pclBkEquipItem[nIdx] != null )
		{
			if( m_pclBkEquipItem[nIdx] == m_pclEquipItem[nIdx] )//인벤 백업
			{
				m_pclBkEquipItem[nIdx] = null;
			}
			else
			{
				m_pclEquipItem[nIdx] = new	CInvenItem( m_pclBkEquipItem[nIdx].m_nInvenID );				
				m_pclEquipItem[nIdx].Copy_Inven( m_pclBkEquipItem[nIdx] );
				m_pclEquipItem[nIdx].m_pclEquipItem = new Game_ItemData( m_pclBkEquipItem[nIdx].m_pclEquipItem );//copy...
			}
		}
	}

	/**
	 * Puts pclInvenItem into the backup at the position for item kind nKind and saves the
	 * inventory; kinds other than 0..5 and 8 return with no change and no save. An old backup with
	 * a slot number below 0 is released, while any other only loses its self link, since that slot
	 * object stays in the inventory. Passing null empties the position.
	 */
	public static void Change_BackUpEquipItem( int nKind, CInvenItem pclInvenItem )
	{
		int	nIdx;
		
		switch( nKind )
		{
			case 0:
			case 1:
			case 2:
				{
					nIdx = 0;
				}break;

			case 3:
				{
					nIdx = 2;
				}break;

			case 4:
				{
					nIdx = 1;
				}break;
				
			case 5:
				{
					nIdx = 3;
				}break;
				
			case 8:
				{
					nIdx = 4;
				}break;

			default: return;
		}
		
		if( m_pclBkEquipItem[nIdx] != null && m_pclBkEquipItem[nIdx].m_nInvenID < 0 )// system use
		{
			m_pclBkEquipItem[nIdx].m_pclEquipItem.Release();
			m_pclBkEquipItem[nIdx].Release();
			m_pclBkEquipItem[nIdx].m_pclEquipItem = null;
			
			m_pclBkEquipItem[nIdx] = null;
		}
		else if( m_pclBkEquipItem[nIdx] != null ) 
		{
			m_pclBkEquipItem[nIdx].m_pclEquipInvenItem = null;
		}
		
		m_pclBkEquipItem[nIdx] = pclInvenItem;
		if( pclInvenItem != null )
			m_pclBkEquipItem[nIdx].m_pclEquipInvenItem = pclInvenItem;
		
		Save_File_Inventory();
	}

	/**
	 * Walks the catalog for the first node with this kind and ID; nodes without item data are
	 * passed over, and null is returned when nothing matches.
	 */
	public static Game_ItemData Serch_Item( int nKind, int nID )
	{
		Game_ItemData pItemData = null;
		CGame_ItemLst pItemNode;
		for	( pItemNode = (CGame_ItemLst) m_lstItemLst.m_pHead ; pItemNode != null; pItemNode = (CGame_ItemLst) pItemNode.m_pNext )
		{
			pItemData = pItemNode.pclItem;
			if( pItemData != null )
			{
				CItem_BaseData pBaseData = pItemData.m_pBaseData;
				
				if( pBaseData.sKind == nKind && pBaseData.sID == nID  )
				{
					return pItemNode.pclItem;
				}
			}
		}

		return null;
		
	}
	
	/**
	 * Equips a catalog item directly as an item with slot number -1, which EquipToBackUp leaves in
	 * place rather than turning into a backup. The position comes from the kind with the same
	 * mapping as Change_BackUpEquipItem, and the item already there is released first. An unknown
	 * kind or an item missing from the catalog changes nothing.
	 */
	public static void Init_UseItem( int nKind, int nID )
	{
		Game_ItemData pItem = Serch_Item( nKind, nID );
		
		if( pItem != null )
		{
			int nIdx;
			switch( nKind )
			{
				case 0:
				case 1:
				case 2:
					{
						nIdx = 0;
					}break;

				case 3:
					{
						nIdx = 2;
					}break;

				case 4:
					{
						nIdx = 1;
					}break;
					
				case 5:
					{
						nIdx = 3;
					}break;
					
				case 8:
					{
						nIdx = 4;
					}break;
				
				default: return;
			}
			
			if( m_pclEquipItem[nIdx] != null )
			{
				m_pclEquipItem[nIdx].m_pclEquipItem.Release();
				m_pclEquipItem[nIdx].Release();
				m_pclEquipItem[nIdx].m_pclEquipItem = null;
				
				m_pclEquipItem[nIdx] = null;
			}
			m_pclEquipItem[nIdx] = new CInvenItem( -1 );
			m_pclEquipItem[nIdx].Copy_Item( pItem );
		}

	}
	/**
	 * Set at the end of Set_Inventory and cleared by Release_Inventory; Save_File_Inventory
	 * refuses to run while it is false, and Set_Inventory returns at once while it is true.
	 */
	public static boolean gbInventoryLoad = false;

	public static void Set_Inventory()
	{
		if( gbInventoryLoad == true )
		{
			return;
		}


		// The catalog must be loaded before Load_File_Inventory, because Load_ItemBuyCntData
		// inside it assigns counts to catalog nodes by position and the loaded slots are handed
		// the catalog right after.
		Load_WeaponLstData();
		Load_EquipLstData();
		Load_GoodsLstData();
		Load_ProbabilityData();
		Load_Package();
		Load_Prefix();
		
		boolean bLoad = Load_File_Inventory();
		
		int	i;
		for( i = 0 ; i < _INVENSLOP_MAXCNT ; i ++ )
		{
			// Loaded slots hold only kind, ID and counts; Set_Item receives the catalog so each
			// slot can be tied to its item, whose data Add_InventoryItem, Sell_Item and the equip
			// code read.
			if( m_pclInvenItem[i] != null )
				m_pclInvenItem[i].Set_Item( m_lstItemLst );
		}

		// no inventory save: give and equip the starting items
		if( bLoad == false )
		{
			// With no save the slots start empty, so the starting items land in slots 0, 1 and 2
			// and nIdx names them in turn; Equip_Item with false sends no kit event, and its save
			// returns early because gbInventoryLoad is still false.
			m_pclEquipItem[0] = null;

			int	nIdx = 0;
			for( i = 0; i < 4 ; i++)
			{
				if ( Add_InventoryItem( gn_Item_InitIdx_Alpha[i][0], gn_Item_InitIdx_Alpha[i][1], 1, false ) )
				{
					Equip_Item( nIdx++, false );
				}
			}
		}
		else
		{
			// With a save, whatever m_pclEquipItem holds is turned into backups pointing at
			// inventory slots.
			for ( i = 0 ; i < 5 ; i++ )
				EquipToBackUp( i );
		}
		
		// Pending items are placed before gbInventoryLoad is set, so the save at the end of
		// Arrange_GameingGetItem returns without writing.
		Arrange_GameingGetItem();
		
		gbInventoryLoad = true;
	}

	/**
	 * Counts revival and booster items from the inventory, saves while gbInventoryLoad is still
	 * true, builds m_pclEquipItem from the backups, then releases every inventory slot and the
	 * catalog. Drop tables are not released here; Release_GamingTableData does that.
	 */
	public static void Release_Inventory()
	{
		if( gbInventoryLoad == false )
		{
			return;
		}

		Setting_RevivalItemCnt();
		Setting_BossterItemCnt();		
		
		Save_File_Inventory();

		int i;
		for( i = 0 ; i < 5 ; i++ )
		{
			BackUpToEquip( i );
		}
		
		for( i = 0 ; i < _INVENSLOP_MAXCNT ; i ++ )
		{
			if( m_pclInvenItem[i] != null )
			{
				m_pclInvenItem[i].Release();
			}
			m_pclInvenItem[i] = null;
		}
		
		Release_ItemLstData();

		
		gbInventoryLoad = false;
	}

	public static CInvenItem Get_NowGetInvenItem()
	{
		return m_pGetInvenItem;
	}

	/**
	 * Finds the catalog item by kind and ID, the first match, and adds nCnt of it, rolling an
	 * option when bItemOption is true; a negative kind, ID or count, or an item missing from the
	 * catalog, gives false.
	 */
	public static boolean Add_InventoryItem( int nKind, int nID, boolean bItemOption, int nCnt, boolean bSave )
	{
		boolean	isOK = false;
		
		if ( nKind >= 0 && nID >= 0 && nCnt >= 0 )
		{
			Game_ItemData pclItem = Get_ItemData( nKind, nID );
			isOK = Add_InventoryItem( pclItem, bItemOption, nCnt, 0, bSave );
		}
		return isOK;
	}

	/**
	 * Same lookup, but the added item gets upgrade level nStronger and no option.
	 */
	public static boolean Add_InventoryItem( int nKind, int nID, int nCnt, int nStronger, boolean bSave )
	{
		boolean	isOK = false;
		
		if ( nKind >= 0 && nID >= 0 && nCnt >= 0 )
		{
			Game_ItemData pclItem = Get_ItemData( nKind, nID );
			isOK = Add_InventoryItem( pclItem, false, nCnt, nStronger, bSave );
		}
		return isOK;
	}
	
	public static boolean Add_InventoryItem( int nKind, int nID, int nCnt, boolean bSave )
	{
		boolean	isOK = false;
		
		if ( nKind >= 0 && nID >= 0 && nCnt >= 0 )
		{
			Game_ItemData pclItem = Get_ItemData( nKind, nID );
			
			isOK = Add_InventoryItem( pclItem, nCnt, bSave );
		}
		return isOK;
	}

	/**
	 * Adds one item and saves.
	 */
	public static boolean Add_InventoryItem( Game_ItemData pclItem )
	{
		return Add_InventoryItem( pclItem, 1, true );
	}
	
	public static boolean Add_InventoryItem( Game_ItemData pclItem, int nCnt )
	{
		return Add_InventoryItem( pclItem, nCnt, true );
	}

	/**
	 * Places nCnt of a catalog item and returns true only when nothing is left over. Kinds 6 and 7
	 * first fill existing stacks of the same item, then new slots of up to 10 each; every other
	 * kind takes one empty slot holding one item, whatever nCnt is. Room is checked with
	 * IsRemainSpaceCnt before anything changes. With at least one slot, a count of 0 passes that
	 * check, places nothing and returns true.
	 */
	public static boolean Add_InventoryItem( Game_ItemData pclItem, boolean bItemOption, int nCnt, int nStronger, boolean bSave )
	{
		boolean	isOK = false;
		if( pclItem == null )
			return isOK;
		
		// package: add every item it contains
		if( pclItem.m_pBaseData.sAttribute == 8 )
		{
			// Attribute 8 marks a package, and the good's first value is the package ID.
			CGame_Package pclPackage = m_clPackage[pclItem.m_pBaseData.sValue[0]];

			int	i;
			
			// Each contained item is checked on its own against the current room before any is
			// added, needing its count times nCnt: an entry of 3 with nCnt 2 needs room for 6. A
			// shortage for any entry returns false with nothing added.
			for( i = 0 ; i < pclPackage.m_sItem_Kine_Cnt; i++ )//용량 부족
			{
				if( IsRemainSpaceCnt( pclPackage.m_Item_Num[i].nItemKind, pclPackage.m_Item_Num[i].nItemID, pclPackage.m_sItemCnt[i] * nCnt, false ) >= 0 )
					return isOK;
			}
			// Contents are added without saving and failures are only logged; the package then
			// counts as added, and one save follows.
			for( i = 0 ; i < pclPackage.m_sItem_Kine_Cnt; i++ )
			{
				if( Add_InventoryItem( pclPackage.m_Item_Num[i].nItemKind, pclPackage.m_Item_Num[i].nItemID, pclPackage.m_sItemCnt[i] * nCnt, nStronger, false ) == false )
					TSystem.Debug("ERR", "ERR : Add_InventoryItem(), Slot Count Serch Err\n");
			}
			if( bSave )
				Save_File_Inventory();
			
			return true;
		}
		else
		{
			// IsRemainSpaceCnt returns -1 once enough room is found and the smaller room it found
			// otherwise, so 0 or more means too little room.
			if( IsRemainSpaceCnt( pclItem.m_pBaseData.sKind, pclItem.m_pBaseData.sID, nCnt, false ) >= 0 )//용량 부족
				return isOK;
		}
		
		int	i;
		if( pclItem.m_pBaseData.sKind == 6 || pclItem.m_pBaseData.sKind == 7 )
		{
			// With stacks of 7 and 9 in slots 0 and 1 and nCnt 5, slot 0 takes 3 to reach 10, slot
			// 1 takes 1, and the last one goes to a new slot below.
			for ( i = 0 ; i < m_nInvenSlotCnt ; i++ )
			{
				if( m_pclInvenItem[i] != null )
				{
					if( m_pclInvenItem[i].m_pclEquipItem.equals( pclItem ) && m_pclInvenItem[i].m_nItemCnt < _SLOT_ITEMMAXCNT )
					{
						if( _SLOT_ITEMMAXCNT - m_pclInvenItem[i].m_nItemCnt >= nCnt )
						{
							m_pclInvenItem[i].m_nItemCnt += nCnt;
							nCnt = 0;
							break;
						}
						else
						{
							nCnt -= _SLOT_ITEMMAXCNT -  m_pclInvenItem[i].m_nItemCnt;
							m_pclInvenItem[i].m_nItemCnt = _SLOT_ITEMMAXCNT;
						}
					}
				}
			}
		}
		if( nCnt > 0 )
		{
			for( i = 0 ; i < m_nInvenSlotCnt && nCnt > 0 ; i++ )
			{
				if( m_pclInvenItem[i] == null )
				{
					m_pclInvenItem[i] = new CInvenItem( i );//인벤토리 번호 씀						
					m_pclInvenItem[i].Set_Item( pclItem );
					if( pclItem.m_pBaseData.sKind == 6 || pclItem.m_pBaseData.sKind == 7 )
					{
						// New stacks take up to 10 each, so nCnt 25 fills slots of 10, 10 and 5.
						if( nCnt <= _SLOT_ITEMMAXCNT )
						{
							m_pclInvenItem[i].m_nItemCnt = nCnt;
							nCnt = 0;
							break;
						}
						else
						{
							nCnt -= _SLOT_ITEMMAXCNT;
							m_pclInvenItem[i].m_nItemCnt = _SLOT_ITEMMAXCNT;
						}
					}
					else 
					{
						m_pclInvenItem[i].m_nItemCnt = 1;
						nCnt = 0;

						// The option is rolled on the new slot only when asked; the upgrade level
						// applies only to kinds 0, 1 and 2, the kinds that share equip position 0.
						if( bItemOption == true )
							m_clItemOptionLst.Set_Rate( m_pclInvenItem[i] );
						
						if( pclItem.m_pBaseData.sKind == 2 || pclItem.m_pBaseData.sKind == 1 || pclItem.m_pBaseData.sKind == 0	)
							m_pclInvenItem[i].m_nUpgradeLv = nStronger;
						m_pGetInvenItem = m_pclInvenItem[i];
						break;
					}
				}
			}
		}

		// A save happens only when everything was placed.
		if (bSave == true && nCnt == 0 )
			Save_File_Inventory();
		
		if( nCnt == 0 ) isOK = true;
		return isOK;
	}

	public static boolean Add_InventoryItem( Game_ItemData pclItem, int nCnt, boolean bSave )
	{
		return Add_InventoryItem( pclItem, false, nCnt, 0, bSave );
	}

	/**
	 * Swaps two slots, renumbers them and saves. Both indices must be below the slot count, and
	 * either slot may be empty.
	 */
	public static boolean Change_InventorySlot( int idx0, int idx1 )
	{
		boolean	isOK = false;
		
		
		if ( m_nInvenSlotCnt > idx0 && m_nInvenSlotCnt > idx1 )
		{
			CInvenItem 	pInven = m_pclInvenItem[idx0];
			m_pclInvenItem[idx0] = m_pclInvenItem[idx1];
			m_pclInvenItem[idx1] = pInven;
			if( m_pclInvenItem[idx0] != null )
				m_pclInvenItem[idx0].m_nInvenID = idx0;
			if( m_pclInvenItem[idx1] != null )
				m_pclInvenItem[idx1].m_nInvenID = idx1;

			isOK = true;

			Save_File_Inventory();
		}

		return isOK;
	}

	/**
	 * Takes up to nCnt from slot idx, which must hold an item, and returns how many could not be
	 * taken: a count of 4 with nCnt 6 empties the slot and returns 2. A save happens only when the
	 * full nCnt was taken.
	 */
	public static int Del_InventoryItem( int idx, int nCnt, boolean bSave )
	{
		if( m_pclInvenItem[idx].m_nItemCnt <= nCnt )
		{
			nCnt -= m_pclInvenItem[idx].m_nItemCnt;
			m_pclInvenItem[idx].m_nItemCnt = 0;
			m_pclInvenItem[idx] = null;
		}
		else
		{
			m_pclInvenItem[idx].m_nItemCnt -= nCnt;
			nCnt = 0;

			if( m_pclInvenItem[idx].m_nItemCnt == 0 )
			{
				m_pclInvenItem[idx].m_nItemCnt = 0;
				m_pclInvenItem[idx] = null;
			}
		}
		
		if (bSave == true && nCnt == 0 )
			Save_File_Inventory();	
		return nCnt;
	}

	/**
	 * Takes nCnt of a catalog item across slots, scanning all 256 from the highest down, so later
	 * stacks empty first, and returns how many could not be taken. With 10 in slot 1 and 4 in slot
	 * 3, nCnt 6 empties slot 3 and leaves 8 in slot 1, returning 0. Slots are matched with equals
	 * against pclItem.
	 */
	public static int Del_InventoryItem( Game_ItemData pclItem, int nCnt, boolean bSave )
	{
		int	i;
		for ( i = ( _INVENSLOP_MAXCNT - 1 ) ; i >= 0 ;i-- )
		{
			if( m_pclInvenItem[i] != null )
			{
				if( m_pclInvenItem[i].m_pclEquipItem.equals( pclItem ) )//아이템 같으면
				{
					if( m_pclInvenItem[i].m_nItemCnt > nCnt )
					{
						m_pclInvenItem[i].m_nItemCnt -= nCnt;
						nCnt = 0;
						break;
					}
					else
					{
						nCnt -= m_pclInvenItem[i].m_nItemCnt;
						m_pclInvenItem[i].m_nItemCnt = 0;
						m_pclInvenItem[i] = null;
					}
				}
			}
		}
		
		if( bSave == true && nCnt == 0 )
			Save_File_Inventory();
		return nCnt;
	}

	/**
	 * Rebuilds the slots from items of kind 0..8 and ID 0..198, ordered by kind then ID, with
	 * items of the same kind and ID kept in their old slot order, packs them from slot 0,
	 * renumbers them and saves. The scan makes 9 × 199 passes over the slots.
	 */
	public static void LineUp_Inventory()
	{
		CInvenItem []	pclInvenItem = new CInvenItem[_INVENSLOP_MAXCNT];
		int	Idx = 0;
		int	i;
		int	j;
		int	k;
		
		for( i = 0 ; i < 9 ; i++ )// kind
		{
			for( j = 0 ; j < 199 ; j++ )// ID
			{
				for( k = 0 ; k < m_nInvenSlotCnt; k++ )
				{
					if( m_pclInvenItem[k] != null && m_pclInvenItem[k].m_nItemKind == i && m_pclInvenItem[k].m_nItemID == j )
					{
						pclInvenItem[Idx] = m_pclInvenItem[k];
						Idx++;
					}
				}
			}
		}
		
		if( Idx <= m_nInvenSlotCnt )
		{
			for ( i = 0 ; i < m_nInvenSlotCnt ; i++ )
			{
				if( pclInvenItem[i] != null )
					pclInvenItem[i].m_nInvenID = i; 
				m_pclInvenItem[i] = pclInvenItem[i];			
			}
			Save_File_Inventory();
		}
		else
			TSystem.Debug("ERR", "void LineUp_Inventory() - Over Idx\n");
	}

	
	/**
	 * Saves only on a change; since saving covers just the first m_nInvenSlotCnt slots, a smaller
	 * count leaves items in higher slots out of inventory.sav.
	 */
	public static void Set_InventorySlotCnt( int nCnt )
	{
		if( m_nInvenSlotCnt != nCnt )
		{
			m_nInvenSlotCnt = nCnt;
			
			Save_File_Inventory();
		}
	}
	
	public static int Get_InventorySlotCnt()
	{
		return	m_nInvenSlotCnt;
	}

	/**
	 * Item data of slot Idx; null for an empty slot or an index outside 0 to the slot count minus
	 * one.
	 */
	public static Game_ItemData Get_InventoryItem( int	Idx )
	{
		Game_ItemData	pclItem = null;
		if( Idx < 0 || Idx >= m_nInvenSlotCnt )
			return pclItem;
		if( m_pclInvenItem[Idx] != null )
		{
			pclItem = m_pclInvenItem[Idx].m_pclEquipItem;
		}

		return pclItem;
	}

	public static void Equip_Item( int	Idx )
	{
		// Slot Idx must hold an item; the position comes from its kind.
		CItem_BaseData pBaseData = m_pclInvenItem[Idx].m_pclEquipItem.m_pBaseData;
		
		Equip_Item( pBaseData.sKind, m_pclInvenItem[Idx] );
	}

	public static void Equip_Item( int	Idx, boolean bKitSend )
	{
		CItem_BaseData pBaseData = m_pclInvenItem[Idx].m_pclEquipItem.m_pBaseData;
		
		Equip_Item( pBaseData.sKind, m_pclInvenItem[Idx], bKitSend );
	}

	public static void Equip_Item( int nKind, CInvenItem pclInvenItem )
	{
		Equip_Item(nKind, pclInvenItem, true);
	}
	
	/**
	 * Sets the backup for the kind's position, which also saves; when bKitSend is true it then
	 * reports each occupied backup position to Sun_Util.KitManager_UserAction as
	 * "equipment_equip", with value names built from the item kind.
	 */
	public static void Equip_Item( int nKind, CInvenItem pclInvenItem, boolean bKitSend )
	{
		Change_BackUpEquipItem( nKind, pclInvenItem );
		
		if(bKitSend == true) {
			
			int nKind_Idx[] = new int[5];
			
			nKind_Idx[0] = 0;
			nKind_Idx[1] = 1;
			nKind_Idx[2] = 2;
			nKind_Idx[3] = 3;
			nKind_Idx[4] = 4;
			
			String values[] = new String[2];
			String valueNames[] = new String[2];
			
			for(int i=0; i<nKind_Idx.length; i++) {
				int nIdx = nKind_Idx[i];
				if(m_pclBkEquipItem[nIdx] == null)
					continue;
				
				Game_ItemData pItem = m_pclBkEquipItem[nIdx].m_pclEquipItem;
				int typeId = pItem.m_pBaseData.sKind;
				
				valueNames[0] = String.format("equip_%d_id", typeId);
				values[0] = "" + pItem.m_pBaseData.sID;
				valueNames[1] = String.format("equip_%d_level", typeId);
				// The reported level is one above the stored equip level: a stored 4 is sent as
				// "5".
				values[1] = "" + (pItem.m_pBaseData.sEquipLv + 1);
				
				Sun_Util.KitManager_UserAction("equipment_equip", valueNames, values, 0);
			}
		}
	}

	public static void Sell_Item( int	Idx, int	nCnt, boolean bSave )
	{
		Sell_Item( m_pclInvenItem[Idx], nCnt, bSave );
	}

	/**
	 * Sells up to nCnt of the item for a fifth of its first price each, by integer division, so
	 * price 123 pays 24. Asking for at least the held count empties and releases the slot: price
	 * 100, held 3, asked 5 sells 3 for 60 gold. The slot is found by the item's slot number, which
	 * must match its index.
	 */
	public static void Sell_Item( CInvenItem pclInvenItem, int	nCnt, boolean bSave )
	{
		if( pclInvenItem == null )
			return;

		Game_ItemData	pclItem = pclInvenItem.m_pclEquipItem;

		int	nCost = pclItem.m_pBaseData.Get_Price( 0 ) / 5;

		int	nSlotID = pclInvenItem.m_nInvenID;
		
		int	nSellCnt;
		if( nCnt >= pclInvenItem.m_nItemCnt )
		{
			nSellCnt = pclInvenItem.m_nItemCnt;
			
			pclInvenItem.m_nItemCnt = 0;

			if( m_pclInvenItem[nSlotID].m_pclEquipInvenItem != null )
				m_pclInvenItem[nSlotID].m_pclEquipInvenItem = null;
			m_pclInvenItem[nSlotID].Release();
			m_pclInvenItem[nSlotID] = null;

		}
		else
		{
			pclInvenItem.m_nItemCnt -= nCnt;
			nSellCnt = nCnt;
		}
		
		Game_Data.Add_Gold( nCost * nSellCnt );
		
		if( bSave )
			Save_File_Inventory();
	}

	public static int Get_Inventory_ItemCnt( int nKind, int nID )
	{
		return Get_Inventory_ItemCnt( nKind, nID, -1, -1 );
	}

	/**
	 * Sums counts of kind nKind over the usable slots. With nID 0 or more only that ID counts and
	 * nRare and nAttribute are ignored; with a negative nID, nRare and nAttribute filter by rarity
	 * and attribute when they are 0 or more. Each counted slot's item must be in the catalog for
	 * the lookup to find it.
	 */
	public static int Get_Inventory_ItemCnt( int nKind, int nID, int nRare, int nAttribute )
	{
		int	nCnt	= 0;
		int	i;
		
		int	nItem_Kind;
		int	nItem_ID;
		Game_ItemData	pclItem;
		CItem_BaseData pBaseData;
		
		for ( i = 0; i<m_nInvenSlotCnt ; i++ )
		{
			if( m_pclInvenItem[i] != null )
			{
				nItem_Kind = m_pclInvenItem[i].m_nItemKind;
				nItem_ID = m_pclInvenItem[i].m_nItemID;
	
				
				if( nItem_Kind == nKind )
				{
					if( nID >= 0 )
					{
						pclItem = Serch_Item( nItem_Kind, nItem_ID );
						
						if( ((Game_ItemData)pclItem).m_pBaseData.sID == nID )
							nCnt += m_pclInvenItem[i].m_nItemCnt;
					}
					else
					{
						pclItem = Serch_Item( nItem_Kind, nItem_ID );
						pBaseData = pclItem.m_pBaseData;
	
						if( nRare >= 0 )
						{
							if( pBaseData.cRareLv == nRare )
							{
								if( nAttribute >= 0 )
								{
									if( pBaseData.sAttribute == nAttribute )
										nCnt += m_pclInvenItem[i].m_nItemCnt;
								}
								else nCnt += m_pclInvenItem[i].m_nItemCnt;
							}
						}
						else if( nAttribute >= 0 )
						{
							if( pBaseData.sAttribute == nAttribute )
								nCnt += m_pclInvenItem[i].m_nItemCnt;
						}
						else nCnt += m_pclInvenItem[i].m_nItemCnt;
					}
				}
			}
		}
		
		return nCnt;
	}
	
	//retrun -1	강화 더이상 없음
	public static int Get_ItemStronger_Rate( Game_ItemData pclUseItem, CInvenItem pclEquipItem )
	{
		// The rate comes from the stone's rarity, taken from pclUseItem, and the target's current
		// upgrade level, which must be below sMaxEnchant as checked next.
		CItem_BaseData	BaseData = pclUseItem.m_pBaseData;
		
		if( m_clEnchantTable.sMaxEnchant <= pclEquipItem.m_nUpgradeLv )
			return -1;
		
		return	m_clEnchantTable.sRate[BaseData.cRareLv][pclEquipItem.m_nUpgradeLv];
	}
	
	//retrun true 강화됬음
	public static boolean Set_ItemStronger( Game_ItemData pclUseItem, CInvenItem pclEquipItem )
	{
		boolean	isOK = false;
		
		CItem_BaseData	BaseData = pclUseItem.m_pBaseData;
		
		// Get_Enchant decides success from the stone's rarity and the current level. Success
		// raises the level by one; failure raises the fail count and sends it to CashEvent as
		// process 5. Nothing is saved here.
		if( m_clEnchantTable.Get_Enchant( BaseData.cRareLv, pclEquipItem.m_nUpgradeLv ) == true )
		{	
			pclEquipItem.m_nUpgradeLv++;
			isOK = true;
		}
		else
		{
			m_nItemStrongerFailCnt++;
			int []	nV = new int[3];
			nV[0] = m_nItemStrongerFailCnt;
			CashEvent.Set_Proccess(	5, nV );
		}
		
		return	isOK;
	}
	
	public static int Get_ItemStronger_DamagePer( int nLv )
	{
		// Gives -1 at or above sMaxEnchant; Setting_UseItem then uses the percent stored at
		// sMaxEnchant instead.
		if( m_clEnchantTable.sMaxEnchant <= nLv )
			return -1;

		
		return	(int) m_clEnchantTable.sDMG_Per[nLv];
	}
	
	public static void Set_HiddenOpen( CInvenItem pclEquipItem )
	{
		pclEquipItem.m_pclEquipItem.m_bHidden = false;
	}

	/**
	 * Draws items from a box item's tables. Attribute 1 uses one table named by the first value,
	 * attribute 2 three tables named by the first three values, and any other attribute none;
	 * negative table IDs are dropped and the rest packed to the front. The box's rarity picks the
	 * rarity table. Needs at least one empty slot, or false is returned. Nothing is added to or
	 * removed from the inventory here; the drawn kinds and IDs go to ptItemNum for the caller.
	 */
	public static boolean Open_Itembox( TItem_Num []	ptItemNum, int [] pnCnt, CInvenItem pclItemBox )
	{
		boolean	isOK = false;

		
		CItem_BaseData pBaseData = pclItemBox.m_pclEquipItem.m_pBaseData;
		
		int	[]nItemBoxTableIdx	= new int[4];
		int	nItemBoxTableCnt	= 0;
		int	nItemBoxTableRareIdx	= pBaseData.cRareLv;
		switch( pBaseData.sAttribute )
		{
		case 1 :
			nItemBoxTableIdx[0] = pBaseData.sValue[0];
			nItemBoxTableCnt = 1;
			break;
		case 2 :
			nItemBoxTableIdx[0] = pBaseData.sValue[0];
			nItemBoxTableIdx[1] = pBaseData.sValue[1];
			nItemBoxTableIdx[2] = pBaseData.sValue[2];
			
			nItemBoxTableCnt = 3;
			break;
		}
		
		int i;
		int[] nItemTableIdx = new int[4];
		
		int nCnt = 0;

		for ( i = 0 ; i< nItemBoxTableCnt ; i++ )
		{
			if( nItemBoxTableIdx[i] >= 0 )
			{
				nItemTableIdx[nCnt] = nItemBoxTableIdx[i];
				nCnt++;
			}
		}
		
		nItemBoxTableCnt = nCnt;
		for ( i = 0 ; i< nItemBoxTableCnt ; i++ )
			nItemBoxTableIdx[i] = nItemTableIdx[i];
		
		if( RemainSpace() >= 1 )
		{
			
			
			int	[]	nKind = new int[1];		
			int	[]	nID = new int[1];		
			// Each table reached lowers nRand by an equal share, 10000 divided by the table count,
			// and each table reached once nRand is 0 or below yields an item; with a single table
			// the share is 10000, so any draw up to 10000 gives one item from it.
			int	nRand = Sun_Util.Random( 10000 );
			int pCnt = 0;
			for ( i = 0 ; i< nItemBoxTableCnt ; i++ )
			{
				int nIdx = nItemBoxTableIdx[i];
				if( nIdx < 0 ) return isOK;

				nRand -= 10000 / nItemBoxTableCnt;
				
				if( nRand <= 0 )
				{
					m_pItemBoxProbability[nIdx][nItemBoxTableRareIdx].Get_RandItem( nKind, nID );
					ptItemNum[pCnt] = new TItem_Num();
					ptItemNum[pCnt].nItemKind = nKind[0];
					ptItemNum[pCnt].nItemID = nID[0];
	
					pCnt++;
					
				}				
				
			}
			
			pnCnt[0] = 1;
			isOK = true;
			
			// KIT 이벤트 체크용
			String[] valueNames = new String[2];
			String[] values = new String[2];
			
			// The kit event is named by the box's own kind, for example "item_6_id" for a kind 6
			// box.
			valueNames[0] = String.format("item_%d_id", pclItemBox.m_nItemKind);
			values[0] = "" + pclItemBox.m_nItemID;
			valueNames[1] = String.format("item_%d_level", pclItemBox.m_nItemKind);
			values[1] = "" + pclItemBox.m_pclEquipItem.m_pBaseData.sEquipLv;
			
			Sun_Util.KitManager_UserAction("item_use", valueNames, values, 0);
			
			
		}
		
		
		return isOK;
	}
	
	public static SysList Get_ItemList()
	{
		return m_lstItemLst;
	}
	
	/**
	 * Appends to pList new nodes pointing at the matching catalog items. An empty kind list or
	 * level list matches any; nMaket 3 matches any market, otherwise the item's market kind must
	 * equal it. A null pList adds nothing.
	 */
	public static void Get_ItemEquipLvList( SysList pList, int []	nLv, int nLv_Cnt, int []	nKind, int nKind_Cnt, int nMaket )
	{
		boolean isOK;
		if( pList != null )
		{
			CItem_BaseData	pBaseData;
			
			for( CGame_ItemLst pItemNode = (CGame_ItemLst) m_lstItemLst.m_pHead ; pItemNode != null ; )
			{
				Game_ItemData pclItem = pItemNode.pclItem;
				pBaseData = pclItem.m_pBaseData;

				isOK = false;
				if( nKind_Cnt ==0 ) isOK = true;
				else 
				{
					int	i;
					for ( i = 0; i < nKind_Cnt ; i++ )
					{
						if( nKind[i] == pBaseData.sKind )
							isOK = true;
					}
				}
				
				if( isOK == false )
				{
					pItemNode = (CGame_ItemLst) pItemNode.m_pNext;
					continue;
				}
				
				isOK = false;
				if( nLv_Cnt ==0 ) isOK = true;
				else 
				{
					int	i;
					for ( i = 0; i < nLv_Cnt ; i++ )
					{
						if( nLv[i] == pBaseData.sEquipLv )
							isOK = true;
					}
				}

				if( nMaket == 3 || nMaket == pBaseData.cMaketKind )
				{
				}
				else isOK = false;
				
				if( isOK )
				{
					CGame_ItemLst	pNewItemNode = new CGame_ItemLst();
					pNewItemNode.pclItem = pclItem;
					pList.AddTail( pNewItemNode );
				}
				
				pItemNode = (CGame_ItemLst) pItemNode.m_pNext;
			}
		}
		
	}
		
	public static Game_ItemData Get_ItemData( int nKind, int nID )
	{
		return Get_ItemData( nKind, nID, -1, -1 );
	}

	/**
	 * Returns the first catalog item with this kind and ID that also passes the rarity and
	 * attribute filters, each skipped when negative; a match that fails a filter does not end the
	 * search, so entries sharing kind and ID can be told apart by rarity.
	 */
	public static Game_ItemData Get_ItemData( int nKind, int nID, int nRare, int nAttribute )
	{
		CItem_BaseData	pBaseData;
		Game_ItemData	pclItem = null;

		for	( CGame_ItemLst pItemNode = (CGame_ItemLst) m_lstItemLst.m_pHead ; pItemNode != null ; pItemNode = (CGame_ItemLst) pItemNode.m_pNext )
		{
			pBaseData = pItemNode.pclItem.m_pBaseData;
			
			if( pBaseData.sKind == nKind    &&    pBaseData.sID == nID  )
			{
				if( nRare >= 0 )
				{
					if( pBaseData.cRareLv == nRare )
					{
						if( nAttribute >= 0 )
						{
							if( pBaseData.sAttribute == nAttribute )
								pclItem = pItemNode.pclItem;
						}
						else pclItem = pItemNode.pclItem;
					}
				}
				else pclItem = pItemNode.pclItem;
			}
			if( pclItem != null )
				break;
		}
		
		return pclItem;
	}

	/**
	 * Returns 0 on purchase, 1 when the item is not sold in market nMaketKind or that market is
	 * neither 1 nor 2, 2 for too little gold, 3 for too little jelly, and 5 when the inventory
	 * lacks room. Market 1 charges the first price in gold and market 2 the second in jelly, and
	 * an item of market 3 sells in both. Payment is taken only after the items were added.
	 */
	public static int Buy_Item( Game_ItemData	pclItem, int nMaketKind, int nCnt )
	{
		int	rtn	= 1;
		
		int	nMoney = Game_Data.Get_Gold();
		int	nJelly = Game_Data.Get_Jelly();
		
		switch( pclItem.m_pBaseData.sKind )
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				{
					// Kinds 0..5 are bought one at a time whatever nCnt was passed.
					nCnt = 1;
				}break;
		}
		
				
		if( pclItem.m_pBaseData.cMaketKind == nMaketKind ||  pclItem.m_pBaseData.cMaketKind == 3 )
		{
			if( nMaketKind == 1 )
			{
				// Price 300 times count 4 is 1200, which with 1000 gold gives 2.
				if( nMoney < pclItem.m_pBaseData.Get_Price( 0 ) * nCnt )
				{
					rtn = 2;
				}
				else rtn = 0;
			}
			else if( nMaketKind == 2 )//젬
			{
				if( nJelly < pclItem.m_pBaseData.Get_Price( 1 ) * nCnt )
				{
					rtn = 3;
				}
				else rtn = 0;
			}
			
			if( rtn == 0 )
			{
				if( Add_InventoryItem( pclItem, nCnt ) == true )
				{
					if( nMaketKind == 1 )
					{
						// GA 이벤트 세팅
						GoogleAnalytics.SetEvent("C_ITEM", "buy_usinggold_for_item", pclItem.m_pBaseData.cName);
						Game_Data.Minus_Gold( pclItem.m_pBaseData.Get_Price( 0 ) * nCnt  );
					}
					else
					{
						// GA 이벤트 세팅
						GoogleAnalytics.SetEvent("C_ITEM", "buy_usinggem_for_item", pclItem.m_pBaseData.cName);
						Game_Data.Minus_Jelly( pclItem.m_pBaseData.Get_Price( 1 ) * nCnt  );
					}
					
					// The buy count rises once per purchase, not per item; CashEvent process 2
					// receives kind, ID and the new count.
					pclItem.m_nBuyCnt++;
					
					int []	nV = { pclItem.m_pBaseData.sKind, pclItem.m_pBaseData.sID, pclItem.m_nBuyCnt };
					CashEvent.Set_Proccess(	2, nV );//아이템 구입이벤트
				}
				else rtn = 5;//용량 부족
			}
		}
		
		return	rtn;
	}

	public static int Buy_Item( int nKind, int nID, int nMaketKind, int nCnt )
	{
		return	Buy_Item( Serch_Item( nKind, nID ), nMaketKind, nCnt );
		
	}

	/**
	 * Rebuilds the lich's stats from the equipped items: position 0 sets the base values,
	 * positions 1..4 add to them, and the option sums come last. Position 0 must run first because
	 * it creates the attack data the others modify; with position 0 empty the additions work on
	 * the attack data the lich already had.
	 */
	public static void Setting_UseItem()
	{
		int	i;

		Setting_UseItem( 0 );
		
		for ( i = 1 ; i < 5 ; i++ )
			Setting_UseItem_Add( i );
		
		Setting_UseItemOption();
	}

  /**
   * Sums option values by ability ID over m_pclEquipItem and returns the sum for pOption, which
   * must be 0..10. Options of ability 7 or 10 count only when their first value is 3; every
   * ability ID must be below 11.
   */
  public static	int Get_UseItemOptionValue( int pOption )
  {
	  	int	i;
	  	int	nIdx;
	  	
		CInvenItem	pclInvenItem;
		
		CItem_Option pItemOption;

	  	int []	nValue = new int[11];
			for( i = 0 ; i < 5  ; i++ )
			{
				pclInvenItem = m_pclEquipItem[i];
				
				if( pclInvenItem == null )
					continue;

				nIdx = pclInvenItem.m_nItemOption;
							
				pItemOption = m_clItemOptionLst.Get_Option( nIdx );

				if( pItemOption.nAbility_ID == 7 )
				{
					if( pItemOption.nValue[0] == 3 )
						nValue[pItemOption.nAbility_ID] += pclInvenItem.m_nItemOption_Value;
				}
				else if( pItemOption.nAbility_ID == 10 )
				{
					if( pItemOption.nValue[0] == 3 )
						nValue[pItemOption.nAbility_ID] += pclInvenItem.m_nItemOption_Value;
				}
				else nValue[pItemOption.nAbility_ID] += pclInvenItem.m_nItemOption_Value;
			}

		return	nValue[pOption];
  }
	/**
	 * Applies the summed option values to the lich as shares of 10000 of the defaults: ability 1
	 * raises damage, 2 both attack distances, 3 lowers the attack delay, 4 adds to nFate, 5 to the
	 * fate damage rate, 9 to HP. Other abilities, such as 7 and 10, act through the skill data
	 * instead. Default damage 200 with a sum of 1500 adds 200 × 1500 / 10000 = 30.
	 */
	public static void Setting_UseItemOption()
	{
		Tower_Data	pLich;
		Tower_Data	pDefaultLichData;

		int	i;
		int	nIdx;
		
		CInvenItem	pclInvenItem;
		CItem_Option pItemOption;
		Attack_Data	pLichAttack_DefaultData;
		Attack_Data	pLichAttack_Data;

	  	int []	nValue = new int[11];
	  	for ( i = 0 ; i < 11 ; i++ )
	  		nValue[i] = 0;
		for( i = 0 ; i < 5  ; i++ )
		{
			pclInvenItem = m_pclEquipItem[i];
			
			if( pclInvenItem == null )
				continue;

			nIdx = pclInvenItem.m_nItemOption;
						
			pItemOption = m_clItemOptionLst.Get_Option( nIdx );
			nValue[pItemOption.nAbility_ID] += pclInvenItem.m_nItemOption_Value;
		}

		pDefaultLichData = Game_TowerMng.Get_LichDefaultData();
		pLich = Game_TowerMng.Get_LichData();

		pLichAttack_Data = pLich.pAttack_Use_Data;
		// The attack objects are read from the lich records as Setting_UseItem and
		// Setting_UseItem_Add left them.
		pLichAttack_DefaultData = pDefaultLichData.pAttack_Default_Data;

  	
	  	for ( i = 0 ; i < 11 ; i++ )
	  	{
	  		switch( i )
	  		{
	  		case 1://1: 마법데미지
	  			pLichAttack_Data.nDemage += pLichAttack_DefaultData.nDemage * nValue[i]/10000;
	  			 break;
	  		case 2://2: 공격범위
				pLich.fMaxAttack_Dist += pDefaultLichData.fMaxAttack_Dist * nValue[i] / 10000.0f;
				pLich.fMinAttack_Dist += pDefaultLichData.fMinAttack_Dist * nValue[i] / 10000.0f;
	  			break;
	  		case 3:// 3: 공속
	  			pLich.nAttack_Delay -= pDefaultLichData.nAttack_Delay * nValue[i] / 10000;
				break;
	  		case 4://4: 쌍연타
	  			pLichAttack_Data.nFate += nValue[i];
	  			break;
	  		case 5://5: 추가데미지
	  			pLichAttack_Data.fFateDemageRate += nValue[i]/10000.0f;
	  			break;
	  		case 9:	//	9: HP
	  			pLich.nHp += nValue[i];
	  			break;
	  			
  			default:
  				break;
	  		}
	  	}
	}


	/**
	 * Replaces the lich's current and default tower, missile and attack data with those of the
	 * item at equip position nIdx. Both records get the same values, and the later additions
	 * change only the current one. An empty position changes nothing.
	 */
	public static void Setting_UseItem( int nIdx )
	{
		CInvenItem	pclInvenItem;
		Tower_Data	pLich;
		Tower_Data	pDefaultLichData;
		
		Missile_Data	pLichMissile_Data;		//	리치용 임시 
		Missile_Data	pLichMissile_DefaultData;

		CItem_BaseData pBaseData;
		CItem_TowerData pTowerData;
		CItem_MissileData m_pMissileData;
		CItem_AttackData pAttackData;
		CItem_SkillData pSkillData;
		
		Attack_Data	pLichAttack_Data;
		Attack_Data	pLichAttack_DefaultData;

		
		CItem_Option pItemOption;
		
		int	nOptionIdx;
		
		int	nHp;
		int	nHpDefault;
		
		pclInvenItem = m_pclEquipItem[nIdx];
		if( pclInvenItem == null )
			return;
		pLich = Game_TowerMng.Get_LichData();
		pDefaultLichData = Game_TowerMng.Get_LichDefaultData();

		pBaseData = pclInvenItem.m_pclEquipItem.m_pBaseData;
		pTowerData = pclInvenItem.m_pclEquipItem.m_pTowerData;
		m_pMissileData = pclInvenItem.m_pclEquipItem.m_pMissileData;
		pAttackData = pclInvenItem.m_pclEquipItem.m_pAttackData;
		
		pSkillData = pclInvenItem.m_pclEquipItem.m_pSkillData;
				
		// HP is the lich's own HP plus the item's.
		nHp = Game_LichMng.Get_HP( ) + pTowerData.nHp;
		nHpDefault = nHp;
		pLich.nHp = nHp;
		pDefaultLichData.nHp = nHpDefault;
		
		// Table distances are scaled by 34/10000, so 5000 becomes 17.0.
		pLich.fMaxAttack_Dist 		= 	(   (34f *  pTowerData.fMaxAttack_Dist    )/10000f );
		pDefaultLichData.fMaxAttack_Dist 		= 	(  (34f *  pTowerData.fMaxAttack_Dist   )/10000f );
		pLich.fMinAttack_Dist 		= 	(   (34f *  pTowerData.fMinAttack_Dist    )/10000f );
		pDefaultLichData.fMinAttack_Dist 		= 	(  (34f *  pTowerData.fMinAttack_Dist   )/10000f );
		
		pLich.nAttack_Delay 		= 	pTowerData.sAttack_Delay;
		pDefaultLichData.nAttack_Delay  		= 	pTowerData.sAttack_Delay;

		pLich.nAttack_Frame			=	pTowerData.cAttack_Frame;
		pDefaultLichData.nAttack_Frame =	pTowerData.cAttack_Frame;

		pLich.nAttack_Type     		= 	pTowerData.cTower_Attack_Type;
		pDefaultLichData.nAttack_Type		=	pTowerData.cTower_Attack_Type;

		pLich.nAni_Delay       		= 	pTowerData.cAni_Delay;
		pDefaultLichData.nAni_Delay       =	pTowerData.cAni_Delay;
		
		pDefaultLichData.tAtk_Pt.x = pLich.tAtk_Pt.x = (int)pTowerData.tAtk_Pt.x;
		pDefaultLichData.tAtk_Pt.y = pLich.tAtk_Pt.y = (int)pTowerData.tAtk_Pt.y;

		// Missile data is cleared; a new current and default pair is registered through
		// Game_TowerMng only when the item has missile data.
		pLich.pMissileData = pDefaultLichData.pMissileData  = null;
		
		if( m_pMissileData != null )
		{
			pLichMissile_Data	= new Missile_Data();
			pLichMissile_DefaultData	= new Missile_Data();
			
			pLichMissile_Data.off_name = new String( "리치" );//0
			pLichMissile_Data.name  = pBaseData.cName;//= 1;
			pLichMissile_Data.nType    = m_pMissileData.cType;//= 2;
			pLichMissile_Data.fSpeed   = m_pMissileData.fSpeed;//= 3;
			pLichMissile_Data.bArry    = m_pMissileData.bArry;//= 4;
			pLichMissile_Data.bRot     = m_pMissileData.bRot;//= 5;
			pLichMissile_Data.nTime    = m_pMissileData.sTime;//= 6;
			pLichMissile_Data.nTopH    = m_pMissileData.sTopH;//= 7;
			pLichMissile_Data.nCnt     = m_pMissileData.sCnt;//= 8;
			pLichMissile_Data.bTarget  = m_pMissileData.bTarget;//= 9;
			pLichMissile_Data.nAtk_Frame   = m_pMissileData.sAtk_Frame;//= 10;
			pLichMissile_Data.nAni_Action_Idx[0] = m_pMissileData.sAni_Action_Idx[0];//= 11;
																	//not use
			pLichMissile_Data.nAni_Action_Idx[1] = m_pMissileData.sAni_Action_Idx[1];//= 11+1;
																	//attack
			pLichMissile_Data.nAni_Action_Idx[2] = m_pMissileData.sAni_Action_Idx[2];//=11+2;
																	//not use
			pLichMissile_Data.nAni_Delay      = m_pMissileData.cAni_Delay;//C_STR   =  14;
			pLichMissile_Data.nAni_Keep      = m_pMissileData.cAni_Keep;//C_STR   =  15;
			
			pLichMissile_DefaultData.Copy( pLichMissile_Data );
			
			Game_TowerMng.Add_LichMissileData( pLichMissile_Data );
			Game_TowerMng.Add_Lich_Default_MissileData( pLichMissile_DefaultData );
			
		}
		pLich.pAttack_Default_Data = pLich.pAttack_Use_Data  = null;
		pDefaultLichData.pAttack_Default_Data = pDefaultLichData.pAttack_Use_Data = null;
		
		pLichAttack_Data = new Attack_Data();
		pLichAttack_DefaultData = new Attack_Data();

		pLichAttack_Data.nOff           = 2;// OFF_LICH;
		pLichAttack_Data.off_name = new String( "리치" );//0
		pLichAttack_Data.name = pBaseData.cName;
		pLichAttack_Data.nDemage_Ani[0]     = pAttackData.cDemage_Ani[0];
		pLichAttack_Data.nDemage_Ani[1]    = pAttackData.cDemage_Ani[1];
		pLichAttack_Data.nDemage_Ani_Delay  = pAttackData.cDemage_Ani_Delay;

		// The upgrade bonus is base damage × the level's percent / 10000, using the percent at
		// sMaxEnchant when the level has reached it; base 100 with 2500 adds 25, and
		// Game_LichMng.Get_AddPATK is added on top.
		int nUpgradeDamagePer = Get_ItemStronger_DamagePer( pclInvenItem.m_nUpgradeLv );
		if( nUpgradeDamagePer < 0 )
			nUpgradeDamagePer = m_clEnchantTable.sDMG_Per[m_clEnchantTable.sMaxEnchant];
		int nUpgradeDemage = pAttackData.nDemage * nUpgradeDamagePer / 10000;
		
		pLichAttack_Data.nDemage = (int) (Game_LichMng.Get_AddPATK() + pAttackData.nDemage + nUpgradeDemage);
		pLichAttack_Data.nRage  			= (int)pAttackData.nRage;
		pLichAttack_Data.nAccuracyRate       = 10000;
		pLichAttack_Data.nFate          = pAttackData.nFate;
		pLichAttack_Data.fFateDemageRate    = pAttackData.fFateDemageRate;
		pLichAttack_Data.nAttack_Type	=	4;

		pLichAttack_Data.nAddDemage[0]     	= pAttackData.nAddDemage[0];
		pLichAttack_Data.nAddDemage[1]     	= pAttackData.nAddDemage[1];
		pLichAttack_Data.nSubDemage[0]     = pAttackData.nSubDemage[0];
		pLichAttack_Data.nSubDemage[1]     = pAttackData.nSubDemage[1];
		pLichAttack_Data.fDemage_Per	= pAttackData.fDemage_Per;

		pLichAttack_Data.nAttribute		=	pAttackData.cAttribute;
		pLichAttack_Data.fValue[0]         = pAttackData.fValue[0];
		pLichAttack_Data.fValue[1]         = pAttackData.fValue[1];
		pLichAttack_Data.fValue[2]         = pAttackData.fValue[2];
		pLichAttack_Data.fValue[3]         = pAttackData.fValue[3];
		pLichAttack_Data.fValue[4]         = pAttackData.fValue[4];
		pLichAttack_Data.fValue[5]         = pAttackData.fValue[5];
		pLichAttack_Data.fValue[6]         = pAttackData.fValue[6];
		pLichAttack_Data.fValue[7]         = pAttackData.fValue[7];
		pLichAttack_Data.fValue[8]         = pAttackData.fValue[8];
		
		// Ability 7 stores a skill damage bonus and ability 10 a cooldown cut, each as a pair of
		// selector (the option's first value) and amount (the slot's option value);
		// Get_UseItemDataSkill matches the selector against an attribute.
		m_pSkillItemDataOption[pBaseData.sKind] = new CSkill_ItemData();
		CSkill_ItemData pSkillItemOption = m_pSkillItemDataOption[pBaseData.sKind];
		
		nOptionIdx = pclInvenItem.m_nItemOption;
		
		pItemOption = m_clItemOptionLst.Get_Option( nOptionIdx );
		
		switch( pItemOption.nAbility_ID )
		{
			case 7://7: 스킬
				
				pSkillItemOption.nDemage_Per[0] = pItemOption.nValue[0];
				pSkillItemOption.nDemage_Per[1] = pclInvenItem.m_nItemOption_Value;
			break;
			case 10://10: 쿨타임 감소
				
				pSkillItemOption.nUse_Delay_Per[0] = pItemOption.nValue[0];
				pSkillItemOption.nUse_Delay_Per[1] = pclInvenItem.m_nItemOption_Value;
			break;
		}
		
		pLichAttack_Data.sSoundID[0] = pAttackData.sSoundID[0];
		pLichAttack_Data.sSoundID[1] = pAttackData.sSoundID[1];
		// The default attack receives Copy of the finished current attack, and later additions
		// change only the current one.
		pLichAttack_DefaultData.Copy( pLichAttack_Data );
		
		Game_TowerMng.Add_LichAttackData( pLichAttack_Data );
		Game_TowerMng.Add_Lich_Default_AttackData( pLichAttack_DefaultData );
	}


	/**
	 * Adds the item at position nIdx onto the lich's current values only. HP and nFate are added
	 * as read; the other values are shares of 10000 of the defaults, so default maximum distance
	 * 17.0 with an item value of 1000 adds 1.7. An empty position changes nothing.
	 */
	public static void Setting_UseItem_Add( int nIdx )
	{
		Tower_Data	pLich;
		Tower_Data	pDefaultLichData;

		CInvenItem		pclInvenItem;
		
		pclInvenItem = m_pclEquipItem[nIdx];
		if( pclInvenItem == null )
			return;
		
		pLich = Game_TowerMng.Get_LichData();
		pDefaultLichData = Game_TowerMng.Get_LichDefaultData();
		
		CItem_BaseData pBaseData = pclInvenItem.m_pclEquipItem.m_pBaseData;
		CItem_TowerData pTowerData = pclInvenItem.m_pclEquipItem.m_pTowerData;
		CItem_MissileData m_pMissileData= pclInvenItem.m_pclEquipItem.m_pMissileData;
		CItem_AttackData pAttackData= pclInvenItem.m_pclEquipItem.m_pAttackData;
		CItem_SkillData pSkillData= pclInvenItem.m_pclEquipItem.m_pSkillData;
		
		pLich.nHp += pTowerData.nHp ;
		//default는 증가시키지 않아야 한다 그냥 현재값만 변경
	
		pLich.fMaxAttack_Dist += (pDefaultLichData.fMaxAttack_Dist *  pTowerData.fMaxAttack_Dist )/10000f;
		pLich.fMinAttack_Dist += (pDefaultLichData.fMinAttack_Dist *  pTowerData.fMinAttack_Dist )/10000f;
		
		// Default delay 30 with an item value of 1000 gives 30 − 3.0 = 27.
		pLich.nAttack_Delay = (int) (pLich.nAttack_Delay - ( pDefaultLichData.nAttack_Delay * pTowerData.sAttack_Delay )/10000f);

		Attack_Data pLichAttack_Data = pLich.pAttack_Use_Data;
		Attack_Data pLichAttack_DefaultData = pDefaultLichData.pAttack_Use_Data;


		// Default damage 200 with an item value of 500 adds 10.
		pLichAttack_Data.nDemage      = (int) (pLichAttack_Data.nDemage + ( pLichAttack_DefaultData.nDemage* pAttackData.nDemage)/10000f);
		pLichAttack_Data.nFate += pAttackData.nFate;
		pLichAttack_Data.fFateDemageRate += ( pLichAttack_DefaultData.fFateDemageRate * pAttackData.fFateDemageRate)/10000f;

		pLichAttack_Data.nAddDemage[1] += ( pLichAttack_DefaultData.nAddDemage[1]* pAttackData.nAddDemage[1])/10000f;
		pLichAttack_Data.fDemage_Per += ( pLichAttack_DefaultData.fDemage_Per* pAttackData.fDemage_Per)/10000f;
		
		
		// The first entries hold selectors from the equipment table, the second the rates.
		m_pSkillItemData[pBaseData.sKind] = new CSkill_ItemData();
		CSkill_ItemData pSkillItemB = m_pSkillItemData[pBaseData.sKind];
		
		if( pSkillData != null )
		{
			pSkillItemB.nDemage_Per[0] = pSkillData.cAddDamege_Kind;
			pSkillItemB.nDemage_Per[1] = pSkillData.nAddDamege_Rate;
			pSkillItemB.nUse_Delay_Per[0] = pSkillData.cCoolTime_Kind;
			pSkillItemB.nUse_Delay_Per[1] = pSkillData.nCoolTime_Rate;
		}

		//추가 옵션(룬)
		m_pSkillItemDataOption[pBaseData.sKind] = new CSkill_ItemData();
		CSkill_ItemData pSkillItemOption = m_pSkillItemDataOption[pBaseData.sKind];

		int	nOptionIdx = pclInvenItem.m_nItemOption;
		
		CItem_Option pItemOption = m_clItemOptionLst.Get_Option( nOptionIdx );
		
		switch( pItemOption.nAbility_ID )
		{
			case 7://7: 스킬
				
				pSkillItemOption.nDemage_Per[0] = pItemOption.nValue[0];
				pSkillItemOption.nDemage_Per[1] = pclInvenItem.m_nItemOption_Value;
			break;
			case 10://10: 쿨타임 감소
				
				pSkillItemOption.nUse_Delay_Per[0] = pItemOption.nValue[0];
				pSkillItemOption.nUse_Delay_Per[1] = pclInvenItem.m_nItemOption_Value;
			break;
		}
	}
  

  /**
   * Sums the skill bonuses that apply to one attribute. Option entries count when their selector
   * is 3 or selector + 1 equals nAttribute; skill-data entries count when their selector is 4 or
   * equals nAttribute. For attribute 2, an option with selector 1 and skill data with selector 2
   * both count. Index 0 of each output pair holds nAttribute and index 1 the sum.
   */
  public static CSkill_ItemData Get_UseItemDataSkill( int nAttribute )
  {
	  int	i;
	  
	  CSkill_ItemData	clSkillItemOutPut = new CSkill_ItemData();
	  clSkillItemOutPut.nDemage_Per[0] = nAttribute;
	  clSkillItemOutPut.nUse_Delay_Per[0] = nAttribute;
	  
	  CSkill_ItemData pSkillItemB;
	  
	  for ( i = 0 ; i < 9 ; i++ )
	  {
		  if( m_pSkillItemDataOption[i] != null )
		  {
			  pSkillItemB = m_pSkillItemDataOption[i];
			  
			  if( pSkillItemB.nDemage_Per[0] == 3.0f ||  pSkillItemB.nDemage_Per[0] + 1.0f == nAttribute )
				  clSkillItemOutPut.nDemage_Per[1] += pSkillItemB.nDemage_Per[1];
			  if( pSkillItemB.nUse_Delay_Per[0] == 3.0f ||  pSkillItemB.nUse_Delay_Per[0] + 1.0f == nAttribute )
				  clSkillItemOutPut.nUse_Delay_Per[1] += pSkillItemB.nUse_Delay_Per[1];
			  
		  }
		  
		  if( m_pSkillItemData[i] != null )
		  {
			  pSkillItemB = m_pSkillItemData[i];
			  
			  if( pSkillItemB.nDemage_Per[0] == 4.0f ||  pSkillItemB.nDemage_Per[0] == nAttribute )
				  clSkillItemOutPut.nDemage_Per[1] += pSkillItemB.nDemage_Per[1];
			  if( pSkillItemB.nUse_Delay_Per[0] == 4.0f ||  pSkillItemB.nUse_Delay_Per[0] == nAttribute )
				  clSkillItemOutPut.nUse_Delay_Per[1] += pSkillItemB.nUse_Delay_Per[1];
			  
		  }
	  }
	  
	  return clSkillItemOutPut;
  }

	/**
	 * Prefers the equip entry and falls back to the backup.
	 */
	public static Game_ItemData Get_UseEquipItem( int nIdx )
	{
		if( m_pclEquipItem[nIdx] != null )
			return m_pclEquipItem[nIdx].m_pclEquipItem;
		else if( m_pclBkEquipItem[nIdx] != null )// system use
			return m_pclBkEquipItem[nIdx].m_pclEquipItem;
		
		return null;
	}
	
	/**
	 * Weapon damage from position 0, or its backup, raised by a tenth per upgrade level in integer
	 * math: 120 at level 3 gives 120 + 36 = 156; 0 when no weapon is found.
	 */
	public static int Get_UseWeapon_AttackDMG()
	{
		int i = 0;
	
		CInvenItem pInvenItem = m_pclEquipItem[0];
		if(pInvenItem == null)
			pInvenItem = m_pclBkEquipItem[0];
		
		if(pInvenItem != null) {
			Game_ItemData pItem = pInvenItem.m_pclEquipItem;
			if(pItem != null) {
				i = pItem.m_pAttackData.nDemage + pItem.m_pAttackData.nDemage * pInvenItem.m_nUpgradeLv / 10;
			}
		}
		
		return i;
	}

	public static int RemainSpace()
	{
		return RemainSpace( null, 0 );
	}
	
	/**
	 * Counts empty slots among the usable ones and writes the first nCnt empty indices into pSlot;
	 * pSlot may be null only when nCnt is 0.
	 */
	public static int RemainSpace( int [] pSlot, int nCnt )
	{
		int	i;
		
		int	nRemainSpaceCnt = 0;
		
		int	k = 0;

		for( i = 0; i < m_nInvenSlotCnt; i++ )
		{
			if( m_pclInvenItem[i] == null )
			{
				if( nRemainSpaceCnt < nCnt )
					pSlot[k++] = i;
				nRemainSpaceCnt++;
			}
		}
		
		return nRemainSpaceCnt;
	}
	
	public static int IsRemainSpaceCnt( Game_ItemData	pclEquipItem, int	nCnt, boolean bRemainSlotCnt )
	{
		
		return IsRemainSpaceCnt( pclEquipItem.m_pBaseData.sKind, pclEquipItem.m_pBaseData.sID, nCnt, bRemainSlotCnt );
	}
		//bRemainSlotCnt 가면이 빈 공간을 채크하느냐 아니면 남은 공간이 있냐에 따라서 달라진다.
	public static int IsRemainSpaceCnt( int nKind, int nID, int	nCnt, boolean bRemainSlotCnt )
	{
		// Room is 10 per empty slot plus 10 minus the count of each stack of the same item for
		// kinds 6 and 7, and 1 per empty slot for other kinds; a slot without item data counts as
		// empty. With bRemainSlotCnt false the scan stops with -1 once the room reaches nCnt: 15
		// of a kind 6 item with a stack of 7 and two empty slots gives 3, 13, then 23, so -1.
		// Otherwise the total room is returned.
		int	RemainCnt = 0;
		int	i;

		for( i = 0 ; i < m_nInvenSlotCnt ; i++ )
		{
			if( m_pclInvenItem[i] == null || m_pclInvenItem[i].m_pclEquipItem == null )
			{
				if( nKind == 6 || nKind == 7 )
					RemainCnt += _SLOT_ITEMMAXCNT;
				else RemainCnt++;
			}
			else if( nKind == 6 || nKind == 7 )
			{
				Game_ItemData	pclEquipItem = m_pclInvenItem[i].m_pclEquipItem;
				if(  pclEquipItem.m_pBaseData.sKind == nKind && pclEquipItem.m_pBaseData.sID == nID )
				{
					RemainCnt += _SLOT_ITEMMAXCNT - m_pclInvenItem[i].m_nItemCnt;
				}
			}

			if( bRemainSlotCnt == false )
			{
				if( RemainCnt >= nCnt )
				{
					RemainCnt = -1;
					break;
				}
			}
		}
		
		return	RemainCnt;
	}

	/**
	 * Resets got, used and held revival counters, then sets the held ones from the inventory:
	 * attribute 5 adds to normal, 6 to special.
	 */
	public static void Setting_RevivalItemCnt()
	{
		int i = 0;
		for ( i = 0 ; i<2 ; i++ )
		{
			m_clUseRevivalItem.nRevial_Get_Cnt [i] = 0;
			m_clUseRevivalItem.nRevial_Use_Cnt [i] = 0;
			m_clUseRevivalItem.nRevial_Have_Cnt [i] = 0;
		}
		
		CInvenItem pInvenItem = null;
		CItem_BaseData			pBaseData;
		
		for( i = 0 ; i < m_nInvenSlotCnt ; i++ )
		{
			pInvenItem = m_pclInvenItem[i];
			if( pInvenItem == null ) continue;
			
			pBaseData = pInvenItem.m_pclEquipItem.m_pBaseData;
			switch( pBaseData.sAttribute )
			{
				case 5:
				{
					m_clUseRevivalItem.nRevial_Have_Cnt [0] += pInvenItem.m_nItemCnt;
				}break;

				case 6:
				{
					m_clUseRevivalItem.nRevial_Have_Cnt [1] += pInvenItem.m_nItemCnt;
				}break;

			}
		}
	}

	/**
	 * Same for the three boosters; an attribute 7 item is matched to a booster slot by ID only.
	 */
	public static void Setting_BossterItemCnt()
	{
		int i = 0;
		int	j;
		for ( i = 0 ; i<3 ; i++ )
		{
			m_clUseBoosterItem.nGet_Cnt [i] = 0;
			m_clUseBoosterItem.nUse_Cnt [i] = 0;
			m_clUseBoosterItem.nHave_Cnt [i] = 0;
		}
		
		CInvenItem pInvenItem = null;
		CItem_BaseData pBaseData;
		for( i = 0 ; i < m_nInvenSlotCnt ; i++ )
		{
			pInvenItem = m_pclInvenItem[i];
			if( pInvenItem == null ) continue;
			
			pBaseData = pInvenItem.m_pclEquipItem.m_pBaseData;
			switch( pBaseData.sAttribute )
			{
				case 7:
				{
					for ( j = 0 ; j < 3 ; j++ )
						if( m_clUseBoosterItem.tItem_Num[j].nItemID == pBaseData.sID )
							m_clUseBoosterItem.nHave_Cnt [j] += pInvenItem.m_nItemCnt;
				}break;
			}
		}
	}

	/**
	 * Moves every pending new item that fits into the inventory one at a time without saving;
	 * items that do not fit stay pending. It then
	 * reconciles revival and booster counts and saves once at the end.
	 */
	public static void Arrange_GameingGetItem()
	{
		CItem_NumNode		pItemNumNode;
		TItem_Num			pItem_Num;

		boolean bGoogleSave = false;
		
		// The loop runs once per item pending at the start, so an item put back at the tail is not
		// retried in this call.
		for ( int nPending = m_lstInvenNewItemItemNum.m_numData; nPending > 0; nPending-- )
		{
			pItemNumNode = (CItem_NumNode) m_lstInvenNewItemItemNum.m_pHead;
			pItem_Num = pItemNumNode.pItem_Num;
			m_lstInvenNewItemItemNum.RemoveHead();
			if( Add_InventoryItem( pItem_Num.nItemKind, pItem_Num.nItemID, 1, false ) == false )
			{
				m_lstInvenNewItemItemNum.AddTail( pItemNumNode );
				continue;
			}
			// Each placed item is reported, and GoogleAnalytics.Set_Item runs once at the end if
			// any was placed.
			GoogleAnalytics.Add_GetItem(pItem_Num.nItemKind, pItem_Num.nItemID);
			
			bGoogleSave = true;
		}
		
		Arrange_RevivalItem();
		Arrange_BoosterItem();
		
		// Arrange_RevivalItem and Arrange_BoosterItem add without saving, so this one save covers
		// them too.
		Save_File_Inventory();
		
		if( bGoogleSave == true )
		{
			// GA 저장
			GoogleAnalytics.Set_Item();
		}
	}
	
		/**
		 * Brings the inventory in line with revival stones got minus used, per kind: got 3 and
		 * used 1 adds 2, got 0 and used 2 removes 2. The counters are then rebuilt from the
		 * inventory, which also resets the used counts.
		 */
		public static void Arrange_RevivalItem()
	{
		int		[]nAdd_R = new int[]{ 
										( m_clUseRevivalItem.nRevial_Get_Cnt[0] - m_clUseRevivalItem.nRevial_Use_Cnt[0] )
,									( m_clUseRevivalItem.nRevial_Get_Cnt[1] - m_clUseRevivalItem.nRevial_Use_Cnt[1] )
		};
		
		int	i;
		int		[]nKeep = new int[2];
		
		for ( i = 0 ; i < 2 ; i++ )
		{
			if( nAdd_R[i] > 0 && Add_InventoryItem( m_pclRevivalItem[i], nAdd_R[i], false ) == false )
			{
				nKeep[i] = nAdd_R[i];
			}
			if( nAdd_R[i] < 0 )
			{
				Del_InventoryItem( m_pclRevivalItem[i], -nAdd_R[i], false );
			}
		}
		
		Setting_RevivalItemCnt();
		// Stones that did not fit stay got, so the next arrange adds them.
		for ( i = 0 ; i < 2 ; i++ )
		{
			m_clUseRevivalItem.nRevial_Get_Cnt[i] = nKeep[i];
			m_clUseRevivalItem.nRevial_Have_Cnt[i] += nKeep[i];
		}
	}

		/**
		 * Same as Arrange_RevivalItem for each of the three booster slots.
		 */
		public static void Arrange_BoosterItem()
	{
		int		nAdd_R;
		
		int	i;
		int		[]nKeep = new int[3];
		
		for ( i = 0 ; i < 3 ; i++ )
		{
			nAdd_R = m_clUseBoosterItem.nGet_Cnt[i] - m_clUseBoosterItem.nUse_Cnt[i] ;
			if( nAdd_R > 0 && Add_InventoryItem( m_pclBoosterItem[i], nAdd_R, false ) == false )
			{
				nKeep[i] = nAdd_R;
			}

			if( nAdd_R < 0 )
			{
				Del_InventoryItem( m_pclBoosterItem[i], -nAdd_R, false );
			}
		}
		
		Setting_BossterItemCnt();
		// Boosters that did not fit stay got, so the next arrange adds them.
		for ( i = 0 ; i < 3 ; i++ )
		{
			m_clUseBoosterItem.nGet_Cnt[i] = nKeep[i];
			m_clUseBoosterItem.nHave_Cnt[i] += nKeep[i];
		}
	}

	/**
	 * Empties the list of items got in play without moving them anywhere.
	 */
	public static void Init_GamingGetItem()
	{
		CItem_NumNode		pItemNumNodeRelase;
		
		while	( m_lstGamingGetItem.m_pHead != null )
		{
			pItemNumNodeRelase = (CItem_NumNode) m_lstGamingGetItem.m_pHead;
			m_lstGamingGetItem.RemoveHead();
			
			pItemNumNodeRelase.pItem_Num = null;
		}
	}

	/**
	 * Writes the items got in play at offset nIn_Idx, a count then ID and kind per item, followed
	 * by revival and booster data, and returns the bytes written so the caller can continue after
	 * them; Load_NowWaveData reads the same order.
	 */
	public static int Save_NowWaveData( byte []	pBuffer, int	nIn_Idx )
	{
		int	nIdx = 0;

		CItem_NumNode		pItemNumNode = (CItem_NumNode) m_lstGamingGetItem.m_pHead;
		int					nGamingGetItemCnt = m_lstGamingGetItem.m_numData;
		nIdx += Sun_Util.BufferSet_Int( pBuffer, nIn_Idx + nIdx, nGamingGetItemCnt );
		TItem_Num	pItem_Num;
		for ( ; pItemNumNode != null; pItemNumNode = (CItem_NumNode) pItemNumNode.m_pNext )
		{
			pItem_Num = pItemNumNode.pItem_Num;
			nIdx += Sun_Util.BufferSet_Int( pBuffer, nIn_Idx + nIdx, pItem_Num.nItemID );
			nIdx += Sun_Util.BufferSet_Int( pBuffer, nIn_Idx + nIdx, pItem_Num.nItemKind );
		}
		
		nIdx += m_clUseRevivalItem.RevivalData_BufferSet( pBuffer, nIn_Idx + nIdx );
		nIdx += m_clUseBoosterItem.Booster_BufferSet( pBuffer, nIn_Idx + nIdx );

		return nIdx;
	}
	
	/**
	 * Replaces the list of items got in play with the saved one and returns the bytes read.
	 */
	public static int Load_NowWaveData( byte []	pBuffer, int	nIn_Idx )
	{
		int	nIdx = 0;
		
		TItem_Num	pItem_Num;
		CItem_NumNode pItemNumNode;
		int	i;
			
		for ( pItemNumNode = (CItem_NumNode) m_lstGamingGetItem.m_pHead; pItemNumNode != null; pItemNumNode = (CItem_NumNode) m_lstGamingGetItem.m_pHead )
			m_lstGamingGetItem.RemoveHead();
		
		int	nGamingGetItemCnt = Sun_Util.BufferGet_Int( pBuffer, nIn_Idx + nIdx );
		nIdx += 4;
		for( i = 0 ; i < nGamingGetItemCnt ; i++ )
		{
			pItem_Num = new TItem_Num();
			
			pItem_Num.nItemID = Sun_Util.BufferGet_Int( pBuffer, nIn_Idx + nIdx );
			nIdx += 4;
			
			pItem_Num.nItemKind = Sun_Util.BufferGet_Int( pBuffer, nIn_Idx + nIdx );
			nIdx += 4;
			
			pItemNumNode = new CItem_NumNode( pItem_Num );
			m_lstGamingGetItem.AddTail( pItemNumNode );
		}

		nIdx += m_clUseRevivalItem.RevivalData_BufferGet( pBuffer, nIn_Idx + nIdx );
		nIdx += m_clUseBoosterItem.Booster_BufferGet( pBuffer, nIn_Idx + nIdx );
		
		return nIdx;
	}

	/**
	 * Records a pickup. Revival and booster items only raise their counters, revival index 0 being
	 * normal and 1 special; any other item is queued.
	 */
	public static void Add_GamingGetItem( int nKind, int nID )
	{
		CItem_NumNode	ItemNumNode;
		TItem_Num	pItem_Num;
		
		int	i;
		

		for ( i = 0 ; i < 2  ; i++ )
		{
			if( m_clUseRevivalItem.tItem_Num[i].nItemKind == nKind && m_clUseRevivalItem.tItem_Num[i].nItemID == nID )
			{
				boolean bSpc = false;
				if( i != 0 )
					bSpc = true;
				m_clUseRevivalItem.Get_Revival( bSpc );
				return;
			}
		}
		
		for ( i = 0 ; i < 3  ; i++ )
		{
			if( m_clUseBoosterItem.tItem_Num[i].nItemKind == nKind && m_clUseBoosterItem.tItem_Num[i].nItemID == nID )
			{
				m_clUseBoosterItem.Get_Booster( i );
				return;
			}
		}
		
		pItem_Num = new TItem_Num();
		pItem_Num.nItemKind = nKind;
		pItem_Num.nItemID = nID;
		ItemNumNode = new CItem_NumNode( pItem_Num );
		m_lstGamingGetItem.AddTail( ItemNumNode );
	}
	
	/**
	 * Moves each node, unchanged and in order, to the pending list, where Arrange_GameingGetItem
	 * places it later.
	 */
	public static void Result_GamingGetItem()
	{
		CItem_NumNode		pItemNumNodeRelase;

		while	( m_lstGamingGetItem.m_pHead != null )
		{
			pItemNumNodeRelase = (CItem_NumNode) m_lstGamingGetItem.m_pHead;
			m_lstGamingGetItem.RemoveHead();

			m_lstInvenNewItemItemNum.AddTail( pItemNumNodeRelase );
		}
	}

	/**
	 * Random item from the first drop table with this ID; null when no table has it.
	 */
	public static TItem_Num Get_DopItem( int nTableID )
	{
		TItem_Num	ptItemNum = null;

		CItem_DropTableNode pNode;
		for( pNode = (CItem_DropTableNode) m_lstGamingDropItemTable.m_pHead ; pNode !=null; pNode = (CItem_DropTableNode) pNode.m_pNext )
		{
			if( pNode.pDropItemTable.sTableID == nTableID )
			{
				ptItemNum = pNode.pDropItemTable.Get_RandItem();
				break;
			}
		}
		
		return ptItemNum;
	}

	/**
	 * Kind 0 means normal, any other value special; passes false to Use_Revival where Use_Revival
	 * below passes true, and both report the revival first.
	 */
	public static boolean NoUseItem_Revival( int nKind )
	{
		boolean bOK = false;
		boolean bSpl = false;
		if( nKind != 0 )
			bSpl = true;

		GoogleAnalytics.SetRevival();
		
		bOK = m_clUseRevivalItem.Use_Revival( bSpl, false );
		
		return bOK;
	}
	
	public static boolean Use_Revival( int nKind )
	{
		boolean bOK = false;
		boolean bSpl = false;
		if( nKind != 0 )
			bSpl = true;

		GoogleAnalytics.SetRevival();
		
		bOK = m_clUseRevivalItem.Use_Revival( bSpl, true );
		
		return bOK;
	}
	
	
	public static int Get_RevivalCnt( int nKind )
	{
		int	nCnt = 0;
		boolean bSpl = false;

		if( nKind != 0 )
			bSpl = true;

		nCnt = m_clUseRevivalItem.Get_RevivalCnt( bSpl );
		return nCnt;
	}
	
	public static void Use_Booster( int	[]nPerGold, int	[]nPerExp )
	{
		m_clUseBoosterItem.Use_Booster( nPerGold, nPerExp );
	}

	public static int Get_BoosterCnt( int nIdx )
	{
		return m_clUseBoosterItem.Get_BoosterCnt( nIdx );
	}

	public	static String Get_EquipItem_Option_Name( CInvenItem pInvenItem )
	{
		return m_clItemOptionLst.Get_Name( pInvenItem );
	}

	public	static String Get_EquipItem_Option_String0( CInvenItem pInvenItem )
	{
		return m_clItemOptionLst.Get_String0( pInvenItem );
	}

	public	static String Get_EquipItem_Option_String1( CInvenItem pInvenItem )
	{
		return m_clItemOptionLst.Get_String1( pInvenItem );
	}

	public	static int Get_EquipItem_Option_EquipLv( CInvenItem pInvenItem )
	{
		// Option ability 8 lowers the required level by the option value: level 20 with value 3
		// gives 17.
		if( m_clItemOptionLst.m_pOption[pInvenItem.m_nItemOption].nAbility_ID == 8 )
			return pInvenItem.m_pclEquipItem.m_pBaseData.sEquipLv - (int)pInvenItem.m_nItemOption_Value;
		return (int) pInvenItem.m_pclEquipItem.m_pBaseData.sEquipLv;
	}

}
