/*
 * Holds the dialogue scene for one wave: a SysList of TalkNode lines plus the distinct portrait
 * IDs they use. Set starts it once when the wave matches and loads the portraits; Process then
 * fades the scene in and walks the lines by their return codes, returning false after the last
 * one; Draw shows only the current line.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TString;

class TalkGroupNode extends SysData
{
	public int			nWave	= -1;
	public int			nPic_ID[] = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	public int			nPic_Cnt = 0;
	public SysList		pNodeList = new SysList();
	public int			nAlpha = 0;
	public boolean		bView = false;
	public int			nNode_Idx = 0;
	public TalkNode 	pNode = null;
	public TString		pTextString = null;

	public TalkGroupNode()
	{
		nPic_ID[0] = -1;
		nPic_ID[1] = -1;
		nPic_ID[2] = -1;
		nPic_ID[3] = -1;
		nPic_ID[4] = -1;
		nPic_ID[5] = -1;
		nPic_ID[6] = -1;
		nPic_ID[7] = -1;
		nPic_ID[8] = -1;
		nPic_ID[9] = -1;
		nPic_ID[10] = -1;
		nPic_ID[11] = -1;
		nPic_ID[12] = -1;
		nPic_ID[13] = -1;
		nPic_Cnt = 0;
	}
	
	public void Init()
	{
		bView = false;
		nNode_Idx = 0;
		pNode = null;
		nAlpha = 0;
	}
	
	/**
	 * pNodeList must be non-empty. pSpr is indexed by slot and pImg by portrait ID, so pImg must
	 * be longer than the largest ID; a true result comes only once until Init clears bView.
	 */
	public boolean Set(TString pString, int nNowWave, TSprite pSpr[], GImage pImg[])
	{
		if( bView == false && nWave == nNowWave )
		{
			bView = true;
			pTextString = pString;
			
			pNode = (TalkNode) pNodeList.m_pHead;
			pNode.Set(pTextString, true, true);
			String spr_ui[] = { "spr_ui_character0", "spr_ui_character1", "spr_ui_character2", "spr_ui_character3", "spr_ui_character4", "spr_ui_character5", "spr_ui_character6",
					"spr_ui_character7", "spr_ui_character8", "spr_ui_character9", "spr_ui_character10", "spr_ui_character11" };
			
			for(int i=0; i<nPic_Cnt; ++i )
			{
				if( nPic_ID[i] >= 0 )
				{
					// A sprite already loaded in this slot is reused.
					if( pSpr[i] == null )
					{
						pSpr[i] = TSpriteSun.Load_Sun(String.format("spr_ui_character%d", nPic_ID[i]));
					}
					
					pImg[nPic_ID[i]] = new GImage();
					pImg[nPic_ID[i]].ptSpr = pSpr[i];
					pImg[nPic_ID[i]].ID = 0;
				}
			}
			
			return true;
		}
		
		return false;
	}
	
	public void Add_Pic(int nID)
	{
		boolean bRet = false;
		
		for(int i=0; i< 8; i++ )
		{
			if( nID == nPic_ID[i] ) bRet = true;
		}
		
		// Duplicates are skipped so each portrait loads once; at most 14 IDs fit.
		if( bRet == false )
		{
			nPic_ID[nPic_Cnt] = nID;
			nPic_Cnt++;
		}
	}

	public void Input()
	{
		if( pNode != null )
		{
			pNode.Input();
		}
	}
	
	public boolean Process()
	{
		// Alpha rises 51 per call, so it goes from 0 to 255 in five calls.
		nAlpha += 51;
		if( nAlpha > 255 ) nAlpha = 255;
		
		boolean bRet = true;
		
		TalkNode pPrvNode = null;
		TalkNode pNowNode = null;
		pNowNode = pNode;
		
		if( pNowNode != null )
		{
			// Code 1: the line was accepted, the next line is armed, and a side whose portrait
			// stays the same is not faded again. Code 2: while the old line fades out, the next
			// line's entry frames advance too. Code 3: the old line is gone, so the next one
			// becomes current.
			switch( pNowNode.Process() )
			{
				case 1 : // 대화 종료
					pPrvNode = pNowNode;
					boolean bLChang = true;
					boolean bRChang = true;
					
					pNowNode = (TalkNode)pNowNode.m_pNext;
					
					if( pNowNode != null )
					{
						if( pPrvNode.nLeft_Pic == pNowNode.nLeft_Pic )
						{
							bLChang = false;
						}
	
						if( pPrvNode.nRight_Pic == pNowNode.nRight_Pic )
						{
							bRChang = false;
						}
						
						pPrvNode.Set(pTextString, bLChang, bRChang);
						pNowNode.Set(pTextString, bLChang, bRChang);
					}
					break;
					
				case 2 : // 다음 대사 등장
					pNowNode = (TalkNode)pNowNode.m_pNext;
					if( pNowNode != null )
					{
						pNowNode.Process();
					}
					
					break;
					
				case 3 : // 연이은 대사의 마지막
					pNode =(TalkNode) pNode.m_pNext;
					if( pNode == null )
						bRet = false;
	
					break;
			}
		}
		
		return bRet;
	}
	
	public void Draw(GImage pImg[])
	{
		if( pNode != null )
		{
			pNode.Draw( nAlpha, pImg );
		}
	}
}
