/*
 * Loads one stage's tile map and decorative objects from a binary resource, builds per-cell render
 * data, and draws it. Load_Data reads the file named after the current theme and stage into a
 * reusable buffer, filling three layers of tile records plus arrays of special, shadow and object
 * records. Load_Image then loads sprites and animations and wraps each tile and record in a
 * SunTileData cell, with object records going into layer-0 cell lists chosen by position. Draw
 * paints every tile layer and the special objects, Draw_Build paints one cell's shadows and
 * objects, and Get_Property answers build queries. Load_Data must run before Load_Image, Draw,
 * Release or the getters, since they all read m_tMapInfo.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.TAni;
import engine.app.TAniSun;
import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TSystem;

public class Game_Map {
	public static final int SELECT_SIZE	= 80;

	/**
	 * One tile as read from the map file; Kind selects the sprite sheet (1-based), while Index and
	 * Frame together pick the image ID.
	 */
	@SuppressWarnings("unused")
	public class STileData{
		public int Kind, Index, Frame, AniType;
		public int Property;
	}
	@SuppressWarnings("unused")
	public class STileSet{
		public int Number;
		public int AniType;
	}
	/**
	 * One placed animation record; X and Y are in map-file units where one cell spans 68, and Draw
	 * halves them for the screen.
	 */
	@SuppressWarnings("unused")
	public class SObjectData{
		public int Index;	// 오브젝트의 인덱스 번호 (규칙)
		public int Ani;		// 애니메이션 (규칙)
		public int Action;	// 동작 (규칙)

		public int X, Y;	// 좌표 값
		public float Zoom;		// 확장 값 (보너스)
		public short Alpha;		// 알파 값 (보너스)
		public byte  Mirror;	// 반전 값 (보너스)
		public byte  FrameCount;
	}
	public class SAniSet{
		public TSprite lpSprite1, lpSprite2, lpSprite3;
		public int SpriteIndex1, SpriteIndex2, SpriteIndex3;
		public int Ani, Action;
	}
	@SuppressWarnings("unused")
	public class SMapInfo{
		public int MapWidth, MapHeight;
		public int SpecialNumber;
		public int ShadowNumber;
		public int ObjectNumber;
		public int TileSize;
	}
	@SuppressWarnings("unused")
	public class SMapInfoOld{
		public int MapWidth, MapHeight;
		public int ObjectNumber;
	}

	/**
	 * Render data for one grid cell: the tile image plus three lists of animations anchored to
	 * that cell, each list drawn in insertion order.
	 */
	public class SunTileData{
		public STileData pTile = null;
		public GImage pImg = null;

		public SysList pSpcObjectList = new SysList();
		public SysList pSdwObjectList = new SysList();
		public SysList pObjectList = new SysList();
	}	
	/**
	 * List node for SysList; the m_pNext link inherited from SysData chains the nodes that Draw
	 * and Release walk.
	 */
	public class CObjAniData extends SysData{
		public GAni ptAni = null;
		public SObjectData pData = null;
	}

	/**
	 * Every grid loop runs to MapWidth and MapHeight inclusive, so a file's width and height must
	 * stay at or below 127 to fit these arrays.
	 */
	public static final int MAX_WIDTH				= 128;
	public static final int MAX_HEIGHT			= 128;

	public static final int MAX_ANI				= 256;
	public static final int MAX_TILE				= 256;
	public static final int MAX_OBJECT			= 1024;
	public static final int MAX_SHADOW			= 1024;
	public static final int MAX_SPECIAL			= 1024;
	public static final int MAX_LAYER			= 3;

	public static final int PROPERTY_BUILD		= 1;
	public static final int PROPERTY_CHECK		= 2;

	/**
	 * Screen step per tile in Draw, which is half of the 68-unit cell size used by object
	 * coordinates in the file.
	 */
	public static final int MAP_TILEW			= 34;
	public static final int MAP_TILEH			= 34;

	public static final int MAPTILESPR_MAXCNT	= 8;
	public static final int MAPOBJANI_MAXCNT	= 9;
	/**
	 * Set by Load_Data and dereferenced by every later method, so it is null until that call.
	 */
	private SMapInfo m_tMapInfo;
	private TSprite[] m_ptSprTile					= new TSprite[MAPTILESPR_MAXCNT];
	private TAni[] m_ptAniSpcObj					= new TAni[MAPOBJANI_MAXCNT];
	private TAni[] m_ptAniSdwObj					= new TAni[MAPOBJANI_MAXCNT];
	private TAni[] m_ptAniObj						= new TAni[MAPOBJANI_MAXCNT];

	/**
	 * Raw tile records indexed [layer][row][column]; a cell stays null when its Kind is 0 or
	 * below.
	 */
	private STileData[][][] m_tSTileData			= new STileData[MAX_LAYER][MAX_HEIGHT][MAX_WIDTH];
	private SObjectData[] m_tSpecialData			= new SObjectData[MAX_SPECIAL];
	private SObjectData[] m_tShadowData				= new SObjectData[MAX_SHADOW];
	private SObjectData[] m_tObjectData				= new SObjectData[MAX_OBJECT];

	/**
	 * Per-cell render data built by Load_Image; only layer 0 cells ever carry object lists.
	 */
	private SunTileData[][][] m_pSunTileData		= new SunTileData[MAX_LAYER][MAX_HEIGHT][MAX_WIDTH];

	public Game_Map(){
		pMapData_BufferSize = 256 * 1024;
		// The whole map file is read into this one buffer and parsed in place by byte offset.
		pMapData_Buffer = new byte[pMapData_BufferSize];
	}

	public void Init(){
		Sun_Util.InitDrawPoint();
	}

	public int pMapData_BufferSize				= 0;
	public byte[] pMapData_Buffer				= null;
	public void Load_Data(){
		int mapbufferlen = pMapData_BufferSize;
		byte[] mapbuffer = pMapData_Buffer;
		// Read offset into the buffer; each int or float read moves it 4 bytes and each byte read
		// moves it 1.
		int bufferpos = 0;
		int Thema = Game_Data.Get_Thema();
		int Stage = Game_Data.Get_Stage();
		@SuppressWarnings("unused")
		int StageLv = Game_Data.Get_StageLv();

		// 맵-정보를 설정 합니다.
		m_tMapInfo = new SMapInfo();
		// If the read fails these zero sizes remain, so later grid loops still visit the single
		// cell [0][0] of each layer.
		m_tMapInfo.MapHeight = 0;
		m_tMapInfo.MapWidth = 0;

		// 리소스 불러 오기.
		String pFilename = "map" + (((Thema+1)/10) % 10) + ((Thema+1)/1) % 10 + ((Stage+1)/10) % 10 + ((Stage+1)/1) % 10 + "00";
		if(Sun_Util.ResourceRead( pFilename, mapbuffer, mapbufferlen, 2) == true){
			m_tMapInfo	= new SMapInfo( );
			m_tMapInfo.MapWidth					= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
			m_tMapInfo.MapHeight				= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
			m_tMapInfo.SpecialNumber			= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
			m_tMapInfo.ShadowNumber				= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
			m_tMapInfo.ObjectNumber				= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
			m_tMapInfo.TileSize					= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
			// The header is six ints (24 bytes) followed by 10000 skipped bytes, so tile records
			// start at offset 10024.
			bufferpos += 10000;
			

			for(int i = 0 ; i < MAX_LAYER ; i++){
				// Bounds are inclusive: a 10x8 map stores 11x9 records per layer, each 52 bytes
				// (five ints plus 32 skipped), or 5148 bytes per layer.
				for(int j = 0 ; j < m_tMapInfo.MapHeight + 1 ; j++){
					for(int k = 0 ; k < m_tMapInfo.MapWidth + 1 ; k++){
						m_tSTileData[i][j][k]				= null;
						STileData Tile = new STileData();
						Tile.Kind							= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
						Tile.Index							= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
						Tile.Frame							= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
						Tile.AniType						= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
						Tile.Property						= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
						bufferpos += 32;

						// Tiles with Kind 0 or below stay null, which Load_Image skips and
						// Get_Property reports as buildable.
						if(Tile.Kind > 0){
							m_tSTileData[i][j][k]			= Tile;
						}
					}
				}
			}

			// Record groups follow one another in the file in the order special, shadow, object,
			// so all three loops share the running offset.
			for(int i = 0 ; i < m_tMapInfo.SpecialNumber ; i++){
				int bufferpos_tempi = 0;
				m_tSpecialData[i] = null;
				SObjectData ObjectData = new SObjectData();
				bufferpos_tempi = bufferpos;
				ObjectData.Index					= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
				ObjectData.Ani						= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
				ObjectData.Action					= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
				ObjectData.X						= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
				ObjectData.Y						= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
				ObjectData.Zoom						= Sun_Util.BufferGet_Float( mapbuffer, bufferpos); bufferpos += 4;
				int tempzoom = (int) (ObjectData.Zoom * 1000);
				{
					byte a = Sun_Util.BufferGet_Byte( mapbuffer, bufferpos); bufferpos += 1;
					// Treats the byte as unsigned, so -1 becomes 255 and the alpha stays in
					// 0..255.
					ObjectData.Alpha = (short) ((a < 0) ? a + 256 : a);
				}
				ObjectData.Mirror					= Sun_Util.BufferGet_Byte( mapbuffer, bufferpos); bufferpos += 1;
				ObjectData.FrameCount				= Sun_Util.BufferGet_Byte( mapbuffer, bufferpos); bufferpos += 1;
				// each record occupies 92 bytes
				int tempbuffersize = (92 - bufferpos);
				bufferpos += tempbuffersize + bufferpos_tempi;

				m_tSpecialData[i] = ObjectData;
			}

			for(int i = 0 ; i < m_tMapInfo.ShadowNumber ; i++){
				int bufferpos_tempi = 0;
				m_tShadowData[i] = null;
				SObjectData ObjectData = new SObjectData();
				bufferpos_tempi = bufferpos;
				ObjectData.Index					= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
				ObjectData.Ani						= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
				ObjectData.Action					= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
				ObjectData.X						= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
				ObjectData.Y						= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
				ObjectData.Zoom						= Sun_Util.BufferGet_Float( mapbuffer, bufferpos); bufferpos += 4;
				{
					byte a = Sun_Util.BufferGet_Byte( mapbuffer, bufferpos); bufferpos += 1;
					ObjectData.Alpha = (short) ((a < 0) ? a + 256 : a);
				}
				ObjectData.Mirror					= Sun_Util.BufferGet_Byte( mapbuffer, bufferpos); bufferpos += 1;
				ObjectData.FrameCount				= Sun_Util.BufferGet_Byte( mapbuffer, bufferpos); bufferpos += 1;

				int tempbuffersize = (92 - bufferpos);
				bufferpos += tempbuffersize + bufferpos_tempi;

				m_tShadowData[i] = ObjectData;
			}

			for(int i = 0 ; i < m_tMapInfo.ObjectNumber ; i++){
				int bufferpos_tempi = 0;
				m_tObjectData[i] = null;
				SObjectData ObjectData = new SObjectData();
				bufferpos_tempi = bufferpos;
				ObjectData.Index					= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
				ObjectData.Ani						= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
				ObjectData.Action					= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
				ObjectData.X						= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
				ObjectData.Y						= Sun_Util.BufferGet_Int( mapbuffer, bufferpos); bufferpos += 4;
				ObjectData.Zoom						= Sun_Util.BufferGet_Float( mapbuffer, bufferpos); bufferpos += 4;
				{
					byte a = Sun_Util.BufferGet_Byte( mapbuffer, bufferpos); bufferpos += 1;
					ObjectData.Alpha = (short) ((a < 0) ? a + 256 : a);
				}
				ObjectData.Mirror					= Sun_Util.BufferGet_Byte( mapbuffer, bufferpos); bufferpos += 1;
				ObjectData.FrameCount				= Sun_Util.BufferGet_Byte( mapbuffer, bufferpos); bufferpos += 1;
				int tempbuffersize = (92 - bufferpos);
				bufferpos += tempbuffersize + bufferpos_tempi;

				m_tObjectData[i] = ObjectData;
			}
		}
		else{
			// On failure only a debug log is written; the record arrays keep whatever an earlier
			// load put in them.
			TSystem.Debug("ERR", String.format("MapData Load Err : %s\n", pFilename));
		}

		return ;
	}
	public void Load_Image(){
		// Eight tile sheets: a tile of Kind k uses sheet k-1, so Kind must lie in 1..8.
		String[] sprfilename = {"restile_1","restile_2","restile_3","restile_4","restile_5","restile_6","restile_7","restile_8",};
		// Seven special names and one shadow name fill fewer than the nine slots, leaving the rest
		// null, so a record's 1-based Ani must name a loaded entry.
		String[] anispobj = {"special_1","special_2","special_3","special_4","special_5","special_6","special_7",};
		String[] anishobj = {"shadow_1",};
		String[] ani_obj = {"object_1","object_2","object_3","object_4","object_5","object_6","object_7","object_8","object_9",};

		int Thema = Game_Data.Get_Thema();
		
		for(int i = 0 ; i < sprfilename.length ; i++){
			m_ptSprTile[i] = TSpriteSun.Load_Sun(false, sprfilename[i]);
		}
		for(int i = 0 ; i < anispobj.length ; i++){
			m_ptAniSpcObj[i] = TAniSun.Load_Sun(anispobj[i]);
		}
		for(int i = 0 ; i < anishobj.length ; i++){
			m_ptAniSdwObj[i] = TAniSun.Load_Sun(anishobj[i]);
		}
		for(int i = 0 ; i < ani_obj.length ; i++){
			m_ptAniObj[i] = TAniSun.Load_Sun(ani_obj[i]);
		}
		
		// 타일에 대한 정보를 매핑 한다.
		for(int k = 0 ; k < MAX_LAYER ; k++){
			for(int i = 0 ; i < m_tMapInfo.MapHeight + 1 ; i++){
				for(int j = 0 ; j < m_tMapInfo.MapWidth + 1 ; j++){

					// Only stored tiles get a SunTileData here; cells that later receive objects
					// get an empty one in the loops below.
					STileData tTileData = m_tSTileData[k][i][j];
					if(tTileData != null){
						m_pSunTileData[k][i][j] = new SunTileData();
						m_pSunTileData[k][i][j].pTile	= tTileData;
						if(tTileData.Kind > 0){
							m_pSunTileData[k][i][j].pImg = new GImage();
							m_pSunTileData[k][i][j].pImg.ptSpr = m_ptSprTile[tTileData.Kind - 1];
						}
						else{
							m_pSunTileData[k][i][j].pImg.ptSpr = null;
						}
						// Each Index owns a block of four IDs: Index 3 with Frame 2 gives 3*4+2 =
						// 14.
						m_pSunTileData[k][i][j].pImg.ID = (((tTileData.Index) * 4) + tTileData.Frame);
					}
				}
			}
		}

		// 특수 어닐메이션의 정보를 매핑 합니다.
		for(int i = 0 ; i < m_tMapInfo.SpecialNumber ; i++){
			if(m_tSpecialData[i] == null){
				continue;
			}
			SObjectData tObjData = m_tSpecialData[i];
			// File position to cell: X=170 gives (170-34)/68 = 2; truncation toward zero maps X
			// from -33 to 101 to column 0, and the clamps send out-of-range positions to the edge
			// cells.
			int i_x = (tObjData.X - 34) / 68;
			int i_y = (tObjData.Y - 34) / 68;
			if(i_x < 0) i_x = 0;
			if(i_y < 0) i_y = 0;
			if(i_x > m_tMapInfo.MapWidth) i_x = m_tMapInfo.MapWidth;
			if(i_y > m_tMapInfo.MapHeight) i_y = m_tMapInfo.MapHeight;

			SunTileData ptSunTileData = m_pSunTileData[0][i_y][i_x];
			STileData ptTileData = m_tSTileData[0][i_y][i_x];

			CObjAniData pAniObj = new CObjAniData();
			pAniObj.pData = tObjData;
			pAniObj.ptAni = new GAni();
			// Ani is 1-based into the special table; Action comes from the file and playback
			// starts at frame 0.
			pAniObj.ptAni.ptAni = m_ptAniSpcObj[tObjData.Ani-1];
			pAniObj.ptAni.action = tObjData.Action;
			pAniObj.ptAni.frame = 0;

			// An empty cell is created when no tile exists there, so the object is still found by
			// Draw and Draw_Build.
			if(ptSunTileData == null) ptSunTileData = m_pSunTileData[0][i_y][i_x] = new SunTileData();
			// AddTail keeps file order, which becomes the draw order within the cell.
			ptSunTileData.pSpcObjectList.AddTail(pAniObj);
		}
		// 그림자 어닐메이션의 정보를 매핑 합니다.
		for(int i = 0 ; i < m_tMapInfo.ShadowNumber ; i++){
			if(m_tShadowData[i] == null){
				continue;
			}
			SObjectData tObjData = m_tShadowData[i];
			int i_x = (tObjData.X-34)/68;
			int i_y = (tObjData.Y-34)/68;
			if(i_x < 0) i_x = 0;
			if(i_y < 0) i_y = 0;
			if(i_x > m_tMapInfo.MapWidth) i_x = m_tMapInfo.MapWidth;
			if(i_y > m_tMapInfo.MapHeight) i_y = m_tMapInfo.MapHeight;

			SunTileData ptSunTileData = m_pSunTileData[0][i_y][i_x];
			STileData ptTileData = m_tSTileData[0][i_y][i_x];

			CObjAniData pAniObj = new CObjAniData();
			pAniObj.pData = tObjData;
			pAniObj.ptAni = new GAni();
			pAniObj.ptAni.ptAni = m_ptAniSdwObj[tObjData.Ani-1];
			pAniObj.ptAni.action = tObjData.Action;
			pAniObj.ptAni.frame = 0;

			if(ptSunTileData == null) ptSunTileData = m_pSunTileData[0][i_y][i_x] = new SunTileData();
			ptSunTileData.pSdwObjectList.AddTail(pAniObj);
		}
		for(int i = 0 ; i < m_tMapInfo.ObjectNumber ; i++){
			if(m_tObjectData[i] == null){
				continue;
			}
			SObjectData tObjData = m_tObjectData[i];
			int i_x = (tObjData.X - 34) / 68;
			// Objects subtract an extra 4 from Y: at Y=102 an object lands in row 0 ((102-38)/68 =
			// 0), while a special at the same Y lands in row 1.
			int i_y = (tObjData.Y - 4 - 34) / 68;
			if(i_x < 0) i_x = 0;
			if(i_y < 0) i_y = 0;
			if(i_x > m_tMapInfo.MapWidth) i_x = m_tMapInfo.MapWidth;
			if(i_y > m_tMapInfo.MapHeight) i_y = m_tMapInfo.MapHeight;

			SunTileData ptSunTileData = m_pSunTileData[0][i_y][i_x];
			STileData ptTileData = m_tSTileData[0][i_y][i_x];

			CObjAniData pAniObj = new CObjAniData();
			pAniObj.pData = tObjData;
			pAniObj.ptAni = new GAni();
			pAniObj.ptAni.ptAni = m_ptAniObj[tObjData.Ani-1];
			pAniObj.ptAni.action = tObjData.Action;
			pAniObj.ptAni.frame = 0;
			
			if(ptSunTileData == null) ptSunTileData = m_pSunTileData[0][i_y][i_x] = new SunTileData();
			if(ptSunTileData.pObjectList == null) TSystem.Debug("########", "222");
			
			ptSunTileData.pObjectList.AddTail(pAniObj);
		}
	}
	/**
	 * Walks the same inclusive grid, empties each cell's three lists head first while clearing
	 * each node's record link, then drops the cell; it then hands every sprite and animation slot,
	 * including never-loaded ones, to the delete calls. The tile and record arrays are left
	 * untouched.
	 */
	public void Release(){
		for(int i = 0 ; i < MAX_LAYER ; i++){
			for(int j = 0 ; j < m_tMapInfo.MapHeight + 1 ; j ++){
				for(int k = 0 ; k < m_tMapInfo.MapWidth + 1 ; k ++){
					SunTileData pData = m_pSunTileData[i][j][k];
					if(pData == null){
						continue;
					}

					SysList pList = pData.pSpcObjectList;
					CObjAniData pAniObj = null;
					pAniObj = (CObjAniData)pList.m_pHead;
					while(pAniObj != null){
						pList.RemoveHead();
						pAniObj.pData = null;
						pAniObj = (CObjAniData)pList.m_pHead;
					}

					pList = pData.pSdwObjectList;
					pAniObj = (CObjAniData)pList.m_pHead;
					while(pAniObj != null){
						pList.RemoveHead();
						pAniObj.pData = null;
						pAniObj = (CObjAniData)pList.m_pHead;
					}

					pList = pData.pObjectList;
					pAniObj = (CObjAniData)pList.m_pHead;
					while(pAniObj != null){
						pList.RemoveHead();
						pAniObj.pData = null;
						pAniObj = (CObjAniData)pList.m_pHead;
					}

					pData.pTile = null;
					m_pSunTileData[i][j][k] = null;
				}
			}
		}

		for(int i = 0 ; i < m_ptSprTile.length ; i++){
			TSpriteSun.Delete_Sun(m_ptSprTile[i]);
			m_ptSprTile[i] = null;
		}
		for(int i = 0 ; i < m_ptAniSpcObj.length ; i++){
			TAniSun.Delete_Sun(m_ptAniSpcObj[i]);
			m_ptAniSpcObj[i] = null;
		}
		for(int i = 0 ; i < m_ptAniSdwObj.length ; i++){
			TAniSun.Delete_Sun(m_ptAniSdwObj[i]);
			m_ptAniSdwObj[i] = null;
		}
		for(int i = 0 ; i < m_ptAniObj.length ; i++){
			TAniSun.Delete_Sun(m_ptAniObj[i]);
			m_ptAniObj[i] = null;
		}
	}

    public void Proccess(){
    }

    public void Draw(){
        // The background is filled first, then layers 0 to 2 are drawn in order so higher layers
        // paint over lower ones.
        Sun_Util.GFillRect(0xFF);
        int temp_point_x = 0;
        int temp_point_y = 0;

        for(int j = 0 ; j < MAX_LAYER; j++){
        	// Each layer restarts half a tile off-screen and steps 34 px, so row 2, column 3 is
        	// drawn at (-17+3*34, -17+2*34) = (85, 51).
        	temp_point_x = 0 - MAP_TILEW/2;
        	temp_point_y = 0 - MAP_TILEH/2;

            for(int i = 0 ; i < m_tMapInfo.MapHeight + 1 ; i++){
                for(int k = 0 ; k < m_tMapInfo.MapWidth + 1 ; k++){
                    if(m_pSunTileData[j][i][k] != null && m_pSunTileData[j][i][k].pImg != null){
                        Sun_Util.GImageDraw(m_pSunTileData[j][i][k].pImg, temp_point_x, temp_point_y, -1, 1.001470588f, 0, true);
                    }
                    // The cell at column 0, row 2 is drawn a second time at the same spot through
                    // the shorter GImageDraw overload.
                    if( ((k == 0) && (i == 2)) && (m_pSunTileData[j][i][k] != null) && (m_pSunTileData[j][i][k].pImg != null)){
                        Sun_Util.GImageDraw(m_pSunTileData[j][i][k].pImg, temp_point_x, temp_point_y, true);
                    }
                    temp_point_x += MAP_TILEW;
                }
                temp_point_x = 0 - MAP_TILEW/2;
                temp_point_y += MAP_TILEH;
            }
        }

        // After all tile layers, only the special lists are drawn here, row by row; shadows and
        // normal objects are left to Draw_Build.
        for(int i = 0 ; i < m_tMapInfo.MapHeight + 1 ; i++){
            for(int j = 0 ; j < m_tMapInfo.MapWidth + 1 ; j++){
                SunTileData pData = m_pSunTileData[0][i][j];
                if(pData != null){
                    SysList pList = pData.pSpcObjectList;
                    CObjAniData pAniObj = (CObjAniData)pList.m_pHead;
                    while(pAniObj != null){
                        SObjectData ptObjData = pAniObj.pData;

                        // Screen position subtracts 34 and halves the file coordinate: X=170 is
                        // drawn at x=68. Alpha and zoom come from the record.
                        Sun_Util.GAniDraw(pAniObj.ptAni, (((ptObjData.X - MAP_TILEW)/2) ), (((ptObjData.Y - MAP_TILEH)/2) ), TSystem.RGBAToColor( 255, 255, 255, ptObjData.Alpha), ptObjData.Zoom, 0, true, ptObjData.Mirror);
                        pAniObj = (CObjAniData)pAniObj.m_pNext;
                    }
                }
            }
        }
    }

    
    /**
     * Draws one layer-0 cell's shadow list and then its object list, so shadows sit beneath
     * objects; indices are not checked and must lie within the array, and a cell with no
     * SunTileData draws nothing.
     */
    public void Draw_Build(int mapx, int mapy){    	
	    SunTileData pData = m_pSunTileData[0][mapy][mapx];
	    if(pData != null){	
		    {
		        SysList pList = pData.pSdwObjectList;
		        CObjAniData pAniObj = (CObjAniData)pList.m_pHead;
		        while(pAniObj != null){
		            SObjectData ptObjData = pAniObj.pData;
		
		            Sun_Util.GAniDraw(pAniObj.ptAni, (((ptObjData.X - MAP_TILEW)/2) ), (((ptObjData.Y - MAP_TILEH)/2) ), TSystem.RGBAToColor( 255, 255, 255, ptObjData.Alpha), ptObjData.Zoom, 0, true, ptObjData.Mirror);
		            pAniObj = (CObjAniData)pAniObj.m_pNext;
		        }
		
		    }
		    {
		        SysList pList = pData.pObjectList;
		        CObjAniData pAniObj = (CObjAniData)pList.m_pHead;
		        while(pAniObj != null){
		            SObjectData ptObjData = pAniObj.pData;
		
		            Sun_Util.GAniDraw(pAniObj.ptAni, (((ptObjData.X - MAP_TILEW)/2) ), (((ptObjData.Y - MAP_TILEH)/2) ), TSystem.RGBAToColor( 255, 255, 255, ptObjData.Alpha), ptObjData.Zoom, 0, true, ptObjData.Mirror);
		            pAniObj = (CObjAniData)pAniObj.m_pNext;
		        }
		    }
	    }
	}


    /**
     * Returns the stored width, one less than the number of columns the grid loops visit.
     */
    public int Get_MapWMaxCnt(){
        return m_tMapInfo.MapWidth;
    }
    public int Get_MapHMaxCnt(){
        return m_tMapInfo.MapHeight;
    }
    /**
     * Reads layer 0 only, with the arguments in x,y order against the [y][x] array; a missing tile
     * reports PROPERTY_BUILD, otherwise the file's Property value is returned.
     */
    public int Get_Property(int i_x, int i_y){
        return (m_tSTileData[0][i_y][i_x] == null)?PROPERTY_BUILD:m_tSTileData[0][i_y][i_x].Property;
    }
}
