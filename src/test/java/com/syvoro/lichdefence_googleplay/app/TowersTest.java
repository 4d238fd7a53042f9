package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class TowersTest
{
	@Rule
	public final Host.Server server = new Host.Server();

	@Test
	public void buildUpgradeBranchAndSellForMana() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toBattle());
		// Tile 8:3 (centre 289,119): its first build button is an arrow tower for 60 mana.
		int mana = Game_Data.Get_Mana();
		host.tileButton(289, 119, -41, -41);
		assertEquals(mana - 60, Game_Data.Get_Mana());
		Game_Tower tower = Host.towerAt(8, 3);
		assertEquals(0, tower.Get_MainLv());

		// Upgrades (the button above the tile) cost mana and raise the level once built.
		for (int lv = 1; lv <= 2; lv++)
		{
			int level = lv;
			host.until(() -> !Host.towerAt(8, 3).Get_Ugradeing() && Host.towerAt(8, 3).m_nState <= 1, 150);
			mana = Game_Data.Get_Mana();
			host.tileButton(289, 119, 0, -41);
			assertTrue(Game_Data.Get_Mana() < mana);
			assertTrue(host.until(() -> Host.towerAt(8, 3).Get_MainLv() == level, 200));
		}

		// Not enough mana: the build button of another tile builds nothing.
		assertTrue(Game_Data.Get_Mana() < 60);
		mana = Game_Data.Get_Mana();
		host.tileButton(153, 119, -41, -41);
		host.frames(10);
		assertNull(Host.towerAt(4, 3));
		assertEquals(mana, Game_Data.Get_Mana());
		host.tap(400, 300);

		// At level 2 the tower branches (the left button) into another tower, for 30 mana.
		int id = Host.towerAt(8, 3).Get_TowerID();
		mana = Game_Data.Get_Mana();
		host.tileButton(289, 119, -41, 0);
		assertTrue(Game_Data.Get_Mana() < mana);
		assertTrue(host.until(() -> Host.towerAt(8, 3).Get_TowerID() != id, 200));

		// Selling (the button below the tile) removes it and gives mana back.
		host.until(() -> Host.towerAt(8, 3).m_nState <= 1, 150);
		mana = Game_Data.Get_Mana();
		host.tap(289, 119);
		host.frames(6);
		host.tap(289, 160);
		assertTrue(host.until(() -> Host.towerAt(8, 3) == null, 100));
		assertTrue(Game_Data.Get_Mana() > mana);
	}
}
