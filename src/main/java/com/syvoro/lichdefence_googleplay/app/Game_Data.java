/*
 * Holds the player's progress, currencies, skills, stage state and sound options in static fields,
 * and persists them to three files: userdata.sav through Save_File and Load_File, gameoption.sav
 * through Save_Option and Load_Option, and userplaydata.sav through Save_UserDataFile and
 * Load_UserDataFile. Level, experience, gold, jelly, mana, HP and skill values are kept as decimal
 * strings shifted up by DATA_VALUE, and the getters parse them back. Gold, jelly, experience, mana
 * and HP are each split into a base, an added and a subtracted part. Load_Data reads starting
 * values from the res_init resource, and Reset calls it before Retset_UseSkill so the initial
 * skill index is known. Load_File falls back to Reset when the save cannot be read, and
 * Open_SkillSlot, Use_SkillPoint and Set_GamePlay write their file immediately.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.TBGM;
import engine.app.TSound;

import java.util.Calendar;

public class Game_Data
{
  	// 테마 개수
	public static		short				m_sThemaCnt = 3;
	
	/**
	 * Stage count per theme (first index) and difficulty (second index), read by Get_StageCnt and
	 * used as the wrap limit in Set_StageOpen and Get_StageOpen; row 3 is all zero, so theme 3 has
	 * no stages.
	 */
	private static		short[][]			m_sStageCnt = {{14, 14, 14}, {10, 10, 10}, {10, 10, 10}, {0, 0, 0}};
	
	// 스테이지 별 오픈 여부
	private static short[][][]				m_sStageOpen = new short[4][3][20];
	
	// 스테이지 별 결과
	private static short[][][]				m_sStageResult = new short[4][3][20];

	/**
	 * Only Reset writes this array in the shown code, setting element 0 to 1.
	 */
	private static short[]				    m_sStageLv = new short[3];
	
	// 스테이지 별 패배 / 승리 횟수
	private static short[][][][]			m_sStageResultCnt = new short[4][3][20][2];
	
	// 스테이지 별 플레이 횟수
	private static short[][][]			m_sStagePlayCnt = new short[4][3][20];

	// 스테이지 레벨
	private static int				    m_nStageLv;

	// 선택한 테마
	private static int					m_nThema;
	
	// 선택한 스테이지
	private static int					m_nStage;

	// 선택한 레벨 최대 웨이브
	private static int					m_nMaxWave;
		
	// 현재 웨이브
	private static int					m_nWave;
	
	/**
	 * Offset added to every value stored as a string: 250 gold is kept as "8027" and read back as
	 * 8027 - 7777 = 250, so "7777" means zero.
	 */
	public static final int DATA_VALUE = 7777;
	
	/**
	 * Single offset value with no add or minus parts; Set_Level writes it and Get_Level reads it.
	 */
	private static String m_cLichLevel = null;
		
	/**
	 * Experience is base + add - minus, each with DATA_VALUE removed; Add_Exp only grows the add
	 * part, Minus_Exp only grows the minus part, and Clear_Exp folds everything into the base.
	 */
	private static String m_cExp = null;
	private static String m_cAddExp = null;
	private static String m_cMinusExp = null;
	
	/**
	 * Same base, add and minus layout as experience; Load_Data sets the starting base from
	 * res_init.
	 */
	private static String m_cGold = null;
	private static String m_cAddGold = null;
	private static String m_cMinusGold = null;

	private static String m_cJelly = null;
	private static String m_cAddJelly = null;
	private static String m_cMinusJelly = null;

	/**
	 * The mana base is not written by Save_NowWaveData; only the add and minus parts travel with
	 * the wave data.
	 */
	private static String m_cMana = null;
	private static String m_cAddMana = null;
	private static String m_cMinusMana = null;

	/**
	 * The HP base is refilled from m_cMaxHp by Init_HP, and Add_HP never lets the total pass the
	 * maximum.
	 */
	private static String m_cHp = null;
	private static String m_cAddHp = null;
	private static String m_cMinusHp = null;
	/**
	 * Maximum HP, stored with the offset and first set from res_init in Load_Data; Init_HP parses
	 * it, so it must be set before Init_HP runs.
	 */
	private static String m_cMaxHp = null;
	
	/**
	 * One offset level string per skill; 17 matches the range that Get_LevelSkill accepts (0..16).
	 */
	private static String[] m_cSkillLevel = new String[17];

	// 사용가능한 스킬 슬롯 개수
	private static int m_nSkillSlotCnt;

	// 사용가능한 스킬 슬롯
	private static boolean[]           m_bUseSkillSlot = new boolean[8];

	// 장착가능한 스킬 슬롯 / -1 사용하지 않음
	private static short[]			   m_nUseSkill = new short[8];

	/**
	 * Skill index read from res_init; Retset_UseSkill and Retset_UseSkill2 give this skill level 1
	 * and equip it in slot 1.
	 */
	private static short               m_nInitSkillIdx;

	/**
	 * Number of skill points already spent, stored with the offset; Get_SkillPoint subtracts it
	 * from the lich level.
	 */
	private static String m_cSkillUsePoint = null;
	
	public static int m_nLichResumeTime;// 부활 시간 
	/**
	 * Base revival time from res_init; Set_LichRevivalTimePer derives m_nLichResumeTime from it,
	 * so repeated calls do not compound.
	 */
	public static int m_nLichResumeDefaultTime;// 부활 시간 
	
	public static boolean m_bFirstNonConsumable = false;
	
	/**
	 * Both review fields are written last in userdata.sav and read back by each load branch.
	 */
	public static int m_nReview = 0;
	public static int m_nReview_Day = 0;
	
	/**
	 * Day of the year at the last play-data save, set by Save_UserDataFile.
	 */
	public static int m_nPrvPlayDay = 0;
	
	/**
	 * 1 means enabled; Get_BGM and Get_EffSound treat any other value as disabled.
	 */
	private static byte m_cBGM;
	private static byte m_cEffSound;
	
	/**
	 * Defaults of 70 are also used when the option file is missing or older than version 104.
	 */
	private static int m_nBGMV = 70;
	private static int m_nEffSound = 70;
	
	public static int nLichPt_X =0;
	public static int nLichPt_Y = 0;
	// Default Set
	public static void Init( )
	{
		// Resets the per-wave mana and HP add and minus parts to zero before refilling HP;
		// m_cMaxHp must already hold a number for Init_HP to parse.
		m_cAddMana = new String("7777");
		m_cMinusMana = new String("7777");

		m_cAddHp = new String("7777");
		m_cMinusHp = new String("7777");
		
		Init_HP(  );
	}
	
	public static int Save_NowWaveData( byte[] pBuffer, int nIn_Idx )
	{
		// Writes the mana and HP add and minus parts and the wave index at nIn_Idx and returns the
		// bytes written, so a caller can append further data after them.
		int nI_Size = 0;
		
		nI_Size += Sun_Util.BufferSet_String( pBuffer , nI_Size +nIn_Idx  , m_cAddMana	);
		nI_Size += Sun_Util.BufferSet_String( pBuffer , nI_Size +nIn_Idx  , m_cMinusMana	);
		
		nI_Size += Sun_Util.BufferSet_String( pBuffer , nI_Size +nIn_Idx  , m_cAddHp 	);
		nI_Size += Sun_Util.BufferSet_String( pBuffer , nI_Size +nIn_Idx  , m_cMinusHp	);

		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size +nIn_Idx  , m_nWave	);


		return nI_Size;
	}
	public static int Load_NowWaveData( byte[] pBuffer, int nIn_Idx )
	{   int nI_Size = 0;
		// Reads the fields in the same order Save_NowWaveData wrote them; the returned size lets
		// the caller continue past this block.
		m_cAddMana = Sun_Util.BufferGet_String( pBuffer , nIn_Idx  );

		// Each string takes 4 bytes plus its byte length, which must match the size
		// BufferSet_String reported on save.
		nI_Size = nI_Size + 4+m_cAddMana.getBytes().length;
		m_cMinusMana = Sun_Util.BufferGet_String( pBuffer , nIn_Idx+nI_Size  );

		nI_Size = nI_Size + 4+m_cMinusMana.getBytes().length;
		m_cAddHp = Sun_Util.BufferGet_String( pBuffer , nIn_Idx+nI_Size  );

		nI_Size = nI_Size + 4+m_cAddHp.getBytes().length;
		m_cMinusHp = Sun_Util.BufferGet_String( pBuffer , nIn_Idx+nI_Size  );

		nI_Size = nI_Size + 4+m_cMinusHp.getBytes().length;
		m_nWave = Sun_Util.BufferGet_Int( pBuffer , nIn_Idx+nI_Size  );
		nI_Size = nI_Size + 4;
		
		return nI_Size;
	}
		
	public static void Reset()
	{
		// Brings progress back to the starting state: difficulty 0, only the first stage open, and
		// all counters at zero. Stage results and play counts are not cleared here.
		m_nStageLv = 0;

		// Only theme 0, difficulty 0, stage 0 starts open; the char table is copied into the short
		// array below.
		char sStageOpen[][][] = {{	{1,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0},
									{0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0},
									{0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0},
									},
								
									{	{0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0},
									{0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0},
									{0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0},
									},
								
									{	{0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0},
									{0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0},
									{0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0},
									},
									
									{	{0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0},
									{0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0},
									{0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0, 0,0,0,0,0},
									},
									
			};
			
		m_bFirstNonConsumable = false;
		
		for( int i = 0 ; i < 4 ; i++ )
		{
			for( int j = 0 ; j < 3 ; j++ )
			{
				for( int k = 0 ; k < 20 ; k++ )
				{
					m_sStageOpen[i][j][k] = (short) sStageOpen[i][j][k];
				}
			}
		}

		m_sStageLv[0]=1;
		
		// 플레이 골드
		m_cGold = new String("7777");
		// Add and minus parts start at DATA_VALUE so they contribute zero; Load_Data then
		// overwrites the gold and jelly bases.
		m_cAddGold = new String("7777");
		m_cMinusGold = new String("7777");

		// 플레이 보석
		m_cJelly = new String("7777");
		m_cAddJelly = new String("7777");
		m_cMinusJelly = new String("7777");

		// 레벨
		m_cLichLevel = new String("7777");
		// Level and experience are both set to zero.
		m_cExp = new String("7777");
		m_cAddExp = new String("7777");
		m_cMinusExp = new String("7777");

		// 마나
		m_cAddMana = new String("7777");
		m_cMinusMana = new String("7777");

		// HP
		m_cAddHp = new String("7777");
		m_cMinusHp = new String("7777");
		
		// Load_Data must run before Retset_UseSkill, because Retset_UseSkill indexes m_cSkillLevel
		// with m_nInitSkillIdx, which Load_Data sets.
		Load_Data();
		
		// 사용중인 스킬 상태 초기화
		Retset_UseSkill( );
	}
	
	public static void Save_File()
	{
		int nValue;
		int nPart1, nPart2;
		int nRand;
		int nI_Size = 0;
		
		// Version 105 makes Load_File take its last branch, the split and duplicated value format.
		int nVer = 105;
		
		byte[] pBuffer = new byte[0x1000];
		
		// A fresh random value per save; it is written in clear text right after the version and
		// added to every stored part.
		nRand = Sun_Util.Random(10000);
		
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , nVer 	);
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , nRand 	);

		// 레벨
		nValue = Get_Level(  );
		
		// Each value is split into v/10000 and v%10000, and each part is stored as (part + nRand)
		// * 5. For gold 123456 with nRand 500 the parts are 12 and 3456, stored as 2560 and 19780.
		nPart1 = (int)(((nValue/10000L)+nRand )*10L/2L);
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , nPart1 );
		// Each encoded part is written twice; Load_File adds both copies, divides by 10 and
		// subtracts nRand, so 2560 + 2560 gives 512 - 500 = 12.
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , nPart1 );

		nPart2 = (int)(((nValue%10000L)+nRand )*10L/2L);
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , nPart2 );
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , nPart2 );
		
		// 경험치
		nValue = Get_Exp(  );
		nPart1 = (int)(((nValue/10000L)+nRand )*10L/2L);
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , nPart1 );
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , nPart1 );
		
		nPart2 = (int)(((nValue%10000L)+nRand )*10L/2L);
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , nPart2 );
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , nPart2 );

		// 골드
		nValue = Get_Gold(  );
		nPart1 = (int)(((nValue/10000L)+nRand )*10L/2L);
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , nPart1 );
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , nPart1 );
		
		nPart2 = (int)(((nValue%10000L)+nRand )*10L/2L);
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , nPart2 );
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , nPart2 );

		// 보석
		nValue = Get_Jelly(  );
		nPart1 = (int)(((nValue/10000L)+nRand )*10L/2L);
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , nPart1 );
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , nPart1 );
		
		nPart2 = (int)(((nValue%10000L)+nRand )*10L/2L);
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , nPart2 );
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , nPart2 );

		// 스킬 슬롯 개수
		nValue = m_nSkillSlotCnt;
		// The fields from here on are plain values, read back in this exact order by every
		// Load_File branch.
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , nValue );
	
		// 스킬 레벨
		for( int i = 0; i < m_cSkillLevel.length; i++ )
		{
			// Skill levels are stored as their offset strings, not as decoded numbers.
			nI_Size += Sun_Util.BufferSet_String( pBuffer , nI_Size , m_cSkillLevel[ i ] );
		}
		
		// 스킬 슬롯 열림 상태
		for( int i = 0; i < m_bUseSkillSlot.length; i++ )
		{
			if( m_bUseSkillSlot[ i ] )
				nValue = 1;
			else
				nValue = 0;
			
			nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , nValue );
		}

		// 장착 스킬 슬롯 
		for( int i = 0; i < m_nUseSkill.length; i++ )
		{
			// Equipped skill indices, where -1 marks an empty slot.
			nI_Size += Sun_Util.BufferSet_Short( pBuffer , nI_Size , m_nUseSkill[ i ] );
		}

		// 스킬 포인트 
		nI_Size += Sun_Util.BufferSet_String( pBuffer , nI_Size , m_cSkillUsePoint );

		// 테마 별 스테이지 개방 상태
		for( int i = 0; i < m_sStageOpen.length; i++ )
		{
			for( int j = 0; j < m_sStageOpen[i].length; j++ )
			{
				for( int k = 0; k < m_sStageOpen[i][j].length; k++ )
				{
					// 4 x 3 x 20 open flags, then the same count of results; the loaders walk the
					// arrays in the same i, j, k order.
					nI_Size += Sun_Util.BufferSet_Short( pBuffer , nI_Size , m_sStageOpen[i][j][k] );
				}
			}
		}

		// 테마 별 스테이지 결과
		for( int i = 0; i < m_sStageResult.length; i++ )
		{
			for( int j = 0; j < m_sStageResult[i].length; j++ )
			{
				for( int k = 0; k < m_sStageResult[i][j].length; k++ )
				{
					nI_Size += Sun_Util.BufferSet_Short( pBuffer , nI_Size , m_sStageResult[i][j][k] );
				}
			}
		}
		
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , m_nReview 	);
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , m_nReview_Day 	);
	
		// Only nI_Size bytes are written, not the whole 4096-byte buffer.
		Sun_Util.FileWrite( "userdata.sav" , pBuffer , nI_Size );
	}
	
	public static void Load_File()
	{
		int nValue;
		int nPart1, nPart2;
		int nRand;
		int nI_Size = 0;
		
		byte[] pBuffer = new byte[0x1000];
		
		// A missing or unreadable file calls Reset instead. A version of exactly 100 holds plain
		// values, versions below 103 use one pair of ints per value, and any other version uses
		// the split, duplicated encoding that Save_File writes.
		if( Sun_Util.FileRead( "userdata.sav" , pBuffer , 0x1000 ) )
		{
			int nVer = Sun_Util.BufferGet_Int(pBuffer, nI_Size);
			nI_Size+=4;
			
			// Version 100 stores level, experience, gold and jelly as plain ints, with no random
			// value and no encoding.
			if (nVer==100)
			{				
				
				// 레벨 
				nValue  = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
				nI_Size+=4;
					
				Set_Level( nValue );
					
				// 경험치
				nValue  = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
				nI_Size+=4;
				Clear_Exp( nValue);
				
				// 골드
				nValue  = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
				nI_Size+=4;
				Clear_Gold( nValue);
				
				// 보석
				nValue  = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
				nI_Size+=4;
				Clear_Jelly( nValue);
				
				// 스킬 슬롯 개수
				m_nSkillSlotCnt = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
				nI_Size+=4;
				
				// 스킬 레벨
				for( int i = 0; i < m_cSkillLevel.length; i++ )
				{
					m_cSkillLevel[ i ] = Sun_Util.BufferGet_String( pBuffer , nI_Size );
					nI_Size+=4;
					nI_Size += m_cSkillLevel[ i ].getBytes().length;
				}
				
				// 스킬 슬롯 열림 상태
				for( int i = 0; i < m_bUseSkillSlot.length; i++ )
				{
					nValue = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
					nI_Size+=4;
					
					if( nValue == 1 )
						m_bUseSkillSlot[ i ] = true;
					else
						m_bUseSkillSlot[ i ] = false;
					
				}

				// 장착 스킬 슬롯 
				for( int i = 0; i < m_nUseSkill.length; i++ )
				{
					m_nUseSkill[ i ] = Sun_Util.BufferGet_Short( pBuffer , nI_Size );
					nI_Size+=2;
				}

				m_cSkillUsePoint = Sun_Util.BufferGet_String( pBuffer , nI_Size );
				nI_Size+=4;
				nI_Size += m_cSkillUsePoint.getBytes().length;
				
				// 테마 별 스테이지 개방 상태
				for( int i = 0; i < m_sStageOpen.length; i++ )
				{
					for( int j = 0; j < m_sStageOpen[i].length; j++ )
					{
						for( int k = 0; k < m_sStageOpen[i][j].length; k++ )
						{
							// The stored flag is added to the in-memory value, and the loop after
							// this one resets any sum outside 0..1 to 0.
							m_sStageOpen[i][j][k] += Sun_Util.BufferGet_Short( pBuffer , nI_Size );
							nI_Size+=2;
						}
					}
				}
				
				for( int i = 0 ; i < 4 ; i++ )
				{
					for( int j = 0 ; j < 3 ; j++ )
					{
						for( int k = 0 ; k < 20 ; k++ )
						{
							// Keeps every open flag at 0 or 1, so Get_StageOpen and
							// Get_PlayStageLv see only those values.
							if( m_sStageOpen[i][j][k] > 1 || m_sStageOpen[i][j][k] < 0 )
								m_sStageOpen[i][j][k] = 0;
						}
					}
				}
				
				// 테마 별 스테이지 결과
				for( int i = 0; i < m_sStageResult.length; i++ )
				{
					for( int j = 0; j < m_sStageResult[i].length; j++ )
					{
						for( int k = 0; k < m_sStageResult[i][j].length; k++ )
						{
							m_sStageResult[i][j][k] = Sun_Util.BufferGet_Short( pBuffer , nI_Size );
							nI_Size+=2;
						}
					}
				}
		
				m_nReview = Sun_Util.BufferGet_Int( pBuffer , nI_Size  );
				nI_Size+=4;
				m_nReview_Day = Sun_Util.BufferGet_Int( pBuffer , nI_Size  );
				nI_Size+=4;
	
				return;
			}

			// In this format each value is one pair of ints that decodes as (p1 + p2) / 10 -
			// nRand, with no split into high and low parts.
			if (nVer<103)
			{				
				nRand = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
				nI_Size+=4;
				
				// A negative decoded level is replaced by 49, and negative experience and gold by
				// 100000000; jelly has no fallback here.
				nPart1 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
				nI_Size+=4;
				nPart2 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
				nI_Size+=4;
				// 레벨 
				nValue = (((nPart1+nPart2 )/10)-nRand );
				// 초기 레벨
				if (nValue<0)
				{
					nValue =49;
				}
				Set_Level( nValue );
				
				nPart1 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
				nI_Size+=4;
				nPart2 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
				nI_Size+=4;
				
				// 경험치
				nValue = ( ( (nPart1+nPart2 )/10 ) - nRand );
				if (nValue<0)
				{
					nValue =100000000;
				}
				Clear_Exp( nValue);
				
				nPart1 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
				nI_Size+=4;
				nPart2 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
				nI_Size+=4;
				
				// 골드
				nValue = ( ( (nPart1+nPart2 )/10 ) - nRand );
				if (nValue<0)
				{
					nValue =100000000;
				}
				Clear_Gold( nValue);
				
				nPart1 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
				nI_Size+=4;
				nPart2 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
				nI_Size+=4;
				
				// 보석
				nValue = ( ( (nPart1+nPart2 )/10 ) - nRand );
				
				Clear_Jelly( nValue);
				
				// 스킬 슬롯 개수
				m_nSkillSlotCnt = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
				nI_Size+=4;
				
				// 스킬 레벨
				for( int i = 0; i < m_cSkillLevel.length; i++ )
				{
					m_cSkillLevel[ i ] = Sun_Util.BufferGet_String( pBuffer , nI_Size );
					nI_Size+=4;
					nI_Size += m_cSkillLevel[ i ].getBytes().length;
				}
				
				// 스킬 슬롯 열림 상태
				for( int i = 0; i < m_bUseSkillSlot.length; i++ )
				{
					nValue = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
					nI_Size+=4;
					
					if( nValue == 1 )
						m_bUseSkillSlot[ i ] = true;
					else
						m_bUseSkillSlot[ i ] = false;
					
				}
	
				// 장착 스킬 슬롯 
				for( int i = 0; i < m_nUseSkill.length; i++ )
				{
					m_nUseSkill[ i ] = Sun_Util.BufferGet_Short( pBuffer , nI_Size );
					nI_Size+=2;
				}
	
				m_cSkillUsePoint = Sun_Util.BufferGet_String( pBuffer , nI_Size );
				nI_Size+=4;
				nI_Size += m_cSkillUsePoint.getBytes().length;
				
				// 테마 별 스테이지 개방 상태
				for( int i = 0; i < m_sStageOpen.length; i++ )
				{
					for( int j = 0; j < m_sStageOpen[i].length; j++ )
					{
						for( int k = 0; k < m_sStageOpen[i][j].length; k++ )
						{
							m_sStageOpen[i][j][k] += Sun_Util.BufferGet_Short( pBuffer , nI_Size );
							nI_Size+=2;
						}
					}
				}
				
				for( int i = 0 ; i < 4 ; i++ )
				{
					for( int j = 0 ; j < 3 ; j++ )
					{
						for( int k = 0 ; k < 20 ; k++ )
						{
							if( m_sStageOpen[i][j][k] > 1 || m_sStageOpen[i][j][k] < 0 )
								m_sStageOpen[i][j][k] = 0;
						}
					}
				}
				
				// 테마 별 스테이지 결과
				for( int i = 0; i < m_sStageResult.length; i++ )
				{
					for( int j = 0; j < m_sStageResult[i].length; j++ )
					{
						for( int k = 0; k < m_sStageResult[i][j].length; k++ )
						{
							m_sStageResult[i][j][k] = Sun_Util.BufferGet_Short( pBuffer , nI_Size );
							nI_Size+=2;
						}
					}
				}
			//////////////////////////////////////////////////////////////////////////////////////////	
				if( m_sStageResult[2][0][9]>=1 )
				{
					// A stored result of at least 1 means a result was recorded for theme 2,
					// difficulty 0, stage 9, so stage 0 of theme 0 on difficulty 1 is opened.
					m_sStageOpen[0][1][0] = 1;
				}	
		
				m_nReview = Sun_Util.BufferGet_Int( pBuffer , nI_Size  );
				nI_Size+=4;
				m_nReview_Day = Sun_Util.BufferGet_Int( pBuffer , nI_Size  );
				nI_Size+=4;
	
				
				
				return;
			}
			
			// Current format: four ints per value, as two duplicated encoded parts in the order
			// Save_File writes them.
			nRand = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
			nI_Size+=4;
			
			
			
			nPart1 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
			nI_Size+=4;
			nPart2 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
			nI_Size+=4;
			// High part times 10000 plus low part; with nRand 500, stored 2560 and 19780 decode to
			// 12 * 10000 + 3456 = 123456. Long arithmetic keeps the sum of the two copies from
			// overflowing int.
			long nValue1 = ((((long)nPart1+nPart2 )/10L)-nRand )*10000L;
			
			nPart1 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
			nI_Size+=4;
			nPart2 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
			nI_Size+=4;
			long nValue2 = ((((long)nPart1+nPart2 )/10L)-nRand );
						
			// 초기 레벨
			long nTotalValue = (nValue1+nValue2);
			// A negative decoded level becomes 49.
			if (nTotalValue<0)
			{
				nTotalValue =49;
			}
			Set_Level( (int) nTotalValue );
			
			nPart1 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
			nI_Size+=4;
			nPart2 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
			nI_Size+=4;
			nValue1 = ((((long)nPart1+nPart2 )/10L)-nRand )*10000L;
		
			nPart1 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
			nI_Size+=4;
			
			nPart2 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
			nI_Size+=4;
			nValue2 = ((((long)nPart1+nPart2 )/10L)-nRand );
			
			// 경험치
			nTotalValue = (nValue1+nValue2);
			if (nTotalValue<0)
			{
				nTotalValue =1000000000;
			}
			// Experience, gold and jelly are clamped to 1000000000, and a negative decode is also
			// set to that value, so the cast to int below stays in range.
			if (nTotalValue>1000000000)
			{
				nTotalValue =1000000000;
			}
			Clear_Exp((int) nTotalValue);
			
			nPart1 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
			nI_Size+=4;
			nPart2 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
			nI_Size+=4;
			nValue1 = ((((long)nPart1+nPart2 )/10L)-nRand )*10000L;
		
			nPart1 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
			nI_Size+=4;
			
			nPart2 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
			nI_Size+=4;
			nValue2 = ((((long)nPart1+nPart2 )/10L)-nRand );
					
			// 골드
			nTotalValue = (nValue1+nValue2);
			if (nTotalValue<0)
			{
				nTotalValue =1000000000;
			}
			if (nTotalValue>1000000000)
			{
				nTotalValue =1000000000;
			}
			Clear_Gold( (int) nTotalValue);
		
			nPart1 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
			nI_Size+=4;
			nPart2 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
			nI_Size+=4;
			nValue1 = ((((long)nPart1+nPart2 )/10L)-nRand )*10000L;
		
			nPart1 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
			nI_Size+=4;
			
			nPart2 = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
			nI_Size+=4;
			nValue2 = ((((long)nPart1+nPart2 )/10L)-nRand );
					
			// 보석
			nTotalValue = (nValue1+nValue2);
			if (nTotalValue<0)
			{
				nTotalValue =1000000000;
			}
			if (nTotalValue>1000000000)
			{
				nTotalValue =1000000000;
			}
			Clear_Jelly((int) nTotalValue);
			
			// 스킬 슬롯 개수
			m_nSkillSlotCnt = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
			nI_Size+=4;
			
			// 스킬 레벨
			for( int i = 0; i < m_cSkillLevel.length; i++ )
			{
				m_cSkillLevel[ i ] = Sun_Util.BufferGet_String( pBuffer , nI_Size );
				nI_Size+=4;
				nI_Size += m_cSkillLevel[ i ].getBytes().length;
			}
			
			// 스킬 슬롯 열림 상태
			for( int i = 0; i < m_bUseSkillSlot.length; i++ )
			{
				nValue = Sun_Util.BufferGet_Int( pBuffer , nI_Size );
				nI_Size+=4;
				
				if( nValue == 1 )
					m_bUseSkillSlot[ i ] = true;
				else
					m_bUseSkillSlot[ i ] = false;
				
			}

			// 장착 스킬 슬롯 
			for( int i = 0; i < m_nUseSkill.length; i++ )
			{
				m_nUseSkill[ i ] = Sun_Util.BufferGet_Short( pBuffer , nI_Size );
				nI_Size+=2;
			}

			m_cSkillUsePoint = Sun_Util.BufferGet_String( pBuffer , nI_Size );
			nI_Size+=4;
			nI_Size += m_cSkillUsePoint.getBytes().length;
			
			// 테마 별 스테이지 개방 상태
			for( int i = 0; i < m_sStageOpen.length; i++ )
			{
				for( int j = 0; j < m_sStageOpen[i].length; j++ )
				{
					for( int k = 0; k < m_sStageOpen[i][j].length; k++ )
					{
						m_sStageOpen[i][j][k] += Sun_Util.BufferGet_Short( pBuffer , nI_Size );
						nI_Size+=2;
					}
				}
			}
			
			for( int i = 0 ; i < 4 ; i++ )
			{
				for( int j = 0 ; j < 3 ; j++ )
				{
					for( int k = 0 ; k < 20 ; k++ )
					{
						if( m_sStageOpen[i][j][k] > 1 || m_sStageOpen[i][j][k] < 0 )
							m_sStageOpen[i][j][k] = 0;
					}
				}
			}
			
			// 테마 별 스테이지 결과
			for( int i = 0; i < m_sStageResult.length; i++ )
			{
				for( int j = 0; j < m_sStageResult[i].length; j++ )
				{
					for( int k = 0; k < m_sStageResult[i][j].length; k++ )
					{
						m_sStageResult[i][j][k] = Sun_Util.BufferGet_Short( pBuffer , nI_Size );
						nI_Size+=2;
					}
				}
			}
		//////////////////////////////////////////////////////////////////////////////////////////	
			if( m_sStageResult[2][0][9]>=1 )
			{
				m_sStageOpen[0][1][0] = 1;
			}	
	
			m_nReview = Sun_Util.BufferGet_Int( pBuffer , nI_Size  );
			nI_Size+=4;
			m_nReview_Day = Sun_Util.BufferGet_Int( pBuffer , nI_Size  );
			nI_Size+=4;
		}
		else
		{
			// 초기화
			Reset(  );
		}
	}
	
	/**
	 * Layout: version int, then one byte each for the music flag, effect flag, music volume and
	 * effect volume.
	 */
	public static void Save_Option()
	{
		int nI_Size = 0;
		int nVer = 105;
		byte[] pBuffer = new byte[0x200];
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , nVer 	);
		pBuffer[ nI_Size ] = m_cBGM;
		nI_Size++;
		pBuffer[ nI_Size ] = m_cEffSound;
		nI_Size++;
		
		// The byte cast keeps only the low 8 bits, so volumes must stay within 0..127 to read back
		// unchanged.
		pBuffer[ nI_Size ] = (byte)(Get_BGMVolum());
		nI_Size++;
		
		pBuffer[ nI_Size ] = (byte)(Get_EffSoundVolum());
		nI_Size++;
		
		Sun_Util.FileWrite( "gameoption.sav" , pBuffer , nI_Size );
	}
	
	public static void Load_Option()
	{
		int nI_Size = 0;
		byte[] pBuffer = new byte[0x200];
		
		if( Sun_Util.FileRead( "gameoption.sav" , pBuffer , 0x200 ) )
		{
			int nVer = Sun_Util.BufferGet_Int( pBuffer , nI_Size  );
			nI_Size+=4;
			
			// Files older than version 104 have no volume bytes, so both volumes are set to 70.
			if (nVer<104)
			{
				m_cBGM = pBuffer[ nI_Size ];
				nI_Size++;
				m_cEffSound = pBuffer[ nI_Size ];
				nI_Size++;
				Set_BGMVolum( 70 );
				Set_EffSoundVolum(70 );
			}
			else
			{
				m_cBGM = pBuffer[ nI_Size ];
				nI_Size++;
				m_cEffSound = pBuffer[ nI_Size ];
				nI_Size++;
				// Set_BGMVolum and Set_EffSoundVolum also push the value to the audio engine, so
				// the loaded volumes take effect at once.
				Set_BGMVolum( pBuffer[ nI_Size ] );
				nI_Size++;
				Set_EffSoundVolum(pBuffer[ nI_Size ] );
				nI_Size++;
			}
		}
		else
		{
			// Without an option file, music and effects start enabled at volume 70.
			Set_BGM( true );
			Set_EffSound( true );
		
			Set_BGMVolum( 70 );
			Set_EffSoundVolum(70 );
		}
	}

	public static void Load_Data()
	{
		/* Buffers */
		 byte[] pBuffer = new byte[ 0x10000 ];
	
		 // Tokens are separated by tab, carriage return and newline, so spaces stay inside a
		 // token.
		 char[] seps   = (new String("\t\r\n")).toCharArray();
		 int[] counters = new int[5];
		 int section = 0; //E_DUMY
		 int nValue;
		 
		 String filename = "res_init";
		 		 
		 // Reads the res_init resource into a 64 KiB buffer, which strtok then scans from its
		 // start.
		 Sun_Util.ResourceRead( filename, pBuffer , 65536 , 5 );

		 /* Point token to first string token in text. */
		 String ptoken = Sun0_Util.strtok( pBuffer , seps );

		 /* Keywords tell us what data section we are in. Anything else,
		  * and we parse that data for the current slot.
		  */
		 
		 
		 while( ptoken != null )
		 {
			// E_DUMY switches to section 0, whose tokens are skipped because the switch below has
			// no case for it.
			if( ptoken.equals("E_DUMY") )
			{
		        section = 0;//E_DUMY;
		    } 
			else if( ptoken.equals("E_DATA_0") )
		    {
		    	// E_DATA_0 restarts the field counter of section 1, so the values that follow are
		    	// taken by position from 0.
		    	section = 1;//E_DATA_0;
		        counters[section-1]++;
		        counters[1] = 0;
		        counters[2] = 0;
		    }
		    else
		    {
		    	switch( section )
            	{
                	case 1: 
		    			// Position picks the field: 0 gold, 1 jelly, 2 initial skill index, 3
		    			// maximum and current HP, 4 revival time. Later tokens only advance the
		    			// counter. A non-numeric token makes Integer.parseInt throw.
		    			switch( counters[ section ])
		                {
		                    case 0:
		                    	nValue = Integer.parseInt( ptoken );
		                    	// Gold is stored with the offset and its add and minus parts are
		                    	// cleared; a token "300" gives m_cGold "8077".
		                    	m_cGold = String.format("%d", nValue+DATA_VALUE);
		                		m_cAddGold = String.format("%d", DATA_VALUE);
		                		m_cMinusGold = String.format("%d", DATA_VALUE);		                    	
		                        break; 
		                    case 1:
		                     	nValue = Integer.parseInt( ptoken );
		                     	m_cJelly = String.format("%d", nValue+DATA_VALUE);
		                		m_cAddJelly = String.format("%d", DATA_VALUE);
		                		m_cMinusJelly = String.format("%d", DATA_VALUE);
		                        break; 
		                    case 2:
		                    	m_nInitSkillIdx = (short) Integer.parseInt( ptoken );
		                        break; 
		                    case 3:
		                    	nValue = Integer.parseInt( ptoken );
		                    	m_cMaxHp = String.format("%d", nValue+DATA_VALUE);
		                		m_cHp = String.format("%d", nValue+DATA_VALUE);		                    	
		                        break; 
		                    case 4:
		                    	nValue = Integer.parseInt( ptoken );
		                    	m_nLichResumeDefaultTime = nValue;
		                		m_nLichResumeTime = nValue;
		                        break; 
		                    default: 
		                        break; 
		                }
		    			
		    			// Advances to the next field position after each value token.
		    			counters[ section ]++;
		    		break;
		    	}
		    }
		    ptoken = Sun0_Util.strtok( null , seps );   /* Continue scanning text */
		 }
		 
		// Mana always starts at zero, whatever the resource holds.
		m_cMana = new String("7777");
	}
	
	public static void Load_Data0(  )
	{
	}
	
	public static void Set_LichPostion_X( int X)
	{
		nLichPt_X = X;
	}
	public static void Set_LichPostion_Y( int Y)
	{
		nLichPt_Y = Y;
	}
	
	public static void Set_LichRevivalTimePer( int nTimePer )
	{
		// nTimePer is in 1/10000 steps: a default of 3000 with nTimePer 2500 gives 3000 - 3000 *
		// 2500 / 10000 = 2250.
		m_nLichResumeTime = (int)(m_nLichResumeDefaultTime - ((m_nLichResumeDefaultTime*nTimePer/10000)) );
		
	}
	
	// 게임 난이도
	public static void Set_StageLv( int nStageLv )
	{
		m_nStageLv = nStageLv;
	}

	// 게임 난이도
	public static int Get_StageLv(  )
	{
		return m_nStageLv;
	}
	
	//  난이도별 테마당 스테이지 개수
	public static int Get_StageCnt( int nThema, int nLv )
	{
		// No range check; nThema must be 0..3 and nLv 0..2.
		return m_sStageCnt[nThema][nLv];
	}
	
	// 해당 스테이지 최대 게임 난이도
	public static int Get_PlayStageLv( int nThema, int nStage )
	{
		// Returns the highest difficulty, from 2 down to 0, whose open flag is set for this stage,
		// or 0 when none is open.
		for( int i = 2 ; i >= 0 ; i-- )
		{
			if( m_sStageOpen[nThema][i][nStage] != 0 )
				return i;
		}
		 
		return 0;
	}
	
	// 게임  테마
	public static void Set_Thema( int nThema )
	{
		m_nThema = nThema;
	}

	// 게임  테마
	public static int Get_Thema( )
	{
		return m_nThema;
	}
	
	// 게임 스테이지
	public static void Set_Stage( int nStage )
	{
		m_nStage = nStage;
	}

	// 게임 스테이지
	public static int Get_Stage( )
	{
		return m_nStage;
	}

	// 게임 스테이지 별 획득 별 개수
	public static void Set_StageResult( int nThema, int nLv, int nStage, int nResult )
	{
		// Stored as result + 1, so 0 means no result was recorded; Get_StageResult therefore
		// returns -1 for an unplayed stage.
		m_sStageResult[nThema][nLv][ nStage ] = (short)( nResult + 1 );
	}

	public static int Get_StageResult( int nThema, int nLv, int nStage )
	{
		return m_sStageResult[nThema][nLv][ nStage ] - 1;
	}
	
	// 게임 스테이지 별 개방 상태
	public static void Set_StageOpen( int nThema, int nLv, int nStage )
	{
		// One index past the theme's last stage wraps to stage 0 of the next theme. Theme 0,
		// difficulty 0, stage 14 becomes theme 1, stage 0. Only one step of wrapping is done.
		if( nStage >= m_sStageCnt[nThema][nLv] )
		{
			nStage = 0;
			nThema++;
		}

		// Past the last theme, the next difficulty starts at theme 0. Theme 2, stage 10 on
		// difficulty 0 becomes theme 0, stage 0 on difficulty 1, and difficulty is held at 2 at
		// most.
		if( nThema >= m_sThemaCnt )
		{
			nThema = 0;
			nLv++;
			
			if( nLv >= 3 )
				nLv--;
		}

		m_sStageOpen[nThema][nLv][ nStage ] = 1;
	}

	// 게임 스테이지 별 개방 상태
	public static boolean Get_StageOpen( int nThema, int nLv, int nStage )
	{
		// Uses the same wrap as Set_StageOpen, so asking for the stage after the last one reports
		// whether the following stage is open.
		if( nStage >= m_sStageCnt[nThema][nLv] )
		{
			nStage = 0;
			nThema++;
		}

		if( nThema >= m_sThemaCnt )
		{
			nThema = 0;
			nLv++;
			
			if( nLv >= 3 )
				nLv--;
		}

		if( m_sStageOpen[nThema][nLv][ nStage ] != 0 )
			return true;
		
		return false;
	}

	// 스테이지 별 최대 웨이브
	public static void Set_MaxWave( int nMaxWave )
	{
		m_nMaxWave = nMaxWave;
	}
	
	// 스테이지 별 최대 웨이브
	public static int Get_MaxWave( )
	{
		return m_nMaxWave;
	}
	
	// 게임 웨이브
	public static void Set_Wave( int nWave )
	{
		m_nWave = nWave;
	}
	
	// 게임 웨이브
	public static int Get_Wave( )
	{
		return m_nWave;
	}

	// 리치 레벨
	public static int Get_Level(  )
	{
		// Integer.parseInt throws if the level string was never set, so Reset or Load_File must
		// run first.
		int nLichLevel = Integer.parseInt( m_cLichLevel ); 
		nLichLevel -= DATA_VALUE;
	   	return nLichLevel;
	}
	
	public static void Set_Level( int nLevel )
	{
		m_cLichLevel = String.format("%d",nLevel+DATA_VALUE);
	}

	public static void Open_SkillSlot( int nIdx )
	{
		if( nIdx < 0 )
			return;
		
		// Slots at or past m_nSkillSlotCnt are ignored, even though the array holds 8.
		if( nIdx >= m_nSkillSlotCnt )
			return;
		
		m_bUseSkillSlot[nIdx] = true;
		
		// Saves the whole userdata.sav at once, so an opened slot survives a crash.
		Save_File();
	}

	public static boolean Get_OpenSkillSlot( int nIdx )
	{
		if( nIdx < 0 )
			return false;
		
		if( nIdx >= m_nSkillSlotCnt )
			return false;
		
		return m_bUseSkillSlot[nIdx];
	}
	public static int Get_SkillSlotCnt( )
	{
		return m_nSkillSlotCnt;
	}
	

	public static int Get_SkillPoint(  )
	{
		int nLichLevel = Get_Level( ); 
	   	
		// Available points are the lich level minus points already spent; level 5 with 3 spent
		// leaves 2.
		int nSkillUsePoint = Integer.parseInt( m_cSkillUsePoint ); 
		nSkillUsePoint -= DATA_VALUE;

	   	return nLichLevel - nSkillUsePoint;
	}
	
	public static boolean  Use_SkillPoint( )
	{
		if( Get_SkillPoint(  ) <= 0 )
			return false;
		
		int nSkillUsePoint = Integer.parseInt( m_cSkillUsePoint ); 
		nSkillUsePoint -= DATA_VALUE;

		// Raises the spent count by one, keeping the offset, and saves immediately.
		m_cSkillUsePoint = String.format("%d",nSkillUsePoint+1+DATA_VALUE);
	   	
		Save_File(  );
		
		return true;
	}

	public static int Get_Exp(  )
	{
		int nExp = Integer.parseInt( m_cExp ); 
		int nAddExp = Integer.parseInt( m_cAddExp ); 
		int nMinusExp = Integer.parseInt( m_cMinusExp ); 
	
		nExp -= DATA_VALUE;
		nAddExp -= DATA_VALUE;
		nMinusExp -= DATA_VALUE;

	   	// Example: base "8777" (1000), add "7927" (150) and minus "7827" (50) give 1000 + 150 - 50
	   	// = 1100.
	   	return nExp + nAddExp - nMinusExp;
	}

	public static void Add_Exp( int nExp )
	{
		int nAddExp = Integer.parseInt( m_cAddExp ); 
		
		// The add part keeps its offset, so the raw amount is added directly: "7777" plus 30
		// becomes "7807".
		m_cAddExp = String.format("%d",nAddExp+nExp);
		
		// Once the total reaches 1000000000, it is folded into the base at exactly that value and
		// the parts are cleared.
		if (Get_Exp()>=1000000000)
		{
			nAddExp=1000000000;
			Clear_Exp( nAddExp );
		}
	}
	
	public static void Minus_Exp( int nExp )
	{	
		int nTotalExp = Get_Exp(  );
		int nUseExp = 0; 
		
		// The amount is clamped to the current total, so experience cannot be taken below zero.
		if( (nTotalExp - nExp) < 0 )
			nUseExp = nTotalExp;
		else
			nUseExp = nExp;

		int nMinusExp = Integer.parseInt( m_cMinusExp ) ;
		
		m_cMinusExp = String.format("%d",nMinusExp+nUseExp);
	}
	
	public static void Clear_Exp(int nExp)
	{
		// Sets the base and resets both parts to zero, which prevents the add and minus counters
		// from growing without end.
		m_cExp = String.format("%d",nExp+DATA_VALUE);
		m_cAddExp = String.format("%d",DATA_VALUE);
		m_cMinusExp = String.format("%d",DATA_VALUE);
	}
	
	public static int Get_Gold(  )
	{
		int nHexaGold = Integer.parseInt( m_cGold ); 
		int nHexaAddGold = Integer.parseInt( m_cAddGold ); 
		int nHexaMinusGold = Integer.parseInt( m_cMinusGold ); 
	
		nHexaGold -= DATA_VALUE;
		nHexaAddGold -= DATA_VALUE;
		nHexaMinusGold -= DATA_VALUE;

	   	return nHexaGold + nHexaAddGold - nHexaMinusGold;
	}

	public static void Add_Gold( int nGold )
	{
		int nAddGold =  Integer.parseInt( m_cAddGold ); 
		
		// Same capping rule as Add_Exp; the analytics call then reports the requested amount, not
		// the capped one.
		m_cAddGold = String.format("%d",nAddGold+nGold);
		if (Get_Gold()>=1000000000)
		{
			nAddGold=1000000000;
			Clear_Gold( nAddGold );
		}
		// google analytics
		GoogleAnalytics.Set_AddGold( nGold);
		
	}
	
	public static void Minus_Gold( int nGold)
	{	
		int nTotalGold = Get_Gold(  );
		int nMinusGold = nGold; 

		// The deduction is limited to the available gold, and that limited amount is what
		// analytics receives.
		if( nTotalGold - nGold < 0 )
			nMinusGold = nTotalGold;
		
		int nLastMinus = Integer.parseInt( m_cMinusGold ) ;
		
		m_cMinusGold = String.format("%d",nLastMinus+nMinusGold);
	
		// google analytics
		GoogleAnalytics.Set_UseGold( nMinusGold);
	}
	
	public static void Clear_Gold(int nGold)
	{
		m_cGold = String.format("%d",nGold+DATA_VALUE);
		m_cAddGold = String.format("%d",DATA_VALUE);
		m_cMinusGold = String.format("%d",DATA_VALUE);
	}

	public static int Get_Jelly(  )
	{
		int nJelly = Integer.parseInt( m_cJelly ); 
		int nAddJelly = Integer.parseInt( m_cAddJelly ); 
		int nMinusJelly = Integer.parseInt( m_cMinusJelly ); 
	
		nJelly -= DATA_VALUE;
		nAddJelly -= DATA_VALUE;
		nMinusJelly -= DATA_VALUE;

	   	return nJelly + nAddJelly - nMinusJelly;
	}
	
	public static void Add_Jelly( int nJelly )
	{
		// Unlike gold and experience, jelly has no upper cap here.
		int nAddJelly =  Integer.parseInt( m_cAddJelly ); 
		
		m_cAddJelly = String.format("%d",nAddJelly+nJelly);

		// google analytics
		GoogleAnalytics.Set_AddJelly( nJelly );
	}
	
	public static void Minus_Jelly( int nJelly)
	{	
		int nTotalJelly = Get_Jelly(  );
		int nMinusJelly = nJelly; 

		if( nTotalJelly - nJelly < 0 )
			nMinusJelly = nTotalJelly;
		
		int nLastMinus = Integer.parseInt( m_cMinusJelly ) ;
		
		m_cMinusJelly = String.format("%d",nLastMinus+nMinusJelly);
		
		// google analytics
		GoogleAnalytics.Set_UseJelly( nMinusJelly );
	}
	
	public static void Clear_Jelly(int nJelly)
	{
		m_cJelly = String.format("%d",nJelly+DATA_VALUE);
		m_cAddJelly = String.format("%d",DATA_VALUE);
		m_cMinusJelly = String.format("%d",DATA_VALUE);
	}
	
	public static void Init_Mana( int nMana )
	{
		// Sets only the base; the add and minus parts set by Init or loaded with the wave data are
		// kept.
		m_cMana = String.format("%d",nMana+DATA_VALUE);
	}
	
	public static int Get_Mana(  )
	{
		int nMana = Integer.parseInt( m_cMana ) ;
		int nMaxMana = Integer.parseInt( m_cAddMana ) ;
		int nUseMana = Integer.parseInt( m_cMinusMana ) ;
		
		nMana -= DATA_VALUE;
		nMaxMana -= DATA_VALUE;
		nUseMana -= DATA_VALUE;
		
		// Total mana is base + add - minus, each with the offset removed.
		return nMana + nMaxMana - nUseMana;
	}

	public static void Add_Mana( int nMana )
	{
		int nMaxMana = Integer.parseInt( m_cAddMana ) ;
		
		m_cAddMana = String.format("%d",nMaxMana+nMana);
	}
	
	public static void Minus_Mana( int nMana )
	{
		int nTotalMana = Get_Mana(  );
		int nUseMana = nMana; 

		// Spending more than is available takes the total to zero, not below.
		if( nTotalMana - nMana < 0 )
			nUseMana = nTotalMana;
		
		int nMinusMana = Integer.parseInt( m_cMinusMana ) ;
		
		m_cMinusMana = String.format("%d",nMinusMana+nUseMana);
	}
	
	public static void Set_MaxHp( int nMaxHp )
	{
		m_cMaxHp = String.format("%d",nMaxHp+DATA_VALUE);
	}

	public static int Get_MaxHp(  )
	{
		int nMaxHp = Integer.parseInt( m_cMaxHp ) ;
		
		nMaxHp -= DATA_VALUE;
		return nMaxHp;
	}

	public static void Init_HP( )
	{
		// Refills HP to the maximum: the base becomes the maximum, still offset, and both parts
		// are cleared.
		int nMaxHp = Get_MaxHp( ) + DATA_VALUE;
		m_cHp = String.format("%d", nMaxHp );
		m_cMinusHp = String.format("%d",DATA_VALUE);
		m_cAddHp = String.format("%d",DATA_VALUE);
	}
	
	public static int Get_HP(  )
	{
		int nHp = Integer.parseInt( m_cHp ) ;
		int nAddHp = Integer.parseInt( m_cAddHp ) ;
		int nUseHp = Integer.parseInt( m_cMinusHp ) ;

		nHp -= DATA_VALUE;
		nAddHp -= DATA_VALUE;
		nUseHp -= DATA_VALUE;

	 	   	return nHp + nAddHp - nUseHp;
	}

	public static void Add_HP( int nHp )
	{
		int nMaxHp = Get_MaxHp(  );
		int nTotalHp = Get_HP(  );
		int nAddHp = 0; 

		// Healing is capped at the maximum: with 80 of 100 HP, healing 50 adds only 20.
		if( nTotalHp + nHp > nMaxHp )
			nAddHp = nMaxHp - nTotalHp;
		else
			nAddHp = nHp;

		int nLastAdd = Integer.parseInt( m_cAddHp ) ;
		
		m_cAddHp = String.format("%d",nLastAdd+nAddHp);
	}
	
	public static void Minus_HP( int nHp )
	{	
		int nTotalHp = Get_HP(  );
		int nUseHp = 0; 

		// Damage larger than the remaining HP takes HP to exactly zero.
		if( nTotalHp - nHp < 0 )
			nUseHp = nTotalHp;
		else
			nUseHp = nHp;

		int nLastMinus = Integer.parseInt( m_cMinusHp ) ;
		
		m_cMinusHp = String.format("%d",nLastMinus+nUseHp);
	}
	
	public static void Set_SkillLevelUp( int idx )
	{
		// Skill levels keep their offset, so adding 1 to the parsed value raises the level by one.
		int nSkillLevel = Integer.parseInt( m_cSkillLevel[ idx ] ); 

		nSkillLevel += 1;
		
		m_cSkillLevel[idx] = String.format("%d",nSkillLevel);
		
		String[] strValueName = new String[1];
		String[] strValue = new String[1];
		
		// 스킬 레벨 사용자 액션 기록
		for( int i = 0; i < m_cSkillLevel.length; i++ )
		{
			// Sends one user-action record per skill, 17 in all, each with that skill's decoded
			// level.
			strValueName[0] = String.format("skill_%d_level",i);
			strValue[0] = String.format("%d",Get_LevelSkill(i));
			
			Sun_Util.KitManager_UserAction( "skill_level", strValueName, strValue, 0 );
		}
		
		
		return;
	}

	public static boolean Set_UseSkill( int nSlot, int idx )
	{
		// Equipping fails on a closed slot; nSlot is not range-checked and must be 0..7.
		if( !m_bUseSkillSlot[nSlot])
			return false;
		
		m_nUseSkill[ nSlot] = (short)idx;
		
		return true;
	}

	public static int Get_UseSkill( int nSlot )
	{
		return m_nUseSkill[ nSlot];
	}
	
	public static int Get_LevelSkill( int idx )
	{
		// Out-of-range indices return -1 instead of throwing.
		if( idx < 0 || 17 <= idx )
			return -1;
		
		return Integer.parseInt( m_cSkillLevel[ idx ] ) - DATA_VALUE;
	}
	
	// 스킬 상태 초기화
	public static void Retset_UseSkill(  )
	{
		// Four slots, all emptied with -1; slots 1 to 3 are opened and slot 0 stays closed.
		m_nSkillSlotCnt = 4;

		for( int i = 0 ; i < m_nSkillSlotCnt ; i++ )
		{
			m_nUseSkill[i] = (short)-1;
		}

		for( int i = 0 ; i < m_nSkillSlotCnt ; i++ )
		{
			m_bUseSkillSlot[i] = true;
		}
		m_bUseSkillSlot[0] = false;

		// All 17 skills go back to level 0 and spent points to 0.
		for( int i = 0 ; i < 17 ; i++ )
		{
			m_cSkillLevel[i] = String.format("%d",DATA_VALUE);
		}
		
		m_cSkillUsePoint = String.format("%d",DATA_VALUE);

		// The initial skill from res_init starts at level 1 and is equipped in slot 1, one of the
		// slots opened above.
		m_cSkillLevel[m_nInitSkillIdx] = String.format("%d",DATA_VALUE+1);
		m_nUseSkill[1] = m_nInitSkillIdx;
	}
	public static void Retset_UseSkill2()
	{
		// Same as Retset_UseSkill except that slot open flags are left as they are.
		m_nSkillSlotCnt = 4;

		for( int i = 0 ; i < m_nSkillSlotCnt ; i++ )
		{
			m_nUseSkill[i] = (short)-1;
		}

		for( int i = 0 ; i < 17 ; i++ )
		{
			m_cSkillLevel[i] = String.format("%d",DATA_VALUE);
		}
		
		
		m_cSkillUsePoint = String.format("%d",DATA_VALUE);

		m_cSkillLevel[m_nInitSkillIdx] = String.format("%d",DATA_VALUE+1);
		m_nUseSkill[1] = m_nInitSkillIdx;
	}
	
	public static void Set_BGM( boolean bEnable )
	{
		if( bEnable )
			m_cBGM = 1;
		else
			m_cBGM = 0;
	}
	
	public static boolean Get_BGM( )
	{
		if( m_cBGM == 1 )
			return true;
		
		return false;
	}

	public static void Set_BGMVolum( int nV )
	{
		m_nBGMV = nV;
		// Also applies the volume to the music engine right away.
		TBGM.SetVolume( m_nBGMV );
	}
	
	public static int Get_BGMVolum( )
	{
		return m_nBGMV;
	}

	public static void Set_EffSound( boolean bEnable )
	{
		if( bEnable )
			m_cEffSound = 1;
		else
			m_cEffSound = 0;
	}
	
	public static boolean Get_EffSound(  )
	{
		if( m_cEffSound == 1 )
			return true;
		
		return false;
	}
	
	public static void Set_EffSoundVolum( int nV )
	{
		m_nEffSound = nV;
		
		// Applies the effect volume to the sound engine's master volume right away.
		TSound.SetMasterVolume(m_nEffSound );
	}
	
	public static int Get_EffSoundVolum( )
	{
		return m_nEffSound;
	}
	
	public static void Set_GamePlay( boolean bWin )
	{
		if( bWin )
		{
			// Index 1 counts wins and index 0 losses, for the current theme, difficulty and stage;
			// Set_Thema, Set_StageLv and Set_Stage must be set first.
			m_sStageResultCnt[m_nThema][m_nStageLv][m_nStage][1]++;
		}
		else
		{
			m_sStageResultCnt[m_nThema][m_nStageLv][m_nStage][0]++;
			
	        
			if(m_nStageLv== 0 )
			{
				// On a loss at difficulty 0, the theme, stage and updated loss count go to
				// CashEvent.
				int []nV = {m_nThema,m_nStage,m_sStageResultCnt[m_nThema][m_nStageLv][m_nStage][0]};
	
				CashEvent.Set_Proccess( 4,nV);
			}
			
		}

		m_sStagePlayCnt[m_nThema][m_nStageLv][m_nStage]++;
		
		// Play statistics are saved after every game, not only on exit.
		Save_UserDataFile(  ); 
	}
	
	public static void Save_UserDataFile(  )
	{
		int nI_Size = 0;
		int nVer = 105;
		// Layout: version, then for each of 4 x 3 x 20 stages a play count, loss count and win
		// count as shorts, then the day of the year; 4 + 1440 + 4 = 1448 bytes fit in the
		// 8192-byte buffer.
		byte[] pBuffer = new byte[0x2000];
		
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , nVer	);
		
		for( int i = 0; i < 4; i++ )
		{
			for( int j = 0; j < 3; j++ )
			{
				for( int k = 0; k < 20; k++ )
				{
					short sValue = (short)(m_sStagePlayCnt[i][j][k]);
					nI_Size += Sun_Util.BufferSet_Short( pBuffer , nI_Size , sValue );
					
					for( int p = 0; p < 2; p++ )
					{
						sValue = (short)(m_sStageResultCnt[i][j][k][p]);
						nI_Size += Sun_Util.BufferSet_Short( pBuffer , nI_Size , sValue );
					}
				}
			}
		}
		
		// Records the day of the year at save time, used as the previous play day.
		m_nPrvPlayDay = Calendar.getInstance( ).get(Calendar.DAY_OF_YEAR);
		
		nI_Size += Sun_Util.BufferSet_Int( pBuffer , nI_Size , m_nPrvPlayDay	);
		
		Sun_Util.FileWrite( "userplaydata.sav" , pBuffer , nI_Size );
	}
	
	public static void Load_UserDataFile(  )
	{
		int nI_Size = 0;
		byte[] pBuffer = new byte[0x2000];
		
		if( Sun_Util.FileRead( "userplaydata.sav" , pBuffer , 0x2000 ) )
		{
			// 버전 (사용하지 않음)
			Sun_Util.BufferGet_Int( pBuffer , nI_Size  );
			// The version is read only to skip its 4 bytes; the layout after it is assumed to be
			// the current one.
			nI_Size+=4;
			
			for( int i = 0; i < 4; i++ )
			{
				for( int j = 0; j < 3; j++ )
				{
					for( int k = 0; k < 20; k++ )
					{
						short sValue = Sun_Util.BufferGet_Short( pBuffer , nI_Size );
						nI_Size+=2;
						m_sStagePlayCnt[i][j][k] = sValue;
				
						for( int p = 0; p < 2; p++ )
						{
							sValue = Sun_Util.BufferGet_Short( pBuffer , nI_Size );
							nI_Size+=2;
							m_sStageResultCnt[i][j][k][p] = sValue;
						}
					}
				}
			}
			
			m_nPrvPlayDay = Sun_Util.BufferGet_Int( pBuffer , nI_Size  );
			nI_Size+=4;
		}
		else
		{
			// Without a file, all counts and the previous play day start at zero.
			for( int i = 0; i < 4; i++ )
			{
				for( int j = 0; j < 3; j++ )
				{
					for( int k = 0; k < 20; k++ )
					{
						m_sStagePlayCnt[i][j][k] = 0;
						
						for( int p = 0; p < 2; p++ )
						{
							m_sStageResultCnt[i][j][k][p] = 0;
						}
					}
				}
			}
			
			m_nPrvPlayDay = 0;
		}
	}
	
	public static boolean Is_StageResult( int nStar )
	{
		 boolean bRet = true;
		 
		 for( int i = 0; i < m_sThemaCnt; i++ )
		 {
			// Only difficulties 0 and 1 are checked, across themes 0 to m_sThemaCnt - 1 and each
			// theme's stage count.
			for( int j = 0; j < 2; j++ )
			{
				for( short k = 0; k < m_sStageCnt[i][j]; k++ )
				{
					// The comparison uses the stored value (result + 1). nStar 3 requires a stored
					// 3, a recorded result of 2, and an unplayed stage (stored 0) fails for any
					// nStar above 0.
					if( m_sStageResult[i][j][k] < nStar )
						bRet = false;
				}
			}
		 }
		
		 return bRet;
	}
}
