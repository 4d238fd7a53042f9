package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;

class Tower_Data {

   public static final int EATTACK_TYPE_BOTH = 0;//지/공 공성
   public static final int EATTACK_TYPE_AIR = 1;// 공성
   public static final int EATTACK_TYPE_GROUND = 2;//지성

   public static final int TOWERTREE_MAXCNT = 3; //최대 업그레이드 라인..(쓰임..
   public static final int TOWER_MAXUPCNT = 10; //한번에 업그레이드 할수 있는 숫자 
   public static final int _TOWERRANGEINUNITMAXCNT = 32;//타워가 사정거리 체크할때 사용하는 유닛 제한
   
   public String tower_name;
   
   public int nAni_Delay;//프레임 딜레이.

   public int nID;  //고유 ID
   public int nLv; //현재 레벨 
   public int nMainLv;//해당 계열의 레벨
   public int nHp;//현재 타워의 hp

   public int nAttack_Frame; //조준후 공격까지 가는 프레임
   public int nAttack_Type; //공격 타입 0=지/공,1=공,2=지
   public int nAttack_Delay;//공격 딜레이

   public float fMaxAttack_Dist;  // 최대 공격 거리
   public float fMinAttack_Dist;//최소 공격 범위 

   public boolean bMain; //메인 타워 인지.

   public POINT tAtk_Pt; //공격 범위 중앙 

   public Tower_Data[] pNextTower; //다음 레벨 타워의 데이터
   public Tower_Data pPrvTower;//이전 타워
   public int nNextTowerCnt;//다음에 연결된 타워들( 여러개 연결 될수 있으녀)

   public int nBuyCost;//타워 구입시 비용
   public int nSellCost; //타워 판매시 비용

   public short cMakeCondition;//만드는 조건
   
   public boolean bMake;//건설 여부
   public boolean bArrow;//화살 유닛 발사 여부 (0 -> 1)

   public boolean bIsDemage;
   
   public String cinfo; //info
   public short sInfo_Attack;//공격력 
   public short sInfo_AtkSpd; //공격 딜레이
   public short sInfo_Range;//공격 사정거리
   public short sInfo_ATKType;//공격 타입

   public String sInfo_Info;// 기능
   
   public Missile_Data pMissileData;

   public Attack_Data pAttack_Default_Data; //공격 기능 예약
   public Attack_Data pAttack_Use_Data; //공격 

   public Tower_Data()
   {
	   tower_name = null;
	   nAni_Delay = 0;
      nID = 0; 
      nLv = 0;
      nMainLv = 0; 
      nHp = 0;

      nAttack_Frame = 0; 
      nAttack_Type = 0; 
      nAttack_Delay = 0; 
      fMaxAttack_Dist = 0.f; 
      fMinAttack_Dist = 0.f;
      bMain = false; 

      tAtk_Pt = new POINT();

      pNextTower = new Tower_Data[TOWERTREE_MAXCNT];
      pPrvTower = null;
      nNextTowerCnt = 0;
      
      nBuyCost = 0;
      nSellCost = 0;
      
      cMakeCondition = 0;
      
      bMake = false;
      bArrow = false;

     bIsDemage = false;
    
      cinfo = null;

      sInfo_Attack =0;//공격력
      sInfo_AtkSpd = 0;//공격 딜레이
      sInfo_Range = 0;//공격 사정거리
      sInfo_ATKType = 0;//공격 타입
      sInfo_ATKType = 0;//공격
      
      sInfo_Info = null;// 기능

      pMissileData = null;//미사일 이펙트 제어 

      pAttack_Default_Data = null;//기본 공격 데이터
      pAttack_Use_Data = null;//실제 이용하는 공격 데이터
   }
    public Tower_Data(Tower_Data _t, int bk)
   {
	    tower_name = _t.tower_name;
	    nAni_Delay = _t.nAni_Delay;
	   nID = _t.nID; 
      nLv = _t.nLv; 
      nMainLv = _t.nMainLv; 
      nHp = _t.nHp;

      nAttack_Frame = _t.nAttack_Frame; 
      nAttack_Type = _t.nAttack_Type; 
      nAttack_Delay = _t.nAttack_Delay; 
     fMaxAttack_Dist = _t.fMaxAttack_Dist;
     fMinAttack_Dist = _t.fMinAttack_Dist;
      bMain = _t.bMain; 

      tAtk_Pt = _t.tAtk_Pt;
      pNextTower =_t.pNextTower;
       pPrvTower = _t.pPrvTower;
           nNextTowerCnt = _t.nNextTowerCnt;

       nBuyCost = _t.nBuyCost;
      nSellCost = _t.nSellCost;
      
       cMakeCondition = _t.cMakeCondition;
      
      bMake = _t.bMake;
      bArrow = _t.bArrow;
      
       bIsDemage = _t.bIsDemage;
    
     cinfo = _t.cinfo;

      sInfo_Attack =_t.sInfo_Attack;//공격력 
      sInfo_AtkSpd = _t.sInfo_AtkSpd;//공격 딜레이
      sInfo_Range = _t.sInfo_Range;//공격 사정거리
      sInfo_ATKType =_t.sInfo_ATKType;//공격 타입
      sInfo_ATKType =_t.sInfo_ATKType;//공격 타입
      
      sInfo_Info = _t.sInfo_Info;// 기능

      pMissileData = _t.pMissileData;

      pAttack_Default_Data = _t.pAttack_Default_Data;
      pAttack_Use_Data = _t.pAttack_Use_Data;
   }
   public void Release()
   {
      tower_name = null;
      cinfo = null;
      pMissileData = null;
      pAttack_Default_Data = null;
      pAttack_Use_Data = null;
      tAtk_Pt = null;    
      pNextTower = null;
      pPrvTower = null;
   }
}
