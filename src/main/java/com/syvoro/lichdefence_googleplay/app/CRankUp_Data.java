/*
 * Plain record of rank-up values: a wave, an index, a menu count, three seven-entry int arrays and
 * two float percentages.
 */
package com.syvoro.lichdefence_googleplay.app;

class CRankUp_Data 
{
	int nWave;
	int nIdx;
	int nMenuCnt; 
	int [] nAbility = new int[7];
	int [] nValue = new int[7];
	int [] nPer = new int[7];
	float fAtkPer, fMatkPer;
}
