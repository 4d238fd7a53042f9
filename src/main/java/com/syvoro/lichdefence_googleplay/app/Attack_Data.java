/*
 * Holds one attack's stats as plain public fields and derives per-hit copies from them. Copy
 * duplicates another record element by element into this object's own arrays. Proccess_Attack
 * writes this record's values into a target and then rolls the random outcomes for that hit on the
 * target only. Proccess_Skill first copies a skill's base attack through Copy, then overrides
 * fields and remaps the attribute code from the skill data. Chances are on a 0 to 10000 scale and
 * are compared against Sun_Util.RadomSun(10000).
 */
package com.syvoro.lichdefence_googleplay.app;

class Attack_Data
{
	/**
	 * Attack type codes stored in nAttack_Type; EATTACK_TYPE_MAXCNT is one past the last code, so
	 * a table indexed by type needs six entries.
	 */
	public		static	final	int		EATTACK_TYPE_NONE = 0;
	public		static	final	int		EATTACK_TYPE_PIERCE = 1;
	public		static	final	int		EATTACK_TYPE_EXPLOSION = 2;
	public		static	final	int		EATTACK_TYPE_MAGIC = 3;
	public		static	final	int		EATTACK_TYPE_LICH = 4;
	public		static	final	int		EATTACK_TYPE_SKILL = 5;
	public		static	final	int		EATTACK_TYPE_MAXCNT = 6;

	public	String 		off_name;
	public	String		name;
	public	int			nOff;
	public	int			nDemage;
	public	int			nAccuracyRate;
	public	int			nFate;
	public	float		fFateDemageRate;  //운명의 일격(데미지)
	public	int			nTower_Attack_Type;
	public	int			nRage;
	public	int			nAttack_Type;
	public	int[]		nAddDemage;
	public	int[]		nSubDemage;
	public	float		fDemage_Per;
	public	int[]		nDemage_Ani;
	public	int			nDemage_Ani_Delay;
	public	int			nAttribute;
	public	float[]		fValue;
	public	int			nAtkCount;
	public	int			nOrderID;
	public	int			nOrderSubID;
	public	short[]		sSoundID;

	/**
	 * The arrays are allocated once here with lengths two, two, two, nine and two, and Copy and
	 * Proccess_Attack write into them element by element, relying on those lengths; off_name and
	 * name stay null until set.
	 */
	public	Attack_Data( )
	{
		nOff          = 0;
		nDemage       = 0;
		nAccuracyRate = 0;
		nFate         = 0;
		fFateDemageRate = 0;
		nTower_Attack_Type = 0;
		nRage = 0;
		nAttack_Type = 0;
		nAddDemage = new int[2];
		nSubDemage = new int[2];
		fDemage_Per = 0;
		nDemage_Ani = new int[2];
		nDemage_Ani_Delay = 0;
		nAttribute = 0;
		fValue = new float[9];

		nAtkCount    = 0;
		nOrderID = 0;
		nOrderSubID = 0;
		sSoundID = new short[2];
	}

	/**
	 * A null source leaves this record unchanged. Array elements are copied instead of array
	 * references, so later edits to pAtk's arrays do not reach this object, while the two strings
	 * are shared references.
	 */
	public	void	Copy( Attack_Data	pAtk )
	{
		if( pAtk != null )
		{
			this.off_name = pAtk.off_name;
			this.name     = pAtk.name;
			this.nOff     = pAtk.nOff;
			this.nDemage  = pAtk.nDemage;
			this.nAccuracyRate	= pAtk.nAccuracyRate;
			this.nFate			= pAtk.nFate;
			this.fFateDemageRate = pAtk.fFateDemageRate;
			this.nTower_Attack_Type = pAtk.nTower_Attack_Type;
			this.nRage			= pAtk.nRage;
			this.nAttack_Type = pAtk.nAttack_Type;
			this.nAddDemage[0] = pAtk.nAddDemage[0];
			this.nAddDemage[1] = pAtk.nAddDemage[1];
			this.nSubDemage[0] = pAtk.nSubDemage[0];
			this.nSubDemage[1] = pAtk.nSubDemage[1];
			this.fDemage_Per = pAtk.fDemage_Per;
			this.nDemage_Ani[0] = pAtk.nDemage_Ani[0];
			this.nDemage_Ani[1] = pAtk.nDemage_Ani[1];
			this.nDemage_Ani_Delay = pAtk.nDemage_Ani_Delay;
			this.nAttribute = pAtk.nAttribute;
			for( int i = 0; i < 9; i++ )
				this.fValue[i] = pAtk.fValue[i];

			this.nAtkCount	= pAtk.nAtkCount;
			this.nOrderID = pAtk.nOrderID;
			this.nOrderSubID = pAtk.nOrderSubID;
			this.sSoundID[0] = pAtk.sSoundID[0];
			this.sSoundID[1] = pAtk.sSoundID[1];
		}
	}
	/**
	 * Fills pAtk from this record and applies the per-hit rolls to pAtk only, so this record stays
	 * the unchanged template; new String throws on a null off_name or name, so both must be set
	 * before calling.
	 */
	public	void	Proccess_Attack( Attack_Data	pAtk )
	{
		pAtk.off_name = new String( off_name );
		pAtk.name = new String( name );
		pAtk.nOff = nOff;	
		pAtk.nDemage = nDemage;
		pAtk.nAddDemage[0] = nAddDemage[0];
		pAtk.nAddDemage[1] = nAddDemage[1];
		pAtk.nSubDemage[0] = nSubDemage[0];
		pAtk.nSubDemage[1] = nSubDemage[1];
		pAtk.fDemage_Per = fDemage_Per;
		pAtk.nDemage_Ani[0] = nDemage_Ani[0];
		pAtk.nDemage_Ani[1] = nDemage_Ani[1];
		pAtk.nDemage_Ani_Delay = nDemage_Ani_Delay;
		pAtk.nAccuracyRate = nAccuracyRate;
		pAtk.nAttribute = nAttribute;
		pAtk.nAttack_Type = nAttack_Type;
		pAtk.nRage = nRage;
		pAtk.nFate = this.nFate;
		pAtk.fFateDemageRate = this.fFateDemageRate;
		pAtk.nOrderID = nOrderID;
		pAtk.sSoundID[0] = sSoundID[0];
		pAtk.sSoundID[1] = sSoundID[1];
	    // Fate roll: with nFate 2500 the strike fires when the roll is under 2500. nFate on the
	    // target is then set to 10000 to mark it, and base and second bonus damage are scaled by
	    // fFateDemageRate, e.g. 100 × 1.5 = 150.
	    if(Sun_Util.RadomSun(10000)<this.nFate)
	    {
	    	pAtk.nFate = 10000;
	    	pAtk.nDemage = (int)( this.nDemage * pAtk.fFateDemageRate);
	    	pAtk.nAddDemage[1] = (int)( this.nAddDemage[1] * pAtk.fFateDemageRate );
	    }

		for( int i = 0; i < 9; i++ )
			pAtk.fValue[i] = fValue[i];
		pAtk.nAtkCount = nAtkCount;
		
		// Attribute 1 treats fValue[0] as the trigger chance and fValue[1] as a multiplier in
		// ten-thousandths, so 15000 turns 150 damage into 225. The target's fValue[0] becomes
		// 10000 or 0 to record whether it fired, and because this runs after the fate roll both
		// can stack.
		switch( nAttribute )
		{
			case 1: // 확률 발동 시 fValue[1] 배율로 데미지 적용
				if( Sun_Util.RadomSun( 10000 ) < fValue[0] )
				{
					pAtk.nDemage = (int)( pAtk.nDemage * (fValue[1]/10000.0f ) );
					pAtk.fValue[0] = 10000.0f;
				}
				else pAtk.fValue[0] = 0;
				break;
		}
		
	}

	/**
	 * Copy does nothing when pAttackData is null, so the previous fields remain; skills get
	 * accuracy 10000 regardless of the copied value.
	 */
	public	void	Proccess_Skill( CSkill_Data 	pSkillData )
	{
		Copy( pSkillData.pAttackData );
		nAccuracyRate = 10000;
		off_name = new String( "스킬" );
		name = new String( pSkillData.cName );
		nOff = nOff;	
		nDemage = pSkillData.nDemage;
		// Remaps skill attribute codes; 100, 101 and 113 become attribute 2 with fValue[0] from
		// the skill range, e.g. range 68 gives 68/34×10000 = 20000. Codes not listed keep their
		// value.
		switch( nAttribute )
		{
		case 100:
		case 113:
				fValue[0] = pSkillData.nRange/34.0f*10000;
				nAttribute = 2;
				break;
		case 101:
			// Case 101 divides damage by the copied fValue[0] before that slot is overwritten on
			// the next line, so these two steps must stay in this order.
			nDemage = (int)( nDemage / fValue[0] );
			fValue[0] = pSkillData.nRange/34.0f*10000;
			nAttribute = 2;
			break;
		case 109: nAttribute = 0; break;
		case 112: nAttribute = 3; break;
		case 111: nAttribute = 9; break;
		}
	}
}
