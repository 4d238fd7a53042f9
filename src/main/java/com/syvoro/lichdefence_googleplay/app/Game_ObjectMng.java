/*
 * Manages the stage's placed map objects. Load_Data parses a resource file into a list of object
 * templates. Init, or Load_NowWaveData when restoring a wave, turns each template into a live
 * Game_Object bound to the map tiles it covers. Proccess, Input and Draw then drive the live
 * objects each frame. Templates and live objects sit in two static lists, and a template's
 * position in its list is the make index that ties a saved object back to it. Load_Data and
 * Load_Image must run before Init, because MakeObject reads the templates and hands every object
 * the shared targeting animation.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;
import engine.app.SIZE;
import engine.app.TAni;
import engine.app.TAniSun;
import engine.app.TSystem;

public class Game_ObjectMng {
	/**
	 * Node for live objects; m_pAddPt is filled only in the result lists built by the collision
	 * queries when bADDPt is true.
	 */
	public static class CObj_Node extends SysData
	{
		public POINT	m_pAddPt = null;
		public Game_Object	pObj = null;
		CObj_Node()
		{
			m_pAddPt = null;
			pObj = null;
		}
	}

	public static class CObj_DataNode extends SysData
	{
		public Game_Object.CObj_Data	pObj = null;
	}
	
	private static TAni			m_pAni;
	private static Game_Object	m_pInputPush_Obj;
	/**
	 * Tile under the current press, held until release so Input can require press and release on
	 * the same tile.
	 */
	private static Game_Tile.MAP_Tile		m_pInput_Tile;

	/**
	 * The single object currently targeted by the player; Draw marks it and Proccess clears it
	 * when that object is removed.
	 */
	private static Game_Object	m_pAttack_Obj;

	private static GAni			m_tAni_Tageting = new GAni();

	private static SysList	m_lstObject = new SysList();
	private static SysList	m_lstObj_Data = new SysList();


	// Save & Load, 웨이브 정보
	public static int	Save_NowWaveData(byte [] pBuffer, int nIn_Idx)
	{
		int nIdx = 0;

		nIdx += Sun_Util.BufferSet_Int(pBuffer, nIn_Idx + nIdx, m_lstObject.m_numData);
		
		Game_ObjectMng.CObj_Node pObjNode = (Game_ObjectMng.CObj_Node) m_lstObject.m_pHead;
		while (pObjNode != null)
		{
			nIdx += pObjNode.pObj.Save_NowWaveData(pBuffer, nIn_Idx + nIdx);
			pObjNode = (Game_ObjectMng.CObj_Node) pObjNode.m_pNext;
		}
		return nIdx;
	}

	/**
	 * Reads the count, then each saved record, and rebuilds the object whose template sits at
	 * position m_nMakeIdx in the template list. A record whose index matches no template is
	 * consumed but creates nothing.
	 */
	public static int	Load_NowWaveData(byte [] pBuffer, int nIn_Idx)
	{
		int nIdx = 0;
		Object_WaveSaveData pWaveSaveData = new Object_WaveSaveData();

		m_pInput_Tile = null;
		m_pInputPush_Obj = null;
		m_pAttack_Obj = null;

		// 리스트 정보 생성
		int nCnt = Sun_Util.BufferGet_Int(pBuffer, nIn_Idx + nIdx);	nIdx += 4;
		for (int i = 0; i < nCnt; i++)
		{
			nIdx += pWaveSaveData.Load_NowWaveData(pBuffer, nIn_Idx + nIdx);

			Game_ObjectMng.CObj_DataNode pObjDataNode = (Game_ObjectMng.CObj_DataNode) m_lstObj_Data.m_pHead;
			
			int nMakeIdx = 0;
			while (pObjDataNode != null)
			{
				// Make indexes match template positions, so at most one template matches a record
				// even though the walk does not stop early.
				if (pWaveSaveData.m_nMakeIdx == nMakeIdx)
				{
					MakeObject(pObjDataNode, nMakeIdx, pWaveSaveData);
				}
				nMakeIdx++;
				pObjDataNode = (Game_ObjectMng.CObj_DataNode) pObjDataNode.m_pNext;
			}
		}

		return nIdx;
	}

	
	// Func
	public static void Init()
	{
		// 리스트 정보 생성
		int nMakeIdx = 0;
		Game_ObjectMng.CObj_DataNode pObjDataNode = (Game_ObjectMng.CObj_DataNode) m_lstObj_Data.m_pHead;
		while (pObjDataNode != null)
		{
			MakeObject(pObjDataNode, nMakeIdx, null);

			nMakeIdx++;
			pObjDataNode = (Game_ObjectMng.CObj_DataNode) pObjDataNode.m_pNext;
		}

		m_pInput_Tile = null;
		m_pInputPush_Obj = null;
		m_pAttack_Obj = null;
	}

	/**
	 * Builds the file name from one-based theme and stage plus the stage level; theme 0, stage 2,
	 * level 1 gives "res_obj010301". Tokens are split on tab, CR and LF.
	 */
	public static void Load_Data()
	{
		// The whole resource must fit in this 65536-byte buffer.
		byte [] pBuffer = new byte[65536];
		String str = "\t\r\n";
		char [] seps = str.toCharArray();

		int [] pIdx = new int[5];
		int e = 0;

		int nThema = Game_Data.Get_Thema() + 1;
		int nStage = Game_Data.Get_Stage() + 1;
		int nStageLv = Game_Data.Get_StageLv();
		String filename = String.format("res_obj%02d%02d%02d", nThema, nStage, nStageLv);

		// File Open
		Sun_Util.ResourceRead(filename, pBuffer, 65536, 5);

		String ptoken = Sun0_Util.strtok(pBuffer, seps);
		Game_Object.CObj_Data pObj = new Game_Object.CObj_Data();
		while (ptoken != null)
		{
			// "E_DUMY" sets e to 0, so the tokens that follow are ignored until the next
			// "E_DATA_0" starts a record and resets the field counter.
			if (ptoken.equals("E_DUMY")) { e = 0; }
			else if (ptoken.equals("E_DATA_0")) { e = 1;	pIdx[0]++;	pIdx[1] = 0;	pIdx[2] = 0; }
			else
			{
				switch (e)
				{
					case 1:
					{
						switch (pIdx[1])
						{
							// A fresh template is made at field 0, so each record gets its own
							// object rather than overwriting the previous one.
							case 0: pObj = new Game_Object.CObj_Data();
							{
								int nID = Integer.parseInt(ptoken);
								pObj.m_nIdx = nID; }
								break;
							case 1: pObj.m_cName = ptoken;	break;
							case 2: pObj.m_nKind = Integer.parseInt(ptoken);	break;
							case 3: pObj.m_lHp = Integer.parseInt(ptoken);	break;
							case 4: pObj.m_tPt.x = Integer.parseInt(ptoken);	break;
							case 5: pObj.m_tPt.y = Integer.parseInt(ptoken);	break;
							case 6: pObj.m_tSz.cx = Integer.parseInt(ptoken);	break;
							case 7: pObj.m_tSz.cy = Integer.parseInt(ptoken);	break;
							case 8: pObj.m_nAbility = Integer.parseInt(ptoken);	break;
							// Fields 9 to 12 fill nV[0..3], and fields 13 to 22 fill
							// nReward[0..9].
							case 9:case 10:case 11:case 12:
								pObj.nV[pIdx[1] - 9] = Integer.parseInt(ptoken);
								break;
							case 13:case 14:case 15:case 16:case 17:
							case 18:case 19:case 20:case 21:case 22:
								pObj.nReward[pIdx[1] - 13] = Integer.parseInt(ptoken);
								break;
								
							case 23: pObj.m_tAtk_Pt.x = Integer.parseInt(ptoken);	break;
							case 24: pObj.m_tAtk_Pt.y = Integer.parseInt(ptoken);	break;
								
							// The delay is stored one higher than in the file, so 0 becomes 1.
							case 25: pObj.m_nAniDelay = Integer.parseInt(ptoken) + 1;	break;
							case 26: pObj.m_nAtkAniFrame = Integer.parseInt(ptoken);	break;

							case 27: pObj.sTaget_ActionIdx = (short) Integer.parseInt(ptoken); break;
							// Field 28 is the last field of a record; only here is the finished
							// template appended to the list.
							case 28: pObj.sTaget_ActionDelay = (short) Integer.parseInt(ptoken); {
								Game_ObjectMng.CObj_DataNode pNode = new Game_ObjectMng.CObj_DataNode();
								pNode.pObj = pObj;
								m_lstObj_Data.AddTail(pNode);
							} break;

							// Tokens past field 28 in one record only log an error. A non-numeric
							// token in any numeric field makes Integer.parseInt throw.
							default: TSystem.Debug("ERR", String.format("ERR : void\t%s_Load_Data() - Index Over\n", filename));	break;
						}
						pIdx[1]++;
						} break;
				}
			}

			ptoken = Sun0_Util.strtok(null, seps);
		}
	}

	public static void Load_Image()
	{
		m_pAni = TAniSun.Load_Sun("ani_targeting");

		m_tAni_Tageting.ptAni = m_pAni;
		m_tAni_Tageting.action = 0;
		m_tAni_Tageting.frame = 0;
	}

	public static void Release_Obj()
	{
		Game_ObjectMng.CObj_Node pObjNode = (Game_ObjectMng.CObj_Node) m_lstObject.m_pHead;
		while (pObjNode != null)
		{
			// The node is unlinked before its object is released, so the list never holds a
			// released object.
			m_lstObject.RemoveHead();
			pObjNode.pObj.Release();
			pObjNode.pObj = null;
			pObjNode = (Game_ObjectMng.CObj_Node) m_lstObject.m_pHead;
		}
	}
	
	/**
	 * Also empties the template list, so Load_Data must run again before the next Init.
	 */
	public static void Release()
	{
		TAniSun.Delete_Sun(m_pAni);	m_pAni = null;

		Release_Obj();

		Game_ObjectMng.CObj_DataNode pObjDataNode = (Game_ObjectMng.CObj_DataNode) m_lstObj_Data.m_pHead;
		while (pObjDataNode != null)
		{
			m_lstObj_Data.RemoveHead();
			pObjDataNode.pObj = null;

			pObjDataNode = (Game_ObjectMng.CObj_DataNode) m_lstObj_Data.m_pHead;
		}
	}

	public static void MakeObject(Game_ObjectMng.CObj_DataNode pObjDataNode, int nMakeIdx, Object_WaveSaveData	pWaveSaveData)
	{
		Game_Object.CObj_Data pObjData = pObjDataNode.pObj;
		
		POINT tPt = new POINT(pObjData.m_tPt);
		SIZE tSz = new SIZE(pObjData.m_tSz);
		// A template with any negative position or size is not placed at all.
		if (tPt.x < 0 || tPt.y < 0 || tSz.cx < 0 || tSz.cy < 0) return;

		Game_Object pObj = new Game_Object();

		// The footprint cx*cy must not exceed 25 tiles, for example 5x5. The tiles are filled
		// column by column, and each tile records the object.
		Game_Tile.MAP_Tile [] pTile = new Game_Tile.MAP_Tile[25];
		int nTileCnt = 0;
		for (int x = 0; x < tSz.cx; x++)
		{
			for (int y = 0; y < tSz.cy; y++)
			{
				pTile[nTileCnt] = Game_Tile.Get_TileXY(tPt.x + x, tPt.y + y);
				pTile[nTileCnt].Set_Object(pObj);

				nTileCnt++;
			}
		}

		Game_ObjectMng.CObj_Node pObjNode = new Game_ObjectMng.CObj_Node();
		pObjNode.pObj = pObj;
		// Added at the head, so the live list runs newest first and Save_NowWaveData writes in
		// that order.
		m_lstObject.AddHead(pObjNode);

		// A template index of 12 loads "ani_obj0012". pWaveSaveData is null for a fresh placement.
		String tem = String.format("ani_obj%04d", pObjData.m_nIdx);
		TAni pAni = TAniSun.Load_Sun(tem);

		pObj.Making_Data(pTile, nTileCnt, pObjData, pAni, m_tAni_Tageting, nMakeIdx, pWaveSaveData);
	}
	
	public static boolean Input()
	{
		boolean ret = false;

		if (Sun_Util.Input_MPush(0))
		{
			POINT InputPt = Sun_Util.Input_MGetXY(0, true);
			m_pInput_Tile = Game_Tile.Get_Tile(InputPt);
			// The press is kept only on an existing tile that is empty or holds an attackable
			// object.
			if (m_pInput_Tile == null || m_pInput_Tile.Get_Object() != null && !m_pInput_Tile.Get_Object().IsAttack())
				m_pInput_Tile = null;
		}

		if (Game_Tutorial.Get_Tutorial())
		{
			// In the tutorial, except in process 2, the release position sets the tile as well, so
			// a release alone can pass the same-tile check below.
			if (Game_Tutorial.Get_Proccess() != 2)
			{
				if (Sun_Util.Input_MUp(0))
				{
					POINT InputPt = Sun_Util.Input_MGetXY(0, true);
					m_pInput_Tile = Game_Tile.Get_Tile(InputPt);
					if (m_pInput_Tile == null || m_pInput_Tile.Get_Object() != null && !m_pInput_Tile.Get_Object().IsAttack())
					{
						m_pInput_Tile = null;
					}
				}
			}
		}
		
		if (Sun_Util.Input_MUp(0))
		{
			if (m_pInput_Tile != null)
			{
				POINT InputPt = Sun_Util.Input_MGetXY(0, true);
				Game_Tile.MAP_Tile pTile = Game_Tile.Get_Tile(InputPt);

				if (m_pInput_Tile == pTile)
				{
					// Tile states -1 to 4 clear the target. Any other state targets the object on
					// the tile: tapping the current target clears it, and tapping another object
					// targets it. Both cases return true.
					switch (m_pInput_Tile.GetState())
					{
					case -1:
					case 0:	case 1:
					case 2:	case 3:
					case 4:
						m_pAttack_Obj = null;
						// 예외 처리 요망
						break;
					default: 
						{
							Game_Object	pInputUp_Obj = pTile.Get_Object();
							if (pInputUp_Obj != null && pInputUp_Obj.equals(m_pAttack_Obj))
							{
								m_pAttack_Obj = null;
								ret = true;
							}
							else if (pInputUp_Obj != null)
							{
								m_pAttack_Obj = pInputUp_Obj;
								Game_Tutorial.Set_GameState(6);
								ret = true;
							}
							break;
						}
					}
					
					// The selected unit is reset whenever the release lands on the pressed tile,
					// even when no object was hit.
					Game_UnitMng.Reset_SelectUnit();
				}
				else
				{
					m_pInput_Tile = null;
				}
			}
		}

		return ret;
	}

	public static void Proccess()
	{
		Game_ObjectMng.CObj_Node pObjNode = (Game_ObjectMng.CObj_Node) m_lstObject.m_pHead;
		while (pObjNode != null)
		{
			Game_ObjectMng.CObj_Node pReleaseNode = null;
			if (pObjNode.pObj.Proccess() == false)
			{
				pReleaseNode = pObjNode;
			}
			// Moves to the next node before unlinking, so removing the current node does not break
			// the walk.
			pObjNode = (Game_ObjectMng.CObj_Node) pObjNode.m_pNext;

			if (pReleaseNode != null)
			{
				// Clears the target before releasing, so Draw never uses a removed object.
				if (m_pAttack_Obj == pReleaseNode.pObj)
				{
					m_pAttack_Obj = null;
				}

				m_lstObject.Remove(pReleaseNode);
				pReleaseNode.pObj.Release();
				pReleaseNode.pObj = null;
			}
		}
	}

	public static void Draw()
	{
		if (m_pAttack_Obj != null)
		{
			m_pAttack_Obj.Draw_Tageting();
		}
	}

	// Get, Set
	public static void Reset_AttackObject()
	{
		// Tutorial state 8 is set only when a target was actually cleared.
		if (m_pAttack_Obj != null)
		{
			Game_Tutorial.Set_GameState(8);
		}
		m_pAttack_Obj = null;
	}

	public static Game_Object Get_AttackObject()
	{
		return m_pAttack_Obj;
	}
	
	private static Game_Object Coltest_Object(Game_Tile.MAP_Tile pTile, POINT pt, float fDist, float fMinD)
	{
		return (pTile.Get_Object().ColTest(pt, fDist, fMinD)) ? pTile.Get_Object() : null;
	}
	
	public static SysList Coltest_ObjectList(POINT pt, float fMinD, float fD, boolean bADDPt)
	{
		return Coltest_ObjectList(pt, fMinD, fD, bADDPt, false);
	}
	
	/**
	 * Returns a new list of new nodes that point at the live objects; the live list itself is
	 * untouched. By default only attackable objects are included, and with bNotAttack only
	 * non-attackable ones. Note that ColTest takes fD before fMinD.
	 */
	public static SysList Coltest_ObjectList(POINT pt, float fMinD, float fD, boolean bADDPt, boolean bNotAttack)
	{
		Game_ObjectMng.CObj_Node pObjNode = (Game_ObjectMng.CObj_Node) m_lstObject.m_pHead;
		SysList lstColObj = new SysList();
		
		while (pObjNode != null)
		{
			Game_Object pObj = pObjNode.pObj;

			if (	pObj.IsAttack() == !bNotAttack && // 공격가능한 상태인가~
					pObj.ColTest(pt, fD, fMinD))
			{
				Game_ObjectMng.CObj_Node pColNode = new Game_ObjectMng.CObj_Node();
				pColNode.pObj = pObj;
				if (bADDPt)
				{
					pColNode.m_pAddPt = pObj.Get_RandomAddPostion();
				}
				lstColObj.AddHead(pColNode);
			}

			pObjNode = (Game_ObjectMng.CObj_Node) pObjNode.m_pNext;
		}

		return lstColObj;
	}
	
	public static SysList Coltest_ObjectList_Line(POINT pt0, POINT pt1, float fD, boolean bADDPt)
	{
		return Coltest_ObjectList_Line(pt0, pt1, fD, bADDPt, false);
	}
	
	public static SysList Coltest_ObjectList_Line(POINT pt0, POINT pt1, float fD, boolean bADDPt, boolean bNotAttack)
	{
		Game_ObjectMng.CObj_Node pObjNode = (Game_ObjectMng.CObj_Node) m_lstObject.m_pHead;
		SysList lstColObj = new SysList();
		
		while (pObjNode != null)
		{
			Game_Object pObj = pObjNode.pObj;
			
			boolean bRet = pObj.IsAttack();
			if (	bRet == !bNotAttack && // 공격가능한 상태인가~
					pObj.ColTest_Line(pt0, pt1, fD))
			{
				Game_ObjectMng.CObj_Node pColNode = new Game_ObjectMng.CObj_Node();
				pColNode.pObj = pObj;
				if (bADDPt)
				{
					pColNode.m_pAddPt = pObj.Get_RandomAddPostion();
				}
				lstColObj.AddHead(pColNode);
			}
			
			pObjNode = (Game_ObjectMng.CObj_Node) pObjNode.m_pNext;
		}
		
		return lstColObj;
	}

	/**
	 * With bAll, returns true when no object with nIdx is in a state other than 4, which is also
	 * true when none exist. Without bAll, returns true only if at least one object with nIdx is in
	 * state 4.
	 */
	public static boolean	Get_AtiveObject(int nIdx, boolean	bAll)
	{
		Game_ObjectMng.CObj_Node	pObjNode = (Game_ObjectMng.CObj_Node) m_lstObject.m_pHead;
		boolean		bAllDisable = true;
		boolean		bDisable = false;
		while (pObjNode != null)
		{
			Game_Object pObj = pObjNode.pObj;

			if (pObj.Get_Idx() == nIdx)
			{
				if (pObj.Get_State() == 4)
				{ bDisable = true; }
				else
				{
					if (bAll)
					{ bAllDisable = false;	}
				}
			}
			
			pObjNode = (Game_ObjectMng.CObj_Node) pObjNode.m_pNext;
		}
		
		if (!bAll) bAllDisable = bDisable;

		return bAllDisable;
	}

	/**
	 * Returns the object only while it is still in the live list and attackable; otherwise it
	 * returns null.
	 */
	public static Game_Object	IsLiveObject(Game_Object pInObject)
	{
		Game_Object	pObj;
		
		Game_ObjectMng.CObj_Node	pObjNode = (Game_ObjectMng.CObj_Node) m_lstObject.m_pHead;
		while (pObjNode != null)
		{
			pObj = pObjNode.pObj;
			
			if (pObj.equals(pInObject))
			{
				if (pObj.IsAttack())
					return pObj;
			}
			
			pObjNode = (Game_ObjectMng.CObj_Node) pObjNode.m_pNext;
		}
		
		return null;
	}
}
