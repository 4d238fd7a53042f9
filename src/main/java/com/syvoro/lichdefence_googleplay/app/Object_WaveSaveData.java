package com.syvoro.lichdefence_googleplay.app;

class Object_WaveSaveData {

   public int m_nMakeIdx;//매니져의 번호
   public int m_nState; //상태
   public long m_lHp; //hp
   public int m_nFrame;//상태 프레임

   Object_WaveSaveData()
   {
      m_nMakeIdx = 0;//매니져의 번호
      m_nState = 0; //상태
      m_lHp = 0; //hp
      m_nFrame = 0;//상태 프레임
    }

   /**
    * Writes makeIdx, state, hp (8 bytes) and frame: 20 bytes.
    */
   public int Save_NowWaveData( byte[] pBuffer, int nIn_Idx )
{
   int nIdx =0;

   nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, m_nMakeIdx); //데이터 저장
   nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, m_nState); //데이터 저장
   nIdx += Sun_Util.BufferSet_Long(pBuffer, nIn_Idx + nIdx, m_lHp); //데이터 저장
   nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, m_nFrame); //데이터 저장

   return nIdx;
}
   public int Load_NowWaveData( byte[] pBuffer, int nIn_Idx )
{
   int nIdx =0;

   m_nMakeIdx = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx);nIdx += 4;//매니져의 번호
   m_nState = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx);nIdx += 4;//상태
   m_lHp = Sun_Util.BufferGet_Long(pBuffer, nIn_Idx + nIdx);nIdx += 8;//hp
   m_nFrame = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx);nIdx += 4;//상태 프레임

   return nIdx;
}

}
