package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class RepairAndMoveLichTest
{
	@Rule
	public final Host.Server server = new Host.Server();

	static String lichTile()
	{
		Game_Tower lich = (Game_Tower) Host.field(Game_TowerMng.class, "m_pLichTower");
		return lich.Get_Tile().GetTX() + ":" + lich.Get_Tile().GetTY();
	}

	@Test
	public void theLichMovesToAZigguratAndADamagedTowerIsRepaired() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toBattle());
		assertEquals("15:5", lichTile());
		// A ziggurat (the build button right of the tile) on 12:4; once built the lich may move
		// there: its button sits on the tile itself.
		host.tileButton(425, 153, 41, 0);
		assertTrue(host.until(() -> Host.towerAt(12, 4) != null && Host.towerAt(12, 4).m_nState <= 1, 200));
		host.frames(20);
		host.tap(425, 153);
		host.frames(6);
		host.tap(425, 153);
		assertTrue(host.until(() -> lichTile().equals("12:4"), 200));

		// An arrow tower beside the road on 10:4; the zombies of the second wave shoot it.
		host.tileButton(357, 153, -41, -41);
		assertTrue(host.until(() -> Host.towerAt(10, 4) != null, 30));
		assertTrue(host.nextWave());
		assertTrue(host.until(() -> Host.towerAt(10, 4).Get_HP() < Host.towerAt(10, 4).Get_MaxHP(), 1500));
		int mana = Game_Data.Get_Mana();
		int cost = Host.towerAt(10, 4).Get_RepiarCost();
		host.tap(357, 153);
		host.frames(6);
		host.tap(357, 153);
		assertEquals(mana - cost, Game_Data.Get_Mana());
		assertTrue(host.until(() -> Host.towerAt(10, 4).Get_HP() == Host.towerAt(10, 4).Get_MaxHP(), 200));
	}
}
