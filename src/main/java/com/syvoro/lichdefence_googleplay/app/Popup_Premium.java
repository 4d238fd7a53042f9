package com.syvoro.lichdefence_googleplay.app;

import engine.app.TAni;
import engine.app.TCore;
import engine.app.TDraw;
import engine.app.TInput;
import engine.app.TNumber;
import engine.app.TSound;
import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TString;
import engine.app.TSystem;

import java.text.DecimalFormat;

public class Popup_Premium {
	static final int MODE_GOLD     = 0;
	static final int MODE_JELLY    = 1;
	
	static final int STEP_OPEN = 0;
	static final int STEP_PROCESS = 1;
	static final int STEP_CLOSE = 2;
	static final int STEP_CLOSE_JELLY = 3;
	static int       Step;
	static boolean   Visible;
	static int       FadeAlpha;
	static float     X;
	static float     Y;
	static float     Speed;
	static float     Gravity;
	
	static final int MENU_USE     = 0;
	static final int MENU_AVATAR  = 1;
	static final int MENU_GOLD    = 2;
	static final int MENU_JELLY   = 3;
	static final int MENU_NUMBER  = 4;
	
	static int        MenuIndex;
	
	static final int                   SLOT_NUMBER = 256;
	static Game_ItemData[]             lpItemList  = new Game_ItemData[SLOT_NUMBER];
	static int                         SlotNumber;
	static int                         SlotIndex;
	static int                         SlotCount;
	static boolean                     TouchValid;             //터치가 유효한지 여부
	
	static float       ScrollX;
	static float       ScrollTouchX;
	static float       ScrollSpeed;
	static boolean     ScrollMode;
	static boolean     AutoScrollMode;
	static boolean     IsBuyCashItem;
	static float       BarX;
	
	static TSprite       lpSpriteUI1;
	static TSprite       lpSpriteUI2;
	static TSprite       lpSpriteUI3;
	static TSprite       lpSpriteUI4;
	static TSprite       lpSpriteGoods;
	static TSprite       lpSpriteAvatar;
	static TAni          lpAniGoods;
	static TNumber       lpNumberPrice;
	static TNumber       lpNumberPrice2;
	static TString       lpStringAvatarName;     //아바타명
	static TString       lpStringGoodsName;      //상품명
	static TString       lpStringAvatarText;
	static TString       lpStringGoodsText;
	static TString       lpStringAvatarHelp;
	static TString       lpStringGoodsHelp;
	
	static final int GOLD_NUMBER  = 6;          //골드개수
	
	static final int JELLY_NUMBER = 6;          //보석개수
	static int       nSel_Slot;           //selected slot
	
	static DecimalFormat df = new DecimalFormat("#,###");
	
	public static void Init() {
		lpSpriteUI1      = Menu_Main.lpSpriteUI1;
		lpSpriteUI2      = Menu_Main.lpSpriteUI2;
		lpSpriteUI4      = Menu_Main.lpSpriteUI3;
		lpSpriteGoods    = Menu_Main.lpSpriteGoods;
		lpSpriteAvatar   = Menu_Main.lpSpriteAvatar;
		lpAniGoods       = Menu_Main.lpAniGoods;
		
		lpNumberPrice    = Menu_Main.clNumberPrice;
		lpNumberPrice2   = Menu_Main.clNumberPrice2;
		
		lpStringAvatarName = Menu_Main.clStringPool[0];
		lpStringGoodsName  = Menu_Main.clStringPool[1];
		lpStringAvatarText = Menu_Main.clStringPool[2];
		lpStringGoodsText  = Menu_Main.clStringPool[3];
		lpStringAvatarHelp = Menu_Main.clStringPool[4];
		lpStringGoodsHelp  = Menu_Main.clStringPool[4]; //AvatarHelp을 같이 쓴다
		Visible = false;
	}
	private static void Release() {
		TSpriteSun.Delete_Sun(lpSpriteUI3);
		//stringpool 삭제
		lpStringAvatarName.Delete();
		lpStringGoodsName.Delete();
		lpStringAvatarText.Delete();
		lpStringGoodsText.Delete();
		lpStringAvatarHelp.Delete();
		lpStringGoodsHelp.Delete();
		Visible = false;
		
		//admob
		if(Menu_Main.IsAdMob()) LichDefence2.me.AdView_View();
	}
	
	public static void Buy_CashItem(String PID,boolean bSave,boolean bPopup)
	{
		boolean bBuy=false;
		
		for (int i = 0; i < 6; i++) {
			if(Network_PID.PID(i).equals(PID))
			{
				//유료아이템 구입 
				
				{
					Game_Data.Add_Jelly(Network_PID.Jelly_Num(i));
					String[] strValueName = {"jewelry", "rich_level"};
					String[] strValue     = {"" + Network_PID.Jelly_Num(i), "" + (Game_Data.Get_Level() + 1)};
					Sun_Util.KitManager_UserAction("shop_buy", strValueName, strValue, 0);
					bBuy=true;
					break;
				}
			}
		}
		
		if(bBuy && bPopup) 
		{
			IsBuyCashItem=true;
 
		}
		
		if(bSave)
		{
			Game_Data.Save_File();
		}

		Sun_Util.Cloud_AllFileData();
 
	}
	
	public static void Open(int pMenuIndex,boolean pSpecial) {
		if(Visible) {
			return;//이미 열려 있다면 진행 하지 않도록
		}
		
		//admob
		LichDefence2.me.AdView_UnView();
		
		lpSpriteUI3 = TSpriteSun.Load_Sun("spr_ui_gold");
		
		X = (TCore.Width / 2) - lpSpriteUI1.GetFrameWidth(35);
		Y = -lpSpriteUI1.GetFrameHeight(35);
		Speed = 30;
		Gravity = 2;
		MenuIndex = pMenuIndex;
		SlotNumber = 0;
		SlotIndex = 0;
		nSel_Slot = 0;
		
		//스트링 초기화
		lpStringAvatarName.ClearString();
		lpStringGoodsName.ClearString();
		lpStringAvatarText.ClearString();
		lpStringGoodsText.ClearString();					   
		                     
		//분류 코드에 따른 아바타, 굿스 정렬 함수
		int i;
		RefreshItem(MENU_AVATAR);                   //아바타들 정렬하고
		for(i = 0; i < SlotNumber; i++) {           		//아바타 이름, 텍스트 입력
			lpStringAvatarName.AddString(String.format("%s\n(Lv.%d)", lpItemList[i].m_pBaseData.cName, lpItemList[i].m_pBaseData.sEquipLv + 1));
			lpStringAvatarText.AddString(lpItemList[i].m_pBaseData.cInfo);
		}
		lpStringAvatarName.RegString(145, 12, 8);
		lpStringAvatarText.RegString(145, 11, 7);
		
		RefreshItem(MENU_USE);                      //굿스들 정렬하고
		for(i = 0; i < SlotNumber; i++) {       	  		//굿스 이름, 텍스트 입력
			lpStringGoodsName.AddString(lpItemList[i].m_pBaseData.cName);
			lpStringGoodsText.AddString(lpItemList[i].m_pBaseData.cInfo);
		}
		lpStringGoodsName.RegString(145, 12, 7);
		lpStringGoodsText.RegString(145, 11, 7);
		if(MenuIndex == MENU_AVATAR) RefreshItem(MENU_AVATAR);
		
		Visible = true;
		FadeAlpha = 0;
		
		//스크롤을 마지막 슬롯 위치로
		if(pSpecial) {
			float SlotWidth = lpSpriteUI2.GetFrameWidth(83);
			ScrollX = -(((SlotNumber * SlotWidth) - lpSpriteUI1.GetPutWidth()) + 4);
		}
		Step = STEP_OPEN;
	}
	
	public static void Close() {
		Speed            = 50;
		Step             = STEP_CLOSE;
	}
	
	public static void SetMenuModeJelly() {
		MenuIndex = MENU_JELLY;
	}
	
	public static boolean IsEnabled() {
		boolean Ret = false;
		
		if(Visible) {
			switch(Step) {
			case STEP_OPEN:
			case STEP_CLOSE:
				break;
			default:
				Ret = true;
				break;
			}
		}
		return Ret;
	}
	
	static void PutPopup() {
		if(Popup_Surprise.IsEnabled() == false || Popup_Surprise.IsHide()) {
			int Ret = TPopup.Put();
			
			switch(TPopup.GetID()) {
			case 41: {
				if(Ret == 1) {
					switch(MenuIndex) {
					case MENU_USE: 
					case MENU_AVATAR: {
						if(Game_Data.Get_Jelly() >= lpItemList[SlotIndex].m_pBaseData.Get_Price(1)) {
							if(Game_ItemMng.Buy_Item(lpItemList[SlotIndex], 2, 1) == 5) { //아이템 들어갈자리 없는경우
								TPopup.Set(10, TLang.Get("아이템 구매"), TLang.Get("아이템을 저장할 슬롯이 부족합니다."));
								return;
							}
							Game_Data.Save_File();
							Sun_Util.Cloud_AllFileData();
							TPopup.Set(10, TLang.Get("아이템 구매"), String.format(TLang.Get("%s 구매를 완료하였습니다."), lpItemList[SlotIndex].m_pBaseData.cName));
						} else {
							TPopup.Set(10, TLang.Get("아이템 구매"), TLang.Get("보석이 부족합니다."));
						}
						return;
					}
					case MENU_GOLD: {
						if(Game_Data.Get_Jelly() >= Network_PID.Gold_Price(nSel_Slot)) {
							GoogleAnalytics.SetEvent("C_ITEM", "buy_usinggem_for_item", "골드:" + Network_PID.Gold_Num(nSel_Slot));
							Game_Data.Minus_Jelly(Network_PID.Gold_Price(nSel_Slot));
							Game_Data.Add_Gold(Network_PID.Gold_Num(nSel_Slot));
							Game_Data.Save_File();
							Sun_Util.Cloud_AllFileData();
							String[] strValueName = {"gold", "rich_level"};
							String[] strValue     = {"" + Network_PID.Gold_Price(nSel_Slot), "" + (Game_Data.Get_Level() + 1)};
							Sun_Util.KitManager_UserAction("shop_buy", strValueName, strValue, 0);
							TPopup.Set(10, TLang.Get("골드 구매"), TLang.Get("구매를 완료하였습니다."));
						} else {
							TPopup.Set(10, TLang.Get("골드 구매"), TLang.Get("보석이 부족합니다."));
						}
						return;
					}
					case MENU_JELLY: {
						TGame.IAP_popPurchaseDlg( Network_PID.PID(nSel_Slot) , (int)Network_PID.Jelly_Price(nSel_Slot), Network_PID.NetID(nSel_Slot) );
						
						break;
					}
					}
				}
				break;
			}
			}
			if(Ret != 0) {
				TPopup.Unset();
			}
		}
	}
	
	public static void RefreshItem(int pMenu) {
		SysList lpList = Game_ItemMng.Get_ItemList(); //거대한 장비리스트
		SysData lpData = lpList.m_pHead;
		SlotNumber = 0;
		SlotIndex = -1;
        
		while(lpData != null) {
			CGame_ItemLst lpTemp = (CGame_ItemLst)lpData;
			
			if(lpTemp.pclItem.m_pBaseData.cMaketKind == 2 || lpTemp.pclItem.m_pBaseData.cMaketKind == 3) {    //유료장비, 영구이벤트 장비
				switch(pMenu) {  
					case MENU_USE      :     // =========================================================== 모두사용
					{
						switch(lpTemp.pclItem.m_pBaseData.sKind) {
						case 7:
							if(lpTemp.pclItem.m_pBaseData.sAttribute == 8) {
								lpItemList[SlotNumber] = lpTemp.pclItem;						   
								SlotNumber++;
							}
							break; 
						}
						break;      
					}
					case MENU_AVATAR   :     // =========================================================== 아바타
					{
						break;   
					}
					case MENU_GOLD     :     // =========================================================== 골드 
					{
						break;
					}
					case MENU_JELLY    :     // =========================================================== 보석 
					{
						break;
					}
				}
			}
			
			lpData = lpData.m_pNext;
			if(lpData == null) {
				break;
			}
		}
		
		
 
		lpData = lpList.m_pHead;
		// 리스트를 다시 순회하며 나머지 아이템을 검색한다
		while(lpData != null) {
			CGame_ItemLst lpTemp = (CGame_ItemLst)lpData;
			
			if(lpTemp.pclItem.m_pBaseData.cMaketKind == 2 || lpTemp.pclItem.m_pBaseData.cMaketKind == 3) {    //유료장비, 영구이벤트 장비
				switch(pMenu) {   //아이템 분류 
					case MENU_USE      : 
					{
						switch(lpTemp.pclItem.m_pBaseData.sKind) { //아이템 세부분류 
						case 6: 
							if(lpTemp.pclItem.m_pBaseData.sAttribute == 1 || 
									lpTemp.pclItem.m_pBaseData.sAttribute == 2	) 
							{
								//타워 아이템은 레벨 범위 안의 것만
								if(    lpTemp.pclItem.m_pBaseData.sEquipLv +11>= Game_Data.Get_Level()  &&  
										lpTemp.pclItem.m_pBaseData.sEquipLv  -3<= Game_Data.Get_Level()     )
								{
									lpItemList[SlotNumber] = lpTemp.pclItem;
									SlotNumber++;
								}
							}
							//그 외 아이템 
							else
							{
								lpItemList[SlotNumber] = lpTemp.pclItem;
								SlotNumber++; 
							}
							break; 
						case 7: 
							
							if( lpTemp.pclItem.m_pBaseData.sAttribute != 8 &&
								lpTemp.pclItem.m_pBaseData.sID!=48 &&
							lpTemp.pclItem.m_pBaseData.sID!=61)
							{
								lpItemList[SlotNumber] = lpTemp.pclItem;
								SlotNumber++;
							}
							break;  
						} 
						break;      
					} 
					case MENU_AVATAR   :     // =========================================================== 아바타
					{
						switch(lpTemp.pclItem.m_pBaseData.sKind) {
						case 8:
							lpItemList[SlotNumber] = lpTemp.pclItem;		   //카테고리 필터링으로 굿스 입력
							SlotNumber++;
							break; 
						}
						break;   
					} 
					case MENU_GOLD     :     // =========================================================== 골드 
					{
						break;
					} 
					case MENU_JELLY    :     // =========================================================== 보석 
					{
						break;
					}
				} 
			}
			
			lpData = lpData.m_pNext;
			if(lpData == null) {
				break;
			}
		}
		
		lpData = lpList.m_pHead;
		while(lpData != null) {
			CGame_ItemLst lpTemp = (CGame_ItemLst)lpData;
			if(lpTemp.pclItem.m_pBaseData.cMaketKind == 2 || lpTemp.pclItem.m_pBaseData.cMaketKind == 3) {    //유료장비, 영구이벤트 장비
				switch(pMenu) {
					case MENU_USE      :     // =========================================================== 모두사용
					{
						switch(lpTemp.pclItem.m_pBaseData.sKind) {
						case 7: 
							if(lpTemp.pclItem.m_pBaseData.sID == 48||
							lpTemp.pclItem.m_pBaseData.sID == 61) {
								lpItemList[SlotNumber] = lpTemp.pclItem;
								SlotNumber++;
							}
							break; 
						}
						break;      
					}
					case MENU_AVATAR   :     // =========================================================== 아바타
					{
						break;   
					} 
					case MENU_GOLD     :     // =========================================================== 골드 
					{
						break;
					}
					case MENU_JELLY    :     // =========================================================== 보석 
					{
						break;
					}
				}
			}
			lpData = lpData.m_pNext;
			if(lpData == null) {
				break;
			}
		} 
	}
	
	public static void PutDetail(boolean pEnabled, int pSlotIndex, float pX, float pY) {
		if(pSlotIndex < 0 || lpItemList[pSlotIndex] == null) {
			return;
		}
		Game_ItemData lpInfo = lpItemList[pSlotIndex];
		
		//레어 텍스트 색상
		int FontColor = 0xFFFFFFFF;
		switch(lpInfo.m_pBaseData.cRareLv) {
		case '\0': FontColor = 0xFFFFFFFF; break;
		case '\u0001': FontColor = TSystem.RGBAToColor(134, 197, 255, 255); break;
		case '\u0002': FontColor = TSystem.RGBAToColor(255, 238, 47, 255); break;
		}
		
		switch(lpInfo.m_pBaseData.sKind) {
		case 6:
		case 7: {
			lpAniGoods.PutFrameJ(pX, pY - 10, 0, lpInfo.m_pBaseData.sImgIdx[0], 255, 1.0f, 0, 0); //상품 큰 애니메이션
			
			//판넬
			lpSpriteUI2.Put(pX - 1, 39 + pY, 40, -1, 8);
			
			if(lpInfo.m_pBaseData.sAttribute == 1 || lpInfo.m_pBaseData.sAttribute == 2) { //타워 아이템이라면 타워도 표시
				lpSpriteGoods.Put(70 + pX, 20 + pY, lpInfo.m_pBaseData.sImgIdx[1] + 18, -1, 8);
				lpSpriteGoods.Put(70 + pX - 17, 20 + pY, lpInfo.m_pBaseData.sImgIdx[2] + 15, -1, 8);
			}
			lpStringGoodsName.PutReg(pX, pY - 98, FontColor, 4104, lpInfo.m_pBaseData.cName);
			lpStringGoodsText.PutReg(pX, pY + 80, 0xFFFFFFFF, 4104, lpInfo.m_pBaseData.cInfo);
			
			break;
		}
		case 8: {
			lpSpriteAvatar.Put(pX, pY + 28, lpInfo.m_pBaseData.sImgIdx[0] + 95, -1, 5);
			
			//판넬
			lpSpriteUI2.Put(pX - 1, 39 + pY, 40, -1, 8);
			
			lpStringAvatarName.PutReg(pX, pY - 98, FontColor, 4104, String.format("%s\n(Lv.%d)", lpInfo.m_pBaseData.cName, lpInfo.m_pBaseData.sEquipLv + 1));
			lpStringAvatarText.PutReg(pX, pY + 80, 0xFFFFFFFF, 4104, lpInfo.m_pBaseData.cInfo);
			break;
		}
		}
		
		lpSpriteUI2.Put(45 + pX, 38 + pY, 19, -1, 8);
		lpNumberPrice.Put(53 + pX, 38 + pY, lpInfo.m_pBaseData.Get_Price(1), 0, 0xFFFFFFFF, 7); //가격
	}
	
	public static void PutSlot(boolean pEnabled) {
		lpSpriteUI1.Put(X + 12, Y + 34, 56, -1, 3.23f, 2, 0, 0);//검은 배경
		
		/////////////////////// 버튼콜백 및 타워 이미지 적용///////////////////////////////
		int PanelX      = lpSpriteUI1.GetPutLeft();
		int PanelY      = lpSpriteUI1.GetPutTop();
		int PanelWidth  = lpSpriteUI1.GetPutWidth();
		int PanelHeight = lpSpriteUI1.GetPutHeight();
		
		switch(MenuIndex) {
			case MENU_USE:
			case MENU_AVATAR: {
			
				//타워 패널 스크롤, 터치조작 원상태로
				TCore.SetClipArea(lpSpriteUI1.GetPutLeft(), lpSpriteUI1.GetPutTop(), lpSpriteUI1.GetPutWidth() + 1, lpSpriteUI1.GetPutHeight());
				
				//타워 패널 스크롤
				{
					if(pEnabled) {
						if(TInput.IsPush(lpSpriteUI1.GetPutArea())) {
							ScrollTouchX = TInput.GetX(0);
							ScrollSpeed = 0;
							ScrollMode = false;
							AutoScrollMode = false;
							TouchValid = true;
						}
						
						//tick
						if(ScrollTouchX > 0) {
							if(TInput.IsUse(0)) {
								if(Math.abs(TInput.GetX(0) - ScrollTouchX) > 10) {
									TouchValid = false;
									ScrollMode = true;
								}
								//move scroll
								if(ScrollMode) {
									ScrollX += TInput.GetMoveHorz();
								}
							}
							if(TInput.IsUp(0)) {
								if(ScrollMode) {
									pEnabled = true;
								}
								if(Math.abs(TInput.GetX(0) - ScrollTouchX) > 10) {
									AutoScrollMode = true;
									ScrollSpeed = TInput.GetMoveHorz();
									if(ScrollSpeed < -30) ScrollSpeed = -30;
									if(ScrollSpeed > 30) ScrollSpeed = 30;
								} else {
									ScrollSpeed = 0;
									ScrollMode = false;
									AutoScrollMode = false;
								}
								ScrollTouchX = 0;
							}
						}
					}
					
					if(AutoScrollMode) {
						ScrollX += ScrollSpeed;
						ScrollSpeed *= 0.95f;
						if(Math.abs(ScrollSpeed) < 0.5f) {
							ScrollSpeed = 0;
							ScrollMode = false;
							AutoScrollMode = false;
						}
					}
					float SlotWidth = lpSpriteUI2.GetFrameWidth(83);
					if(ScrollX < - (((SlotNumber * SlotWidth) - lpSpriteUI1.GetPutWidth()) + 4)) ScrollX = - (((SlotNumber * SlotWidth) - lpSpriteUI1.GetPutWidth()) + 4);;
					if(ScrollX > -2) ScrollX = -2;
					//스크롤바 위치
					BarX = ScrollX * 446 / (((SlotNumber * SlotWidth) - lpSpriteUI1.GetPutWidth()) + 4);
					lpSpriteUI4.Put(X + 45 - BarX, Y + 278, 11, -1, 1, 90, 8); 
				}
				
				//타워 이미지 좌표 입력
				for(int i = 0; i < SlotNumber; i++) {
					float x = X + 12 + 4+ (i * (float)lpSpriteUI2.GetFrameWidth(83)) + (lpSpriteUI2.GetFrameWidth(83) / 2.0f) + ScrollX;
					float y = Y + 34 + 8+ (lpSpriteUI2.GetFrameHeight(83) / 2);
					
					if(x < -lpSpriteUI2.GetFrameWidth(83) || x > TCore.Width + lpSpriteUI2.GetFrameWidth(83)) {
						continue;
					}
					//슬롯
					if(pEnabled == false) {
						lpSpriteUI2.Put(x, y, 83, -1, 8);
					} else {
						lpSpriteUI2.Put(x, y, 83, -1, 8);
						if(TouchValid && TInput.IsUse(PanelX, PanelY, PanelWidth, PanelHeight) && lpSpriteUI2.IsUse() == true) {
							lpSpriteUI2.Put(x, y, 83, 0x7F7F7FFF, 8);
						}
						if(TouchValid && TInput.IsUp(PanelX, PanelY, PanelWidth, PanelHeight) && lpSpriteUI2.IsUp() == true) {
							Game_ItemData lpInfo = lpItemList[i];
							SlotIndex = i;
							
							if(lpInfo.m_pBaseData.sKind == 8 && 
									Game_ItemMng.Get_Inventory_ItemCnt(lpInfo.m_pBaseData.sKind, lpInfo.m_pBaseData.sID, -1, -1) == 0) {
								Sun_Util.SoundEffPlay(TSound.EFFID_02);
								TPopup.Set(41, lpInfo.m_pBaseData.cName, TLang.Get("구매하시겠습니까?"), lpInfo);
							} else if(lpInfo.m_pBaseData.sKind == 8)  {
								//이미 가지고 있는 아바타
								Sun_Util.SoundEffPlay(TSound.EFFID_00);
								TPopup.Set(10, TLang.Get("알림"), TLang.Get("이미 구매한 아바타입니다."));
							} else {
								Sun_Util.SoundEffPlay(TSound.EFFID_02);
								TPopup.Set(41, lpInfo.m_pBaseData.cName, TLang.Get("구매하시겠습니까?"), lpInfo);
							}
						}
					}
					
					//타워들 이미지+등급 테두리 판넬
					PutDetail(pEnabled,i , x, y);
				}
				
				TCore.SetClipArea(); //스크롤 끝
				 
				if(MenuIndex == MENU_USE) lpStringAvatarHelp.Put(TCore.Width / 2, 290 + Y, 512, 0xFFFF00FF, 11, 8, TLang.Get("상자나 주문서를 구매하여 장비를 얻거나 여러가지 이득을 얻을 수 있습니다.")); //tip 
				else
				if(MenuIndex == MENU_AVATAR) lpStringAvatarHelp.Put(TCore.Width / 2, 290 + Y, 512, 0xFFFF00FF, 11, 8, TLang.Get("아바타를 구매하여 리치의 외형을 바꾸어 착용하실 수 있습니다.")); //tip 
				break;
			}
			case MENU_GOLD: {
				float x = X + 100;
				float y = Y + 95;
				
				float w = lpSpriteUI2.GetFrameWidth(82);
				float h = lpSpriteUI2.GetFrameHeight(82);
				for(int i = 0; i < GOLD_NUMBER; i++) {
					if(lpSpriteUI2.Button(x + ((i % 3) * w), y + ((i / 3) * h), 82, -1, pEnabled) == 2) {
						Sun_Util.SoundEffPlay(TSound.EFFID_02);
						
						nSel_Slot = i;
						TPopup.Set(41, TLang.Get("골드 구매"), TLang.Get("구매하시겠습니까?"));
					}
					lpSpriteUI3.Put(((i % 3) * w) + x - (15), ((i / 3) * h) + y - 10,  i, -1, 8);
					
					lpSpriteUI2.Put(0.5f + (((i % 3) * w) + x + 20), 0.5f + (((i / 3) * h) + y + 5), 6, 0xFF, 3); //아이콘 그림자 
					lpSpriteUI2.Put(((i % 3) * w) + x + 20, ((i / 3) * h) + y + 5, 6, -1, 3);

					lpNumberPrice.Put(0.5f + (float)(((i % 3) * w) + x + 20), 0.5f + (float)(((i / 3) * h) + y + 5), Network_PID.Gold_Num(i), 0, 0xFF, 1.0f, 7);
					lpNumberPrice.Put((float)((i % 3) * w) + x + 20, (float)(((i / 3) * h) + y + 5), Network_PID.Gold_Num(i), 0, -1, 1.0f, 7);
					
					lpSpriteUI2.Put(((i % 3) * w) + x - 13, 40 + (((i / 3) * h) + y), 19, -1, 3);
				    lpNumberPrice.Put(((i % 3) * w) + x - (13), 40 + (((i / 3) * h) + y), df.format(Network_PID.Gold_Price(i)) , 0, -1, 1.0f, 7);
				}
				
				lpStringGoodsHelp.Put(TCore.Width / 2, 290 + Y, 512, 0xFFFF00FF, 11, 8, TLang.Get("골드를 구매하여 아바타나 장비를 착용하실 수 있습니다."));
				
				break;
			}
			case MENU_JELLY: { //젬 판매
				float x = X + 100;
				float y = Y + 95;
				
				float w = lpSpriteUI2.GetFrameWidth(82);
				float h = lpSpriteUI2.GetFrameHeight(82);
				for(int i = 0; i < JELLY_NUMBER; i++) {
					if(lpSpriteUI2.Button(x + ((i % 3) * w), y + ((i / 3) * h), 82, -1, pEnabled) == 2) {
						Sun_Util.SoundEffPlay(TSound.EFFID_02);
						
						nSel_Slot = i;
						TPopup.Set(41, TLang.Get("보석 구매"), TLang.Get("구매하시겠습니까?"));
					}
					
					{ 
						lpSpriteUI3.Put(((i % 3) * w) + x - (15), ((i / 3) * h) + y - 10,  i+6, -1, 8); 
					 	
						lpSpriteUI2.Put(0.5f + (((i % 3) * w) + x + 20), 0.5f + (((i / 3) * h) + y + 5), 6, 0xFF, 3); //젬 아이콘 그림자 
						lpSpriteUI2.Put(((i % 3) * w) + x + 20, ((i / 3) * h) + y + 5, 6, -1, 3);
	
						lpNumberPrice.Put(0.5f + (float)(((i % 3) * w) + x + 20), 0.5f + (float)(((i / 3) * h) + y + 5), Network_PID.Jelly_Num(i), 0, 0xFF, 1.0f, 7);
						lpNumberPrice.Put((float)((i % 3) * w) + x + 20, (float)(((i / 3) * h) + y + 5), Network_PID.Jelly_Num(i), 0, -1, 1.0f, 7);
						
						lpSpriteUI2.Put(((i % 3) * w) + x - 13, 40 + (((i / 3) * h) + y), 111, -1, 3);
						
					if(	TLang.Get_Country( ) == 0 )
					{
					 		    lpNumberPrice.Put(((i % 3) * w) + x - (13), 40 + (((i / 3) * h) + y), df.format(Network_PID.Jelly_Price(i)) , 0, -1, 1.0f, 7);
					}
					else  
					{
							String tem = String.format("%.2f", Network_PID.Jelly_Price(i) );
							lpNumberPrice.Put(((i % 3) * w) + x - (13), 40 + (((i / 3) * h) + y), tem , 0, -1, 1.0f, 7);
					}
					}
				}
				 
				lpStringGoodsHelp.Put(TCore.Width / 2, Y + 290, 512, 0xFFFF00FF, 11, 8, TLang.Get("보석을 구매하여 아바타나 장비를 착용하실 수 있습니다.")); //tip      
				break;
			}
		}
	}

	private static void PutUI(boolean pEnabled) {
		//// ui /////////////////////////////////
		lpSpriteUI1.Put(X, Y, 35, -1);
		lpSpriteUI1.Put(X + lpSpriteUI1.GetFrameWidth(35) - 0.5f, Y, 35, -1, 16);
		
		//btn tab
		for(int i = 0; i < MENU_NUMBER; i++) {
			int BtnArray[] = { 3, 2, 8, 9 };
			if(i == MenuIndex) {
				lpSpriteUI1.Put(X + 52 + (lpSpriteUI1.GetFrameWidth(58) * i), Y + 12.5f, 59, -1, 8);
			} else {
				if(lpSpriteUI1.Button(X + 52 + (lpSpriteUI1.GetFrameWidth(58) * i), Y + 12.5f, 58, -1) == 2 && pEnabled) {
					Sun_Util.SoundEffPlay(TSound.EFFID_00);
					
					MenuIndex = i;
					//정렬
					if(MenuIndex == MENU_USE || MenuIndex == MENU_AVATAR )
					{
						ScrollX = -TCore.Left + (lpSpriteUI2.GetFrameWidth(2) / 2);
						ScrollSpeed = 0;
						ScrollMode = false;
						AutoScrollMode = false;
						RefreshItem(MenuIndex);
						if(SlotNumber > 0) {
							SlotIndex = 0;
						} else {
							SlotIndex = -1;
						}
					}
				}
			}
			lpSpriteUI1.Put(X + 52 + (lpSpriteUI1.GetFrameWidth(58) * i), Y + 12.5f, BtnArray[i], -1, 8);
		}
		
		if(IsBuyCashItem)
		{
			TPopup.Set(10, TLang.Get("보석 구매"), TLang.Get("구매를 완료하였습니다."));
			IsBuyCashItem=false;
		}
		
		//close btn
		if(lpSpriteUI1.Button(X + 524, Y + 14, 0, -1, 1.0f, 2.0f, pEnabled) == 2) {
			Sun_Util.SoundEffPlay(TSound.EFFID_01);
			Speed            = 50;
			Step             = STEP_CLOSE;
		}
	}
	
	public static boolean Process(boolean pEnabled) {
		boolean Ret = false;
		if(Visible) {
			TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, FadeAlpha));
			switch(Step) {
			case STEP_OPEN:
				Y += Speed;
				Speed += Gravity;
				FadeAlpha += 0x18;
				if(FadeAlpha >= 0x80) FadeAlpha = 0x80;
				if(Y > 33) {
					Y = 33;
					Speed = -Speed / 8;
					if(Speed > -(Gravity)) {
						Step = STEP_PROCESS;
					}
				}
				PutUI(false);
				PutSlot(false);
				break;
			case STEP_PROCESS:
				PutUI(pEnabled);
				PutSlot(pEnabled);
				break;
			case STEP_CLOSE:
				PutUI(false);
				PutSlot(false);
				Y += Speed;
				Speed += Gravity;
				FadeAlpha -= 0x18;
				if(FadeAlpha <= 0x00) FadeAlpha = 0x00;
				if(Y > TCore.Height) {
					//리소스 삭제
					Release();
					if(Popup_Surprise.IsHide()) Popup_Surprise.SetHide(false);
					
					return true;
				}
				break;
			}
			PutPopup();
		}
		return Ret;
	}
}
