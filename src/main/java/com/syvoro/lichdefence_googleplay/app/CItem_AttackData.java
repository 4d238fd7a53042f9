/*
 * Plain holder for one attack's numbers, with fixed-size arrays: two added and two subtracted
 * damage values, two animation characters, two sound IDs and nine float values. The constructor
 * zeroes everything.
 */
package com.syvoro.lichdefence_googleplay.app;

class CItem_AttackData
{
	public	int		nDemage;
	public	int		nRage;
	public	int		nFate;
	public 	float	fFateDemageRate;
	public 	int	[]	nAddDemage;
	public 	int	[]	nSubDemage;
	public	float	fDemage_Per;
	public	char []	cDemage_Ani;
	public	char	cDemage_Ani_Delay;
	public	char	cAttribute;
	public	float[]	fValue;
	public short[]	sSoundID;
	

	public CItem_AttackData()
	{
		 nDemage 				= 0;
		 nRage					= 0;
		 nFate					= 0;
		 fFateDemageRate		= 0.0f;	
		 nAddDemage				= new int[ 2 ];
		 nSubDemage				= new int[ 2 ];
		 fDemage_Per			= 0.0f;
		 cDemage_Ani			= new char[ 2 ];
		 cDemage_Ani_Delay		= 0;
		 cAttribute				= 0;
		 fValue					= new float[ 9 ];
		 sSoundID				= new short[ 2 ];
	}
}
