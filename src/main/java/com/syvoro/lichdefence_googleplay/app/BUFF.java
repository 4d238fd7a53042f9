/*
 * Keeps the strongest value per buffed stat and applies them to an attack. Add converts
 * ten-thousandths to a fraction and keeps only the largest seen since the last Reset, and Proccess
 * multiplies attack fields by one plus each fraction.
 */
package com.syvoro.lichdefence_googleplay.app;

class BUFF 
{
	public	static	final int BUF_ATT_ATK = 0;
	public	static	final int BUF_ATT_SPD = 1;
	public	static	final int BUF_ATT_FATERATE = 2;
	public	static	final int BUF_ATT_FATEDMG = 3;
	public	static	final int BUF_ATT_ADDATK = 4;
	public	static	final int BUF_ATT_MINUATK = 5;
	public	static	final int BUF_ATT_RANGE = 7;
	public	static	final int BUF_ATT_MAXCNT = 8;

	public	float[] 	m_fV = new float[BUF_ATT_MAXCNT];
	public	boolean		m_bBuff = false;

	public	BUFF()
	{
		for( int i = 0; i < BUF_ATT_MAXCNT; i++ ) m_fV[i] = 0;
		m_bBuff= false;
	}
	public	void	Reset()
	{
		for( int i = 0; i < BUF_ATT_MAXCNT; i++ )
		{
			m_fV[i] = 0;
		}
		m_bBuff = false;
	}
	/**
	 * An incoming 2000 becomes 0.2 and replaces the slot only if larger, so buffs of one stat do
	 * not stack; index 6 has no named constant but is accepted, and nIdx must not be negative.
	 */
	public	void	Add( int nIdx, float fValue )
	{
		if( nIdx < BUF_ATT_MAXCNT )
		{
			fValue = (float)(fValue / 10000.0f);
			if( m_fV[nIdx] < fValue)
			{
				m_fV[nIdx] = fValue;
				m_bBuff = true;
			}
		}
	}
	/**
	 * With m_fV[BUF_ATT_ATK] at 0.2, damage 100 becomes 120, truncated to int by the compound
	 * assignment. The range buff is added to pAtckRange[0], not multiplied, and a null attack
	 * skips the range too.
	 */
	public	void	Proccess( float[] pAtckRange, Attack_Data	pAttack_Data )
	{
		if( pAttack_Data != null )
		{
			pAttack_Data.nDemage *= (m_fV[BUF_ATT_ATK]+1);
			pAttack_Data.fFateDemageRate *= (m_fV[BUF_ATT_FATEDMG]+1);
			pAttack_Data.nFate *= (m_fV[BUF_ATT_FATERATE]+1);
			pAttack_Data.nAddDemage[1] *= (m_fV[BUF_ATT_ADDATK]+1);
			pAttack_Data.nSubDemage[1] *= (m_fV[BUF_ATT_MINUATK]+1);
			pAtckRange[0] += m_fV[BUF_ATT_RANGE];
		}
	}
	/**
	 * Returns a multiplier, 1.0 when no speed buff is held.
	 */
	public	float	Get_SpdBufValue()
	{
		return m_fV[BUF_ATT_SPD]+1;
	}
	public	boolean	Get_Buff()
	{
		return m_bBuff;
	}
}
