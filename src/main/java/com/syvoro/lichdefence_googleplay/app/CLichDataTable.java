package com.syvoro.lichdefence_googleplay.app;

/**
 * One row of lich stats per level. nPATK and nHp are starting values, and fMATK_Per is a ratio.
 */
class CLichDataTable 
{
	public char				cLevel;					//레벨.
	public float			fMATK_Per;				//마공 증가 비율.
	public int				nPATK; 					//물공 초기치.
	public int				nHp;						//HP 초기치.
	public long				lTotalExp; 					//해당 레벨의 경험치 요구용.
	public int				nAddExp; 					//레벨업시 받는 경험치.
}
