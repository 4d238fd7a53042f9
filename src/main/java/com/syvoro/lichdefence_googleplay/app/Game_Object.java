/*
 * Models a map object that covers one or more tiles, takes queued damage, drops rewards and,
 * depending on its ability value, explodes, toggles, marks a tile for lich movement or spawns
 * units when destroyed. Making_Data must run first: it sets the tiles, the pixel positions, the
 * per-state animations and, for the bomb ability, the attack record, and it can restore hp, state
 * and frame from saved wave data. Each tick, Proccess runs a state machine over the EOBJ_STE_
 * values keyed on m_nFrame. While standing, it drains the damage queue filled by Set_Demage, and
 * it returns false once the release state is reached. The draw methods render only when given the
 * object's last tile, and Release detaches the object from its tiles and empties both lists.
 */
package com.syvoro.lichdefence_googleplay.app;

import com.syvoro.lichdefence_googleplay.app.Game_Tile.CTile_Lode;
import com.syvoro.lichdefence_googleplay.app.Game_Tile.MAP_Tile;
import com.syvoro.lichdefence_googleplay.app.Game_Unit.DemageLst;

import engine.app.POINT;
import engine.app.SIZE;
import engine.app.TAni;
import engine.app.TAniSun;
import engine.app.TSound;
import engine.app.TSystem;

public class Game_Object {

	/*************************************************
	*	Define
	**************************************************/

	public static final int 		EOBJ_KIND_NONE					= 0;		// 공격 불가
	public static final int 		EOBJ_KIND_DESTROY				= 1;		// 파괴 가능체
	public static final int 		EOBJ_KIND_SELECT				= 2;		// 선택 가능체

	public static final int 		EOBJ_STE_STAND					= 0;		// 대기
	public static final int 		EOBJ_STE_ENABLEING				= 1;		// 출현 중
	public static final int 		EOBJ_STE_ENABLE					= 2;		// 출현
	public static final int 		EOBJ_STE_DISABLEING				= 3;		// 소멸
	public static final int 		EOBJ_STE_DISABLE				= 4;		// 소멸 완료
	public static final int 		EOBJ_STE_DESTROY				= 5;		// 파괴
	public static final int 		EOBJ_STE_RELEASE				= 6;     	// 완료
	public static final int 		EOBJ_STE_MAXCNT					= 7;		// 타입 총합

	public static final int 		EOBJ_RWD_GOLD					= 0;		// 보상 종류 : 금
	public static final int 		EOBJ_RWD_HP						= 1;		// 보상 종류 : hp
	public static final int 		EOBJ_RWD_MANA					= 2;		// 보상 종류 : mp
	public static final int 		EOBJ_RWD_JELLY					= 3;		// 보상 종류 : jelly
	public static final int 		EOBJ_RWD_ITEM					= 4;		// 보상 종류 : item   -------@@@@ 현재 안씀
	public static final int 		EOBJ_RWD__MAXCNT				= 5;

	public static final int 		EOBJ_ABILITY_NONE				= 0;		// 능력 : 없음
	public static final int 		EOBJ_ABILITY_BOOM				= 1;		// 능력 : 폭탄
	public static final int 		EOBJ_ABILITY_SWITCH				= 2;		// 능력 : 스위치
	public static final int 		EOBJ_ABILITY_ZIGGURAT			= 3;		// 능력 : 지구라트
	public static final int 		EOBJ_ABILITY_SUMMON				= 4;		// 능력 : 소환
	
	
	/*************************************************
	 * 	Value 
	 **************************************************/
	

	private CObj_Data				m_pData;							// 기본 정보

	/**
	 * Starts at the data's full hp and is clamped to 0 on death; Draw_HpBox scales its bar by the
	 * ratio of this to m_pData.m_lHp.
	 */
	private long					m_lHp;								// 체력
	/**
	 * Kept only so it can be written into the wave save record.
	 */
	private int						m_nMakeIdx;							// 생성한지 고유값

	private TAni					m_pAni;								// 애니메이션

	/**
	 * Top-left pixel of the first tile, used as the animation anchor; it is not the object's
	 * center.
	 */
	private POINT					m_pDrawPostion;						// 출력좌표
	/**
	 * Average of all tile centers in pixels. Reward and the boom missile use it; the destroy state
	 * nulls it, and IsAttack, the HP box, targeting and damage numbers check for that null.
	 */
	private POINT2					m_pPostion;							// 좌표
	
	private int						m_nTileCnt;							// 타일갯수
	/**
	 * Holds up to 50 tiles; only the first m_nTileCnt entries are meaningful.
	 */
	private MAP_Tile[]				m_pTile						= new MAP_Tile[50];	// 좌표에서의 타일
	
	private float					m_fAlpha;							// 알파
	
	private boolean					m_bIsAttack;						// 공격여부
	private Attack_Data 			m_ptAttackInput;					// 오브젝트 공격

	private int						m_nFrame;							// 프레임
	private int						m_nState;							// 상태
	
	/**
	 * One GAni per state, indexed directly by m_nState; all share m_pAni and use the state number
	 * as the action.
	 */
	private GAni[]					m_tAni						= new GAni[7]; // 상태 애니메이션값
	
	private GAni					m_ptAni_Tageting;					// 화살표 표시
	

	/**
	 * Attack records queued by Set_Demage and consumed and removed by Demage.
	 */
	private SysList 				m_lstDemage					= new SysList();		// 들어온 대미지 목록
	/**
	 * Floating damage numbers created in Demage, advanced each tick in Proccess and removed once
	 * their Updata returns false.
	 */
	private SysList					m_lstDemageNumber			= new SysList();		// 대미지 숫자 목록
	
	/**
	 * Together with m_nDemeageFrame, keeps the HP box visible for 90 ticks after a hit.
	 */
	private boolean 				m_bDemeage;							// 데미지를 받았음 
	private int						m_nDemeageFrame;					// 데미지 받은 프레임
		
	/*******************************************************
	 * 		방어오브젝트 데이터
	 *******************************************************/
	
	public static class CObj_Data{
		//=============================		
		public String		m_cName;								// 이름
	
		public POINT		m_tPt				= new POINT();		// 좌표 (타일위에 올라갈 좌표)
		public SIZE			m_tSz				= new SIZE();		// 크기 (픽셀 단위로)
		
		public POINT		m_tAtk_Pt			= new POINT();		// 서로 부딪혔을때 막는곳
		
		/**
		 * Meaning depends on the ability. Boom: [0] attack fValue, [1] damage, [2] damage percent
		 * in 1/10000, [3] ticks before respawn. Ziggurat: [0] goes to SetLichMove. Summon: [0]
		 * first MakeUnit argument, [1] scale in 1/10000, [2] unit count.
		 */
		public int[]		nV					= new int[4];   	// 값
		/**
		 * Pair i sits at indices 2i and 2i+1, with i being an EOBJ_RWD_ value; Reward reads only
		 * pairs 0 to 3.
		 */
		public int[]		nReward				= new int[10];		// 보상 종류별 [min , max] 쌍
		
		
		public int			m_nIdx				= 0;				// 인덱스
		
		/**
		 * EOBJ_KIND_NONE makes IsAttack return false regardless of state.
		 */
		public int			m_nKind				= 0;				// 종류
		
		public long			m_lHp				= 0;				// HP
		
		/**
		 * Ticks per animation frame. It multiplies the state length in Proccess and divides the
		 * frame in Draw, so it must be nonzero.
		 */
		public int			m_nAniDelay			= 0;				// 애니딜레이
		/**
		 * The DISABLEING frame on which a boom object fires its missile.
		 */
		public int			m_nAtkAniFrame		= 0;				// 공격
		
		public int			m_nAbility			= 0;				// 능력
		
		/**
		 * Copied into the boom attack's damage animation index and delay.
		 */
		public short		sTaget_ActionIdx	= 0;
		public short		sTaget_ActionDelay	= 0;		
	}
	
	/*******************************************************
	 * 		웨이브 데이터 저장
	 *******************************************************/
	
	public int Save_NowWaveData(byte[] pBuffer , int nIn_Idx){
		
		int 						nIdx			= 0;
		
		
		// Only make index, state, hp and frame are saved; the record writes itself at nIn_Idx, and
		// its reported byte count is returned so the caller can advance its offset.
		Object_WaveSaveData			pWaveSaveData	= new Object_WaveSaveData();
		
		pWaveSaveData.m_nMakeIdx	= m_nMakeIdx;
		pWaveSaveData.m_nState		= m_nState;
		pWaveSaveData.m_lHp			= m_lHp;
		pWaveSaveData.m_nFrame		= m_nFrame;
		
		nIdx += pWaveSaveData.Save_NowWaveData(pBuffer , nIn_Idx + nIdx);
		
		return nIdx;
	}
	
	
	/*******************************************************
	 * 		생성함수
	 *******************************************************/
	
	public void Making_Data( MAP_Tile[] pTile , int nTile_Cnt , CObj_Data pData , TAni pAni , GAni pAni_Tageting , int nMakeIdx , Object_WaveSaveData pWaveSaveData ){
		
		// 좌표계산
		int					x	= 0;
		// Pixel sums of the tile centers, averaged below into m_pPostion.
		int					y	= 0;						
		
		m_nTileCnt	= nTile_Cnt;
		
		for( int i = 0 ; i < m_nTileCnt ; ++i ){
			m_pTile[i]	= pTile[i];
			
			// Tile index times 34 plus 17 gives a tile center. Example: tiles (2,3) and (3,3) give
			// x = 85 + 119 = 204 and y = 119 + 119 = 238, which average to (102,119).
			x									+= (pTile[i].GetTX() * 34) + 17;
			y									+= (pTile[i].GetTY() * 34) + 17;
		}
		
		m_pDrawPostion		= new POINT();
		
		m_pDrawPostion.x	= m_pTile[0].GetTX() * 34;
		m_pDrawPostion.y	= m_pTile[0].GetTY() * 34;	
				
		
		m_pPostion 	= new POINT2();
		// Integer average, so nTile_Cnt must be at least 1; m_pTile[0] is also read above.
		m_pPostion.m_pPt.x 	= x / nTile_Cnt;
		m_pPostion.m_pPt.y 	= y / nTile_Cnt;		
		
		// 기본정보
		m_pData				= pData;
		// Full hp by default; saved data below may overwrite it.
		m_lHp				= m_pData.m_lHp;
		m_nMakeIdx			= nMakeIdx;
		
		// 애니
		m_pAni				= pAni;
		
		// Builds one animation per state so that m_tAni[m_nState] always exists; the action number
		// equals the state.
		for(int i = 0 ; i < EOBJ_STE_MAXCNT ; ++i ){
			m_tAni[i]			= new GAni();
			m_tAni[i].ptAni		= m_pAni;
			m_tAni[i].action	= i;
			m_tAni[i].frame		= 0;	
		}
		
		m_ptAni_Tageting =	pAni_Tageting;
		
		// 알파
		m_fAlpha	= 255.f;
				
		// 공격
		if( m_pData.m_nKind == EOBJ_KIND_NONE ){
			m_bIsAttack		= false;
		}
		else{
			// Any kind other than NONE can be attacked, subject to the state checks in IsAttack.
			m_bIsAttack		= true;
		}
		
		// 공격테이블
		m_ptAttackInput				= null;
		
		// Only the boom ability gets an attack record; for every other ability m_ptAttackInput
		// stays null, and only the boom branch of Proccess uses it.
		switch( m_pData.m_nAbility ){
		case Game_Object.EOBJ_ABILITY_BOOM:
			m_ptAttackInput					= new Attack_Data();
			m_ptAttackInput.nOff			= 4;
			m_ptAttackInput.off_name		= new String("오브젝트");
			m_ptAttackInput.name			= pData.m_cName;
			m_ptAttackInput.nTower_Attack_Type= 0;
			m_ptAttackInput.nAttack_Type		= 0;
			m_ptAttackInput.nAttribute	=	2;
			m_ptAttackInput.nDemage_Ani[0]	= (int)m_pData.sTaget_ActionIdx;
			m_ptAttackInput.nDemage_Ani_Delay	= (int)m_pData.sTaget_ActionDelay;
			// The percent is scaled from 1/10000, so nV[2] = 2500 gives 0.25. The order id is
			// 400000 plus the data index.
			m_ptAttackInput.nDemage			= m_pData.nV[1];
			m_ptAttackInput.nAccuracyRate	= 10000;
			m_ptAttackInput.fDemage_Per		= (float)m_pData.nV[2]/10000.f;
			m_ptAttackInput.fValue[0]		= (float)m_pData.nV[0];
			m_ptAttackInput.nOrderID		= 400000 + m_pData.m_nIdx;
			break;
		}
		
		m_bDemeage				= false;
		m_nDemeageFrame			= 0;
		
		// 등장
		m_nFrame	= 0;
		m_nState	= EOBJ_STE_STAND;
		
		// Restoring a saved wave skips the normal state transitions, so their side effects must be
		// replayed here.
		if(pWaveSaveData != null){
			m_lHp		= pWaveSaveData.m_lHp;
			m_nState	= pWaveSaveData.m_nState;
			m_nFrame	= pWaveSaveData.m_nFrame;
			
			switch( m_nState ){
			// A ziggurat saved after being destroyed would never run its DISABLEING branch again,
			// so its SetLichMove is reapplied directly.
			case EOBJ_STE_DISABLE:
				if( m_lHp <= 0 ){
					switch( m_pData.m_nAbility ){
					case Game_Object.EOBJ_ABILITY_ZIGGURAT:
						m_pTile[0].SetLichMove(m_pData.nV[0]);
						break;
					}
				}
				break;
			}
		}
	}

	/*******************************************************
	 * 		릴리즈
	 *******************************************************/
	
	public void Release(){
		
		if(m_pPostion != null)
			m_pPostion.m_pPt			= null;
		m_pPostion			= null;
		
		// Clears the object reference and the lich-move mark on every occupied tile.
		for( int i = 0 ; i < m_nTileCnt ; ++i ){
			m_pTile[i].Set_Object(null);
			
			m_pTile[i].DelLichMove();
		}
		
		TAniSun.Delete_Sun(m_pAni);
		m_pAni				= null;
		
		// 데미지 삭제
		DemageLst			pDemage;
		
		// Empties the list by repeatedly removing the head until none remains.
		pDemage				= (DemageLst) m_lstDemage.m_pHead;
		
		while( pDemage != null ){
			m_lstDemage.RemoveHead();

			pDemage					= (DemageLst) m_lstDemage.m_pHead;
		}
		
		// 데미지 넘버 삭제
		CDemage_Number  pDemageNum;
		
		pDemageNum				= (CDemage_Number) m_lstDemageNumber.m_pHead;
		
		while( pDemageNum != null ){
			m_lstDemageNumber.RemoveHead();
			
			pDemageNum				= (CDemage_Number) m_lstDemageNumber.m_pHead;
		}
	}
	
	/*******************************************************
	 * 		데미지 입음
	 *******************************************************/
	
	public void Demage(){
	
		// Once dead, queued entries are left untouched and no further damage is applied.
		if( m_lHp <= 0 )
			return;
		
		DemageLst				pDemage;
		Attack_Data             pAttackData;
		
		pDemage					= (DemageLst) m_lstDemage.m_pHead;
		
		
		// Each queued entry is processed once and then removed; the next pointer is read before
		// Remove so the walk survives the unlink.
		while( pDemage != null ){
			
			pAttackData		= pDemage.pDemage;
			
			int				nDemage				= 0;
			
			//===================================================================
			// 대미지 처리
			//===================================================================
			if( pDemage.m_nFrame == 0 ){
				
				int			nAddDemage	= pAttackData.nDemage;
				
				// Bonuses in 1/10000 are keyed on nOff. Example for off 0: damage 100 with
				// Get_TotalValue(2) = 1500 gives 100 + 15 = 115, truncated by the int compound
				// assignment. In the tutorial, offs 0 and 2 instead deal a fixed 1/14 or 1/6 of
				// max hp. Other offs add nothing.
				switch( pAttackData.nOff ){
				case 0:
					if( Game_Tutorial.Get_Tutorial() == true ){
						nAddDemage	= (int) (m_pData.m_lHp/14);
					}
					else{
					nAddDemage	+= (pAttackData.nDemage * Game_RankUp.Get_TotalValue(2)/10000.f);
					}
					break;
			
				case 2:
					if( Game_Tutorial.Get_Tutorial() == true ){
						nAddDemage	= (int) (m_pData.m_lHp/6);
					}
					else{
						nAddDemage	+= (pAttackData.nDemage * Game_RankUp.Get_Ranking_AddAtk()/10000.f);
					}
					
					break;
			
				case 3:
					nAddDemage	+= (pAttackData.nDemage * Game_RankUp.Get_Ranking_AddMatk()/10000.f);
					nAddDemage	+= (pAttackData.nDemage * Game_RankUp.Get_TotalValue(1)/10000.f);
					break;
				}
				
				// Set even for zero damage, so the HP box timer restarts on any hit.
				m_bDemeage		= true;
				
				nDemage			+= nAddDemage;
		
				//======================================
				// 대미지 넘버
				//======================================
				
				
				m_lHp			-= nDemage;
				
				// 데미지 넘버 소환
				if( nDemage > 0 ){
					CDemage_Number  pDemageNum;
					pDemageNum	= new CDemage_Number();
				
					pDemageNum.Set(pAttackData.nOff, nDemage);
				
					m_lstDemageNumber.AddHead(pDemageNum);
				}
			}
			
			//===================================================================
			// 업데이트 
			//===================================================================
			
			DemageLst		pReleaseDemage	= pDemage;
			
			pDemage			= (DemageLst)pDemage.m_pNext;
			
			m_lstDemage.Remove(pReleaseDemage);
		}
		
		// 죽음
		if( m_lHp <= 0 ){
			
			switch( m_pData.m_nAbility ){
				case Game_Object.EOBJ_ABILITY_NONE :
				case Game_Object.EOBJ_ABILITY_SUMMON:
					m_nState = Game_Object.EOBJ_STE_DESTROY;
					break;
					
				default:
					m_nState = Game_Object.EOBJ_STE_DISABLEING;
					break;
			}
			
			Game_ObjectMng.Reset_AttackObject();
			// Hp is clamped so the HP bar never goes negative, and the frame restarts so the next
			// state's timing begins at 0.
			m_lHp					= 0;
			m_nFrame				= 0;
		}
	}
	
	/*******************************************************
	 * 		소거
	 *******************************************************/
	
	public void Disable( int nMaxFrame ){
		
		// Only boom and switch objects revive: after nV[3] ticks in DISABLE they regain full hp
		// and re-enter ENABLEING. Other abilities stay in DISABLE.
		switch( m_pData.m_nAbility ){
		case Game_Object.EOBJ_ABILITY_BOOM:
		case Game_Object.EOBJ_ABILITY_SWITCH:
			
			if( m_nFrame >= m_pData.nV[3] ){
				
				m_lHp		= m_pData.m_lHp;
				m_nFrame	= 0;
				m_nState	= Game_Object.EOBJ_STE_ENABLEING;
				
				if( m_pData.m_nAbility == Game_Object.EOBJ_ABILITY_SWITCH ){
					Sun_Util.SoundEffPlay(TSound.EFFID_56);
				}
				
			}
			break;
		}
	}
	
	/*******************************************************
	 * 		보상
	 *******************************************************/
	
	public void Reward(){
		
		// Iterates all five kinds, but the item kind fails the i < 4 check and always yields 0.
		for( int i = 0 ; i < EOBJ_RWD__MAXCNT; ++i ){
			
			int			nValue		= 0;
			
			
			if( i < (EOBJ_RWD__MAXCNT-1) ){
				// A pair counts only if min >= 0 and max > 0; the value is min + Random(max -
				// min), so [10,30] gives 10 + Random(20). A result of 0 is skipped.
				if( m_pData.nReward[(i*2)+0] >= 0 && m_pData.nReward[(i*2)+1] > 0 ){
					nValue	= m_pData.nReward[(i*2)+0] + Sun_Util.Random(m_pData.nReward[(i*2)+1]-m_pData.nReward[(i*2)+0]);
				}
			}
			if( nValue == 0 )
				continue;
			
			//======================================
			// 타입
			//======================================
			int			nItem_Kind	= 0;
			
			// Gold maps to drop kind 1 and hp to 2; mana and jelly both keep the default 0. Drops
			// are placed at the last tile and the center point, so Reward must run before the
			// destroy state nulls m_pPostion.
			switch( i ){
			case EOBJ_RWD_GOLD:
				nItem_Kind	= 1;
				break;
			case EOBJ_RWD_HP:
				nItem_Kind	= 2;
				break;
			case EOBJ_RWD_MANA:
				nItem_Kind	= 0;
				break;
			}
			
			//======================================
			// 드롭 아이템 생성
			//======================================
			Game_DropItemMng.ADD_DropItem(m_pTile[(m_nTileCnt-1)], m_pPostion.m_pPt, nItem_Kind, nValue ,false);
		}
	}
	
	/*******************************************************
	 * 		소환
	 *******************************************************/
	
	public void Summon(){
		
		//===================================================================
		// 타일 외곽을 찾는다
		//===================================================================
		MAP_Tile[]			pSummonTile			= new MAP_Tile[60];
		int					nSummonTileCnt		= 0;
		
		// 200 is a starting value above any tile index used here; the loop narrows it to the
		// actual bounding box.
		int					min_x				= 200;
		int					min_y				= 200;
		int					max_x				= 0;
		int					max_y				= 0;
		
		for( int i = 0 ; i < m_nTileCnt ; ++i ){
			
			if(m_pTile[i].GetTX() < min_x){min_x = m_pTile[i].GetTX();}
			if(m_pTile[i].GetTY() < min_y){min_y = m_pTile[i].GetTY();}
			
			if(m_pTile[i].GetTX() > max_x){max_x = m_pTile[i].GetTX();}
			if(m_pTile[i].GetTY() > max_y){max_y = m_pTile[i].GetTY();}
		}
		
		// Widens the box by one tile so the walk below traces the ring just outside the object.
		min_x--;
		min_y--;
		max_x++;
		max_y++;
		
		int					nState				= 0;
	
		boolean				bNext;
		int					i;
		
		// 위, 오른쪽, 아래, 왼쪽 순서로 외곽 타일을 모은다
		for( i = 0 ; ;  ){
			
			// Each side stops one tile before the next corner, so every ring tile is collected
			// once. Example: a single tile at (5,5) gives the box 4..6 and 8 tiles: (4,4), (5,4),
			// (6,4), (6,5), (6,6), (5,6), (4,6), (4,5).
			bNext			= false;   
			
			switch( nState ){
			case 0:
				
				pSummonTile[nSummonTileCnt]		=  Game_Tile.Get_TileXY(min_x + i , min_y );
				
				nSummonTileCnt++;
				
				if( (min_x + i) >= (max_x -1) ){
					bNext	= true;
				}
				
				break;
				
			case 1:
				pSummonTile[nSummonTileCnt]		=  Game_Tile.Get_TileXY(max_x , min_y + i  );
				
				nSummonTileCnt++;
				
				if( (min_y + i) >= (max_y -1) ){
					bNext	= true;
				}
				
				break;
				
			case 2:
				pSummonTile[nSummonTileCnt]		=  Game_Tile.Get_TileXY(max_x - i , max_y  );
				nSummonTileCnt++;
				
				if( (max_x - i) <= (min_x + 1) ){
					bNext	= true;
				}
				
				break;
				
			case 3:
				pSummonTile[nSummonTileCnt]		=  Game_Tile.Get_TileXY(min_x ,  max_y - i );
				nSummonTileCnt++;
				
				if( (max_y - i) <= (min_y + 1) ){
					bNext	= true;
				}
				
				break;
				
			default:
				break;
			}
			
			i++;
			
			// The cap matches the pSummonTile capacity of 60.
			if( nSummonTileCnt >= 60 )
				break;
			
			if( bNext == false )
				continue;
			
			nState++;
			i = 0;
			
			if( nState == 4 )
				break;
		}
		
		//=================================================
		// 빈타일 중에서 가장 시작위치에서 먼곳을 찾아야 한다.
		//=================================================
		CTile_Lode			pTileMaxNode		= null;
		int					nLodeMaxIdx			= 0;
		
		// Among ring tiles that lie on the path, keeps the node with the largest idx. Because the
		// comparison is strict and starts at 0, a node with idx 0 is never chosen.
		for( i = 0 ; i < nSummonTileCnt ; ++i ){
			
			CTile_Lode		pTileNode;
			
			pTileNode	= Game_Tile.Find_LineNode(pSummonTile[i]);
			
			if( pTileNode != null && nLodeMaxIdx < pTileNode.idx ){
				pTileMaxNode	= pTileNode;
				nLodeMaxIdx		= pTileNode.idx;
			}
		}
		
		//=================================================
		// 마법시전
		//=================================================
		
		int				nNum		= 0;
		
		// Spawns one unit per node while stepping back through m_pPrev, scaled by nV[1]/10000. The
		// count check runs after spawning, so nV[2] <= 0 still spawns one unit; a null prev ends
		// it early.
		while( pTileMaxNode != null ){

			Game_UnitMng.MakeUnit(m_pData.nV[0], pTileMaxNode , (float)m_pData.nV[1]/10000.f , 0.f);
			
			nNum++;
			if( nNum >= m_pData.nV[2] )
				break;
			
			pTileMaxNode	= (CTile_Lode)pTileMaxNode.m_pPrev;
		}
	}
	 
	
	/*******************************************************
	 * 		시간 업데이트
	 *******************************************************/
	
	public boolean Proccess(){
		
		int				nMaxFrame;
		
		// State length in ticks is the animation's full frame count times the per-frame delay: 8
		// frames at delay 3 gives 24.
		nMaxFrame		= Sun_Util.GAniGetFullDelayFrame(m_tAni[m_nState]) * m_pData.m_nAniDelay;
		
		switch( m_nState ){
		
		// 대기
		case EOBJ_STE_STAND	:
			
			// Damage is applied only while standing; hits queued in other states wait in
			// m_lstDemage.
			Demage();
			
			break;
		
		// 출현
		case EOBJ_STE_ENABLEING:
			
			if( m_nFrame >= nMaxFrame ){
				m_nFrame	= 0;
				m_nState	= EOBJ_STE_STAND;
			}
			break;
		
		// 소거중
		case EOBJ_STE_DISABLEING:
			
			// Frame 1 is the first tick after Demage reset the frame to 0, because the increment
			// happens at the end of each tick.
			switch( m_pData.m_nAbility ){
			case Game_Object.EOBJ_ABILITY_BOOM:
				if( m_nFrame == 1 ){
					Sun_Util.SoundEffPlay(TSound.EFFID_53);
				}
				
				// 폭발 미사일 발사
				if( m_nFrame == m_pData.m_nAtkAniFrame ){
					Missile_Mng.Make_Missile(m_pPostion.m_pPt, m_ptAttackInput, 0);
				}
				break;
				
			case Game_Object.EOBJ_ABILITY_SWITCH:
				if( m_nFrame == 1 ){
					Sun_Util.SoundEffPlay(TSound.EFFID_55);
				}
				break;
				
			case Game_Object.EOBJ_ABILITY_ZIGGURAT:
				if( m_nFrame == 1 ){
					Sun_Util.SoundEffPlay(TSound.EFFID_54);
					Reward();
				}
				
				// At the end of its animation, a ziggurat marks its first tile via SetLichMove and
				// sets the tutorial state.
				if( m_nFrame >= nMaxFrame ){
					m_pTile[0].SetLichMove(m_pData.nV[0]);
					Game_Tutorial.Set_GameState(9);
				}
				break;
			}
			
			// Every ability moves to DISABLE once the animation length is reached.
			if( m_nFrame >= nMaxFrame ){
				m_nFrame	= 0;
				m_nState	= EOBJ_STE_DISABLE;
			}
			break;
		
		// 소거
		case EOBJ_STE_DISABLE:
			Disable( nMaxFrame );
			break;
		
		// 파괴
		case EOBJ_STE_DESTROY:
			
			// 보상
			if( m_nFrame == 1 ){
				Reward();
				
				boolean		bGoldSnd	= false;
				boolean		bManaSnd	= false;
				
				// Rolls the reward values again, independently of the drops Reward just made, only
				// to choose which pickup sounds to play.
				for( int i = 0 ; i < EOBJ_RWD__MAXCNT; ++i ){
					
					int			nValue		= 0;
					
					
					if( i < (EOBJ_RWD__MAXCNT-1) ){
						if( m_pData.nReward[(i*2)+0] >= 0 && m_pData.nReward[(i*2)+1] > 0 ){
							nValue	= m_pData.nReward[(i*2)+0] + Sun_Util.Random(m_pData.nReward[(i*2)+1]-m_pData.nReward[(i*2)+0]);
						}
					}
					if( nValue == 0 )
						continue;
					
					//======================================
					// 타입
					//======================================
				
					switch( i ){
					case EOBJ_RWD_GOLD:
					
						bGoldSnd	= true;
										
						break;	
					case EOBJ_RWD_MANA:
						
						bManaSnd	= true;
						
						break;
					}
				}
				
				if( bGoldSnd == true ){
					Sun_Util.SoundEffPlay(TSound.EFFID_51);
				}
	
				if( bManaSnd == true ){
					Sun_Util.SoundEffPlay(TSound.EFFID_50);
				}
				
				// Cleared after Reward has used it; from here on, IsAttack returns false and the
				// position-dependent draws are skipped.
				m_pPostion.m_pPt		= null;
				m_pPostion			= null;
				
				switch( m_pData.m_nAbility ){
				case Game_Object.EOBJ_ABILITY_SUMMON:
					Sun_Util.SoundEffPlay(TSound.EFFID_52);	
					Summon();
					break;
				}
				
				
				Game_Tutorial.Set_GameState(9);
				
			}
			
			// The quest counters are bumped once, when the destroy animation finishes.
			if( m_nFrame >= nMaxFrame ){
				
				// 퀘스트
				Game_QuestMng.Add_Data(13);
				Game_QuestMng.Add_Data(14);
				
				m_nFrame	= 0;
				m_nState	= EOBJ_STE_RELEASE;
			}
			
			break;
		
		// 완료
		case EOBJ_STE_RELEASE:
			// Returning false marks the object finished; damage numbers and frame counting are
			// skipped for it.
			return false;
		}
		
		//======================================================================
		// 데미지 넘버 처리
		//======================================================================
		
		CDemage_Number  	pDemageNum;
		CDemage_Number  	pUpdata_DemageNum;
		
		pDemageNum						= (CDemage_Number) m_lstDemageNumber.m_pHead;
		
		// Advances before removing so that unlinking the finished number does not break the walk.
		while( pDemageNum != null ){
			
			pUpdata_DemageNum				= null;
			
			if( pDemageNum.Updata(m_pPostion) == false ){
				pUpdata_DemageNum				= pDemageNum;
			}
			
			pDemageNum						= (CDemage_Number) pDemageNum.m_pNext;
						
			if( pUpdata_DemageNum != null ){
				m_lstDemageNumber.Remove(pUpdata_DemageNum);
			}
		}
		
		
		// 프레임
		m_nFrame++;
		
		// Wraps at 0x1000000 (16777216) to keep the frame counter bounded.
		if( m_nFrame >= 0x1000000 ){
			m_nFrame	= 0;
		}
		
		// 프레임
		if( m_bDemeage == true ){
			m_nDemeageFrame++;
			
			// The damage flag clears after 90 ticks, which hides the HP box unless the object is
			// the selected target.
			if( m_nDemeageFrame >= 90 ){
				m_nDemeageFrame		= 0;
				m_bDemeage			= false;
			}
		}
		
		return true;
	}
	
	/*******************************************************
	 * 		그리기
	 *******************************************************/
	
	public void Draw( MAP_Tile pTile ){
		
		// Draws only when called for the object's last tile, matched by coordinates, so a
		// multi-tile object renders once.
		if( m_nTileCnt > 0 && pTile.GetTX() == m_pTile[m_nTileCnt-1].GetTX() && pTile.GetTY() == m_pTile[m_nTileCnt-1].GetTY() ){
			int			nMaxFrame;
			
			nMaxFrame	= Sun_Util.GAniGetFullDelayFrame(m_tAni[m_nState]);
			
			// Proccess has already incremented m_nFrame, so subtracting 1 shows the frame the
			// logic just handled, clamped at 0.
			int				m_nAnimFrame	= m_nFrame-1;
			if( m_nAnimFrame < 0 )
				m_nAnimFrame					= 0;
			
			if( nMaxFrame > 0 ){
				// The picture index is (frame / delay) mod count; frame 10 at delay 3 with 4
				// frames gives 3. m_fAlpha is never changed from 255 here.
				Sun_Util.GAniDraw(m_tAni[m_nState],  m_pDrawPostion ,  (m_nAnimFrame/m_pData.m_nAniDelay)%nMaxFrame , TSystem.RGBAToColor(255, 255, 255, (int)m_fAlpha), 1.f , 0 , true );
			}
		}	
	}
	
	public void Draw_HpBox( MAP_Tile pTile ){
		if( m_nTileCnt > 0 && pTile.GetTX() == m_pTile[m_nTileCnt-1].GetTX() && pTile.GetTY() == m_pTile[m_nTileCnt-1].GetTY() ){
			
			if( m_pPostion != null ){
				POINT		pPostion	= m_pPostion.m_pPt;
				
				// Shown while this is the selected attack object, or for 90 ticks after a hit
				// while still alive.
				if( (Game_ObjectMng.Get_AttackObject() != null && Game_ObjectMng.Get_AttackObject().equals(this) == true) || (m_bDemeage == true && m_lHp > 0) ){
					Sun_Util.GFillRect(pPostion.x-1-14, (pPostion.y-1) + 8, 30, 5 , TSystem.RGBAToColor(0, 0, 0, 100), true );
					Sun_Util.GFillRect(pPostion.x - 14, pPostion.y + 8, 28, 3 , 0xFFFFFFFF, true );
					// The green width is 26 * hp / max hp in long arithmetic, so 300 of 1200 hp
					// gives 6 pixels inside the 28-pixel white bar.
					Sun_Util.GFillRect((pPostion.x+1)-14, (pPostion.y + 1) + 8, (int)(26L*m_lHp/m_pData.m_lHp), 1 , TSystem.RGBAToColor(55, 180, 55, 255), true );
				}
			}
			
		}
	}
		
	public void Draw_Tageting(){
		
		if( m_pPostion != null ){
		
			// 애니메이션 추출
			int				nMaxFrame;
			
			// The marker advances one picture every 4 ticks and sits 17 pixels above the center;
			// the animation must have at least one frame for the modulo.
			nMaxFrame	= Sun_Util.GAniGetFullDelayFrame(m_ptAni_Tageting);
			
			int				m_nAnimFrame	= m_nFrame-1;
			if( m_nAnimFrame < 0 )
				m_nAnimFrame					= 0;
			
			POINT			tPt = new POINT();
			
			tPt.x		= m_pPostion.m_pPt.x;
			tPt.y		= m_pPostion.m_pPt.y;
			tPt.y		-=17;
			
			Sun_Util.GAniDraw(m_ptAni_Tageting,  tPt ,  (m_nAnimFrame/4)%nMaxFrame , TSystem.RGBAToColor(255, 255, 255, 255), 1.f , 0 , true );
		}
	}
	
	public void Draw_DemageNum( MAP_Tile pTile ){
		
		// Matches the last tile by reference, unlike Draw and Draw_HpBox, which compare
		// coordinates.
		if( m_nTileCnt > 0 && pTile == m_pTile[m_nTileCnt-1] ){
			
			if( m_pPostion != null ){
			
				CDemage_Number  	pDemageNum	= (CDemage_Number) m_lstDemageNumber.m_pHead;
				
				while( pDemageNum != null ){
					
					pDemageNum.Draw(m_pPostion);
					
					pDemageNum	= (CDemage_Number) pDemageNum.m_pNext;
				}
			}
		}
	}
		
	
	/*******************************************************
	 * 		기타 기능
	 *******************************************************/
	
	public boolean IsAttack(){
		// Dead, disabling, released or position-less objects cannot be targeted even when
		// m_bIsAttack is true.
		if(m_pData.m_nKind == EOBJ_KIND_NONE || m_nState == EOBJ_STE_DISABLEING || m_nState == EOBJ_STE_DISABLE || m_nState == EOBJ_STE_RELEASE || m_pPostion == null )
			return false;
	
		return m_bIsAttack;			
	}
	
	public Missile_Data Get_MissileData(){ 
		return null; 
	}
	
	public Attack_Data Get_AttackData(){
		return null;
	}
	
	public POINT Get_AtkPt(){ 
		return m_pData.m_tAtk_Pt;
	}
	
	public POINT2 Get_PostionAddress(){
		return m_pPostion;
	}
	
	public int Get_Idx(){
		return m_pData.m_nIdx;
	}
	
	public int Get_State(){
		return m_nState;
	}
	
	public POINT Get_RandomAddPostion(){
		
		POINT			pPt		= new POINT();
		
		// Offsets the attack point by RadomSun(34) minus 17 on each axis to scatter hit positions.
		pPt.x	= (int) (m_pData.m_tAtk_Pt.x - 17 + Sun_Util.RadomSun(34));
		pPt.y	= (int) (m_pData.m_tAtk_Pt.y - 17 + Sun_Util.RadomSun(34));
		
		return pPt;
	}
		
	public boolean ColTest( POINT pt , float fD ){
				
		return ColTest(pt , fD , 0.f);
	}
	
	public boolean ColTest( POINT pt , float fD , float fMinD ){
		
		float		fObj_Dist , fDist;
		boolean		bFlag		= false;
		POINT		tNowPt		= new POINT();
		
		for( int i = 0 ; i < m_nTileCnt ; ++i ){
			// Each tile is treated as a circle of radius 17 around its center.
			tNowPt.x	=  m_pTile[i].GetTX() * 34 + 17;
			tNowPt.y	=  m_pTile[i].GetTY() * 34 + 17;
		
			// 오브젝트까지의 거리값
			fObj_Dist	= Sun_Util.PointToPointLength( tNowPt , pt );
		
			// 최단거리 추출
			fDist		= fObj_Dist-17.f;
		
			// Hits when the center distance is at least fMinD and the edge distance is within fD.
			// Example: a point 40 from the center with fD 30 gives 40 - 17 = 23 <= 30, so it hits.
			if( fObj_Dist >= fMinD && fDist <= fD ){
				bFlag					=  true;
				break;
			}
		}	
	
		return bFlag;
	}
	
	
	// 선을 그어서 걸리는지 체크
	public boolean ColTest_Line( POINT pt0 , POINT pt1 , float fD ){
		
		POINT				tNowPt		= new POINT();
		POINT				tMovePt		= new POINT();
		float				fLength , x , y;
		
		for( int i = 0 ; i < m_nTileCnt ; ++i ){
			tNowPt.x	=  m_pTile[i].GetTX() * 34 + 17;
			tNowPt.y	=  m_pTile[i].GetTY() * 34 + 17;
			
			//============================================
			//살짝 땡긴값이 fLength 를 넘지 않아야만한다.
			//============================================
			fLength  = Sun_Util.PointToPointLength( pt0, tNowPt );
			
			// A positive fD skips tiles farther than fD from pt0; fD <= 0 applies no range limit.
			if( fD > 0.f && fLength > fD )
				continue;
			
			//============================================
			// 계산한 값( pt0 -> tNodeMove ) 의 거리가 
			// fD 의 값을 초과하면 안되는데.. 넘으면 다음 노드를 검사
			//============================================
			x		= (pt1.x - pt0.x)/Sun_Util.PointToPointLength( pt0, pt1 );
			// Unit direction from pt0 to pt1, so pt0 and pt1 must differ or the division fails.
			y		= (pt1.y - pt0.y)/Sun_Util.PointToPointLength( pt0, pt1 );
			
			// Projects a point along the line at this tile's distance from pt0, then tests it
			// against every tile with a zero edge distance.
			tMovePt.x	= (int) (pt0.x + x * fLength);
			tMovePt.y	= (int) (pt0.y + y * fLength);
			
			//============================================
			// 이제이 계산이 겹치냐 안겹치냐 보면 된다.
			//============================================
			if( ColTest(tMovePt, 0.f) == true ){
				return true;
			}
		}
		
		return false;
	}
	
	// 각도로 검출하고자 할때.....
	public boolean ColTest_Line( POINT pt0 , float rot , float fD ){
		
		float				x1 , y1;
		POINT				pt1;
		
		// The angle is in degrees; sin drives x and cos drives y, so 0 points along +y and 90
		// gives (pt0.x + 100, pt0.y).
		float				rad		= (float) (3.1415927f*(float)rot / 180.f);
		
		x1	=  (int) (pt0.x + Math.sin(rad) * 100.f);
		y1	=  (int) (pt0.y + Math.cos(rad) * 100.f);
		
		pt1					= new POINT();
		pt1.x				= (int)x1;
		pt1.y				= (int)y1;
		
		return ColTest_Line( pt0 , pt1 , fD);
	}
	
	public void Set_Demage( Attack_Data pMissileData ){
		// Queued at the tail and applied by Demage on the next STAND tick.
		DemageLst				pDemage		= new DemageLst(pMissileData);
		
		m_lstDemage.AddTail(pDemage);		
	}   
}
