/*
 * Plain holder for a missile's motion and animation settings: type, speeds, timing, height, count,
 * target flag, attack frame and three animation action indices. The constructor zeroes all of
 * them.
 */
package com.syvoro.lichdefence_googleplay.app;

class CItem_MissileData
{
	public	short				cType;  
	public	float				fSpeed;	
	public	float				fSpeedZ;
	public	boolean				bArry;
	public  boolean				bRot;
	public	short				sTime;			
	public	short				sTopH;			
	public	short				sCnt;
	public	boolean				bTarget;
	public	short				sAtk_Frame;
	public  short				sAni_Action_Idx[];
	public	short				cAni_Delay;		
	public	short				cAni_Keep;
	

	public CItem_MissileData()
	{
		cType					=	0;  
		fSpeed					=	0.0f;	
		fSpeedZ					=	0.0f;
		bArry					=	false;
		bRot					=	false;
		sTime					=	0;			
		sTopH					=	0;			
		sCnt					=	0;
		bTarget					=	false;
		sAtk_Frame				=	0;
		sAni_Action_Idx			=	new short[ 3 ];
		cAni_Delay				=	0;		
		cAni_Keep				=	0;
	}
}
