package com.syvoro.lichdefence_googleplay.app;

/**
 * Shop table. Indices 0 to 5 are the gem (jelly) packs and index 6 the paid revival. PID must
 * equal the store SKU exactly (util/GoogleInApp.SKU_consumable), and NetID the shop id
 * (GoogleInApp.Jelly_JellyNetID). The six gold packs are bought with gems.
 */
public class Network_PID {
	private static final String[]	m_strPID		= { "jelly_10", "jelly_33", "jelly_58", "jelly_120", "jelly_625", "jelly_1300", "revival_0" };
	private static final String[]	m_strNetID		= { "1971", "1972", "1973", "1974", "1975", "1976", "1971" };
	private static final int[]		m_nJelly_Num	= { 10, 33, 58, 120, 625, 1300 };
	private static final double[]	m_dPrice_KRW	= { 1000, 3000, 5000, 10000, 50000, 100000, 1000 };
	private static final double[]	m_dPrice_USD	= { 0.99, 2.99, 4.99, 9.99, 49.99, 99.99, 0.99 };
	private static final int[]		m_nGold_Num		= { 1000, 3200, 6600, 14000, 30000, 80000 };
	private static final int[]		m_nGold_Price	= { 5, 15, 30, 60, 120, 300 };

	public static String PID(int nIdx)
	{
		return m_strPID[nIdx];
	}

	public static String NetID(int nIdx)
	{
		return m_strNetID[nIdx];
	}

	public static int Jelly_Num(int nIdx)
	{
		return m_nJelly_Num[nIdx];
	}

	/**
	 * Won when TLang.Get_Country() is 0, dollars otherwise.
	 */
	public static double Jelly_Price(int nIdx)
	{
		if (TLang.Get_Country() == 0)
			return m_dPrice_KRW[nIdx];
		return m_dPrice_USD[nIdx];
	}

	public static int Gold_Num(int nIdx)
	{
		return m_nGold_Num[nIdx];
	}

	/**
	 * Price of a gold pack in gems.
	 */
	public static int Gold_Price(int nIdx)
	{
		return m_nGold_Price[nIdx];
	}
}
