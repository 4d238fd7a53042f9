/*
 * Spreads game loading over numbered steps, one per call to Load_Image, and tears everything down
 * in Release. Several steps depend on earlier ones: 3 loads map data, 4 its images, 5 sizes the
 * tile grid from the map's width and height counts, and 6 builds wave-arrow start points from the
 * tile lines. Callers therefore run the steps in increasing order; numbers outside 3 to 25 do
 * nothing.
 */
package com.syvoro.lichdefence_googleplay.app;

public class Game_ImgMng {


    public static void Load_Image(int nFrame){
        switch (nFrame) {
            case 3:
                Game_Mng.m_clGame_Map.Load_Data();
                break;
            case 4:
                Game_Mng.m_clGame_Map.Load_Image();
                break;
            case 5:
                Game_Tile.Load_Data(Game_Mng.m_clGame_Map.Get_MapWMaxCnt(), Game_Mng.m_clGame_Map.Get_MapHMaxCnt());
                break;
            case 6:
                Game_WaveArrow.Init_StartPoint(Game_Tile.Get_lstAllLine(), 16);
                break;
            case 7:
                Game_TowerMng.Load_Image();
                break;
            case 8:
                Game_UnitSpeak.LoadData();
                break;
            case 9:
                Game_UnitMng.Load_Wave();
                break;
            case 10:
                Game_UnitMng.Load_UnitEff();
                break;
            case 11:
                Game_UnitMng.Load_Image();
                break;
            case 12:
                Game_DropItemMng.Load_Image();
                break;
            case 13:
                Game_TowerUI.Load_Image();
                break;
            case 14:
                Missile_Mng.Load_Image();
                break;
            case 15:
                Game_TowerMng.TowerData_Updata();
                break;
            case 16:
                Game_TowerResearch.Proccess();
                break;
            case 17:
                Missile_Mng.Load_Data_Move();
                break;
            case 18:
                Missile_Mng.Load_Data_Attack();
                break;
            case 19:
                Game_Skill.Load_Image();
                break;
            case 20:
                Game_ObjectMng.Load_Data();
                break;
            case 21:
                Game_ObjectMng.Load_Image();
                break;
            case 22:
                Game_RankUp.Load_Data();
                break;
            case 23:
                Game_RankUp.Load_Image();
                break;
            case 24:
                Game_UI.Load_Image();
                break;
            case 25:
                Game_Mng.m_clGame_Ingamestroy.Load_Data();
                break;
        }
    }

    /**
     * Releases each subsystem loaded above, then nulls the map and Ingamestroy objects. Both must
     * be set again in Game_Mng before a later load reaches steps 3 and 25.
     */
    public static void Release() {
        Game_Mng.m_clGame_Map.Release();
        Game_Tile.Release();
        Game_TowerMng.Release_Image();
        Game_UnitSpeak.Release();
        Game_UnitMng.Release_WaveDataList();
        Game_DropItemMng.Release();
        Game_TowerUI.Release();
        Missile_Mng.Release();
        Game_Skill.Release();
        Game_ObjectMng.Release();
        Game_RankUp.Release();
        Game_UI.Release();
        Game_WaveArrow.Release();
        Game_Mng.m_clGame_Ingamestroy.Release();


        Game_Mng.m_clGame_Map = null;

        Game_Mng.m_clGame_Ingamestroy = null;
    }

}
