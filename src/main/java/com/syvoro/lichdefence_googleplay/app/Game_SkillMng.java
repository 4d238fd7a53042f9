/*
 * Reads a tab- and newline-separated skill table into a static grid indexed by skill id and level,
 * then answers queries that combine that grid with the player's progress from Game_Data. Load_Data
 * replaces the grid, so it has to run before Init and the getters, which all index m_pDefaultSkill
 * directly. Init, the learn checks and the damage-bonus sums read a per-skill level from Game_Data
 * and subtract one to get the table index, so a stored level of 0 or below means no entry.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.TSystem;

public class Game_SkillMng 
{
	public static final int ESKILL_ICON_OPEN		= 0;
	public static final int ESKILL_ICON_CLOSE		= 1;
	public static final int ESKILL_ICON_ENTER		= 2;
	public static final int ESKILL_ICON_NONE		= 3;
	public static final int ESKILL_ICON_TL		= 4;

	
	public static final int ESKILL_ATTR_NONE		= 0;
	public static final int ESKILL_ATTR_ARCANE	= 1;
	public static final int ESKILL_ATTR_ELEMENTAL	= 2;
	public static final int ESKILL_ATTR_DARKNESS	= 3;
	public static final int ESKILL_ATTR_ALL		= 4;
	public static final int ESKILL_ATTR_MAXCNT	= 5;


	public static final int ESKILL_NM_00	=0;
	public static final int ESKILL_NM_01	=1;
	public static final int ESKILL_NM_02	=2;
	public static final int ESKILL_NM_03	=3;
	public static final int ESKILL_NM_04	=4;
	public static final int ESKILL_NM_05	=5;
	public static final int ESKILL_NM_06	=6;
	public static final int ESKILL_NM_07	=7;
	public static final int ESKILL_NM_08	=8;
	public static final int ESKILL_NM_09	=9;
	public static final int ESKILL_NM_10	=10;
	public static final int ESKILL_NM_11	=11;
	public static final int ESKILL_NM_12	=12;
	public static final int ESKILL_NM_13	=13;
	public static final int ESKILL_NM_14	=14;
	public static final int ESKILL_NM_15	=15;
	public static final int ESKILL_NM_16	=16;
	public static final int ESKILL_NM_CNT	=17;


	public static final int SKILL_MAXLV	= 10;

	public static final int _SKILLRANGEINUNITMAXCNT	= 8;
	
	// skill table, indexed by skill id and level
	public static CSkill_Data[][]	m_pDefaultSkill		= new CSkill_Data[ESKILL_NM_CNT][SKILL_MAXLV];	
	/**
	 * One entry per equipped slot. Each entry is a reference to a row of m_pDefaultSkill, not a
	 * copy, or null when the slot is empty or the skill is unlearned.
	 */
	public static CSkill_Data[]	m_pUseSkill			= new CSkill_Data[_SKILLRANGEINUNITMAXCNT];

	
	public static void Init()
	{
		for( int i = 0; i <_SKILLRANGEINUNITMAXCNT; i++ )
		{
			int nSkilID = Game_Data.Get_UseSkill(i);
			// The player's level is 1-based, so a stored level of 3 selects table column 2.
			int nLv		= Game_Data.Get_LevelSkill(nSkilID);

			nLv			-= 1; // to 0-based table index


			// A negative id marks an empty slot, and a level of 0 becomes -1, so both leave the
			// slot null instead of indexing out of range.
			if( nSkilID < 0 || nLv < 0 )
				m_pUseSkill[i]	= null;

			else 
				m_pUseSkill[i]	= m_pDefaultSkill[nSkilID][nLv]; 
		}
	}

	public static void Load_Data()
	{
		byte[] pBuffer = new byte[65536];
		String cFileName = "res_skill_default";
		String cSplit	= "\t\r\n";

		//-------------------------------------------------------------------------------
		
		final int   ESkill_Struct_00	=0;								//	idx
		final int   ESkill_Struct_01	=1;								//	cName
		final int   ESkill_Struct_02	=2;								//	cLv
		final int   ESkill_Struct_03	=3;								//	cAttribute
		final int   ESkill_Struct_04	=4;								//	ckind
		final int   ESkill_Struct_05	=5;								//	nDemage
		final int   ESkill_Struct_06	=6;								//	nRange
		final int   ESkill_Struct_07	=7;
		final int   ESkill_Struct_08	=8;
		final int   ESkill_Struct_09	=9;
		final int   ESkill_Struct_10	=10;
		final int   ESkill_Struct_11	=11;
		final int   ESkill_Struct_12	=12;
		final int   ESkill_Struct_13	=13;
		final int   ESkill_Struct_14	=14;
		final int   ESkill_Struct_15	=15;
		final int   ESkill_Struct_16	=16;
		final int   ESkill_Struct_17	=17;		
		final int   ESkill_Struct_18	=18;		
		final int   ESkill_Struct_19	=19;
		final int   ESkill_Struct_20	=20;
		final int   ESkill_Struct_21	=21;
		final int   ESkill_Struct_22	=22;

		//-------------------------------------------------------------------------------
		

		int nSection = 0;
		CSkill_Data pSkillData = null;
		Attack_Data pAttackData = null;

		int nID = 0;
		int nLV = 0;

		int pIdx[] = new int[5];

		//-------------------------------------------------------------------------------
		
		byte [] pTemp	= pBuffer;
		int nSize		= 65536;
		int nClass		= 5;

		Sun_Util.ResourceRead( cFileName, pTemp, nSize, nClass);

		String pToken	= null;
		// The first call passes the buffer and later calls pass null to continue from where the
		// tokenizer stopped. Tab, CR and LF all count as separators.
		pToken = Sun0_Util.strtok( pTemp, cSplit.toCharArray() );

		
		m_pDefaultSkill = new CSkill_Data[ESKILL_NM_CNT][SKILL_MAXLV];

		while( pToken != null )
		{
			// The E_DUMY marker switches to section 0. Tokens after it are ignored until the next
			// E_DATA_0 marker.
			if( pToken.equals( "E_DUMY" ) )
			{
				nSection = 0;

			}else if( pToken.equals( "E_DATA_0" ) ) // start of a data row
			{
				// pIdx[0] counts rows seen. pIdx[1] is the column counter that picks the field for
				// each following token, so it restarts at 0 for every row.
				nSection = 1;

				pIdx[0] += 1;
				pIdx[1]  = 0; 
				pIdx[2]  = 0; 

			}else
			{
				switch( nSection )
				{


				case 1:
							
					// Columns must come in this fixed order. Column 0 creates pSkillData, which
					// columns 1 to 22 write into. Column 13 creates pAttackData, which columns 15
					// to 21 depend on.
					switch( pIdx[1] )
					{
						case ESkill_Struct_00: // idx		
							{
								nID	= Integer.parseInt(pToken);

								pSkillData	= new CSkill_Data();

								pSkillData.cID	= (short)nID;
								
							}break;


						case ESkill_Struct_01: // cName		
							{
								pSkillData.cName	= pToken;

							}break;


						case ESkill_Struct_02: // cLv			
							{
								nLV	= Integer.parseInt(pToken);
								pSkillData.cLv	= (short)nLV;
							}break;

						

						case ESkill_Struct_03: // cAttribute		
							{
								pSkillData.cAttribute	= (short)Integer.parseInt(pToken);
	                        }break;

						case ESkill_Struct_04: // ckind		
							{
								pSkillData.ckind	= (short)Integer.parseInt(pToken);
	                        }break;

                        case ESkill_Struct_05: //nDemage				
	                        {
		                        pSkillData.nDemage	= Integer.parseInt(pToken);
	                        }break;

    
            
            
                        case ESkill_Struct_06: //nRange			
	                        {
		                        // The raw range is multiplied as an int, then divided by 10000.0
		                        // and truncated. For example, 5000 gives 5000*34 = 170000, then
		                        // 17.0, then 17.
		                        int nRagend	= (int)((Integer.parseInt(pToken) * 34) / 10000.0f );
		                        pSkillData.nRange	= nRagend;
	                        }break;
            
            
                        case ESkill_Struct_07: //nCasting_time	
	                        {
								pSkillData.nCasting_time	= Integer.parseInt(pToken);
	                        }break;
            
            
                        case ESkill_Struct_08: //nUse_Delay				
	                        {
								pSkillData.nUse_Delay	= Integer.parseInt(pToken);
	                        }break;
            
            
                        case ESkill_Struct_09: //cAni_Delay	
	                        {
								// The stored value is one more than the file value, so a 0 in the
								// file becomes 1.
								pSkillData.cAni_Delay	= (short)(Integer.parseInt(pToken)+1);
	                        }break;
            
            
                        case ESkill_Struct_10: //nLern_Lv		
	                        {
								pSkillData.nLern_Lv	= Integer.parseInt(pToken);
	                        }break;
            
            
                        case ESkill_Struct_11: //nLern_SkillID	
	                        {
								pSkillData.nLern_SkillID	= Integer.parseInt(pToken);
	                        }break;
            
            
                        case ESkill_Struct_12: //nLern_SkillIDLv	
	                        {
								pSkillData.nLern_SkillIDLv	= Integer.parseInt(pToken);
	                        }break;
            

						case ESkill_Struct_13: //pAttackData.nAttribute	
							{
								pAttackData			= new Attack_Data();
								pSkillData.pAttackData	= pAttackData;

								// These two fields take fixed values here and are not read from
								// the file.
								pAttackData.nOff	= 3;
								pAttackData.nAttack_Type	= 5;

								pAttackData.nAttribute		= Integer.parseInt(pToken);
	                        }break;


						case ESkill_Struct_14: //cNote		
	                        {
								pSkillData.cNote	= pToken;
	                        }break;

    
            
						case ESkill_Struct_15: //nUse_Value[ 0]	
	                        {
								pAttackData.fValue[0]	= Integer.parseInt(pToken);
	                        }break;

    
            
						case ESkill_Struct_16: //nUse_Value[ 1]	
	                        {
								pAttackData.fValue[1]	= Integer.parseInt(pToken);
	                        }break;

    
            
						case ESkill_Struct_17: //nUse_Value[ 2]		
	                        {
								pAttackData.fValue[2]	= Integer.parseInt(pToken);
	                        }break;

    
            
						case ESkill_Struct_18: //nUse_Value[ 3]	
	                        {
								pAttackData.fValue[3]	= Integer.parseInt(pToken);
	                        }break;

    
            
						case ESkill_Struct_19: //nUse_Value[ 4]	
	                        {
								pAttackData.fValue[4]	= Integer.parseInt(pToken);
	                        }break;



						case ESkill_Struct_20: //nDemage_Ani_Delay	
							{
								pAttackData.nDemage_Ani_Delay	= Integer.parseInt(pToken);
	                        }break;


						case ESkill_Struct_21: //nDemage_Ani
							{
								pAttackData.nDemage_Ani[0]	= Integer.parseInt(pToken);
								// Only the first damage animation comes from the file. The second
								// slot is always set to -1.
								pAttackData.nDemage_Ani[1]	= -1;
	                        }break;



						case ESkill_Struct_22: //End_Data
							{
								// A row is stored only when its column 22 token arrives. It goes
								// at the id and level read from that row, so the id must be below
								// 17 and the level below 10, or the array index throws. A later
								// row with the same id and level overwrites the earlier one.
								m_pDefaultSkill[nID][nLV]	= pSkillData;

	                        }break;


            
                        // Extra columns are only logged, and the counter keeps advancing past
                        // them.
                        default:
	                        {
		                        TSystem.Debug( "ERR", "ERR : void\tGame_SkillMng.Load_Data() - Index Over\n" );
	                        }break;
            
                    }

					
					// This runs for every token in section 1, including the default case, so each
					// token moves exactly one column forward.
					++pIdx[1];
					break;

				}

			}


			pToken = Sun0_Util.strtok( null, cSplit.toCharArray() );
            
            
		}
		
	}
	

	/**
	 * Here lv is a table index, not a player level. Outside 0 to 9 the method returns null.
	 * Otherwise it returns a new object filled by Copy rather than the table entry itself. idx is
	 * not range-checked.
	 */
	public static CSkill_Data Get_Skill( int idx, int lv )
	{
		CSkill_Data pStat	= null;

		if( lv >= 0 &&  lv < SKILL_MAXLV )
		{

			pStat		= new CSkill_Data();
			pStat.Copy( m_pDefaultSkill[idx][lv] );

		}

		return pStat;
	}


	public static String Get_SkillName( int nIdx )
	{
		// The name comes from the level-0 row of the skill.
		return m_pDefaultSkill[nIdx][0].cName;
	}
	

	/**
	 * lv is a table index. Only the upper bounds are checked, so negative arguments throw instead
	 * of returning false.
	 */
	public static boolean IsLernSkill( int idx, int lv )
	{
		boolean bLern	= false;

		if( idx < ESKILL_NM_CNT && lv < SKILL_MAXLV )
		{
			CSkill_Data pSkill	= m_pDefaultSkill[idx][lv];

			int nLv				= pSkill.nLern_Lv;
			int nSkillID		= pSkill.nLern_SkillID;
			int nSkillLv		= pSkill.nLern_SkillIDLv;


			int nUserLv		= Game_Data.Get_Level();


			// The player's level must reach nLern_Lv. Then either there is no prerequisite skill,
			// or the prerequisite's learned level must be at least nLern_SkillIDLv. For example,
			// with nLern_Lv 5, player level 6, prerequisite id 2 at level 3, and skill 2 learned
			// to level 2, the result is false.
			if( nUserLv >= nLv )
			{
				if( nSkillID < 0 )	// no prerequisite skill
					bLern	= true;

				else
				{
					int nPrvSkillLv	= Game_Data.Get_LevelSkill( nSkillID );

					if( nPrvSkillLv >= nSkillLv )	// prerequisite skill level reached
						bLern	= true;
				}
			}
		}


		return bLern;
	}


	public static boolean IsAllLernSkill( int idx )
	{
		// Returns true once the stored level reaches 10, the table's level count.
		return( Game_Data.Get_LevelSkill( idx ) >= SKILL_MAXLV );
	}


	/**
	 * Walks every skill at its current learned level. It adds the truncated fValue[1] of each
	 * skill whose attribute matches and whose ckind is 0, provided its attack attribute code is
	 * 102 and fValue[0] equals the requested attribute. For example, two matching skills with
	 * fValue[1] of 10 and 15 give 25.
	 */
	public static int Get_Attribute_DMGPer( int nAttribute )
	{
		int nDamagePer	= 0;

		for( int i = 0; i <ESKILL_NM_CNT; i++ )
		{
			int nLv		= Game_Data.Get_LevelSkill( i ) - 1;

			if( nLv >= 0 )
			{
				CSkill_Data pSkill	= m_pDefaultSkill[i][nLv];
				// Unlearned skills were skipped above. A learned skill whose table row is missing
				// would fail here with a null dereference.
				if( pSkill.cAttribute ==nAttribute &&pSkill.ckind == 0 )
				{
					if( pSkill.pAttackData.nAttribute == 102 &&pSkill.pAttackData.fValue[0] ==nAttribute )
					{
						nDamagePer	+= (int)pSkill.pAttackData.fValue[1];
					}
				}
			}
		}

		return nDamagePer;
	}


	/**
	 * Works like Get_Attribute_DMGPer, but only for skills with ESKILL_ATTR_NONE, and it matches
	 * attack attribute code 103 with fValue[0] equal to the requested kind.
	 */
	public static int Get_Weapon_DMGPer( int nKind )
	{
		int nDamagePer	= 0;

		for( int i = 0; i <ESKILL_NM_CNT; i++ )
		{
			int nLv		= Game_Data.Get_LevelSkill( i ) - 1;

			if( nLv >= 0 )
			{
				CSkill_Data pSkill	= m_pDefaultSkill[i][nLv];
				if( pSkill.cAttribute ==ESKILL_ATTR_NONE &&pSkill.ckind == 0 )
				{
					if( pSkill.pAttackData.nAttribute == 103 &&pSkill.pAttackData.fValue[0] ==nKind )
					{
						// Each bonus is truncated to an int before it is added. Skills at
						// different learned levels contribute the fValue[1] of their own level's
						// row.
						nDamagePer	+= (int)pSkill.pAttackData.fValue[1];
					}
				}
			}
		}


		return nDamagePer;
	}
}
