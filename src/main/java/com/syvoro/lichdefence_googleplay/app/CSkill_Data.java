/*
 * Holds one skill's definition and the skill-kind constants. Copy overwrites every field of this
 * object from another skill, so a table entry can be turned into an independent working instance.
 */
package com.syvoro.lichdefence_googleplay.app;

class CSkill_Data 
{
	public short 	cID 				= 0;
	public String 	cName 				= null;
	public String 	cNote				= null;
	public short 	cLv 				= 0;

	public short 	cAttribute 			= 0;
	public short 	ckind 				= 0;
	public int 		nDemage 			= 0;

	public int 		nRange 				= 0;
	public int 		nCasting_time 		= 0;
	public int 		nUse_Delay 			= 0;
	public short 	cAni_Delay 			= 0;

	public int 		nLern_Lv			= 0;
	public int 		nLern_SkillID		= 0;
	public int 		nLern_SkillIDLv		= 0;

	public Attack_Data pAttackData 		= null;

	/**
	 * Values that ckind takes.
	 */
	public static final int ESKILL_KIND_PASIVE	= 0;
	public static final int ESKILL_KIND_SINGLE	= 1;	// 타겟 한명만 공격
	public static final int ESKILL_KIND_RANGE	= 2;	// 주변 몇 명
	public static final int ESKILL_KIND_ALL		= 3;	// 전체

	/**
	 * tData must not be null. Strings are shared by reference, which is harmless because Java
	 * strings are immutable.
	 */
	public void Copy(CSkill_Data tData)
	{
		cID 				= tData.cID;
		cName 				= tData.cName;
		cNote = tData.cNote;
		cLv = tData.cLv;

		cAttribute = tData.cAttribute;
		ckind = tData.ckind;
		nDemage = tData.nDemage;

		nRange = tData.nRange;
		nCasting_time = tData.nCasting_time;
		nUse_Delay = tData.nUse_Delay;
		cAni_Delay = tData.cAni_Delay;

		nLern_Lv = tData.nLern_Lv;
		nLern_SkillID = tData.nLern_SkillID;
		nLern_SkillIDLv = tData.nLern_SkillIDLv;

		// Copy builds a new Attack_Data instead of reusing the source's reference, so the two
		// skills never share that object.
		pAttackData = new Attack_Data();
		pAttackData.Copy(tData.pAttackData);
	}
}
