/*
 * Models one dropped pickup (mana, gold, HP, or an item from a drop table) as a small state
 * machine that advances once per tick. The constructor registers the pickup with its tile and,
 * when bTouch is set, gives it a random hop. Proccess then moves it through START (hop and fade
 * in), DELAY (wait for a tap or the timer), GET (play the pickup animation and grant the reward)
 * and DESTROY (fade out while the CItem_Value popup rises), and returns false when the owner
 * should call Release. Input is read only during DELAY and sets m_bGet for the next Proccess tick.
 * Draw renders the current state's animation, plus the value popup for kinds 0 to 2.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;
import engine.app.SIZE;
import engine.app.TAni;
import engine.app.TSound;
import engine.app.TSprite;
import engine.app.TSystem;

class Game_DropItem {

    /**
     * State indices for m_nState; they also index m_ptAni, and E_ITEMANI_MAXCNT sizes that array
     * and the manager's animation table.
     */
    public static final int E_ITEMANI_START         = 0;
    public static final int E_ITEMANI_DELAY         = 0 + 1;
    public static final int E_ITEMANI_GET           = 0 + 2;
    public static final int E_ITEMANI_DESTROY       = 0 + 3;
    public static final int E_ITEMANI_RELEASE       = 0 + 4;
    public static final int E_ITEMANI_MAXCNT        = 0 + 5;

    public Game_Tile.MAP_Tile   m_pParentTile;
    public CItem_Value          m_clValueAni        = new CItem_Value();
    public int                  m_nState;
    public GAni                 m_ptAni[]           = new GAni[E_ITEMANI_MAXCNT];
    public POINT                m_tPosition;
    /**
     * Index 0 is the item kind that Add_Item switches on; index 1 is its amount or drop-table key.
     */
    public int                  m_nItem[]           = new int[2];
    public int                  m_nFrame;
    public float                m_fAlpha;
    /**
     * Both offsets are kept in tenths of a pixel and every use divides by 10, so an offset of -300
     * draws 30 pixels from m_tPosition.
     */
    public POINT                m_tAddPosition;
    public POINT                m_tVPosition;
    /**
     * Ticks left in DELAY before the item collects itself; zero means the item is granted on the
     * first Proccess tick with no hop.
     */
    public int                  m_nDestroyTime;
    /**
     * Set by a completed tap in Input and consumed by the next Proccess tick in DELAY.
     */
    public boolean              m_bGet;
    /**
     * True while a press that started on the item is held; a release only counts as a tap if this
     * was set.
     */
    public boolean              m_bPush;

    public Game_DropItem(TAni pAni, TSprite pSprite, Game_Tile.MAP_Tile pTile, POINT pt, int nItemIdx, int nItemValue, boolean bTouch)
    {
        // All five per-state GAni objects share the one TAni passed in and differ only by action,
        // with START and DELAY both using action 0.
        int action_idx[] = {0, 0, 1, 2, 3};
        for(int i = 0; i < E_ITEMANI_MAXCNT; ++i) {
            m_ptAni[i] = new GAni();
            m_ptAni[i].ptAni   = pAni;
            m_ptAni[i].action  = action_idx[i];
            m_ptAni[i].frame   = 0;
        }

        //돈 마나 HP
        m_clValueAni.Set(pSprite, nItemIdx, nItemValue);
        //추가분
        m_pParentTile = pTile;
        // Release undoes this registration through Del_Item.
        m_pParentTile.Set_Item(this);
        m_tPosition = new POINT(pt);

        // Clamps y to the range 51 to map height minus 51; for example, a drop at y 20 is moved to
        // 51.
        if(m_tPosition.y < 51)
            m_tPosition.y = 51;
        if(m_tPosition.y > Game_Tile.Get_MapHSize() - 51)
            m_tPosition.y = Game_Tile.Get_MapHSize() - 51;

        m_nState                = E_ITEMANI_START;
        m_nItem[0]              = nItemIdx;
        m_nItem[1]              = nItemValue;
        m_nFrame                = 0;
        m_fAlpha                = 0;
        m_tAddPosition          = new POINT();
        m_tAddPosition.x        = 0;
        m_tAddPosition.y        = 0;
        m_tVPosition            = new POINT();

        // Touch drops get a random launch, where V.y is 80 plus Random(60); a positive V.x moves
        // the item towards smaller x, because Proccess subtracts it from the offset.
        if(bTouch) {
            m_tVPosition.y = Sun_Util.Random(60) + 80;
            if(Sun_Util.RadomSun(2) == 0) {
                m_tVPosition.x = 15 + Sun_Util.Random(10);
                // Estimates the drift as 18 ticks of V.x in tenths: V.x 20 gives 36 pixels, so an
                // item at x 30 would leave the map on the left and its direction is reversed.
                if(m_tPosition.x - (m_tVPosition.x * 18) / 10 < 0)
                    m_tVPosition.x = (int)(-15 - Sun_Util.RadomSun(10));
            }
            else {
                m_tVPosition.x = -15 - Sun_Util.Random(10);
                // Mirror check for rightward motion: with V.x -20 the estimate is x plus 36, and
                // the direction is reversed if that passes the map width.
                if(m_tPosition.x - (m_tVPosition.x * 18) / 10> Game_Tile.Get_MapWSize())
                    m_tVPosition.x = 15 + Sun_Util.Random(10);
            }
        }
        else
            m_tVPosition.y = 0;

        // Non-touch drops get no timer, which Proccess treats as instant collection.
        if(bTouch)
            m_nDestroyTime = Game_DropItemMng._ITEM_DESTROY_TIME;
        else
            m_nDestroyTime = 0;
        m_bGet                  = false;
    }

    public void Release() {
        m_pParentTile.Del_Item(this);
    }

    /**
     * Returns true while the item is held or on the tick a tap completes, so the manager can stop
     * offering the touch to other items. Only DELAY items react, testing a 32 by 32 box at the
     * drawn position lifted by 4 pixels (AddPt.y / 2) and converted to view coordinates.
     */
    public boolean Input() {
        boolean bPress  = false;
        boolean bPush   = false;
        if(m_nState == E_ITEMANI_DELAY) {
            POINT tPt = new POINT();
            POINT AddPt = new POINT();
            AddPt.x = 0;
            AddPt.y = -8;
            SIZE sz = new SIZE();
            sz.cx = 32;
            sz.cy = 32;
            // A press only arms m_bPush; collection also needs the release to land inside the box,
            // so dragging off the item cancels it.
            if(Sun_Util.Input_MPush(0)) {
                tPt.x = m_tPosition.x + m_tAddPosition.x / 10 + AddPt.x / 2;
                tPt.y = m_tPosition.y + m_tAddPosition.y / 10 + AddPt.y / 2;
                tPt = Sun_Util.GetViewPoint(tPt);
                if(Sun_Util.Input_Contain(0, tPt, sz))
                    m_bPush = true;
            }
            if(Sun_Util.Input_MUp(0)) {
                tPt.x = m_tPosition.x + m_tAddPosition.x / 10 + AddPt.x / 2;
                tPt.y = m_tPosition.y + m_tAddPosition.y / 10 + AddPt.y / 2;
                tPt = Sun_Util.GetViewPoint(tPt);
                if(m_bPush && Sun_Util.Input_Contain(0, tPt, sz)) {
                    //액션
                    Sun_Util.SoundEffPlay(TSound.EFFID_93);
                    bPush = true;
                    m_bGet = true;
                }
                // Any release disarms the press, whether or not it counted as a tap.
                m_bPush = false;
            }
            bPress = m_bPush;
        }
        return bPress|bPush;
    }

    /**
     * Grants the reward by kind. Kind 0 adds mana and starts the UI mana animation only for
     * positive amounts; 1 adds gold; 2 adds HP; 3 and 4 look the amount up with Get_DopItem and
     * add that kind and ID when found. Any other kind grants nothing.
     */
    public void Add_Item() {
        TItem_Num pItemNum = new TItem_Num();
        switch(m_nItem[0]) {
            default:
                break;
            case 0:
                Game_Data.Add_Mana(m_nItem[1]);
                if(m_nItem[1] > 0)
                    Game_UI.Set_ManaAni();
                break;
            case 1:
                Game_Result.Add_Gold(m_nItem[1]);
                break;
            case 2:
                Game_Data.Add_HP(m_nItem[1]);
                break;
            case 3:
                pItemNum = Game_ItemMng.Get_DopItem(m_nItem[1]);
                if(pItemNum != null)
                    Game_ItemMng.Add_GamingGetItem(pItemNum.nItemKind, pItemNum.nItemID);
                break;
            case 4:
                pItemNum = Game_ItemMng.Get_DopItem(m_nItem[1]);
                if(pItemNum != null)
                    Game_ItemMng.Add_GamingGetItem(pItemNum.nItemKind, pItemNum.nItemID);
                break;
        }
    }

    /**
     * Returns false only when the item has fully faded in DESTROY and its value popup has
     * finished, which tells the manager to remove and release it; every other path returns true.
     */
    public boolean Proccess() {
        boolean bRet        = false;
        // Draw advances the animation one frame per 4 ticks, so the full animation length in ticks
        // is the delay-frame count times 4.
        int nMaxFrame       = Sun_Util.GAniGetFullDelayFrame(m_ptAni[m_nState]) * 4;
        bRet                = true;
        switch(m_nState) {
            case E_ITEMANI_START:
                if(m_nDestroyTime == 0) {
                    //바로 아이템 사라짐
                    Add_Item();
                    // Alpha starts at 0 so DESTROY's own fade is already over, and removal waits
                    // only for the popup.
                    m_fAlpha = 0;
                    m_nFrame = 0;
                    m_nState = E_ITEMANI_DESTROY;
                } else {
                    // Fades in by 51 per tick, reaching full opacity after 5 ticks.
                    m_fAlpha += 255.0f * 2.0f / 10.0f;
                    if(m_fAlpha >= 255.0f) {
                        m_fAlpha = 255.0f;
                    }
                    // Ballistic hop: the offset moves by the velocity and V.y loses 20 each tick.
                    // With V.y 100, the y offset runs -100, -180, -240, -280, -300, -300, -280,
                    // -240, -180, -100, 0 and lands after 11 ticks.
                    m_tAddPosition.x -= m_tVPosition.x;
                    m_tAddPosition.y -= m_tVPosition.y;
                    m_tVPosition.y -= 20;
                    // Tested with >= 0 because some launch speeds overshoot zero; with V.y 90 the
                    // hop ends at +20.
                    if(m_tAddPosition.y >= 0) {
                        m_nFrame = 0;
                        m_nState = E_ITEMANI_DELAY;
                    }
                }
                break;
            case E_ITEMANI_DELAY:
                m_fAlpha = 255.0f;
                if(m_bGet) {
                    m_nFrame = 0;
                    m_nState = E_ITEMANI_GET;
                    m_bGet   = false;
                } else {
                    // When the 300-tick default runs out, the reward is still granted, so an
                    // untapped item is collected anyway.
                    m_nDestroyTime--;
                    if(m_nDestroyTime <= 0) {
                        Add_Item();
                        m_nFrame = 0;
                        m_nState = E_ITEMANI_DESTROY;
                    }
                }
                break;
            case E_ITEMANI_GET:
                m_fAlpha = 255.0f;
                // m_nFrame is set to 0 on entering GET and incremented at the end of that tick, so
                // the reward is granted once, on the first tick processed in GET.
                if((m_nFrame == 1)) {    //이펙트시작
                    Add_Item();
                }
                if(m_nFrame >= nMaxFrame) {
                    m_nFrame    = 0;
                    m_nState    = E_ITEMANI_DESTROY;
                }
                break;
            case E_ITEMANI_DESTROY:
                // The value popup advances only in this state, so the amount appears after
                // collection. The item is kept until both its own fade (25 ticks at 10.2 per tick
                // from 255) and the popup are done.
                bRet                = m_clValueAni.Proccess();
                m_fAlpha            -= 10.2f;
                if(m_fAlpha <= 0) {
                    m_fAlpha = 0;
                    if(!bRet)
                        return false;
                }
                break;
        }

        m_nFrame++;
        // Wraps the counter at 2^24 to keep it bounded.
        if(m_nFrame > 16777216)
            m_nFrame = 0;

        return true;
    }

    public void Draw() {
        // Turns the tick counter into an animation frame: one frame per 4 ticks, looping over the
        // delay count (forced to at least 1 so the modulus is never zero). For example, m_nFrame 9
        // with 3 delay frames draws (8 / 4) % 3 = 2.
        int nMaxDeley       = Sun_Util.GAniGetFullDelayFrame(m_ptAni[m_nState]);
        if(nMaxDeley < 1)
            nMaxDeley = 1;
        int nFrame          = m_nFrame -1;
        if(nFrame < 0)
            nFrame = 0;
        nFrame              = (nFrame / 4) % nMaxDeley;

        Sun_Util.GAniDraw(m_ptAni[m_nState], m_tPosition.x + m_tAddPosition.x / 10, m_tPosition.y + m_tAddPosition.y / 10, nFrame, TSystem.RGBAToColor(255, 255, 255, (int)m_fAlpha),
                1.0f, 0.0f, true);
        // Only kinds 0, 1 and 2 show the value popup, drawn at the same point as the animation.
        switch(m_nItem[0]) {
            default:
                break;
            case 0:
            case 1:
            case 2:
                m_tDrawPt.x = m_tPosition.x + m_tAddPosition.x / 10;
                m_tDrawPt.y = m_tPosition.y + m_tAddPosition.y / 10;
                m_clValueAni.Draw(m_tDrawPt);
                break;
        }
    }
    /**
     * Scratch point reused by every Draw call for the popup position.
     */
    POINT       m_tDrawPt           = new POINT();

    /**
     * Label shown while the item fades out: an icon chosen by item kind, a plus image and the
     * digits of the amount, rising and fading on its own three-step timeline.
     */
    class CItem_Value
    {
        private GImage[]            m_pImgNum                   = new GImage[10];
        private GImage              m_pImg_Icon;
        private GImage              m_pImg_Plus;
        /**
         * Offset in tenths of a pixel, like the item's own; only y changes, by -7 per tick.
         */
        private POINT               m_tPosition                 = new POINT();
        private int                 m_nState;
        private int                 m_nItemValue;
        private float               m_fAlpha;
        private int                 m_nFrame;

        public void Set(TSprite pSpr, int nItemIdx, int nItemValue) {
            // Digits 0 to 9 map to consecutive sprite IDs starting at 31.
            int num_idx[] = {31, 32, 33, 34, 35, 36, 37, 38, 39, 40};
            for(int i = 0; i < 10; ++i) {
                m_pImgNum[i]     = new GImage();
                m_pImgNum[i].ptSpr     = pSpr;
                m_pImgNum[i].ID        = num_idx[i];
            }
            m_pImg_Icon      = new GImage();
            m_pImg_Icon.ptSpr      = pSpr;
            // nItemIdx must be 0 to 4; kinds 3 and 4 get ID -1, and the item's Draw never draws
            // the popup for them.
            m_pImg_Icon.ID         = new int[] {25, 26, 28, -1, -1}[nItemIdx];
            m_pImg_Plus      = new GImage();

            m_pImg_Plus.ptSpr      = pSpr;
            m_pImg_Plus.ID         = 30;

            m_nItemValue            = nItemValue;
            m_fAlpha                = 0;
            m_nFrame                = 0;
            m_nState                = 0;
            m_tPosition.x           = 0;
            m_tPosition.y           = 0;
        }

        /**
         * Returns false once the fade-out ends. At 85 per tick the fade-in takes 3 ticks, the hold
         * lasts until m_nFrame reaches 30, and fading at 42.5 per tick takes 6 ticks.
         */
        public boolean Proccess() {
            boolean bRet = true;
            switch(m_nState) {
                case 0:
                    //점점 나타남
                    m_fAlpha += 85.0f;
                    if(m_fAlpha >= 255.0f) {
                        m_nFrame = 0;
                        m_fAlpha = 255.0f;
                        m_nState++;
                    }
                    break;
                case 1:
                    //딜레이
                    if(m_nFrame >= 30) {
                        m_nFrame = 0;
                        m_nState++;
                    }
                    break;
                case 2:
                    //다시 사라짐
                    m_fAlpha -= 255.0f * 5.0f / 30.0f;
                    if(m_fAlpha <= 0) {
                        m_fAlpha = 0;
                        return false;
                    }
                    break;
            }
            // Rises 0.7 pixels per tick in every state.
            m_tPosition.y -= 7;
            m_nFrame++;
            return bRet;
        }

        public void Draw(POINT tPt) {
            if(m_fAlpha <= 0)
                return;
            // Centres the row on tPt: total width is icon, a 2-pixel gap, plus, a gap and the
            // number. x starts at the left edge plus half the icon and advances by half widths, so
            // each draw gets its image's centre. For example, widths 20, 10 and 30 give a total of
            // 64, placing the icon at tPt.x - 22.
            int nNum_W  = Sun_Util.GetNum10Wight(m_pImgNum, m_nItemValue);
            int nTotal_W = Sun_Util.GetNum10Wight(m_pImg_Icon).cx + 2 + Sun_Util.GetNum10Wight(m_pImg_Plus).cx + 2 + nNum_W;

            int x = tPt.x + m_tPosition.x / 10 - nTotal_W / 2 + Sun_Util.GetNum10Wight(m_pImg_Icon).cx / 2;
            Sun_Util.GImageDraw(m_pImg_Icon, x, tPt.y + m_tPosition.y / 10 - 2, TSystem.RGBAToColor(255, 255, 255, (int)m_fAlpha), 1.0f, 0.0f, true, 8);
            x += Sun_Util.GetNum10Wight(m_pImg_Icon).cx / 2 + 2 + Sun_Util.GetNum10Wight(m_pImg_Plus).cx / 2;
            Sun_Util.GImageDraw(m_pImg_Plus, x, tPt.y + m_tPosition.y / 10 - 2, TSystem.RGBAToColor(255, 255, 255, (int)m_fAlpha), 1.0f, 0.0f, true, 8);
            x += Sun_Util.GetNum10Wight(m_pImg_Plus).cx / 2 + 2 + nNum_W / 2;
            Sun_Util.GImageNumDraw(m_nItemValue, m_pImgNum, x, tPt.y + m_tPosition.y / 10 - 2, TSystem.RGBAToColor(255, 255, 255, (int)m_fAlpha),
                    1.0f, 0.0f, 1, 0, 0, true, 8);
        }
    }
}
