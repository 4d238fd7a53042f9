/*
 * Plain data for one skill slot: its frame, action and open/new flags.
 */
package com.syvoro.lichdefence_googleplay.app;

class TSkillSlot
{
	public int			Frame	= 0;
	public int			Action	= 0;
	public boolean	Open	= false;
	public boolean	New		= false;
}
