/*
 * Holds static play-statistics counters: stage start and try counts, added items, and daily gold,
 * jelly and box totals. It also holds the entry points for recording them. Among the recording
 * methods shown, only Set_UseJelly changes a counter, adding to the daily jelly use and then
 * calling Save_File; Set_Item also calls Save_File.
 */
package com.syvoro.lichdefence_googleplay.app;

import java.lang.reflect.Array;

public class GoogleAnalytics {
	static long m_lGamePlayTime = 0l;
	static long	m_lPrvSaveTime;
	static int	m_nPrvDay;
	// stage - Start
	static int m_nGameStartCnt = 0;
	// stage - Try
	static short	m_sClearTryStageCnt[][][] = new short[4][3][20];

	// item
	static short	m_sAddItem[][] = (short[][]) Array.newInstance(short.class, new int[]{128, 2});
	/**
	 * Number of rows in use in m_sAddItem, which holds 128 pairs.
	 */
	static short	m_sAddItemCnt = 0;
	static int		m_OneDayUseGold=0;
	static int		m_OneDayUseJelly=0;
	static int		m_OneDayAddGold=0;
	static int		m_OneDayAddJelly=0;
	static int		m_OneDayAddBox0=0;
	static int		m_OneDayAddBox1=0;
	public static void Load_File(){
	}
	
	public static void Save_File(){

	}
	public static void Set_StageStart(){
	}
	
	public static void Set_StageTry(){
	}
	public static void SendStageTry(){
		
	}

	public static void SetRevival(){
	}
	public static void Set_StageResult(){
	}
	public static void Set_AddGold(int nGold){
	}
	public static void Set_UseGold(int nGold){
	}
	public static void Set_AddJelly(int nJelly){
	}
	/**
	 * Accumulates jelly spent during the current day and saves straight away.
	 */
	public static void Set_UseJelly(int nJelly){
		m_OneDayUseJelly += nJelly;
		Save_File();
	}
	public static void Add_GetItem(int nKind,int nID){
	}
	public static void Set_Item(){
		Save_File();
	}
	public static void Set_OneDay(){
	}
	
	/**
	 * The label overload sends a value of 0; the value overload below sends a null label.
	 */
	public static void SetEvent(String strCategory, String strAction, String strLabel){
		sendevent(strCategory,strAction, strLabel, 0);
	}
	public static void SetEvent(String strCategory, String strAction, long lValue){
		sendevent(strCategory,strAction, null, lValue);
	}
	public static void sendevent(String strCategory,String strAction, String strLabel, long lValue){
	}
}
