/*
 * Holds one weighted drop table of five entries, each a kind and ID with a short weight, filled
 * slot by slot through Set_ItemTable and sampled by Get_RandItem.
 */
package com.syvoro.lichdefence_googleplay.app;

class Game_DropItemTable {

    public short                        sTableID    = 0;
    public TItem_Num                    tItemData[] = new TItem_Num[5];
    public short                        sItemPer[]  = new short[5];

    public void             Set_ItemTable(int nArry, int nKind, int nID, int nPer) {
        tItemData[nArry]            = new TItem_Num();
        tItemData[nArry].nItemKind  = nKind;
        tItemData[nArry].nItemID    = nID;
        sItemPer[nArry]             = (short)nPer;
    }

    /**
     * Draws Random(total weight), then subtracts weights in order until the value reaches zero or
     * below. Weights 10 and 20 with a roll of 15 give 5, then -15, picking entry 1. A roll of 0
     * picks entry 0 whatever its weight, and the result is null when the roll outlasts every
     * weight.
     */
    public TItem_Num Get_RandItem() {
        TItem_Num ptOutItemNum  = null;
        int nTotalRand          = 0;
        int nRand               = 0;
        for(int i = 0; i < tItemData.length; ++i) {
            nTotalRand          += sItemPer[i];
        }
        nRand                   = Sun_Util.Random(nTotalRand);
        for(int i = 0; i < tItemData.length; ++i) {
            nRand               -= sItemPer[i];
            if(nRand <= 0) {
                ptOutItemNum          = new TItem_Num();
                ptOutItemNum.nItemID = tItemData[i].nItemID;
                ptOutItemNum.nItemKind = tItemData[i].nItemKind;
                break;
            }
        }

        return ptOutItemNum;
    }

    public void             Release() {
        sTableID    = 0;
        tItemData   = null;
        sItemPer    = null;
    }
}
