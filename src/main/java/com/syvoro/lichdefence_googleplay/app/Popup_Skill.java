/*
 * Runs the skill popup of the main menu: a panel that drops in from above with a bounce, shows a
 * grid of 14 skill cells, the equipped skill slots and a detail pane, and lets the player learn or
 * level skills, drag skills into equipped slots, buy an extra slot or reset skills. All state is
 * static. Init runs once to bind shared sprites and text and allocate slot objects; Open loads
 * icon assets and rebuilds the lists; Process is then called every frame and returns nonzero once
 * a close animation has left the screen and Release has freed what Open loaded. RefreshSlot fills
 * per-cell current and next level data from the skill manager, GetUserSlotSkill builds the
 * equipped skill data, and PutPopup acts on the confirmation popups that the drawing code's
 * buttons raise.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.TAni;
import engine.app.TAniSun;
import engine.app.TCore;
import engine.app.TDraw;
import engine.app.TInput;
import engine.app.TNumber;
import engine.app.TSound;
import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TString;
import engine.app.TSystem;

/**
 * Static-only popup controller; the draw methods read and write the same static fields, so only
 * one skill popup exists at a time.
 */
public class Popup_Skill {
	/**
	 * Phases of the popup that Process switches on; the open and every close phase draw with input
	 * disabled, and IsEnabled reports false for them.
	 */
	static final int STEP_OPEN          =0;		//팝업 열기
	static final int STEP_PROCESS       =1;		//진행
	static final int STEP_CLOSE         =2;		//팝업 닫기
	static final int STEP_CLOSE_PREMIUM =3;		//팝업 닫기(프리미엄 메뉴로)
	static final int STEP_CLOSE_JELLY   =4;		//팝업 닫기(젤리 상점으로)
	
	/**
	 * Set to STEP_OPEN by Open and to a close phase by Close, CloseJelly or the close button.
	 */
	static int  Step;
	/**
	 * Alpha, from 0 to 128, of the black dim fill drawn behind the panel each frame; it rises by
	 * 24 per frame while opening, reaching the cap of 128 on the sixth frame (24, 48, ..., 144
	 * clamped), and falls by 24 while closing.
	 */
	static int  FadeAlpha;
		
	/**
	 * Top-left corner of the panel; every element is drawn at an offset from it, so animating Y
	 * moves the whole popup.
	 */
	static float  X;
	static float  Y;
	/**
	 * Vertical velocity of the panel and the amount added to it every frame during the open and
	 * close animations.
	 */
	static float  Speed;
	static float  Gravity;
	
	/**
	 * Jelly price of buying the extra equipped slot; PutPopup checks Game_Data.Get_Jelly against
	 * it before deducting.
	 */
	public static final int JELLY_SKILLSLOT = 50;
	/**
	 * Jelly price of resetting skills, checked and deducted the same way in PutPopup.
	 */
	public static final int JELLY_INITSKILL = 50;
	
	/**
	 * True from Open until Release; while false Process draws nothing and returns 0.
	 */
	static boolean Visible;
	
	/**
	 * The effect animation and skill icon sprite are loaded in Open and freed in Release; the two
	 * UI sprites are borrowed from Menu_Main in Init and not freed here.
	 */
	static TAni     lpAniEffect;
	static TSprite  lpSpriteUI1;
	static TSprite  lpSpriteUI2;
	static TSprite  lpSpriteSkill;
	
	/**
	 * These text objects are taken from Menu_Main's string pool in Init.
	 */
	static TString  lpStringName;	//스킬명
	static TString  lpStringText;	//스킬설명
	static TString  lpStringNeed;	//습득레벨
	
	/**
	 * True while the unlock animation plays on equipped slot 0, started when the slot purchase
	 * confirmation (popup 92) is acknowledged; UnlockSkillSlotFrame is its frame counter.
	 */
	static boolean  UnlockSkillSlot;
	static int      UnlockSkillSlotFrame;
	
	//=========================================================================================================
	//스킬목록/선택 스킬
	//=========================================================================================================
	static int[] SkillID={
			0,1,2,
			3,4,5,
			8,10,12,
			14,15,16,
			6,7
	};
	/**
	 * Grid cell index (0 to 13) whose details are shown; it indexes SkillID, lpCurrSkillList,
	 * lpNextSkillList and clSkillSlot, so cell 6, for example, means skill id 8.
	 */
	static int  SelectSlot;
	/**
	 * Drag state: DropTouchX/DropTouchY hold the press point of a pending drag (zero means none
	 * pending), DropMode is true once the finger has moved far enough, and DropSlot is the grid
	 * cell being dragged.
	 */
	static boolean DropMode;
	static float   DropTouchX;
	static float   DropTouchY;
	static int  DropSlot;
	
	//=========================================================================================================
	//포인트
	//=========================================================================================================
	static TNumber clNumberSkillPoint=new TNumber();
	/**
	 * Both number renderers are bound to sprite frames in Open, after the skill icon sprite they
	 * use has been loaded.
	 */
	static TNumber clNumberLevel     =new TNumber();
	
	/**
	 * Stat text uses entries 0 to 5 at most (three for the current level, three for the next);
	 * effect text uses entries 0 to 2 for the current level and 3 to 5 for the next.
	 */
	static TString[] lpStringStat    =new TString[8];				//스탯 이름
	static TString[] lpStringEffect  =new TString[6];				//효과 이름
	
	//=========================================================================================================
	//스킬 데이터
	//=========================================================================================================
	static CSkill_ItemData[] m_clSkillData=new CSkill_ItemData[8];	//아이템 추가로 인한 스킬 변수
	/**
	 * Indexed by equipped slot and rebuilt by GetUserSlotSkill; an entry is null when the slot
	 * holds no skill. m_clSkillData holds the item bonus data for the same slot index.
	 */
	static CSkill_Data[]     m_pSkill     =new CSkill_Data[8];		//슬롯에 장착된 스킬
	/**
	 * Per grid cell, the data of the level the player has, or null when the skill is not learned
	 * or not yet learnable at that level.
	 */
	static CSkill_Data[]     lpCurrSkillList=new CSkill_Data[14];		//스킬목록(현재 레벨)
	/**
	 * Per grid cell, the data of the next level, or null once every level of the skill is learned.
	 */
	static CSkill_Data[]     lpNextSkillList=new CSkill_Data[14];		//스킬목록(다음 레벨)
	
	//=========================================================================================================
	//스킬슬롯
	//=========================================================================================================
	static TSkillSlot[] clSkillSlot=new TSkillSlot[14];
	
	//=========================================================================================================
	//스킬 초기화
	//=========================================================================================================
	public static void Init() {
		// The shared UI sprites must already be loaded by Menu_Main before Init runs.
		lpSpriteUI1=Menu_Main.lpSpriteUI1;
		lpSpriteUI2=Menu_Main.lpSpriteUI2;
		
		// idx walks the shared string pool in a fixed order, taking entries 0 to 16: name,
		// description, learn level, 8 stat strings, then 6 effect strings.
		int idx=0;
		
		//메시지 넣기
		lpStringName=Menu_Main.clStringPool[idx++];	//스킬명
		lpStringText=Menu_Main.clStringPool[idx++];	//스킬설명
		lpStringNeed=Menu_Main.clStringPool[idx++];	//습득레벨
		for(int i=0;i<8;i++) lpStringStat[i]=Menu_Main.clStringPool[idx++];		//스탯
		for(int i=0;i<6;i++) lpStringEffect[i]=Menu_Main.clStringPool[idx++];	//이펙트
		//---------------------------------------------------------------------------------------------------------
		for(int i=0;i<Game_Data.Get_SkillSlotCnt();i++) m_clSkillData[i]=new CSkill_ItemData();
		for(int i=0;i<14;i++) clSkillSlot[i]=new TSkillSlot();
		
		// With false every cell's Open flag is set straight from saved progress, with no unlock
		// animations.
		RefreshSlot(false);
		
		Visible=false;
	}
	
	//=========================================================================================================
	//스킬 해제
	//=========================================================================================================
	private static void Release() {
		// Called from Process once a close animation has moved the panel below the screen; frees
		// the assets Open loaded and deletes the text objects.
		TSpriteSun.Delete_Sun(lpSpriteSkill);
		TAniSun.Delete_Sun(lpAniEffect);
		//---------------------------------------------------------------------------------------------------------
		lpStringName.Delete();
		lpStringText.Delete();
		lpStringNeed.Delete();
		for(int i=0;i<8;i++) lpStringStat[i].Delete();
		for(int i=0;i<6;i++) lpStringEffect[i].Delete();
		
		Visible=false;
		
		// Shows the ad view again if ads are enabled, undoing the hide done in Open.
		if(Menu_Main.IsAdMob()) {
			LichDefence2.me.AdView_View();
		}	
	}
	
	//=========================================================================================================
	//스킬 열기
	//=========================================================================================================
	public static void Open() {
		// The ad view stays hidden while the popup is up; Release shows it again.
		LichDefence2.me.AdView_UnView();
		//---------------------------------------------------------------------------------------------------------
		//스킬 이미지를 읽어온다.
		lpAniEffect=TAniSun.Load_Sun("ani_ui_skill_icon");
		lpSpriteSkill=TSpriteSun.Load_Sun("spr_ui_skill_icon");

		//스텟 숫자초기화
		clNumberSkillPoint.Init(lpSpriteSkill,7,1,0);
		clNumberLevel.Init(lpSpriteUI2,7,210,0);
		//---------------------------------------------------------------------------------------------------------
		//팝업 위치계산
		X=(TCore.Width/2)-(lpSpriteUI1.GetFrameWidth(35));
		Y=-(lpSpriteUI1.GetFrameHeight(35));
		
		//에니메이션
		Speed=30.0f;
		Gravity=2.0f;
		
		//------------------------------------------------------------------------------
		int i;
							
		//항목초기화
		lpStringName.ClearString();
		lpStringText.ClearString();
		lpStringNeed.ClearString();
		for(i=0;i<8;i++) lpStringStat[i].ClearString();
		for(i=0;i<6;i++) lpStringEffect[i].ClearString();
		
		//스킬 리스트 갱신
		RefreshSlot(true);
		// Rebuilds the equipped skill data so the equipped slots show current levels and bonuses.
		GetUserSlotSkill();
		
		//마우스 이동 초기화
		DropMode=false;
		DropTouchX=0;
		DropTouchY=0;
		
		SelectSlot=0;
		
		UnlockSkillSlot=false;
		//---------------------------------------------------------------------------------------------------------
		Visible=true;
		FadeAlpha=0;

		//메뉴 오픈이벤트 팝업메시지
		if(Menu_Mng.GetUnlockMenu()==2&&Menu_Mng.IsUnlockMenuEffect()) {
			Menu_Mng.UnsetUnlockMenuEffect();
			Menu_Mng.OpenUnlockMenuPopup();
		}
			
		// Opening the popup clears the pending skill level-up notice.
		if(Menu_Mng.IsLevelupSkill()) {
			Menu_Mng.UnsetLevelupSkill();
		}
		
		//오픈
		Step=STEP_OPEN;
		
	}
	
	//=========================================================================================================
	//스킬 닫기
	//=========================================================================================================
	public static void Close() {
		// Ignored when the popup is hidden; the close animation starts moving down at 50 px per
		// frame.
		if(Visible) {
			Speed=50.0f;
			Step=STEP_CLOSE;
		}
	}
	
	//=========================================================================================================
	//스킬 닫기(젤리 상점으로)
	//=========================================================================================================
	public static void CloseJelly() {
		// Same as Close, but Process returns 3 instead of 1 when the animation ends.
		if(Visible) {
			Speed=50.0f;
			Step=STEP_CLOSE_JELLY;
		}
	}
	
	//=========================================================================================================
	//현재 실행여부 판정
	//=========================================================================================================
	public static boolean IsEnabled() {
		// True only while the popup is visible and in STEP_PROCESS, since every other phase
		// returns false.
		if(Visible) {
			switch(Step) {
			case STEP_OPEN:          return false;
			case STEP_CLOSE:         return false;
			case STEP_CLOSE_PREMIUM: return false;
			case STEP_CLOSE_JELLY:	 return false;
			}
			
			return true;
		}
		
		return false;
	}
		
	//=========================================================================================================
	//팝업메시지 처리
	//=========================================================================================================
	static void PutPopup() {
		// While Popup_Surprise is active no popup is drawn or handled here.
		if(Popup_Surprise.IsEnabled()) return;
		
		// Ret is the popup's result this frame; 1 is treated as confirm, and any nonzero value
		// closes the popup at the end unless a branch returns first.
		int Ret=TPopup.Put();

		switch(TPopup.GetID()) {
		// Learn or level up the selected skill: Use_SkillPoint must succeed, then the skill id of
		// the selected cell gets one more level and the save file is written.
		case 53:		//스킬 레벨 업
			//--[확인]--
			if(Ret==1) {
				if(Game_Data.Use_SkillPoint()) {
					Game_Data.Set_SkillLevelUp(SkillID[SelectSlot]);
					Game_Data.Save_File();
					//----------------------------------------------------------------------------------------------------
					TPopup.Set(10,lpNextSkillList[SelectSlot].cName,String.format(TLang.Get("%d 레벨로 상승되었습니다."),(lpNextSkillList[SelectSlot].cLv+1)));

					//습득레벨의 스킬을 습득했을때 슬롯읽음 이펙트 재생
					if(lpNextSkillList[SelectSlot].cLv==0) {
						switch(SelectSlot) {
						case 3:
						case 4:
						case 5:
						case 12:
						case 13:
							clSkillSlot[SelectSlot].Action=2;
							clSkillSlot[SelectSlot].Frame=0;
							break;
						default:
							clSkillSlot[SelectSlot].Action=0;
							clSkillSlot[SelectSlot].Frame=0;
							break;
						}
					}
					//---------------------------------------------------------------------------------------------------------
					else {
						switch(SelectSlot) {
						case 3:
						case 4:
						case 5:
						case 12:
						case 13:
							clSkillSlot[SelectSlot].Action=3;
							clSkillSlot[SelectSlot].Frame=0;
							break;
						default:
							clSkillSlot[SelectSlot].Action=1;
							clSkillSlot[SelectSlot].Frame=0;
							break;
						}
					}
					// Recomputes the current and next data after the level change so the detail
					// pane and button show the new level.
					RefreshSlot(true);
					
					//이펙트 사전 준비
					lpAniEffect.SetLoopNumber(1);
					lpAniEffect.SetDelay(2);
					lpAniEffect.Rewind();
					//---------------------------------------------------------------------------------------------------------
					return;
				}
				else {
					// Use_SkillPoint returning false means no point was spent, and a
					// not-enough-points message replaces the confirmation.
					TPopup.Set(10,TLang.Get("스킬 업그레이드"),TLang.Get("스킬 포인트가 부족합니다.")); 
					return;
				}
			}
			break;
		// Buying the extra equipped slot: needs at least JELLY_SKILLSLOT jelly, logs an analytics
		// event, deducts the price, opens slot 0, saves and syncs all save data to the cloud, then
		// shows popup 92.
		case 90:	//스킬 슬롯 오픈
			if(Ret==1) {
				//지금 보유하고 계신 젤리가 부족합니다.
				if(Game_Data.Get_Jelly()<JELLY_SKILLSLOT) {
					TPopup.Set(10,TLang.Get("스킬 슬롯 구매"),TLang.Get("보석이 부족합니다.")); 
					return;
				}
				
				GoogleAnalytics.SetEvent("C_ITEM","buy_usinggem_for_item","스킬 슬롯");
				Game_Data.Minus_Jelly(JELLY_SKILLSLOT);
				Game_Data.Open_SkillSlot(0);
				Game_Data.Save_File();
				Sun_Util.Cloud_AllFileData();
					
				TPopup.Set(92,TLang.Get("스킬 슬롯 구매"),TLang.Get("구매를 완료하였습니다."));
				return;
			}
			break;
		// Skill reset: needs at least JELLY_INITSKILL jelly, deducts it, resets the skill data,
		// saves, then rebuilds every cell with no animations and reloads the equipped slots.
		case 91:		//스킬 초기화
			if(Ret==1) {
				//지금 보유하고 계신 젤리가 부족합니다.
				if(Game_Data.Get_Jelly()<JELLY_INITSKILL) {
					TPopup.Set(10,TLang.Get("스킬 초기화"),TLang.Get("보석이 부족합니다.")); 
					return;
				}
					
				GoogleAnalytics.SetEvent("C_ITEM","buy_usinggem_for_item","스킬 초기화");
				Game_Data.Minus_Jelly(JELLY_INITSKILL);
				Game_Data.Retset_UseSkill2();
				Game_Data.Save_File();
					
				RefreshSlot(false);
				GetUserSlotSkill();
				
				TPopup.Set(10,TLang.Get("스킬 초기화"),TLang.Get("스킬 초기화를 완료하였습니다."));
				return;
			}
			break;
		// Acknowledging the purchase result starts the unlock animation on equipped slot 0, drawn
		// in PutSkill.
		case 92:	//스킬 슬롯 오픈확인
			if(Ret==1) {
				UnlockSkillSlot=true;
				UnlockSkillSlotFrame=0;
			}
			break;
		}
		
		//---------------------------------------------------------------------------------------------------------
		//팝업메시지 닫기
		if(Ret!=0) TPopup.Unset();
	}
	
	//=========================================================================================================
	//스킬 슬롯 새로 고침
	//=========================================================================================================
	public static void RefreshSlot(boolean pCheck) {
		// Get_LevelSkill gives the learned level count, so nNowSkillLv is the zero-based index of
		// the current level and -1 when unlearned; for level 2 the current data is index 1 and the
		// next is index 2.
		int nNowSkillLv;
		
		//-------------------------------------------------------------------------------------------
		//현재/다음레벨 스킬데이터 할당
		//-------------------------------------------------------------------------------------------
		for(int i=0;i<14;i++) {
			nNowSkillLv=Game_Data.Get_LevelSkill(SkillID[i])-1;
			
			//현재값이 있을경우 현재값 구하기
			if(nNowSkillLv>=0) {
				//스킬이 잠금해제 된 경우..
				if(Game_SkillMng.IsLernSkill(SkillID[i],nNowSkillLv)) lpCurrSkillList[i]=Game_SkillMng.Get_Skill(SkillID[i],nNowSkillLv);
				else lpCurrSkillList[i]=null;
			}
			else {
				lpCurrSkillList[i]=null;
			}
			
			//다음값이 있을경우 다음값 구하기
			if(Game_SkillMng.IsAllLernSkill(SkillID[i])) lpNextSkillList[i]=null;
			else lpNextSkillList[i]=Game_SkillMng.Get_Skill(SkillID[i],nNowSkillLv+1);			
		}
		
		//스킬 해금 설정
		if(pCheck) {
			// Incremental mode: a cell opens only if it is still closed, has no current data and
			// has next data whose learn requirement is met; cells already open keep their flags
			// and animations.
			for(int i=0;i<14;i++) {
				//아직 열리지 않았고, 현재값이 없으며 다음값은 존재할때 다음값이 습득레벨을 넘었다면 오픈한다.
				if(!clSkillSlot[i].Open&&lpCurrSkillList[i]==null&&lpNextSkillList[i]!=null) {
					//스킬 잠금 해제
					if(Game_SkillMng.IsLernSkill(SkillID[i],lpNextSkillList[i].cLv)) {
						// New and the Action row started below mark the cell as just unlocked;
						// PutSkill plays the animation.
						clSkillSlot[i].Open=true;
						clSkillSlot[i].New=true;
						
						//스킬 오픈시...
						switch(i) {
						case 3:
						case 4:
						case 5:
						case 12:
						case 13:
							clSkillSlot[i].Action=2;	//아이콘 언락
							clSkillSlot[i].Frame=0;
							break;
						default:
							clSkillSlot[i].Action=0;		//아이콘 언락
							clSkillSlot[i].Frame=0;
							break;
						}
					}
				}	
			}
		}
		//한번에 열기
		else {
			// Full mode: every cell's Open flag is recomputed from scratch, and New and any
			// animation are cleared.
			for(int i=0;i<14;i++) {
				//습득레벨을 넘었다면 무조건 슬롯락 해제.
				if(lpCurrSkillList[i]!=null||(lpCurrSkillList[i]==null&&lpNextSkillList[i]!=null&&Game_SkillMng.IsLernSkill(SkillID[i],lpNextSkillList[i].cLv))) {
					clSkillSlot[i].Open=true;
					clSkillSlot[i].New=false;
					// Action -1 means no slot animation is playing.
					clSkillSlot[i].Action=-1;
					clSkillSlot[i].Frame=0;
				}
				else {
					clSkillSlot[i].Open=false;
					clSkillSlot[i].New=false;
					clSkillSlot[i].Action=-1;
					clSkillSlot[i].Frame=0;
				}
			}
		}
	}
	
	//=========================================================================================================
	//사용스킬 저장하기
	//=========================================================================================================
	public static void GetUserSlotSkill() {
		// For each equipped slot, reads the saved skill id (negative means empty), fetches that
		// skill's data at its current level, takes the item bonus data for the skill's attribute,
		// and adjusts damage and delay by the bonuses.
		int nIdx;
		int nLv;
		
		//-----------------------------------------------------------------------
		//사용스킬목록중 전투시 쓰일 스킬 얻기
		//-----------------------------------------------------------------------
		for(int i=0;i<Game_Data.Get_SkillSlotCnt();i++) {
			nIdx=Game_Data.Get_UseSkill(i);
				
			// Zeroes the bonus values held for this slot before it is evaluated, so an empty slot
			// keeps zero bonuses.
			m_clSkillData[i].nDemage_Per[0]=0.0f;
			m_clSkillData[i].nDemage_Per[1]=0.0f;
			m_clSkillData[i].nUse_Delay_Per[0]=0.0f;
			m_clSkillData[i].nUse_Delay_Per[1]=0.0f;
			
			//현재 선택된 스킬이 있을경우
			if(nIdx>=0) {
				nLv=Game_Data.Get_LevelSkill(nIdx);
					
				m_pSkill[i]=null;
				m_pSkill[i]=Game_SkillMng.Get_Skill(nIdx,nLv-1);
					
				if(m_pSkill[i]!=null) {
					m_clSkillData[i]=Game_ItemMng.Get_UseItemDataSkill(m_pSkill[i].cAttribute);

					// Damage grows by the magic attack percent plus the item bonus in units of
					// 1/10000, and delay shrinks by the item percent; with damage 100, a percent
					// of 0.1 and a bonus of 500, damage becomes 100 + 100 * 0.15 = 115, and a
					// delay of 300 with 1000 becomes 270.
					m_pSkill[i].nDemage+=m_pSkill[i].nDemage*(Game_LichMng.Get_fMATK_Per()+m_clSkillData[i].nDemage_Per[1]/10000.0f);
					m_pSkill[i].nUse_Delay-=m_pSkill[i].nUse_Delay*m_clSkillData[i].nUse_Delay_Per[1]/10000.0f;
				}
			}
			//--------------------------------------------------------------------------------------
			//아무것도 선택안한 스킬일경우
			else {
				m_pSkill[i]=null;
			}
		}
	}
	
	//=========================================================================================================
	//공통 스킬 스텟 출력
	//=========================================================================================================
	public static void PutEffect(int pID,Attack_Data pAttackData,int pPosX,int pPosY,int pPosWidth,boolean pNext) {
		// Draws the effect lines of skill pID from its attack values; pNext starts the text index
		// at 3 so the next-level lines use different text objects from the current-level ones.
		int i=0;
		
		i=(pNext) ? (3):(0);
		int FontSize=10;
		int detail_w=100;
		// Country code 1 gets a smaller font (8) and narrower text width (94).
		if(TLang.Get_Country()==1) {
			FontSize=8;
			detail_w=94;
		}
		
		// pID is the skill's cID. A line at pPosX+pPosWidth goes in the right column of the
		// current row, and pPosY+=15 moves to the left column of the next row; stats already fill
		// row 1 and the left of row 2, so effects start in the right of row 2, while ids 3 to 7
		// (no stats) start in the left of row 1.
		switch(pID) {
		case 1:
			// Frame 57 is the bullet drawn just left of each line.
			lpSpriteUI1.Put(pPosX+pPosWidth-2,pPosY,57,-1,3);
			lpStringEffect[i++].Put(pPosX+pPosWidth,pPosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("타격 횟수")+" : %d",(int)pAttackData.fValue[0]));
			break;
		case 2:
			lpSpriteUI1.Put(pPosX+pPosWidth-2,pPosY,57,-1,3);
			// Percent-like values are stored times 100 (3000 shows as 30), and time values are
			// divided by 30 (90 shows as 3).
			lpStringEffect[i++].Put(pPosX+pPosWidth,pPosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("이속감소량")+" : %d",(int)(pAttackData.fValue[0]/100.0f)));
			lpSpriteUI1.Put(pPosX-2,pPosY+=15,57,-1,3);
			lpStringEffect[i++].Put(pPosX,pPosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("감속시간")+" : %d",(int)(pAttackData.fValue[1]/30.0f)));
			break;
		case 3:
			lpSpriteUI1.Put(pPosX-2,pPosY,57,-1,3);
			lpStringEffect[i++].Put(pPosX,pPosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("증폭력")+" : %d",(int)(pAttackData.fValue[1]/100.0f)));
			break;
		case 4:
			lpSpriteUI1.Put(pPosX-2,pPosY,57,-1,3);
			lpStringEffect[i++].Put(pPosX,pPosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("증폭력")+" : %d",(int)(pAttackData.fValue[1]/100.0f)));
			break;
		case 5:
			lpSpriteUI1.Put(pPosX-2,pPosY,57,-1,3);
			lpStringEffect[i++].Put(pPosX,pPosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("증폭력")+" : %d",(int)(pAttackData.fValue[1]/100.0f)));
			break;
		case 6:
			lpSpriteUI1.Put(pPosX-2,pPosY,57,-1,3);
			lpStringEffect[i++].Put(pPosX,pPosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("증폭력")+" : %d",(int)(pAttackData.fValue[1]/100.0f)));
			break;
		case 7:
			lpSpriteUI1.Put(pPosX-2,pPosY,57,-1,3);
			lpStringEffect[i++].Put(pPosX,pPosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("증폭력")+" : %d",(int)(pAttackData.fValue[1]/100.0f)));
			break;
		case 8:
			lpSpriteUI1.Put(pPosX+pPosWidth-2,pPosY,57,-1,3);
			lpStringEffect[i++].Put(pPosX+pPosWidth,pPosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("유지시간")+" : %d",(int)(pAttackData.fValue[0]/30.0f)));
			break;
		case 10:
			lpSpriteUI1.Put(pPosX+pPosWidth-2,pPosY,57,-1,3);
			lpStringEffect[i++].Put(pPosX+pPosWidth,pPosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("시전시간")+" : %d",(int)(pAttackData.fValue[0]/30.0f)));
			lpSpriteUI1.Put(pPosX-4,pPosY+=15,57,-1,3);
			// Skill 10 fills three lines: right of the current row, then left and right of the
			// next row.
			lpStringEffect[i++].Put(pPosX,pPosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("불덩이 수")+" : %d",(int)pAttackData.fValue[1]));
			lpSpriteUI1.Put(pPosX+pPosWidth-2,pPosY,57,-1,3);
			lpStringEffect[i++].Put(pPosX+pPosWidth,pPosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("폭파범위")+" : %d",(int)(pAttackData.fValue[2]/100.0f)));
			break;
		case 12:
			lpSpriteUI1.Put(pPosX+pPosWidth-2,pPosY,57,-1,3);
			lpStringEffect[i++].Put(pPosX+pPosWidth,pPosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("즉사확률")+" : %d",(int)(pAttackData.fValue[0]/100.0f)));
			break;
		case 14:
			lpSpriteUI1.Put(pPosX+pPosWidth-2,pPosY,57,-1,3);
			lpStringEffect[i++].Put(pPosX+pPosWidth,pPosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("변이확률")+" : %d",(int)(pAttackData.fValue[0]/100.0f)));
			lpSpriteUI1.Put(pPosX-2,pPosY+=15,57,-1,3);
			lpStringEffect[i++].Put(pPosX,pPosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("변이시간")+" : %d",(int)(pAttackData.fValue[1]/30.0f)));
			break;
		case 16:
			lpSpriteUI1.Put(pPosX+pPosWidth-2,pPosY,57,-1,3);
			lpStringEffect[i++].Put(pPosX+pPosWidth,pPosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("즉사확률")+" : %d",(int)(pAttackData.fValue[0]/100.0f)));
			break;
		}
	}
	
	//=========================================================================================================
	//스킬 상세 출력
	//=========================================================================================================
	public static void PutDetail(CSkill_Data pCurrSkillData,CSkill_Data pNextSkillData,boolean pEnabled) {
		//스킬 정보가 없을경우 그리지 않음
		if(SelectSlot<0) return;
		//---------------------------------------------------------------------------------------------------------
		//UI 출력
		//---------------------------------------------------------------------------------------------------------
		lpSpriteUI1.Put(X+343.0f,Y+62.0f,10,-1);
		// Background pieces of the detail pane, drawn before any text.
		lpSpriteUI1.Put(X+346.0f,Y+131.0f,5,-1);
		lpSpriteUI1.Put(X+346.0f,Y+183.0f,5,-1);
		lpSpriteUI1.Put(X+435.0f,Y+183.0f,55,-1,1);
		
		// i indexes lpStringStat across both blocks: the current-level stats use 0 to 2 and the
		// next-level stats continue from where those stopped.
		int i=0;
		int PosWidth=0;
		
		// Local table with the same cell-to-skill mapping as the field, used to look up the
		// selected cell's skill id.
		int[] SkillID={
				0,1,2,
				3,4,5,
				8,10,12,
				14,15,16,
				6,7
		};
		
		//현재 선택된 스킬 정보가 있을경우 정보 표시
		if(pCurrSkillData!=null) {
			// The header shows the current level if the skill is learned, otherwise the next
			// level's data; cLv 0 shows as Lv.1, and nLern_Lv+1 is shown as the required level.
			lpStringName.Put(X+435.0f,Y+46.0f,180,-1,12,4104,String.format("%s(Lv.%d)",pCurrSkillData.cName,pCurrSkillData.cLv+1));
			lpStringText.Put(X+435.0f,Y+92.0f,150,TSystem.RGBAToColor(51,51,51,255),10,8,String.format("%s",pCurrSkillData.cNote));
			lpStringNeed.Put(X+435.0f,Y+121.0f,128,TSystem.RGBAToColor(255,238,47,255),11,4104,String.format(TLang.Get("습득레벨")+" : Lv.%d",pCurrSkillData.nLern_Lv+1));
		}
		else if(pNextSkillData!=null) {
			lpStringName.Put(X+435.0f,Y+46.0f,180,-1,12,4104,String.format("%s(Lv.%d)",pNextSkillData.cName,pNextSkillData.cLv+1));
			lpStringText.Put(X+435.0f,Y+92.0f,150,TSystem.RGBAToColor(51,51,51,255),10,8,String.format("%s",pNextSkillData.cNote));
			lpStringNeed.Put(X+435.0f,Y+121.0f,128,TSystem.RGBAToColor(255,238,47,255),11,4104,String.format(TLang.Get("습득레벨")+" : Lv.%d",pNextSkillData.nLern_Lv+1));
		}
		// Top-left of the current-level stat block; PosWidth, 86, is the offset of the right
		// column.
		int PosX=((int)X+354);
		int PosY=((int)Y+141);
		
		PosWidth=86;
		
		int FontSize=10;
		int detail_w=100;
		if(TLang.Get_Country()==1) {
			FontSize=8;
			detail_w=94;
		}
		
		i=0;
		if(pNextSkillData!=null) {
			PosY=((int)Y+141);
			
			if(pCurrSkillData!=null) {
				//스탯 표시
				switch(pCurrSkillData.cID) {
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
					break;
				default:
					lpSpriteUI1.Put(PosX-2,PosY,57,-1,3);
					lpStringStat[i++].Put(PosX,PosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("데미지")+" : %d",pCurrSkillData.nDemage));
					lpSpriteUI1.Put(PosX+PosWidth-2,PosY,57,-1,3);
					lpStringStat[i++].Put(PosX+PosWidth,PosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("범위")+" : %d",pCurrSkillData.nRange));
					lpSpriteUI1.Put(PosX-2,PosY+=15,57,-1,3);
					lpStringStat[i++].Put(PosX,PosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("쿨타임")+" : %d",pCurrSkillData.nUse_Delay/30));
					break;
				}
			
				// After the stats PosY is on the second row, which is where PutEffect continues;
				// for ids 3 to 7 it is still on the first row.
				PutEffect(pCurrSkillData.cID,pCurrSkillData.pAttackData,PosX,PosY,PosWidth,false);
			}
		}
		//---------------------------------------------------------------------------------------------------------
		else {
			PosY=((int)Y+141);
			
			if(pCurrSkillData!=null) {
				//스탯 표시
				switch(pCurrSkillData.cID) {
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
					break;
				default:
					lpSpriteUI1.Put(PosX-2,PosY,57,-1,3);
					lpStringStat[i++].Put(PosX,PosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("데미지")+" : %d",pCurrSkillData.nDemage));
					lpSpriteUI1.Put(PosX+PosWidth-2,PosY,57,-1,3);
					lpStringStat[i++].Put(PosX+PosWidth,PosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("범위")+" : %d",pCurrSkillData.nRange));
					lpSpriteUI1.Put(PosX-2,PosY+=15,57,-1,3);
					lpStringStat[i++].Put(PosX,PosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("쿨타임")+" : %d",pCurrSkillData.nUse_Delay/30));
					break;
				}
			
				PutEffect(pCurrSkillData.cID,pCurrSkillData.pAttackData,PosX,PosY,PosWidth,false);
			}
		}
		
		//넥스트 레벨 기술 정보
		if(pNextSkillData!=null) {
			// The next-level block starts 66 px below the current one.
			PosY=((int)Y+207);
			
			//스탯 표시
			switch(pNextSkillData.cID) {
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				break;
			default:
				// Resets PosX in case the current block changed it.
				PosX=((int)X+354);
				lpSpriteUI1.Put(PosX-2,PosY,57,-1,3);
				lpStringStat[i++].Put(PosX,PosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("데미지")+" : %d",pNextSkillData.nDemage));
				lpSpriteUI1.Put(PosX+PosWidth-2,PosY,57,-1,3);
				lpStringStat[i++].Put(PosX+PosWidth,PosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("범위")+" : %d",pNextSkillData.nRange));
				lpSpriteUI1.Put(PosX-2,PosY+=15,57,-1,3);
				lpStringStat[i++].Put(PosX,PosY,detail_w,TSystem.RGBAToColor(51, 51, 51, 255),FontSize,7,String.format(TLang.Get("쿨타임")+" : %d",pNextSkillData.nUse_Delay/30));
				break;
			}
			
			// true selects effect text entries from index 3 so they don't overwrite the
			// current-level lines drawn this frame.
			PutEffect(pNextSkillData.cID,pNextSkillData.pAttackData,PosX,PosY,PosWidth,true);
			
			//클릭버튼
			if(Game_SkillMng.IsLernSkill(SkillID[SelectSlot],pNextSkillData.cLv)) {
				if(Game_Data.Get_LevelSkill(SkillID[SelectSlot])==0) {
					if(lpSpriteUI2.Button(X+435.0f,Y+290.0f,79,-1,pEnabled)==2) {
						Sun_Util.SoundEffPlay(TSound.EFFID_00);
						TPopup.Set(53,pNextSkillData.cName,TLang.Get("스킬을 배우시겠습니까?"));
					}
					lpSpriteUI2.Put(X+435.0f,Y+290.0f,20,-1,8);
				}
				//--------------------------------------------------------------------------------
				else {
					if(lpSpriteUI2.Button(X+435.0f,Y+290.0f,79,-1,pEnabled)==2) {
						Sun_Util.SoundEffPlay(TSound.EFFID_00);
						TPopup.Set(53,pNextSkillData.cName,TLang.Get("스킬을 업그레이드 하시겠습니까?"));
					}
					lpSpriteSkill.Put(X+435.0f,Y+290.0f,31,-1,8);
				}
			}
			//다음레벨의 습득레벨이 되지 않으면 업그레이드 불가능
			else {
				if(Game_Data.Get_LevelSkill(SkillID[SelectSlot])==0) {
					// Requirement not met: the button is drawn disabled with its label greyed by
					// the 0x7F7F7FFF tint.
					lpSpriteUI2.Button(X+435.0f,Y+290.0f,79,-1,false);
					lpSpriteUI2.Put(X+435.0f,Y+290.0f,20,0x7F7F7FFF,8);
				}
				//--------------------------------------------------------------------------------
				else {
					lpSpriteUI2.Button(X+435.0f,Y+290.0f,79,-1,false);
					lpSpriteSkill.Put(X+435.0f,Y+290.0f,31,0x7F7F7FFF,8);
				}
			}
		}
		//더 이상 습득할 기술이 없을경우
		else {
			// No next level remains, so a greyed button with a different label is drawn and there
			// is nothing to click.
			lpSpriteUI2.Put(X+435.0f,Y+290.0f,79,0x7F7F7FFF,8);
			lpSpriteUI1.Put(X+435.0f,Y+290.0f,12,0x7F7F7FFF,8);
		}
	}
	
	//=========================================================================================================
	//스킬 창 출력
	//=========================================================================================================
	public static void PutSkill(boolean pEnabled) {
		// Draws the skill point header, the grid of 14 cells, the equipped slots and the drag
		// ghost, then the detail pane of the selected cell; pEnabled false during animations
		// disables the buttons.
		int i=0;
		int j=0;
		int x=0;
		int y=0;
		int PosX;
		int PosY;
		int Width;
		int Height;
		boolean Enabled=true;
		boolean IsOverSlot=false;
		
		int[] SkillID={
				0,1,2,
				3,4,5,
				8,10,12,
				14,15,16,
				6,7
		};
		
		//상단 스킬포인트
		PosX=(int)X+44;
		// Grid origin; Width and Height are the cell spacing, so cell i sits at column i%3 and row
		// i/3.
		PosY=(int)Y+84;
		Width=65;
		Height=64;
		//---------------------------------------------------------------------------------------------------------
		//스킬포인트
		//---------------------------------------------------------------------------------------------------------
		lpSpriteUI1.Put(X+12.0f,Y+36.0f,56,-1,2.0f,0.0f,0);
		lpSpriteSkill.Put(X+159.0f,Y+46.0f,0,-1,8);
		clNumberSkillPoint.Put(X+185.0f,Y+47.0f,Game_Data.Get_SkillPoint(),0,-1,8);
		
		//스킬포인트 초기화
		if(lpSpriteSkill.Button(X+230.0f,Y+47.0f,11,-1,pEnabled)==2) {
			// The reset button only raises popup 91; the reset happens in PutPopup after
			// confirmation and payment.
			TPopup.Set(91,TLang.Get("스킬 초기화"),TLang.Get("스킬을 초기화하시겠습니까?"));
		}
		
		//---------------------------------------------------------------------------------------------------------
		//스킬목록 박스
		//---------------------------------------------------------------------------------------------------------
		for(i=0;i<3;i++) lpSpriteUI2.Put((i%3)*Width+PosX,PosY-10,32,-1,1);
		
		// x and y end up holding the drawn cell's position, which the level badge and slot
		// animation below use.
		x=0;
		y=0;
			
		//스킬목록
		for(i=0;i<14;i++) {
			x=0;
			y=0;
			Enabled=true;
			
			// Unlearned skills have Enabled false, so they can't be picked up for dragging.
			int nNowSkillLv=Game_Data.Get_LevelSkill(SkillID[i])-1;
			
			//스킬이 받을수 있는 스킬인가?
			if(nNowSkillLv<0) Enabled=false;
			//--------------------------------------------------------------------------------
			//슬롯이 열려있는가?
			if(lpNextSkillList[i]!=null) {
				if(!Game_SkillMng.IsLernSkill(SkillID[i],lpNextSkillList[i].cLv)) {
				}
			}
			//정규스킬
			if(i<12) {
				// Row 1 (cells 3 to 5) uses box frame 51 and highlight 80, like cells 12 and 13,
				// and registers no drag; the other regular rows use frames 3 and 50 and can be
				// dragged. Cell 7, for example, is at PosX+65, PosY+128.
				if(i/3==1) {
					x=PosX+(i%3)*Width;
					y=PosY+(i/3)*(Height);
					lpSpriteUI2.Put(x,y,51,-1,8);

					if(clSkillSlot[i].Open) {
						lpSpriteSkill.Put(x,y,SkillID[i]+20,-1,8);
					}
					else {
						lpSpriteSkill.Put(x,y,SkillID[i]+20,TSystem.RGBAToColor(64, 64, 64, 255),8);
					}
					
					//클릭했을경우
					if(i==SelectSlot) lpSpriteUI2.Put(x,y,80,-1,8);
					
					// While the cell is pressed it is drawn greyed with the icon scaled to 1.2; a
					// release selects it.
					if(lpSpriteUI2.IsUse()) {
						lpSpriteUI2.Put(x,y,51,0x7F7F7FFF,8);
						if(clSkillSlot[i].Open) {
							lpSpriteSkill.Put(x,y,SkillID[i]+20,-1,1.2f,0.0f,8);
						}
						else {
							lpSpriteSkill.Put(x,y,SkillID[i]+20,TSystem.RGBAToColor(64, 64, 64, 255),1.2f,0.0f,8);
						}
					}
					if(lpSpriteUI2.IsUp()) {
						Sun_Util.SoundEffPlay(TSound.EFFID_00);
						SelectSlot=i;
					}
				}
				else {
					x=PosX+(i%3)*Width;
					y=PosY+(i/3)*(Height);
					lpSpriteUI2.Put(x,y,3,-1,8);

					if(clSkillSlot[i].Open) {
						lpSpriteSkill.Put(x,y,SkillID[i]+20,-1,8);
					}
					else {
						lpSpriteSkill.Put(x,y,SkillID[i]+20,TSystem.RGBAToColor(64, 64, 64, 255),8);
					}
					
					//클릭했을경우
					if(i==SelectSlot) lpSpriteUI2.Put(x,y,50,-1,8);
					
					//클릭으로 이동하기위해 선택했을경우
					if(!DropMode) {
						// A press on a learned draggable cell records the touch point and cell;
						// dragging starts only after the finger moves more than 8 px (checked
						// below).
						if(lpSpriteUI2.IsPush()&&Enabled) {
							DropTouchX=TInput.GetX(0);
							DropTouchY=TInput.GetY(0);
							DropSlot=i;
						}
					}
					
					//그게아니면 선택했는가?
					if(lpSpriteUI2.IsUse()) {
						lpSpriteUI2.Put(x,y,3,0x7F7F7FFF,8);
						if(clSkillSlot[i].Open) {
							lpSpriteSkill.Put(x,y,SkillID[i]+20,-1,1.2f,0.0f,8);
						}
						else {
							lpSpriteSkill.Put(x,y,SkillID[i]+20,TSystem.RGBAToColor(64, 64, 64, 255),1.2f,0.0f,8);
						}
					}
					// A release on the cell selects it and cancels any pending or active drag.
					if(lpSpriteUI2.IsUp()) {
						Sun_Util.SoundEffPlay(TSound.EFFID_00);
						SelectSlot=i;
						DropMode=false;
						DropTouchX=0;
						DropTouchY=0;
					}
				}
			
				//0~8
				if(i<9) {
					// Connector frame 8 is drawn under cells 0 to 8, nudged 0, 3 or 2 px by row.
					if(i<3) {
						lpSpriteUI2.Put(x,y+32,8,-1,8);
					}
					else if(i<6) {
						lpSpriteUI2.Put(x,y+32+3,8,-1,8);
					}
					else {
						lpSpriteUI2.Put(x,y+32+2,8,-1,8);
					}
				}
			}
			//직업스킬
			else {
				// Cells 12 and 13 sit in a fourth column right of the grid: x = PosX+3*65-6, y =
				// PosY+40 and PosY+40+57.
				if(i==12) {
					x=PosX+(Width*3)-6;
					y=PosY+40;
					lpSpriteUI2.Put(x,y,51,-1,8);
										
					if(clSkillSlot[i].Open) {
						lpSpriteSkill.Put(x,y,SkillID[i]+20,-1,8);
					}
					else {
						lpSpriteSkill.Put(x,y,SkillID[i]+20,TSystem.RGBAToColor(64, 64, 64, 255),8);
					}
					
					//클릭했을경우
					if(i==SelectSlot) lpSpriteUI2.Put(x,y,80,-1,8);
					
					if(lpSpriteUI2.IsUse()) {
						lpSpriteUI2.Put(x,y,51,0x7F7F7FFF,8);
						if(clSkillSlot[i].Open) {
							lpSpriteSkill.Put(x,y,SkillID[i]+20,-1,1.2f,0.0f,8);
						}
						else {
							lpSpriteSkill.Put(x,y,SkillID[i]+20,TSystem.RGBAToColor(64, 64, 64, 255),1.2f,0.0f,8);
						}
					}
					if(lpSpriteUI2.IsUp()) {
						Sun_Util.SoundEffPlay(TSound.EFFID_00);
						SelectSlot=i;
					}
				}
				if(i==13) {
					x=PosX+(Width*3)-6;
					y=PosY+40+(Height-7);
					lpSpriteUI2.Put(x,y,51,-1,8);
										
					if(clSkillSlot[i].Open) {
						lpSpriteSkill.Put(x,y,SkillID[i]+20,-1,8);
					}
					else {
						lpSpriteSkill.Put(x,y,SkillID[i]+20,TSystem.RGBAToColor(64, 64, 64, 255),8);
					}
					
					//클릭했을경우
					if(i==SelectSlot) lpSpriteUI2.Put(x,y,80,-1,8);
					
					if(lpSpriteUI2.IsUse()) {
						lpSpriteUI2.Put(x,y,51,0x7F7F7FFF,8);
						if(clSkillSlot[i].Open) {
							lpSpriteSkill.Put(x,y,SkillID[i]+20,-1,1.2f,0.0f,8);
						}
						else {
							lpSpriteSkill.Put(x,y,SkillID[i]+20,TSystem.RGBAToColor(64, 64, 64, 255),1.2f,0.0f,8);
						}
					}
					if(lpSpriteUI2.IsUp()) {
						Sun_Util.SoundEffPlay(TSound.EFFID_00);
						SelectSlot=i;
					}
				}
			}
			
			//레벨
			if(Game_Data.Get_LevelSkill(SkillID[i])>0) {
				// Level badge and number, drawn twice: first offset half a pixel with tint 0xFF,
				// then at full colour; only learned skills get one.
				lpSpriteUI2.Put((x+2)+0.5f,(y+13)+0.5f,0,0xFF,0.7f,0.0f,3);
				lpSpriteUI2.Put((x+2),(y+13),0,-1,0.7f,0.0f,3);
				clNumberLevel.Put((x+2)+0.5f,(y+12)+0.5f,Game_Data.Get_LevelSkill(SkillID[i]),0,0xFF,0.8f,7);
				clNumberLevel.Put((x+2),(y+12),Game_Data.Get_LevelSkill(SkillID[i]),0,-1,0.8f,7);
			}
			//---------------------------------------------------------------------------------------------------------
			//스킬 슬롯 에니메이션 
			//---------------------------------------------------------------------------------------------------------
			if(clSkillSlot[i].Action>=0&&!TPopup.IsDraw()) {
				// Advances the cell's animation one frame per call while no popup is drawn; when
				// PutFrameJ returns true the animation has ended and Action returns to -1.
				if(lpAniEffect.PutFrameJ(x,y,clSkillSlot[i].Action,clSkillSlot[i].Frame++,0xFF,1.0f,0.0f,0)) {
					clSkillSlot[i].Action=-1;
				}
			}
		}
		//---------------------------------------------------------------------------------------------------------
		//사용중인 스킬창
		//---------------------------------------------------------------------------------------------------------
		lpSpriteUI2.Put(X+264.0f,Y+36.0f,46,-1);
		
		//사용 슬롯
		for(i=0;i<Game_Data.Get_SkillSlotCnt();i++) {
			// Slot 0 is the purchasable slot: while closed it shows a lock frame and a button
			// raising popup 90; the other slots draw an empty box.
			if(i==0) {
				if(Game_Data.Get_OpenSkillSlot(i)) {
					lpSpriteSkill.Put(X+300.0f,Y+86.0f+(i*58),12,-1,8);
				}
				//--------------------------------------------------------------------------------
				else {
					if(lpSpriteSkill.Button(X+300.0f,Y+86.0f+(i*58),12,-1,pEnabled)==2) {
						TPopup.Set(90,TLang.Get("스킬 슬롯 구매"),TLang.Get("추가 스킬 슬롯을 구매하시겠습니까?"));
					}
					lpSpriteSkill.Put(X+300.0f,Y+86.0f+(i*58),46,-1,8);
				}
			}
			//--------------------------------------------------------------------------------
			else {
				lpSpriteUI2.Put(X+300.0f,Y+86.0f+(i*58),3,-1,8);
				lpSpriteSkill.Put(X+300.0f,Y+86.0f+(i*58),12,0,8);
			}
			//--------------------------------------------------------------------------------
			if(Game_Data.Get_OpenSkillSlot(i)) {
				//현재 스킬을 이동중일경우
				if(pEnabled) {
					// During a drag, hovering over an open slot enlarges it and sets IsOverSlot,
					// which tints the ghost red.
					if(DropMode&&lpSpriteSkill.IsUseFree()) {
						IsOverSlot=true;
						
						if(i==0)lpSpriteSkill.Put(X+300.0f,Y+86.0f+(i*58),12,-1,1.2f,0.0f,8);
						else {
							lpSpriteUI2.Put(X+300.0f,Y+86.0f+(i*58),3,-1,1.2f,0.0f,8);
							lpSpriteSkill.Put(X+300.0f,Y+86.0f+(i*58),12,0,1.2f,0.0f,8);
						}
					}
				
					//스킬 업터치시 이동하려는 스킬 번호를 확인한다.
					if(DropMode&&lpSpriteSkill.IsUpFree()) {
						// Dropping removes the skill from any other equipped slot holding it, then
						// assigns it here, so a skill is equipped in at most one slot; dropping
						// skill 8 on slot 1 while slot 0 holds it empties slot 0. The data is then
						// rebuilt and saved.
						Sun_Util.SoundEffPlay(TSound.EFFID_38);
						DropMode=false;
						//슬롯중 선택한 스킬이 존재하는지 확인한다.
						for(j=0;j<Game_Data.Get_SkillSlotCnt();j++) {
							if(m_pSkill[j]!=null) {
								if(m_pSkill[j].cID==SkillID[DropSlot]) {
									Game_Data.Set_UseSkill(j,-1);
								}
							}
						}
						Game_Data.Set_UseSkill(i,SkillID[DropSlot]);

						GetUserSlotSkill();
						Game_Data.Save_File();
					}
				}
		
				// The equipped skill's icon is frame cID+20, enlarged while pressed.
				if(m_pSkill[i]!=null) {
					if(i==0) {
						if(lpSpriteSkill.IsUseFree()) {
							lpSpriteSkill.Put(X+300.0f,Y+86.0f+(i*58),m_pSkill[i].cID+20,-1,1.2f,0.0f,8);
						}
						else {
							lpSpriteSkill.Put(X+300.0f,Y+86.0f+(i*58),m_pSkill[i].cID+20,-1,8);
						}
					}
					else {
						if(lpSpriteSkill.IsUseFree()) {
							lpSpriteSkill.Put(X+300.0f,Y+86.0f+(i*58),m_pSkill[i].cID+20,-1,1.2f,0.0f,8);
						}
						else {
							lpSpriteSkill.Put(X+300.0f,Y+86.0f+(i*58),m_pSkill[i].cID+20,-1,8);
						}
					}
				}
				//스킬 슬롯확장
				if(i==0&&UnlockSkillSlot) {
					// The slot unlock animation uses row 4 and advances every other frame,
					// stopping once the counter reaches that row's frame count.
					lpAniEffect.PutFrameJ(X+300.0f,Y+86.0f+(i*58),4,UnlockSkillSlotFrame,-1,1.0f,0.0f,0);
					if(TSystem.FRAME%2==0) UnlockSkillSlotFrame++;
					if(UnlockSkillSlotFrame>=lpAniEffect.GetFrameNumber(4)) UnlockSkillSlot=false;
				}
			}
		}
		
		//---------------------------------------------------------------------------------------------------------
		//이동중인 스킬 클릭으로 이동 이펙트 처리 x,y좌표가 존재하는경우 스킬을 선택중임
		if(DropTouchX>0&&DropTouchY>0) {
			//스킬을 선택하고 일정 거리 이상 떨어지면 드랍모드로 작동함
			if(Math.abs(TInput.GetX(0)-DropTouchX)>8||Math.abs(TInput.GetY(0)-DropTouchY)>8) {
				// Movement of more than 8 px on either axis turns the pending press into a drag; a
				// press at (100,200) moved to (109,200) gives 9 and starts it. The press point is
				// cleared so this runs once.
				DropMode=true;
				DropTouchX=0;
				DropTouchY=0;
			}
		}
		
		// The ghost of the dragged skill follows the finger at scale 1.5; releasing anywhere ends
		// the drag, after any drop on a slot was handled above.
		if(DropMode) {
			if(IsOverSlot) lpSpriteUI2.Put(TInput.GetX(0),TInput.GetY(0),3,TSystem.RGBAToColor(255,0,0,128),1.5f,0.0f,8);
			else lpSpriteUI2.Put(TInput.GetX(0),TInput.GetY(0),3,TSystem.RGBAToColor(255,255,255,128),1.5f,0.0f,8);
			lpSpriteSkill.Put(TInput.GetX(0),TInput.GetY(0),SkillID[DropSlot]+20,TSystem.RGBAToColor(255,255,255,128),1.5f,0.0f,8);
			
			//터치 해제시 드랍모드 종료
			if(TInput.IsUp(0)) {
				DropMode=false;
			}
		}
		//---------------------------------------------------------------------------------------------------------
		//스킬상세
		//---------------------------------------------------------------------------------------------------------
		PutDetail(lpCurrSkillList[SelectSlot],lpNextSkillList[SelectSlot],pEnabled);
	}
	
	//=========================================================================================================
	//UI 그리기
	//=========================================================================================================
	private static void PutUI(boolean pEnabled) {
		//---------------------------------------------------------------------------------------------------------
		//배경그리기
		//---------------------------------------------------------------------------------------------------------
		lpSpriteUI1.Put(X,Y,35,-1);
		// Second copy of the background frame, drawn half a pixel left of the first copy's right
		// edge so the two halves join.
		lpSpriteUI1.Put((X+lpSpriteUI1.GetFrameWidth(35)-0.5f),Y,35,-1,16);
		lpSpriteUI1.Put(X+52.0f,Y+12.5f,59,-1,8);
		lpSpriteUI1.Put(X+52.0f,Y+12.5f,7,-1,8);
		//닫기 버튼
		if(lpSpriteUI1.Button(X+524.0f,Y+14.0f,0,-1,1.0f,2.0f,pEnabled)==2) {
			// Same effect as Close: Process returns 1 when the close animation ends.
			Sun_Util.SoundEffPlay(TSound.EFFID_01);
			
			Speed=50.0f;
			Step=STEP_CLOSE;
		}
	}
	
	//=========================================================================================================
	//스킬 처리
	//=========================================================================================================
	public static int Process(boolean pEnabled) {
		// Each frame: draw the dim fill, run the current phase, then handle popups. Returns 1, 2
		// or 3 on the frame the matching close phase finishes, otherwise 0.
		if(Visible) {
			//---------------------------------------------------------------------------------------------------------
			//페이드 아웃
			//---------------------------------------------------------------------------------------------------------
			TDraw.Fill(TSystem.RGBAToColor(0,0,0,FadeAlpha));
			//---------------------------------------------------------------------------------------------------------
			//루틴 처리
			//---------------------------------------------------------------------------------------------------------
			switch(Step) {
			case STEP_OPEN:					//팝업 열기
				// Bounce: when Y passes 33 it is clamped and the speed reversed at 1/8; the panel
				// settles once the reversed speed is above -Gravity, so an impact at 14 gives
				// -1.75 and ends the opening, while 50 gives -6.25 and another bounce.
				Y+=Speed;
				Speed+=Gravity;
				FadeAlpha+=24;

				if(FadeAlpha>=128) FadeAlpha=128;
				
				if(Y>33.0f) {
					Y=33.0f;
					Speed=-Speed/8;
					
					if(Speed>-Gravity) {
						Step=STEP_PROCESS;
					}
				}
				//UI 그리기
				PutUI(false);
				// Both draw calls get false so nothing can be clicked while the panel moves.
				PutSkill(false);
				//---------------------------------------------------------------------------------------------------------
				break;
			case STEP_PROCESS:				//진행
				//UI 그리기
				PutUI(pEnabled);
				// Only in this phase does pEnabled reach the buttons.
				PutSkill(pEnabled);
				break;
			case STEP_CLOSE:				//팝업 닫기
				//UI 그리기
				PutUI(false);
				PutSkill(false);
				
				// The panel keeps accelerating downward from 50; once Y passes the screen height
				// the assets are released and 1 is returned.
				Y+=Speed;
				Speed+=Gravity;
				FadeAlpha-=24;
				
				if(FadeAlpha<=0) FadeAlpha=0;
				
				if(Y>TCore.Height) {
					Release();
					return 1;
				}
				break;
			case STEP_CLOSE_PREMIUM:		//팝업 닫기(프리미엄 메뉴로)
				//UI 그리기
				PutUI(false);
				PutSkill(false);
				
				Y+=Speed;
				Speed+=Gravity;
				FadeAlpha-=24;
				
				if(FadeAlpha<=0) FadeAlpha=0;
				
				if(Y>TCore.Height) {
					Release();
					// Same close animation, returning 2 when done.
					return 2;
				}
				break;
            case STEP_CLOSE_JELLY:
                //UI 그리기
                PutUI(false);
                PutSkill(false);

                Y+=Speed;
                Speed+=Gravity;
                FadeAlpha-=24;

                if(FadeAlpha<=0) FadeAlpha=0;

                if(Y>TCore.Height) {
                    Release();
                    // Same close animation, returning 3 when done.
                    return 3;
                }
                break;
			}							
			//---------------------------------------------------------------------------------------------------------
			//메시지 띄우기
			//---------------------------------------------------------------------------------------------------------
			PutPopup();
		}
		//---------------------------------------------------------------------------------------------------------	
		return 0;
	}
	//---------------------------------------------------------------------------------------------------------
}
