/*
 * Bundles an item's optional data blocks (base, tower, missile, attack and skill) with a hidden
 * flag and a purchase count; any block may be null.
 */
package com.syvoro.lichdefence_googleplay.app;

//-------------------------------------------------------------------
//! Item Node Class
//-------------------------------------------------------------------
public class Game_ItemData
{
	public CItem_BaseData		m_pBaseData;			//!< 아이템 기본 데이터
	public CItem_TowerData		m_pTowerData;			//!< 타워 데이터
	public CItem_MissileData	m_pMissileData;		//!< 미사일 데이터
	public CItem_AttackData		m_pAttackData;		//!< 공격 데이터
	public CItem_SkillData		m_pSkillData;			//!< 스킬 데이터
	public boolean				    m_bHidden;				//!< 블라인드 데이터인지 저장
	public int				    m_nBuyCnt;				//!< 해당 아이템을 몇 개 샀는지 저장
	public Game_ItemData()
	{
		m_pBaseData		= null;
		m_pTowerData	= null;
		m_pMissileData	= null;
		m_pAttackData	= null;
		m_pSkillData	= null;
		m_bHidden		= false;
		m_nBuyCnt		= 0;
	}
	/**
	 * The flag and count are copied by value, but the five blocks become shared references to
	 * pData's objects, so changes made through either item's blocks show in both; null blocks stay
	 * null.
	 */
	public Game_ItemData(Game_ItemData pData)
	{
		m_pBaseData		= null;
		m_pTowerData	= null;
		m_pMissileData	= null;
		m_pAttackData	= null;
		m_pSkillData	= null;

		m_bHidden	= pData.m_bHidden;
		m_nBuyCnt	= pData.m_nBuyCnt;

		if( pData.m_pBaseData!=null )
		{
			m_pBaseData = pData.m_pBaseData;
		}
		if( pData.m_pTowerData!=null )
		{
			m_pTowerData = pData.m_pTowerData;
		}
		if( pData.m_pMissileData!=null )
		{
			m_pMissileData = pData.m_pMissileData;
		}
		if( pData.m_pAttackData!=null )
		{
			m_pAttackData = pData.m_pAttackData;
		}
		if( pData.m_pSkillData!=null )
		{
			m_pSkillData = pData.m_pSkillData;
		}
	}

	/**
	 * Drops the references to the blocks without modifying them, so copies that share those blocks
	 * are unaffected; the flag and count go back to their defaults.
	 */
	public void Release()
	{
		m_pBaseData		= null;
		m_pTowerData	= null;
		m_pMissileData	= null;
		m_pAttackData	= null;
		m_pSkillData	= null;
		m_bHidden	= false;
		m_nBuyCnt	= 0;
	}
}
