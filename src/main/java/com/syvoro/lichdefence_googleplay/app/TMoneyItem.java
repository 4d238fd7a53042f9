/*
 * Plain record of a purchasable item: product ID, quantity, kind, network ID and price.
 */
package com.syvoro.lichdefence_googleplay.app;

class TMoneyItem
{
	public String	PID		= null;
	public int			Number	= 0;
	public int			Kind	= 0;
	public String	JellyNetID		= null;
	public float			Price	= 0;
}
