/*
 * Loads and plays in-game story dialogue. Load_Data parses the tab-separated story resource into
 * talk groups for the current thema and stage, and registers all their text with one shared
 * TString. Init resets every group and node, then picks the group for the current wave. After
 * that, Process, Input and Draw pass each frame to that group until it reports it is finished. The
 * portrait sprite and image arrays are shared and passed to each group that Set tries.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.TSprite;
import engine.app.TSpriteSun;
import engine.app.TString;

public class Game_Ingamestory
{
	/**
	 * Talk groups in file order; Load_Data builds each one from consecutive kept rows that share a
	 * group number.
	 */
	public SysList	    lst_Group;
	/**
	 * The group now playing, or null when no story is shown; Process, Input, Draw and Get_Draw all
	 * depend on it.
	 */
	public TalkGroupNode	pGroupNode;
	public TSprite[]	    pSpr_Pic;
	public GImage[]	    pImg_Pic;
	
	public TString	    pTextString;
	public Game_Ingamestory()
	{
		lst_Group	= new SysList();
		pGroupNode	= null;
		pSpr_Pic	= new TSprite[15];
		pImg_Pic	= new GImage[15];
		
		pTextString	= null;
	}
	public void Init()
	{
		for(TalkGroupNode p=(TalkGroupNode)lst_Group.m_pHead;p!=null;p=(TalkGroupNode)p.m_pNext)
		{
			for(TalkNode sub=(TalkNode)p.pNodeList.m_pHead;sub!=null;sub=(TalkNode)sub.m_pNext)
			{
				sub.Init();
			}
			p.Init();
		}
		pGroupNode	= null;
		// pGroupNode is cleared first, so if no group accepts the current wave, nothing plays.
		Set(Game_Data.Get_Wave());
	}
	public void Load_Data()
	{

		byte[]      pBuffer = new byte[128*1024];
		String      filename = "res_ingamestory";
		char[]      seps = (new String("\t\r\n")).toCharArray();
		int		    nIdx[] = new int[5];

		int		    section=0;

		boolean	    bRet=true;
		int		    nGroupNum=-1;
		boolean	    bGroupData = false;

		int		    nThema = Game_Data.Get_Thema();
		int		    nStage = Game_Data.Get_Stage();
		int		    nStageLv = Game_Data.Get_StageLv();

		TalkGroupNode pTalkGroupNode	= null;
		TalkNode	    pNode		= null;

		// story talks are only loaded for stage level 0
		if(nStageLv>0)
			return;

		Sun_Util.ResourceRead(filename, pBuffer, pBuffer.length,  nIdx.length);
		
		String ptoken;
		ptoken = Sun0_Util.strtok(pBuffer, seps);
		pTextString = new TString();
		pTextString.Init("NanumGothicBold.ttf");
		
		while( ptoken != null )
		{
			if( ptoken.equals("E_DUMY") )
			{
				section = 0;
			}
			else if( ptoken.equals("E_DATA_0") )
			{
				// Each E_DATA_0 starts a new row: the column counter nIdx[1] restarts at 0 and
				// bRet is set again, so a row is kept only if its first two columns match the
				// current thema and stage.
				section = 1;
				nIdx[0]++;
				nIdx[1] = 0;
				nIdx[2] = 0;
				bRet = true;
			}
			else
			{
				switch(section)
				{
				case 1:
					switch(nIdx[1])
					{
					case 0:
						if(nThema != Integer.parseInt(ptoken))
							bRet = false;
						break;
					case 1:
						if(nStage != Integer.parseInt(ptoken))
							bRet = false;
						break;
					}
					// Once bRet is false, the rest of that row's columns are skipped, though
					// nIdx[1] still advances.
					if(bRet)
					{
						switch(nIdx[1])
						{
						// Consecutive kept rows with the same group number join one group; e.g.
						// rows with groups 1, 1, 2 give two groups, the first holding two talk
						// nodes.
						case 2:
							bGroupData = false;
							if(nGroupNum != Integer.parseInt(ptoken))
							{
								pTalkGroupNode = new TalkGroupNode();
								lst_Group.AddTail(pTalkGroupNode);
								bGroupData	= true;
							}
							nGroupNum	= Integer.parseInt(ptoken);
							pNode		= null;
							break;
						case 3:
							// The wave is read only from a group's first row; later rows still add
							// a TalkNode.
							if(bGroupData)
								pTalkGroupNode.nWave = Integer.parseInt(ptoken);
							pNode = new TalkNode();
							pTalkGroupNode.pNodeList.AddTail(pNode);
							break;	
						case 4:
							pNode.nLeft_Pic	= Integer.parseInt(ptoken);
							pTalkGroupNode.Add_Pic(pNode.nLeft_Pic);
							break;	
						case 5:
							// A value of 0 marks the portrait gray; any other value leaves it in
							// color.
							if( Integer.parseInt(ptoken) == 0 )			pNode.bLeft_Gray	= true;
							else											pNode.bLeft_Gray	= false;
							break;
						case 6:												
							pNode.nRight_Pic	= Integer.parseInt(ptoken);
							pTalkGroupNode.Add_Pic(pNode.nRight_Pic);
							break;												
						case 7:												
							if( Integer.parseInt(ptoken) == 0 )			pNode.bRight_Gray	= true;
							else											pNode.bRight_Gray	= false;
							break;												
						case 8:												
							pNode.pInfo		= new String(ptoken);
							pTextString.AddString(pNode.pInfo);
							break;
						}
					}

					nIdx[1] ++;

					break;
				case 0:
					break;
				}
			}
			ptoken = Sun0_Util.strtok(null, seps);
		}
		// No kept rows means no story for this stage, so the text object is released and left
		// null.
		if(lst_Group.m_numData <=0)
		{
			pTextString.ClearString();
			pTextString.Release();
			pTextString = null;
			return;
		}
		pTextString.RegString(GDefine.gnScreenSize_W-130, 12, 7);
	}
	public void Release()
	{
		// Keeps removing the head of each list until it is empty.
		for( TalkGroupNode p = (TalkGroupNode)lst_Group.m_pHead; p!=null; p=(TalkGroupNode)lst_Group.m_pHead  )
		{
			for( TalkNode sub = (TalkNode)p.pNodeList.m_pHead; sub!=null; sub=(TalkNode)p.pNodeList.m_pHead  )
			{
				p.pNodeList.RemoveHead();
			}
			lst_Group.RemoveHead();
		}

		for(int i=0;i<15;i++)
		{
			TSpriteSun.Delete_Sun(pSpr_Pic[i]);
			pSpr_Pic[i]	= null;
		}

		if(pTextString!=null)
		{
			pTextString.ClearString();
			pTextString.Release();
			pTextString = null;
		}
	}
	public void Set(int nWave)
	{
		for( TalkGroupNode p=(TalkGroupNode)lst_Group.m_pHead;p!=null;p=(TalkGroupNode)p.m_pNext)
		{
			if(p.Set(pTextString,nWave,pSpr_Pic,pImg_Pic))
			{
				pGroupNode	= p;
				break;
			}
		}
	}
	public boolean Process()
	{
		if(pGroupNode!=null)
		{
			if(pGroupNode.Process()==false)
			{
				// When the group is finished, the first ten sprite slots are freed, and true is
				// still returned for this last frame.
				for(int i=0;i<10;i++)
				{
					TSpriteSun.Delete_Sun(pSpr_Pic[i]);
					pSpr_Pic[i]	= null;
				}
				pGroupNode	= null;
			}
			return true;
		}
		return false;
	}
	public void Draw()
	{
		if(pGroupNode!=null)
			pGroupNode.Draw(pImg_Pic);
	}
	public boolean Input()
	{
		if(pGroupNode!=null)
		{
			pGroupNode.Input();
			return true;
		}
		return false;
	}
	public boolean Get_Draw()
	{
		if(pGroupNode!=null)
			return true;
		return false;
	}
}
