package com.syvoro.lichdefence_googleplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class SkillPanelTest
{
	@Rule
	public final Host.Server server = new Host.Server();

	/** Panel spots (X=30, Y=33): skill icons, Learn, Reset, use slots; popup buttons. */
	static final float[] MANA_BURST = {204, 117}, ARCANE_BOLT = {74, 117}, LEARN = {465, 323}, RESET = {260, 80},
			SLOT0 = {330, 119}, SLOT2 = {330, 235}, YES = {270, 220}, YES_LOW = {270, 262}, OK = {320, 222};

	/** Select a skill, Learn, YES in popup 53; returns the popup that follows (10). */
	static void learn(Host host, float[] skill)
	{
		host.tap(skill);
		host.tap(LEARN);
		assertEquals(53, TPopup.GetID());
		host.tap(YES);
		assertEquals(10, TPopup.GetID());
		host.tap(OK);
	}

	/** A button that asks popup id, then YES; the popup that follows shows. */
	static void confirm(Host host, float[] button, int id)
	{
		host.tap(button);
		assertEquals(id, TPopup.GetID());
		host.tap(YES_LOW);
	}

	@Test
	public void pointsLearnOnceResetRefundsJellyPaysAndTheBattleOffersTheEquippedSkill() throws Exception
	{
		Host host = new Host(null).start();
		assertTrue(host.toFreeLobby());
		// The game's own gift (as the mailbox credits it): stages 1-1 to 1-4 open with the Skill
		// menu (the state a 1-3 win leaves) and lich level 2: two skill points.
		new Popup_Note.NetData(null, 2, new int[] {4, 0, 0, 104, 3, 0, 0, 3}).Add_Item();
		assertEquals(2, Game_Data.Get_SkillPoint());
		host.tap(38, 186);
		assertTrue(host.until(Popup_Skill::IsEnabled, 90));

		// 10 jelly: the extra slot (50) is not sold, nothing is spent.
		confirm(host, SLOT0, 90);
		assertEquals(10, TPopup.GetID());
		host.tap(OK);
		assertEquals(10, Game_Data.Get_Jelly());
		assertFalse(Game_Data.Get_OpenSkillSlot(0));

		// Each learn or upgrade spends one point; with none left nothing is learned.
		learn(host, MANA_BURST);
		learn(host, MANA_BURST);
		assertEquals(2, Game_Data.Get_LevelSkill(2));
		assertEquals(0, Game_Data.Get_SkillPoint());
		learn(host, ARCANE_BOLT);
		assertEquals(1, Game_Data.Get_LevelSkill(0));
		assertEquals(0, Game_Data.Get_SkillPoint());
		host.drag(MANA_BURST[0], MANA_BURST[1], SLOT2[0], SLOT2[1], 10);
		assertEquals(2, Game_Data.Get_UseSkill(2));

		// 100 jelly: the slot (50, then popup 92) and the reset (50) that gives both points back.
		Game_Data.Add_Jelly(90);
		confirm(host, SLOT0, 90);
		assertEquals(92, TPopup.GetID());
		host.tap(OK);
		assertTrue(Game_Data.Get_OpenSkillSlot(0));
		confirm(host, RESET, 91);
		host.tap(OK);
		assertEquals(0, Game_Data.Get_Jelly());
		assertEquals(2, Game_Data.Get_SkillPoint());
		assertEquals(0, Game_Data.Get_LevelSkill(2));
		assertEquals(-1, Game_Data.Get_UseSkill(2));
		// Reset again with no jelly: popup 10, nothing changes.
		confirm(host, RESET, 91);
		assertEquals(10, TPopup.GetID());
		host.tap(OK);
		assertEquals(0, Game_Data.Get_Jelly());

		// Mana Burst learned again and dragged onto the bought slot 0; the saved file holds it.
		learn(host, MANA_BURST);
		host.drag(MANA_BURST[0], MANA_BURST[1], SLOT0[0], SLOT0[1], 10);
		Game_Data.Load_File();
		assertEquals(2, Game_Data.Get_UseSkill(0));
		assertEquals(1, Game_Data.Get_SkillPoint());
		assertEquals(0, Game_Data.Get_Jelly());

		// The next battle (stage 1-1) offers Mana Burst in slot 0 and Arcane Bolt in slot 1.
		host.tap(554, 47);
		host.frames(40);
		host.tap(583, 274);
		host.frames(40);
		host.tap(467, 323);
		assertTrue(host.until(() -> GDefine.gn_GameNowMng == 10 && TPopup.IsDraw() && TPopup.GetID() == 113, 900));
		host.frames(5);
		CSkill_Data[] slots = (CSkill_Data[]) Host.field(Game_Skill.class, "m_pSkill");
		assertEquals(2, slots[0].cID);
		assertEquals(0, slots[1].cID);
	}
}
