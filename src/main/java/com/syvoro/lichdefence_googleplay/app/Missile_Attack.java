/*
 * Resolves one attack's hit and draws its impact effects. A constructor or Make stores the attack
 * data, and for a tower or unit attacker also its missile data and start position, then builds the
 * hit and status animations. The owner calls Proccess once per tick and Draw to render. While the
 * frame counter is 0, Proccess runs Attack, which dispatches by target type to Attack_Unit,
 * Attack_Tower or Attack_Object. These damage either one target or everything the collision
 * managers report around the target point or along the start-to-target line, and record each hit
 * in m_UnitList, m_TowerList or m_ObjectList. Draw plays the effects for those records, both
 * methods drop records whose position has gone null, and Proccess returns false once the frame
 * counter reaches the budget it derives from the effect lengths.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;
import engine.app.TAni;
import engine.app.TSound;

public class Missile_Attack {
	
	/**
	 * Target-type codes that Attack reads to pick Attack_Unit, Attack_Tower or Attack_Object; the
	 * nine-argument constructor also reads the unit and tower codes as the attacker type. A
	 * missile target type matches no branch in Attack, so nothing happens there and it reports
	 * success.
	 */
	public static final int			MISSILE_TAGET_UNIT	= 0;
	public static final int			MISSILE_TAGET_TOWER	= 1;
	public static final int			MISSILE_TAGET_MISSILE = 2;
	public static final int			MISSILE_TAGET_OBJECT = 3;
	
	

	/**
	 * The attack data this object owns; a null here makes Proccess return false and Attack refuse
	 * to run.
	 */
	private Attack_Data 		m_pclAttack_Data = null;
	/**
	 * Missile settings from a tower or unit attacker; it stays null for Make and the target-point
	 * constructor, so those never take the line (bLager) path.
	 */
	private Missile_Data 		m_pclMissileData = null;
	
	private Game_Tower		m_pAtkTower = null;
	private Game_Tower		m_pTagetTower = null;
	private Game_Unit		m_pAtk_Unit = null;
	private Game_Unit		m_pTaget_Unit = null;
	private Missile			m_pAtk_Missile = null;
	private Missile			m_pTaget_Missile = null;
	private Game_Object		m_pAtk_Obj		= null;
	private Game_Object 		m_pTaget_Obj = null;
		
	private int				m_nAtk_Type = 0;
	private int					m_nTaget_Type = 0;
	/**
	 * Hit records filled by the Attack_* methods and read by Proccess and Draw, which both prune
	 * entries whose target has lost its position. An Attack_* call either replaces a list with the
	 * collision result or adds one node for a single target.
	 */
	private SysList		m_ObjectList = new SysList();	
	private SysList 			m_UnitList = new SysList();
	private SysList 			m_TowerList = new SysList();
	/**
	 * Centre of area attacks and end of line attacks, set from a constructor argument or
	 * Add_TagetPt; when it is set, Proccess also advances the frame and Draw shows the launch
	 * animation.
	 */
	private POINT				m_ptTagetPt = null;

	
	/**
	 * Start of line attacks; Attack refuses to run while this is null, which is why Make and the
	 * target-point constructor set it to (0,0) instead of leaving it null.
	 */
	private POINT			m_ptStartPt = null;
	private POINT			m_ptAddPt = null;
	/**
	 * Frame counter advanced by Proccess; Attack runs only while it is 0, and Draw treats m_nFrame
	 * - 1 as the current effect frame.
	 */
	private int				m_nFrame = 0;
	/**
	 * Frame budget computed in each Proccess call; Draw uses it to decide how long unit hit
	 * effects run.
	 */
	private int				m_nMaxFrame = 0;
	
	private POINT			m_tStartPt = null;
	private POINT			m_tNowPt = null;
	
	/**
	 * Index 0 is the hit animation drawn on each struck unit, tower or object; index 1 is the
	 * launch animation drawn at the target point.
	 */
	private GAni[]			m_ptAni = new GAni[2];
	private GAni				m_ptAni_Miss = null;
	private GAni				m_ptAni_Critical = null;
	private GAni				m_ptAni_Block = null;
	private GAni				m_ptAni_Consume = null;
	private GAni				m_ptAni_Immune = null;
	
	
	/**
	 * Copied from Proccess's argument each tick; every Attack_* method returns true without
	 * applying damage while this is false, so damage waits for a tick the caller flags.
	 */
	private boolean				m_bAttack = false;
	private boolean				m_bHit = false;
	
	
	/**
	 * The target must be stored before Make runs, because Make clears the other references but
	 * leaves m_pTaget_Obj and m_pTaget_Unit as set.
	 */
	public Missile_Attack (Attack_Data pAtkData, Game_Object pTagetData, int nTaget_Type, TAni[] ptAni)
	{
		m_pTaget_Obj = pTagetData;
		m_pTaget_Unit = null;
		Make(pAtkData, nTaget_Type, ptAni);
	}
	
	public Missile_Attack (Attack_Data pAtkData, Game_Unit	pTagetData, int nTaget_Type, TAni[] ptAni)
	{
		m_pTaget_Unit = pTagetData;
		m_pTaget_Obj = null;
		Make(pAtkData, nTaget_Type, ptAni);
	}

	
	public Missile_Attack ()
	{
	}
	
	
	/**
	 * Shared setup for the target-only constructors. With no attacker object there is no missile
	 * data and the start point is (0,0), and the target point is cleared, so area attacks need
	 * Add_TagetPt before they can land.
	 */
	public void Make(Attack_Data pAtkData, int nTaget_Type, TAni[] ptAni)
	{
		
		
		m_bHit = true;
		m_pAtkTower = null;
		m_pTagetTower = null;
		m_pAtk_Unit = null;
		m_pAtk_Missile = null;
		m_pTaget_Missile = null;
		m_bAttack = false;
	
		m_nTaget_Type = nTaget_Type;

		m_pclMissileData = null;

		m_pclAttack_Data	= new Attack_Data();
		m_pclAttack_Data.Copy(pAtkData);
		
		m_ptStartPt = new POINT();
		m_ptStartPt.x = 0;
		m_ptStartPt.y = 0;
		
		
		
	
		m_ptAddPt = new POINT();
		m_ptAddPt.x = 0;
		m_ptAddPt.y = 0;
	
		for ( int i = 0 ; i < 2; i ++)
		{		
			m_ptAni[i] = null;
			if (m_pclAttack_Data != null)
			{
				m_ptAni[i] = new GAni();
				
				// Codes of 32 or more select ptAni[3] with the code reduced by 32, lower codes
				// index ptAni[2] directly; for example 35 plays action 3 of ptAni[3] and 5 plays
				// action 5 of ptAni[2]. ptAni must therefore have at least four entries.
				if (m_pclAttack_Data.nDemage_Ani[i] >= 32)
				{
					m_ptAni[i].ptAni = ptAni[3];
					m_ptAni[i].action = m_pclAttack_Data.nDemage_Ani[i] - 32;
				}
				else
				{
					m_ptAni[i].ptAni = ptAni[2];
					m_ptAni[i].action = m_pclAttack_Data.nDemage_Ani[i];
				}
			}
			else
				m_ptAni[i].action = 0;
			
			m_ptAni[i].frame = 0;
						
		}
		
		Set_OtherEff(ptAni);
		
			
		m_nFrame = 0;
		m_ptTagetPt = null;
	}
	
	
	/**
	 * Empties the three hit lists one head at a time and drops the attack data and start point;
	 * afterwards Proccess returns false and Draw returns at once.
	 */
	public void Release ()
	{	
		m_pclAttack_Data = null;
	
		Game_UnitMng.CColtest_UnitList pColUnit = (Game_UnitMng.CColtest_UnitList)m_UnitList.m_pHead;
		while (pColUnit != null)
		{
			m_UnitList.RemoveHead();
			pColUnit = (Game_UnitMng.CColtest_UnitList)m_UnitList.m_pHead;
		}
		
		Game_TowerMng.CColtest_TowerList pColTower = (Game_TowerMng.CColtest_TowerList)m_TowerList.m_pHead;
		while (pColTower != null)
		{
			m_TowerList.RemoveHead();
			pColTower = (Game_TowerMng.CColtest_TowerList)m_TowerList.m_pHead;
		}
		
		Game_ObjectMng.CObj_Node pColObject = (Game_ObjectMng.CObj_Node)m_ObjectList.m_pHead;
		while (pColObject != null)
		{
			m_ObjectList.RemoveHead();
			pColObject = (Game_ObjectMng.CObj_Node)m_ObjectList.m_pHead;
		}
		
		
	
		m_ptStartPt = null;
	
		
		m_ptTagetPt = null;
	}
	
	/**
	 * Ground-targeted attack: the target point is a new POINT built from tAtk_pt, so area attacks
	 * can land without Add_TagetPt. Unlike Make, this also clears m_pTaget_Unit.
	 */
	public Missile_Attack (POINT tAtk_pt, Attack_Data pAtkData, int nTaget_Type, TAni[] ptAni)
	{
		m_bHit = true;
		m_pAtkTower = null;
		m_pTagetTower = null;
		m_pAtk_Unit = null;
		m_pTaget_Unit = null;
		m_pAtk_Missile = null;
		m_pTaget_Missile = null;
		m_bAttack = false;
	
		m_nTaget_Type = nTaget_Type;

		m_pclMissileData = null;

		m_pclAttack_Data	= new Attack_Data();
		m_pclAttack_Data.Copy(pAtkData);
		
		m_ptStartPt = new POINT();
		m_ptStartPt.x = 0;
		m_ptStartPt.y = 0;
		
		
		
	
		m_ptAddPt = new POINT();
		m_ptAddPt.x = 0;
		m_ptAddPt.y = 0;
	
		for ( int i = 0 ; i < 2; i ++)
		{		
			m_ptAni[i] = null;
			if (m_pclAttack_Data != null)
			{
				m_ptAni[i] = new GAni();
				
				if (m_pclAttack_Data.nDemage_Ani[i] >= 32)
				{
					m_ptAni[i].ptAni = ptAni[3];
					m_ptAni[i].action = m_pclAttack_Data.nDemage_Ani[i] - 32;
				}
				else
				{
					m_ptAni[i].ptAni = ptAni[2];
					m_ptAni[i].action = m_pclAttack_Data.nDemage_Ani[i];
				}
			}
			else
				m_ptAni[i].action = 0;
			
			m_ptAni[i].frame = 0;
						
		}
		
		Set_OtherEff(ptAni);
		
			
		m_nFrame = 0;
		m_ptTagetPt = new POINT(tAtk_pt);
	}
	
	/**
	 * Builds the attack from a live attacker. nAtk_Type picks whether attack data, missile data
	 * and start point come from pAtk_Unit (its image position) or pAtk_Tower (its position, with
	 * its attack offset kept in m_ptAddPt). For MISSILE_TAGET_MISSILE nothing is filled, so
	 * m_pclAttack_Data stays null and Proccess returns false on its first call; a null position
	 * likewise leaves m_ptStartPt null and makes Attack fail.
	 */
	public Missile_Attack(Game_Tower pAtk_Tower, Game_Tower pTaget_Tower, Game_Unit pAtk_Unit, Game_Unit pTaget_Unit, Missile pAtk_Missile, Missile pTaget_Missile, int nAtk_Type, int nTaget_Type, TAni[] pAni)
	{
		m_bHit = true;
		m_bAttack = false;
		
		m_pAtkTower = pAtk_Tower;
		m_pTagetTower = pTaget_Tower;
		m_pAtk_Unit = pAtk_Unit;
		m_pTaget_Unit = pTaget_Unit;
		m_pAtk_Missile = pAtk_Missile;
		m_pTaget_Missile = pTaget_Missile;
		
		m_nAtk_Type = nAtk_Type;
		m_nTaget_Type = nTaget_Type;
	
		m_pclAttack_Data = null;
		
	
		m_ptAddPt = new POINT();
		m_ptAddPt.x = 0;
		m_ptAddPt.y = 0;
			
		
		switch (m_nAtk_Type)
		{
		case MISSILE_TAGET_UNIT:
			{
				m_pclAttack_Data = new Attack_Data();
				m_pclAttack_Data.Copy(m_pAtk_Unit.Get_AttackData());
				
					
				m_pclMissileData = new Missile_Data();
				m_pclMissileData.Copy(m_pAtk_Unit.Get_MissileData());
				
				
				if (m_pAtk_Unit.Get_ImgPositionAddress() != null )
				{
					m_ptStartPt = new POINT(m_pAtk_Unit.Get_ImgPositionAddress().m_pPt);	
				}
				else
					m_ptStartPt = null;
			}
			break;
			
		case MISSILE_TAGET_TOWER:
			{
				m_pclAttack_Data = new Attack_Data();
				m_pclAttack_Data.Copy(m_pAtkTower.Get_AttackData());
					
				m_pclMissileData = new Missile_Data();
				m_pclMissileData.Copy(m_pAtkTower.Get_MissileData());
			
				if (m_pAtkTower.Get_PostionAddress() != null )
				{
					m_ptStartPt = new POINT(m_pAtkTower.Get_PostionAddress().m_pPt);	
				}
				else
					m_ptStartPt = null;
				
				m_ptAddPt = new POINT(m_pAtkTower.Get_AtkAddPostion());
			}
			break;
		
		case MISSILE_TAGET_MISSILE:
			break; 
		}
		
		
		for ( int i = 0 ; i < 2; i ++)
		{		
			m_ptAni[i] = null;
			if (m_pclAttack_Data != null)
			{
				m_ptAni[i] = new GAni();
				
				if (m_pclAttack_Data.nDemage_Ani[i] >= 32)
				{
					m_ptAni[i].ptAni = pAni[3];
					m_ptAni[i].action = m_pclAttack_Data.nDemage_Ani[i] - 32;
				}
				else
				{
					m_ptAni[i].ptAni = pAni[2];
					m_ptAni[i].action = m_pclAttack_Data.nDemage_Ani[i];
				}
			}
			else
			{
				// With no attack data this constructor still creates a GAni with action 0, so the
				// array holds no null entries after it.
				m_ptAni[i] = new GAni();
				m_ptAni[i].action = 0;
			}
			
			m_ptAni[i].frame = 0;
						
		}
		
		
		Set_OtherEff(pAni);

			
		m_nFrame = 0;
		m_ptTagetPt = null;
	}
	
	/**
	 * Tower firing at a single object: data and start point come from the tower, and the target
	 * type is fixed to MISSILE_TAGET_OBJECT so Attack routes to Attack_Object.
	 */
	public Missile_Attack (Game_Tower pAtk_Tower, Game_Object pTaget_Object, TAni[] ptAni)
	{
		m_bHit = true;
		m_pAtkTower = pAtk_Tower;
		m_pTagetTower = null;
		m_pAtk_Unit = null;
		m_pTaget_Unit = null;
		m_pAtk_Missile = null;
		m_pTaget_Missile = null;
		m_pAtk_Obj = null;
		m_pTaget_Obj = pTaget_Object;
		m_bAttack = false;
		m_nTaget_Type = MISSILE_TAGET_OBJECT;
		
	
		m_pclAttack_Data = new Attack_Data();
		m_pclAttack_Data.Copy(m_pAtkTower.Get_AttackData());
			
		m_pclMissileData = new Missile_Data();
		m_pclMissileData.Copy(m_pAtkTower.Get_MissileData());
	
		if (m_pAtkTower.Get_PostionAddress() != null )
		{
			m_ptStartPt = new POINT(m_pAtkTower.Get_PostionAddress().m_pPt);	
		}
		else
			m_ptStartPt = null;
		
		
		m_ptAddPt = new POINT();
		m_ptAddPt.x = 0;
		m_ptAddPt.y = 0;
		
		
		// Same test Attack_Object uses for its line path; only such missiles take the tower's
		// attack offset, all others keep (0,0).
		if (m_pclMissileData != null && m_pclMissileData.nAni_Keep > 0 && m_pclMissileData.bArry == true)
		{
			m_ptAddPt = m_pAtkTower.Get_AtkAddPostion();	
		}
		
		for ( int i = 0 ; i < 2; i ++)
		{		
			m_ptAni[i] = null;
			if (m_pclAttack_Data != null)
			{
				m_ptAni[i] = new GAni();
				
				if (m_pclAttack_Data.nDemage_Ani[i] >= 32)
				{
					m_ptAni[i].ptAni = ptAni[3];
					m_ptAni[i].action = m_pclAttack_Data.nDemage_Ani[i] - 32;
				}
				else
				{
					m_ptAni[i].ptAni = ptAni[2];
					m_ptAni[i].action = m_pclAttack_Data.nDemage_Ani[i];
				}
			}
			else
				m_ptAni[i].action = 0;
			
			m_ptAni[i].frame = 0;
						
		}
		
		
		
		Set_OtherEff(ptAni);

		
		m_nFrame = 0;
		m_ptTagetPt = null;
	}	
	
	/**
	 * Builds the five status effects from ptAni[3] at fixed action indices, each starting at frame
	 * 0; Proccess and Draw budget and play them at half speed.
	 */
	public void Set_OtherEff (TAni[] ptAni)
	{
		m_ptAni_Miss = new GAni();
		m_ptAni_Miss.ptAni = ptAni[3];
		m_ptAni_Miss.action = 15;
		m_ptAni_Miss.frame = 0;
		
		m_ptAni_Critical = new GAni();
		m_ptAni_Critical.ptAni = ptAni[3];
		m_ptAni_Critical.action = 28;
		m_ptAni_Critical.frame = 0;
	
		m_ptAni_Block = new GAni();
		m_ptAni_Block.ptAni = ptAni[3];
		m_ptAni_Block.action = 26;
		m_ptAni_Block.frame = 0;
		
		m_ptAni_Consume = new GAni();
		m_ptAni_Consume.ptAni = ptAni[3];
		m_ptAni_Consume.action = 27;
		m_ptAni_Consume.frame = 0;
		
		
		m_ptAni_Immune = new GAni();
		m_ptAni_Immune.ptAni = ptAni[3];
		m_ptAni_Immune.action = 14;
		m_ptAni_Immune.frame = 0;
	}
	
	
	/**
	 * Sets or replaces the point that area and line attacks aim at, as a new POINT built from pt.
	 */
	public void Add_TagetPt (POINT pt)
	{
		m_ptTagetPt = new POINT(pt);
	}
	
	/**
	 * Resolves a hit against objects. An area attack (nRage > 0 or attribute 2) damages every
	 * object and unit the managers report within fDist of the target point, and units must pass an
	 * accuracy roll. Otherwise the listed attributes either sweep the start-to-target line when
	 * bLager is set or damage only m_pTaget_Obj; any other attribute does nothing and still
	 * returns true.
	 */
	public boolean Attack_Object()
	{
		Attack_Data tAttack = new Attack_Data();
		
		boolean bLager  = false;
		
		if (m_pclMissileData != null && m_pclMissileData.nAni_Keep > 0 && m_pclMissileData.bArry == true)
		{
			bLager = true;
		}
		
		
		if (m_pclAttack_Data.nRage > 0 || m_pclAttack_Data.nAttribute == 2)
		{
			if (!m_bAttack)
				return true;
			
			// Returning false here, once m_bAttack is set, makes Proccess return false because the
			// attack has no point to land on.
			if (m_ptTagetPt == null)
				return false;
			
			if (m_ptTagetPt != null)
			{
				m_tNowPt = new POINT(m_ptTagetPt);
			}
			else
			{
				return false;
			}
			
			float fDist;
			
			// The radius is nRage itself when positive; otherwise it is scaled from fValue[0], for
			// example 5000 * 34 / 10000 = 17.
			if (m_pclAttack_Data.nRage > 0)
			{
				fDist = m_pclAttack_Data.nRage;
			}
			else
			{
				fDist = (float) ((float)(m_pclAttack_Data.fValue[0]*34.0f)/10000.0f);
			}

			// The query result replaces the old list, so only this call's hits are drawn.
			m_ObjectList = Game_ObjectMng.Coltest_ObjectList(m_tNowPt, 0.0f, fDist, true);
			
			m_pclAttack_Data.Proccess_Attack(tAttack);
			
			Game_ObjectMng.CObj_Node pColObject = (Game_ObjectMng.CObj_Node) m_ObjectList.m_pHead;
			while (pColObject != null)
			{
				pColObject.pObj.Set_Demage(tAttack);
				pColObject = (Game_ObjectMng.CObj_Node) pColObject.m_pNext;
			}
		
			m_UnitList = Game_UnitMng.Coltest_UnitList(m_tNowPt, 0.0f, fDist, m_pclAttack_Data.nTower_Attack_Type, true);
			Game_UnitMng.CColtest_UnitList pColUnit = (Game_UnitMng.CColtest_UnitList)m_UnitList.m_pHead;
			
			while(pColUnit!= null)
			{
				// A unit is damaged only when the RadomSun(10000) roll is below
				// tAttack.nAccuracyRate; otherwise it stays in the list flagged m_bMiss so Draw
				// shows the miss effect there.
				if (Sun_Util.RadomSun(10000) < tAttack.nAccuracyRate)
					pColUnit.m_pUnit.Set_Demage(tAttack);
				else
					pColUnit.m_bMiss = true;
				pColUnit = (Game_UnitMng.CColtest_UnitList)pColUnit.m_pNext;
			}
			
			Sound_EffPlay(m_pclAttack_Data);
			
		}
		else
		{
			switch (m_pclAttack_Data.nAttribute)
			{
 	
			case 0:	case 1:
			case 3:	case 4:	case 5:
			case 8: case 9: case 110: 
				// A target object without a position fails the attack before the m_bAttack check,
				// so it ends the attack even on waiting ticks.
				if (m_pTaget_Obj != null && m_pTaget_Obj.Get_PostionAddress() == null)
					return false;
			
				if (!m_bAttack)
					return true;
				
				m_pclAttack_Data.Proccess_Attack(tAttack);
				// bLager damages every object and unit on the start-to-target line; otherwise only
				// the stored target object is damaged, and a node with a random offset is added
				// for it so Draw can show the hit.
				if (bLager)
				{
					m_ObjectList = Game_ObjectMng.Coltest_ObjectList_Line(m_ptStartPt, m_ptTagetPt, -1.0f, true);

					Game_ObjectMng.CObj_Node pColObject = (Game_ObjectMng.CObj_Node) m_ObjectList.m_pHead;
					while (pColObject != null)
					{
						pColObject.pObj.Set_Demage(tAttack);
						pColObject = (Game_ObjectMng.CObj_Node) pColObject.m_pNext;
					}
					
								
					m_UnitList = Game_UnitMng.Coltest_UnitList_Line(m_ptStartPt, m_ptTagetPt, -1.0f, m_pclAttack_Data.nTower_Attack_Type, true);
					Game_UnitMng.CColtest_UnitList pColUnit = (Game_UnitMng.CColtest_UnitList)m_UnitList.m_pHead;
				
					while(pColUnit!= null)
					{
						if (Sun_Util.RadomSun(10000) < tAttack.nAccuracyRate)
							pColUnit.m_pUnit.Set_Demage(tAttack);
						else
							pColUnit.m_bMiss = true;
						pColUnit = (Game_UnitMng.CColtest_UnitList)pColUnit.m_pNext;
					}

				}
				else
				{
					m_pTaget_Obj.Set_Demage(tAttack);
					
					Game_ObjectMng.CObj_Node pColObject = new Game_ObjectMng.CObj_Node();
					pColObject.pObj = m_pTaget_Obj;
					pColObject.m_pAddPt =  m_pTaget_Obj.Get_RandomAddPostion();
					m_ObjectList.AddHead(pColObject);
				}
		
				
				Sound_EffPlay(m_pclAttack_Data);
				break;
				
			
			}
		}
		
		return true;
	}

	
	/**
	 * Resolves a hit against units like Attack_Object, but units come first, the tutorial skips
	 * the accuracy roll, and each hit gets critical and consume flags for Draw.
	 */
	public boolean Attack_Unit()
	{
		Attack_Data tAttack = new Attack_Data();
		
		boolean bLager  = false;
		
		if (m_pclMissileData != null && m_pclMissileData.nAni_Keep > 0 && m_pclMissileData.bArry == true)
		{
			bLager = true;
		}
		
		
		
		if (m_pclAttack_Data.nRage > 0 || m_pclAttack_Data.nAttribute == 2)
		{
			if (!m_bAttack)
				return true;
			
			if (m_ptTagetPt == null)
				return false;
		
			if (m_ptTagetPt != null)
			{
				m_tNowPt = new POINT(m_ptTagetPt);
			}
			else
			{
				return false;
			}
			
			float fDist;
			
			if (m_pclAttack_Data.nRage > 0)
			{
				fDist = m_pclAttack_Data.nRage;
			}
			else
			{
				fDist = (float) ((float)(m_pclAttack_Data.fValue[0]*34)/10000.0f);
			}

			m_UnitList = Game_UnitMng.Coltest_UnitList(m_tNowPt, 0.0f, fDist, m_pclAttack_Data.nTower_Attack_Type, true);
			
			m_pclAttack_Data.Proccess_Attack(tAttack);
			
			// Attributes 7, 10 and 11 are applied as attribute 0 on the area path; the override is
			// written after Proccess_Attack, so it is the value Set_Demage receives.
			switch(m_pclAttack_Data.nAttribute)
			{
			case 7: case 10:	case 11:
				tAttack.nAttribute = 0;
				break;
			}
			
			Game_UnitMng.CColtest_UnitList pColUnit = (Game_UnitMng.CColtest_UnitList)m_UnitList.m_pHead;
			
			while(pColUnit!= null)
			{
				// In the tutorial every unit in range is hit. A hit is critical when attribute 1
				// carries fValue[0] of 10000 or more, or when nFate is 10000 or more. Order IDs in
				// the 2xxxxx group (203045 / 100000 == 2) ask the unit via Get_SKILL_13 whether to
				// show the consume effect, which Draw then shows instead of the others.
				if (Game_Tutorial.Get_Tutorial() || Sun_Util.RadomSun(10000) < tAttack.nAccuracyRate)
				{
					if (tAttack.nAttribute == 1)
					{
						if (tAttack.fValue[0] >= 10000)
							pColUnit.m_bCritial = true;
					}
					
					if (tAttack.nFate >= 10000)
					{
						pColUnit.m_bCritial = true;
					}
					
					if (tAttack.nOrderID/100000 == 2)
					{
						pColUnit.m_bConsume = pColUnit.m_pUnit.Get_SKILL_13(tAttack);
					}
					
					pColUnit.m_pUnit.Set_Demage(tAttack);
				}
				else
				{
					pColUnit.m_bMiss = true;
				}
				pColUnit = (Game_UnitMng.CColtest_UnitList)pColUnit.m_pNext;
			}
			
			
			// Objects in the same circle take the same tAttack, including the attribute override.
			m_ObjectList = Game_ObjectMng.Coltest_ObjectList(m_tNowPt, 0.0f, fDist, true);

			Game_ObjectMng.CObj_Node pColObject = (Game_ObjectMng.CObj_Node) m_ObjectList.m_pHead;
			while (pColObject != null)
			{
				pColObject.pObj.Set_Demage(tAttack);
				pColObject = (Game_ObjectMng.CObj_Node) pColObject.m_pNext;
			}
		
				
			Sound_EffPlay(m_pclAttack_Data);
			
		}
		else
		{
			
			switch (m_pclAttack_Data.nAttribute)
			{
			// Attributes 10 and 11 fall through into the shared single-target case; the reset is
			// repeated after Proccess_Attack, and that second write is what the damage sees.
			case 10:	case 11:
				tAttack.nAttribute = 0;
				 
			case 0:	case 1:
			case 3:	case 4:	case 5:
			case 8: case 9: case 13:
			case 104: case 105: case 107: case 108: case 110:
			case 111: case 112:
 
				// A missing target unit, or one without an image position, fails the attack even
				// on ticks where m_bAttack is false.
				if (m_pTaget_Unit == null)
					return false;
			
				if (m_pTaget_Unit.Get_ImgPositionAddress() == null)
					return false;
			
				if (!m_bAttack)
					return true;
				
				m_pclAttack_Data.Proccess_Attack(tAttack);
				
				switch(m_pclAttack_Data.nAttribute)
				{
				case 10:	case 11:
					tAttack.nAttribute = 0;
					break;
					 
				}
				
				Game_UnitMng.CColtest_UnitList pColUnit;
				// Line attacks hit every unit, then every object, between m_ptStartPt and
				// m_ptTagetPt, with the same roll and flags as the area path.
				if (bLager)
				{
					m_UnitList = Game_UnitMng.Coltest_UnitList_Line(m_ptStartPt, m_ptTagetPt, -1.0f, m_pclAttack_Data.nTower_Attack_Type, true);
					pColUnit = (Game_UnitMng.CColtest_UnitList)m_UnitList.m_pHead;
				
				
					while(pColUnit!= null)
					{
						if (Game_Tutorial.Get_Tutorial() || Sun_Util.RadomSun(10000) < tAttack.nAccuracyRate)
						{
							if (tAttack.nAttribute == 1)
							{
								if (tAttack.fValue[0] >= 10000)
									pColUnit.m_bCritial = true;
							}
							
							if (tAttack.nFate >= 10000)
							{
								pColUnit.m_bCritial = true;
							}
							
							if (tAttack.nOrderID/100000 == 2)
							{
								pColUnit.m_bConsume = pColUnit.m_pUnit.Get_SKILL_13(tAttack);
							}
							
							pColUnit.m_pUnit.Set_Demage(tAttack);
						}
						else
							pColUnit.m_bMiss = true;
						
						pColUnit = (Game_UnitMng.CColtest_UnitList)pColUnit.m_pNext;
					}
					
					m_ObjectList = Game_ObjectMng.Coltest_ObjectList_Line(m_ptStartPt, m_ptTagetPt, -1.0f, true);

					Game_ObjectMng.CObj_Node pColObject = (Game_ObjectMng.CObj_Node) m_ObjectList.m_pHead;
					while (pColObject != null)
					{
						pColObject.pObj.Set_Demage(tAttack);
						pColObject = (Game_ObjectMng.CObj_Node) pColObject.m_pNext;
					}
					
					
				}
				else
				{
					
					// The node is added before the roll, so a miss is still drawn on this unit.
					pColUnit = new Game_UnitMng.CColtest_UnitList();
					pColUnit.m_pUnit = m_pTaget_Unit;
					pColUnit.m_pAddPt =  m_pTaget_Unit.Get_RandomAddPostion();
					m_UnitList.AddHead(pColUnit);
				
					if (Game_Tutorial.Get_Tutorial() || Sun_Util.RadomSun(10000) < tAttack.nAccuracyRate)
					{
						if (tAttack.nAttribute == 1)
						{
							if (tAttack.fValue[0] >= 10000)
								pColUnit.m_bCritial = true;
						}
						
						if (tAttack.nFate >= 10000)
						{
							pColUnit.m_bCritial = true;
						}
						
						if (tAttack.nOrderID/100000 == 2)
						{
							pColUnit.m_bConsume = pColUnit.m_pUnit.Get_SKILL_13(tAttack);
						}
						
						m_pTaget_Unit.Set_Demage(tAttack);
					}
					else
					{
						pColUnit.m_bMiss = true;
					}
				}

						
				// After the line loop pColUnit is null, so this clears only the single-target
				// node's offset, and attribute 13 hits draw at the unit's image point without a
				// random offset.
				if (m_pclAttack_Data.nAttribute == 13 && pColUnit != null)
				{
					pColUnit.m_pAddPt = null;
				}
				
				
				
				Sound_EffPlay(m_pclAttack_Data);
				break;
			}
		}
		
		return true;
	}
	
	/**
	 * Resolves a hit against towers. A target tower without a position fails the attack before the
	 * m_bAttack wait. Area attacks damage every tower within fDist of the target point with no
	 * accuracy roll; single attacks damage m_pTagetTower directly for attributes 0, 1 and 3 to 10.
	 */
	public boolean Attack_Tower()
	{
		
		
		
		if (m_pTagetTower != null && m_pTagetTower.Get_PostionAddress() == null)
			return false;
		
		if (!m_bAttack)
			return true;
		
		Attack_Data tAttack = new Attack_Data();
		
		if (m_pclAttack_Data.nRage > 0 || m_pclAttack_Data.nAttribute == 2)
		{
			float fDist;
			
			if (m_pclAttack_Data.nRage > 0)
			{
				fDist = m_pclAttack_Data.nRage;
			}
			else
			{
				fDist = (float) ((float)(m_pclAttack_Data.fValue[0]*34)/10000.0f);
			}
			
			if (m_ptTagetPt == null)
				return false;
			m_tNowPt = new POINT(m_ptTagetPt);
			
			m_TowerList = Game_TowerMng.Coltest_TowerList(m_tNowPt, 0.0f, fDist, true, 0);
			
			m_pclAttack_Data.Proccess_Attack(tAttack);
				
			Game_TowerMng.CColtest_TowerList pColTower = (Game_TowerMng.CColtest_TowerList)m_TowerList.m_pHead;
			
			while(pColTower!= null)
			{
				pColTower.m_pTower.Set_Demage(tAttack);
				pColTower = (Game_TowerMng.CColtest_TowerList)pColTower.m_pNext;
			}	
			
			
			
			Sound_EffPlay(m_pclAttack_Data);
			
		}
		
		else
		{
		
			switch (m_pclAttack_Data.nAttribute)
			{
			
				case 0:  case 1:  
				case 3:  case 4:  case 5: case 6: case 7:
				case 8:  case 9: case 10:
		
					m_pclAttack_Data.Proccess_Attack(tAttack);
					m_pTagetTower.Set_Demage(tAttack);
					 	
							
					Game_TowerMng.CColtest_TowerList pColTower = new Game_TowerMng.CColtest_TowerList();
					pColTower.m_pTower = m_pTagetTower;
					
					// Attribute 10 draws the hit at the tower's attack offset, other attributes at
					// a random offset.
					if (m_pclAttack_Data.nAttribute == 10)
					{
						pColTower.m_pAddPt = new POINT(m_pTagetTower.Get_AtkAddPostion());
					}
					else
					{
						pColTower.m_pAddPt =  m_pTagetTower.Get_RandomAddPostion();
					}
					
					m_TowerList.AddHead(pColTower);
						
					Sound_EffPlay(m_pclAttack_Data);
					break;
			}
		}	
		
		return true;
	}

	/**
	 * Picks a sound from the order ID. The group is nOrderID / 100000; group 0 splits by the
	 * thousands of the remainder, so 5123 gives 5 and plays EFFID_18. Group 1 uses nOrderSubID,
	 * group 2 plays its own sSoundID[1] when it is not negative, and codes not listed play
	 * nothing.
	 */
	public void Sound_EffPlay(Attack_Data pclAttack_Data)
	{
		switch (pclAttack_Data.nOrderID/100000)
		{
		case 0:
			switch((pclAttack_Data.nOrderID%100000)/1000)
			{
			case 0:			case 2:
				Sun_Util.SoundEffPlay(TSound.EFFID_15);
				break;
				
			case 3:	case 4: case 5: case 10: case 11:	case 21: case 22:
				Sun_Util.SoundEffPlay(TSound.EFFID_18);
				break;
				
			case 6: case 8:	case 16:
				Sun_Util.SoundEffPlay(TSound.EFFID_21);
				break;
				
				
			case 17:
				Sun_Util.SoundEffPlay(TSound.EFFID_29);
				break;
				
			case 23:	
				Sun_Util.SoundEffPlay(TSound.EFFID_92);
				break;
			}
			break;
			
		case 1:
			switch (pclAttack_Data.nOrderSubID)
			{
			case 3:	case 4: case 5:
				Sun_Util.SoundEffPlay(TSound.EFFID_71);
				break;
				
			case 35:
				Sun_Util.SoundEffPlay(TSound.EFFID_82);
				break;
			}
			break;
			
		case 2:
			 if (pclAttack_Data.sSoundID[1] >= 0)
				Sun_Util.SoundEffPlay(pclAttack_Data.sSoundID[1]);
			 break;
		} 
	}
	
	/**
	 * Returns false when there is no attack data or start point, or when the handler fails;
	 * Proccess then returns false too.
	 */
	public boolean Attack()
	{
		if (m_pclAttack_Data == null || m_ptStartPt == null)
			return false;
		
		switch (m_nTaget_Type)
		{
		case MISSILE_TAGET_UNIT:
			if (!Attack_Unit()) 
				return false;
			break;
		
		case MISSILE_TAGET_TOWER:
			if (!Attack_Tower())
				return false; 
			break;
		
		case MISSILE_TAGET_OBJECT:
			if (!Attack_Object())
				return false;
			break;
		}
		
		
	
		return true;
	}
	
	/**
	 * Per-tick driver: stores bAttack for the handlers, prunes records whose target has no
	 * position, runs Attack while the counter is 0, then computes the frame budget and advances
	 * the counter. Attack is called again on every tick the counter stays 0; the handlers apply
	 * damage only on a tick where bAttack is true.
	 */
	public boolean Proccess (boolean bAttack)
	{
		if (m_pclAttack_Data == null )
			return false;
		
		
		
		POINT ptDrawPt;
		
		m_bAttack = bAttack;
		
		//위치를 잃은 유닛은 목록에서 제거
		Game_UnitMng.CColtest_UnitList pColUnit = (Game_UnitMng.CColtest_UnitList)m_UnitList.m_pHead;
		while(pColUnit!= null)
		{
			ptDrawPt = null;
			
			if (pColUnit.m_pUnit.Get_ImgPositionAddress() != null)
			if (pColUnit.m_pUnit.Get_ImgPositionAddress().m_pPt != null)
			ptDrawPt = pColUnit.m_pUnit.Get_ImgPositionAddress().m_pPt;
			
			Game_UnitMng.CColtest_UnitList pReleaseUnit = null;
			
			if (ptDrawPt == null)
				pReleaseUnit = pColUnit;
			// The next node is read before Remove, so the walk continues past a removed entry.
			pColUnit = (Game_UnitMng.CColtest_UnitList)pColUnit.m_pNext;
		
			if (pReleaseUnit != null)
			m_UnitList.Remove(pReleaseUnit);
		}
		
		Game_TowerMng.CColtest_TowerList pColTower = (Game_TowerMng.CColtest_TowerList)m_TowerList.m_pHead;
		while(pColTower!= null)
		{
			ptDrawPt = null;
		
			if (pColTower.m_pTower.Get_PostionAddress() != null)
				if (pColTower.m_pTower.Get_PostionAddress().m_pPt != null)
					ptDrawPt = pColTower.m_pTower.Get_PostionAddress().m_pPt;
				
			Game_TowerMng.CColtest_TowerList pReleaseTower = null;
			
			if (ptDrawPt == null)
				pReleaseTower = pColTower;
			pColTower = (Game_TowerMng.CColtest_TowerList)pColTower.m_pNext;
		
			if (pReleaseTower != null)
			m_TowerList.Remove(pReleaseTower);
		}

		Game_ObjectMng.CObj_Node pColObject = (Game_ObjectMng.CObj_Node)m_ObjectList.m_pHead;
		while (pColObject != null)
		{
			ptDrawPt = null;
			
			if (pColObject.pObj.Get_PostionAddress() != null)
				if (pColObject.pObj.Get_PostionAddress().m_pPt != null)
					ptDrawPt = pColObject.pObj.Get_PostionAddress().m_pPt;
				
			Game_ObjectMng.CObj_Node pReleaseObject = null;
			
			if (ptDrawPt == null)
				pReleaseObject = pColObject;
			
			pColObject = (Game_ObjectMng.CObj_Node)pColObject.m_pNext;
		
			if (pReleaseObject != null)
				m_ObjectList.Remove(pReleaseObject);
		}
		
		
		if (m_nFrame == 0)
		{
			if (Attack() == false)
				return false;
		}
		

		 
		// Launch and hit lengths are stretched by nDemage_Ani_Delay + 1 and status effects by 2,
		// the rates Draw plays them at.
		int nMissile_Drop = Sun_Util.GAniGetFullDelayFrame(m_ptAni[1])*(m_pclAttack_Data.nDemage_Ani_Delay+1);
		int nAtkHitFrame = (Sun_Util.GAniGetFullDelayFrame(m_ptAni[0]))*(m_pclAttack_Data.nDemage_Ani_Delay+1);
		int nMiss_MaxFrame = Sun_Util.GAniGetFullDelayFrame(m_ptAni_Miss)*2;
		
		int nCri_MaxFrame = Sun_Util.GAniGetFullDelayFrame(m_ptAni_Critical)*2;
		int nBlock_MaxFrame = Sun_Util.GAniGetFullDelayFrame(m_ptAni_Block)*2;
		int nConsume_MaxFrame = Sun_Util.GAniGetFullDelayFrame(m_ptAni_Consume)*2;
		
		int nImmune_MaxFrame = Sun_Util.GAniGetFullDelayFrame(m_ptAni_Immune)*2;
		

		
		// The budget is the longest of these lengths, then extended so half of it covers the
		// m_ptAni_Immune length: with a budget of 40 and an immune length of 30, 20 < 30 adds 10
		// for a budget of 50.
		int nMiss_FullFrame = nMiss_MaxFrame;
		nMiss_MaxFrame = nMissile_Drop;
		
		if (nMiss_MaxFrame < nAtkHitFrame)
			nMiss_MaxFrame = nAtkHitFrame;
		if (nMiss_MaxFrame < nMiss_FullFrame)
			nMiss_MaxFrame = nMiss_FullFrame;
		
		if (nMiss_MaxFrame < nCri_MaxFrame)
			nMiss_MaxFrame = nCri_MaxFrame;
		
		if (nMiss_MaxFrame < nBlock_MaxFrame)
			nMiss_MaxFrame = nBlock_MaxFrame;
		
		if (nMiss_MaxFrame < nConsume_MaxFrame)
			nMiss_MaxFrame = nConsume_MaxFrame;
		
		if ((nMiss_MaxFrame/2) < nImmune_MaxFrame)
			nMiss_MaxFrame += nImmune_MaxFrame - (nMiss_MaxFrame/2);
			
		m_nMaxFrame = nMiss_MaxFrame;
		
		// Once the counter reaches the budget the attack has played out and Proccess reports
		// false.
		if ( m_nFrame >= nMiss_MaxFrame)
			return false;
		
		//진행되는 프레임카운터
		if (bAttack == true || m_ptTagetPt != null)
			m_nFrame++;
		
		//혹시몰라서 오버되면 리셋
		if (m_nFrame > 0x1000000)
			m_nFrame = 0;
		
		return true;
	}
		
	/**
	 * Scratch point reused for each record's drawing position, so Draw does not build one per
	 * record.
	 */
	POINT tDrawPt = new POINT();
	
	
	/**
	 * Renders the current frame, using m_nFrame - 1 (not below 0) because Proccess has already
	 * advanced the counter. Unit effects run until m_nMaxFrame, while tower and object hits only
	 * run while the hit animation lasts.
	 */
	public void Draw()
	{
		
		POINT ptDrawPt;
		//방어인식
		boolean bDeffence;
		
	
		if (m_ptStartPt == null)
			return;
		
		int nFrame = m_nFrame - 1;
		int nDelay = m_pclAttack_Data.nDemage_Ani_Delay+1;
		int nMiss_MaxFrame  = Sun_Util.GAniGetFullDelayFrame(m_ptAni_Miss);
		int nCri_MaxFrame  = Sun_Util.GAniGetFullDelayFrame(m_ptAni_Critical);
		int nConsume_MaxFrame  = Sun_Util.GAniGetFullDelayFrame(m_ptAni_Consume);
		
		int nBlock_MaxFrame = Sun_Util.GAniGetFullDelayFrame(m_ptAni_Block);
		int nImmune_MaxFrame  = Sun_Util.GAniGetFullDelayFrame(m_ptAni_Immune);
			
		if (nFrame < 0)
			nFrame = 0;
		
		
		int nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_ptAni[1]);
		
		//발사프레임
		if (m_ptTagetPt != null && nFrame < (nMaxFrame*nDelay) && m_ptAni[1].action >= 0)
		{
		
			if (m_ptTagetPt != null)
			{
				m_tNowPt = new POINT(m_ptTagetPt);
			}
			
			// The shown frame is nFrame / nDelay: with nDemage_Ani_Delay 2 (nDelay 3) and an
			// 8-frame animation, nFrame 10 shows frame 3 and the launch stops after nFrame 23.
			Sun_Util.GAniDraw(m_ptAni[1], m_tNowPt,  (nFrame/nDelay) %  nMaxFrame, -1, 1.0f, 0.0f, true);
			
		}
		nMaxFrame = Sun_Util.GAniGetFullDelayFrame(m_ptAni[0]);
		
		if (nFrame < m_nMaxFrame)
		{
		//피격 유닛 이펙트
		Game_UnitMng.CColtest_UnitList pColUnit = (Game_UnitMng.CColtest_UnitList)m_UnitList.m_pHead;
		while(pColUnit!= null)
		{

			ptDrawPt = null;
			
			if (pColUnit.m_pUnit.Get_ImgPositionAddress() != null)
				if (pColUnit.m_pUnit.Get_ImgPositionAddress().m_pPt != null)
					ptDrawPt = pColUnit.m_pUnit.Get_ImgPositionAddress().m_pPt;
			
	
			Game_UnitMng.CColtest_UnitList pReleaseUnit = null;
			
			if (ptDrawPt != null)
			{
				// Consume replaces every other effect for the unit. Otherwise a miss shows only
				// the miss effect, and a hit can show block, critical and immune effects plus the
				// hit animation; status effects play at half speed for twice their length.
				if (pColUnit.m_bConsume)
				{
					
					POINT tMissDrawPt = pColUnit.m_pUnit.Get_AtkPostion();
					pColUnit.m_pUnit.Get_UnitRect();
					
					if (nFrame < (nConsume_MaxFrame*2))
					{
						Sun_Util.GAniDraw(m_ptAni_Consume, tMissDrawPt,  (nFrame/2) %  nConsume_MaxFrame, -1, 1.0f, 0.0f, true);
						
					}

				}
				else
				{
					if (pColUnit.m_bMiss)
					{
						POINT tMissDrawPt = pColUnit.m_pUnit.Get_AtkPostion();
						
						if (nFrame < (nMiss_MaxFrame*2))
							Sun_Util.GAniDraw(m_ptAni_Miss, tMissDrawPt,  (nFrame/2) %  nMiss_MaxFrame, -1, 1.0f, 0.0f, true);
					}
					else
					{
						bDeffence = pColUnit.m_pUnit.Get_DefencePi(m_pclAttack_Data);
						if (bDeffence)
						{
							POINT tMissDrawPt = pColUnit.m_pUnit.Get_AtkPostion();
					
							pColUnit.m_pUnit.Get_UnitRect();
							
							if (nFrame < (nBlock_MaxFrame*2))
								Sun_Util.GAniDraw(m_ptAni_Block, tMissDrawPt,  (nFrame/2) %  nBlock_MaxFrame, -1, 1.0f, 0.0f, true);
							
						}
						
						if (pColUnit.m_bCritial)
						{
							POINT tMissDrawPt = pColUnit.m_pUnit.Get_AtkPostion();
							
							pColUnit.m_pUnit.Get_UnitRect();
							
							if (nFrame < (nCri_MaxFrame*2))
								Sun_Util.GAniDraw(m_ptAni_Critical, tMissDrawPt,  (nFrame/2) %  nCri_MaxFrame, -1, 1.0f, 0.0f, true);
						}
						
						float fRate = 1.0f;
						
						// Immune units get the hit animation drawn with fRate 0.55 instead of 1.0.
						if (pColUnit.m_pUnit.Get_Immune(m_pclAttack_Data))
							fRate = 0.55f;
						
						// Position is the unit's image point plus its stored offset, which
						// attribute 13 hits have cleared.
						tDrawPt.x = ptDrawPt.x ;
						tDrawPt.y = ptDrawPt.y;
					
						if (pColUnit.m_pAddPt != null)
						{
							tDrawPt.x += pColUnit.m_pAddPt.x;
							tDrawPt.y += pColUnit.m_pAddPt.y;
						}
						
						if (m_pclAttack_Data.nDemage > 0 && pColUnit.m_pUnit.Get_Shield(m_pclAttack_Data))
						{
							
							if (nFrame < (nImmune_MaxFrame*2))
								Sun_Util.GAniDraw(m_ptAni_Immune, tDrawPt,  (nFrame/2) %  nImmune_MaxFrame, -1, 1.0f, 0.0f, true);
						}
						
						if (nFrame < (nDelay*nMaxFrame))
						Sun_Util.GAniDraw(m_ptAni[0], tDrawPt,  (nFrame/nDelay) %  nMaxFrame, -1, fRate, 0.0f, true);
								
					}
				}
			}
			else
				pReleaseUnit = pColUnit;
			
			pColUnit = (Game_UnitMng.CColtest_UnitList)pColUnit.m_pNext;
			if (pReleaseUnit != null)
			{
				m_UnitList.Remove(pReleaseUnit);	
			}
			
			
		}
		}
		
		// Towers and objects get only the hit animation, while nFrame is within its delayed
		// length; nMaxFrame now holds the length of m_ptAni[0].
		if (nFrame < (nMaxFrame*nDelay))
		{
			Game_TowerMng.CColtest_TowerList pColTower = (Game_TowerMng.CColtest_TowerList)m_TowerList.m_pHead;
			while(pColTower!= null)
			{
				ptDrawPt = null;
			
				if (pColTower.m_pTower.Get_PostionAddress() != null)
					if (pColTower.m_pTower.Get_PostionAddress().m_pPt != null)
						ptDrawPt = pColTower.m_pTower.Get_PostionAddress().m_pPt;
				
				Game_TowerMng.CColtest_TowerList pReleaseTower = null;
				
				if (ptDrawPt != null)
				{
					tDrawPt.x = ptDrawPt.x + pColTower.m_pAddPt.x;
					tDrawPt.y = ptDrawPt.y + pColTower.m_pAddPt.y;
					Sun_Util.GAniDraw(m_ptAni[0], tDrawPt,  (nFrame/nDelay) %  nMaxFrame, -1, 1.0f, 0.0f, true);
				}
				else
					pReleaseTower = pColTower;
				
				pColTower = (Game_TowerMng.CColtest_TowerList)pColTower.m_pNext;
				if (pReleaseTower != null)
				{
					m_TowerList.Remove(pReleaseTower);	
				}

			}
			
			
			Game_ObjectMng.CObj_Node pColObject = (Game_ObjectMng.CObj_Node)m_ObjectList.m_pHead;
			while (pColObject != null)
			{
				ptDrawPt = null;
				
				if (pColObject.pObj.Get_PostionAddress() != null)
					if (pColObject.pObj.Get_PostionAddress().m_pPt != null)
						ptDrawPt = pColObject.pObj.Get_PostionAddress().m_pPt;
					
				Game_ObjectMng.CObj_Node pReleaseObject = null;
				
				if (ptDrawPt != null)
				{
					tDrawPt.x = ptDrawPt.x + pColObject.m_pAddPt.x;
					tDrawPt.y = ptDrawPt.y + pColObject.m_pAddPt.y;
					Sun_Util.GAniDraw(m_ptAni[0], tDrawPt,  (nFrame/nDelay) %  nMaxFrame, -1, 1.0f, 0.0f, true);
					
					
				}
				else
					pReleaseObject = pColObject;
				
				pColObject = (Game_ObjectMng.CObj_Node)pColObject.m_pNext;
			
				if (pReleaseObject != null)
					m_ObjectList.Remove(pReleaseObject);
			}
						
		}
			
	}
	
	
	
}
