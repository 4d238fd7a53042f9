/*
 * Runs the lich inventory popup: a panel that drops in from above the screen and shows four tabs
 * (consumable kinds 6 and 7, equipment by sheet, kind-8 avatars with a preview, and a shop list)
 * over a scrolling grid of item cells with a detail pane. Init borrows sprites and pooled strings
 * from Menu_Main once, and Open resets position, selection and list. The caller then runs Process
 * every frame, which advances the Step state machine, draws PutUI, PutSlot and PutDetail, and runs
 * PutPopup for the TPopup dialogs their buttons raise. RefreshItem rebuilds the static lists
 * lpItemData/lpItemUpgrade and the equipped-item arrays from Game_ItemMng, and most
 * inventory-changing actions call it again. Process returns a non-zero code once the closing panel
 * has fallen off screen and Release has run.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.SArea;
import engine.app.TAni;
import engine.app.TAniSun;
import engine.app.TCore;
import engine.app.TDraw;
import engine.app.TInput;
import engine.app.TNumber;
import engine.app.TSceneManager;
import engine.app.TSound;
import engine.app.TSprite;
import engine.app.TString;
import engine.app.TSystem;

import java.text.DecimalFormat;

/**
 * Every member is static, so there is one popup at a time and all methods read and write the same
 * fields.
 */
public class Popup_Lich
{
/**
 * Borrowed from Menu_Main by Init; none of these sprites is loaded or freed in this class.
 */
static TSprite lpSpriteUI1;
static TSprite lpSpriteUI2;
static TSprite lpSpriteUI3;
static TSprite lpSpriteMain;
static TSprite lpSpriteWand;
static TSprite lpSpriteStick;
static TSprite lpSpriteOrb;
static TSprite lpSpriteHood;
static TSprite lpSpriteRobe;
static TSprite lpSpriteAccessory;
static TSprite lpSpriteGoods;
static TSprite lpSpriteAvatar;
/**
 * The only animation owned here: LoadLich creates it and ReleaseLich deletes it; the other two are
 * borrowed from Menu_Main.
 */
static TAni lpAniLich;
static TAni lpAniGoods;
static TAni lpAniMain;
/**
 * Draws the level numbers on grid cells; Init points it at Menu_Main.clNumberPrice, so the
 * renderer is shared.
 */
static TNumber lpNumberLevel;
static TNumber lpNumberItem;
/**
 * Pool entries 0 and 1 of Menu_Main.clStringPool, used for the detail pane's name and description;
 * Release deletes them.
 */
static TString lpStringName;
static TString lpStringText;
/**
 * Pool entries 2 to 8, handed out one per drawn stat or price line in PutDetail through its
 * counter sc.
 */
static TString[] lpStringStat = new TString[7];
/**
 * True from Open until Release; while false, Process draws nothing and returns 0 and IsEnabled
 * returns false.
 */
static boolean Visible;
/**
 * Panel top-left corner. Y is animated by Process: it settles at 33 after opening and falls past
 * TCore.Height when closing.
 */
static float Y;
static float X;
/**
 * Vertical velocity in pixels per frame and its per-frame increase, shared by the drop-in and
 * fall-out motion.
 */
static float Speed;
static float Gravity;
/**
 * Alpha of the black screen fill, between 0 and 128, raised by 24 per frame while opening and
 * lowered by 24 while closing.
 */
static int FadeAlpha;
/**
 * Current tab, one of the MENU_ constants; it also decides which list RefreshItem builds and which
 * rows PutDetail draws.
 */
static int MenuIndex;

static int OldStep;
/**
 * Scroll bar offset, recomputed from ScrollY every frame in PutSlot.
 */
static float BarY;
/**
 * ScrollMode turns on once a drag moves more than 10 px; AutoScrollMode keeps the grid gliding
 * after the finger lifts.
 */
static boolean ScrollMode;
static boolean AutoScrollMode;
/**
 * Grid offset, 0 at the top and negative when scrolled down; ScrollSpeed is the glide velocity and
 * ScrollTouchY the y where the press began, with 0 meaning no press is tracked.
 */
static float ScrollY;
static float ScrollSpeed;
static float ScrollTouchY;
/**
 * Frame counter and action number for the shop unlock effect in PutUI: action 3 plays once, then
 * action 4 repeats.
 */
static int UnlockShopFrame;
static int UnlockShopAction = 3;
/**
 * Tab indexes, also used to index BtnArray in PutUI; MENU_NUMBER is the tab count and that loop's
 * bound.
 */
static final int MENU_USE = 0;
static final int MENU_EQUIP = 1;
static final int MENU_AVATAR = 2;
static final int MENU_SHOP = 3;
static final int MENU_NUMBER = 4;
/**
 * Indexes into lpEquipData and lpEquipInven: RefreshItem stores item kinds 0 to 2 at EQUIP_WEAPON,
 * 4 at EQUIP_ROBE, 3 at EQUIP_HOOD and 5 at EQUIP_ACCESSORY.
 */
static final int EQUIP_WEAPON = 0;
static final int EQUIP_ROBE = 1;
static final int EQUIP_HOOD = 2;
/**
 * Popup state for Process: STEP_OPEN animates in, the four tab steps accept input, and the three
 * close steps animate out and pick Process's return code 1, 2 or 3.
 */
static int Step;
static final int STEP_OPEN = 0;
static final int STEP_USE = 1;
static final int STEP_EQUIP = 2;
static final int STEP_AVATAR = 3;
static final int STEP_SHOP = 4;
static final int STEP_CLOSE = 5;
static final int STEP_CLOSE_PREMIUM = 6;
static final int STEP_CLOSE_JELLY = 7;
static final int EQUIP_ACCESSORY = 3;
/**
 * EQUIP_NUMBER is both the number of sheets PutSlot draws and the array index where the equipped
 * kind-8 item is kept, which is why both equip arrays have five entries.
 */
static final int EQUIP_NUMBER = 4;
static Game_ItemData[] lpEquipData = new Game_ItemData[5];
static CInvenItem[] lpEquipInven = new CInvenItem[5];
/**
 * Sheet listed by the equip tab; set to EQUIP_WEAPON by Open and changed by tapping a sheet in
 * PutSlot.
 */
static int EquipMode;
/**
 * Parallel arrays for the grid: entry i of lpItemData is the item's data and entry i of
 * lpItemUpgrade its inventory record. RefreshItem fills the first SlotCount entries and every sort
 * swaps both arrays together.
 */
static Game_ItemData[] lpItemData = new Game_ItemData[256];
static CInvenItem[] lpItemUpgrade = new CInvenItem[256];
/**
 * SlotNumber is the size of the source RefreshItem scanned (inventory slot count, or shop list
 * length); SlotCount is how many grid cells are filled.
 */
static int SlotNumber;
static int SlotCount;
static final int SLOT_NUMBER = 256;
/**
 * Pixel offset of the first grid cell from the panel corner.
 */
static final float SLOT_STARTX = 55;
static final float SLOT_STARTY = 82;
/**
 * Selected cell, or -1 when the list is empty; lpSelectData and lpSelectUpgrade cache that cell's
 * two entries.
 */
static int SlotIndex;
static Game_ItemData lpSelectData;
static CInvenItem lpSelectUpgrade;
/**
 * Index into Game_ItemMng.m_pclStrongerItem picked in popup 20 and applied when popup 21 finishes.
 */
static int SelectStrongerItem;
static SArea stExpArea = new SArea();
/**
 * Groups shop prices in thousands, e.g. 12500 is printed as 12,500 in an English locale.
 */
static DecimalFormat df = new DecimalFormat("#,###");
/**
 * Only copies references, so it must run after Menu_Main has built its sprites, animations and
 * string pool; nothing is allocated here.
 */
public static void Init()
{
	lpSpriteUI1 = Menu_Main.lpSpriteUI1;
	lpSpriteUI2 = Menu_Main.lpSpriteUI2;
    lpSpriteUI3 = Menu_Main.lpSpriteUI3;
	lpSpriteMain = Menu_Main.lpSpriteMain;
	lpSpriteWand = Menu_Main.lpSpriteWand;
	lpSpriteStick = Menu_Main.lpSpriteStick;
	lpSpriteOrb = Menu_Main.lpSpriteOrb;
	lpSpriteHood = Menu_Main.lpSpriteHood;
	lpSpriteRobe = Menu_Main.lpSpriteRobe;
	lpSpriteAccessory = Menu_Main.lpSpriteAccessory;
    lpSpriteAvatar = Menu_Main.lpSpriteAvatar;
    lpSpriteGoods = Menu_Main.lpSpriteGoods;
    lpAniGoods = Menu_Main.lpAniGoods;
    lpAniMain = Menu_Main.lpAniMain;
    lpNumberLevel = Menu_Main.clNumberPrice;
	lpNumberItem = Menu_Main.clNumberItem;
	lpStringName = Menu_Main.clStringPool[0];
	lpStringText = Menu_Main.clStringPool[1];
	lpStringStat[0] = Menu_Main.clStringPool[2];
	lpStringStat[1] = Menu_Main.clStringPool[3];
	lpStringStat[2] = Menu_Main.clStringPool[4];
	lpStringStat[3] = Menu_Main.clStringPool[5];
	lpStringStat[4] = Menu_Main.clStringPool[6];
	lpStringStat[5] = Menu_Main.clStringPool[7];
	lpStringStat[6] = Menu_Main.clStringPool[8];
	Visible = false;
}
/**
 * Private and called only by Process once a closing panel has left the screen. It calls Delete on
 * the nine pooled strings, hides the panel and, when Menu_Main.IsAdMob() is true, shows the banner
 * view that Open hid.
 */
private static void Release()
{
	lpStringName.Delete();
	lpStringText.Delete();
	lpStringStat[0].Delete();
	lpStringStat[1].Delete();
	lpStringStat[2].Delete();
	lpStringStat[3].Delete();
	lpStringStat[4].Delete();
	lpStringStat[5].Delete();
	lpStringStat[6].Delete();
	Visible = false;
	
	if (Menu_Main.IsAdMob()) LichDefence2.me.AdView_View();
}
/**
 * Starts the panel above the top edge so STEP_OPEN can drop it in, and hides the banner ad until
 * Release. EquipMode is set to the weapon sheet before RefreshItem, so its list matches that
 * sheet.
 */
public static void Open()
{
	LichDefence2.me.AdView_UnView();
	
	// Centres the panel, which is two frame-35 widths wide because PutUI draws that frame twice
	// side by side.
	X = TCore.Width / 2 - lpSpriteUI1.GetFrameWidth(35);
	// Speed 30 and Gravity 2 then pull it down until STEP_OPEN clamps it at Y 33.
	Y = -lpSpriteUI1.GetFrameHeight(35);
	Speed = 30;
	Gravity = 2;
	MenuIndex = MENU_EQUIP;
	// Cleared before RefreshItem so no selection from an earlier showing survives; RefreshItem
	// then selects the first cell when the list is not empty.
	lpSelectData = null;
    lpSelectUpgrade = null;
	SlotNumber = 0;
	SlotIndex = 0;
	// 슬롯 새로고침
	EquipMode = EQUIP_WEAPON;
	RefreshItem(MenuIndex);
	// Empties the pooled strings so no text from the last showing appears before PutDetail writes
	// new values.
	lpStringName.ClearString();
	lpStringText.ClearString();
	lpStringStat[0].ClearString();
	lpStringStat[1].ClearString();
	lpStringStat[2].ClearString();
	lpStringStat[3].ClearString();
	lpStringStat[4].ClearString();
	lpStringStat[5].ClearString();
	lpStringStat[6].ClearString();
	// Restarts the frame count of the shop unlock effect.
	UnlockShopFrame = 0;
	Visible = true;
	FadeAlpha = 0;
	Step = STEP_OPEN;
	
}
/**
 * Starts the fall-out; does nothing while hidden. Process returns 1 when the fall is complete.
 */
public static void Close()
{
	if(Visible)
	{
		Speed = 50;
		Step = STEP_CLOSE;
	}
}
/**
 * Same fall as Close, but Process returns 3 at the end, so the caller can tell how the popup was
 * left.
 */
public static void CloseJelly()
{
	if(Visible)
	{
		Speed = 50;
		Step = STEP_CLOSE_JELLY;
	}
}

/**
 * True only while visible and in one of the four tab steps, so callers can hold off other input
 * during the open and close animations.
 */
public static boolean IsEnabled()
{
	if(Visible)
	{
		switch(Step)
		{
		case STEP_OPEN:
		case STEP_CLOSE:
		case STEP_CLOSE_PREMIUM:
		case STEP_CLOSE_JELLY:
			return false;
		default:
			return true;
		}
	}
	return false;
}
/**
 * Builds the preview animation name from the selected item's sID, e.g. sID 3 gives
 * "ani_menu_ava3", and stores the result in lpAniLich for PutDetail to draw on kind-8 items. With
 * no selection the name stays empty. Callers run ReleaseLich first so the previous animation is
 * deleted before it is replaced.
 */
public static void LoadLich()
{
	String tem = "";
	if (lpSelectData != null)
	{
		int nAva = lpSelectData.m_pBaseData.sID;
		tem = "ani_menu_ava" + nAva;
	}
	
	lpAniLich = TAniSun.Load_Sun(tem);
}
public static void ReleaseLich()
{
	TAniSun.Delete_Sun(lpAniLich);
}
/**
 * Identity test against the five equipped records gathered by the last RefreshItem; a null pItem
 * matches any empty equip slot.
 */
static boolean IsEquipItem(CInvenItem pItem)
{
	int i=0;
	for(i=0;i<5;i++)
	{
		if(lpEquipInven[i]==pItem)
		{
			return true;
		}
	}
	return false;
}
/**
 * Rebuilds the grid list for a tab. The shop branch walks Game_ItemMng's item list and returns
 * early; every other tab clears the lists, scans every inventory slot, records the equipped items,
 * keeps the items that fit the tab, sorts them and fixes the selection.
 */
public static void RefreshItem(int pSortMode)
{
	
	// Shop: entries with cMaketKind 1 or 3 are listed, kinds 6 and 7 in a first pass and kinds 0
	// to 5 in a second, each group in list order. lpItemUpgrade, lpSelectData and lpSelectUpgrade
	// are not touched; PutUI sets the selection after calling this.
	if(pSortMode==MENU_SHOP)
	{
		SysList lpList = Game_ItemMng.Get_ItemList();
		SysData lpData = lpList.m_pHead;
		// Here SlotNumber is the full list length, not the number listed.
		SlotNumber = lpList.m_numData;
		SlotCount = 0;
		SlotIndex = -1;
		CGame_ItemLst lpTemp;
		while(lpData!=null)
		{
			lpTemp = (CGame_ItemLst) lpData;
			if(lpTemp.pclItem.m_pBaseData.cMaketKind ==1 || lpTemp.pclItem.m_pBaseData.cMaketKind ==3)
			{
				switch(lpTemp.pclItem.m_pBaseData.sKind)
				{
				case 6:
					if(lpTemp.pclItem.m_pBaseData.sAttribute==1 || lpTemp.pclItem.m_pBaseData.sAttribute==2)
					{
						lpItemData[SlotCount] = lpTemp.pclItem;
						SlotCount++;
						break;
					}
					else
					{
						lpItemData[SlotCount] = lpTemp.pclItem;
						SlotCount++;
						break;
					}
				case 7:
					lpItemData[SlotCount] = lpTemp.pclItem;
					SlotCount++;
					break;
				}
			}
			lpData = lpData.m_pNext;
			if(lpData==null)
			{
				break;
			}
		}
		lpData = lpList.m_pHead;
		while(lpData!=null)
		{
			lpTemp = (CGame_ItemLst) lpData;
			if(lpTemp.pclItem.m_pBaseData.cMaketKind ==1 || lpTemp.pclItem.m_pBaseData.cMaketKind ==3)
			{
				switch(lpTemp.pclItem.m_pBaseData.sKind)
				{
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					lpItemData[SlotCount] = lpTemp.pclItem;
					SlotCount++;
					break;
				}
			}
			lpData = lpData.m_pNext;
			if(lpData==null)
			{
				break;
			}
		}
		// Clears the tail so PutSlot draws every cell past SlotCount as empty.
		for(int i=SlotCount;i<SLOT_NUMBER;i++)
		{
			lpItemData[i] = null;
		}
		if(SlotCount>0)
		{
			SlotIndex = 0;
		}
		return;
	}
	// 데이터 초기화
	for(int i=0;i<SLOT_NUMBER;i++)
	{
		lpItemData[i] = null;
		lpItemUpgrade[i] = null;
	}
	// The equip arrays are rebuilt from nothing, so an item unequipped since the last call does
	// not linger.
	for(int i=0;i<5;i++)
	{
		lpEquipData[i] = null;
		lpEquipInven[i] = null;
	}
	// Every inventory slot index is scanned and empty slots are skipped; j counts the items listed
	// so far.
	SlotNumber = Game_ItemMng.Get_InventorySlotCnt();
	SlotCount = 0;
	int i=0;
	int j=0;
	for(;i<SlotNumber;i++)
	{
		if(Game_ItemMng.Get_InventoryItem(i)!=null)
		{
			Game_ItemData lpData = Game_ItemMng.Get_InventoryItem(i);
			CInvenItem lpInven = Game_ItemMng.m_pclInvenItem[i];
			if(lpData!=null)
			{
				// 장비
				switch(lpData.m_pBaseData.sKind)
				{
				// Equipped items are recorded by kind whatever the tab, so PutDetail can compare
				// against them and PutSlot can draw the sheets; if two equipped records share a
				// slot, the later inventory slot wins.
				case 0:
				case 1:
				case 2:
						if(lpInven.m_pclEquipInvenItem!=null)
						{
							lpEquipData[EQUIP_WEAPON] = lpData;
							lpEquipInven[EQUIP_WEAPON] = lpInven;
						}
					break;
				case 3:
					if(lpInven.m_pclEquipInvenItem!=null)
					{
						lpEquipData[EQUIP_HOOD] = lpData;
						lpEquipInven[EQUIP_HOOD] = lpInven;
					}
					break;
				case 4:
					if(lpInven.m_pclEquipInvenItem!=null)
					{
						lpEquipData[EQUIP_ROBE] = lpData;
						lpEquipInven[EQUIP_ROBE] = lpInven;
					}
					break;
				case 5:
					if(lpInven.m_pclEquipInvenItem!=null)
					{
						lpEquipData[EQUIP_ACCESSORY] = lpData;
						lpEquipInven[EQUIP_ACCESSORY] = lpInven;
					}
					break;
				case 8:
					if(lpInven.m_pclEquipInvenItem!=null)
					{
						lpEquipData[EQUIP_NUMBER] = lpData;
						lpEquipInven[EQUIP_NUMBER] = lpInven;
					}
					break;
				}
				// Consumables tab lists kinds 6 and 7.
				if(pSortMode==MENU_USE)
				{
					lpData = Game_ItemMng.Get_InventoryItem(i);
					if(lpData==null)
					{
						continue;
					}
					switch(lpData.m_pBaseData.sKind)
					{
					case 6:
					case 7:
						lpItemData[j] = Game_ItemMng.Get_InventoryItem(i);
						lpItemUpgrade[j] = Game_ItemMng.m_pclInvenItem[i];
						j++;
						break;
					}
				}
				else if(pSortMode==MENU_EQUIP)
				{
					lpData = Game_ItemMng.Get_InventoryItem(i);
					if(lpData==null)
					{
						continue;
					}
					// Equip tab lists only the kinds that belong on sheet EquipMode.
					switch(EquipMode)
					{
					case EQUIP_WEAPON:
						switch(lpData.m_pBaseData.sKind)
						{
						case 0:
						case 1:
						case 2:
							lpItemData[j] = Game_ItemMng.Get_InventoryItem(i);
							lpItemUpgrade[j] = Game_ItemMng.m_pclInvenItem[i];
							j++;
							break;
						}
						break;
					case EQUIP_ROBE:
						switch(lpData.m_pBaseData.sKind)
						{
						case 4:
							lpItemData[j] = Game_ItemMng.Get_InventoryItem(i);
							lpItemUpgrade[j] = Game_ItemMng.m_pclInvenItem[i];
							j++;
							break;
						}
						break;
					case EQUIP_HOOD:
						switch(lpData.m_pBaseData.sKind)
						{
						case 3:
							lpItemData[j] = Game_ItemMng.Get_InventoryItem(i);
							lpItemUpgrade[j] = Game_ItemMng.m_pclInvenItem[i];
							j++;
							break;
						}
						break;
					case EQUIP_ACCESSORY:
						switch(lpData.m_pBaseData.sKind)
						{
						case 5:
							lpItemData[j] = Game_ItemMng.Get_InventoryItem(i);
							lpItemUpgrade[j] = Game_ItemMng.m_pclInvenItem[i];
							j++;
							break;
						}
						break;
					}
				}
				else if(pSortMode==MENU_AVATAR)
				{
					// Avatar tab lists kind 8 only.
					lpData = Game_ItemMng.Get_InventoryItem(i);
					if(lpData==null)
					{
						continue;
					}
					switch(lpData.m_pBaseData.sKind)
					{
					case 8:
						lpItemData[j] = Game_ItemMng.Get_InventoryItem(i);
						lpItemUpgrade[j] = Game_ItemMng.m_pclInvenItem[i];
						j++;
						break;
					}
				}
				SlotCount = j;
			}
		}
	}
	// 아웃게임 슬롯 정렬 (아이템 종류 먼저, 아이템 ID에 따라)
	// 아이템 종류 정렬
	for(int z=0;z<SlotCount;z++)
	{
		// First pass is an exchange sort on sKind: position z ends up with the smallest kind among
		// the later entries, e.g. kinds 2,0,1 become 0,2,1 and then 0,1,2. Both arrays are swapped
		// together so data and record stay paired.
		Game_ItemData lpKeyData = lpItemData[z];
		CInvenItem lpKeyInven = lpItemUpgrade[z];
		for(i=z+1;i<SlotCount;i++)
		{
			if(lpKeyData.m_pBaseData.sKind>lpItemData[i].m_pBaseData.sKind)
			{
				lpItemData[z] = lpItemData[i];
				lpItemData[i] = lpKeyData;
				lpKeyData = lpItemData[z];
				lpItemUpgrade[z] = lpItemUpgrade[i];
				lpItemUpgrade[i] = lpKeyInven;
				lpKeyInven = lpItemUpgrade[z];
			}
		}
	}
	// 아이템 아이디 정렬
	for(int z=0;z<SlotCount;z++)
	{
		// Second pass orders by sID but compares only entries of the same kind; since the first
		// pass grouped the kinds, every swap stays inside one group and the kind order holds.
		Game_ItemData lpKeyData = lpItemData[z];
		CInvenItem lpKeyInven = lpItemUpgrade[z];
		for(i=z+1;i<SlotCount;i++)
		{
			if(lpKeyData.m_pBaseData.sKind==lpItemData[i].m_pBaseData.sKind)
			{
				if(lpKeyData.m_pBaseData.sID>lpItemData[i].m_pBaseData.sID)
				{
					lpItemData[z] = lpItemData[i];
					lpItemData[i] = lpKeyData;
					lpKeyData = lpItemData[z];
					lpItemUpgrade[z] = lpItemUpgrade[i];
					lpItemUpgrade[i] = lpKeyInven;
					lpKeyInven = lpItemUpgrade[z];
				}
			}
		}
	}
	// Third pass moves equipped items forward by swapping neighbours, so items keep their order
	// within the equipped and the unequipped groups.
	for(int z=0;z<SlotCount;z++)
	{
		// Each sweep runs from the end towards z; e.g. equipped flags F,T,F,T end as T,T,F,F.
		for(i=SlotCount-1;i>z;i--)
		{
			// 장착 중인 장비를 앞쪽으로 정렬
			if(!IsEquipItem(lpItemUpgrade[i-1]) && IsEquipItem(lpItemUpgrade[i]))
			{
				Game_ItemData lpKeyData = lpItemData[i-1];
				CInvenItem lpKeyInven = lpItemUpgrade[i-1];
				lpItemData[i-1] = lpItemData[i];
				lpItemData[i] = lpKeyData;
				lpItemUpgrade[i-1] = lpItemUpgrade[i];
				lpItemUpgrade[i] = lpKeyInven;
			}
		}
	}
	// With nothing listed the selection is cleared, so PutDetail draws only the empty pane.
	if(SlotCount==0)
	{
		SlotIndex = -1;
		lpSelectData = null;
        lpSelectUpgrade = null;
	}
	else
	{
		// An index below SlotCount, including -1, resets to the first cell; one at or past the end
		// is clamped to the last, e.g. SlotIndex 6 with 5 items becomes 4. Callers that want to
		// keep the old cell save SlotIndex first and call SetSelectSlot afterwards, as PutPopup
		// does for popup 22.
		if(SlotIndex<SlotCount)
		{
			SlotIndex = 0;
			lpSelectData = lpItemData[SlotIndex];
			lpSelectUpgrade = lpItemUpgrade[SlotIndex];
		}
		else
		{
			SlotIndex = SlotCount-1;
			lpSelectData = lpItemData[SlotIndex];
			lpSelectUpgrade = lpItemUpgrade[SlotIndex];
		}
	}
}
 /**
  * Accessors for the cached selection; null while nothing is selected.
  */
 public static Game_ItemData GetSelectItemData()
 {
    return lpSelectData;
 }
public static CInvenItem GetSelectItemUpgrade()
{
    return lpSelectUpgrade;
}
 /**
  * Selects pSlotIndex and caches that cell's two entries; the index must lie in 0 to 255, and a
  * cell past SlotCount yields null data.
  */
 public static void SetSelectSlot(int pSlotIndex)
 {
	 if(SlotCount==0)
	 {
		 SlotIndex = -1;
	 }
	 else
	 {
		 if(SlotIndex>=SlotCount)
		 {
			 SlotIndex = SlotCount-1;
		 }
	 }
	 SlotIndex = pSlotIndex;
	 lpSelectData = lpItemData[SlotIndex];
	 lpSelectUpgrade = lpItemUpgrade[SlotIndex];
 }
 /**
  * Maps an item kind to the equip array index it would occupy, with kind 8 at EQUIP_NUMBER; kinds
  * 6, 7 and any other return -1, and PutDetail then draws no comparison mark. pItem must not be
  * null.
  */
 public static int GetEquipIndex(Game_ItemData pItem)
 {
	 switch(pItem.m_pBaseData.sKind)
	 {
	 case 0:
	 case 1:
	 case 2:
		 return EQUIP_WEAPON;
	 case 3:
		 return EQUIP_HOOD;
	 case 4:
		 return EQUIP_ROBE;
	 case 5:
		 return EQUIP_ACCESSORY;
     case 8:
         return EQUIP_NUMBER;
	 }
	 return -1;
 }
/**
 * Draws the mark comparing a selected value with the equipped one. With pLarge true a higher
 * selected value gets frame 13, lower gets 17 and equal gets 15; pLarge false swaps the test, so
 * the lower value gets frame 13, as used for the kind 0 to 2 attack interval.
 */
public static void PutCompare(float pX,float pY,float pSelectValue,float pEquipValue,boolean pLarge)
{
	if(pLarge)
	{
		if(pSelectValue>pEquipValue)
		{
			lpSpriteUI2.Put(pX, pY, 13, -1, 8);
		}
		else if(pSelectValue<pEquipValue)
		{
			lpSpriteUI2.Put(pX, pY, 17, -1, 8);
		}
		else
		{
			lpSpriteUI2.Put(pX, pY, 15, -1, 8);
		}
	}
	else
	{
		if(pSelectValue<pEquipValue)
		{
			lpSpriteUI2.Put(pX, pY, 13, -1, 8);
		}
		else if(pSelectValue>pEquipValue)
		{
			lpSpriteUI2.Put(pX, pY, 17, -1, 8);
		}
		else
		{
			lpSpriteUI2.Put(pX, pY, 15, -1, 8);
		}
	}
}
/**
 * Drives the dialogs raised by PutDetail; Process runs it once per frame after drawing, and it is
 * skipped while Popup_Surprise is showing. Actions run only when TPopup.Put returns 1, and any
 * non-zero result closes the dialog through the Unset at the end. Cases that chain into another
 * dialog return before that Unset, so the dialog they have just set stays up.
 */
static void PutPopup()
{
	int Ret;
	String ItemStr;
	String[] strValueName;
	String[] strValue;
    if(!Popup_Surprise.IsEnabled())
    {
        Ret = TPopup.Put();
        switch(TPopup.GetID())
        {
        case 20:
            if(Ret==1)
            {
                // Popup 20: the chosen m_pclStrongerItem entry is reported to the kit manager with
                // keys built from its kind, e.g. kind 6, sID 12 and sEquipLv 3 give item_6_id=12
                // and item_6_level=3. One of it is removed from the inventory and progress popup
                // 21 takes over.
                SelectStrongerItem = TPopup.GetSelectIndex();
                // Kit
                strValueName = new String[2];
                strValue = new String[2];
        	
                CItem_BaseData pBaseData = Game_ItemMng.m_pclStrongerItem[SelectStrongerItem].m_pBaseData;
                strValueName[0] = String.format("item_%d_id", pBaseData.sKind);
                strValue[0] = "" + pBaseData.sID;
                strValueName[1] = String.format("item_%d_level", pBaseData.sKind);
                strValue[1] = "" + pBaseData.sEquipLv;
                
                Sun_Util.KitManager_UserAction("item_use", strValueName, strValue, 0);
                Game_ItemMng.Del_InventoryItem(Game_ItemMng.m_pclStrongerItem[SelectStrongerItem], 1, true);
                TPopup.Set(21,"","");
                return;
            }
            break;
        case 21:
            // Popup 21 waits for progress 100, then applies the chosen entry to the selected
            // record. On success the inventory is saved and popup 22 follows; on failure popup 23
            // names the item, one of the selected record is deleted and the list is rebuilt.
            if(TPopup.GetProgress()==100)
            {
                if(Game_ItemMng.Set_ItemStronger(Game_ItemMng.m_pclStrongerItem[SelectStrongerItem], lpSelectUpgrade))
                {
                    Game_ItemMng.Save_File_Inventory();
                    GoogleAnalytics.SetEvent("C_ITEM", "user_use_itemforstreng", "강화 주문서 사용");
                    TPopup.Set(22,"","");
                }
                else
                {
                	TPopup.Set(23,lpSelectData.m_pBaseData.cName,"");
                	Game_ItemMng.Del_InventoryItem(lpSelectUpgrade.m_nInvenID,1,true);
                	RefreshItem(MenuIndex);
                }
                return;
            }
            break;
        case 22:
            if(Ret==1)
            {
                // RefreshItem would move the selection back to the first cell, so the index is
                // saved and restored to keep the same cell selected.
                int TempSlot = SlotIndex;
                RefreshItem(MenuIndex);
                SetSelectSlot(TempSlot);
            }
            break;
        case 30:
            if(Ret==1)
            {
            	// Popup 30: confirmed use on a hidden (m_bHidden) item; a sound plays and progress
            	// popup 31 follows.
            	Sun_Util.SoundEffPlay(TSound.EFFID_03);
                TPopup.Set(31);
                return;
            }
            break;
        case 31:
            if(TPopup.GetProgress()==100)
            {
                // Popup 31, at progress 100: opens the selected record with Open_Itembox, which
                // fills ItemNum (room for five) and puts the number of results in Count[0].
                TItem_Num[] ItemNum = new TItem_Num[5];
                int[] Count = new int[1];
                if(Game_ItemMng.Open_Itembox(ItemNum, Count, lpItemUpgrade[SlotIndex]))
                {
                    // On success the first inventory item with sAttribute 4 is consumed and
                    // reported to the kit manager; PutDetail offers popup 30 only when such an
                    // item exists.
                    for (int i = 0; i < SlotNumber; i++)
                    {
                        Game_ItemData lpData = Game_ItemMng.Get_InventoryItem(i);
                        CInvenItem lpInven = Game_ItemMng.m_pclInvenItem[i];
                        if (lpData != null)
                        {
                            if (lpData.m_pBaseData.sAttribute == 4)
                            {
                                // Kit
                                strValueName = new String[2];
                                strValue = new String[2];
                        	
                                CItem_BaseData pBaseData = lpData.m_pBaseData;
                                strValueName[0] = String.format("item_%d_id", pBaseData.sKind);
                                strValue[0] = "" + pBaseData.sID;
                                strValueName[1] = String.format("item_%d_level", pBaseData.sKind);
                                strValue[1] = "" + pBaseData.sEquipLv;
                                
                                Sun_Util.KitManager_UserAction("item_use", strValueName, strValue, 0);
                                Game_ItemMng.Del_InventoryItem(lpInven.m_nInvenID, 1, true);
                                break;
                            }
                        }
                    }
                    // The opened record is then removed, each result is added and its option name
                    // appended, e.g. two results give "A, B".
                    Game_ItemMng.Del_InventoryItem(lpItemUpgrade[SlotIndex].m_nInvenID, 1, true);
                    int TempInvenID = lpItemUpgrade[SlotIndex].m_nInvenID;
                    ItemStr = "";
                    for (int i = 0; i < Count[0]; i++)
                    {
                        Game_ItemMng.Add_InventoryItem(ItemNum[i].nItemKind, ItemNum[i].nItemID, true, 1, true);
                        Game_ItemMng.Get_ItemData(ItemNum[i].nItemKind, ItemNum[i].nItemID, -1, -1);
                        // The option name is read from the record Get_NowGetInvenItem returns
                        // after each add.
                        CInvenItem lpGetInven = Game_ItemMng.Get_NowGetInvenItem();
                        ItemStr += Game_ItemMng.Get_EquipItem_Option_Name(lpGetInven);
                        if (i < Count[0] - 1)
                            ItemStr += ", ";
                    }
                    TPopup.Set(10, TLang.Get("아이템 상자"), String.format(TLang.Get("%s 아이템을 획득했습니다."), ItemStr));
                    // After the rebuild, the cell whose m_nInvenID matches the opened record is
                    // selected again if it is still listed.
                    RefreshItem(MenuIndex);
                    for (int i = 0; i < SlotCount; i++)
                    {
                        if (lpItemUpgrade[i] != null)
                        {
                            if (lpItemUpgrade[i].m_nInvenID == TempInvenID)
                            {
                                SetSelectSlot(i);
                                break;
                            }
                        }
                    }
                }
                else
                {
                    // When Open_Itembox fails nothing is consumed here and a message about lacking
                    // inventory slots is shown.
                    TPopup.Set(10, TLang.Get("아이템 사용"), TLang.Get("아이템을 저장할 슬롯이 부족합니다."));
                    RefreshItem(MenuIndex);
                }
                return;
            }
            break;
        case 33:
            if(Ret==1)
            {
            	// Popup 33 (no sAttribute 4 item found): confirming starts the fall that makes
            	// Process return 2.
            	Speed = 32;
            	Step = STEP_CLOSE_PREMIUM;
            }
            break;
        case 34:
            if(Ret==1)
            {
                // Popup 34 opens a non-hidden item at once, with no sAttribute 4 item consumed,
                // and then follows the same add-and-reselect steps as popup 31.
                TItem_Num[] ItemNum = new TItem_Num[5];
                int[] Count = new int[1];
                if (Game_ItemMng.Open_Itembox(ItemNum, Count, lpItemUpgrade[SlotIndex]))
                {
                	Sun_Util.SoundEffPlay(TSound.EFFID_04);
                    Game_ItemMng.Del_InventoryItem(lpItemUpgrade[SlotIndex].m_nInvenID, 1, true);
                    int TempInvenID = lpItemUpgrade[SlotIndex].m_nInvenID;
                    ItemStr = "";
                    for (int i = 0; i < Count[0]; i++)
                    {
                        Game_ItemMng.Add_InventoryItem(ItemNum[i].nItemKind, ItemNum[i].nItemID, true, 1, true);
                        Game_ItemData lpGetItem = Game_ItemMng.Get_ItemData(ItemNum[i].nItemKind, ItemNum[i].nItemID, -1, -1);
                        CInvenItem lpGetInven = Game_ItemMng.Get_NowGetInvenItem();
                        // The first result's cRareLv picks an extra sound; after that each result
                        // plays a sound chosen by its cRareLv 0, 1 or 2.
                        if (i == 0)
                        {
                            if (lpGetItem.m_pBaseData.cRareLv == 0)
                            {
                                Sun_Util.SoundEffPlay(TSound.EFFID_05);
                            }
                            else if (lpGetItem.m_pBaseData.cRareLv == 1)
                            {
                                Sun_Util.SoundEffPlay(TSound.EFFID_06);
                            }
                            else
                            {
                                Sun_Util.SoundEffPlay(TSound.EFFID_07);
                            }
                        }
                        ItemStr += Game_ItemMng.Get_EquipItem_Option_Name(lpGetInven);
                        if (i < Count[0] - 1)
                            ItemStr += ", ";
                        if (lpGetItem.m_pBaseData.cRareLv == 0)
                        {
                            Sun_Util.SoundEffPlay(TSound.EFFID_05);
                        }
                        else if (lpGetItem.m_pBaseData.cRareLv == 1)
                        {
                            Sun_Util.SoundEffPlay(TSound.EFFID_06);
                        }
                        else if (lpGetItem.m_pBaseData.cRareLv == 2)
                        {
                            Sun_Util.SoundEffPlay(TSound.EFFID_07);
                        }
                    }
                    TPopup.Set(10, TLang.Get("아이템 상자"), String.format(TLang.Get("%s 아이템을 획득했습니다."), ItemStr));
                    RefreshItem(MenuIndex);
                    for (int i = 0; i < SlotCount; i++)
                    {
                        if (lpItemUpgrade[i] != null)
                        {
                            if (lpItemUpgrade[i].m_nInvenID == TempInvenID)
                            {
                                SetSelectSlot(i);
                                break;
                            }
                        }
                    }
                }
                else
                {
                    TPopup.Set(10, TLang.Get("아이템 사용"), TLang.Get("아이템을 저장할 슬롯이 부족합니다."));
                }
                return;
            }
            break;
        case 40:
            if(Ret==1)
            {
                // Popup 40: equipped records are refused. Otherwise the sale is saved and the
                // message quotes a fifth of the base price, e.g. 1234 gives 246 gold.
                if (lpItemUpgrade[SlotIndex].m_pclEquipInvenItem != null)
                {
                    TPopup.Set(10, TLang.Get("아이템 판매"), TLang.Get("장비 중인 아이템은 판매할 수 없습니다."));
                }
                else
                {
                    Game_ItemMng.Sell_Item(lpItemUpgrade[SlotIndex].m_nInvenID, 1, true);
                    Game_Data.Save_File();
                    TPopup.Set(10, TLang.Get("아이템 판매"), String.format(TLang.Get("%s 아이템을 판매하여 %d골드를 얻었습니다."),lpItemData[SlotIndex].m_pBaseData.cName, lpItemData[SlotIndex].m_pBaseData.Get_Price(0) / 5));
                    RefreshItem(MenuIndex);
                }
                return;
            }
            break;
        case 41:
            if(Ret==1)
            {
                // Popup 41: a Buy_Item result of 5 is reported as lacking slots; any other result
                // saves the game data and confirms the purchase.
                if (Game_ItemMng.Buy_Item(lpItemData[SlotIndex], 1, 1) == 5)
                {
                    TPopup.Set(10, TLang.Get("아이템 구매"), TLang.Get("아이템을 저장할 슬롯이 부족합니다."));
                }
                else
                {
                    Game_Data.Save_File();
                    TPopup.Set(10, TLang.Get("아이템 구매"), String.format(TLang.Get("%s 구매를 완료하였습니다."), lpItemData[SlotIndex].m_pBaseData.cName));
                }
                return;
            }
            break;
        case 42:
            if(Ret==1)
            {
                // Popup 42: equips the selected record and rebuilds the list; for kind 8 the
                // preview is reloaded so it follows the change.
                Game_ItemMng.Equip_Item(lpItemUpgrade[SlotIndex].m_nInvenID);
                RefreshItem(MenuIndex);
                if (lpItemData[SlotIndex].m_pBaseData.sKind == 8)
                {
                	ReleaseLich();
                	LoadLich();
                }
            }
            break;
        case 43:
            if(Ret==1)
            {
                // Popup 43: a confirmed plain kind-6 item is used by deleting one of it.
                Game_ItemMng.Del_InventoryItem(lpItemUpgrade[SlotIndex].m_nInvenID, 1, true);
                RefreshItem(MenuIndex);
            }
            break;
        case 44:
            if(Ret==1)
            {
                // Popup 44: calls Equip_Item with the item's kind and null, then rebuilds the list
                // and the preview.
                Game_ItemMng.Equip_Item(lpItemData[SlotIndex].m_pBaseData.sKind, null);
                RefreshItem(MenuIndex);
                ReleaseLich();
                LoadLich();
            }
            break;
        }
        if(Ret!=0)
        {
            TPopup.Unset();
        }
    }
}
/**
 * Draws the right-hand detail pane for the selected cell: name, description, stat rows with
 * comparison marks against the equipped item of the same slot, and the action buttons. Their
 * presses only open TPopup dialogs; PutPopup carries out the actions. pEnabled is passed to every
 * button, so nothing reacts during the open and close animations.
 */
static void PutDetail(boolean pEnabled)
{
	int TextColor1;
	int TextColor2;
	int TextColor3;
	int EquipIndex;
	float SelectValue;
	float EquipValue;
	int PosX,PosY,CompareX;
	int LineSpace,LineWidth;
	int i,j;
	boolean LockItemOk;
	Game_ItemData lpData;
	CInvenItem lpInven;
	// Each drawn stat or price line takes the next pooled string, so no two lines in a frame share
	// one.
	int sc = 0;
	if(MenuIndex==MENU_AVATAR)
	{
		lpSpriteUI2.Put(X+343, Y+65, 26, -1);
        TSceneManager.Present();
	}
	else
		{
		lpSpriteUI1.Put(X+343, Y+65, 10, -1);
		// 정보 창
		lpSpriteUI1.Put(X+346, Y+120, 5, -1);
		}
	// 데이터
	if(SlotIndex>=0)
	{
		// Cells past SlotCount hold null data, so the pane stays empty for them.
		if(lpItemData[SlotIndex]!=null)
		{
			lpData = lpItemData[SlotIndex];
			lpInven = lpItemUpgrade[SlotIndex];
			EquipIndex = GetEquipIndex(lpData);
			// 이름 색상 변경
			int NameColor = 0xFFFFFFFF;
			// cRareLv 1 and 2 get their own colours; 0 and any other value stay white.
			switch(lpData.m_pBaseData.cRareLv)
			{
			case 0:
				NameColor = 0xFFFFFFFF;
				break;
			case 1:
				NameColor = TSystem.RGBAToColor(134,197,255,255);
				break;
			case 2:
				NameColor = TSystem.RGBAToColor(255,238,47,255);
				break;
			}
			// 정보 : 이름 + 레벨
			int FontSize = 13;
			// Levels are stored from 0 and shown from 1, e.g. sEquipLv 9 prints as Lv.10. The
			// equip tab uses the record's option name and level and adds the upgrade level when
			// above 0, e.g. "Name +3".
			if(MenuIndex==MENU_SHOP)
			{
				lpStringName.Put(X+431, Y+46, 180, NameColor, FontSize, 4104, String.format("%s\n(Lv.%d)", lpData.m_pBaseData.cName,lpData.m_pBaseData.sEquipLv+1));
			}
			else if(MenuIndex==MENU_EQUIP)
			{
				if(lpInven.m_nUpgradeLv>0)
				{
					lpStringName.Put(X+431, Y+46, 180, NameColor, 13, 4104, String.format("%s +%d\n(Lv.%d)", Game_ItemMng.Get_EquipItem_Option_Name(lpInven),lpInven.m_nUpgradeLv,Game_ItemMng.Get_EquipItem_Option_EquipLv(lpInven)+1));
				}
				else
				{
					lpStringName.Put(X+431, Y+46, 180, NameColor, 13, 4104, String.format("%s\n(Lv.%d)", Game_ItemMng.Get_EquipItem_Option_Name(lpInven),Game_ItemMng.Get_EquipItem_Option_EquipLv(lpInven)+1));
				}
			}
			else
			{
				lpStringName.Put(X+431, Y+46, 200, NameColor, 13, 4104, String.format("%s\n(Lv.%d)", lpData.m_pBaseData.cName,lpData.m_pBaseData.sEquipLv+1));
			}
			// 정보 : 설명
			FontSize = 11;
			// Country 1 gets type two points smaller.
			if(TLang.Get_Country()==1)
			{
				FontSize = 9;
			}
			if(MenuIndex!=MENU_AVATAR)
			{
			lpStringText.Put(X+360, Y+96, 165, TSystem.RGBAToColor(51,51,51,255), FontSize, 7, lpData.m_pBaseData.cInfo);
			}
			// Kind-8 rows start at Y+212, below the avatar preview drawn at Y+140; other kinds
			// start at Y+134.
			if(lpData.m_pBaseData.sKind==8)
			{
				PosY = (int) Y+212;
				FontSize = 10;
				if(TLang.Get_Country()==1)
				{
					FontSize = 8;
				}
			}
			else
			{
				PosY = (int) Y+134;
				FontSize = 11;
				if(TLang.Get_Country()==1)
				{
					FontSize = 9;
				}
			}
			// Row text starts at X+366 and comparison marks sit at X+510; each drawn row moves
			// PosY down by 16.
			PosX = (int) X + 366;
			CompareX = (int) X + 510;
			LineSpace = 16;
			LineWidth = 154;
			// 장비 정보
			if(MenuIndex==MENU_AVATAR)
			{
				// The avatar tab draws a different background frame, so its rows use light colours
				// instead of the dark ones.
				TextColor1 = TSystem.RGBAToColor(255,255,255,255);
				TextColor2 = TSystem.RGBAToColor(134,197,255,255);
			}
			else
			{
				TextColor1 = TSystem.RGBAToColor(51,51,51,255);
				TextColor2 = TSystem.RGBAToColor(5,71,128,255);
			}
			TextColor3 = TSystem.RGBAToColor(68,88,0,255);
			// Tower rows: range and attack interval. Kinds 0 to 2 show computed figures, other
			// kinds show percentages.
			if(lpData.m_pTowerData!=null)
			{
				if(lpData.m_pTowerData.fMaxAttack_Dist>0)
				{
					if(lpData.m_pBaseData.sKind != 0 
							&& lpData.m_pBaseData.sKind != 1 
							&& lpData.m_pBaseData.sKind !=  2)
					{
						// Other kinds divide range by 100 and show a whole percent, e.g. 1500
						// shows 15%.
						SelectValue = lpData.m_pTowerData.fMaxAttack_Dist / 100.0f;
						
						lpStringStat[sc++].Put(PosX, PosY , LineWidth, TextColor1, FontSize, 7, String.format(TLang.Get("사거리")+" : %d%%",(int)SelectValue));
						lpSpriteUI1.Put(PosX-4, PosY, 57, -1, 3);
							if(EquipIndex>=0)
							{
								if(lpEquipData[EquipIndex]!=null)
								{
									EquipValue = lpEquipData[EquipIndex].m_pTowerData.fMaxAttack_Dist / 100.0f;
									PutCompare(CompareX,PosY,SelectValue,EquipValue,true);
								}
							}
					}
					else
					{
						// Kinds 0 to 2 scale range by 34/10000 and print a tenth of it as an
						// integer, e.g. 30000 gives 102.0 and shows 10, while the comparison uses
						// 102.
						SelectValue = 34.0f * lpData.m_pTowerData.fMaxAttack_Dist / 10000.0f;
						

						lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor1, FontSize, 7, String.format(TLang.Get("사거리") + " : %d",((int)SelectValue) / 10));
						lpSpriteUI1.Put(PosX-4, PosY, 57, -1, 3);
							if(EquipIndex>=0)
							{
								if(lpEquipData[EquipIndex]!=null)
								{
									EquipValue = 34.0f * lpEquipData[EquipIndex].m_pTowerData.fMaxAttack_Dist / 10000.0f;
									PutCompare(CompareX,PosY,SelectValue,EquipValue,true);
								}
							}
					}
					PosY += LineSpace;
				}
				if(lpData.m_pTowerData.sAttack_Delay>0)
				{
					
					if(lpData.m_pBaseData.sKind != 0
							&& lpData.m_pBaseData.sKind != 1
							&& lpData.m_pBaseData.sKind !=  2)
					{
						// The delay is divided as integers before the float conversion, so 250
						// shows 2%.
						SelectValue = (int)(lpData.m_pTowerData.sAttack_Delay) / 100;
						lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor1, FontSize, 7, String.format(TLang.Get("공격속도")+" : %d%%",(int)SelectValue));
						lpSpriteUI1.Put(PosX-4, PosY, 57, -1, 3);
							
							if(EquipIndex>=0)
							{
								if(lpEquipData[EquipIndex]!=null)
								{
									EquipValue = (int)(lpEquipData[EquipIndex].m_pTowerData.sAttack_Delay) / 100;
									PutCompare(CompareX,PosY,SelectValue,EquipValue,true);
								}
							}
					}
					else
					{
						// Kinds 0 to 2 divide the delay by 30 and show one decimal, e.g. 45 shows
						// 1.5; a lower value is treated as better, hence pLarge false.
						SelectValue = (float)lpData.m_pTowerData.sAttack_Delay / 30.0f;
					
						lpStringStat[sc++].Put(PosX, PosY , LineWidth, TextColor1, FontSize, 7, String.format(TLang.Get("공격속도 : %.1f초당 1회"),SelectValue));
						lpSpriteUI1.Put(PosX-4, PosY, 57, -1, 3);
							if(EquipIndex>=0)
							{
								if(lpEquipData[EquipIndex]!=null)
								{
									EquipValue = (float)lpEquipData[EquipIndex].m_pTowerData.sAttack_Delay / 30.0f;
									PutCompare(CompareX,PosY,SelectValue,EquipValue,false);
								}
							}
					}
					PosY += LineSpace;
				}
			}
			// Attack rows: damage, hit points, critical multiplier, critical chance and extra
			// damage. The hit points row reads m_pTowerData, so tower data is expected whenever
			// attack data is present.
			if(lpData.m_pAttackData!=null)
			{
				float Per;
				if(lpData.m_pAttackData.nDemage>0)
				{
					// Shop items have no inventory entry, so Per is 0. Otherwise the upgrade bonus
					// comes in units of 1/10000: 1500 gives 0.15, and damage 200 shows "200 (+30)"
					// and compares 230. The equipped item's damage is scaled by its own upgrade level.
					if(MenuIndex==MENU_SHOP)
					{
						Per = 0.0f;
					}
					else
					{
						Per = Game_ItemMng.Get_ItemStronger_DamagePer(lpInven.m_nUpgradeLv)/10000.0f;
					}
					if(lpData.m_pBaseData.sKind != 0
							&& lpData.m_pBaseData.sKind != 1 
							&& lpData.m_pBaseData.sKind  != 2)
					{
						// Other kinds show damage as a percent, e.g. 2500 shows 25%.
						SelectValue = (float)lpData.m_pAttackData.nDemage / 100.0f;
						lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor1, FontSize, 7, String.format(TLang.Get("데미지")+" : %d%%",(int)SelectValue));
						lpSpriteUI1.Put(PosX-4, PosY, 57, -1, 3);
							
							if(EquipIndex>=0)
							{
								if(lpEquipData[EquipIndex]!=null)
								{
									EquipValue = (float)lpEquipData[EquipIndex].m_pAttackData.nDemage / 100.0f;
									PutCompare(CompareX,PosY,SelectValue,EquipValue,true);
								}
							}
					}
					else
					{
						SelectValue = (float)lpData.m_pAttackData.nDemage + ((float)lpData.m_pAttackData.nDemage*Per);

						lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor1, FontSize, 7, String.format(TLang.Get("데미지")+" : %d (+%d)",lpData.m_pAttackData.nDemage,(int)((float)lpData.m_pAttackData.nDemage*Per)));
						lpSpriteUI1.Put(PosX-4, PosY, 57, -1, 3);
							
							if(EquipIndex>=0)
							{
								if(lpEquipData[EquipIndex]!=null)
								{
									EquipValue = (float)lpEquipData[EquipIndex].m_pAttackData.nDemage + ((float)lpEquipData[EquipIndex].m_pAttackData.nDemage*Game_ItemMng.Get_ItemStronger_DamagePer(lpEquipInven[EquipIndex].m_nUpgradeLv)/10000.0f);
									PutCompare(CompareX,PosY,SelectValue,EquipValue,true);
								}
							}
					}
					PosY += LineSpace;
				}
				if(lpData.m_pTowerData.nHp>0)
				{
					SelectValue = (float)lpData.m_pTowerData.nHp;
					lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor1, FontSize, 7, String.format(TLang.Get("체력증가")+" : +%d",(int)SelectValue));
					lpSpriteUI1.Put(PosX-4, PosY, 57, -1, 3);
					if(EquipIndex>=0)
					{
						if(lpEquipData[EquipIndex]!=null)
						{
							EquipValue = (float)lpEquipData[EquipIndex].m_pTowerData.nHp;
							PutCompare(CompareX,PosY,SelectValue,EquipValue,true);
						}
					}
					PosY += LineSpace;
				}
				if(lpData.m_pAttackData.fFateDemageRate>0)
				{

					if(lpData.m_pBaseData.sKind != 0 
							&& lpData.m_pBaseData.sKind != 1
							&& lpData.m_pBaseData.sKind !=  2)
					{
						// Other kinds divide the critical multiplier by 100 with two decimals,
						// e.g. 250 shows 2.50%.
						SelectValue = (float)lpData.m_pAttackData.fFateDemageRate / 100.0f;
						lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor2, FontSize, 7, String.format(TLang.Get("치명타 배율 증가치")+" : %.2f%%",SelectValue));
						lpSpriteUI1.Put(PosX-4, PosY, 57, -1, 3);
							
							if(EquipIndex>=0)
							{
								if(lpEquipData[EquipIndex]!=null)
								{
									EquipValue = (float)lpEquipData[EquipIndex].m_pAttackData.fFateDemageRate / 100.0f;
									PutCompare(CompareX,PosY,SelectValue,EquipValue,true);
								}
							}
					}
					else
					{
						// Kinds 0 to 2 hold the multiplier as a fraction and show it as a percent,
						// e.g. 1.5 shows 150.0%.
						SelectValue = (float)lpData.m_pAttackData.fFateDemageRate * 100.0f;

						lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor2, FontSize, 7, String.format(TLang.Get("치명 대미지")+" : %.1f%%",SelectValue));
						lpSpriteUI1.Put(PosX-4, PosY, 57, -1, 3);
							
							if(EquipIndex>=0)
							{
								if(lpEquipData[EquipIndex]!=null)
								{
									EquipValue = (float)lpEquipData[EquipIndex].m_pAttackData.fFateDemageRate * 100.0f;
									PutCompare(CompareX,PosY,SelectValue,EquipValue,true);
								}
							}
					}
					PosY += LineSpace;
				}
				if(lpData.m_pAttackData.nFate>0)
				{

					if(lpData.m_pBaseData.sKind != 0 
							&& lpData.m_pBaseData.sKind != 1 
							&& lpData.m_pBaseData.sKind !=  2)
					{
						// Critical chance is divided by 100 for every kind, e.g. 550 shows 5.50%;
						// only the label differs between the branches.
						SelectValue = (float)lpData.m_pAttackData.nFate / 100.0f;
						lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor2, FontSize, 7, String.format(TLang.Get("치명타 확률 증가치")+" : %.2f%%",SelectValue));
						lpSpriteUI1.Put(PosX-4, PosY, 57, -1, 3);
							
							if(EquipIndex>=0)
							{
								if(lpEquipData[EquipIndex]!=null)
								{
									EquipValue = (float)lpEquipData[EquipIndex].m_pAttackData.nFate / 100.0f;
									PutCompare(CompareX,PosY,SelectValue,EquipValue,true);
								}
							}
					}
					else
					{
						SelectValue = (float)lpData.m_pAttackData.nFate / 100.0f;

						lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor2, FontSize, 7, String.format(TLang.Get("치명타 확률")+" : %.2f%%",SelectValue));
						lpSpriteUI1.Put(PosX-4, PosY, 57, -1, 3);
							
							if(EquipIndex>=0)
							{
								if(lpEquipData[EquipIndex]!=null)
								{
									EquipValue = (float)lpEquipData[EquipIndex].m_pAttackData.nFate / 100.0f;
									PutCompare(CompareX,PosY,SelectValue,EquipValue,true);
								}
							}
					}
					PosY += LineSpace;
				}
				// nAddDemage[1] is the amount, divided by 100 with two decimals, and nAddDemage[0]
				// picks the label suffix 0 to 3; a value outside 0 to 3 draws no text, though the
				// icon and comparison still appear.
				if(lpData.m_pAttackData.nAddDemage[1]>0)
				{
					if(lpData.m_pBaseData.sKind == 1 
							|| lpData.m_pBaseData.sKind ==0  
							|| lpData.m_pBaseData.sKind == 2)
					{
						SelectValue = (float)lpData.m_pAttackData.nAddDemage[1] / 100.0f;
						if(lpData.m_pAttackData.nAddDemage[0]==0)
						{
							lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor2, FontSize, 7,String.format("%s : %.2f%%",TLang.Get("추가 데미지"),SelectValue));
						}
						else if(lpData.m_pAttackData.nAddDemage[0]==1)
						{
							lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor2, FontSize, 7,String.format("%s : %.2f%% (%s)",TLang.Get("추가 데미지"),SelectValue,TLang.Get("관통")));
						}
						else if(lpData.m_pAttackData.nAddDemage[0]==2)
						{
							lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor2, FontSize, 7,String.format("%s : %.2f%% (%s)",TLang.Get("추가 데미지"),SelectValue,TLang.Get("폭파")));
						}
						else if(lpData.m_pAttackData.nAddDemage[0]==3)
						{
							lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor2, FontSize, 7,String.format("%s : %.2f%% (%s)",TLang.Get("추가 데미지"),SelectValue,TLang.Get("마법")));
						}
						lpSpriteUI1.Put(PosX-4, PosY, 57, -1, 3);
		
							if(EquipIndex>=0)
							{
								if(lpEquipData[EquipIndex]!=null)
								{
									EquipValue = (float)lpEquipData[EquipIndex].m_pAttackData.nAddDemage[1] / 100.0f;
									PutCompare(CompareX,PosY,SelectValue,EquipValue,true);
								}
							}
					}
					else
					{

						SelectValue = (float)lpData.m_pAttackData.nAddDemage[1] / 100.0f;
							if(lpData.m_pAttackData.nAddDemage[0]==0)
							{
								lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor2, FontSize, 7,String.format("%s : %.2f%%",TLang.Get("추가 데미지"),SelectValue));
							}
							else if(lpData.m_pAttackData.nAddDemage[0]==1)
							{
								lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor2, FontSize, 7,String.format("%s : %.2f%% (%s)",TLang.Get("추가 데미지"),SelectValue,TLang.Get("관통")));
							}
							else if(lpData.m_pAttackData.nAddDemage[0]==2)
							{
								lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor2, FontSize, 7,String.format("%s : %.2f%% (%s)",TLang.Get("추가 데미지"),SelectValue,TLang.Get("폭파")));
							}
							else if(lpData.m_pAttackData.nAddDemage[0]==3)
							{
								lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor2, FontSize, 7,String.format("%s : %.2f%% (%s)",TLang.Get("추가 데미지"),SelectValue,TLang.Get("마법")));
							}
						lpSpriteUI1.Put(PosX-4, PosY, 57, -1, 3);
		
							if(EquipIndex>=0)
							{
								if(lpEquipData[EquipIndex]!=null)
								{
									EquipValue = (float)lpEquipData[EquipIndex].m_pAttackData.nAddDemage[1] / 100.0f;
									PutCompare(CompareX,PosY,SelectValue,EquipValue,true);
								}
							}
					}
					PosY += LineSpace;
				}
			}
			if(lpData.m_pSkillData!=null)
			{
				// Skill rows append a letter by cCoolTime_Kind: 1, 2 and 3 add A, E and D, while 0
				// and 4 add none. E.g. rate 1250 with kind 2 shows 12.5% (E).
				if(lpData.m_pSkillData.nCoolTime_Rate>0)
				{
					SelectValue = (float)lpData.m_pSkillData.nCoolTime_Rate / 100.0f;
					if(lpData.m_pSkillData.cCoolTime_Kind==0)
					{
						lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor2, FontSize, 7, String.format("%s : %.1f%%",TLang.Get("쿨타임 감소"),SelectValue));
					}
					else if(lpData.m_pSkillData.cCoolTime_Kind==1)
					{
						lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor2, FontSize, 7, String.format("%s : %.1f%% (%s)",TLang.Get("쿨타임 감소"),SelectValue,"A"));
					}
					else if(lpData.m_pSkillData.cCoolTime_Kind==2)
					{
						lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor2, FontSize, 7, String.format("%s : %.1f%% (%s)",TLang.Get("쿨타임 감소"),SelectValue,"E"));
					}
					else if(lpData.m_pSkillData.cCoolTime_Kind==3)
					{
						lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor2, FontSize, 7, String.format("%s : %.1f%% (%s)",TLang.Get("쿨타임 감소"),SelectValue,"D"));
					}
					else if(lpData.m_pSkillData.cCoolTime_Kind==4)
					{
						lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor2, FontSize, 7, String.format("%s : %.1f%%",TLang.Get("쿨타임 감소"),SelectValue));
					}
					lpSpriteUI1.Put(PosX-4, PosY, 57, -1, 3);

							if(EquipIndex>=0)
							{
								if(lpEquipData[EquipIndex]!=null)
								{
									EquipValue = (float)lpEquipData[EquipIndex].m_pSkillData.nCoolTime_Rate / 100.0f;
									PutCompare(CompareX,PosY,SelectValue,EquipValue,true);
								}
							}
					PosY += LineSpace;
				}
				// The skill damage row is tagged by the same cCoolTime_Kind.
				if(lpData.m_pSkillData.nAddDamege_Rate>0)
				{
					SelectValue = (float)lpData.m_pSkillData.nAddDamege_Rate / 100.0f;
					if(lpData.m_pSkillData.cCoolTime_Kind==0)
					{
						lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor2, FontSize, 7, String.format("%s : %.1f%%",TLang.Get("스킬 데미지 증가"),SelectValue));
					}
					else if(lpData.m_pSkillData.cCoolTime_Kind==1)
					{
						lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor2, FontSize, 7, String.format("%s : %.1f%% (%s)",TLang.Get("스킬 데미지 증가"),SelectValue,"A"));
					}
					else if(lpData.m_pSkillData.cCoolTime_Kind==2)
					{
						lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor2, FontSize, 7, String.format("%s : %.1f%% (%s)",TLang.Get("스킬 데미지 증가"),SelectValue,"E"));
					}
					else if(lpData.m_pSkillData.cCoolTime_Kind==3)
					{
						lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor2, FontSize, 7, String.format("%s : %.1f%% (%s)",TLang.Get("스킬 데미지 증가"),SelectValue,"D"));
					}
					else if(lpData.m_pSkillData.cCoolTime_Kind==4)
					{
						lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor2, FontSize, 7, String.format("%s : %.1f%%",TLang.Get("스킬 데미지 증가"),SelectValue));
					}
					lpSpriteUI1.Put(PosX-4, PosY, 57, -1, 3);
							if(EquipIndex>=0)
							{
								if(lpEquipData[EquipIndex]!=null)
								{
									EquipValue = (float)lpEquipData[EquipIndex].m_pSkillData.nAddDamege_Rate / 100.0f;
									PutCompare(CompareX,PosY,SelectValue,EquipValue,true);
								}
							}
					PosY += LineSpace;
				}
				// Kind 4 adds the nLichRevivalTime row, divided by 100, e.g. 300 shows 3.0%.
				if(lpData.m_pBaseData.sKind==4)
				{
					if(lpData.m_pBaseData.nLichRevivalTime>0)
					{
						SelectValue = (float)lpData.m_pBaseData.nLichRevivalTime / 100.0f;
						lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor2, FontSize, 7, String.format("%s : %.1f%%",TLang.Get("부활시간 단축"),SelectValue));
						lpSpriteUI1.Put(PosX-4, PosY, 57, -1, 3);
							if(EquipIndex>=0)
							{
								if(lpEquipData[EquipIndex]!=null)
								{
									EquipValue = (float)lpEquipData[EquipIndex].m_pBaseData.nLichRevivalTime / 100.0f;
									PutCompare(CompareX,PosY,SelectValue,EquipValue,true);
								}
							}
					}
					PosY += LineSpace;
				}
			}
			// Equip tab only: one more row from the record's option strings, drawn when
			// Get_EquipItem_Option_String0 returns a name.
			if(MenuIndex==MENU_EQUIP)
			{
				String AddName = Game_ItemMng.Get_EquipItem_Option_String0(lpInven);
				String AddStat = Game_ItemMng.Get_EquipItem_Option_String1(lpInven);
				if(AddName!=null)
				{
					lpStringStat[sc++].Put(PosX, PosY, LineWidth, TextColor3, FontSize, 7, String.format("%s : %s",AddName,AddStat));
					lpSpriteUI1.Put(PosX-4, PosY, 57, -1, 3);
				}
			}
			//--------------------------------------
			// 아이템 상점 구입 버튼
			//--------------------------------------
			if(MenuIndex==MENU_SHOP)
			{
					// The buy button works only when the price is within the player's gold and is
					// drawn disabled otherwise; the purchase itself runs in PutPopup case 41.
					if(lpData.m_pBaseData.Get_Price(0) <= Game_Data.Get_Gold())
					{
						if(lpSpriteUI2.Button(X+435, Y+290, 79, -1,pEnabled)==2)
						{
							Sun_Util.SoundEffPlay(TSound.EFFID_02);
							TPopup.Set(41, lpData.m_pBaseData.cName,TLang.Get("구매하시겠습니까?") , lpData);
						}
					}
					else
					{
						lpSpriteUI2.Button(X+435, Y+290, 79, -1,false);
					}
				lpSpriteUI2.Put(X+435, Y+290, 23, -1,8);
				// 아이템 상점 가격 표시
				
				if(lpData.m_pBaseData.Get_Price(0)>0)
				{
					// A price of 0 hides this row; an unaffordable price is drawn with colour
					// 0x7F7F7FFF.
					lpSpriteUI2.Put(X+435,Y+245,49,-1,8);
					lpSpriteUI2.Put(X+380,Y+245,48,-1,8);
					if(lpData.m_pBaseData.Get_Price(0) <= Game_Data.Get_Gold())
					{
						lpStringStat[sc++].Put(X+435, Y+245, 128, -1,14,8,df.format(lpData.m_pBaseData.Get_Price(0)));
					}
					else
					{
						lpStringStat[sc++].Put(X+435, Y+245, 128, 0x7F7F7FFF,14,8,df.format(lpData.m_pBaseData.Get_Price(0)));
					}
				}
			}
			else
			{
			// 버튼 : 장착, 업그레이드
			//--------------------------------------
			// 무기,지팡이,마법서 처리
			//--------------------------------------
			if(lpData.m_pBaseData.sKind==0 
					|| lpData.m_pBaseData.sKind==1 
					|| lpData.m_pBaseData.sKind == 2)
			{
				// Kinds 0 to 2 get two buttons 100 px apart, j 0 to equip and j 1 to sell, plus a
				// strengthen button.
				int BtnArray[] = {38,22};
				for(j=0;j<2;j++)
				{
					if(lpSpriteUI2.Button(X+385+j*100, Y+290, 79, -1,pEnabled)==2)
					{
						Sun_Util.SoundEffPlay(TSound.EFFID_00);
						switch(j)
						{
						case 0:
							// Equip checks run in order: already equipped, then level. sEquipLv+1
							// > Get_Level()+1 equals sEquipLv > Get_Level(), so an item with
							// sEquipLv 9 needs player level 9 or more; passing both opens popup
							// 42.
							if(lpSelectUpgrade.m_pclEquipInvenItem!=null)
							{
								TPopup.Set(10, TLang.Get("장비 장착"),TLang.Get("이미 장착하고 있는 장비입니다."));
								
							}
							else if(lpData.m_pBaseData.sEquipLv+1>Game_Data.Get_Level()+1)
							{
								TPopup.Set(10, lpData.m_pBaseData.cName,TLang.Get("해당 장비를 장착할 수 있는 레벨이 아닙니다.\n(필요레벨")+" : "+(lpData.m_pBaseData.sEquipLv+1)+")");
								
							}
							else
							{
								TPopup.Set(42,lpData.m_pBaseData.cName,TLang.Get("장착하시겠습니까?"),lpData);
								
							}
							break;
						case 1:
							if(lpSelectUpgrade.m_pclEquipInvenItem!=null)
							{
								TPopup.Set(10, TLang.Get("장비 판매"),TLang.Get("장착 중인 장비는 판매할 수 없습니다."));
							}
							else
							{
								// The offer quotes Get_Price(0)/5 in integers, e.g. 1234 gives
								// 246.
								TPopup.Set(40, lpData.m_pBaseData.cName, String.format(TLang.Get("%d 골드에 판매하시겠습니까?"),lpData.m_pBaseData.Get_Price(0)/5),lpData);
								
							}
							break;
						}
					}
					lpSpriteUI2.Put(X+385+j*100, Y+290, BtnArray[j], -1,8);
				}
				// 강화 버튼
				if(lpSpriteUI1.Button(X+431,Y+242,4,-1,pEnabled)==2)
				{
					Sun_Util.SoundEffPlay(TSound.EFFID_00);
					// A negative bonus for the next upgrade level is reported with the current
					// level as the maximum, equipped records are refused, and otherwise popup 20
					// offers the m_pclStrongerItem choices.
					if(Game_ItemMng.Get_ItemStronger_DamagePer(lpSelectUpgrade.m_nUpgradeLv+1)<0)
					{
						TPopup.Set(10, TLang.Get("무기 강화"), String.format(TLang.Get("해당 무기의 최대 강화 레벨은 %d까지입니다."),lpSelectUpgrade.m_nUpgradeLv));
					}
					else if(lpSelectUpgrade.m_pclEquipInvenItem!=null)
					{
						TPopup.Set(10, TLang.Get("무기 강화"), TLang.Get("장착 중인 무기는 강화할 수 없습니다."));
						
					}
					else
					{
						TPopup.Set(20,TLang.Get("무기 강화"),"");
					}
				}
				// 갑옷 처리
				//--------------------------------------
			}	else if(lpData.m_pBaseData.sKind==3 
					|| lpData.m_pBaseData.sKind==4 
					|| lpData.m_pBaseData.sKind==5)
			{
				// Kinds 3 to 5 get the same equip and sell buttons but no strengthen button.
				int BtnArray[] = {38,22};
				for(j=0;j<2;j++)
				{
					// + 장착 버튼o, 분해 버튼x, 업그레이드x
					if(lpSpriteUI2.Button(X+385+j*100, Y+290, 79, -1,pEnabled)==2)
					{
						Sun_Util.SoundEffPlay(TSound.EFFID_00);
						switch(j)
						{
						case 0:
							if(lpSelectUpgrade.m_pclEquipInvenItem!=null)
							{
								TPopup.Set(10, TLang.Get("장비 장착"),TLang.Get("이미 장착하고 있는 장비입니다."));
								
							}
							else if(lpData.m_pBaseData.sEquipLv+1>Game_Data.Get_Level()+1)
							{
								TPopup.Set(10, lpData.m_pBaseData.cName,TLang.Get("해당 장비를 장착할 수 있는 레벨이 아닙니다.\n(필요레벨")+" : "+(lpData.m_pBaseData.sEquipLv+1)+")");
								
							}
							else
							{
								TPopup.Set(42,lpData.m_pBaseData.cName,TLang.Get("장착하시겠습니까?"),lpData);
								
							}
							break;
						case 1:
							if(lpSelectUpgrade.m_pclEquipInvenItem!=null)
							{
								TPopup.Set(10, TLang.Get("장비 판매"),TLang.Get("장착 중인 장비는 판매할 수 없습니다."));
							}
							else
							{
								TPopup.Set(40, lpData.m_pBaseData.cName, String.format(TLang.Get("%d 골드에 판매하시겠습니까?"),lpData.m_pBaseData.Get_Price(0)/5),lpData);
								
							}
							break;
						}

					}
					lpSpriteUI2.Put(X+385+j*100, Y+290, BtnArray[j], -1,8);
				}
			}else if(lpData.m_pBaseData.sKind==6)
			{
				// Kind 6: j 0 uses the item and j 1 sells it.
				int BtnArray[] = {36,22};
				for(j=0;j<2;j++)
				{
					// + 사용 버튼
					if(lpSpriteUI2.Button(X+385+j*100, Y+290, 79, -1,pEnabled)==2)
					{
						Sun_Util.SoundEffPlay(TSound.EFFID_00);
						switch(j)
						{
						case 0:
							// Items with sAttribute 1 or 2 are opened with Open_Itembox. A hidden
							// one needs some inventory item with sAttribute 4 and leads to popup
							// 30, or to popup 33 when none is found; a non-hidden one goes to
							// popup 34. Other kind-6 items go to popup 43.
							if(lpData.m_pBaseData.sAttribute==1 || lpData.m_pBaseData.sAttribute==2)
							{
								if(lpData.m_bHidden)
								{
									LockItemOk = false;
									for(i=0;i<SlotNumber;i++)
									{
										Game_ItemData lpLockItem = Game_ItemMng.Get_InventoryItem(i);
										if(lpLockItem!=null)
										{
											// 봉인 해제 주문서 보유 여부
											if(lpLockItem.m_pBaseData.sAttribute==4)
											{
												LockItemOk = true;
												break;
											}
										}
									}
									if(LockItemOk)
									{
										TPopup.Set(30,lpData.m_pBaseData.cName,TLang.Get("봉인 해제 주문서를 이용하시겠습니까?"),lpData);
									}
									else
									{
										TPopup.Set(33, TLang.Get("봉인해제"),TLang.Get("봉인해제 주문서가 없습니다.\\프리미엄 상점으로 이동합니다."));
									}
								}
								else
								{
									TPopup.Set(34,lpData.m_pBaseData.cName,TLang.Get("상자를 개봉하시겠습니까?"),lpData);
								}
							}
							else
							{
								TPopup.Set(43,lpData.m_pBaseData.cName,TLang.Get("사용하시겠습니까?"),lpData);
							}
							break;
						case 1:
							// Selling is refused for equipped records and for items priced 0.
							if(lpSelectUpgrade.m_pclEquipInvenItem!=null)
							{
								TPopup.Set(10, TLang.Get("장비 판매"),TLang.Get("장착 중인 장비는 판매할 수 없습니다."));
							}
							else if(lpSelectData.m_pBaseData.Get_Price(0)==0)
							{
								TPopup.Set(10, TLang.Get("아이템 판매"),TLang.Get("프리미엄 아이템은 판매할 수 없습니다."));
							}
							else
							{
								TPopup.Set(40, lpData.m_pBaseData.cName, String.format(TLang.Get("%d 골드에 판매하시겠습니까?"),lpData.m_pBaseData.Get_Price(0)/5),lpData);
								
							}
						}
					}
				lpSpriteUI2.Put(X+385+j*100, Y+290, BtnArray[j], -1,8);
				}
			}
			// 아바타 처리
			//--------------------------------------
			else if(lpData.m_pBaseData.sKind==8)
			{
				// 아바타 미리보기
				if(lpAniLich!=null)
				{
					// Preview at 0.8 scale, drawn only once LoadLich has produced an animation.
					lpAniLich.PutJ(X+435, Y+140, 0, -1, 0.8f, 0.0f, 0);
				}
				// Kind 8 has one equip button with the same already-equipped and level checks as
				// the other kinds.
				if(lpSpriteUI2.Button(X+435, Y+290, 79, -1,pEnabled)==2)
					{
						Sun_Util.SoundEffPlay(TSound.EFFID_00);
						if(lpSelectUpgrade.m_pclEquipInvenItem!=null)
						{
							TPopup.Set(10, TLang.Get("아바타 장착"),TLang.Get("이미 장착하고 있는 아바타입니다."));
							
						}
						else if(lpData.m_pBaseData.sEquipLv+1>Game_Data.Get_Level()+1)
						{
							TPopup.Set(10, lpData.m_pBaseData.cName,String.format(TLang.Get("해당 아바타를 장착할 수 있는 레벨이 아닙니다.\n(필요레벨")+" : %d)",lpData.m_pBaseData.sEquipLv+1));
							
						}
						else
						{
							TPopup.Set(42,lpData.m_pBaseData.cName,TLang.Get("장착하시겠습니까?"),lpData);
							
						}

					}
				lpSpriteUI2.Put(X+435, Y+290, 38, -1,8);
			}
			//--------------------------------------
			else
			{
				// Any other kind gets only a sell button, and only when it has a price.
				if(lpData.m_pBaseData.Get_Price(0)>0)
				{
					if(lpSpriteUI2.Button(X+435, Y+290, 79, -1,pEnabled)==2)
					{
						Sun_Util.SoundEffPlay(TSound.EFFID_00);
						if(lpSelectUpgrade.m_pclEquipInvenItem!=null)
						{
							TPopup.Set(10, TLang.Get("장비 판매"),TLang.Get("장착 중인 장비는 판매할 수 없습니다."));
							
						}
						else if(lpSelectData.m_pBaseData.Get_Price(0)==0)
						{
							TPopup.Set(10, TLang.Get("아이템 판매"),TLang.Get("프리미엄 아이템은 판매할 수 없습니다."));
							
						}
						else
						{
							TPopup.Set(40, lpData.m_pBaseData.cName, String.format(TLang.Get("%d 골드에 판매하시겠습니까?"),lpData.m_pBaseData.Get_Price(0)/5),lpData);
							
						}
					}
					// + 판매 버튼
					lpSpriteUI2.Put(X+435, Y+290, 22, -1,8);
				}
			}
			}
		}
	}
}
/**
 * Draws the slot grid, handles drag scrolling with inertia and cell taps, and on the equip tab
 * draws the column of sheets left of the grid. The equip tab narrows the grid to three columns and
 * shifts it one cell right to make room; other tabs use four columns.
 */
static void PutSlot(boolean pEnabled)
{
	int SlotX , SlotY , SlotWidth , SlotHeight ;
	int SlotCol;
	int SlotLine;
	float x,y;
	int i;
	switch(MenuIndex)
	{
	case MENU_EQUIP:
		// Touch area for scrolling and taps: on the equip tab it starts right of the sheet column,
		// otherwise at X+12.
		SlotX = (int) X + lpSpriteUI1.GetFrameWidth(18) + 12;
		SlotY = (int) Y + 36;
		SlotWidth = lpSpriteUI1.GetFrameWidth(56)*2 - lpSpriteUI1.GetFrameWidth(18);
		SlotHeight = lpSpriteUI1.GetFrameHeight(56)*2;
		SlotCol = 3;
		break;
	default:
		SlotX = (int) X + 12;
		SlotY = (int) Y + 36;
		SlotWidth = lpSpriteUI1.GetFrameWidth(56)*2;
		SlotHeight = lpSpriteUI1.GetFrameHeight(56)*2;
		SlotCol = 4;
		break;
	}
	// 슬롯 배경
	lpSpriteUI1.Put(X+12,SlotY,56,-1,2.0f,0.0f,0);
	// 스크롤 처리를 위한 영역 재설정(경계 밖은 출력하지 않음)
	TCore.SetClipArea(lpSpriteUI1.GetPutLeft(),lpSpriteUI1.GetPutTop(),lpSpriteUI1.GetPutWidth(),lpSpriteUI1.GetPutHeight()-1);
	if(MenuIndex==MENU_EQUIP)
	{
		// 슬롯
		lpSpriteUI2.Put(X,Y+36,45,-1);
		// Sheets are 68 px apart and the loop stops below EQUIP_NUMBER, so the kind-8 slot has no
		// sheet. Tapping a sheet changes EquipMode and rebuilds the equip list for it.
		for(i=0;i<EQUIP_NUMBER;i++)
		{
			x = X+52;
			y = Y+72+i*68;
			// 장착 중인 데이터가 없을 경우
			if(lpEquipData[i]==null)
			{
				if(lpSpriteUI2.Button(x, y, 52,-1, pEnabled)==2)
				{
					Sun_Util.SoundEffPlay(TSound.EFFID_00);
					EquipMode = i;
					RefreshItem(MENU_EQUIP);
				}
				// 슬롯 아이콘 출력
				lpSpriteUI2.Put(x+25,y+20,i+27,-1,3);
				// 장비 시트 출력
				lpSpriteUI2.Put(x,y,i+200,-1,8);
				// 현재 선택 된 시트일 경우
				if(i==EquipMode)
				{
					lpSpriteUI1.Put(x,y,52,-1,8);
				}
			}
			// 장착 중인 아이템이 있을 경우
			else
			{
				if(lpSpriteUI2.Button(x, y, 52,-1, pEnabled)==2)
				{
					Sun_Util.SoundEffPlay(TSound.EFFID_00);
					EquipMode = i;
					RefreshItem(MENU_EQUIP);
				}
				lpSpriteUI2.Put(x+25,y+20,i+27,-1,3);
				// 장착 중인 아이템이 없을 경우
				if(lpEquipData[i]==null)
				{
					lpSpriteUI2.Put(x+25,y+20,i+27,-1,8);
					lpSpriteUI2.Put(x,y,i+200,-1,8);
					if(i==EquipMode)
					{
						lpSpriteUI1.Put(x,y,52,-1,8);
					}
				}
				else
				{
					// 현재 선택 된 시트일 경우
					if(i==EquipMode)
					{
						lpSpriteUI1.Put(x,y,52,-1,8);
					}
					// 장비 출력
					switch(lpEquipData[i].m_pBaseData.sKind)
					{
						// Icon sprite per kind at 0.8 scale.
						case 0:
							lpSpriteWand.Put(x,y,lpEquipData[i].m_pBaseData.sImgIdx[0],-1,0.8f,0,8);
							break;
						case 1:
							lpSpriteStick.Put(x,y,lpEquipData[i].m_pBaseData.sImgIdx[0],-1,0.8f,0,8);
							break;
						case 2:
							lpSpriteOrb.Put(x,y,lpEquipData[i].m_pBaseData.sImgIdx[0],-1,0.8f,0,8);
							break;
						case 3:
							lpSpriteHood.Put(x,y,lpEquipData[i].m_pBaseData.sImgIdx[0],-1,0.8f,0,8);
							break;
						case 4:
							lpSpriteRobe.Put(x,y,lpEquipData[i].m_pBaseData.sImgIdx[0],-1,0.8f,0,8);
							break;
						case 5:
							lpSpriteAccessory.Put(x,y,lpEquipData[i].m_pBaseData.sImgIdx[0],-1,0.8f,0,8);
							break;
					}
				}
			}
		}
	}
	// 슬롯 스크롤 여부 및 드래그를 터치 영역으로 지정해 스크롤 처리
	if(pEnabled)
	{
		// A press inside the grid starts tracking: its y is stored and any glide stops.
		if(TInput.IsPush(0, SlotX, SlotY, SlotWidth, SlotHeight))
		{
			ScrollTouchY = TInput.GetY(0);
			ScrollSpeed = 0;
			ScrollMode = false;
			AutoScrollMode = false;
		}
		// ScrollTouchY 0 means no press is being tracked.
		if(ScrollTouchY>0)
		{
			if(TInput.IsUse(0))
			{
				// A press becomes a scroll once the finger is more than 10 px from where it
				// started, e.g. 12 px; from then on each frame's vertical move is added to
				// ScrollY.
				if(Math.abs(TInput.GetY(0)-ScrollTouchY)>10)
				{
					ScrollMode = true;
				}
				if(ScrollMode)
				{
					ScrollY += TInput.GetMoveVert();
				}
			}
			if(TInput.IsUp(0))
			{
				// 스크롤 중이었다면 스크롤 이외의 다른 터치는 막아준다.
				if(ScrollMode)
				{
					// pEnabled is cleared for the rest of this call, so lifting a drag over a cell
					// does not also select it.
					pEnabled = false;	
				}
				if(Math.abs(TInput.GetY(0)-ScrollTouchY)>10)
				{
					// Lifting after a drag keeps the last frame's move as glide speed, limited to
					// 30 px per frame either way.
					AutoScrollMode = true;
					ScrollSpeed = TInput.GetMoveVert();
					if(ScrollSpeed<-30)		ScrollSpeed = -30;
					if(ScrollSpeed>30)		ScrollSpeed = 30;
				}
				else
				{
					ScrollSpeed = 0;
					ScrollMode = false;
					AutoScrollMode = false;
				}
				ScrollTouchY = 0;
			}
		}
	}
	// 관성 스크롤
	if(AutoScrollMode)
	{
		// The glide loses 5% per frame and stops below 0.5, so a 30 px glide lasts 80 frames.
		ScrollY += ScrollSpeed;
		ScrollSpeed = ScrollSpeed * 0.95f;
		if(Math.abs(ScrollSpeed)<0.5f)
		{
			ScrollSpeed = 0;
			ScrollMode = false;
			AutoScrollMode = false;
		}
	}
	// 슬롯 줄 수 계산 및 스크롤 범위 제한
	SlotLine = SlotCount/SlotCol;
	if(SlotCount%SlotCol>0)
	{
		SlotLine++;
	}
	// The lower limit is the content height minus the view height plus 10, with rows frame-18
	// height plus 8 apart. E.g. with 60 px rows, 10 lines and a 300 px view, ScrollY is held
	// between -310 and 0.
	if(ScrollY < -((lpSpriteUI2.GetFrameHeight(18)+8)*SlotLine-lpSpriteUI1.GetFrameHeight(56)*2+10))
	{
		ScrollY = -((lpSpriteUI2.GetFrameHeight(18)+8)*SlotLine-lpSpriteUI1.GetFrameHeight(56)*2+10);
	}
	// Runs after the lower clamp because, for content shorter than the view, that clamp sets a
	// positive value, which this pulls back to 0. BarY below maps the range onto 0 to -202, e.g.
	// ScrollY -155 of a 310 limit gives -101 and draws the bar 101 px down.
	if(ScrollY>0)
	{
		ScrollY = 0;
	}
	// 스크롤 바 위치
	BarY = ScrollY*202/((lpSpriteUI2.GetFrameHeight(18)+8)*SlotLine-lpSpriteUI1.GetFrameHeight(56)*2+10);
	// 스크롤 바 출력
	lpSpriteUI3.Put(328.5f+X,Y+72-BarY,11,-1,8);
	// 아이템은 MAX 256개, 빈 슬롯 16개 추가 출력
	for(i=0;i<SlotCount+16 &&i < 256;i++)
	{
		// Cell i sits at column i % SlotCol and row i / SlotCol, frame-18 size plus 8 apart, e.g.
		// i 7 with 4 columns is column 3, row 1. The loop draws 16 empty cells past the list,
		// capped at 256.
		x = X+SLOT_STARTX+(i%SlotCol)*(lpSpriteUI2.GetFrameWidth(18)+8);
		y = Y+SLOT_STARTY+ScrollY+(i/SlotCol)*(lpSpriteUI2.GetFrameHeight(18)+8);
		if(MenuIndex==MENU_EQUIP)
		{
			// The equip tab shifts every cell one column right.
			x += lpSpriteUI2.GetFrameWidth(18)+8;
		}
		// Cells past the list show the empty frame.
		if(lpItemData[i]==null)
		{
			lpSpriteUI2.Put(x,y,18,-1,8);
		}
		else
		{
			// 터치 영역 지정
			lpSpriteUI3.Put(x,y,lpItemData[i].m_pBaseData.cRareLv,-1,8);
			// 선택된 시트 출력
			if(i==SlotIndex)
			{
				lpSpriteUI2.Put(x,y,10,-1,8);
			}
			// 누르고 있는 슬롯 어둡게 표시
			if(pEnabled && TInput.IsUse(0, SlotX, SlotY, SlotWidth, SlotHeight) && lpSpriteUI3.IsUse())
			{
				// The pressed cell is darkened; the hit test combines the grid area with the
				// rarity frame just put on lpSpriteUI3.
				lpSpriteUI3.Put(x,y,18,0x7F7F7FFF,8);
			}
			// 시트 터치 후 동작
			if(pEnabled && TInput.IsUp(0, SlotX, SlotY, SlotWidth, SlotHeight) && lpSpriteUI3.IsUp())
			{
				Sun_Util.SoundEffPlay(TSound.EFFID_00);
				// Lifting on a cell selects it; on the avatar tab the preview is reloaded for the
				// new item.
				SlotIndex = i;
					
				lpSelectData = lpItemData[SlotIndex];
				lpSelectUpgrade = lpItemUpgrade[SlotIndex];
				// 아바타 메뉴면 미리보기 갱신
				if(MenuIndex==MENU_AVATAR)
				{
					ReleaseLich();
					LoadLich();
				}
			}
			// 슬롯에 아이템 있을 경우 아이템
			if(lpItemData[i]!=null)
			{
				// 장비,지팡이,오브
				switch(lpItemData[i].m_pBaseData.sKind)
				{
				// Kinds 6 and 7 draw a frame of lpAniGoods chosen by sImgIdx[0] instead of a
				// sprite.
				case 0:
					lpSpriteWand.Put(x,y,lpItemData[i].m_pBaseData.sImgIdx[0],-1,0.8f,0,8);
					break;
				case 1:
					lpSpriteStick.Put(x,y,lpItemData[i].m_pBaseData.sImgIdx[0],-1,0.8f,0,8);
					break;
				case 2:
					lpSpriteOrb.Put(x,y,lpItemData[i].m_pBaseData.sImgIdx[0],-1,0.8f,0,8);
					break;
				case 3:
					lpSpriteHood.Put(x,y,lpItemData[i].m_pBaseData.sImgIdx[0],-1,0.8f,0,8);
					break;
				case 4:
					lpSpriteRobe.Put(x,y,lpItemData[i].m_pBaseData.sImgIdx[0],-1,0.8f,0,8);
					break;
				case 5:
					lpSpriteAccessory.Put(x,y,lpItemData[i].m_pBaseData.sImgIdx[0],-1,0.8f,0,8);
					break;
				case 6:
				case 7:
					lpAniGoods.PutFrameJ(x, y, 1, lpItemData[i].m_pBaseData.sImgIdx[0], 255, 1f, 0f, 0);
					break;
				case 8:
					lpSpriteAvatar.Put(x,y,lpItemData[i].m_pBaseData.sImgIdx[0],-1,0.8f,0,8);
					break;
				}
				switch(lpItemData[i].m_pBaseData.sKind)
				{
				case 0:
				case 1:
				case 2:
					// Corner tag: one frame for kinds 0 to 2 and another for 3 to 5. Kinds 6 and 7
					// with sAttribute 1 or 2 get a frame offset by cItemLv plus two goods sprites
					// chosen by sImgIdx[1] and sImgIdx[2].
					lpSpriteUI2.Put(x-lpSpriteUI2.GetFrameWidth(18)/2,y+lpSpriteUI2.GetFrameHeight(18)/2,33,-1,6);
					break;
				case 3:
				case 4:
				case 5:
					lpSpriteUI2.Put(x-lpSpriteUI2.GetFrameWidth(18)/2,y+lpSpriteUI2.GetFrameHeight(18)/2,25,-1,6);
					break;
				case 6:
				case 7:
					// 원소 종류
					if(lpItemData[i].m_pBaseData.sAttribute==1 || lpItemData[i].m_pBaseData.sAttribute==2)
					{
						lpSpriteUI2.Put(x-lpSpriteUI2.GetFrameWidth(18)/2,y+lpSpriteUI2.GetFrameHeight(18)/2,230+lpItemData[i].m_pBaseData.cItemLv,-1,6);
						lpSpriteGoods.Put(x-lpSpriteUI2.GetFrameWidth(18)/2,y+lpSpriteUI2.GetFrameHeight(18)/2,18+lpItemData[i].m_pBaseData.sImgIdx[1],-1,6);
						lpSpriteGoods.Put(17+(x-lpSpriteUI2.GetFrameWidth(18)/2),y+lpSpriteUI2.GetFrameHeight(18)/2,15+lpItemData[i].m_pBaseData.sImgIdx[2],-1,6);
					}
					break;
				}
				// 장비, 무기, 갑옷, 아바타
				switch(lpItemData[i].m_pBaseData.sKind)
				{
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 8:
					// The level badge shows sEquipLv+1; two-digit levels move it 3 px further
					// left, e.g. sEquipLv 9 prints 10 at the -10 offset.
					if((lpItemData[i].m_pBaseData.sEquipLv+1)<10)
					{
						lpSpriteMain.Put(x+lpSpriteUI2.GetFrameWidth(18)/2-7,y+lpSpriteUI2.GetFrameHeight(18)/2-6,109,-1,0.6f,0,3);
						lpNumberLevel.Put(x+lpSpriteUI2.GetFrameWidth(18)/2-7,y+lpSpriteUI2.GetFrameHeight(18)/2-6.5f,lpItemData[i].m_pBaseData.sEquipLv+1,0,-1,0.5f,7);
					}
					else
					{
						lpSpriteMain.Put(x+lpSpriteUI2.GetFrameWidth(18)/2-10,y+lpSpriteUI2.GetFrameHeight(18)/2-6,109,-1,0.6f,0,3);
						lpNumberLevel.Put(x+lpSpriteUI2.GetFrameWidth(18)/2-10,y+lpSpriteUI2.GetFrameHeight(18)/2-6.5f,lpItemData[i].m_pBaseData.sEquipLv+1,0,-1,0.5f,7);
					}
					break;
				}
				if(MenuIndex==MENU_USE)
				{
					// 소비(주문서, 상자)
					// 수량태그
					lpNumberItem.Put(x+lpSpriteUI2.GetFrameWidth(18)/2,y+lpSpriteUI2.GetFrameHeight(18)/2-8,lpItemUpgrade[i].m_nItemCnt,0,-1,3);
					if(lpItemUpgrade[i].m_nItemCnt<10)
					{
						lpSpriteUI1.Put(x+lpSpriteUI2.GetFrameWidth(18)/2-7,y+lpSpriteUI2.GetFrameHeight(18)/2-8,51,-1,3);
					}
					else
					{
						lpSpriteUI1.Put(x+lpSpriteUI2.GetFrameWidth(18)/2-14,y+lpSpriteUI2.GetFrameHeight(18)/2-8,51,-1,3);
					}
				}
				if(MenuIndex==MENU_EQUIP || MenuIndex==MENU_AVATAR)
				{
					// 장착 중
					if(lpItemUpgrade[i].m_pclEquipInvenItem!=null)
					{
						// Equip and avatar tabs badge every equipped record.
						lpSpriteUI2.Put(x+lpSpriteUI2.GetFrameWidth(18)/2,y-lpSpriteUI2.GetFrameHeight(18)/2,12,-1,2);
					}
				}
			}
		}
	}
	// Calls SetClipArea with no arguments to end the clipping started before the grid.
	TCore.SetClipArea();
}
/**
 * Draws the panel frame, the four tabs and the close button, and switches tabs on a press. Returns
 * true on the frame a tab changes; Process does not use the value.
 */
private static boolean PutUI(boolean pEnabled)
{
    boolean Ret = false;
    // 메인
    lpSpriteUI1.Put(X, Y, 35, -1);
	// The second half sits one frame width minus 0.5 px to the right of the first.
	lpSpriteUI1.Put(X+lpSpriteUI1.GetFrameWidth(35)-0.5f, Y, 35, -1,16);
    // 메뉴
    int BtnArray[] = {3,1,2,6};
	// Tabs are frame-58 widths apart from X+52; BtnArray holds each tab's label frame.
	for(int i=0;i<MENU_NUMBER;i++)
	{
        // 상점 메뉴가 잠겨 있으면 비활성 버튼 출력
        if(i==MENU_SHOP && Menu_Mng.GetUnlockMenu()<1)
        {
            // While Menu_Mng.GetUnlockMenu() is below 1, the shop tab is drawn disabled and grey
            // and cannot be chosen.
            lpSpriteUI1.Button(X+52+lpSpriteUI1.GetFrameWidth(58)*i, Y+12.5f, 58, -1,false);
            lpSpriteUI1.Put(X+52+lpSpriteUI1.GetFrameWidth(58)*i, Y+12.5f, BtnArray[i], 0x7F7F7FFF,8);
            lpSpriteUI3.Put(X+52+lpSpriteUI1.GetFrameWidth(58)*i, Y+12.5f, 3, 0x7F7F7FFF,8);
        }
        else
        {
            if(i==MenuIndex)
            {
                lpSpriteUI1.Put(X+52+lpSpriteUI1.GetFrameWidth(58)*i, Y+12.5f, 59, -1,8);
            }
            else if(lpSpriteUI1.Button(X+52+lpSpriteUI1.GetFrameWidth(58)*i, Y+12.5f, 58, -1)==2 && pEnabled) {
            	
                // Button is called before pEnabled is tested, so it runs every frame and only its
                // result is ignored. A tab change resets scrolling, rebuilds the list, selects the
                // first cell or none, and sets the Step that matches the tab.
                Ret = true;
                Sun_Util.SoundEffPlay(TSound.EFFID_00);
                // 스크롤 관련
                ScrollY = 0;
                ScrollSpeed = 0;
                ScrollMode = false;
                AutoScrollMode = false;
                // 슬롯 업데이트
                RefreshItem(i);
                // 디테일 업데이트
                SlotIndex = 0;
                // 아이템이 없을 경우
                if(SlotCount==0)
                {
                	SlotIndex = -1;
                	lpSelectData = null;
                    lpSelectUpgrade = null;
                }
                else
                {
                	lpSelectData = lpItemData[SlotIndex];
                	lpSelectUpgrade = lpItemUpgrade[SlotIndex];
                }
                switch(i)
                {
                case MENU_USE:
                    Step = STEP_USE;
                    break;
                case MENU_EQUIP:
                    Step = STEP_EQUIP;
                    break;
                case MENU_AVATAR:
                    // 아바타 팝업 변경
                    ReleaseLich();
                    LoadLich();
                    Step = STEP_AVATAR;
                    break;
                case MENU_SHOP:
                	// 아이템 상점 변경
                    if(Menu_Mng.GetUnlockMenu()==1 && Menu_Mng.IsUnlockMenuEffect())
                    {
                    	// The first shop visit while the unlock effect is set turns it off and
                    	// opens Menu_Mng's unlock popup.
                    	Menu_Mng.UnsetUnlockMenuEffect();
                    	Menu_Mng.OpenUnlockMenuPopup();
                    }
                	Step = STEP_SHOP;
                    break;
                }
                MenuIndex = i;
            }
            // 메뉴 출력
            lpSpriteUI1.Put(X+52+lpSpriteUI1.GetFrameWidth(58)*i, Y+12.5f, BtnArray[i], -1,8);
            // The shop tab gets an extra overlay, full colour when selected and grey otherwise.
            if(i == 3)
            {
                if(i==MenuIndex)
                {
                    lpSpriteUI3.Put(X+52+lpSpriteUI1.GetFrameWidth(58)*i, Y+12.5f, 3, -1,8);
                }
                else
                {
                    lpSpriteUI3.Put(X+52+lpSpriteUI1.GetFrameWidth(58)*i, Y+12.5f, 3, 0x7F7F7FFF,8);
                }
            }
            // 상점 잠금 해제 이펙트
            if(pEnabled)
            {
                if(i==3 && Menu_Mng.GetUnlockMenu()==1 && Menu_Mng.IsUnlockMenuEffect())
                {
                	// Plays action 3 once, then repeats action 4 from frame 0 while the effect
                	// stays set; frames advance only while input is enabled.
                	lpAniMain.PutFrameJ(X+52+lpSpriteUI1.GetFrameWidth(58)*i,Y+12.5f,UnlockShopAction,UnlockShopFrame,255,1,0,0);
                	UnlockShopFrame ++;
                	if(UnlockShopAction ==3 && UnlockShopFrame ==lpAniMain.GetFrameNumber(3))
                	{
                		UnlockShopAction = 4;
                		UnlockShopFrame = 0;
                	}
                	else if(UnlockShopAction ==4 && UnlockShopFrame ==lpAniMain.GetFrameNumber(4))
                	{
                		// 인덱스 초기화해서 백그라운드 이펙트 다시 출력
                		UnlockShopFrame = 0;
                	}
                }

            }
        }
	}
	// 닫기
    if(lpSpriteUI1.Button(X+524, Y+14, 0, -1,1.0f,2.0f,pEnabled)==2)
	{
        // Same fall-out as Close, so Process returns 1 at the end.
        Sun_Util.SoundEffPlay(TSound.EFFID_01);
		Speed = 50;
		Step = STEP_CLOSE;
	}
    return Ret;
}

/**
 * Call once per frame. While hidden it draws nothing and returns 0. Otherwise it dims the screen
 * by FadeAlpha, advances Step, draws the panel and then runs PutPopup. It returns 1, 2 or 3 on the
 * frame a STEP_CLOSE, STEP_CLOSE_PREMIUM or STEP_CLOSE_JELLY fall ends and Release has run, and 0
 * on every other frame.
 */
public static int Process(boolean pEnabled)
{
    if(Visible)
    {
        TDraw.Fill(TSystem.RGBAToColor(0,0,0,FadeAlpha));
        switch(Step)
        {
        case STEP_OPEN:
            // Drop with gravity: Y grows by Speed and Speed by 2 each frame. Alpha reaches its 128
            // cap on the sixth frame (24 up to 120, then 144 clamped).
            Y+=Speed;
            Speed+=Gravity;
            FadeAlpha+=24;
            if(FadeAlpha>=128)
            {
                FadeAlpha = 128;
            }
            // Past 33 the panel is clamped and bounces back at an eighth of its speed, settling
            // once the rebound is slower than Gravity. E.g. landing at 40 gives -5; the panel
            // rises, lands again at 9 and gets -1.125, which is above -2, so Step moves to
            // STEP_USE.
            if(Y>33)
            {
                Y = 33;
                Speed=-Speed/8.0f;
                if(Speed>-Gravity)
                {
                    Step = STEP_USE;
                }
            }
            // Input stays off during the animation, so nothing can be tapped while the panel
            // moves.
            PutUI(false);
            PutSlot(false);
            PutDetail(false);
            break;
        case STEP_USE:
        case STEP_EQUIP:
        case STEP_AVATAR:
        case STEP_SHOP:
            PutUI(pEnabled);
            PutSlot(pEnabled);
            PutDetail(pEnabled);
            break;
        case STEP_CLOSE:
            // Closing draws first and then moves: Speed starts at 50 and grows by 2 per frame, and
            // once Y passes the screen height the popup is released and the close code returned.
            PutUI(false);
            PutSlot(false);
            PutDetail(false);
            Y+=Speed;
            Speed+=Gravity;
            FadeAlpha-=24;

            if(FadeAlpha<=0)
            {
                FadeAlpha = 0;
            }
            if(Y>TCore.Height)
            {
                Release();
                return 1;
            }
            break;
            
        // 프리미엄 상점으로 이동
        case STEP_CLOSE_PREMIUM:
        	// Same fall as STEP_CLOSE, reported as 2; PutPopup case 33 starts it.
        	PutUI(false);
            PutSlot(false);
            PutDetail(false);
            Y+=Speed;
            Speed+=Gravity;
            FadeAlpha-=24;
            if(FadeAlpha<=0)
            {
                FadeAlpha = 0;
            }
            if(Y>TCore.Height)
            {
                Release();
                return 2;
            }
            break;
        case STEP_CLOSE_JELLY:
        	// Same fall, reported as 3; CloseJelly starts it.
        	PutUI(false);
            PutSlot(false);
            PutDetail(false);
            Y+=Speed;
            Speed+=Gravity;
            FadeAlpha-=24;
            if(FadeAlpha<=0)
            {
                FadeAlpha = 0;
            }
            if(Y>TCore.Height)
            {
                Release();
                return 3;
            }
            break;

        }
        // Runs in every step, the animations included, so an open dialog keeps being drawn and
        // answered.
        PutPopup();
    }
    return 0;
}
}
