package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class SkillsTest
{
	static int coolTime(int slot)
	{
		return ((int[]) Host.field(Game_Skill.class, "SkillCoolTime"))[slot];
	}

	static int useDelay(int slot)
	{
		return ((CSkill_Data[]) Host.field(Game_Skill.class, "m_pSkill"))[slot].nUse_Delay;
	}

	@Test
	public void areaSkillDraggedOntoTheMapCastsAndCoolsDown() throws Exception
	{
		GameServer server = new GameServer(21001);
		server.start();
		try
		{
			Host host = new Host(null).start();
			assertTrue(host.toBattle());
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
		}
		finally
		{
			server.stop();
		}
	}
}
