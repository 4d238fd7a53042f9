/*
 * Keeps the per-level CTowerRData records of one tower entry in a SysList, in insertion order.
 * Set_CTowerRData appends a record and keeps nCnt equal to the list size, and Get_CTowerRData
 * finds a record by its position. WriteBuffer saves the ID, a record count and each record in list
 * order. ReadBuffer only fills records that are already in the list, so the list must be built
 * before a load.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.TSystem;

class CTowerR 
{
	public String	cName		= null;
	public int		nID			= 0;
	public int		nCnt		= 0;
	
	public SysList  plstTowerR  = new SysList();
	
	CTowerR()
	{
		nID		= 0;
		nCnt = 0;
	}
	
	/**
	 * Walks the list from the head and counts positions, so nLv is a zero-based index in insertion
	 * order; a negative nLv or one past the end gives null.
	 */
	public CTowerRData Get_CTowerRData(int nLv)
	{
		int nIdx = 0;
		
		CTowerRDataNode pNode = (CTowerRDataNode)plstTowerR.m_pHead;
		while(pNode != null)
		{
			CTowerRData pData = pNode.m_pData;
			if(nIdx == nLv)
			{
				return pData;
			}
			
			nIdx++;
			pNode	= (CTowerRDataNode)pNode.m_pNext;
		}
		
		return null;
	}

	public void Set_CTowerRData(CTowerRData pData)
	{
		CTowerRDataNode pNode = new CTowerRDataNode(pData);
		
		plstTowerR.AddTail(pNode);		
		nCnt = plstTowerR.m_numData;
	}
	
	public int ReadBuffer(byte[] pBuffer, int nIdx)
	{
		int nAddIdx = 0;
		int _nCnt;

		nID = Sun_Util.BufferGet_Int(pBuffer, nIdx + nAddIdx);
		nAddIdx += 4;

		_nCnt = Sun_Util.BufferGet_Int(pBuffer, nIdx + nAddIdx);
		nAddIdx += 4;
		
		CTowerRDataNode pNode = (CTowerRDataNode)plstTowerR.m_pHead;
		
		TSystem.Debug("LOAD", "NODE CNT: "+plstTowerR.m_numData+", "+_nCnt);
		
		// Stops at whichever ends first, the saved count or the list, so list entries beyond the
		// saved count keep their current values.
		for(int i=0; i< _nCnt && pNode != null; i++, pNode	= (CTowerRDataNode)pNode.m_pNext)
		{
			TSystem.Debug("LOAD", "NODE : "+i);
			
			CTowerRData pData	= pNode.m_pData;
			nAddIdx				+= pData.ReadBuffer(pBuffer, nIdx + nAddIdx);
		}
		
		return nAddIdx;
	}
	
	public int WriteBuffer(byte[] pBuffer, int nIdx)
	{
		int nAddIdx = 0;
		
		// Layout: nID, then the record count, then each record's bytes. ReadBuffer steps 4 bytes
		// per int in this same order.
		nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx + nAddIdx, nID);
		nAddIdx += Sun_Util.BufferSet_Int(pBuffer, nIdx + nAddIdx, plstTowerR.m_numData);

		CTowerRDataNode pNode = (CTowerRDataNode)plstTowerR.m_pHead;
		while(pNode != null)
		{
			CTowerRData pData	= pNode.m_pData;
			nAddIdx				+= pData.WriteBuffer(pBuffer, nIdx + nAddIdx);

			pNode	= (CTowerRDataNode)pNode.m_pNext;
		}

		return nAddIdx;
	}

	public class CTowerRDataNode extends SysData
	{
		CTowerRDataNode(CTowerRData pData)
		{
			m_pData = pData;
		}

		///////////////////////////////////////////////////////////////////////
		/////////////////////////////MEMBER//////////////////////////////////////
		public CTowerRData m_pData = null;
	}
	
	
}
