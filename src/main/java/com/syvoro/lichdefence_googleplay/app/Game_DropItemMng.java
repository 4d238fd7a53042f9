/*
 * Keeps every live drop item in a static linked list and drives them as a group. Load_Image must
 * run before ADD_DropItem, since the constructor takes an animation from m_pAni by item kind.
 * Input offers a touch to items newest first, and Proccess ticks them oldest first, releasing any
 * whose Proccess returns false. Release_Data clears the list, and Release also frees the loaded
 * assets.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;
import engine.app.TAni;
import engine.app.TAniSun;
import engine.app.TSprite;
import engine.app.TSpriteSun;

public class Game_DropItemMng {

    /**
     * Ticks an item waits in DELAY before collecting itself: 30 * 10 = 300.
     */
    public static final int                     _ITEM_DESTROY_TIME      = 30 * 10;
    /**
     * Five animations; ADD_DropItem picks one by item kind, so kinds 0 to 4 are the valid range.
     */
    public static TAni[]               m_pAni                  = new TAni[Game_DropItem.E_ITEMANI_MAXCNT];
    public static TSprite              m_pSpr;
    private static SysList         m_tItemList             = new SysList();

    public static void            Init() {
    }

    public static void            Load_Image() {
        m_pAni[Game_DropItem.E_ITEMANI_START] = TAniSun.Load_Sun("ani_item0003");
        m_pAni[Game_DropItem.E_ITEMANI_DELAY] = TAniSun.Load_Sun("ani_item0004");
        m_pAni[Game_DropItem.E_ITEMANI_GET] = TAniSun.Load_Sun("ani_item0005");
        m_pAni[Game_DropItem.E_ITEMANI_DESTROY] = TAniSun.Load_Sun("ani_item0001");
        m_pAni[Game_DropItem.E_ITEMANI_RELEASE] = TAniSun.Load_Sun("ani_item0002");

        m_pSpr = TSpriteSun.Load_Sun("spr_item0000");
    }

    /**
     * Removes each node from the head before releasing its item, so each tile registration is
     * undone and the list ends empty.
     */
    public static void            Release_Data() {

        CItemNode       pItemNode   = (CItemNode) m_tItemList.m_pHead;
        while(pItemNode != null) {

            m_tItemList.RemoveHead();
            pItemNode.m_pItemNode.Release();
            pItemNode.m_pItemNode          = null;

            pItemNode   = (CItemNode) m_tItemList.m_pHead;
        }
        m_tItemList.RemoveAll();
    }

    public static void            Release() {
        Release_Data();

        for(int i = 0; i < Game_DropItem.E_ITEMANI_MAXCNT; ++i) {
            TAniSun.Delete_Sun(m_pAni[i]);
            m_pAni[i] = null;
        }

        TSpriteSun.Delete_Sun(m_pSpr);
        m_pSpr = null;
    }

    /**
     * Negative kinds mean no drop and are ignored; new items go to the tail, so the tail is the
     * newest.
     */
    public static void            ADD_DropItem(Game_Tile.MAP_Tile pTile, POINT pt, int nIdx, int nValue, boolean bTouch) {
        if(nIdx < 0)
            return;
        Game_DropItem pDropItem = new Game_DropItem(m_pAni[nIdx], m_pSpr, pTile, pt, nIdx, nValue, bTouch);
        CItemNode pItemNode = new CItemNode();
        pItemNode.m_pItemNode          = pDropItem;
        m_tItemList.AddTail(pItemNode);
    }

    /**
     * Walks from the tail so the most recently added item gets the touch first, and stops at the
     * first item reporting a press or tap, so one touch collects at most one item.
     */
    public static boolean         Input() {
        boolean bRet        = false;
        CItemNode       pItemNode   = (CItemNode) m_tItemList.m_pTail;
        while(pItemNode != null) {
            Game_DropItem  pItem        = pItemNode.m_pItemNode;

            if(pItem.Input()) {
                bRet    = true;
                break;
            }
            pItemNode   = (CItemNode) pItemNode.m_pPrev;
        }

        return bRet;
    }

    /**
     * Saves the next node before removing a finished one, so removal does not break the walk.
     * Returns true when at least one item was ticked, meaning the list was not empty.
     */
    public static boolean         Proccess() {
        boolean bRet        = false;
        CItemNode       pItemNode   = (CItemNode) m_tItemList.m_pHead;
        while(pItemNode != null) {
            CItemNode      pReleaseNode= null;
            Game_DropItem  pItem        = pItemNode.m_pItemNode;

            if(!pItem.Proccess())
                pReleaseNode    = pItemNode;

            pItemNode   = (CItemNode) pItemNode.m_pNext;

            if(pReleaseNode != null) {
                m_tItemList.Remove(pReleaseNode);
                pReleaseNode.m_pItemNode.Release();
                pReleaseNode.m_pItemNode = null;
            }
            bRet    = true;
        }
        return bRet;
    }


    public static class CItemNode extends SysData
    {
        public Game_DropItem             m_pItemNode;
    }
}
