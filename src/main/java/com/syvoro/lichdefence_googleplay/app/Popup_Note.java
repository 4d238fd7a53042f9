/*
 * Shows a mail popup that lists the five newest notices and the five newest gift records, fetches
 * a new notice and gifts over the network, grants the gifts, and keeps both lists in the
 * "notelist" file. Init builds empty records and loads the file, then calls Open on a new day or
 * when there is no file. Open loads the sprite and starts the network thread. The caller then runs
 * Process every frame: it drops the panel in, handles the network result once the panel has
 * settled, draws the rows and drops the panel out. All state is static, and Init must run before
 * any save or load because those touch every slot.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.JellyConnector;
import engine.app.SArea;
import engine.app.TCore;
import engine.app.TDraw;
import engine.app.TSound;
import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TString;
import engine.app.TSystem;

import java.util.Calendar;

public class Popup_Note {
	/**
	 * True from Open until Release; Process does nothing while it is false.
	 */
	static boolean Visible;
 	static int Stage;

	static int Ep;
	static int Level;
	/**
	 * Top-left corner of the popup frame.
	 */
	static float X, Y;

	/**
	 * Per-frame vertical velocity and its per-frame increase, used by the drop-in and fall-out
	 * animations.
	 */
	static float Speed;
	static float Gravity;

	/**
	 * Alpha of the black backdrop: it rises by 24 per frame to 128 while opening and falls to 0
	 * while closing.
	 */
	static int FadeAlpha;
	static float ScrollTouchY;
	static float ScrollSpeed;
	static boolean ScrollMode;
	static float ScrollY;

	static String ScriptText;
	static String Title;
	static boolean AutoScrollMode;
	static final int STEP_OPEN = 0;
	static final int STEP_PROCESS = 1;
	static final int STEP_CLOSE = 2;
	static final int STEP_CLOSE_JELLY = 3;
	/**
	 * Current animation phase, one of the STEP_ constants; only STEP_PROCESS lets the rows take
	 * input.
	 */
	static int Step;
	static TSprite lpSpriteUI;
	static SArea stArea = new SArea();
	static TString lpStringNote;

    /**
     * Text cache: slots 0-4 hold note dates, 10-14 gift dates and 21 the phone number.
     */
    static TString tFont = null;
	/**
	 * Set when the network request succeeds, so the connecting popup (id 98) dismisses itself.
	 */
	static boolean bNetWorkSuccess = false;
	
	/**
	 * Request started by Open; Process polls it and sets it back to null once the result is
	 * handled.
	 */
	static JellyConnector jellyNet = null;
	/**
	 * The Calendar is read only at class load, so the date fields below and every NetData
	 * timestamp hold that moment.
	 */
	static final Calendar c = Calendar.getInstance();
	static int nMonth	= c.get(Calendar.MONTH)+1;
	static int nYear   	= c.get(Calendar.YEAR);
	static int mDay 	= c.get(Calendar.DAY_OF_MONTH);
	static int mHour 	= c.get(Calendar.HOUR_OF_DAY);
	static int mMinute 	= c.get(Calendar.MINUTE);
	static int mSecond 	= c.get(Calendar.SECOND);
	
	/**
	 * One list entry: m_nKind -1 is an empty slot, 0 a notice with text, and 1 a gift list of
	 * m_nGiftCnt rows of four ints whose first int is the gift type.
	 */
	public static class NetData{
		/**
		 * Marks entries added in this session so PutUI draws a badge; it is not saved.
		 */
		public boolean 		m_bNew 		= false;
		
		/**
		 * Slot in tFont that holds this entry's date line.
		 */
		public int 			nFontIdx;

		public int			m_nKind		= -1;
		public String 		m_strNote;

		public int 			m_nMonth;
		public int 			m_nYear;
		public int 			m_nDay;
		public int 			m_nHour;
		public int 			m_nMinute;
		public int 			m_nSecond;
		
		public int 			m_nGiftCnt;
		public int[][] 		m_nGiftID;

		public NetData()
		{
			m_nKind = -1;
			m_strNote = TLang.Get("항목이 없습니다.");
		}

		/**
		 * Builds a notice when pNote is non-null, otherwise a gift list whose count is clamped to
		 * the rows GiftID holds: nGiftCnt 3 with 8 ints gives 2 rows, and a null array gives 0.
		 */
		public NetData(String pNote, int nGiftCnt, int[] GiftID)
		{
			m_nMonth	= c.get(Calendar.MONTH)+1;
			m_nYear   	= c.get(Calendar.YEAR);
			m_nDay 	= c.get(Calendar.DAY_OF_MONTH);
			m_nHour 	= c.get(Calendar.HOUR_OF_DAY);
			m_nMinute 	= c.get(Calendar.MINUTE);
			m_nSecond 	= c.get(Calendar.SECOND);
			
			if(pNote != null){
				m_nKind 	= 0;
				m_strNote 	= pNote;
			}else{
				m_nKind 	= 1;
				int nMaxCnt = (GiftID != null) ? GiftID.length/4 : 0;
				m_nGiftCnt	= Math.max(0, Math.min(nGiftCnt, nMaxCnt));
				int idx = 0;
				m_nGiftID = new int[m_nGiftCnt][4];
				for(int i = 0; i<m_nGiftCnt; i++){
					for(int j=0; j<4; j++){
						m_nGiftID[i][j] = GiftID[idx];
						idx++;
					}
				}
			}
		}
		
		/**
		 * Applies each gift row by its type code and skips unknown codes, then saves inventory and
		 * game data and syncs to the cloud; any type-2 row triggers one whole-purchase
		 * authorization after the loop.
		 */
		public void Add_Item()
		{
			boolean bNetAllItemGet 	  = false;
			for(int i=0;i<m_nGiftCnt; i++){
				switch (m_nGiftID[i][0]) 
				{
					case 0: //아이템
						// Column 2 packs two values: 3012 passes 12 as the second argument and 3
						// as the last, which Get_String shows as +3.
						Game_ItemMng.Add_InventoryItem(m_nGiftID[i][1], m_nGiftID[i][2]%1000, m_nGiftID[i][3], m_nGiftID[i][2]/1000, false );
						break;
					case 1://재화
						// Sub-code 0 adds gold and any other sub-code adds jelly, using the amount
						// in column 3.
						if(m_nGiftID[i][1] == 0)
							Game_Data.Add_Gold  (m_nGiftID[i][3]);
						else
							Game_Data.Add_Jelly (m_nGiftID[i][3]);
						break;
					case 2://결제된 모든 캐쉬
						bNetAllItemGet = true;
						break;
					case 3://캐릭터
						// Sub-code 0 sets the level to column 3; any other sub-code levels up by
						// that amount.
						if(m_nGiftID[i][1] == 0)
							Game_LichMng.Setting_LichLevel( m_nGiftID[i][3]);
						else
							Game_LichMng.Process_LichLevelUp( m_nGiftID[i][3] );
						break;
					case 4://스테이지
						int nS_Thema	= 0;
						int nS_StageLv 		= 0;
						int nS_Stage 		= 0;

						if(nS_Stage	   < 0) nS_Stage = 0;

						// Column 3 packs level*10000 + theme*100 + stage, with theme and stage
						// counted from 1: 10305 gives level 1, theme index 2 and stage index 4,
						// and negative results clamp to 0.
						int nE_Thema 	= ((m_nGiftID[i][3]/100)%100)-1;
						if(nE_Thema 	< 0) nE_Thema 	= 0;
						int nE_StageLv 		= (m_nGiftID[i][3]/10000);
						if(nE_StageLv 	    < 0) nE_StageLv = 0;
						int nE_Stage 		= (m_nGiftID[i][3]%100)-1;
						if(nE_Stage 		< 0) nE_Stage 	= 0;

						int nE_NowThema =0;
						int nE_NowStage =0;

						// Opens every stage from level 0, theme 0, stage 0 up to the target;
						// earlier levels and themes open all their stages, and only the target
						// theme stops at the target stage.
						for(int nL=nS_StageLv; nL <= nE_StageLv; nL++){
							nE_NowThema = Game_Data.m_sThemaCnt-1;
							if(nL == nE_StageLv){
								nE_NowThema = nE_Thema;
							}

							for(int nT=nS_Thema; nT <= nE_NowThema; nT++){
								nE_NowStage = Game_Data.Get_StageCnt( nT, nL )-1;
								if(nL == nE_StageLv && nT == nE_Thema){
									nE_NowStage = nE_Stage;
								}

								for(int nS=nS_Stage; nS <= nE_NowStage; nS++){
									Game_Data.Set_StageOpen(nT,nL,nS);
									
									// Each opened stage can advance the menu unlock by at most one
									// step, and only in order: index 0 moves it from 0 to 1, index
									// 2 from 1 to 2, and index 5 or above from 2 to 3.
									if ((nS == 0) && (Menu_Mng.GetUnlockMenu() == 0)) 
									{
										TSystem.Debug("## 단계적 메뉴 오픈", "상점 오픈");
										Menu_Mng.SetUnlockMenu(1);
									} 
									else if ((nS == 2) && (Menu_Mng.GetUnlockMenu() == 1)) 
									{
										TSystem.Debug("## 단계적 메뉴 오픈", "스킬 오픈");
										Menu_Mng.SetUnlockMenu(2);
									}
									else if ((nS >= 5) && (Menu_Mng.GetUnlockMenu() == 2)) 
									{
										TSystem.Debug("## 단계적 메뉴 오픈", "타워 오픈");
										Menu_Mng.SetUnlockMenu(3);
									}
								}
							}
						}
						
						Menu_Main.Set_Stage();
						break;
				}
			}
			Game_ItemMng.Save_File_Inventory();
			Game_Data.Save_File();
			Sun_Util.Cloud_AllFileData();
			
			if(bNetAllItemGet)
				TGame.IAP_sendItemWholeAuth(true);
		}
		
		/**
		 * Returns the placeholder for an empty slot, the text for a notice, or one line per gift
		 * row followed by a closing line.
		 */
		public String Get_String()
		{
			if(m_nKind < 0){ 
				return TLang.Get("항목이 없습니다.");
			}
			else if(m_nKind == 0){
				return m_strNote;
			} 
			
			String str = "";
			for(int i=0;i<m_nGiftCnt; i++){
				switch (m_nGiftID[i][0]) {
					case 0: //아이템
						CItem_BaseData pBaseData = Game_ItemMng.Get_ItemData(m_nGiftID[i][1], m_nGiftID[i][2]%1000).m_pBaseData;
						str += "-"+pBaseData.cName+"(+"+m_nGiftID[i][2]/1000+")"+" x"+m_nGiftID[i][3]+"\n";
						break;
					case 1://재화
						if(m_nGiftID[i][1] == 0)
							str += "-"+TLang.Get("골드")+" x"+m_nGiftID[i][3]+"\n";
						else
							str += "-"+TLang.Get("보석")+" x"+m_nGiftID[i][3]+"\n";
						break;
					case 2://결제된 모든 캐쉬
						str += "-"+TLang.Get("결제된 모든 캐쉬")+"\n";
						break;
					case 3://캐릭터
						if(m_nGiftID[i][1] == 0)
							str += "-"+TLang.Get("레벨")+" x"+m_nGiftID[i][3]+"\n";
						else
							str += "-"+TLang.Get("경험치")+" x"+m_nGiftID[i][3]+"\n";
						break;	
					case 4://스테이지
						// Decodes the same packed value as Add_Item but counting from 1: 10305
						// prints 3-5(lv.1).
						str += String.format(TLang.Get("-스테이지(%d-%d(lv.%d)까지 오픈\n"), (m_nGiftID[i][3]/100)%100, m_nGiftID[i][3]%100,  m_nGiftID[i][3]/10000);
						break;
				}
			}
			
			str += TLang.Get("※ 위와 같은 아이템이 지급되었습니다.");
			return str;
		}

		/**
		 * Reads a record in Save_Data's layout and returns the bytes consumed: seven ints (kind
		 * and timestamp), a count at offset 28, then the note bytes or 16 bytes per gift row.
		 */
		public int Load_Data(byte[] pBuffer, int nIdx)
		{	
			int nAddIdx = 0;
			m_nKind = Sun_Util.BufferGet_Int(pBuffer, nIdx+ nAddIdx ); 
			nAddIdx += 4;
			m_nMonth = Sun_Util.BufferGet_Int(pBuffer, nIdx+ 4);
			nAddIdx += 4;
			m_nYear = Sun_Util.BufferGet_Int(pBuffer, nIdx+ 8);
			nAddIdx += 4;
			m_nDay = Sun_Util.BufferGet_Int(pBuffer, nIdx+ 12 );
			nAddIdx += 4;
			m_nHour = Sun_Util.BufferGet_Int(pBuffer, nIdx+ 16 );
			nAddIdx += 4;
			m_nMinute = Sun_Util.BufferGet_Int(pBuffer, nIdx+ 20 );
			nAddIdx += 4;
			m_nSecond = Sun_Util.BufferGet_Int(pBuffer, nIdx+ 24 );
			nAddIdx += 4;
			
			if(m_nKind == 0){
				m_nGiftCnt	= 0;
				m_nGiftID	= null;
				
				int nbyteCnt = Sun_Util.BufferGet_Int(pBuffer, nIdx+ 28);
				nAddIdx += 4;
				// If the length is zero or runs past the buffer, the previous text is kept and
				// only 32 bytes are counted.
				if(nbyteCnt > 0 && nbyteCnt <= pBuffer.length - (nIdx+ 32)){
					byte[] pNotByte = Sun_Util.BufferGet_ByteArry( pBuffer, nIdx+ 32, nbyteCnt);
					nAddIdx = 32 + nbyteCnt;
					m_strNote 	= new String(pNotByte);
				}
			}else{//기프트
				// Every kind other than 0, including -1, is read as a gift list, as Save_Data
				// writes it.
				m_strNote	= null;
				m_nGiftCnt	= Sun_Util.BufferGet_Int(pBuffer, nIdx+ 28);
				nAddIdx += 4;
				// Clamps the count to the rows that fit in the remaining bytes: 40 bytes left
				// allow at most 2 rows.
				int nMaxCnt = (pBuffer.length - (nIdx+ nAddIdx)) / 16;
				m_nGiftCnt	= Math.max(0, Math.min(m_nGiftCnt, nMaxCnt));
				
				m_nGiftID = new int[m_nGiftCnt][4];
				for(int i = 0; i<m_nGiftCnt; i++){
					for(int j=0; j<4; j++){
						m_nGiftID[i][j] = Sun_Util.BufferGet_Int(pBuffer, nIdx+ nAddIdx);
						nAddIdx += 4;
					}
				}
			}
			return nAddIdx;			
		} 

		/**
		 * Writes the record at nIdx and returns the summed byte counts; an empty slot writes a
		 * count of 0, and a notice needs non-null text.
		 */
		public int Save_Data(byte[] pBuffer, int nIdx)
		{
			int nAddIdx = 0;
			nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+ nAddIdx, m_nKind );
			nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+ nAddIdx, m_nMonth );
			nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+ nAddIdx, m_nYear );
			nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+ nAddIdx, m_nDay );
			nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+ nAddIdx, m_nHour );
			nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+ nAddIdx, m_nMinute );
			nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+ nAddIdx, m_nSecond );
			
			if(m_nKind == 0){
				// Text is encoded with the platform default charset, which Load_Data also uses to
				// decode it.
				byte[] pNotByte = m_strNote.getBytes();
				nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+ nAddIdx, pNotByte.length );
				nAddIdx += Sun_Util.BufferSet_ByteArry(pBuffer, nIdx+ nAddIdx, pNotByte );
			}else{
				nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+ nAddIdx, m_nGiftCnt );
				for(int i = 0; i<m_nGiftCnt; i++){
					for(int j=0; j<4; j++){
						nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx+ nAddIdx, m_nGiftID[i][j] );
					}
				}
			}
			return nAddIdx;			
		} 

		/** The bytes Save_Data writes. */
		public int Get_DataSize()
		{
			return 32 + (m_nKind == 0 ? m_strNote.getBytes().length : m_nGiftCnt*16);
		}

		/**
		 * True only for a notice whose text equals pData; pData must be non-null because equals is
		 * called on it.
		 */
		public boolean IsNote(String pData)
		{
			if(m_nKind == 0){
				if(m_nKind == 0){
					if(m_strNote != null){
						if(pData.equals(m_strNote)){
							return true;
						}
					}
				}
				return false;
			}

			return false;
		}

		public void PutFont(TString tFont, int x, int y)
		{			
			tFont.PutReg(x, y, -1, 4104, nFontIdx);
		}

		/**
		 * Records the slot and adds the date line, or the placeholder for an empty slot; Init and
		 * Process add all slots and then call RegString before PutUI draws them.
		 */
		public void Add_Font(TString tFont, int idx)
		{
			nFontIdx = idx;

			String tStr;

			if(m_nKind < 0) 
			{
				tStr = TLang.Get("항목이 없습니다.");
			}
			else
			{
				tStr = new String(m_nYear+TLang.Get(".")+" "+ m_nMonth+TLang.Get(".")+" " +m_nDay+TLang.Get(" ")+" "+m_nHour+TLang.Get(":")+ " "+m_nMinute+TLang.Get(" "));
			}			

			tFont.AddString(nFontIdx, tStr);	
		}		
	}	
	
	/**
	 * Newest first: an insert shifts indexes 0-3 down one place and drops index 4.
	 */
	private static NetData[] m_pNote = new NetData[5];
	private static NetData[] m_pGift = new NetData[5];
	private static NetData m_pNewNote = null;
	private static NetData m_pNewGift = null;
	
	/**
	 * Date that Save_File writes and that Load_File compares with the saved date to detect a new
	 * day.
	 */
	public static int m_nMonth			= c.get(Calendar.MONTH)+1;
	public static int m_nYear   		= c.get(Calendar.YEAR);
	public static int m_nDay			= c.get(Calendar.DAY_OF_MONTH);

	/**
	 * Review day read from the file, written back by Save_File and used by Load_File for the
	 * reminder interval.
	 */
	public static int m_nReview_Day			= 0;
	/**
	 * Init sets it to 1 or 2 when it opens the popup; the close button sets it to 0.
	 */
	public static int m_nNowReview_View		= 0;
	/**
	 * Writes version 105, today's date and the review day as five ints, then each slot's note and
	 * gift records interleaved.
	 */
	public static void Save_File()
	{
		// 20 bytes of header and each record's size, plus one for FileWrite's rounding to even.
		int nSize = 21;
		for(int i=0; i<5; i++)
			nSize += m_pNote[i].Get_DataSize() + m_pGift[i].Get_DataSize();
		byte[] pBuffer = new byte[nSize];
		int nIdx =0;

		nIdx += Sun_Util.BufferSet_Int   (pBuffer, nIdx, 105);//버전
		nIdx += Sun_Util.BufferSet_Int   (pBuffer, nIdx, m_nMonth);
		nIdx += Sun_Util.BufferSet_Int   (pBuffer, nIdx, m_nYear);
		nIdx += Sun_Util.BufferSet_Int   (pBuffer, nIdx, m_nDay);
		nIdx += Sun_Util.BufferSet_Int   (pBuffer, nIdx, m_nReview_Day);

		for(int i=0; i<5; i++){
			nIdx += m_pNote[i].Save_Data(pBuffer, nIdx);
			nIdx += m_pGift[i].Save_Data(pBuffer, nIdx);
		}

		Sun_Util.FileWrite  ("notelist", pBuffer, nIdx);
	}

	public static String Get_Note()
	{
		if(m_pNote[0] != null){
			return m_pNote[0].Get_String();
		}

		return null;
	}

	/**
	 * Reloads both lists and classifies the date: 1 for the same day, -2 for no readable file, and
	 * on a new day -3 or -4 by the review rules or else -1.
	 */
	public static int Load_File()
	{
		// The buffer covers the whole file and holds at least 4096 bytes.
		byte[] pBuffer = new byte[Math.max(4096, (int)TCore.Context.getFileStreamPath("notelist").length())];
		int nIdx 		= 0;

		if(Sun_Util.FileRead( "notelist", pBuffer, pBuffer.length))
		{
			// 버전은 읽기만 하고 사용하지 않는다.
			Sun_Util.BufferGet_Int  (pBuffer, nIdx);
			nIdx   += 4;

			int nSavedMonth = Sun_Util.BufferGet_Int  (pBuffer, nIdx);
			nIdx   += 4;
			int nSavedYear = Sun_Util.BufferGet_Int  (pBuffer, nIdx);
			nIdx   += 4;

			int nDay = Sun_Util.BufferGet_Int   (pBuffer, nIdx);
			nIdx   += 4;
			m_nReview_Day = Sun_Util.BufferGet_Int   (pBuffer, nIdx);
			nIdx   += 4;

			for(int i=0; i<5; i++){
				nIdx += m_pNote[i].Load_Data(pBuffer, nIdx);
				nIdx += m_pGift[i].Load_Data(pBuffer, nIdx);
			}

			if(nDay != m_nDay || nSavedMonth != m_nMonth || nSavedYear != m_nYear){
				//하루가 지났다.
				GoogleAnalytics.Set_OneDay();

				// With no review day the result is -3. Otherwise the day-of-month difference
				// decides: day 10 after review day 4 differs by 6, which gives -3 when m_nReview
				// is 0 and -1 otherwise, since 6 is not a multiple of 7.
				if(m_nReview_Day == 0){
					return -3;
				}else if(Game_Data.m_nReview == 0){
					if((m_nDay - m_nReview_Day) % 3 == 0){
						return -3;
					}
				}else{
					if((m_nDay - m_nReview_Day) % 7 == 0){
						return -4;
					}
				}

				return -1;
			}

			return 1;
		}

		return -2;
	}
	
	/**
	 * Rebuilds all ten slots as empty, loads the file and rebuilds the text cache. Unless bFirst,
	 * it saves and opens the popup on a new day or when there is no file, and returns whether it
	 * opened.
	 */
	public static boolean Init(boolean bFirst)
	{
		boolean bRet = false;
		Visible = false;		

		for(int i=0; i<5; i++){
			m_pNote[i] = new NetData();
			m_pGift[i] = new NetData();
		}

		int nRet = Load_File();

		if(tFont != null) tFont.Release();
		tFont = new TString();
		tFont.Init("NanumGothicBold.ttf");

		for(int i=0; i<5; i++){
			m_pNote[i].Add_Font(tFont, i);
			m_pGift[i].Add_Font(tFont, i+10);
		}
		
		tFont.AddString(21, LichDefence2.strPhoneNumber);
		tFont.RegString(512, 12, 8);	

		if(bFirst == false){
			// Saving stamps today's date, so a later Init on the same day gets 1 from Load_File
			// and does not open.
			Save_File();

			if(nRet <= 0){
				//날짜가 바뀌었거나 저장된 목록이 없다.
				if(nRet == -3 || nRet == -2){
					m_nNowReview_View = 1;
				}else{
					m_nNowReview_View 	 = 2;
				}

				Open();
				bRet = true;
			}
		}
		
		return bRet;
	}

	/**
	 * Frees the sprite loaded by Open and shows the ad view again when the main menu uses AdMob.
	 */
	private static void Release()
	{
		TSpriteSun.Delete_Sun(lpSpriteUI);
		lpSpriteUI	= null;
		Visible = false;
		if (Menu_Main.IsAdMob())
		{
			LichDefence2.me.AdView_View();						
		}
	}
	
	/**
	 * Hides the ad, reloads the lists and places the panel half a frame above the top edge,
	 * centred. It then starts the network thread with a connecting popup (id 98) or shows a
	 * no-network popup (id 10).
	 */
	public static void Open()
	{	
		LichDefence2.me.AdView_UnView();
		
		Load_File();

		new TSpriteSun();
		lpSpriteUI	= TSpriteSun.Load_Sun("spr_ui_popup_mail");
		X = TCore.Width/2-(lpSpriteUI.GetFrameWidth(5)/2);
		Y = -(lpSpriteUI.GetFrameHeight(5)/2);
		Speed = 30.0f;
		Gravity = 2.0f;
		Visible = true;
		FadeAlpha = 0;
		bNetWorkSuccess = false;
		
		if ( LichDefence2.me.Get_NetworkState())
		{
			jellyNet = new JellyConnector(LichDefence2.strPhoneNumber, false, false, false);
			jellyNet.start();
			TPopup.Set(98, TLang.Get("알림"), TLang.Get("네트워크 연결 중입니다."));
		}
		else
		{
			TPopup.Set(10,
					TLang.Get("알림"),
					TLang.Get("네트워크를 연결 할 수 없습니다."));
		}
		
		Step = STEP_OPEN;
 			
	}

	public static void  Close()
	{
		Speed = 50.0f;
		Step = STEP_CLOSE;
	}
	/**
	 * Like Close, but Process returns 3 instead of 1; it is ignored while the panel is hidden.
	 */
	public static void  CloseJelly()
	{
		if(Visible == false){
			return;
		}

		Speed = 50.0f; 
		Step = STEP_CLOSE_JELLY;
	}
	/**
	 * True only while the panel is visible and in STEP_PROCESS.
	 */
	public static boolean IsEnabled()
	{
		boolean pReturn = false;
		if (Visible == true)
		{
			switch(Step)
			{
			case STEP_OPEN:
			case STEP_CLOSE:
			case STEP_CLOSE_JELLY:
				break;
			default:
				pReturn = true;
				break;
			}
		}
		return pReturn; 
	}
	
	/**
	 * For id 10, any nonzero result closes the panel. For id 98, a successful request forces a
	 * dismissal without closing, while a user dismissal before that closes the panel.
	 */
	static void PutPopup()
	{
		int Ret=TPopup.Put();
		switch(TPopup.GetID())
		{
		case 10:
			if(Ret != 0)
			{
				Step = STEP_CLOSE;
			}
			break;
		case 98:
			if(bNetWorkSuccess)
			{
				Ret = 1;
			}
			else if(Ret != 0)
			{
				Step = STEP_CLOSE;
			}
			break;
		
		}
		if(Ret != 0)
		{
			TPopup.Unset();
		}
 	}			 
	/**
	 * Note rows start at Y+42 and gift rows at Y+180, spaced by the height of their button frame;
	 * buttons respond only when pEnabled is true.
	 */
	private static void PutUI(boolean pEnabled)
	{
		lpSpriteUI.Put(X, Y, 5, -1);

		for(int i=0; i<5; i++){
			if ( lpSpriteUI.Button( X+172, Y+42+(lpSpriteUI.GetFrameHeight(2)*i), 2, -1, 1.0f, 1.0f, pEnabled) == 2 )
			{
				Sun_Util.SoundEffPlay(TSound.EFFID_00);
				
				// Only notices open a message; empty slots do nothing.
				if( m_pNote[i].m_nKind == 0){
					LichDefence2.me.MessageNormal(TLang.Get("공지사항"),m_pNote[i].Get_String() );
				}
			}
			if(m_pNote[i].m_bNew){
				lpSpriteUI.Put(X+85, Y+42+(lpSpriteUI.GetFrameHeight(2)*i), 1,  -1, 5);	
			}
			m_pNote[i].PutFont( tFont, (int)(X+172), (int)(Y+42+(lpSpriteUI.GetFrameHeight(2)*i)));
		}

		for(int i=0; i<5; i++){
			if ( lpSpriteUI.Button( X+172, Y+180+(lpSpriteUI.GetFrameHeight(3)*i), 3, -1, 1.0f, 1.0f, pEnabled) == 2 )
			{
				Sun_Util.SoundEffPlay(TSound.EFFID_00);
				
				// Only gift lists open a message.
				if(m_pGift[i].m_nKind == 1){
					LichDefence2.me.MessageNormal(TLang.Get("이미 받은 아이템"),m_pGift[i].Get_String() );
				}
			}
			if(m_pGift[i].m_bNew){
				lpSpriteUI.Put(X+85, Y+180+(lpSpriteUI.GetFrameHeight(3)*i), 1,  -1, 5);	
			}
			m_pGift[i].PutFont( tFont, (int)(X+172), (int)(Y+180+(lpSpriteUI.GetFrameHeight(3)*i)));
		}
		tFont.PutReg(X+8, Y+13, -1, 1.0f, 1.0f, 0.0f, 7, 21);

		// The close button clears the review view and starts the fall at speed 50.
		if ( lpSpriteUI.Button( X+268, Y+14, 0,
				-1, 1.0f, 1.0f, pEnabled) == 2 )
		{
			Sun_Util.SoundEffPlay(TSound.EFFID_01);
			m_nNowReview_View = 0;
 			Speed = 50.0f;
			Step = STEP_CLOSE;
		}
 	}

	/**
	 * Runs one frame and returns 1 or 3 when a close animation leaves the screen, otherwise 0.
	 */
	public static int Process(boolean pEnabled)
	{
		int ret=0;
		if(Visible)
		{
			// Results are read only in STEP_PROCESS, so a request that finishes during the drop
			// waits until the panel settles.
			if ((Step == STEP_PROCESS) && (jellyNet != null)) 
			{
				if (jellyNet.m_bComplete == true) 
				{
					if (jellyNet.m_bSuccess == true) 
					{
						bNetWorkSuccess = true;
						if (jellyNet.m_Notice != null) 
						{
							boolean bNew =true;
							// A notice equal to the newest stored one is shown but not inserted.
							if(m_pNote[0] != null){
								if(m_pNote[0].IsNote( jellyNet.m_Notice)){
									bNew = false;
								}else{
									bNew = true;
								}
							}

							m_pNewNote = new NetData( jellyNet.m_Notice, 0, null);

							if(bNew){
								for(int i=3; i>=0; i--){
									m_pNote[i+1] = m_pNote[i];	
								}

								m_pNewNote = new NetData( jellyNet.m_Notice, 0, null);
								m_pNewNote.m_bNew 		= true;
								m_pNote[0] = m_pNewNote;
 							}

							LichDefence2.me.MessageNormal(TLang.Get("공지사항"),m_pNewNote.Get_String()  );									
							try {
								Thread.sleep(150);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

						// Gifts are always inserted as a new record and granted at once.
						if (jellyNet.m_GiftCount > 0) {
							m_pNewGift = new NetData( null, jellyNet.m_GiftCount, jellyNet.m_Gift);
							m_pNewGift.m_bNew 	= true;
							for(int i=3; i>=0; i--){
								m_pGift[i+1] = m_pGift[i];	
							}
							m_pGift[0] = m_pNewGift;							
							
							m_pNewGift.Add_Item();
							
							LichDefence2.me.MessageNormal(TLang.Get("받은 아이템"),m_pNewGift.Get_String()  );									

							try {
								Thread.sleep(150);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}		

						// The slots have shifted, so the text cache is rebuilt before saving.
						tFont.ClearString(); 
						for(int i=0; i<5; i++){
							m_pNote[i].Add_Font( tFont, i);
							m_pGift[i].Add_Font( tFont, i+10);
						}
						tFont.AddString(21, LichDefence2.strPhoneNumber);
						tFont.RegString(512, 12, 8);	
						
						Save_File();
					
						jellyNet = null;
					}
					else 
					{
						TPopup.Set(10,
								TLang.Get("알림"),
								TLang.Get("네트워크 연결에 실패하였습니다."));
 						
						jellyNet = null;
					}
				}
			}
			
			TDraw.Fill(TSystem.RGBAToColor(0, 0, 0, FadeAlpha));
			switch(Step)
			{
			case STEP_OPEN:
				Y+=Speed;
				Speed+=Gravity;
				FadeAlpha+=24; if(FadeAlpha >= 128) {FadeAlpha = 128;}
				// At Y 33 the panel bounces back with an eighth of its speed and settles once that
				// is weaker than Gravity: hitting at 12 gives -1.5, which enters STEP_PROCESS,
				// while 40 gives -5 and bounces again.
				if(Y> (33))
				{
					Y = 33;
					Speed = -Speed/8;
					if(Speed>-Gravity)
					{
						Step = STEP_PROCESS;
					}
				}
				PutUI(false);
				break;
			case STEP_PROCESS:
				PutUI(pEnabled);
				break;
			case STEP_CLOSE:
				PutUI(false);
				Y+=Speed;
				Speed+=Gravity;
				FadeAlpha-=24; if(FadeAlpha <= 0) {FadeAlpha = 0;}
				if(Y>TCore.Height)
				{
					Release();
					return 1;
				}
				break;
 			case STEP_CLOSE_JELLY:
				PutUI(false);
				Y+=Speed;
				Speed+=Gravity;
				FadeAlpha-=24; if(FadeAlpha <= 0) {FadeAlpha = 0;}
				if(Y>TCore.Height)
				{
					Release();
					return 3;
				}
				break;
			}
			PutPopup();
		}

		return ret;
		
	}			

	/**
	 * If Game_Data.m_nReview is already 1, nothing changes; otherwise it stores 1 or 0, records
	 * mDay as Game_Data's review day and saves.
	 */
	public static void Set_View_Review(boolean bReview)
	{
		if(Game_Data.m_nReview == 1){
			return;
		}

		if(bReview)
		{
			Game_Data.m_nReview = 1;
		}
		else
		{	
			Game_Data.m_nReview = 0;
		}

		Game_Data.m_nReview_Day = mDay;
		Game_Data.Save_File();
	}
}
