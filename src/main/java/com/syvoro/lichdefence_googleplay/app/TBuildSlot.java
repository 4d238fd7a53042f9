/*
 * Plain data for one build slot; Action starts at -1 rather than 0.
 */
package com.syvoro.lichdefence_googleplay.app;

class TBuildSlot
{
	public int		Frame	= 0;
	public int		Action	= -1;
	public boolean	Open	= false;
	public boolean	Max	= false;
	public int		Level	= 0;
	public boolean	New		= false;
}
