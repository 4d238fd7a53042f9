/*
 * Holds the map's tile grid and its path lines as shared static state, loads both from a binary
 * stage resource, and draws everything standing on the tiles in row order. Load_Data reads the
 * file into the m_pTile grid and the m_lstLine lists, then appends one two-node air line per
 * ground line right after the ground lines. Get_lstLine, Get_lstNearLine and Find_LineNode search
 * those lists. Input and AutoScroll_Proccess move the shared draw point within the map's pixel
 * bounds, while Proccess advances the path-arrow fade and the build-tile pulse each frame. Init
 * runs before Load_Data, and Load_Data runs before any lookup or Draw, because Draw walks every
 * grid cell the load creates.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;
import engine.app.TInput;
import engine.app.TSystem;

/**
 * Every member is static, so only one map is held at a time and every caller shares it.
 */
public class Game_Tile {
    /**
     * Size in bytes of the buffer Load_Data allocates for one stage file.
     */
    public static final int Game_Tile_BUFFER_SIZE = 32768;
    /**
     * Number of slots in m_lstLine. Ground lines and their air copies share these slots, so twice
     * the kept ground-line count must fit within 16.
     */
    public static final int MAPLINE_MAXCNT = 16;
    /**
     * State codes stored in MAP_Tile.m_sState. A tile whose map property is 1 starts at -1 (the
     * TILE_NONE value) and every other tile starts at TILE_BUILD, until SetData overwrites the
     * state with the file's value.
     */
    public static final int TILE_BUILD = 5;
    public static final int TILE_FINISH = 1;
    public static final int TILE_LINE = 2;
    public static final int TILE_NONE = -1;
    public static final int TILE_START = 0;
    public static final int TILE_TUNNEL = 3;
    public static final int TILE_WARP = 4;
    public static final int _AUTOSCROLL_SPEED = 25;

    /**
     * Map width and height in tiles, set from Load_Data's arguments. Drawing, lookups and scroll
     * limits all use these counts.
     */
    private static int m_nTileWCnt = 0;
    private static int m_nTileHCnt = 0;
    /**
     * Ground lines occupy slots 0 to m_nAirLineStartNum-1, and the air lines built from them
     * follow in the same order.
     */
    private static SysList[] m_lstLine = new SysList[MAPLINE_MAXCNT];
    private static int m_nAirLineStartNum = 0; // index of the first air line
    /**
     * Count of used slots after a load, ground plus air lines. Every loop over lines stops here.
     */
    private static int m_nLineCnt = 0;
    private static int m_nFrame = 0;
    /**
     * Touch position from the previous frame, used to compute each frame's drag delta.
     */
    private static POINT m_bPrvTouchPt = new POINT();
    private static boolean m_bFocus = false;
    private static boolean m_bMapScrollMove = false;
    /**
     * Drag length accumulated since the press. The map scrolls only once this passes 20.
     */
    private static float m_fMoveDist = 0.0F;
    /**
     * Draw point that the automatic tour writes each frame.
     */
    private static POINT m_tAutoScrollPt = new POINT();
    private static boolean m_bAutoScrollDraw = false;
    private static int m_nAutoScrollState = 0;
    /**
     * Arrow images by role: 0 and 1 are the ground and air start arrows, 2 and 3 are the ground
     * and air dots, 4 and 5 are the ground and air end marks.
     */
    private static GImage[] m_tImg_Arrw = new GImage[6];
    private static int m_nArrowFrame = 0;
    private static int m_nArrowAlpha = 0;
    private static boolean m_bArrowDraw = false;
    /**
     * Raw m_lstLine slot numbers of the lines whose arrows are shown. Holds up to 32 entries.
     */
    private static int[] m_nArrowIdx = new int[32];
    private static int m_nArrowCnt = 0;
    /**
     * Grid indexed as [y][x]. It is allocated once at 128 by 128, so map sizes must stay within
     * that.
     */
    private static MAP_Tile[][] m_pTile = new MAP_Tile[128][128];
    // --------------------------------------------------------------------------------------------
    // Get,Set
    // --------------------------------------------------------------------------------------------
    public static SysList[] Get_lstAllLine() {return m_lstLine;}
    // --------------------------------------------------------------------------------------------
    // Init
    // --------------------------------------------------------------------------------------------
    public static void Init() {

        // Resets scroll, focus and arrow state but leaves m_lstLine and m_pTile as they are. It
        // ends by starting the build-tile pulse so that free build tiles flash when a stage
        // begins.
        m_nTileWCnt = 0;
        m_nTileHCnt = 0;
        m_nAirLineStartNum = 0;
        m_nLineCnt = 0;
        m_nFrame = 0;
        m_bFocus = false;
        m_bMapScrollMove = false;
        m_fMoveDist = 0;
        m_bPrvTouchPt = new POINT();
        m_nArrowFrame = 0;
        m_nArrowAlpha = 0;
        m_bArrowDraw = false;
        m_nArrowIdx = new int[32];
        m_nArrowCnt = 0;
        m_nFrame = 0;
        m_bFocus = false;
        m_bMapScrollMove = false;
        m_fMoveDist = 0;
        m_bPrvTouchPt.x = 0;
        m_bPrvTouchPt.y = 0;
        m_bArrowDraw = false;
        Init_BuildTile();
    }

    // --------------------------------------------------------------------------------------------
    public static void Load_Data(int max_x, int max_y) {
        int nGameThema, nGameStage, nGameStageLv;
        String pFilename;


        int pBufferSize = Game_Tile_BUFFER_SIZE;
        // A fresh buffer is made on each load and dropped when the method returns.
        byte[] pBuffer = new byte[pBufferSize];
        int idx = 0;
        int nVer;

        m_nTileWCnt = max_x;
        m_nTileHCnt = max_y;

        nGameThema = Game_Data.Get_Thema();
        nGameStage = Game_Data.Get_Stage();
        Game_Data.Get_StageLv();
        // The stage level is forced to 0, so the file name depends only on theme and stage. For
        // example, theme 0 and stage 2 give "lmp010300".
        nGameStageLv = 0;
        pFilename = String.format("lmp%02d%02d%02d", nGameThema+1, nGameStage+1, nGameStageLv);
        // read the tile data
        // --------------------------------------------------------------------------------------------------
        if(Sun_Util.ResourceRead(pFilename, pBuffer, pBufferSize, 3)) {
            // Each BufferGet_Int reads four bytes at idx, and idx is advanced by 4 after each
            // read, so the buffer is consumed strictly in order.
            nVer = Sun_Util.BufferGet_Int(pBuffer, idx); idx+=4;
            // 10000 is the only version accepted. Any other value is only logged, which leaves the
            // grid and lines from before in place.
            if(nVer == 10000) Load_Data_Ver10000(pFilename, pBuffer, idx);
            else TSystem.Debug("ERR", String.format("FILE VERSION ERR : %s\n", pFilename));
        }
        else TSystem.Debug("ERR", String.format("MapLine Load Err : %s\n", pFilename));
        // --------------------------------------------------------------------------------------------------
    }

    /**
     * Reads the layout width, height and line count, then for each line a node count, then for
     * each node six ints followed by eight skipped ints (56 bytes per node). This fills the grid
     * and the ground lines, and then derives the air lines.
     */
    public static void Load_Data_Ver10000(String pFilename, byte[] pBuffer, int pIdx) {
        int i, j, nLineCnt, nLineListCnt;
        CTile_Lode pTileNode;
        TLINEFDATA tTileData;
        int idx = pIdx;
        int nTileWCnt, nTileHCnt;

        // tile count
        nTileWCnt = Sun_Util.BufferGet_Int(pBuffer, idx); idx+=4;
        nTileHCnt = Sun_Util.BufferGet_Int(pBuffer, idx); idx+=4;
        // A size mismatch is only logged. The grid loop below uses the file's counts, while the
        // rest of the class uses the counts passed to Load_Data.
        if( (nTileWCnt != m_nTileWCnt) || (nTileHCnt != m_nTileHCnt) ) {
            TSystem.Debug("ERR", String.format("ERR LoadTile, MapSize Discord : W(%d:%d), H(%d:%d), %s\n", nTileWCnt, m_nTileWCnt, nTileHCnt, m_nTileHCnt, pFilename));
        }


        // Each cell gets a new MAP_Tile built from the map's property at that column and row. The
        // tile is stored at [row][column].
        for(i=0; i<nTileWCnt; i++) {
            for(j=0; j<nTileHCnt; j++) {
                m_pTile[j][i] = new MAP_Tile(i, j, Game_Mng.m_clGame_Map.Get_Property(i, j));
            }
        }

        // All 16 slots get empty lists before the lines load, so air slots and unused slots are
        // valid empty lists rather than null.
        for(i=0; i<MAPLINE_MAXCNT; i++) m_lstLine[i] = new SysList();


        // line data
        nLineCnt = Sun_Util.BufferGet_Int(pBuffer, idx); idx+=4;
        int nLineRealCnt = 0;
        for(i=0; i<nLineCnt; i++) {
            // File lines replace their slots with new lists, so nodes from an earlier load are not
            // carried over.
            m_lstLine[i] = new SysList();
            nLineListCnt = Sun_Util.BufferGet_Int(pBuffer, idx); idx+=4;
            // Tracks one past the last non-empty line. For node counts 3, 0, 5, 0 this ends at 3:
            // the trailing empty line is dropped, but the empty line in the middle keeps its slot.
            if(nLineListCnt > 0) nLineRealCnt = i+1;

            // Only logged. Loading continues after this.
            if(nLineRealCnt>16) {
                TSystem.Debug("ERR", String.format("ERR LoadTile, MapLineMaxCnt Over : %d, %s\n", nLineCnt, pFilename));
            }


            for(j=0; j<nLineListCnt; j++) {
                tTileData = new TLINEFDATA();
                // Six ints per node, in file order: version, state, arrow, index, column, row.
                tTileData.nVer = Sun_Util.BufferGet_Int(pBuffer, idx); idx+=4;
                tTileData.nState = Sun_Util.BufferGet_Int(pBuffer, idx); idx+=4;
                tTileData.nArrow = Sun_Util.BufferGet_Int(pBuffer, idx); idx+=4;
                tTileData.nIdx = Sun_Util.BufferGet_Int(pBuffer, idx); idx+=4;
                tTileData.X = Sun_Util.BufferGet_Int(pBuffer, idx); idx+=4;
                tTileData.Y = Sun_Util.BufferGet_Int(pBuffer, idx); idx+=4;

                // skip the reserved nV block (8 ints)
                int count = 8*4;
                // Skips the 32 bytes of the reserved block, so TLINEFDATA.nV stays all zeros.
                for(int k=0; k<count; k+=4) {
                    idx+=4;
                }

                // shared tile data
                m_pTile[tTileData.Y][tTileData.X].SetData(tTileData);

                // append the tile to this line
                pTileNode = new CTile_Lode();
                // The node points at the grid's own MAP_Tile, so line walks and grid scans see the
                // same tile object.
                pTileNode.pNode = m_pTile[tTileData.Y][tTileData.X];
                // idx is the list's count before the append, so nodes are numbered 0, 1, 2 in file
                // order. Draw_ArrowDraw uses idx 0 to recognise a line's first segment.
                pTileNode.idx = m_lstLine[i].m_numData;
                m_lstLine[i].AddTail(pTileNode);
            }
        }

        // Air lines begin in the slot right after the last kept ground line.
        m_nLineCnt = nLineRealCnt;
        m_nAirLineStartNum = nLineRealCnt;
        // Air Line: each ground line's start and end tile only
        for(i=0; i<m_nLineCnt; i++) {
            // Walks the ground lines while nLineRealCnt now points at air slots. With 3 ground
            // lines the air lines go to slots 3, 4 and 5, and m_nLineCnt ends at 6.
            CTile_Lode pTileStartNode = new CTile_Lode();
            CTile_Lode pTileEndNode = new CTile_Lode();

            // An empty ground line keeps an empty air line in its slot.
            if(m_lstLine[i].m_pHead == null) {
                nLineRealCnt++;
                continue;
            }

            // A ground line's head and tail are read directly. The new nodes share the ground
            // line's MAP_Tile objects, so an air line's
            // ends are the same tiles as the ground line's ends.
            pTileStartNode.pNode = ((CTile_Lode) m_lstLine[i].m_pHead).pNode;
            pTileEndNode.pNode = ((CTile_Lode) m_lstLine[i].m_pTail).pNode;

            // Both air nodes get idx 0, so Draw_ArrowDraw treats an air line's single segment as a
            // first segment.
            pTileStartNode.bAir = true;
            pTileEndNode.bAir = true;
            pTileStartNode.idx = 0;
            pTileEndNode.idx = 0;

            // On the empty air list, AddHead then AddTail leaves the start node first and the end
            // node second.
            m_lstLine[nLineRealCnt].AddHead(pTileStartNode);
            m_lstLine[nLineRealCnt].AddTail(pTileEndNode);


            nLineRealCnt++;

        }
        // From here on, loops over lines cover both the ground and the air lines.
        m_nLineCnt = nLineRealCnt;

    }

    // --------------------------------------------------------------------------------------------
    public static void Release() {
        // Empties every used line list and clears every grid cell. The counts are left as they
        // are, so Init resets them before the next load.
        int i;


        for(i=0; i<m_nLineCnt; i++) {
            // Removes nodes from the head one at a time until the list is empty.
            while( m_lstLine[i].m_pHead != null ) {
                CTile_Lode pTileNode = (CTile_Lode) m_lstLine[i].m_pHead;
                m_lstLine[i].RemoveHead();
            }
        }

        // Draw must not run after this until a new load fills the grid again, because Draw calls
        // methods on every cell.
        for(i=0; i<m_nTileWCnt; i++) {
            for(int j=0; j<m_nTileHCnt; j++) {
                m_pTile[j][i] = null;
            }
        }
    }
    // --------------------------------------------------------------------------------------------
    // Map Scroll
    // --------------------------------------------------------------------------------------------
    public static void Set_Focus(boolean bEnable) {m_bFocus = bEnable;}
    public static boolean Get_Focus() {return m_bFocus;}
    // --------------------------------------------------------------------------------------------
    public static int Get_lstLineIdx(int idx) {
        // Indices 0 to 9 name ground lines directly, and indices 10 and up name air line idx%10.
        // For example, with air lines starting at 3, index 12 gives slot 5. Indices 10 and 20
        // resolve to the same air line. A negative index or a slot beyond m_nLineCnt gives -1.
        int nLine;
        if(idx < 0) return -1;

        // indices from 10 on address the air lines
        if(idx >= 10) nLine = m_nAirLineStartNum + (idx%10);
        else nLine = idx;
        if(nLine >= m_nLineCnt) nLine = -1;
        return nLine;
    }
    /**
     * Uses the same index mapping as Get_lstLineIdx, but returns the list itself, or null where
     * that method gives -1.
     */
    public static SysList Get_lstLine(int idx) {
        int nLine;
        if(idx < 0) return null;

        if(idx >= 10) nLine = m_nAirLineStartNum + (idx%10);
        else nLine = idx;
        if(nLine >= m_nLineCnt) return null;
        else return m_lstLine[nLine];
    }
    // --------------------------------------------------------------------------------------------
    public static CTile_Lode Find_LineNode(MAP_Tile pTile) {
        // Linear identity search over ground lines first, then air lines, returning the first
        // match. A line's end tile is shared with its air copy, so it resolves to the ground node.
        int i;
        CTile_Lode pLode;
        for(i=0; i<m_nLineCnt; i++) {
            pLode = (CTile_Lode) m_lstLine[i].m_pHead;
            while(pLode != null) {
                if(pTile == pLode.pNode) return pLode;
                pLode = (CTile_Lode) pLode.m_pNext;
            }
        }
        return null;
    }
    // --------------------------------------------------------------------------------------------
    public static CTile_Lode Get_lstNearLine(POINT pt, float fDist) {
        // Returns the line node whose tile centre is nearest to pt, counting only nodes closer
        // than fDist. Ties keep the earlier node because the comparison is strict. If nothing is
        // close enough, it returns null.
        int i;
        float f;
        float fMinDist = fDist;
        POINT tTilePt = new POINT();
        CTile_Lode pLode, pMinLode = null;
        MAP_Tile pTile;

        for(i=0; i<m_nLineCnt; i++) {
            pLode = (CTile_Lode) m_lstLine[i].m_pHead;
            while(pLode != null) {
                pTile = pLode.pNode;

                // tiles on the map border are ignored
                tTilePt.x = pTile.GetTX(); tTilePt.y = pTile.GetTY();
                // Nodes on the outer ring of tiles are never chosen.
                if(tTilePt.x == 0 || tTilePt.y == 0 || tTilePt.x == m_nTileWCnt-1 || tTilePt.y == m_nTileHCnt-1) {
                    pLode = (CTile_Lode) pLode.m_pNext;
                    continue;
                }

                // Tile centre in map pixels. For example, tile (2,3) gives (85,119).
                tTilePt.x = pTile.GetTX()*34+17; tTilePt.y = pTile.GetTY()*34+17;
                f = Sun_Util.PointToPointLength(pt, tTilePt);
                // Subtracts 8 (34/4 in integer division), so a touch 10 pixels from a centre
                // scores 2. This widens each tile's catch radius by 8.
                f -= (34/4);
                if(f < fMinDist) {
                    pMinLode = pLode;
                    fMinDist = f;
                }
                pLode = (CTile_Lode) pLode.m_pNext;

            }
        }
        return pMinLode;

    }
    // --------------------------------------------------------------------------------------------
    public static MAP_Tile Get_TileXY(int x, int y) {
        // Only the upper bounds are tested, so callers must pass non-negative coordinates.
        if(x<m_nTileWCnt && y<m_nTileHCnt) return m_pTile[y][x];
        return null;
    }
    // --------------------------------------------------------------------------------------------
    public static MAP_Tile Get_Tile(POINT pt) {
        int x, y;
        POINT view_pt = pt;
        MAP_Tile tile = null;
        // Integer division maps pixels to tiles. For example, (100,40) gives tile (2,1). The same
        // 34 is used by Get_MapWSize and Get_MapHSize.
        x = view_pt.x/34;
        if(x<m_nTileWCnt) {
            y = view_pt.y/34;
            if(y<m_nTileHCnt) tile = m_pTile[y][x];
        }
        return tile;
    }

    // --------------------------------------------------------------------------------------------
    public static int Get_MapWSize() {return m_nTileWCnt*34;}
    // --------------------------------------------------------------------------------------------
    public static int Get_MapHSize() {return m_nTileHCnt*34;}
    // --------------------------------------------------------------------------------------------
    // Map Scroll
    // --------------------------------------------------------------------------------------------
    public static void Input_Reset() {m_bMapScrollMove = false;}
    /**
     * On press, it records the touch and resets the drag length. While the touch is held, each
     * frame's delta is the previous point minus the current one, so dragging right moves the draw
     * point left. Once the drag passes 20, the delta is added to the draw point, clamped to the
     * range from 0 to map size minus screen size, and focus is set. Release clears the drag and
     * focus.
     */
    public static void Input() {
        POINT pt;

        if (TInput.IsPush(0))
        {
            m_bMapScrollMove = true;
            m_fMoveDist = 0;
            m_bPrvTouchPt = TInput.GetPt(0);
        }
        else if (m_bMapScrollMove)
        {
            // For example, a previous point of (100,100) and a current point of (90,100) give a
            // delta of (10,0), which moves the draw point 10 to the right.
            pt = new POINT(
                    m_bPrvTouchPt.x - TInput.GetX(0),
                    m_bPrvTouchPt.y - TInput.GetY(0) );

            m_fMoveDist += Sun_Util.PointLenght(pt);

            m_bPrvTouchPt = TInput.GetPt(0);
            // Deltas before the 20 threshold only add to the length and are never applied, because
            // the previous point is replaced every frame.
            if(m_fMoveDist > 20.0f)
            {
                // maximum scrollable area
                float maxW = (float) ((m_nTileWCnt*34) - (GDefine.gnScreenSize_W));
                float maxH = (float) ((m_nTileHCnt*34) - (GDefine.gnScreenSize_H));

                POINT nowPt = new POINT();
                nowPt.x = Sun_Util.GetDrawPoint().x+pt.x;
                nowPt.y = Sun_Util.GetDrawPoint().y+pt.y;

                POINT atfPt = new POINT();
                if(nowPt.x<0)atfPt.x = 0;
                else if(nowPt.x<=maxW)atfPt.x = nowPt.x;
                else atfPt.x = (int) maxW;

                if(nowPt.y<0)atfPt.y = 0;
                else if(nowPt.y<=maxH)atfPt.y = nowPt.y;
                else atfPt.y = (int) maxH;

                // These floors handle maps smaller than the screen, where maxW or maxH is negative
                // and the clamp above would give a negative point.
                if(atfPt.x<0) atfPt.x = 0;
                if(atfPt.y<0) atfPt.y = 0;

                Sun_Util.SetDrawPoint(atfPt);

                // Focus stays set for the rest of the drag and is cleared on release below.
                Set_Focus(true);
            }
        }

        // This is checked after the move step, so the last movement before release is still
        // applied.
        if(TInput.IsUp(0))
        {
            m_fMoveDist = 0.0F;
            m_bMapScrollMove = false;
            Set_Focus(false);
        }

    }
    // --------------------------------------------------------------------------------------------
    public static void AutoScroll_Init() {
        // Stops the tour and resets its point without touching the current draw point.
        m_tAutoScrollPt.x = 0;
        m_tAutoScrollPt.y = 0;
        m_nAutoScrollState = 0;
        m_bAutoScrollDraw = false;
    }
    /**
     * Starts the tour from the map's top-left corner.
     */
    public static void AutoScroll_Set() {
        m_tAutoScrollPt.x = 0;
        m_tAutoScrollPt.y = 0;
        m_bAutoScrollDraw = true;
        m_nAutoScrollState = 0;
    }
    /**
     * Moves the draw point 5 pixels per call: right to the far edge, down, back left, back up,
     * then stops. For example, with maxW of 200 the first leg takes 40 calls. The state 4 call
     * turns drawing off, but still writes the point (0,0) once more.
     */
    public static void AutoScroll_Proccess() {
        if(!m_bAutoScrollDraw) return;

        // maximum scrollable area
        float maxW = (float) ((m_nTileWCnt*34) - (GDefine.gnScreenSize_W));
        float maxH = (float) ((m_nTileHCnt*34) - (GDefine.gnScreenSize_H));
        int nSubValue = 5;

        switch(m_nAutoScrollState) {
            case 0:
                m_tAutoScrollPt.x += nSubValue;
                if(m_tAutoScrollPt.x>= maxW) {
                    m_tAutoScrollPt.x = (int) maxW;
                    m_nAutoScrollState ++;
                }
                break;
            case 1:
                m_tAutoScrollPt.y += nSubValue;
                if(m_tAutoScrollPt.y >= maxH) {
                    m_tAutoScrollPt.y= (int) maxH;
                    m_nAutoScrollState ++;
                }
                break;
            case 2:
                m_tAutoScrollPt.x -= nSubValue;
                if(m_tAutoScrollPt.x <= 0) {
                    m_tAutoScrollPt.x = 0;
                    m_nAutoScrollState ++;
                }
                break;
            case 3:
                m_tAutoScrollPt.y -= nSubValue;
                if(m_tAutoScrollPt.y <= 0) {
                    m_tAutoScrollPt.y = 0;
                    m_nAutoScrollState ++;
                }
                break;
            case 4:
                m_bAutoScrollDraw = false;
                break;
        }

        // Keeps the point at 0 when the map is smaller than the screen and a maximum is negative.
        if(m_tAutoScrollPt.x<0) m_tAutoScrollPt.x = 0;
        if(m_tAutoScrollPt.y<0) m_tAutoScrollPt.y = 0;
        Sun_Util.SetDrawPoint(m_tAutoScrollPt);
    }
    public static boolean Get_AutoScroll() {return m_bAutoScrollDraw;}
    // --------------------------------------------------------------------------------------------
    // Game
    // --------------------------------------------------------------------------------------------
    public static void Proccess() {
        // Steps the arrow fade and the build-tile pulse once per game frame.
        Updata_ArrowDraw();
        Proccess_BuildTile();

        m_nFrame ++;
        if(m_nFrame> 1048576)m_nFrame ++;
    }

    // --------------------------------------------------------------------------------------------
    public static void Draw() {
        // Painter's order, where later draws cover earlier ones. Shadows come first, then a
        // row-by-row pass with buildings, the previous row's move type 1 units, towers or build
        // tiles, objects, lich and the other units. After that come HP boxes, unit text, items and
        // finally the path arrows.
        int i, j;
        MAP_Tile pTile;
        TILE_UNIT pUnit;

        //------------------------------------------------------------------------------
        // Shadow
        //------------------------------------------------------------------------------
        for(i=0; i<m_nTileHCnt; i++) {
            for(j=0; j<m_nTileWCnt; j++) {
                for(pUnit = (TILE_UNIT) m_pTile[i][j].Get_ListUnit().m_pHead; pUnit!=null; pUnit = (TILE_UNIT) pUnit.m_pNext) {
                    pUnit.pUnit.Draw_Sadow();
                }
            }
        }
        //------------------------------------------------------------------------------
        // Build
        //------------------------------------------------------------------------------
        for(i=0; i<m_nTileHCnt+1; i++) {
            // Rows and columns run one past the grid for Draw_Build. The extra row also lets the
            // loop below draw the last grid row's move type 1 units.
            for(j=0; j<m_nTileWCnt+1; j++) {
                Game_Mng.m_clGame_Map.Draw_Build(j,i);
            }

            // air units of the previous row (move type 1)
            for(j=0; j<m_nTileWCnt && i>=1 && i<=m_nTileHCnt; j++) {
                for(pUnit = (TILE_UNIT) m_pTile[i-1][j].Get_ListUnit().m_pHead; pUnit!=null; pUnit = (TILE_UNIT) pUnit.m_pNext) {
                    if(pUnit.pUnit.Get_MoveType() == 1) {
                        pUnit.pUnit.Draw();
                    }
                }
            }

            // The extra index from the outer loop has no grid row.
            if(i < m_nTileHCnt) {
                for(j=0; j<m_nTileWCnt; j++) {
                    //------------------------------------------------------------------------------
                    // Tower, build tile
                    //------------------------------------------------------------------------------
                    if(m_pTile[i][j].Get_Tower() != null) {
                        m_pTile[i][j].Get_Tower().Draw();
                    }
                    else {
                        Draw_BuildTile(m_pTile[i][j]);
                    }
                }
                //------------------------------------------------------------------------------
                // Object
                //------------------------------------------------------------------------------
                for(j=0; j<m_nTileWCnt; j++) {
                    if(m_pTile[i][j].Get_Object() != null) {
                        m_pTile[i][j].Get_Object().Draw(m_pTile[i][j]);
                    }
                }


                //------------------------------------------------------------------------------
                // Lich Tower Draw
                //------------------------------------------------------------------------------
                for(j=0; j<m_nTileWCnt; j++) {
                    if(m_pTile[i][j].Get_Lich() != null) {
                        m_pTile[i][j].Get_Lich().Draw();
                    }
                }
                //------------------------------------------------------------------------------
                // Unit
                //------------------------------------------------------------------------------
                for(j=0; j<m_nTileWCnt; j++) {
                    pTile = m_pTile[i][j];
                    for(pUnit = (TILE_UNIT) pTile.Get_ListUnit().m_pHead; pUnit!=null; pUnit = (TILE_UNIT) pUnit.m_pNext) {
                        // Move type 1 units are left out here because the loop above has already
                        // drawn them, so each unit is drawn once.
                        if(pUnit.pUnit.Get_MoveType() != 1) {
                            pUnit.pUnit.Draw();
                        }
                    }
                }

            }
        }

        //------------------------------------------------------------------------------
        // HP Box Draw
        //------------------------------------------------------------------------------

        for(i=0; i<m_nTileHCnt; i++) {
            // HP boxes are drawn after every body, so no sprite covers a bar.
            for(j=0; j<m_nTileWCnt; j++) {
                if(m_pTile[i][j].Get_Tower() != null) {
                    m_pTile[i][j].Get_Tower().Draw_HpBox();

                }
                if(m_pTile[i][j].Get_Object() != null) {
                    m_pTile[i][j].Get_Object().Draw_HpBox(m_pTile[i][j]);
                }
                if(m_pTile[i][j].Get_Lich() != null)  {
                    m_pTile[i][j].Get_Lich().Draw_HpBox();
                }
                for(pUnit = (TILE_UNIT) m_pTile[i][j].Get_ListUnit().m_pHead; pUnit!=null; pUnit = (TILE_UNIT) pUnit.m_pNext) {
                    pUnit.pUnit.Draw_HpBox();
                }
            }
        }
        for(i=0; i<m_nTileHCnt; i++) {
            for(j=0; j<m_nTileWCnt; j++) {
                for(pUnit = (TILE_UNIT) m_pTile[i][j].Get_ListUnit().m_pHead; pUnit!=null; pUnit = (TILE_UNIT) pUnit.m_pNext) {
                    pUnit.pUnit.Word_Draw();
                }
            }
        }
        //------------------------------------------------------------------------------
        // Item
        //------------------------------------------------------------------------------
        TILE_ITEM pItem;
        for(i=0; i<m_nTileHCnt; i++) {
            for(j=0; j<m_nTileWCnt; j++) {
                // Walks from tail to head. Set_Item adds at the head, so the oldest item is drawn
                // first and the newest lands on top.
                for(pItem = (TILE_ITEM) m_pTile[i][j].Get_Item().m_pTail; pItem!=null; pItem = (TILE_ITEM) pItem.m_pPrev) {
                    pItem.pItem.Draw();
                }
            }
        }
        // Arrows are drawn last so the path guide stays above everything else.
        Draw_ArrowDraw();
    }

    /**
     * A separate pass over units, objects, towers and lich tiles, so the caller decides when
     * damage numbers are layered.
     */
    public static void Draw_DemageNum() {
        int i, j;
        MAP_Tile pTile;
        TILE_UNIT pUnit;

        //------------------------------------------------------------------------------
        // Unit Damage
        //------------------------------------------------------------------------------

        for(i=0; i<m_nTileHCnt; i++) {
            for(j=0; j<m_nTileWCnt; j++) {
                pTile = m_pTile[i][j];
                for(pUnit = (TILE_UNIT) pTile.Get_ListUnit().m_pHead; pUnit!=null; pUnit = (TILE_UNIT) pUnit.m_pNext) {
                    pUnit.pUnit.Draw_DemageNum();
                }

                if(m_pTile[i][j].Get_Object() != null) {
                    m_pTile[i][j].Get_Object().Draw_DemageNum(m_pTile[i][j]);
                }

                if(m_pTile[i][j].Get_Tower() != null) {
                    m_pTile[i][j].Get_Tower().Draw_DemageNum();
                }
                if(m_pTile[i][j].Get_Lich() != null) {
                    m_pTile[i][j].Get_Lich().Draw_DemageNum();
                }
            }
        }
    }

    //-----------------------------------------------------------------
    // Line Help Arrow
    //-----------------------------------------------------------------
    public static void Set_ArrowDraw(int[] pnIdx, int nCnt) {
        // Copies nCnt raw m_lstLine slot numbers (at most 32), rebuilds the six images on each
        // call, and restarts the animation. These are slot numbers, not the 0-9/10+ scheme that
        // Get_lstLine uses.
        for(int i=0; i<nCnt; i++) m_nArrowIdx[i] = pnIdx[i];

        // The order of these IDs matches the image roles listed at m_tImg_Arrw.
        int[] nArrw_ID = new int[]{11, 13, 22, 21, 17, 20};
        for(int i=0; i<6; i++) {
            m_tImg_Arrw[i] = new GImage();
            m_tImg_Arrw[i].ptSpr = Game_UI.Get_UiGameSprite();
            m_tImg_Arrw[i].ID = nArrw_ID[i];
        }

        m_nArrowCnt = nCnt;
        m_nArrowFrame = 0;
        m_nArrowAlpha = 0;
        m_bArrowDraw = true;
    }
    // --------------------------------------------------------------------------------------------
    public static void Updata_ArrowDraw()  {
        // Counts frames. After frame 210, alpha is faded by 8 per frame. Alpha reaches 256 on the
        // 32nd fade frame (frame 242), and then the arrows switch off and the state resets.
        if(m_bArrowDraw == false) return;
        m_nArrowFrame ++;
        if(m_nArrowFrame > 210) {
            m_nArrowAlpha += 8;
            if(m_nArrowAlpha>=255) {
                m_nArrowFrame = 0;
                m_nArrowAlpha = 0;
                m_bArrowDraw = false;
            }

            return ;
        }
    }
    // --------------------------------------------------------------------------------------------
    public static void Draw_ArrowDraw() {
        // Nothing is drawn while the Ingamestroy draw flag is set.
        if(Game_Mng.m_clGame_Ingamestroy.Get_Draw() || m_bArrowDraw == false) return;
        POINT[] pt = new POINT[]{new POINT(), new POINT()};
        POINT Drawpt = new POINT();

        int nImg_Idx = 0;
        CTile_Lode pTileNode, pNextTileNode;
        for (int i=0; i<m_nArrowCnt; i++) {
            pTileNode = (CTile_Lode) m_lstLine[m_nArrowIdx[i]].m_pHead;
            // Each line starts 16 phase steps later than the previous one. nFrame then grows per
            // dot, per segment and per node, so the brightest dot travels along the line.
            int nFrame = i*16;
            while(pTileNode != null) {
                pNextTileNode = (CTile_Lode) pTileNode.m_pNext;

                if(pNextTileNode != null) {
                    pt[0].x = pTileNode.pNode.GetTX()*34+(34/2);			pt[0].y = pTileNode.pNode.GetTY()*34+(34/2);
                    pt[1].x = pNextTileNode.pNode.GetTX()*34+(34/2);		pt[1].y = pNextTileNode.pNode.GetTY()*34+(34/2);
                    // distance between this node and the next
                    int nDist = (int)Sun_Util.PointToPointLength(pt[0], pt[1]);

                    // dots every tile on the first segment, every half tile afterwards
                    int nDotCnt = (pTileNode.idx == 0) ? (nDist/34) : (nDist/(34/2));
                    for(int j=0; j<nDotCnt; j++) {
                        // The division happens before the multiplication. For dx 68 and 4 dots the
                        // step is 17, placing dots at 0, 17, 34 and 51. The segment's end point is
                        // left for the next segment.
                        Drawpt.x = pt[0].x+(pt[1].x-pt[0].x)/nDotCnt*j;
                        Drawpt.y = pt[0].y+(pt[1].y-pt[0].y)/nDotCnt*j;
                        // 125+125cos(diff·π/16) ranges from 0 to 250 with a 32-frame period, minus
                        // the fade amount. A diff of 0 gives 250, and a diff of 16 gives 0.
                        int nAlpha = (int) (125+125*Math.cos((float)(nFrame-m_nArrowFrame)* 3.1415927f/16.0f) - m_nArrowAlpha);
                        if(nAlpha<0) nAlpha = 0;

                        // Slots at or after m_nAirLineStartNum are air lines and use the air
                        // images.
                        if(m_nArrowIdx[i] >= m_nAirLineStartNum) nImg_Idx = 3;
                        else nImg_Idx = 2;

                        float pDegree;
                        // Only the first dot of a line's first segment becomes the start arrow. It
                        // is rotated by atan2 of the segment, converted to degrees.
                        if((j == 0 ) && (pTileNode.idx == 0)) {
                            // start arrow
                            if(nImg_Idx == 3) nImg_Idx = 1;
                            else nImg_Idx = 0;

                            pDegree =(float)(Math.atan2((float)(pt[1].y-pt[0].y), (float)(pt[1].x-pt[0].x))*180.0 / 3.1415927f);
                            Sun_Util.GImageDraw(m_tImg_Arrw[nImg_Idx], Drawpt.x, Drawpt.y, TSystem.RGBAToColor(255,255,255,nAlpha), 1.0f, pDegree, true, 8);
                        }
                        else if(pNextTileNode.m_pNext == null && j == nDotCnt-1) {
                            // end mark
                            if(nImg_Idx == 3) nImg_Idx = 5;
                            else nImg_Idx = 4;

                            // The last dot of the last segment becomes an unrotated end mark. On a
                            // two-node air line with a single dot, the start-arrow branch wins.
                            Sun_Util.GImageDraw(m_tImg_Arrw[nImg_Idx], Drawpt.x, Drawpt.y, TSystem.RGBAToColor(255,255,255,nAlpha), 1.0f, 0.0f, true, 8);
                        }
                        else {
                            pDegree = (float)(Math.atan2((float)(pt[1].y-pt[0].y), (float)(pt[1].x-pt[0].x))*180.0 / 3.1415927f);
                            // Ordinary dots are rotated to the segment's direction in the same way
                            // as the start arrow.
                            Sun_Util.GImageDraw(m_tImg_Arrw[nImg_Idx], Drawpt.x, Drawpt.y, TSystem.RGBAToColor(255,255,255,nAlpha), 1.0f, pDegree, true, 8);
                        }

                        nFrame++;
                    }


                    nFrame++;
                }
                pTileNode = (CTile_Lode) pTileNode.m_pNext;
                nFrame++;
            }
        }
    }
    // --------------------------------------------------------------------------------------------
    private static int m_nBuildTile_State = 0;
    private static boolean m_bBuildTileDraw = false;
    private static int m_nBuildTile_Frame = 0;

    /**
     * Init_BuildTile and Set_BuildTile both restart the pulse from state 0 with drawing on.
     */
    public static void Init_BuildTile() {
        m_nBuildTile_State = 0;
        m_bBuildTileDraw = true;
        m_nBuildTile_Frame = 0;
    }
    // --------------------------------------------------------------------------------------------
    public static void Set_BuildTile() {
        m_nBuildTile_State = 0;
        m_bBuildTileDraw = true;
        m_nBuildTile_Frame = 0;
    }
    // --------------------------------------------------------------------------------------------
    public static void Proccess_BuildTile() {
        // State 0 lasts 9 calls, state 1 lasts 21 and state 2 lasts 9, since each state ends when
        // its frame passes its limit. After 39 calls in total the pulse turns itself off.
        if(m_bBuildTileDraw == false) return;
        switch(m_nBuildTile_State) {
            case 0:
                m_nBuildTile_Frame ++;
                if(m_nBuildTile_Frame> 8) {
                    m_nBuildTile_Frame = 0;
                    m_nBuildTile_State ++;
                }
                break;
            case 1:
                m_nBuildTile_Frame ++;
                if(m_nBuildTile_Frame> 20) {
                    m_nBuildTile_Frame = 0;
                    m_nBuildTile_State ++;
                }
                break;
            case 2:
                m_nBuildTile_Frame ++;
                if(m_nBuildTile_Frame> 8) {
                    m_nBuildTile_Frame = 0;
                    m_bBuildTileDraw = false;
                    m_nBuildTile_State = 0;
                }
                break;
        }
    }
    // --------------------------------------------------------------------------------------------
    public static void Draw_BuildTile(MAP_Tile pTile) {
        // Only tiles in state TILE_BUILD with no tower, lich or object are highlighted, and only
        // while the pulse is active.
        if(m_bBuildTileDraw == false || (pTile.GetState() != TILE_BUILD) || pTile.Get_Tower() != null || pTile.Get_Lich() != null || pTile.Get_Object() != null) return;
        int x, y;
        x = pTile.GetTX()*34;
        y = pTile.GetTY()*34;
        int nAlpha = 0;
        int n_R = 0, n_B = 0, n_G = 0;
        int nWDepth = 4;
        int nColor = 0;

        // Each of themes 0 to 2 has its own tint. Any other theme leaves black.
        switch(Game_Data.Get_Thema()) {
            case 0: n_R = 66; n_G = 76; n_B = 18; break;
            case 1: n_R = 94; n_G = 68; n_B = 41; break;
            case 2: n_R = 68; n_G = 29; n_B = 18; break;
        }
        switch(m_nBuildTile_State) {
            case 0:
                // For example, frame 4 gives 127. Frame 9 would exceed 255, so the result is
                // capped.
                nAlpha = (int) (m_nBuildTile_Frame*255/8);
                if(nAlpha>255) nAlpha = 255;
                break;
            case 1:
                nAlpha = 255;
                break;
            case 2:
                nAlpha = 255-(int) (m_nBuildTile_Frame*255/8);
                if(nAlpha <0) nAlpha = 0;
                break;
        }

        // Alpha is halved, so the tint peaks at 127.
        nColor = TSystem.RGBAToColor(n_R, n_G, n_B, nAlpha/2);
        // A 32 by 32 rectangle inset by 1 pixel in each 34-pixel cell.
        Sun_Util.GRect(x+1, y+1, 32, 32, 3, nColor, true);
        switch(m_nBuildTile_State) {
            case 0: y = (int) (y -(nWDepth*m_nBuildTile_Frame)/8); break;
            case 1: y -= nWDepth; break;
            case 2: y -= (nWDepth -(nWDepth*m_nBuildTile_Frame)/8); break;
        }

    }

    //	####################################################
    public static  class TLINEFDATA {
        /**
         * One node record as read from the file. nV stays zero because Load_Data_Ver10000 skips
         * that block.
         */
        public int nVer = 0;
        public int nState = 0;
        public int nArrow = 0;
        public int nIdx = 0;
        public int X = 0;
        public int Y = 0;
        public  int[] nV = new int[8];
    }
    //	####################################################
    public static class CTile_Lode extends SysData {public MAP_Tile pNode; public int idx; public boolean bAir;};
    //	####################################################
    public static class TILE_ITEM extends SysData {
        /**
         * List node that holds one dropped item on a tile.
         */
        public TILE_ITEM(){pItem=null;};
        public Game_DropItem pItem;};
    //	####################################################
    public static class TILE_UNIT extends SysData {
        /**
         * List node that holds one unit standing on a tile. Draw walks these lists.
         */
        public TILE_UNIT(){pUnit = null;};
        public Game_Unit pUnit;};
    //	####################################################
    //	####################################################
    public static class MAP_Tile {
        /**
         * Each tile carries its own occupants, unit and item lists, and its file data. m_pVrLich
         * is returned only while m_pLich is null.
         */
        private Game_Tower m_pTower = null;
        private Game_Tower m_pLich = null;
        private Game_Tower m_pVrLich = null;
        private Game_Object m_pObj = null;
        private SysList m_lstUnit = new SysList();
        private SysList m_lstItem = new SysList();
        private short m_sArrow = 0;
        private short m_sState = 0;
        private short m_sIdx = 0;
        private short m_sTx = 0;
        private short m_sTy = 0;
        private short m_sLichMoveTime = 0;
        private boolean m_bLichMove = false;


        public SysList Get_ListUnit() {return m_lstUnit;}
        public MAP_Tile() {
        }
        /**
         * Coordinates are narrowed to short, which holds any index under the grid's 128 limit.
         */
        public MAP_Tile(int x, int y, int op){
            m_pTower = null;
            m_pLich = null;
            m_pVrLich = null;
            m_pObj = null;
            m_sArrow = 0;
            m_sState = 0;
            m_sIdx = 0;
            m_sTx = 0;
            m_sTy = 0;
            m_sLichMoveTime = 0;
            m_bLichMove = false;
            if(op == 1) m_sState = -1;
            else m_sState = TILE_BUILD;
            m_sTx = (short) x;
            m_sTy = (short) y;
        }
        public void SetTower(Game_Tower pTower) {m_pTower = pTower;};
        /**
         * Setting a lich always clears the stored m_pVrLich.
         */
        public void SetLich(Game_Tower pLich) {
            if (m_pVrLich!=null) m_pVrLich = null;
            m_pLich = pLich;
        };
        public void SetVrLich(Game_Tower pLich) {m_pVrLich = pLich;};
        /**
         * Stores the time and raises the move flag. DelLichMove clears both.
         */
        public void SetLichMove(int nTime) {m_sLichMoveTime = (short) nTime; m_bLichMove = true;};
        public void DelLichMove() {m_sLichMoveTime = 0;m_bLichMove = false;};
        public int GetState() {return m_sState;};
        public int GetArrow() {return m_sArrow;};
        public int GetTX() {return (int)m_sTx;};
        public int GetTY() {return (int)m_sTy;};
        public Game_Tower Get_Tower() {return m_pTower;};
        public Game_Tower Get_Lich() {return m_pLich;};
        /**
         * Prefers the placed lich and falls back to the stored m_pVrLich.
         */
        public Game_Tower Get_VrLich() {
            if(m_pLich!=null) return m_pLich;
            else return m_pVrLich;
        };
        public boolean Get_LichMove() {return m_bLichMove;};
        public int GetLichMoveTime() {return m_sLichMoveTime;};

        public void Set_Object(Game_Object pObj) {m_pObj = pObj;}
        public Game_Object Get_Object() {return m_pObj;}
        /**
         * Copies only the file's arrow, state and index. The coordinates keep their values from
         * construction.
         */
        public void SetData(TLINEFDATA pData) {
            m_sArrow = (short) pData.nArrow;
            m_sState = (short) pData.nState;
            m_sIdx = (short) pData.nIdx;

        }
        /**
         * New items go to the head, which is why Draw walks from the tail to put the newest on
         * top.
         */
        public void Set_Item(Game_DropItem pItem) {
            TILE_ITEM pItemNode = new TILE_ITEM();
            pItemNode.pItem = pItem;
            m_lstItem.AddHead(pItemNode);
        }
        public SysList Get_Item() { return m_lstItem;}
        /**
         * Removes every node holding pItem, including duplicates. The cursor moves on before
         * Remove, so the walk continues from the next node.
         */
        public void Del_Item(Game_DropItem pItem) {
            TILE_ITEM pItemNode, pReleaseNode;


            pItemNode = (TILE_ITEM) m_lstItem.m_pHead;
            while(pItemNode != null) {
                pReleaseNode = null;

                if(pItemNode.pItem == pItem) {
                    pReleaseNode = pItemNode;
                }

                pItemNode = (TILE_ITEM) pItemNode.m_pNext;
                if(pReleaseNode != null) this.m_lstItem.Remove(pReleaseNode);
            }
        }


    };
}
