/*
 * Keeps an intrusive doubly linked list of SysData nodes: the prev/next links live in the nodes
 * themselves, while the list holds only head, tail and a count. A node can therefore sit in one
 * list at a time, and Remove unlinks it in constant time without a search.
 */
package com.syvoro.lichdefence_googleplay.app;

public class SysList
{
	public int				m_numData	= 0;
	public SysData			m_pTail		= null;
	public SysData			m_pHead		= null;

	/**
	 * Expects pData to be unlinked with null links, as Remove and RemoveHead leave them; a stale
	 * m_pPrev would survive here.
	 */
	public void AddHead(SysData pData)
	{
		if (m_pHead == null)
		{
			m_pTail = pData;
			m_pHead = pData;
		}
		else
		{
			pData.m_pNext = m_pHead;
			m_pHead.m_pPrev = pData;
			m_pHead = pData;
		}
		m_numData++;
	}

	public void AddTail(SysData pData)
	{
		if (m_pTail == null)
		{
			m_pTail = pData;
			m_pHead = pData;
		}
		else
		{
			pData.m_pPrev = m_pTail;
			m_pTail.m_pNext = pData;
			m_pTail = pData;
		}
		m_numData++;
	}

	/**
	 * pData must belong to this list; the count drops regardless.
	 */
	public void Remove(SysData pData)
	{
		if (pData.m_pNext != null)
			pData.m_pNext.m_pPrev = pData.m_pPrev;

		if (pData.m_pPrev != null)
			pData.m_pPrev.m_pNext = pData.m_pNext;

		if (m_pHead == pData)
			m_pHead = pData.m_pNext;
		if (m_pTail == pData)
			m_pTail = pData.m_pPrev;

		pData.m_pPrev = null;
		pData.m_pNext = null;

		m_numData--;
	}

	public void RemoveHead()
	{
		if (m_numData > 0)
		{
			SysData pPrev = m_pHead;

			if (m_pHead.m_pNext != null)
			{
				m_pHead.m_pNext.m_pPrev = null;
				m_pHead = m_pHead.m_pNext;
			}
			else
			{
				m_pTail = null;
				m_pHead = null;
			}
			pPrev.m_pPrev = null;
			pPrev.m_pNext = null;

			m_numData--;
		}
	}

	public void RemoveAll()
	{
		while (m_pHead != null)
			RemoveHead();
	}

	public int GetData(SysData pData)
	{
		int idx = 0;

		for (SysData pout = m_pHead; pout != null; pout = pout.m_pNext)
		{
			if (pData == pout)
				return idx;
			idx++;
		}
		return -1;
	}

	/**
	 * Walks idx steps from the head, so idx 2 gives head.next.next; an index outside 0 to
	 * m_numData-1 gives null.
	 */
	public SysData GetData(int idx)
	{
		SysData pout = null;

		if (idx >= 0 && idx < m_numData)
		{
			int cnt = 0;
			pout = m_pHead;
			while (pout != null && cnt != idx)
			{
				pout = pout.m_pNext;
				cnt++;
			}
		}
		return pout;
	}
}
