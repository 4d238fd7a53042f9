package com.syvoro.lichdefence_googleplay.app;

/**
 * Both rates are percentages. The kind fields are char used as small numbers.
 */
class CItem_SkillData {
	public char cCoolTime_Kind = 0;							//쿨타임 종류.
	public int nCoolTime_Rate = 0;							//쿨타임 증폭 비율. (%)
	public char cAddDamege_Kind = 0;						//타워 데미지 증가 종류. 0 ~
	public int nAddDamege_Rate = 0;							//타워 데미지 증가 비율. (%)
}
