/*
 * Drives the in-game tower popup menu: a tap on a map tile opens a ring of buttons around that
 * tile, and the ring's content depends on the tile. An empty buildable tile offers build choices.
 * A tower offers upgrade or evolution branches, sell, repair and move. A lich tile offers a move
 * button or only its info. Load_Image must run once and Init must run before use; after that, each
 * frame the caller feeds touches through Input1 (opening and closing on tiles) and Input0 (button
 * taps), then calls Proccess and Draw. Button taps go either to Set_BtnSelProccess (range circle
 * and tooltip preview) or to Set_BtnEnterProccess (spend mana and call Game_TowerMng). All state
 * is static and shared: the selected tile m_pTile, the menu mode m_nTowerUIOff, and the first
 * m_nBtnCnt entries of the m_clBtn pool.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;
import engine.app.SIZE;
import engine.app.TAni;
import engine.app.TAniSun;
import engine.app.TSound;
import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TString;
import engine.app.TSystem;

public class Game_TowerUI{
	/**
	 * Pixel spacing between neighbouring ring buttons; Init multiplies the unit offset tables by
	 * these, so a neighbour sits 41 units from the centre on each axis.
	 */
	private static final int		TOWERICON_W = 41;
	private static final int		TOWERICON_H = 41;
	
	/**
	 * Indexed by tower ID (Get_TowerID or pNextTower nID), each entry showing frame i of action 0
	 * of the shared icon animation.
	 */
	private static GAni				[]m_pTowerIcon = new GAni[24];
	/**
	 * Indexed by the UIUPIMG_* constants; used as the base layer of upgrade, max, sell, move and
	 * repair buttons.
	 */
	private static GAni				[]m_pUpIcon = new GAni[5];
	/**
	 * Indexed by the UIOTHERIMG_* constants and copied into layers 1 and 2 of a button, which
	 * BTN.Draw shows when the button is selected and when it is greyed out.
	 */
	private static GAni				[]m_pOterIcon= new GAni[2];
	/**
	 * Digit images 0-9 passed to every button for drawing its cost.
	 */
	private static GImage			[]m_tImg_Num = new GImage[10];
	/**
	 * Smaller digit images used by the tooltip for current and maximum HP.
	 */
	private static GImage			[]m_tImg_MinNum = new GImage[10];
	private static TAni 			m_pAni;
	private static TSprite 			m_pSpr_UI;
	private static TSprite 			m_pSpr_InfoBox;
	private static TSprite 			m_pSpr_Icon;
	private static TSprite			m_pSpr_Range;
	
	/**
	 * Null whenever no tile is pending; Input1 sets it on touch, while Reset_Btn and the
	 * not-buildable path of MakeUI clear it.
	 */
	private static Game_Tile.MAP_Tile	m_pTile;		//지금 만들어야하는 타워의 타일이다.
	/**
	 * Drives the selected-ground animation in Draw; Proccess wraps it back to 0 past 0x1000000 so
	 * it stays positive.
	 */
	private static int					m_nFrame = 0;
	private static GAni					m_pSelGround; 
	
	/**
	 * Map-space centre of the selected tile; every button position, the ground marker, the tooltip
	 * anchor and the scroll target are offsets from this point.
	 */
	private static POINT			m_tNowPt   = new POINT();
	/**
	 * Ring offsets for the build menu, filled by Init: eight neighbours of the centre in row-major
	 * order.
	 */
	private static POINT[]			m_tBuildPt = new POINT[8];
	/**
	 * Upgrade layout offsets: slot 0 above, slot 1 below, slot 2 on the centre.
	 */
	private static POINT[]			m_tUpgradePt = new POINT[3];
	/**
	 * Evolution layout offsets: slot 0 left, slot 1 right, slot 2 below, slot 3 on the centre.
	 */
	private static POINT[]			m_tTreePt = new POINT[4];
	private static POINT			m_tMovePt = new POINT();
	
	/**
	 * View start captured when a scroll begins; Proccess_Scroll interpolates from it by m_tScDisPt
	 * over five steps.
	 */
	private static POINT			m_tScPrvPt = new POINT();
	private static POINT			m_tScDisPt = new POINT();
	private static int 				m_nS_Frame;
	private static boolean			m_bScroll = false;
	
	/**
	 * Range circle state: the circle is drawn while m_nDistViewMaxDist is above zero and grows
	 * with m_nDistViewFrame up to DRAW_DISTVIEWFRAME.
	 */
	private static boolean			m_bDistView = false;
	private static int				m_nDistViewFrame = 0;
	private static int				m_nDistViewMaxDist=0;
	private static int				m_nDistViewMinDist=0;
	
	public  static final int		UIOTHERIMG_SELECT	=	0;
	public  static final int		UIOTHERIMG_NONE		=	1;
	public  static final int		UIOTHERIMG_CNT		=	2;
	
	public  static final int		UIKIND_MAKE		=	0;		//제작 행동을 지시한다.
	public  static final int		UIKIND_TREE		=	1;		//진화형을 선택한다.
	public  static final int		UIKIND_UP	    =	2;		//강화한다.		
	public  static final int		UIKIND_MAX		=	3;		//진화와 강화표시를 엮어서 버튼을 표시한다.
	public  static final int		UIKIND_SELL		=	4;		//판매한다.
	public  static final int		UIKIND_MOVE		=	5;		//이동하기
	public  static final int		UIKIND_REPAIR	=	6;		//수리
	
	/**
	 * Indices into m_pUpIcon.
	 */
	public  static final int		UIUPIMG_UP 		= 0;
	public  static final int		UIUPIMG_MAX  	= 1;
	public  static final int		UIUPIMG_SELL	= 2;
	public  static final int		UIUPIMG_MOVE	= 3;
	public  static final int		UIUPIMG_REPAIR  = 4;
	public  static final int		UIUPIMG_CNT 	= 5;
	
	/**
	 * Current menu mode, one of the UISTE_* values; 0 (UISTE_NONE) means no menu, and Proccess and
	 * Draw then skip all menu work.
	 */
	private static int					m_nTowerUIOff = 0;
	public  static final int			UIPLAY_NONE = 0;	//전혀 입력이 없는 멈춰있는 상태이다.
	public  static final int			UIPLAY_ING  = 1;	//현제 어떠한 UI가 한개라도 Open되어져있는 상태이다.
	private static int					m_nTowerUIPlay = 0;
	
	private static boolean[]			m_bTowerhave = new boolean[24];
	
	public static final int		UISTE_NONE = 0;
	public static final int		UISTE_BUILD = 1;
	public static final int		UISTE_UPGRADE = 2;
	public static final int		UISTE_TREE = 3;
	public static final int		UISTE_MOVE = 4;
	public static final int		UISTE_END = 5;
	public static final int		BTN_FRAME = 4;
	/**
	 * Fixed pool of buttons recreated by Init; MakeUI fills the first m_nBtnCnt entries, and every
	 * loop over buttons stops at that count.
	 */
	private static BTN[]			m_clBtn = new BTN[9];
	private static int				m_nBtnCnt = 0;
	
	/**
	 * Scratch arrays reused for every BTN.Make call: index 0 is the base icon plus the start
	 * point, index 1 the select overlay plus the resting point, and index 2 the greyed overlay
	 * plus the closing point.
	 */
	public static GAni[]		pMake_GAni = new GAni[3];
	public static POINT[]		MakeUI_pt = new POINT[3];
	/**
	 * Reused draw position for the tooltip HP bar, so Draw_TooTip allocates no point for it each
	 * frame.
	 */
	public static POINT			ptDrawPt = new POINT();
	
	/**
	 * Text buffers for the tooltip; strings are appended with AddString, cleared with
	 * Release_ToolTipFont and registered for drawing in Set_ToolTip.
	 */
	public static TString				m_pFTGL_Name;
	public static TString				m_pFTGL_Info;
	private static GImage				m_tTooltipBG;
	private static GImage				m_tImg_Tooltip_KindSimbol[] = new GImage[6];
	private static GImage				m_tImg_Tooltip_AttackSimbol;
	private static GImage				m_tImg_Tooltip_RangeSimbol;
	private static GImage				m_tImg_Tooltip_Sl;
	private static GImage				m_tImg_Tooltip_HPSimbol;
	private static GImage				m_tImg_Tooltip_HPBar[] = new GImage[2];
	
	/**
	 * Tooltip fade state: the frame counts to TOOLTIP_WAIT, alpha follows it up or down depending
	 * on m_bTooltipDraw, and the two tower fields hold what is shown.
	 */
	private static int					m_nTooltipFrame = 0;
	private static float				m_nTooltipAlpha = 0.0f;
	private static POINT				m_tTooltipPt;
	private static boolean				m_bTooltipDraw = false;
	private static Game_Tower			m_tTooltipSetTower;
	private static Tower_Data			m_tTooltipTowerData;
	
	/**
	 * Timer and flag for the fading icon shown on a tile that cannot take a menu.
	 */
	private static int					m_nNotBuildDrawFrame = 0;
	private static boolean				m_bNotBuildDraw = false;
	/**
	 * Creates every sprite handle and image wrapper the menu draws with, so it must run before
	 * Init, MakeUI or any Draw; Release frees what it loads. The info box loads the same sprite
	 * sheet as m_pSpr_UI through its own handle, and Release frees it separately.
	 */
	public static void Load_Image()
	{
		m_pAni 		  = TAniSun.Load_Sun("ani_towericon" );
		m_pSpr_UI 	  = TSpriteSun.Load_Sun("spr_ui_ingame");
		m_pSpr_InfoBox= TSpriteSun.Load_Sun("spr_ui_ingame");
		m_pSpr_Icon	  = TSpriteSun.Load_Sun("spr_ui_towericon");
		m_pSpr_Range  = TSpriteSun.Load_Sun("spr_ui_towerrange");
		
		// Each tower icon wrapper shares the single animation and only differs by frame.
		for(int i = 0; i < 24; i++)
		{
			m_pTowerIcon[i] = new GAni();
			m_pTowerIcon[i].ptAni  = m_pAni;
			m_pTowerIcon[i].action = 0;
			m_pTowerIcon[i].frame  = i;
		}
		for(int i = 0; i < 5; i++)
		{
			m_pUpIcon[i] = new GAni();
			m_pUpIcon[i].ptAni  = m_pAni;
			m_pUpIcon[i].action = 1;
			m_pUpIcon[i].frame	= i;
		}
		for(int i = 0; i < 2; i++)
		{
			m_pOterIcon[i] = new GAni();
			m_pOterIcon[i].ptAni  = m_pAni;
			m_pOterIcon[i].action = 2;
			m_pOterIcon[i].frame  = i;
		}
		m_pSelGround = new GAni();  
		m_pSelGround.ptAni = m_pAni; 
		m_pSelGround.action = 3;
		m_pSelGround.frame  = 0;
		// Sprite IDs in the UI sheet for digits 0-9; they are not consecutive, so a table maps
		// each digit to its ID.
		int nMinNum_Idx[] = {23,24,25,26,29,30,31,32,33,34};
		for(int ii = 0; ii < 10; ii++)
		{
			m_tImg_Num[ii] = new GImage();
			m_tImg_Num[ii].ptSpr = m_pSpr_Icon;
			// In the icon sheet the digits are consecutive, so digit ii maps to ID ii + 32.
			m_tImg_Num[ii].ID	 = ii + 32;
			
			m_tImg_MinNum[ii] = new GImage();
			m_tImg_MinNum[ii].ptSpr = m_pSpr_UI;
			m_tImg_MinNum[ii].ID	 = nMinNum_Idx[ii];
		}
		m_tImg_Dist = new GImage();
		m_tImg_Dist.ptSpr = m_pSpr_Range;
		m_tImg_Dist.ID  = 0;
		
		m_tTooltipBG = new GImage();
		m_tTooltipBG.ptSpr = m_pSpr_InfoBox;
		m_tTooltipBG.ID	   = 87;
		
		// Indexed by the attack type read in Draw_TooTip; entries of -1 are stored as the image ID
		// unchanged.
		int nToolTip_KindSymbol[] = {-1,43,42,41,-1,-1}; //0은 없음.
		for(int ii = 0; ii < 6; ii++)
		{
			m_tImg_Tooltip_KindSimbol[ii] = new GImage();
			m_tImg_Tooltip_KindSimbol[ii].ptSpr = m_pSpr_UI;
			m_tImg_Tooltip_KindSimbol[ii].ID	 = nToolTip_KindSymbol[ii];
		}
		
		m_tImg_Tooltip_AttackSimbol = new GImage();
		m_tImg_Tooltip_AttackSimbol.ptSpr = m_pSpr_UI;
		m_tImg_Tooltip_AttackSimbol.ID	 = 57;
		
		m_tImg_Tooltip_RangeSimbol = new GImage();
		m_tImg_Tooltip_RangeSimbol.ptSpr = m_pSpr_UI;
		m_tImg_Tooltip_RangeSimbol.ID	 = 44;
		
		m_tImg_Tooltip_Sl = new GImage();
		m_tImg_Tooltip_Sl.ptSpr = m_pSpr_UI;
		m_tImg_Tooltip_Sl.ID	 = 6;
		m_tImg_Tooltip_HPSimbol = new GImage();
		m_tImg_Tooltip_HPSimbol.ptSpr = m_pSpr_UI;
		m_tImg_Tooltip_HPSimbol.ID	 = 5; 
		
		m_tImg_Tooltip_HPBar[0] = new GImage();
		m_tImg_Tooltip_HPBar[0].ptSpr = m_pSpr_UI;
		m_tImg_Tooltip_HPBar[0].ID	 = 59; 
		
		m_tImg_Tooltip_HPBar[1] = new GImage();
		m_tImg_Tooltip_HPBar[1].ptSpr = m_pSpr_UI;
		m_tImg_Tooltip_HPBar[1].ID	 = 80; 
		
		// Both buffers use the same font file but stay separate, so the name and the info lines
		// can be registered and drawn with different settings.
		m_pFTGL_Name = new TString();
		m_pFTGL_Name.Init("NanumGothicBold.ttf");
		
		m_pFTGL_Info = new TString();
		m_pFTGL_Info.Init("NanumGothicBold.ttf");
	}
	
	/**
	 * Drops the button pool, so Init must run again before the menu is used; the two text buffers
	 * are null-checked before release, the sprite handles are not.
	 */
	public static void Release()
	{
		for(int i = 0; i < 9; i++ )
		{
			m_clBtn[i] = null;
		}
		TAniSun.Delete_Sun(m_pAni);
		m_pAni = null;
		TSpriteSun.Delete_Sun(m_pSpr_UI);
		m_pSpr_UI = null;
		
		TSpriteSun.Delete_Sun(m_pSpr_InfoBox);
		m_pSpr_InfoBox = null;
		
		TSpriteSun.Delete_Sun(m_pSpr_Icon);
		m_pSpr_Icon = null;
		
		TSpriteSun.Delete_Sun(m_pSpr_Range);
		m_pSpr_Range = null;
		
		if(m_pFTGL_Name != null)
			m_pFTGL_Name.Release();
		m_pFTGL_Name = null;
		
		if(m_pFTGL_Info != null)
			m_pFTGL_Info.Release();
		m_pFTGL_Info = null;
	}
	
	/**
	 * Rebuilds the button pool and turns the unit offset tables into pixel offsets, then resets
	 * the scroll, frame, mode, not-build and overlay state, leaving the menu closed.
	 */
	public static void Init()
	{
		for(int i = 0; i < 9; i++ )
		{
			m_clBtn[i] = new BTN(); 
		}
		
		int j = 0;
		// Row and column unit offsets of the eight tiles around the centre, with the centre itself
		// left out.
		int build_sel[][] = new int [][]
		  { 
			{-1,-1},{-1, 0},{-1, 1},
			{ 0,-1},         { 0, 1},
			{ 1,-1},{ 1, 0},{ 1, 1}
		  };
		
		int upgrad_sel[][] = new int [][]
		  {
			{-1, 0},
			{ 1, 0},
		      {0,0}
		  };
		
		int tree_sel[][] = new int [][]
		  {
			{ 0,-1},{0, 1},
			{ 1, 0},{0, 0}
		  };
		
		int move_sel[] = new int []
		  {
			0, 0
		  };
		
		// The double loop runs nine times and skips only the first pass, so j walks 0..7 over the
		// eight rows; i and k just count passes. Row becomes y and column becomes x: row {-1, 0}
		// gives y = -41, x = 0, the slot straight above.
		for(int i = 0; i < 3; i++)
		for(int k = 0; k < 3; k++)
		{
			if(i == 0 && k == 0) continue;
			
			m_tBuildPt[j] = new POINT();
			m_tBuildPt[j].y = build_sel[j][0] * TOWERICON_H;
			m_tBuildPt[j].x = build_sel[j][1] * TOWERICON_W;
			j++;
		}
		
		j = 0;
		// Example: upgrad_sel[1] = {1, 0} gives y = +41, x = 0, so slot 1 sits below the centre.
		for(int i = 0; i < 3; i++)
		{
			m_tUpgradePt[j] = new POINT();
			m_tUpgradePt[j].y = upgrad_sel[j][0] * TOWERICON_H;
			m_tUpgradePt[j].x = upgrad_sel[j][1] * TOWERICON_W;
			j++;
		}
		
		j = 0;
		for(int i = 0; i < 4; i++)
		{
			m_tTreePt[j] = new POINT();
			m_tTreePt[j].y = tree_sel[j][0] * TOWERICON_H;
			m_tTreePt[j].x = tree_sel[j][1] * TOWERICON_W;
			j++;
		}
		
		// Both offsets are zero, so the move button stays on the tile centre.
		m_tMovePt = new POINT();
		m_tMovePt.x = move_sel[0] * TOWERICON_H;
		m_tMovePt.y = move_sel[1] * TOWERICON_W;
		
		m_bScroll = false;
		m_nFrame = 0;
		
		m_nTowerUIOff  = 0; 
		m_nTowerUIPlay = UIPLAY_NONE;
		m_nNotBuildDrawFrame = 0;
		m_bNotBuildDraw = false;
		// Hides any range circle and tooltip left from a previous menu.
		Init_DistView();
		Init_ToolTip();
	}
	
	//버튼을 눌렀을때 변화하는 연출에 대한 프로세스이다.
	public static void Set_BtnEnterProccess(int idx, int nKind)
	{
 		switch(m_nTowerUIOff)
		{
		case UISTE_BUILD:
			{
				// Mana for tier 0 of tower idx is taken before MakeTower runs, and no result is
				// checked.
				Game_Data.Minus_Mana(Game_TowerMng.Get_TowerBuyCost(idx,0));
				Game_TowerMng.MakeTower(m_pTile, idx);				
			}
			break;
		case UISTE_UPGRADE:
			{
				switch(idx)
				{
				case 0:		//강화하기
					// Branch 0 wins when buildable, otherwise branch 1; mana is taken only when
					// UpgradeTower returns true.
					if(m_pTile.Get_Tower().m_pTowerData.pNextTower[0].bMake)
					{
						if(Game_TowerMng.UpgradeTower(m_pTile, 0))
							Game_Data.Minus_Mana(m_pTile.Get_Tower().m_pTowerData.pNextTower[0].nBuyCost);
					}
					else if(m_pTile.Get_Tower().m_pTowerData.pNextTower[1].bMake)
					{
						if(Game_TowerMng.UpgradeTower(m_pTile, 1))
							Game_Data.Minus_Mana(m_pTile.Get_Tower().m_pTowerData.pNextTower[1].nBuyCost);
					}
					break;
				case 1:		//판매하기
					// Slot 1 of the upgrade layout is always the sell button.
					m_pTile.Get_Tower().Sel();//이 값을 무조건 판다.
					break;
				case 2:		//이동하기 또는 수리
					{
						// Slot 2 is the centre slot, holding either repair or the appended move
						// button, so nKind picks the action.
						if(nKind == UIKIND_MOVE)
							Game_TowerMng.Move_Lich(m_pTile);
						else if(nKind == UIKIND_REPAIR)
							m_pTile.Get_Tower().Set_Repiar();
					}
					break;
				}
			}
			break;
		case UISTE_TREE:
			{
				switch(idx)
				{
				// Slots 0 and 1 are the two evolution branches, and idx doubles as the pNextTower
				// index.
				case 0:		//진화 분기 선택
				case 1:
					if(Game_TowerMng.UpgradeTower(m_pTile, idx))
						Game_Data.Minus_Mana(m_pTile.Get_Tower().m_pTowerData.pNextTower[idx].nBuyCost);
					break;
				case 2:		//판매하기
					m_pTile.Get_Tower().Sel();
					break;
				case 3:		//이동하기 또는 수리
					{
						if(nKind == UIKIND_MOVE)
							Game_TowerMng.Move_Lich(m_pTile);
						else if(nKind == UIKIND_REPAIR)
							m_pTile.Get_Tower().Set_Repiar();
					}
					break;
				}
			}
			break;
		case UISTE_MOVE:
			{
				// The move menu has only one button, so any confirmed idx moves the lich.
				Game_TowerMng.Move_Lich(m_pTile);
			}
			break;
		case UISTE_END:
			{
				// There is no case for slot 0 here; in this mode slot 0 is the MAX marker, which
				// is created in BTN_STE_NONE and never reaches enter.
				switch(idx)
				{
				case 1:		//판매하기 
					
					m_pTile.Get_Tower().Sel();  
					break;
				case 2:		//이동하기 또는 수리
					{
						if(nKind == UIKIND_MOVE)
							Game_TowerMng.Move_Lich(m_pTile);
						else if(nKind == UIKIND_REPAIR)
							m_pTile.Get_Tower().Set_Repiar();
					}
					break;
				}
			}	
			break;
		}
		
		// Reset_Btn returns early when no menu is marked open, so the loop fades the buttons out
		// again to make sure the ring closes in every case.
		Reset_Btn();
		for(int ii = 0; ii < m_nBtnCnt; ii++)
		{
			m_clBtn[ii].SetState(BTN.BTN_PLY_DEAD);
		}
		Game_UI.SetTowerUIClose(true);
		Unset_ToolTip();
		// Passing 0 switches the range circle off; Proccess_DistView clears the radii on the next
		// frame.
		Set_DistView(0,0);
	}
	
	public static void Init_DistView()
	{
		m_bDistView=false;
		m_nDistViewFrame =0;
		m_nDistViewMaxDist=0;
		m_nDistViewMinDist=0;
	}
	
	/**
	 * A nonzero maximum shows the circle and restarts its grow animation from frame 0. Zero only
	 * clears the flag and keeps the old radii until Proccess_DistView zeroes them.
	 */
	public static void Set_DistView(int nMaxDist, int nMinDist)
	{
		if(nMaxDist != 0)
		{
			m_bDistView = true;
			m_nDistViewFrame = 0;
			m_nDistViewMaxDist=nMaxDist;
			m_nDistViewMinDist=nMinDist;
		}
		else
		{
			m_bDistView = false;
		}
	}

	static final int DRAW_DISTVIEWFRAME = 4;
	/**
	 * Counts the grow animation up to DRAW_DISTVIEWFRAME and holds it there; when the circle is
	 * off, clears the radii so Draw_DistView stops drawing.
	 */
	public static void Proccess_DistView()
	{
		if(m_bDistView)
		{
			m_nDistViewFrame++;
			if(m_nDistViewFrame > DRAW_DISTVIEWFRAME)
			{
				m_nDistViewFrame = DRAW_DISTVIEWFRAME;
			}
		}
		else
		{
			m_nDistViewFrame = 0;
			m_nDistViewMaxDist=0;
			m_nDistViewMinDist=0;
		}
	}
	
	/**
	 * The circle is centred on m_pTile each draw, so m_pTile must be set whenever a radius is
	 * nonzero. Scale is distance / 60.5 times frame / 4: a max distance of 121 at frame 2 gives 2
	 * × 0.5 = 1.0.
	 */
	public static void Draw_DistView()
	{
		if(m_nDistViewMaxDist > 0)
		{
			POINT	tPt = new POINT(m_pTile.GetTX()*34 + 17, m_pTile.GetTY()*34 + 17);
			
			Sun_Util.GImageDraw(m_tImg_Dist, tPt, TSystem.RGBAToColor(92, 255, 242, 255), ((float)m_nDistViewMaxDist)/60.5f * (float)m_nDistViewFrame/DRAW_DISTVIEWFRAME, 0, true, 8);

			// The inner radius is drawn on top of the outer one in a dark colour, covering the
			// centre of the circle.
			if(m_nDistViewMinDist > 0)
			{
				Sun_Util.GImageDraw(m_tImg_Dist, tPt, TSystem.RGBAToColor(15, 15, 15, 255), ((float)m_nDistViewMinDist)/60.5f * (float)m_nDistViewFrame/DRAW_DISTVIEWFRAME, 0, true, 8);
			}
		}
	}
	
	//버튼을 선택했을때 사거리와 툴팁을 보여준다.
	public static void Set_BtnSelProccess(int idx, int nKind)
	{
		float fAttackRangePer = 1.0f;
		int nMaxDist=0;
		int nMinDist=0;
		
		Tower_Data pData = null;
		switch(m_nTowerUIOff)
		{
		case UISTE_BUILD:
			pData = Game_TowerMng.Get_TowerTreeData(idx,0);
			nMaxDist=(int)pData.fMaxAttack_Dist;
			nMinDist=(int)pData.fMinAttack_Dist;
			break;
		case UISTE_UPGRADE:
			{
				switch(idx)
				{
				// Only slot 0 previews in upgrade mode; sell, repair and move leave pData null, so
				// the tooltip is left as it was.
				case 0:		//강화하기
					
					if(m_pTile.Get_Tower().m_pTowerData.pNextTower[0].bMake)
					{
						pData = m_pTile.Get_Tower().m_pTowerData.pNextTower[0];
					}
					else if(m_pTile.Get_Tower().m_pTowerData.pNextTower[1].bMake)
					{
						pData = m_pTile.Get_Tower().m_pTowerData.pNextTower[1];
					}
					
					fAttackRangePer = 1.0f + m_pTile.Get_Tower().Get_AttackRagePer();

					nMaxDist=(int)pData.fMaxAttack_Dist;
					nMinDist=(int)pData.fMinAttack_Dist;
					
					break;
				}
			}
			break;
		case UISTE_TREE:
			{
				switch(idx)
				{
				case 0:		//진화 분기 선택
				case 1:
					pData = m_pTile.Get_Tower().m_pTowerData.pNextTower[idx];
					fAttackRangePer = 1.0f + m_pTile.Get_Tower().Get_AttackRagePer();
					
					nMaxDist=(int)(pData.fMaxAttack_Dist );
					nMinDist=(int)(pData.fMinAttack_Dist );
					break;
				}
			}
			break;
		}
		
		// A zero range leaves the previous circle as it was, rather than hiding it.
		if(nMaxDist != 0)
		{
			Set_DistView((int)(nMaxDist*fAttackRangePer), (int)(nMinDist*fAttackRangePer));
		}
		if(pData != null)
		{
			// The text buffers accumulate, so they are cleared before being refilled for the
			// selected tower.
			Release_ToolTipFont();
			switch(m_nTowerUIOff)
			{
			case UISTE_BUILD:
				Set_ToolTipFont(pData);
				Set_ToolTip(pData,1);
				break;
			default:
				Set_ToolTipFont(pData);
				Set_ToolTip(pData,1);
				break;
			}
		}
	}
	
	/**
	 * Closes an open menu: it fades every button out and drops the range, tooltip and tile. The
	 * mode is only cleared when there are no buttons; otherwise Proccess keeps running until the
	 * fade-out ends and then sets the mode to 0 itself.
	 */
	public static void Reset_Btn()
	{
		if(m_nTowerUIPlay == UIPLAY_NONE) return;
		Unset_Scroll();
		if(m_nBtnCnt == 0)
			m_nTowerUIOff = UISTE_NONE;
		for(int ii = 0; ii < m_nBtnCnt; ii++)
		{
			m_clBtn[ii].SetState(BTN.BTN_PLY_DEAD);
		}
		Game_UI.SetTowerUIClose(true);
		Init_DistView();
		Unset_ToolTip();
		m_pTile = null;
		m_nTowerUIPlay = UIPLAY_NONE;
	}
	
	/**
	 * Feeds the touch to each live button and reacts once per release: BTN_STE_SEL previews and
	 * BTN_STE_ENTER performs the action. Returns true when any button took a release or is
	 * currently pressed. GetInput_Up clears the flag it reads, so each release is handled only
	 * once.
	 */
	public static boolean Input0()
	{
		boolean bBtnInput = false;
		
		//버튼에 대한 인풋 손님이다.
		for(int ii = 0; ii < m_nBtnCnt; ii++)
		{
			int nState = m_clBtn[ii].Input();
			if(m_clBtn[ii].GetInput_Up())
			{
				switch(nState)
				{
				case BTN.BTN_STE_SEL:
					Set_BtnSelProccess(m_clBtn[ii].Get_ID(),m_clBtn[ii].GetKind());
					break;
				case BTN.BTN_STE_ENTER:
					Set_BtnEnterProccess(m_clBtn[ii].Get_ID(),m_clBtn[ii].GetKind());
					break;
				}
				bBtnInput = true;
			}  
			if(m_clBtn[ii].GetInput_Push())
			{
				bBtnInput = true;
			}
		}
		return bBtnInput;
	}
	
	//타일 터치로 타워 UI를 열거나 닫고, 현재 UI 상태를 돌려준다.
	public static int Input1()
	{
		boolean bBtnInput = false;
		
		//버튼에 대한 인풋 손님이다.
		for(int ii = 0; ii < m_nBtnCnt; ii++)
		{
			if(m_clBtn[ii].GetInput_Push())
			{
				bBtnInput = true;
			}
		}
		
		if(!bBtnInput)
		{
			// Outside the tutorial, or at tutorial step 2, a press only records the touched tile;
			// the menu opens on release.
			if(!Game_Tutorial.Get_Tutorial() || Game_Tutorial.Get_Proccess() == 2)
			{
				if(Sun_Util.Input_MPush(0))
				{
					Sun_Util.Input_MPush(0);
					// With a menu open, Reset_Btn closes it and clears m_pTile, so the following
					// release finds no tile and the tap only closes. With no menu open, the
					// pending tile is replaced and Reset_Btn returns early, keeping it.
					if(m_pTile != null)
					{
						Set_DistView(0,0);
						if(m_nTowerUIPlay == UIPLAY_NONE)
							m_pTile  = Game_Tile.Get_Tile(Sun_Util.Input_MGetXY(0,true));
						Reset_Btn();
					}
					else
					{
						m_pTile  = Game_Tile.Get_Tile(Sun_Util.Input_MGetXY(0,true));
					}
				}
			}

			// During the rest of the tutorial, presses are ignored and any release opens the menu
			// at once on the released tile.
			if(Game_Tutorial.Get_Tutorial() && Game_Tutorial.Get_Proccess() != 2)
			{
				if(Sun_Util.Input_MUp(0))
				{
					m_pTile  = Game_Tile.Get_Tile(Sun_Util.Input_MGetXY(0,true));
					MakeUI();
				}
			}
			else
			{
				if(m_pTile != null && Sun_Util.Input_MUp(0))
				{
					Game_Tile.MAP_Tile pTile = Game_Tile.Get_Tile(Sun_Util.Input_MGetXY(0,true));
					
					// Tiles are compared by reference, so a drag that ends on another tile cancels
					// rather than opens.
					if(pTile == m_pTile)
					{
						MakeUI();
					}
					else
					{
						Reset_Btn();
					}
				}
			}
		}
		return m_nTowerUIPlay;
	}
	
	/**
	 * Number of frames the not-buildable icon takes to fade out.
	 */
	private static final int NOTDRAW_WAIT = 15;
	
	/**
	 * Per-frame update: runs the not-buildable fade, then, while a menu mode is set, animates the
	 * buttons, refreshes sell and repair prices, and advances the scroll, range circle and
	 * tooltip.
	 */
	public static void Proccess()
	{
		if(m_bNotBuildDraw)
		{
			m_nNotBuildDrawFrame++;
			
			if(m_nNotBuildDrawFrame >= NOTDRAW_WAIT)
			{
				m_nNotBuildDrawFrame = 0;
				m_bNotBuildDraw = false;
			}
		}
		
		if(m_nTowerUIOff != 0)
		{
			// In modes that need a tower, a tower that disappears while the menu is open fades the
			// ring out.
			if(m_nTowerUIOff != UISTE_MOVE && m_nTowerUIOff != UISTE_BUILD && m_pTile != null)
			{
				if(m_pTile.Get_Tower() == null)
				{
					//제거
					for(int ii = 0; ii < m_nBtnCnt; ii++)
					{
						m_clBtn[ii].SetState(BTN.BTN_PLY_DEAD);
					}
					Game_UI.SetTowerUIClose(true);
					Init_DistView();
					Init_ToolTip();
				}
			}
			
			for(int ii = 0; ii < m_nBtnCnt; ii++)
			{
				// A false return means that button's fade-out has finished; the buttons are closed
				// together, so the first one to finish ends the menu, clears the mode, and skips
				// the rest of this frame.
				if(!m_clBtn[ii].Proccess())
				{
					m_nBtnCnt = 0;
					m_nTowerUIOff  = 0;
					return;
				}
				
				if(m_clBtn[ii].GetKind() == UIKIND_REPAIR)
				{
					if(m_pTile != null && m_pTile.Get_Tower() != null)
					{
						Game_Tower pTower = m_pTile.Get_Tower();
						int nValue = pTower.Get_RepiarCost();
						// This runs after the button's own Proccess, so a zero price greys the
						// button for this frame's draw even though the mana check just cleared the
						// grey state.
						if(nValue > 0)
						{
							m_clBtn[ii].SetStateOpen();
						}
						else
						{
							m_clBtn[ii].SetStateNone();
						}
						m_clBtn[ii].SetValue(nValue);
					}		
				}
				else if(m_clBtn[ii].GetKind() == UIKIND_SELL)
				{
					if(m_pTile != null && m_pTile.Get_Tower() != null)
					{
						Game_Tower pTower = m_pTile.Get_Tower();
						int nValue = pTower.Get_SellCost();
						if(nValue > 0)
						{
							m_clBtn[ii].SetStateOpen();
						}
						else
						{
							m_clBtn[ii].SetStateNone();
						}
						m_clBtn[ii].SetValue(nValue);
					}
				}
			}
			Proccess_Scroll();
			Proccess_DistView();
			Proccess_ToolTip();
		}
		else
		{
			return;
		}
		// The frame counter only advances while a menu is open, since the closed case returns
		// above.
		m_nFrame++;
		if(m_nFrame > 0x1000000)
			m_nFrame = 0;
	}

	/**
	 * The not-buildable icon is drawn even with no menu open. The range circle and tooltip are
	 * drawn before the ground marker and buttons, so they appear underneath them. The ground
	 * animation advances one frame every four game frames, wrapped by its full length.
	 */
	public static void Draw()
	{
		Draw_NotBuild();
		
		if(m_nTowerUIOff != 0)
		{
			float fMinAlpha = 255;

			Draw_DistView();
			Draw_TooTip();
			int nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_pSelGround);
			Sun_Util.GAniDraw(m_pSelGround, m_tNowPt, (m_nFrame/4)%nMaxFrame , TSystem.RGBAToColor(255, 255, 255, 255), 1.0f, 0.0f, true);
			
			for(int ii = 0; ii < m_nBtnCnt; ii++)
			{
				float fAlpha = m_clBtn[ii].Draw();
				if(fMinAlpha > fAlpha)
				{
					fMinAlpha = fAlpha;
				}
			}
		}
	}
	
	public static void Init_NotBuild()
	{
		m_bNotBuildDraw = false;
		m_nNotBuildDrawFrame = 0;
	}
	
	public static void Set_NotBuild()
	{
		m_bNotBuildDraw = true;
		m_nNotBuildDrawFrame = 0;
	}
	
	public static void Draw_NotBuild()
	{
		if(m_bNotBuildDraw)
		{
			// Alpha falls linearly over NOTDRAW_WAIT frames: at frame 5, 255 - 255 × 5 / 15 = 170.
			float fAlpha = 255-(255 * m_nNotBuildDrawFrame/(float)NOTDRAW_WAIT);
			Sun_Util.GAniDraw(m_pOterIcon[UIOTHERIMG_NONE], m_tNowPt.x, m_tNowPt.y, TSystem.RGBAToColor(255, 255, 255, (int)fAlpha), 1.0f, 0.0f, true);
		}
	}
	
	//TOWERUI를 만들자!
	public static void MakeUI()
	{
		// Tile coordinates times 34 plus 17 give the cell centre: TX 3 gives x = 119.
		m_tNowPt  = new POINT();
		m_tNowPt.x= m_pTile.GetTX() * 34 + 17;
		m_tNowPt.y= m_pTile.GetTY() * 34 + 17;
		
		m_nBtnCnt = 0;
		Init_ToolTip();
		Init_DistView();
		
		if(m_pTile.Get_Object()!= null && m_pTile.Get_LichMove())
		{
			Game_Tower pLich = m_pTile.Get_VrLich(); 
			// The single move button appears only while lich moving is enabled and no lich stands
			// on this tile.
			if(Game_TowerMng.Get_MoveLich() && pLich == null)
			{
				m_nTowerUIOff = UISTE_MOVE;
				pMake_GAni[0] = m_pUpIcon[UIUPIMG_MOVE];
				pMake_GAni[2] = null;
				// Each button starts at the centre, slides out to centre plus offset, and slides
				// back to the centre when closing.
				MakeUI_pt[2]  = new POINT(m_tNowPt);
				
				MakeUI_pt[0]  = new POINT(m_tNowPt);
				MakeUI_pt[1]  = new POINT(); 
				MakeUI_pt[1].x= m_tMovePt.x + m_tNowPt.x;
				MakeUI_pt[1].y= m_tMovePt.y + m_tNowPt.y;
				m_clBtn[0].Make(pMake_GAni,m_tImg_Num, MakeUI_pt, 0, UIKIND_MOVE,BTN.BTN_STE_OPEN, 0, 0);
				m_nBtnCnt = 1;
			}
			else if(pLich != null)
			{
				float fAttackRangePer = 1.0f + pLich.Get_AttackRagePer();
						
				m_nTowerUIOff = UISTE_MOVE;
				m_nBtnCnt = 0;
				
				Release_ToolTipFont();
				Set_ToolTipFont(pLich);
				Set_ToolTip(pLich,0);
				Set_DistView((int)(pLich.m_pTowerData.fMaxAttack_Dist*fAttackRangePer), (int)(pLich.m_pTowerData.fMinAttack_Dist*fAttackRangePer));
			}
		}
		else if(m_pTile.Get_Object() == null && m_pTile.GetState() == 5)
		{
			if(m_pTile.Get_Tower() != null)
			{
				// A tower that is being upgraded opens nothing and plays no sound.
				if(m_pTile.Get_Tower().Get_Ugradeing())
				{
					return;
				}
				Game_Tower pTower    = m_pTile.Get_Tower();
				Game_Tower pLich = m_pTile.Get_VrLich();
				
				int nUpgradeCnt  = pTower.Get_UpgradeCnt();
				boolean bLichMove = m_pTile.Get_LichMove();
				
				float fAttackRangePer = 1.0f + pTower.Get_AttackRagePer();
					
				Set_DistView((int)(pTower.m_pTowerData.fMaxAttack_Dist*fAttackRangePer), (int)(pTower.m_pTowerData.fMinAttack_Dist*fAttackRangePer));

				// When a lich stands on the tile, its range replaces the tower's because the later
				// Set_DistView call wins.
				if(pLich != null)
				{
					fAttackRangePer = 1.0f + pLich.Get_AttackRagePer();
					
					Set_DistView((int)(pLich.m_pTowerData.fMaxAttack_Dist*fAttackRangePer), (int)(pLich.m_pTowerData.fMinAttack_Dist*fAttackRangePer));
				}
				
				// The sound is played before bLichMove is narrowed below, so it fires for every
				// tile that allows a lich move.
				if(bLichMove)
				{
					Sun_Util.SoundEffPlay(TSound.EFFID_32);		
				}
					
				// From here on, bLichMove is true only when the tile allows a move, no lich is on
				// it, and moving is enabled.
				if(bLichMove && pLich != null)
				{
					bLichMove = false;
				}
				if(Game_TowerMng.Get_MoveLich() == false)
				{
					bLichMove = false;
				}
				// An upgrade count of 0 gives mode UISTE_END: a MAX marker above the tile that
				// cannot be activated, then sell below and repair on the centre when allowed.
				if(nUpgradeCnt == 0)
				{
					m_nTowerUIOff = 5;
					pMake_GAni[0] = m_pUpIcon[UIUPIMG_MAX];
					pMake_GAni[2] = null;
					MakeUI_pt[2]  = new POINT(m_tNowPt);
					
					MakeUI_pt[0]  = new POINT(m_tNowPt);
					MakeUI_pt[1]  = new POINT(); 
					MakeUI_pt[1].x= m_tUpgradePt[0].x + m_tNowPt.x;
					MakeUI_pt[1].y= m_tUpgradePt[0].y + m_tNowPt.y;
					// Option 0 with BTN_STE_NONE and no cost: tapping it never reaches select or
					// enter.
					m_clBtn[0].Make(pMake_GAni,m_tImg_Num, MakeUI_pt, 0, UIKIND_MAX,BTN.BTN_STE_NONE, 0, 0);
					m_nBtnCnt = 1;
					
					//리치가 없을 때만 판매할 수 있다.
					if(pLich == null)
					{
						pMake_GAni[0] = m_pUpIcon[UIUPIMG_SELL];
						pMake_GAni[2] = null;
						MakeUI_pt[2]  = new POINT(m_tNowPt);
						
						MakeUI_pt[0]  = new POINT(m_tNowPt);
						MakeUI_pt[1]  = new POINT(); 
						MakeUI_pt[1].x= m_tUpgradePt[1].x + m_tNowPt.x;
						MakeUI_pt[1].y= m_tUpgradePt[1].y + m_tNowPt.y;
						// Sell uses option 0, so a single tap confirms it; its price is refreshed
						// every frame in Proccess.
						m_clBtn[1].Make(pMake_GAni,m_tImg_Num, MakeUI_pt, 1, UIKIND_SELL,BTN.BTN_STE_OPEN, 0, pTower.Get_SellCost());
						m_nBtnCnt = 2;
						
						// Repair is offered only for towers with HP and only when the move button
						// will not be appended.
						if(!bLichMove && pTower.Get_MaxHP() > 0)
						{
							int nValue = pTower.Get_RepiarCost();
							
							//수리
							pMake_GAni[0] = m_pUpIcon[UIUPIMG_REPAIR];
							for(int i = 0; i < 2; i++)
							{
								pMake_GAni[i+1] = m_pOterIcon[i];
							}
							MakeUI_pt[2]  = new POINT(m_tNowPt);
							MakeUI_pt[0]  = new POINT(m_tNowPt);
							MakeUI_pt[1]  = new POINT(); 
							MakeUI_pt[1].x= m_tUpgradePt[2].x + m_tNowPt.x;
							MakeUI_pt[1].y= m_tUpgradePt[2].y + m_tNowPt.y;
							m_clBtn[2].Make(pMake_GAni,m_tImg_Num, MakeUI_pt, 2, UIKIND_REPAIR,(bLichMove)?BTN.BTN_STE_NONE:BTN.BTN_STE_OPEN, 0, nValue);
							m_nBtnCnt = 3;
						}
					}
				}
				else if(nUpgradeCnt == 1)
				{
					m_nTowerUIOff = 2;
					pMake_GAni[0] = m_pUpIcon[UIUPIMG_UP];
					
					for(int i = 0; i < 2; i++)
					{
						pMake_GAni[i+1] = m_pOterIcon[i];
					}
					MakeUI_pt[2]  = new POINT(m_tNowPt);
					MakeUI_pt[0]  = new POINT(m_tNowPt);
					MakeUI_pt[1]  = new POINT(); 
					MakeUI_pt[1].x= m_tUpgradePt[0].x + m_tNowPt.x;
					MakeUI_pt[1].y= m_tUpgradePt[0].y + m_tNowPt.y;
					
					if(pTower.m_pTowerData.pNextTower[0].bMake)
					{
						// Option 1 makes the first tap select (preview) and the second tap
						// confirm.
						m_clBtn[0].Make(pMake_GAni,m_tImg_Num, MakeUI_pt, 0, UIKIND_UP,BTN.BTN_STE_OPEN, 1, pTower.m_pTowerData.pNextTower[0].nBuyCost);
					}
					else if(pTower.m_pTowerData.pNextTower[1].bMake)
					{
						m_clBtn[0].Make(pMake_GAni,m_tImg_Num, MakeUI_pt, 0, UIKIND_UP,BTN.BTN_STE_OPEN, 1, pTower.m_pTowerData.pNextTower[1].nBuyCost);
					}
					
					m_nBtnCnt = 1;
					
					//리치가 없을 때만 판매할 수 있다.
					if(pLich == null)
					{
						pMake_GAni[0] = m_pUpIcon[UIUPIMG_SELL];
						pMake_GAni[2] = null;
						MakeUI_pt[2]  = new POINT(m_tNowPt);
						
						MakeUI_pt[0]  = new POINT(m_tNowPt);
						MakeUI_pt[1]  = new POINT(); 
						MakeUI_pt[1].x= m_tUpgradePt[1].x + m_tNowPt.x;
						MakeUI_pt[1].y= m_tUpgradePt[1].y + m_tNowPt.y;
						
						m_clBtn[1].Make(pMake_GAni,m_tImg_Num, MakeUI_pt, 1, UIKIND_SELL,BTN.BTN_STE_OPEN, 0, pTower.Get_SellCost()); 
						m_nBtnCnt = 2;
						
						if(!bLichMove && pTower.Get_MaxHP() > 0)
						{
							int nValue = pTower.Get_RepiarCost();
							
							//수리
							pMake_GAni[0] = m_pUpIcon[UIUPIMG_REPAIR];
							for(int i = 0; i < 2; i++)
							{
								pMake_GAni[i+1] = m_pOterIcon[i];
							}
							MakeUI_pt[2]  = new POINT(m_tNowPt);
							MakeUI_pt[0]  = new POINT(m_tNowPt);
							MakeUI_pt[1]  = new POINT(); 
							MakeUI_pt[1].x= m_tUpgradePt[2].x + m_tNowPt.x;
							MakeUI_pt[1].y= m_tUpgradePt[2].y + m_tNowPt.y;
							m_clBtn[2].Make(pMake_GAni,m_tImg_Num, MakeUI_pt, 2, UIKIND_REPAIR,(bLichMove)?BTN.BTN_STE_NONE:BTN.BTN_STE_OPEN, 0, nValue);
							m_nBtnCnt = 3;
						}
					}	
				}
				else if(nUpgradeCnt > 1)
				{
					//두번째 진화에서 세번째 진화를 할때 각 진화 분기갈로 넘어간다.
					m_nTowerUIOff = 3;
					int nID = pTower.m_pTowerData.pNextTower[0].nID;
					
					pMake_GAni[0] = m_pTowerIcon[nID];
					for(int i = 0; i < 2; i++)
					{
						pMake_GAni[i+1] = m_pOterIcon[i];
					}
					MakeUI_pt[2]  = new POINT(m_tNowPt);
					MakeUI_pt[0]  = new POINT(m_tNowPt);
					MakeUI_pt[1]  = new POINT(); 
					MakeUI_pt[1].x= m_tTreePt[0].x + m_tNowPt.x;
					MakeUI_pt[1].y= m_tTreePt[0].y + m_tNowPt.y;
					m_clBtn[0].Make(pMake_GAni,m_tImg_Num, MakeUI_pt, 0, UIKIND_TREE,BTN.BTN_STE_OPEN, 1, pTower.m_pTowerData.pNextTower[0].nBuyCost);
					
					nID = pTower.m_pTowerData.pNextTower[1].nID;
					
					pMake_GAni[0] = m_pTowerIcon[nID];
					for(int i = 0; i < 2; i++)
					{
						pMake_GAni[i+1] = m_pOterIcon[i];
					}
					MakeUI_pt[2]  = new POINT(m_tNowPt);
					
					MakeUI_pt[0]  = new POINT(m_tNowPt);
					MakeUI_pt[1]  = new POINT(); 
					MakeUI_pt[1].x= m_tTreePt[1].x + m_tNowPt.x;
					MakeUI_pt[1].y= m_tTreePt[1].y + m_tNowPt.y;
					m_clBtn[1].Make(pMake_GAni,m_tImg_Num, MakeUI_pt, 1, UIKIND_TREE,BTN.BTN_STE_OPEN, 1, pTower.m_pTowerData.pNextTower[1].nBuyCost);
					m_nBtnCnt = 2;
					
					//리치가 없을 때만 판매할 수 있다.
					if(pLich == null)
					{
						pMake_GAni[0] = m_pUpIcon[UIUPIMG_SELL];
						pMake_GAni[2] = null;
						MakeUI_pt[2]  = new POINT(m_tNowPt);
						
						MakeUI_pt[0]  = new POINT(m_tNowPt);
						MakeUI_pt[1]  = new POINT(); 
						MakeUI_pt[1].x= m_tTreePt[2].x + m_tNowPt.x;
						MakeUI_pt[1].y= m_tTreePt[2].y + m_tNowPt.y;
						m_clBtn[2].Make(pMake_GAni,m_tImg_Num, MakeUI_pt, 2, UIKIND_SELL,BTN.BTN_STE_OPEN, 0, pTower.Get_SellCost());
						m_nBtnCnt = 3;
						
						if(!bLichMove && pTower.Get_MaxHP() > 0)
						{
							int nValue = pTower.Get_RepiarCost();
							
							//수리
							pMake_GAni[0] = m_pUpIcon[UIUPIMG_REPAIR];
							for(int i = 0; i < 2; i++)
							{
								pMake_GAni[i+1] = m_pOterIcon[i];
							}
							MakeUI_pt[2]  = new POINT(m_tNowPt);
							MakeUI_pt[0]  = new POINT(m_tNowPt);
							MakeUI_pt[1]  = new POINT(); 
							MakeUI_pt[1].x= m_tTreePt[3].x + m_tNowPt.x;
							MakeUI_pt[1].y= m_tTreePt[3].y + m_tNowPt.y;
							m_clBtn[3].Make(pMake_GAni,m_tImg_Num, MakeUI_pt, 3, UIKIND_REPAIR,(bLichMove)?BTN.BTN_STE_NONE:BTN.BTN_STE_OPEN, 0, nValue);
							m_nBtnCnt = 4;
						}
					}
				}
				
				//이동 버튼을 따로 그리고 룸버튼 수가 넘지 않도록 한다.
				if(m_nBtnCnt > 0 && bLichMove)
				{
					if(m_nBtnCnt < 2)
					{
						m_nBtnCnt++;
					}
					pMake_GAni[0] = m_pUpIcon[UIUPIMG_MOVE];
					pMake_GAni[2] = null;
					MakeUI_pt[2]  = new POINT(m_tNowPt);
					MakeUI_pt[0]  = new POINT(m_tNowPt);
					MakeUI_pt[1]  = new POINT(); 
					if(m_nTowerUIOff == 3)
					{
						MakeUI_pt[1].x= m_tTreePt[m_nBtnCnt].x + m_tNowPt.x;
						MakeUI_pt[1].y= m_tTreePt[m_nBtnCnt].y + m_tNowPt.y;
					}
					else
					{
						MakeUI_pt[1].x= m_tUpgradePt[m_nBtnCnt].x + m_tNowPt.x;
						MakeUI_pt[1].y= m_tUpgradePt[m_nBtnCnt].y + m_tNowPt.y;
					}
					m_clBtn[m_nBtnCnt].Make(pMake_GAni,m_tImg_Num, MakeUI_pt, m_nBtnCnt, UIKIND_MOVE,BTN.BTN_STE_OPEN, 0, 0);
					m_nBtnCnt++;
				} 
				
				// The tooltip describes the lich when there is one, and the tower otherwise.
				Release_ToolTipFont();
				if(pLich != null)
				{
					Set_ToolTipFont(pLich);
					Set_ToolTip(pLich,0);
				}
				else
				{
					Set_ToolTipFont(pTower);
					Set_ToolTip(pTower,0);
				}
			}
			else if(m_pTile.Get_Tower() == null)
			{
				// Each makeable tower type takes the next ring slot in order, but the button
				// stores the type index i, not the slot, so confirming builds type i. Costs are
				// drawn below the icons. The tooltip text accumulates for every type, but nothing
				// is shown until a button is selected, which rebuilds the text.
				int nTowerOffCnt = Game_TowerMng.Get_TowerOffCnt();
				
				Release_ToolTipFont();
				for(int i = 0; i < nTowerOffCnt; i++)
				{
					if(Game_TowerMng.Get_TowerMake(i,0))//만들어도 된다.
					{
						int nID = Game_TowerMng.Get_TowerID(i,0);
						pMake_GAni[0] = m_pTowerIcon[nID];
						for(int j = 0; j < 2; j++)
						{
							pMake_GAni[j+1] = m_pOterIcon[j];
						}
						MakeUI_pt[2]  = new POINT(m_tNowPt);
						MakeUI_pt[0]  = new POINT(m_tNowPt);
						MakeUI_pt[1]  = new POINT(); 
						MakeUI_pt[1].x= m_tBuildPt[m_nBtnCnt].x + m_tNowPt.x;
						MakeUI_pt[1].y= m_tBuildPt[m_nBtnCnt].y + m_tNowPt.y;
						m_clBtn[m_nBtnCnt].Make(pMake_GAni,m_tImg_Num, MakeUI_pt, i, UIKIND_MAKE,BTN.BTN_STE_OPEN, 1, Game_TowerMng.Get_TowerBuyCost(i,0), true);
						Set_ToolTipFont(Game_TowerMng.Get_TowerTreeData(i,0));
						
						m_nBtnCnt++;
					}
				}
				m_nTowerUIOff = 1;
			}
		}
		else
		{
			// The tile cannot take a menu: the not-buildable icon flashes at m_tNowPt, which was
			// set above, and Game_Tile.Set_BuildTile is called.
			m_nTowerUIOff = UISTE_NONE;
			m_pTile = null;
			Set_NotBuild();
			Game_Tile.Set_BuildTile();
		}
		
		// Any opened mode cancels the not-buildable flash, scrolls the view so the ring fits, and
		// marks the menu as open for Input1 and Reset_Btn.
		if(m_nTowerUIOff != UISTE_NONE)
		{
			Init_NotBuild();
			Set_Scroll();
			m_nTowerUIPlay = UIPLAY_ING;
		}
		Sun_Util.SoundEffPlay(TSound.EFFID_00);
	}
	
	
	/**
	 * One ring button. m_nPlay is the animation phase: MAKE slides from point 0 to point 1 while
	 * fading in, NONE sits idle and takes input, and DEAD slides to point 2 while fading out.
	 * m_nState is the selection state, NONE, OPEN, SEL or ENTER, which Input advances.
	 * m_bState_None greys the button out.
	 */
	private static class BTN
	{
		public static final int BTN_STE_NONE = 0;
		public static final int BTN_STE_OPEN = 1;
		public static final int BTN_STE_SEL  = 2;
		public static final int BTN_STE_ENTER= 3;
		public static final int BTN_STE_CNT	 = 4;
		
		public static final int BTN_PLY_MAKE = 0;
		public static final int BTN_PLY_NONE = 1;
		public static final int BTN_PLY_DEAD = 2;
		public static final int BTN_PLY_CNT	 = 3;
		
		private GImage[]			m_pImgNum;
		private POINT		m_tPt;
		private SIZE		m_tSize;
		private GAni[]		m_pAni     = new GAni[3]; //Bottom에 pIcon Top에 pAni
		private boolean		m_bState_None	= false;	//m_bState_None이 참이면 그린다.
		private int			m_nState	= 0;
		private int			m_nPlay		= 0;
		private int			m_nKind		= 0;
		/**
		 * 0 means one tap on an open button confirms it; any other value means the first tap
		 * selects and the second confirms.
		 */
		private int			m_nOption	= 0;
		/**
		 * Start, resting and closing positions copied from the points given to Make.
		 */
		private POINT[]		m_tPostion  = new POINT[3]; 
		private float		m_fZoom = 0.0f;
		private float		m_fAlpha= 0.0f;
		private int			m_nFrame= 0;
		private int			m_nIdx = 0;
		private boolean		m_bPush;
		private boolean		m_bUp;
		
		/**
		 * Cost drawn on the button and compared with mana in Proccess; sell and repair buttons
		 * have it refreshed each frame.
		 */
		private int			m_nNeedMana = 0;
		private boolean		m_bDrawNumDown = false;
		
		/**
		 * Same as the full overload, with the cost drawn above the icon.
		 */
		public void Make(GAni[] pAni, GImage[] ptImg_Num,  POINT[] pt, int idx, int nKind, int state, int option, int nNeedMana)
		{
			Make( pAni,  ptImg_Num,   pt, idx,  nKind, state, option, nNeedMana, false);
		}
		
		/**
		 * Resets the button to the start of its slide-in. Point values are copied into new
		 * objects, while the three GAni references are stored as given. The hit box is 34 by 34
		 * around the current position.
		 */
		public void Make(GAni[] pAni, GImage[] ptImg_Num,  POINT[] pt, int idx, int nKind, int state, int option, int nNeedMana,  boolean bDrawNumDown)
		{
			for(int i = 0; i < 3; i++)
			{
				m_pAni[i] = pAni[i]; 
			}
			m_pImgNum = ptImg_Num;
			
			for(int i = 0; i < 3; i++)
			{
				m_tPostion[i] =  new POINT(pt[i]); 
			}
			
			m_tPt = new POINT(m_tPostion[0]);
			m_tSize		  = new SIZE();
			m_tSize.cx    = 34;
			m_tSize.cy    = 34;
			m_nIdx        = idx;
			m_nKind		  = nKind;
			m_fZoom		  = 1.0f;
			m_nFrame	  = 0;
			m_fAlpha	  = 0.0f;
			m_nPlay		  = BTN_PLY_MAKE;
			m_nState	  = state;
			m_bPush		  = false;
			m_bUp		  = false;
			m_nOption	  = option;
			
			m_nNeedMana   = nNeedMana;
			m_bDrawNumDown= bDrawNumDown;
			m_bState_None = false;
		}
				
		/**
		 * Frames for the slide-in and fade-out.
		 */
		private static final int BTN_TYPE_FRME = 4;
		
		public int Get_ID()
		{
			return m_nIdx;
		}
		
		/**
		 * Greys the button when mana is below its cost, but only for make, evolution, upgrade and
		 * repair; sell and move are never greyed by mana. Position moves by integer steps: from y
		 * 119 toward 78 at frame 2 gives 119 - 41 × 2 / 4 = 99, and alpha reaches 255 after four
		 * calls. Returns false once the fade-out reaches its last frame, before the counter
		 * advances.
		 */
		public boolean Proccess()  
		{
			if(Game_Data.Get_Mana() < m_nNeedMana && (m_nKind == UIKIND_MAKE || m_nKind == UIKIND_TREE || m_nKind == UIKIND_UP || m_nKind == UIKIND_REPAIR))
			{
				m_bState_None = true;
			}
			else
			{
				m_bState_None = false;
			}
			
			switch(m_nPlay)
			{
			case BTN_PLY_MAKE:
				{
					m_fAlpha += 255.0f/BTN_TYPE_FRME;
					if(m_fAlpha > 255)
					{
						m_fAlpha = 255;
					}
					
					m_tPt.x  = m_tPostion[0].x - ((m_tPostion[0].x-m_tPostion[1].x) * m_nFrame/BTN_TYPE_FRME);
					m_tPt.y  = m_tPostion[0].y - ((m_tPostion[0].y-m_tPostion[1].y) * m_nFrame/BTN_TYPE_FRME);
					
					if(m_nFrame >= BTN_TYPE_FRME)
					{
						m_nPlay		= BTN_PLY_NONE;
						m_nFrame	= 0;
					}
				}
				break;
			case BTN_PLY_DEAD:
				{
					m_fAlpha -= 255.0f/BTN_TYPE_FRME;
					if(m_fAlpha < 0)
					{
						m_fAlpha = 0;
					}
					
					m_tPt.x  = m_tPostion[1].x - ((m_tPostion[1].x-m_tPostion[2].x) * m_nFrame/BTN_TYPE_FRME);
					m_tPt.y  = m_tPostion[1].y - ((m_tPostion[1].y-m_tPostion[2].y) * m_nFrame/BTN_TYPE_FRME);
					
					if(m_nFrame >= BTN_TYPE_FRME)
					{
						return false;
					}
				}
				break;
			}
			m_nFrame++;
			if(m_nFrame > 0x1000)
				m_nFrame = 0;
			return true;
		}
		
		/**
		 * Handles input only while the button is idle and returns its state; during animations it
		 * clears the press and returns 0. A press inside the box arms the button, and a release
		 * while armed and still inside advances the state. A release that is not both armed and
		 * inside undoes a selection. The release is checked before the press, so a release acts on
		 * the press from an earlier frame.
		 */
		public int Input()
		{
			POINT tTouchPt;
			
			tTouchPt = Sun_Util.GetViewPoint(m_tPt);
			
			if(m_nPlay == BTN_PLY_NONE)
			{
				if(Sun_Util.Input_MUp( ))
				{
					// In the tutorial a release counts as armed, so only the release position
					// matters.
					if(Game_Tutorial.Get_Tutorial())
					{
						m_bPush = true;
					}
					
					// A greyed button can still be selected to preview it but never reaches
					// BTN_STE_ENTER, so the action cannot be bought.
					if(m_bState_None)
					{
						if(m_bPush && Sun_Util.Input_Contain(0, tTouchPt, m_tSize))
						{
							Sun_Util.SoundEffPlay(TSound.EFFID_00);
							if(m_nState == BTN_STE_OPEN && m_nOption != 0)
							{
								m_nState = BTN_STE_SEL;
							}
							m_bUp = true;
							return m_nState;
						}
						else if(m_nState == BTN_STE_SEL){
							m_nState = BTN_STE_OPEN;
						}
					}
					else
					{
						if(m_bPush && Sun_Util.Input_Contain(0, tTouchPt, m_tSize))
						{
							Sun_Util.SoundEffPlay(TSound.EFFID_00);
							if(m_nState == BTN_STE_OPEN)
							{
								if(m_nOption == 0)
									m_nState = BTN_STE_ENTER;
								else
									m_nState = BTN_STE_SEL;
							}
							else if(m_nState == BTN_STE_SEL){
								m_nState = BTN_STE_ENTER;
							}
							m_bUp = true;
						}
						else if(m_nState == BTN_STE_SEL){
							m_nState = BTN_STE_OPEN;
						}
						
					}
					m_bPush = false;
				}
				if(Sun_Util.Input_MPush(0))
				{
					m_bPush = false;
					if(Sun_Util.Input_Contain(0, tTouchPt, m_tSize))
					{
						m_bPush = true;
					}
				}
				return m_nState;
			}
			m_bPush = false;
			return 0;
		}
		
		public boolean GetInput_Push( )
		{
			return m_bPush;
		}
		
		/**
		 * One-shot read: it reports a handled release once, then clears it.
		 */
		public boolean GetInput_Up()
		{
			boolean bUp = m_bUp;
			m_bUp = false;
			return bUp;
		}
		
		/**
		 * Draws the base icon, the select overlay while selected, the greyed overlay while
		 * unaffordable, and the cost 11 below or 12 above the centre, all at the button's alpha.
		 * Returns the alpha.
		 */
		public float Draw()
		{
			Sun_Util.GAniDraw( m_pAni[0] , m_tPt, TSystem.RGBAToColor(255, 255, 255, (int)m_fAlpha), m_fZoom, true);
			
			if(m_nState == BTN_STE_SEL)
			{
				Sun_Util.GAniDraw( m_pAni[1] , m_tPt, TSystem.RGBAToColor(255, 255, 255, (int)m_fAlpha), m_fZoom, true);
			}
			if(m_bState_None)
			{
				Sun_Util.GAniDraw( m_pAni[2] , m_tPt, TSystem.RGBAToColor(255, 255, 255, (int)m_fAlpha), m_fZoom, true);
			}
			if(m_nNeedMana > 0)
			{
				if(m_bDrawNumDown)
				{
					Sun_Util.GImageNumDraw(m_nNeedMana, m_pImgNum, m_tPt.x, m_tPt.y + 11, TSystem.RGBAToColor(255, 255, 255, (int)m_fAlpha), 1.0f, 0.0f, 1, 0, 8, true, 8);
				}
				else
				{
					Sun_Util.GImageNumDraw(m_nNeedMana, m_pImgNum, m_tPt.x, m_tPt.y - 12, TSystem.RGBAToColor(255, 255, 255, (int)m_fAlpha), 1.0f, 0.0f, 1, 0, 8, true, 8);
				}
			}
			return m_fAlpha;
		}
		
		public void SetStateNone()
		{
			m_bState_None	= true;
		}
		
		/**
		 * Also undoes a selection, because the state goes back to BTN_STE_OPEN.
		 */
		public void SetStateOpen()
		{
			m_bState_None = false;
			m_nState = BTN_STE_OPEN;
		}
		
		public void SetValue(int nValue)
		{
			m_nNeedMana = nValue;
		}
		
		/**
		 * Switches the animation phase and restarts its frame count; BTN_PLY_DEAD starts the
		 * fade-out that ends the menu.
		 */
		public void SetState(int nPlay)
		{
			m_nPlay  = nPlay;
			m_nFrame = 0;
		}
		
		public int GetKind()
		{
			return m_nKind;
		}
		
		/**
		 * Buttons count as hit only while idle, not while sliding in or out.
		 */
		public boolean IsInIt(POINT pt)
		{
			if(m_nPlay == BTN_PLY_DEAD || m_nPlay == BTN_PLY_MAKE)
			{
				return false;
			}
			POINT tTouchPt;
			
			tTouchPt = Sun_Util.GetViewPoint(m_tPt);
			
			if(Sun_Util.Input_Contain( pt, tTouchPt, m_tSize))
			{
				return true;
			}
			return false;
		}
		
	}
	private static GImage				m_tImg_Dist;
	
	/**
	 * Clears the tooltip target, so Draw_TooTip draws nothing until Set_ToolTip runs.
	 */
	public static void Init_ToolTip()
	{
		m_nTooltipFrame = 0;
		m_bTooltipDraw = false;
		m_tTooltipSetTower = null;
		m_tTooltipTowerData = null;
	}
	
	/**
	 * Starts a fade-out from full alpha; the target is kept so the tooltip stays visible while it
	 * fades.
	 */
	public static void Unset_ToolTip()
	{
		m_nTooltipFrame = 0;
		m_nTooltipAlpha = 255.0f;
		m_bTooltipDraw = false;
	}
	
	/**
	 * Keeps the live tower so Draw_TooTip can show its current HP.
	 */
	public static void Set_ToolTip(Game_Tower pTowerData, int option)
	{
		m_tTooltipSetTower   = pTowerData;
		m_tTooltipTowerData  = pTowerData.m_pTowerData;
		Set_ToolTip();
	}
	
	/**
	 * With only static data and no tower, the tooltip shows HP as full.
	 */
	public static void Set_ToolTip(Tower_Data pTowerData, int option)
	{
		m_tTooltipSetTower  = null;
		m_tTooltipTowerData = pTowerData;
		Set_ToolTip();
	}
	
	/**
	 * Appends the name, then the description, attack and speed lines, in the order Draw_TooTip
	 * draws as entries 0, 1 and 2, so callers clear the buffers first. Damage gets a
	 * per-ten-thousand bonus: the ranking bonus for ID 50 and total value 2 otherwise. Example:
	 * 200 damage with a bonus of 1500 gives 200 + 200 × 1500 / 10000 = 230.
	 */
	public static void Set_ToolTipFont(Tower_Data pTowerData)
	{
		m_pFTGL_Name.AddString(pTowerData.tower_name);
		m_pFTGL_Info.AddString(pTowerData.cinfo);
		int nV = 0;

		if(pTowerData.pAttack_Use_Data != null)
		{
			nV = pTowerData.pAttack_Use_Data.nDemage;
		}
		if(pTowerData.nID == 50)
		{
			nV = (int)(nV + nV * Game_RankUp.Get_Ranking_AddAtk()/10000.0f);
		}
		else
		{
			nV = (int)(nV + Game_RankUp.Get_TotalValue(2) * nV/10000.0f);
		}
		
		m_pFTGL_Info.AddString(String.format(TLang.Get("공격력:%d"), nV));
		nV = pTowerData.nAttack_Delay;
		m_pFTGL_Info.AddString(String.format(TLang.Get("공격속도:%d"), nV));
	}
	
	/**
	 * Like the data overload, but reads the tower's live attack data and chooses the bonus with
	 * Get_Lich; speed shows 0 when the tower has no attack data.
	 */
	public static void Set_ToolTipFont(Game_Tower pTowerData)
	{
		m_pFTGL_Name.AddString(pTowerData.m_pTowerData.tower_name);
		m_pFTGL_Info.AddString(pTowerData.m_pTowerData.cinfo);
		int nV = 0;
		
		if(pTowerData.Get_AttackData() != null)
		{
			nV = pTowerData.Get_AttackData().nDemage;
		}
		if(pTowerData.Get_Lich())
		{
			nV = (int)(nV + nV * Game_RankUp.Get_Ranking_AddAtk()/10000.0f);
		}
		else
		{
			nV = (int)(nV + Game_RankUp.Get_TotalValue(2) * nV/10000.0f);
		}
		
		m_pFTGL_Info.AddString(String.format(TLang.Get("공격력:%d"), nV));
		nV = 0;
		if(pTowerData.Get_AttackData() != null)
		{
			nV = pTowerData.Get_Attack_Delay();
		}
		m_pFTGL_Info.AddString(String.format(TLang.Get("공격속도:%d"), nV));
	}
	
	public static void Release_ToolTipFont()
	{
		m_pFTGL_Name.ClearString();
		m_pFTGL_Info.ClearString();
	}
	
	/**
	 * Registers the text and places the 123 by 121 box beside the ring, making it visible. Each
	 * candidate is tried in array order and fits when its right edge is within the view-space
	 * screen width and, in addition, lies left of screen width − 49 or has its bottom above screen
	 * height − 45. When no candidate fits, the last one is used, shifted left by the box width.
	 */
	public static void Set_ToolTip()
	{
		m_pFTGL_Name.RegString(512, 10, 7);
		m_pFTGL_Info.RegString(107,9, 7);
		
		final int		w = 123;
		final int		h = 121;

		POINT 			AddPt = new POINT(20,-20);	//2번째 줄에 출발점
		POINT 			SubPt = new POINT(-20,-20); //3번째 줄에 출발점
		POINT[] 		pt;
		POINT 			ScreenSizePt;
		
		m_nTooltipFrame = 0;
		m_nTooltipAlpha = 0.0f;
		m_bTooltipDraw  = true;
		switch(m_nTowerUIOff)
		{
		case UISTE_BUILD: 
			{
				// Example: centre (200,150) gives pt[0] = (0,-41) + (20,-20) + (200,150) =
				// (220,89), to the right of the top slot.
				pt = new POINT[] 
				{ //배열은 0번째가 우선 순위다.
					new POINT(m_tBuildPt[1].x + AddPt.x + m_tNowPt.x, m_tBuildPt[1].y + AddPt.y + m_tNowPt.y),
					new POINT(m_tBuildPt[2].x + AddPt.x + m_tNowPt.x, m_tBuildPt[2].y + AddPt.y + m_tNowPt.y),
					new POINT(m_tBuildPt[0].x + SubPt.x + m_tNowPt.x, m_tBuildPt[0].y + SubPt.y + m_tNowPt.y)
				};
				
				ScreenSizePt = new POINT(GDefine.gnScreenSize_W, GDefine.gnScreenSize_H);
				ScreenSizePt = Sun_Util.GetFromScreenToViewPoint(ScreenSizePt);
				
				//두줄 일때
				if(m_nBtnCnt <= 2 && pt[0].x + w <= ScreenSizePt.x && (pt[0].x + w < GDefine.gnScreenSize_W-49 || (pt[0].y + h < GDefine.gnScreenSize_H-45)))
				{
					m_tTooltipPt = new POINT(pt[0]);
				}
				else if(m_nBtnCnt > 2 && pt[1].x + w <= ScreenSizePt.x && (pt[1].x + w < GDefine.gnScreenSize_W-49 || (pt[1].y + h < GDefine.gnScreenSize_H-45)))
				{
					m_tTooltipPt = new POINT(pt[1]);
				}
				else
				{
					pt[2].x -= w;
					m_tTooltipPt = new POINT(pt[2]);
				}
				
				// A box that runs past the bottom of the view is raised by one icon height.
				if(m_tTooltipPt.y + h > ScreenSizePt.y)
				{
					m_tTooltipPt.y -= TOWERICON_H;
				}
			}
			break;
		case UISTE_UPGRADE:
		case UISTE_END:
		case UISTE_MOVE:
			{
				pt = new POINT[] 
				{ //배열은 0번째가 우선 순위다.
					new POINT(m_tBuildPt[1].x + AddPt.x + m_tNowPt.x, m_tBuildPt[1].y + AddPt.y + m_tNowPt.y),
					new POINT(m_tBuildPt[1].x + SubPt.x + m_tNowPt.x, m_tBuildPt[1].y + SubPt.y + m_tNowPt.y)
				};
				
				// Height is passed as 0 here because these modes adjust only horizontally.
				ScreenSizePt = new POINT(GDefine.gnScreenSize_W, 0);
				ScreenSizePt = Sun_Util.GetFromScreenToViewPoint(ScreenSizePt);
				
				if(pt[0].x + w <= ScreenSizePt.x && (pt[0].x + w < GDefine.gnScreenSize_W-49 || (pt[0].y + h < GDefine.gnScreenSize_H-45)))
				{
					m_tTooltipPt = new POINT(pt[0]);
				}
				else
				{
					pt[1].x -= w;
					m_tTooltipPt = new POINT(pt[1]);
				}
			}
			break;
		case UISTE_TREE:
			{
				pt = new POINT[] 
				{ //배열은 0번째가 우선 순위다.
					new POINT(m_tTreePt[1].x + AddPt.x + m_tNowPt.x, m_tTreePt[1].y + AddPt.y + m_tNowPt.y),
					new POINT(m_tTreePt[0].x + SubPt.x + m_tNowPt.x, m_tTreePt[0].y + SubPt.y + m_tNowPt.y)
				};
				
				
				ScreenSizePt = new POINT(GDefine.gnScreenSize_W, GDefine.gnScreenSize_H);
				ScreenSizePt = Sun_Util.GetFromScreenToViewPoint(ScreenSizePt); 
				
				if(pt[0].x + w <= ScreenSizePt.x && (pt[0].x + w < GDefine.gnScreenSize_W-49 || (pt[0].y + h < GDefine.gnScreenSize_H-45)))
				{
					m_tTooltipPt = new POINT(pt[0]);
				}
				else
				{
					pt[1].x -= w;
					m_tTooltipPt = new POINT(pt[1]);
				}
				
				if(m_tTooltipPt.y + h > ScreenSizePt.y)
				{
					m_tTooltipPt.y -= TOWERICON_H;
				}
			}
			break;
		}
	}
	
	private static final int			TOOLTIP_WAIT = 4;
	/**
	 * Fades over TOOLTIP_WAIT frames, in when m_bTooltipDraw is set and out otherwise: frame 2
	 * fading in gives 2 × 255 / 4 = 127.5. Dropping below zero clears the shown tower.
	 */
	public static void Proccess_ToolTip()
	{
		m_nTooltipFrame++;
		if(m_nTooltipFrame >= TOOLTIP_WAIT)
			m_nTooltipFrame = TOOLTIP_WAIT;
		
		if(m_bTooltipDraw)
		{
			m_nTooltipAlpha = ((float)m_nTooltipFrame*255)/TOOLTIP_WAIT;
		}
		else
		{
			m_nTooltipAlpha = 255 - ((float)m_nTooltipFrame*255)/TOOLTIP_WAIT;
		}
		
		if(m_nTooltipAlpha > 255)
		{
			m_nTooltipAlpha = 255;
		}
		if(m_nTooltipAlpha < 0.0f)
		{
			m_nTooltipAlpha = 0.0f;
			m_tTooltipTowerData=null;
			m_tTooltipSetTower =null;
		}
	}
	
	/**
	 * Draws only while a target is set, and it reads m_tTooltipTowerData either way. Images are
	 * placed in map coordinates; text goes through GetViewPoint into screen coordinates. A live
	 * tower that has lost its position is dropped and this frame skipped, so later frames show the
	 * static data with full HP.
	 */
	public static void Draw_TooTip()
	{
		POINT tPoint = new POINT();
		int x,y;
		int nMaxHp = 0;
		int nHp    = 0;
		if(m_tTooltipSetTower != null || m_tTooltipTowerData != null)
		{
			nMaxHp = m_tTooltipTowerData.nHp;
			nHp = m_tTooltipTowerData.nHp;
			
			if(m_tTooltipSetTower != null)
			{
				if(m_tTooltipSetTower.Get_PostionAddress() == null || m_tTooltipSetTower.Get_PostionAddress().m_pPt == null)
				{
					m_tTooltipSetTower = null;
					return;
				}
				nHp = m_tTooltipSetTower.m_nHp;
			}
			
			POINT screenPt = Sun_Util.GetViewPoint(m_tTooltipPt);
			
			//백그라운드
			Sun_Util.GImageDraw(m_tTooltipBG, m_tTooltipPt.x, m_tTooltipPt.y, TSystem.RGBAToColor(255, 255, 255, (int)m_nTooltipAlpha), 1.0f, 0.0f, true,0);
			//제목
			m_pFTGL_Name.PutReg( (screenPt.x + 10) , (screenPt.y + 14) , TSystem.RGBAToColor(255, 255, 255,(int) m_nTooltipAlpha), 7, 0);
			
			int nV;
			x = 102;
			y = 18;
			// The attack type indexes the six-entry symbol table.
			if(m_tTooltipTowerData.pAttack_Use_Data != null)
			{
				nV = m_tTooltipTowerData.pAttack_Use_Data.nAttack_Type;
				
				TSystem.Debug("타워속성", "속성 : "+nV);
				
				Sun_Util.GImageDraw(m_tImg_Tooltip_KindSimbol[nV], m_tTooltipPt.x + x, m_tTooltipPt.y + y, TSystem.RGBAToColor(255, 255, 255, (int)m_nTooltipAlpha), 1.0f, 0.0f, true, 8);
			}
			//설명
			m_pFTGL_Info.PutReg( (screenPt.x + 5), (screenPt.y + 32), TSystem.RGBAToColor(255, 255, 255,(int) m_nTooltipAlpha), 0,  0);

			//공격력
			x = 10;
			y = 93;
			m_pFTGL_Info.PutReg( (screenPt.x + x), (screenPt.y + y), TSystem.RGBAToColor(255, 255, 255,(int) m_nTooltipAlpha), 0, 1);
			
			//공격속도
			x = 63;
			y = 93;
			m_pFTGL_Info.PutReg( (screenPt.x + x), (screenPt.y + y), TSystem.RGBAToColor(255, 255, 255,(int) m_nTooltipAlpha), 0, 2);
			
			x = 61;
			y = 109;
			Sun_Util.GImageDraw(m_tImg_Tooltip_HPBar[1], m_tTooltipPt.x + x, m_tTooltipPt.y + y, TSystem.RGBAToColor(255, 255, 255, (int)m_nTooltipAlpha), 1.0f, 0.0f, true, 8);
			
			// The HP fill and numbers are drawn only while fading in or shown, not while fading
			// out. The bar fill is HP over max HP, so 30 of 120 fills a quarter.
			if(m_bTooltipDraw)
			{
				tPoint.x = 61;
				tPoint.y = 109;
				ptDrawPt.x = m_tTooltipPt.x + tPoint.x;
				ptDrawPt.y = m_tTooltipPt.y + tPoint.y;
				Sun_Util.GImageDraw(m_tImg_Tooltip_HPBar[0], ptDrawPt, (float)nHp / (float)nMaxHp, 1.0f,true, TSystem.RGBAToColor(255, 255, 255, (int)m_nTooltipAlpha), true, 8);
				
				x = 64;
				y = 109;
				Sun_Util.GImageDraw(m_tImg_Tooltip_Sl, m_tTooltipPt.x + x, m_tTooltipPt.y + y, TSystem.RGBAToColor(255, 255, 255, (int)m_nTooltipAlpha), 1.0f, 0.0f, true, 8);
				
				x = 56;
				y = 109;

				Sun_Util.GImageNumDraw(nHp, m_tImg_MinNum, m_tTooltipPt.x + x,m_tTooltipPt.y + y, TSystem.RGBAToColor(255, 255, 255, (int)m_nTooltipAlpha), 1.0f, 0.0f, 2, 0, 0, true, 3);
				x = 73;
				y = 109;
				
				Sun_Util.GImageNumDraw(nMaxHp, m_tImg_MinNum, m_tTooltipPt.x + x,m_tTooltipPt.y + y, TSystem.RGBAToColor(255, 255, 255, (int)m_nTooltipAlpha), 1.0f, 0.0f, 0, 0, 0, true, 7);
			}
			
			x = 18;
			y = 109;
			Sun_Util.GImageDraw(m_tImg_Tooltip_HPSimbol, m_tTooltipPt.x + x, m_tTooltipPt.y + y, TSystem.RGBAToColor(255, 255, 255, (int)m_nTooltipAlpha), 1.0f, 0.0f, true, 8);
		}
	}
	
	/**
	 * Works out how far to scroll so that the tile, in screen space, lands at least 61 from the
	 * left and top, at most width − 87 from the left, and at most height − 61 from the top. AddX
	 * and AddY hold the total shift. Example: a tile at screen x 30 gives AddX 31; Proccess_Scroll
	 * lowers the view start x by 31, so the tile ends at 61.
	 */
	public static void Set_Scroll()
	{
		POINT pt = new POINT();
		pt.x = m_tNowPt.x - Sun_Util.GetViewStartPoint().x;
		pt.y = m_tNowPt.y - Sun_Util.GetViewStartPoint().y;
		
		m_tScPrvPt = Sun_Util.GetViewStartPoint();
		
		final int Move_W = 61; 
		final int Move_H = 61;
		int AddX = 0;
		int AddY = 0;
		
		switch(m_nTowerUIOff)
		{
		// The existing note asks that the build ring, which opens downward, should not appear
		// right against the screen edge.
		case UISTE_BUILD:		//버튼이 아래로 펼쳐지니까 벽에서 바로 뜨지 않게 설정할 것.
			{
				if(m_nBtnCnt > 0)
				{
					if(pt.x < Move_W)
					{
						AddX += Move_W-pt.x;
						pt.x = Move_W;
					}
					if(pt.y < Move_H)
					{
						AddY += Move_H-pt.y;
						pt.y = Move_H;
					}
				}
				if(m_nBtnCnt > 2 && pt.x > GDefine.gnScreenSize_W-87)
				{
					AddX += GDefine.gnScreenSize_W-87-pt.x;
					pt.x = GDefine.gnScreenSize_W-87;	
				}
				if(m_nBtnCnt > 5)
				{
					if(pt.y > GDefine.gnScreenSize_H - Move_H)
					{
						AddY += (GDefine.gnScreenSize_H - Move_H) - pt.y;
						pt.y = GDefine.gnScreenSize_H - Move_H;
					}
				}
			}
			break;
		case UISTE_END: 
		case UISTE_UPGRADE:
			{
				if(pt.y < Move_H)
				{
					AddY += Move_H-pt.y;
					pt.y = Move_H;
				}	
				if(pt.y > GDefine.gnScreenSize_H - Move_H)
				{
					AddY += (GDefine.gnScreenSize_H - Move_H) - pt.y;
					pt.y = GDefine.gnScreenSize_H - Move_H;
				}
			}
			break;
		case UISTE_TREE:
			{
				if(pt.x < Move_W)
				{
					AddX += Move_W-pt.x;
					pt.x = Move_W;
				}	
				if(pt.x > GDefine.gnScreenSize_W-87)
				{
					AddX += GDefine.gnScreenSize_W-87-pt.x;
					pt.x = GDefine.gnScreenSize_W-87;	
				}	
				if(pt.y > GDefine.gnScreenSize_H - Move_H)
				{
					AddY += (GDefine.gnScreenSize_H - Move_H) - pt.y;
					pt.y = GDefine.gnScreenSize_H - Move_H;
				}
			}
			break;
		}

		// These clamps run for every mode after the mode-specific ones, so all four margins are
		// enforced in every case.
		if(pt.x < Move_W)
		{
			AddX += Move_W-pt.x;
			pt.x = Move_W;
		}
		if(pt.y < Move_H)
		{
			AddY += Move_H-pt.y;
			pt.y = Move_H;
		}
		if(pt.x > GDefine.gnScreenSize_W-87)
		{
			AddX += GDefine.gnScreenSize_W-87-pt.x;
			pt.x = GDefine.gnScreenSize_W-87;	
		}
		if(pt.y > GDefine.gnScreenSize_H - Move_H)
		{
			AddY += (GDefine.gnScreenSize_H - Move_H) - pt.y;
			pt.y = GDefine.gnScreenSize_H - Move_H;
		}
		
		m_tScDisPt.x = AddX;
		m_tScDisPt.y = AddY;
		
		m_nS_Frame = 0;
		m_bScroll = true;
	}
	
	/**
	 * Moves the view start from the saved point by the shift times frame / 5 with integer
	 * division: a shift of 31 at frame 3 moves 18. Frame 5 reaches the full shift, and the scroll
	 * stops on the next increment.
	 */
	public static void Proccess_Scroll()
	{
		if(m_bScroll)
		{
			POINT tAfterPt = new POINT();
			
			tAfterPt.x = m_tScPrvPt.x - ((m_tScDisPt.x * m_nS_Frame)/5);
			tAfterPt.y = m_tScPrvPt.y - ((m_tScDisPt.y * m_nS_Frame)/5);
			Sun_Util.SetDrawPoint(tAfterPt);
			m_nS_Frame++;
			if(m_nS_Frame > 5)
				Unset_Scroll();
		}
	}
	
	/**
	 * Stops the scroll where it is; Reset_Btn calls it so closing a menu halts any scroll in
	 * progress.
	 */
	public static void Unset_Scroll()
	{
		m_nS_Frame = 0;
		m_bScroll  = false;
	}
	
	
	/**
	 * True when the point lies on an idle button of the open menu, using BTN.IsInIt, which ignores
	 * buttons that are sliding in or out.
	 */
	public  static boolean Contain(POINT Pt)
	{
		if(m_nTowerUIOff != 0)
		{
			for(int i = 0; i < m_nBtnCnt; i++)
			{
				if(m_clBtn[i].IsInIt(Pt))
				{
					return true;
				}
			}
		}
		return false;
	}
}
