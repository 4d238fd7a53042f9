package com.syvoro.lichdefence_googleplay.app;

class Tower_WaveSaveData {

   public BUFF m_clTowerBuff;

   public int m_nTile_X;//자기 위치
   public int m_nTile_Y;
   public int m_nMakeIdx;//매니져의 번호
   public int m_nHp; //hp 
   public int m_nHoldTime;//유지 시간
   public int m_nHoldOff;//유지 시간 오프셋
   public int m_nTower_ID;//타워 ID
   public int m_nTower_Lv;//타워 레벨
   public int m_nState; //유지 ( 1 건설 , 2 펜스 상태
   public int m_nReBuildFrame;//건설 위한 프레임

   Tower_WaveSaveData()
   {
      m_clTowerBuff = new BUFF();

      m_nTile_X = 0;//자기 위치
      m_nTile_Y = 0;
      m_nMakeIdx = 0;//매니져의 번호
      m_nHp = 0; //hp 
      m_nHoldTime = 0;//유지 시간
      m_nHoldOff = 0;//유지 시간 오프셋
      m_nTower_ID = 0;//타워 ID
      m_nTower_Lv = 0;//타워 레벨
      m_nState = 0; //유지 ( 1 건설 , 2 펜스 상태
      m_nReBuildFrame = 0;//건설 위한 프레임
    }

   public int Save_NowWaveData( byte[] pBuffer, int nIn_Idx )
{
   int nIdx =0;
  
   int nBuffer;
    nBuffer = (m_clTowerBuff.m_bBuff == true) ?(1):(0);
   nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, nBuffer); //데이터 저장 Bool

   //버프 데이터 저장 (float 값을 1000배 정수로)
   for(int i=0; i < m_clTowerBuff.m_fV.length; ++i)
   {
       nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, (int)(m_clTowerBuff.m_fV[i]*1000)); //데이터 저장 Float 일부분
   }
   
   
   nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, m_nTile_X); //데이터 저장
   nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, m_nTile_Y); //데이터 저장
   nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, m_nTower_ID); //데이터 저장
   nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, m_nTower_Lv); //데이터 저장
   nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, m_nMakeIdx); //데이터 저장
   nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, m_nHp); //데이터 저장
   nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, m_nHoldTime); //데이터 저장
   nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, m_nHoldOff); //데이터 저장
   nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, m_nState); //데이터 저장
   nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, m_nReBuildFrame); //데이터 저장
   
  
   return nIdx;
}
   public int Load_NowWaveData( byte[] pBuffer, int nIn_Idx )
{
   int nIdx =0;

   
   int nBuffer = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx);nIdx += 4;//데이터 로드
   if(nBuffer == 1)m_clTowerBuff.m_bBuff= true;
   else m_clTowerBuff.m_bBuff= false;
   
   //버프 데이터 로드 
   for(int i=0; i < m_clTowerBuff.m_fV.length; ++i)
   {
       m_clTowerBuff.m_fV[i] = (Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx))/1000.0f;
       nIdx += 4;
   }
   
   m_nTile_X = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx);nIdx += 4;//자기 위치
   m_nTile_Y = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx);nIdx +=4;
   m_nTower_ID = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx);nIdx +=4;

   m_nTower_Lv = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx);nIdx +=4;
   m_nMakeIdx = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx);nIdx +=4;//매니져의 번호
   m_nHp = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx);nIdx +=4;//hp 
   m_nHoldTime = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx);nIdx +=4;//유지 시간

   m_nHoldOff = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx);nIdx +=4;//유지 시간 오프셋

   m_nState = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx);nIdx +=4; //유지 ( 1 건설 , 2 펜스 상태
   m_nReBuildFrame = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx);nIdx +=4;//건설 위한 프레임
   
   
   return nIdx;
}

}
