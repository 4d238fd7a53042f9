package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class SkillsTest
{
	@Rule
	public final Host.Server server = new Host.Server();

	static int coolTime(int slot)
	{
		return ((int[]) Host.field(Game_Skill.class, "SkillCoolTime"))[slot];
	}

	static int useDelay(int slot)
	{
		return ((CSkill_Data[]) Host.field(Game_Skill.class, "m_pSkill"))[slot].nUse_Delay;
	}

	@Test
	public void areaSkillDraggedOntoTheMapAndGlobalSkillTappedCastAndCoolDown() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toStagePopup());
		// The global skill Mana Burst learned and put in slot 2, as the lobby's skill panel does
		// once it opens (after stage 1-3).
		Game_Data.Set_SkillLevelUp(2);
		assertTrue(Game_Data.Set_UseSkill(2, 2));
		assertTrue(host.startStage());
		// The starting skill sits in slot 1 (532,138) and is usable once cooled down.
		assertTrue(host.until(() -> coolTime(1) >= useDelay(1), 600));
		// Dragged onto the road it is cast there, and its cooldown starts over.
		host.drag(532, 138, 250, 187, 10);
		host.frames(5);
		assertTrue(coolTime(1) < useDelay(1));
		// While it cools down, the slot does not cast again.
		int cooling = coolTime(1);
		host.drag(532, 138, 250, 187, 10);
		assertTrue(coolTime(1) > cooling);
		assertTrue(host.until(() -> coolTime(1) >= useDelay(1), 600));

		// The global skill (slot 2, 532,186) is cast by a tap, at the screen's centre: it hits
		// every monster on the map (the lich's own shots hit one), and its cooldown starts over.
		assertTrue(host.until(() -> coolTime(2) >= useDelay(2) && Game_UnitMng.m_lstPlayUnit.m_numData >= 2, 1500));
		java.util.Map<Game_Unit, Long> before = Host.units();
		host.tap(532, 186);
		assertTrue(coolTime(2) < useDelay(2));
		assertTrue(host.state(), host.until(() -> before.entrySet().stream().allMatch(
				unit -> !Host.units().containsKey(unit.getKey()) || Host.units().get(unit.getKey()) < unit.getValue()), 60));
	}
}
