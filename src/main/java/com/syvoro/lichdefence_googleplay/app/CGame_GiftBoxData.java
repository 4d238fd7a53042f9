/*
 * Holds gift box spawn state; m_nWave of -1 marks no wave assigned, and Init resets wave, frame
 * and made flag but keeps m_nMakeRand and m_fHpRate.
 */
package com.syvoro.lichdefence_googleplay.app;

class CGame_GiftBoxData
{
	public	int					m_nWave;
	public	int					m_nMakeRand;
	public	boolean				m_bMake;
	public	int					m_nMakeFrame;	
	public	float				m_fHpRate;
	
	public	CGame_GiftBoxData()
	{
		m_nWave = 0; m_nMakeRand = 0; m_bMake = false; m_nMakeFrame = 0; m_fHpRate = 0;
		m_nMakeFrame = 0;
		m_nMakeRand = 0;
		m_nWave = -1;
		m_bMake = false;
	}
	public	void	Init()
	{
		m_nMakeFrame = 0;
		m_nWave = -1;
		m_bMake = false;
	}
}
