/*
 * Holds two float percentage slots each for use delay and damage, all set to zero on construction.
 */
package com.syvoro.lichdefence_googleplay.app;

class CSkill_ItemData 
{
	public CSkill_ItemData()
	{
		nUse_Delay_Per[0]	= 0;
		nUse_Delay_Per[1]	= 0;

		nDemage_Per[0]		= 0;
		nDemage_Per[1]		= 0;
	}

	public float[]		nUse_Delay_Per = new float[2];
	public float[]		nDemage_Per = new float[2];

}
