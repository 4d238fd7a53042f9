package com.syvoro.lichdefence_googleplay.app;

import engine.app.TSystem;

public class Game_LichMng
{
	///! 전체 노드 리스트
	static public SysList       m_pTableLst = new SysList();
	
	//! 유저가 현재 게임중에 가지고 있는 게임 정보
	static public int		m_nHp;
	static public float		m_nPATK;
	static public float		m_fMATK_Per;
	static public int		m_nLevel;
	static public long		m_lExp;
	//! 현재 게임 레벨의 경험치 정보
	static private CLichDataTable[]	m_pclLichData = new CLichDataTable[2];
	
	//! 이번 경험치 처리로 레벨업 했는지
	static public boolean       m_bNowLichLevelUp = false;
	
	//-----------------------------------------------------------------------------	
	// Name: void Load_Data()
	//-----------------------------------------------------------------------------
	public static void Load_Data()
	{
		byte[]      pBuffer = new byte[128*1024];
		String      filename = "lich_level";
		char[]      seps = (new String("\t\r\n")).toCharArray();
		int[]       nIdx = new int[5];

		int         section=0;

		CLichDataTable	pclLichData		= null;

		Sun_Util.ResourceRead(filename, pBuffer, pBuffer.length, nIdx.length);
		
		String ptoken;
		ptoken = Sun0_Util.strtok(pBuffer, seps);
		while( ptoken != null  )
		{
			if( ptoken.equals("E_DUMY") )
			{
				section = 0;
			}
			else if( ptoken.equals("E_DATA_0") )
			{
				section = 1;
			}
			else if( ptoken.equals("E_DATA_1") )
			{
				section = 2;
				nIdx[0]++;
				nIdx[1] = 0;
				nIdx[2] = 0;
			}
			else
			{
				switch(section)
				{
				case 2:
					switch(nIdx[1])
					{
					case 0:
						pclLichData		= new CLichDataTable();
						
						pclLichData.cLevel	= (char)Integer.parseInt(ptoken);
						break;
					case 1:
						pclLichData.nHp			= Integer.parseInt(ptoken);
						break;
					case 2:
						pclLichData.nPATK		= Integer.parseInt(ptoken);
						break;
					case 3:
						pclLichData.fMATK_Per	= Integer.parseInt(ptoken)/10000.0f;
						break;
					case 4:
						pclLichData.lTotalExp = Integer.parseInt(ptoken);
						break;
					case 5:
						pclLichData.nAddExp	= Integer.parseInt(ptoken);
						CLichDataLode pclLevelNode = new CLichDataLode( pclLichData );
						m_pTableLst.AddTail( pclLevelNode );
						break;
					default:
						TSystem.Debug("ERR", "ERR : void Load_Data() - Index Over\n");
						break;
					}
					nIdx[1] ++;
					break;
				default:
					break;
				}
			}
			ptoken = Sun0_Util.strtok(null, seps);
		}
	}
	//-----------------------------------------------------------------------------	
	// Name: void Init()
	//-----------------------------------------------------------------------------
	public static void Init()
	{
		CLichDataTable			pclLichData;
		
			
		m_nLevel =	Game_Data.Get_Level();
		m_lExp	 =	Game_Data.Get_Exp();

		CLichDataLode   pNode;

		pNode = (CLichDataLode)m_pTableLst.m_pHead;
		pclLichData = null;
		while( pNode != null )
		{
			pclLichData = pNode.clLichData;
			if( m_nLevel == pclLichData.cLevel )
			{
				m_pclLichData[0] = pNode.clLichData;
				if( pNode.m_pNext != null )
					m_pclLichData[1] = ((CLichDataLode)pNode.m_pNext).clLichData;
				else
					m_pclLichData[1] = null;
				break;
			}
			pNode = (CLichDataLode)pNode.m_pNext;
		}
		
		m_nHp = pclLichData.nHp;
		m_nPATK = pclLichData.nPATK;
		m_fMATK_Per = pclLichData.fMATK_Per;
	}
		
	static public int Process_LichLevelUp( int nAddExp )
	{
		return Process_LichLevelUp( nAddExp, false );
	}
	//-----------------------------------------------------------------------------	
	// Name: void Setting_LichLevel(int nLevel)
	//-----------------------------------------------------------------------------
	static public void Setting_LichLevel(int nLevel)
	{
		
		CLichDataLode       pNode;
		CLichDataTable			pclLichData = null;
		CLichDataTable			pclPreLichData = null;
		long	lLevelExp = 0;

		// 다음 레벨에 경험치를 찾는다.
		pNode = (CLichDataLode)m_pTableLst.m_pHead;
		pclLichData = pNode.clLichData;
		pclPreLichData = pclLichData;
		
		while( pNode != null )
		{
			pclPreLichData = pclLichData;
			if( pclLichData.cLevel >= nLevel-1 )
			{
				lLevelExp = pclLichData.lTotalExp;
				break;
			}
			pNode = (CLichDataLode)pNode.m_pNext;
			if( pNode != null )
				pclLichData = pNode.clLichData;
		}
		
		Game_Data.Clear_Exp((int)lLevelExp); 
		Game_Data.Set_Level(pclPreLichData.cLevel); 
		
		Init();
		
	}
	
	//-----------------------------------------------------------------------------	
	// Name: int Process_LichLevelUp(int nAddExp, boolean bVR)
	//-----------------------------------------------------------------------------
	static public int Process_LichLevelUp( int nAddExp, boolean bVR )
	{
		int nExp = Game_Data.Get_Exp()+nAddExp;
		CLichDataLode       pNode;
		CLichDataTable			pclLichData = null;
		CLichDataTable			pclNowLichData = null;
		pNode = (CLichDataLode)m_pTableLst.m_pHead;
		pclNowLichData = pNode.clLichData;
		pclLichData = pNode.clLichData;
		
		while( pNode != null )
		{
			if(pclLichData!=null && nExp-pclLichData.lTotalExp < 0 )
				break;
			
			pclNowLichData = pclLichData;
			
			pNode = (CLichDataLode)pNode.m_pNext;
			if( pNode != null )
				pclLichData = pNode.clLichData;
			
		}
		
		if(pclLichData==null)
		{
			pNode = (CLichDataLode)m_pTableLst.m_pTail;
			pclNowLichData = pNode.clLichData;
		}
		
		if(bVR==false)
		{
			Game_Data.Add_Exp(nAddExp);
			m_lExp = Game_Data.Get_Exp();
			
			m_bNowLichLevelUp = false;
			if(Game_Data.Get_Level()!= pclNowLichData.cLevel )
				m_bNowLichLevelUp = true;
			
			Game_Data.Set_Level(pclNowLichData.cLevel); 
			Init(); 
						
			if(m_bNowLichLevelUp)
				GoogleAnalytics.SetEvent("C_LVUP_GOLD","userlevelup_gold_"+(pclNowLichData.cLevel-1),Game_Data.Get_Gold());
		}
		
		if(m_bNowLichLevelUp)
		{
			String[]    strValueName = new String[1];
	        String[]    strValue = new String[1];
	        strValueName[0] = "level";
	        
	        strValue[0] = ""+(Game_Data.Get_Level()+1);
	        Sun_Util.KitManager_UserAction("user_level", strValueName, strValue, 1);
	        int[]       nV = {Game_Data.Get_Level(),0,0};
	        CashEvent.Set_Proccess(1, nV);
		}
		
		return pclLichData.cLevel;
	}
	
	static public boolean Get_Now_LichLevelUp()
	{
		boolean ret = m_bNowLichLevelUp;
		m_bNowLichLevelUp = false;
		return ret;
	}
	//-----------------------------------------------------------------------------	
	// Name: int Get_HP()
	//-----------------------------------------------------------------------------
	static public int Get_HP()
	{
		return m_nHp;
	}
	
	//-----------------------------------------------------------------------------	
	// Name: float Get_AddPATK()
	//-----------------------------------------------------------------------------
	static public float Get_AddPATK()
	{
		return m_nPATK;
	}
	
	//-----------------------------------------------------------------------------	
	// Name: float Get_fMATK_Per()
	//-----------------------------------------------------------------------------
	static public float Get_fMATK_Per()
	{
		return m_fMATK_Per;
	}
	//-----------------------------------------------------------------------------	
	// Name: float Get_NextLevelExpPer()
	// Desc: 다음 레벨업까지 경험치 퍼센테이지
	//-----------------------------------------------------------------------------
	static public float Get_NextLevelExpPer()
	{
		float fPer;
		int nNowExp, nNextLvExp;

		nNowExp = (int)(Game_Data.Get_Exp() -m_pclLichData[0].lTotalExp);

		if( m_pclLichData[1] != null)
		{
			// 다음 레벨에 경험치를 찾는다.
			nNextLvExp = m_pclLichData[1].nAddExp;
			fPer = (float)nNowExp/ nNextLvExp;
		}
		else
			fPer = 1.0f;
		
		return fPer;
	}
	//-----------------------------------------------------------------------------	
	// Name: int Get_NextLevelExp()
	// Desc: 다음 레벨업까지 경험치
	//-----------------------------------------------------------------------------
	static public int Get_NextLevelExp()
	{
		return m_pclLichData[1] != null ? m_pclLichData[1].nAddExp: 0;
	}
	//-----------------------------------------------------------------------------	
	// Name: int Get_NowLevelExp()
	// Desc: 현재 레벨에서 경험치
	//-----------------------------------------------------------------------------
	static public int Get_NowLevelExp()
	{
		return (int)(Game_Data.Get_Exp() -m_pclLichData[0].lTotalExp);
	}
	//-----------------------------------------------------------------------------	
	// Name: int Get_FireRange()
	// Desc: 미사일 사정거리 구하기
	//-----------------------------------------------------------------------------
	static public int Get_FireRange()
	{
		
		int 	nFireRange = 0, nOptionValue;
		int		i, nDefaultFireRange;
		Game_ItemData[] pItemData	= new Game_ItemData[7];
		CItem_TowerData	pTowerData	= null;

		for(i=0;i<4;i++)
			pItemData[i] =	Game_ItemMng.Get_UseEquipItem(i);

		nDefaultFireRange = (int)Get_AddPATK();

		// 무기가 MAX 사거리로 처리 되어 있음
		if(pItemData[0]!=null)//Weapon
		{
			if( pItemData[0].m_pTowerData != null )
			{
				nDefaultFireRange = (int)(0x22 * pItemData[0].m_pTowerData.fMaxAttack_Dist / 10000.0f);
			}
		}

		for(i=1;i<5;i++)
		{
			if( pItemData[i]!=null )
			{
				pTowerData	= pItemData[i].m_pTowerData;
				if( pTowerData != null )
				{
					nFireRange += (nDefaultFireRange * pTowerData.fMaxAttack_Dist / 10000.0f);
				}
			}
		}

		// 외부 상승 효과 적용
		nOptionValue = Game_ItemMng.Get_UseItemOptionValue(2);
		nFireRange += (nDefaultFireRange * nOptionValue / 10000);
		nFireRange  = nDefaultFireRange  + nFireRange;

		
		return nFireRange;
	}
	//-----------------------------------------------------------------------------	
	// Name: float Get_AttackDelay()
	// Desc: 미사일 발사 속도
	//-----------------------------------------------------------------------------
	static public float Get_AttackDelay()
	{
		float 	fFireTime					= 0.0f, fDefault_FireTime;
		int				i, nOptionValue;
		Game_ItemData[]	pItemData	= new Game_ItemData[7];
		CItem_TowerData	pTowerData	= null;

		for(i=0;i<4;i++)
			pItemData[i]	= Game_ItemMng.Get_UseEquipItem(i);

		if(pItemData[0]!=null)
		{
			if( pItemData[0].m_pTowerData != null )
			{
				fFireTime = pItemData[0].m_pTowerData.sAttack_Delay/30.0f;
			}
		}

		fDefault_FireTime = fFireTime;


		for(i=1;i<5;i++)
		{
			if( pItemData[i]!=null )
			{
				pTowerData	= pItemData[i].m_pTowerData;

				if( pTowerData != null )
				{
					
					fFireTime -= (fDefault_FireTime * pTowerData.sAttack_Delay / 10000.0f);
				}
			}
		}

		nOptionValue = Game_ItemMng.Get_UseItemOptionValue(3);
		fFireTime -= (fDefault_FireTime * nOptionValue / 10000.0f);

		return fFireTime;
	}
	//-----------------------------------------------------------------------------	
	// Name: int Get_View_PATK()
	//-----------------------------------------------------------------------------
	static public int Get_View_PATK()
	{
		int		i,nOptionValue;
		float 	fDamage = 0,fDefaultDMG,fTotalDMG;
		Game_ItemData[]	pItemData	= new Game_ItemData[7];
		CItem_AttackData	pAttackData = null;
		int nWeapone_Kind = 0;

		for(i=0;i<4;i++)
			pItemData[i]	= Game_ItemMng.Get_UseEquipItem(i);

		fDefaultDMG = Get_AddPATK();
		
		// 무기와 특성별 데미지 값 연산
		if(pItemData[0]!=null )
		{
			if(pItemData[0].m_pAttackData!=null)
			{
				nWeapone_Kind = pItemData[0].m_pBaseData.sKind; 
				fDefaultDMG += Game_ItemMng.Get_UseWeapon_AttackDMG();
			}
		}	
		

		for(i=1;i<5;i++)
		{
			if( pItemData[i]!=null  )
			{
				pAttackData = pItemData[i].m_pAttackData;
				if( pAttackData != null )
				{
					fDamage +=(pAttackData.nDemage *fDefaultDMG / 10000.0f);
				}
			}
		}

		nOptionValue = Game_ItemMng.Get_UseItemOptionValue(1);
		fTotalDMG = fDamage+(fDefaultDMG *nOptionValue / 10000.0f)+fDefaultDMG;

		return (int)(fTotalDMG + fTotalDMG*Game_SkillMng.Get_Weapon_DMGPer(nWeapone_Kind)/10000.0f);
	}
	//-----------------------------------------------------------------------------	
	// Name: int Get_View_MATK()
	//-----------------------------------------------------------------------------
	static public int Get_View_MATK()
	{
		int		i,nOptionValue,nDamagePer = 0;
		Game_ItemData[]	pItemData	= new Game_ItemData[7];
		CItem_SkillData	pSkillData = null;

		for(i=0;i<4;i++)
			pItemData[i]	= Game_ItemMng.Get_UseEquipItem(i);

		for(i=0;i<5;i++)
		{
			if( pItemData[i]!=null  )
			{
				pSkillData = pItemData[i].m_pSkillData;
				if( pSkillData != null )
				{
					if( pSkillData.cAddDamege_Kind == '\u0004' )
					{	
						nDamagePer += (pSkillData.nAddDamege_Rate);
					}
				}
			}
		}

		nOptionValue = Game_ItemMng.Get_UseItemOptionValue(7);
		
		return (int)(nDamagePer + nOptionValue + Get_fMATK_Per() * 10000);
	}
	//-----------------------------------------------------------------------------	
	// Name: int Get_View_Fate()
	//-----------------------------------------------------------------------------
	static public int Get_View_Fate()
	{
		int		i, nFate = 0,nOptionValue;
		Game_ItemData[]	pItemData	= new Game_ItemData[7];
		CItem_AttackData	pAttackData = null;

		for(i=0;i<4;i++)
			pItemData[i]	= Game_ItemMng.Get_UseEquipItem(i);

		for(i=0;i<5;i++)
		{
			if( pItemData[i]!=null )
			{
				pAttackData = pItemData[i].m_pAttackData;
				if( pAttackData != null )
				{
					nFate += pAttackData.nFate;
				}
			}
		}
		
		nOptionValue = Game_ItemMng.Get_UseItemOptionValue(4);
		
		return (nFate+nOptionValue)/10;
	}
	//-----------------------------------------------------------------------------	
	// Name: int Get_View_SkillDelay_Per()
	//-----------------------------------------------------------------------------
	static public int Get_View_SkillDelay_Per()
	{
		int		i, nOptionValue,nDelayPer = 0;
		Game_ItemData[]	pItemData	= new Game_ItemData[7];
		CItem_SkillData	pSkillData = null;

		for(i=0;i<4;i++)
			pItemData[i]	= Game_ItemMng.Get_UseEquipItem(i);

		for(i=0;i<5;i++)
		{
			if( pItemData[i]!=null )
			{
				pSkillData = pItemData[i].m_pSkillData;
				if( pSkillData != null )
				{
					if( pSkillData.cCoolTime_Kind == '\u0004' )
					{
						nDelayPer += (pSkillData.nCoolTime_Rate);
					}
				}
			}
		}


		nOptionValue = Game_ItemMng.Get_UseItemOptionValue(10);

		return (nDelayPer+nOptionValue)/10;
	}
	//-----------------------------------------------------------------------------	
	// Name: int Get_View_FateRate()
	//-----------------------------------------------------------------------------
	static public int Get_View_FateRate()
	{
		int		i, nOptionValue;
		float 	fFateDemageRate = 0.0f, fFateDemageDefaultRate = 0.0f;
		Game_ItemData[]	pItemData	= new Game_ItemData[7];
		CItem_AttackData	pAttackData = null;

		for(i=0;i<4;i++)
			pItemData[i]	= Game_ItemMng.Get_UseEquipItem(i);

		if(pItemData[0]!=null)
		{
			if( pItemData[0].m_pAttackData != null )
			{
				fFateDemageDefaultRate = pItemData[0].m_pAttackData.fFateDemageRate;
			}
		}

		fFateDemageRate = fFateDemageDefaultRate;
		for(i=1;i<5;i++)
		{
			if( pItemData[i]!=null )
			{
				pAttackData = pItemData[i].m_pAttackData;

				if( pAttackData != null )
				{	
					fFateDemageRate += (fFateDemageDefaultRate*pAttackData.fFateDemageRate / 10000.0f);
				}
			}
		}

		nOptionValue = Game_ItemMng.Get_UseItemOptionValue(5);
		fFateDemageRate += (float)(nOptionValue);


		return (int)(fFateDemageRate*100);
	}
	//-----------------------------------------------------------------------------	
	// Name: int Get_View_HP()
	//-----------------------------------------------------------------------------
	static public int Get_View_HP()
	{
		int		i;
		int		nHP = 0,nOptionValue;
		Game_ItemData[]	pItemData	= new Game_ItemData[7];
		CItem_TowerData	pTowerData	= null;

		nHP	=	Get_HP();

		for(i=0;i<4;i++)
			pItemData[i]	= Game_ItemMng.Get_UseEquipItem(i);

		for(i=0;i<5;i++)
		{
			if( pItemData[i]!=null )
			{

				pTowerData	= pItemData[i].m_pTowerData;

				if( pTowerData != null )
				{
					nHP += pTowerData.nHp;
				}
			}
		}

		nOptionValue = Game_ItemMng.Get_UseItemOptionValue(9);

		return nHP+nOptionValue;

	}
	//-----------------------------------------------------------------------------	
	// Name: int Get_View_LichRevivalTime()
	// Desc: 부활시간
	//-----------------------------------------------------------------------------
	static public int Get_View_LichRevivalTime()
	{
		int		i;
		int		nRevivalTime = 0;
		Game_ItemData[]	pItemData	= new Game_ItemData[7];
		CItem_BaseData	pBaseData = null;

		for(i=0;i<4;i++)
			pItemData[i]	= Game_ItemMng.Get_UseEquipItem(i);

		for(i=0;i<5;i++)
		{
			if( pItemData[i]!=null )
			{
				pBaseData = pItemData[i].m_pBaseData;

				if( pBaseData != null )
				{
					nRevivalTime += pBaseData.nLichRevivalTime;
				}
			}
		}
		
		return nRevivalTime;

	}
}
