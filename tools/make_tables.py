#!/usr/bin/env python3
"""Writes the data tables the game reads from logo to the first lobby, and the stage and battle
files of every stage the lobby lets a player start, into src/main/assets/.

Each table below is tab-separated text. The game reads it through Sun_Util.ResourceRead
(type 5, ".dat"): the file is EUC-KR text whose bytes are stored bit-pair swapped
(see Sun_Util.Resource_BufferChange), split on TAB/CR/LF with runs of separators collapsed.
A row starts with its marker (E_DATA_0/E_DATA_1; E_DUMY rows are ignored headers) and
its cells are matched by position, so every row is complete and no cell is empty.
The skill and lich-level tables are generated from a few numbers at the bottom, and so are the
stage files: waves (.stg, read like a .dat), one shared layout (.map and .lmp, binary little-endian
and not swapped) and the stage descriptions (res_scr, free text, swapped).

Run:  python3 tools/make_tables.py
"""
import os
import struct

ASSETS = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets")

# Buffer size each reader passes to ResourceRead; a longer file would be cut off.
BUFFER = {
    "tower_research": 65536,      # Game_TowerResearch.Load_Data
    "res_loadingtip": 65536,      # Loading.Loading_LoadImage
    "res_init": 65536,            # Game_Data.Load_Data
    "lich_level": 131072,         # Game_LichMng.Load_Data
    "item_enchanttable": 131072,  # Game_ItemMng.Load_Enchant
    "item_weapon": 131072,        # Game_ItemMng.Load_WeaponLstData
    "item_equip": 131072,         # Game_ItemMng.Load_EquipLstData
    "item_goods": 131072,         # Game_ItemMng.Load_GoodsLstData
    "item_probability": 65536,    # Game_ItemMng.Load_ProbabilityData
    "item_package": 65536,        # Game_ItemMng.Load_Package
    "item_prefix": 65536,         # Game_ItemMng.Load_Prefix
    "res_skill_default": 65536,   # Game_SkillMng.Load_Data
    "tower_default": 65536,       # Game_TowerMng.Load_Data
    "res_unitoff": 32768,         # Game_UnitMng.Load_Data (stage level 0)
    "res_unitoff01": 32768,       # Game_UnitMng.Load_Data (stage level 1)
    "res_quest_default": 65536,   # Game_QuestMng.Load_Date
    "attack_default": 65536,      # Missile_Mng.Load_Data_Attack (stage level 0)
    "attack_default01": 65536,    # Missile_Mng.Load_Data_Attack (stage level 1)
    "missile_default": 65536,     # Missile_Mng.Load_Data_Move
    "res_unitword": 32768,        # Game_UnitSpeak.LoadData
    "res_uniteff": 65536,         # Game_UnitMng.Load_UnitEff
    "item_gameingtable": 65536,   # Game_ItemMng.Load_GamingTableData
    "res_ingamestory": 131072,    # Game_Ingamestory.Load_Data (stage level 0 only)
    "res_qst010100": 65536,       # Game_QuestMng.Load_StageData
    "res_rank010100": 65536,      # Game_RankUp.Load_Data
    "res_tutorial0101": 65536,    # Game_Tutorial.Load_Data
    "res_cashevent": 65536,       # CashEvent.Load_Data
}
WAVE_BUFFER = 65536    # Game_UnitMng.Load_Wave
MAP_BUFFER = 262144    # Game_Map (pMapData_BufferSize)
LMP_BUFFER = 32768     # Game_Tile.Game_Tile_BUFFER_SIZE
SCR_BUFFER = 2048      # Popup_Stage.LoadStory; the text must end before it so a 0 byte follows

TABLES = {}

# E_DATA_0: c0 any token, c1 tip text (at most 30 tips)
TABLES["res_loadingtip"] = """
E_DUMY	no	tip
E_DATA_0	0	Build towers along the road to stop the enemies.
E_DATA_0	1	Tap a tower to upgrade it or to evolve it into a stronger one.
E_DATA_0	2	Every enemy that reaches the lich costs you life.
E_DATA_0	3	Learn skills in the lobby as the lich gains levels.
E_DATA_0	4	Enhance scrolls raise the power of your weapon.
"""

# E_DATA_0: c0 gold, c1 jelly, c2 initial skill id, c3 lich life (stage HP), c4 lich revival frames
TABLES["res_init"] = """
E_DUMY	gold	jelly	init_skill	life	revival
E_DATA_0	1000	10	0	20	300
"""

# E_DATA_1: c0 level, c1 rate rare0, c2 rate rare1, c3 rate rare2 (out of 10000), c4 damage bonus (1/10000)
# The last level read is the maximum enchant level. A rate is read by the scroll's rare and the weapon's
# upgrade level (CGame_ItemEnchant.Get_Enchant: a roll 0..9999 <= rate): level 0 always succeeds, and the
# plain scroll (rare 0) raises only a +0 weapon.
TABLES["item_enchanttable"] = """
E_DUMY	level	rate0	rate1	rate2	dmg_per
E_DATA_1	0	10000	10000	10000	0
E_DATA_1	1	0	9500	10000	500
E_DATA_1	2	0	9000	10000	1000
E_DATA_1	3	0	8500	9500	1500
E_DATA_1	4	0	8000	9000	2000
E_DATA_1	5	0	7000	8500	2500
E_DATA_1	6	0	6000	8000	3000
E_DATA_1	7	0	5000	7000	3500
E_DATA_1	8	0	4000	6000	4000
E_DATA_1	9	0	3000	5000	4500
E_DATA_1	10	0	2000	4000	5000
"""

# E_DATA_0: inventory slot count.
# E_DATA_1 (62 cells): c0 name, c1 kind (0 wand, 1 staff, 2 orb), c2 id, c3 Ani_Idx (ani_weapon%03d%d),
# c4 image frame, c5 item lv, c6 rare, c7 equip lv, c8 max upgrade, c9 market (1 gold, 2 premium, 3 both),
# c10 gold, c11 jelly, c12 info, c13 hp, c14 max range, c15 min range, c16 attack delay, c17 attack frame,
# c18 target type, c19 anim delay, c20/c21 attack point, c22 missile flag, c23-c36 missile cells,
# c37/c38 damage anim actions, c39 damage anim delay, c40 damage, c41 splash, c42 crit chance,
# c43 crit rate, c44/c45 add damage (defence type, rate), c46/c47 sub damage, c48 damage per HP,
# c49 attribute, c50-c58 values, c59 peculiarity, c60/c61 sound ids (-1 none).
TABLES["item_weapon"] = """
E_DATA_0	30
E_DUMY	name	kind	id	ani	img	ilv	rare	elv	maxup	market	gold	jelly	info	hp	maxr	minr	delay	frame	target	anidelay	x	y	missile	m23	m24	m25	m26	m27	m28	m29	m30	m31	m32	m33	m34	m35	m36	dani0	dani1	danidelay	dmg	splash	crit	critrate	add0	add1	sub0	sub1	dmgper	attr	v0	v1	v2	v3	v4	v5	v6	v7	v8	pec	snd0	snd1
E_DATA_1	Apprentice Orb	2	0	0	0	1	0	0	10	1	300	0	A plain orb for a young lich	0	30000	0	30	0	0	2	0	-30	0	0	0	0	0	0	0	0	0	0	0	0	0	0	0	0	1	0	20	0	500	15000	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0	0	-1	-1
E_DATA_1	Wooden Wand	0	0	0	0	1	0	0	10	1	400	0	A light wand that casts quickly	0	26000	0	24	0	0	2	0	-30	0	0	0	0	0	0	0	0	0	0	0	0	0	0	0	0	1	0	16	0	500	15000	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0	0	-1	-1
E_DATA_1	Bone Wand	0	1	1	1	3	1	2	10	1	1500	0	A wand carved from an old bone	0	28000	0	22	0	0	2	0	-30	0	0	0	0	0	0	0	0	0	0	0	0	0	0	0	0	1	0	28	0	800	15000	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0	0	-1	-1
E_DATA_1	Oak Staff	1	0	0	0	1	0	0	10	1	500	0	A long staff that reaches far	0	34000	0	40	0	0	2	0	-30	0	0	0	0	0	0	0	0	0	0	0	0	0	0	0	0	1	0	30	0	500	15000	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0	0	-1	-1
E_DATA_1	Iron Staff	1	1	1	1	4	1	3	10	3	2000	20	A heavy staff with an iron head	0	36000	0	38	0	0	2	0	-30	0	0	0	0	0	0	0	0	0	0	0	0	0	0	0	0	1	0	48	0	500	15000	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0	0	-1	-1
E_DATA_1	Crystal Orb	2	1	1	1	5	2	4	10	2	0	30	A rare orb that hums with power	0	32000	0	28	0	0	2	0	-30	0	0	0	0	0	0	0	0	0	0	0	0	0	0	0	0	1	0	45	0	1000	15000	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0	0	-1	-1
"""

# E_DATA_1 (23 cells): c0 name, c1 kind (3 hood, 4 robe, 5 accessory, 8 avatar), c2 id (avatar 0..10),
# c3 image frame, c4 item lv, c5 rare, c6 equip lv, c7 revival bonus (1/10000), c8 market, c9 gold,
# c10 jelly, c11 info, c12 hp, c13 range (1/10000), c14 attack delay (1/10000), c15 damage (1/10000),
# c16 crit chance, c17 crit rate, c18 add damage, c19 cooldown kind, c20 cooldown rate,
# c21 skill damage kind, c22 skill damage rate.
TABLES["item_equip"] = """
E_DUMY	name	kind	id	img	ilv	rare	elv	revival	market	gold	jelly	info	hp	range	delay	dmg	crit	critrate	adddmg	cdkind	cdrate	dmgkind	dmgrate
E_DATA_1	Apprentice Robe	4	0	0	1	0	0	0	1	200	0	A simple robe for a young lich	20	0	0	0	0	0	0	0	0	0	0
E_DATA_1	Silk Robe	4	1	1	3	1	2	1000	1	900	0	A robe that speeds up revival	60	0	0	500	0	0	0	0	0	0	0
E_DATA_1	Cloth Hood	3	0	0	1	0	0	0	1	150	0	A hood that sharpens the eye	10	500	0	0	0	0	0	0	0	0	0
E_DATA_1	Bone Ring	5	0	0	2	0	1	0	1	600	0	A ring that quickens spells	0	0	500	0	300	0	0	4	500	0	0
E_DATA_1	Lich	8	0	0	1	0	0	0	0	0	0	The lich as it rose from the grave	0	0	0	0	0	0	0	0	0	0	0
E_DATA_1	Pale Lich	8	1	1	1	1	0	0	2	0	4	A lich with a cold glow	30	0	0	300	0	0	0	0	0	0	0
"""

# E_DATA_1 (17 cells): c0 name, c1 kind (6 usable, 7 other), c2 id, c3-c6 image frames, c7 rare,
# c8 equip lv, c9 market (1 gold shop, 2 premium shop, 3 both), c10 gold, c11 jelly, c12 info,
# c13 attribute (1 box, 2 sealed box: c14-c16 its item_probability boxes, -1 none, drawn from the box's
# rare; 3 enhance scroll of that rare; 4 unseal scroll; 5 revival: c14 the HP it restores;
# 8 package: c14 its item_package id), c14-c16 values. Kind 6 without attribute 1/2 is used up by "use".
# Goods 7/61 is the time scroll of tower research (Popup_Tower). Goods 7/48 is the item the first-day
# note hands out. Rows are only appended: saved buy counts are
# matched by list position.
TABLES["item_goods"] = """
E_DUMY	name	kind	id	img0	img1	img2	img3	rare	elv	market	gold	jelly	info	attr	v0	v1	v2
E_DATA_1	Enhance Scroll	7	48	0	0	0	0	0	0	1	100	0	Raises a +0 weapon's upgrade level	3	0	0	0
E_DATA_1	Greater Enhance Scroll	7	49	1	1	1	1	1	0	2	0	5	A better chance to raise a weapon's upgrade level	3	0	0	0
E_DATA_1	Superior Enhance Scroll	7	50	2	2	2	2	2	0	2	0	10	The best chance to raise a weapon's upgrade level	3	0	0	0
E_DATA_1	Revival Potion	6	51	3	3	3	3	0	0	1	200	0	Brings the lich back after a defeat	5	20	0	0
E_DATA_1	Bone Box	6	52	4	0	0	4	0	0	1	300	0	A box that holds a random item	1	0	0	0
E_DATA_1	Sealed Chest	6	53	5	0	0	5	1	0	2	0	3	A sealed chest: an unseal scroll opens it	2	1	-1	-1
E_DATA_1	Unseal Scroll	7	54	6	6	6	6	0	0	2	0	3	Breaks the seal of a sealed chest	4	0	0	0
E_DATA_1	Scroll Pack	7	55	7	7	7	7	0	0	2	0	15	Two enhance scrolls and an unseal scroll	8	0	0	0
E_DATA_1	Time Scroll	7	61	1	1	1	1	0	0	2	0	5	A running tower research ends an hour sooner	0	0	0	0
"""

# E_DATA_1 (6 cells): c0 box id (0..31, goods c14), c1 item kind, c2 item id, c3-c5 weight in the box's
# rare 0, 1, 2 table. A box's last row is never drawn (Load_ProbabilityData counts it out), so each box
# ends with a closing row of weight 0. Boxes hold equipment only: the Lich panel names what a box gave
# through Get_NowGetInvenItem, which an item stacked onto an existing slot (kinds 6, 7) does not set.
TABLES["item_probability"] = """
E_DUMY	box	kind	id	w0	w1	w2
E_DATA_1	0	0	0	40	0	0
E_DATA_1	0	3	0	40	0	0
E_DATA_1	0	5	0	20	0	0
E_DATA_1	0	5	0	0	0	0
E_DATA_1	1	0	1	0	50	0
E_DATA_1	1	4	1	0	50	0
E_DATA_1	1	4	1	0	0	0
"""

# E_DATA_1 (25 cells): c0 package id (0..23, goods c14), then eight (kind, id, count); kind -1 ends it.
TABLES["item_package"] = """
E_DUMY	id	k0	i0	n0	k1	i1	n1	k2	i2	n2	k3	i3	n3	k4	i4	n4	k5	i5	n5	k6	i6	n6	k7	i7	n7
E_DATA_1	0	7	48	2	7	54	1	-1	0	0	-1	0	0	-1	0	0	-1	0	0	-1	0	0	-1	0	0
"""

# Item options (prefixes) a box's weapon or armour may get, E_DATA_0 (12 cells): c0 option slot (0..127),
# c1 prefix word, c2 fits (0/3 any, 1 weapons, 2 hood/robe/accessory), c3 ability (0 none, 1 damage,
# 9 HP, ...), c4 unused, c5 label value, c6/c7 value range, c8 weight, c9/c10 equip levels, c11 least rare.
TABLES["item_prefix"] = """
E_DUMY	slot	word	kind	ability	unused	v0	v1	v2	rate	lv0	lv1	rare
E_DATA_0	0	Plain	0	0	0	0	0	0	50	0	30	0
E_DATA_0	1	Sharp	1	1	0	0	300	800	30	0	30	0
E_DATA_0	2	Sturdy	2	9	0	0	10	30	20	0	30	0
"""

# Discount offers, E_DATA_0 (25 cells): c0 name, c1 reward kind (0 item, 1 all tier-2 towers,
# 2 extra skill slot), c2-c10 three items (kind, id, count; Popup_Surprise hands out the first,
# -1 none), c11 old price (0 none), c12 price in jelly, c13 condition, c14-c16 its values, c17 loop
# (values divide the event's), c18-c22 a second condition the same way (0 none), c23 both needed,
# c24 info. The row's place is its id: Popup_Surprise asks 101 (towers) for id 8, 102 (skill slot)
# for id 10, 100 (item) for the others. Conditions and the values their callers pass: 1 lich
# level-up (new level), 2 item bought (kind, id, times bought), 3 tower researched (towers opened
# by research), 4 defeat at difficulty 0 (act, stage, defeats there; 0-based), 5 enchant failure
# (failures), 6 lobby entered (none; fires only while the lich has 3 skill slots, and every player has
# 4 here, so no row names it). Rows are tried
# in order and the first that fires is offered; a both-needed row keeps a condition met (saved in
# eventcount.sav) until the other is.
TABLES["res_cashevent"] = """
E_DUMY	name	reward	kind0	id0	cnt0	kind1	id1	cnt1	kind2	id2	cnt2	old	price	con0	a0	b0	c0	loop0	con1	a1	b1	c1	loop1	both	info
E_DATA_0	Level Up Pack	0	7	48	5	-1	-1	0	-1	-1	0	20	5	1	1	0	0	0	0	0	0	0	0	0	Five enhance scrolls for your first level
E_DATA_0	Scroll Sale	0	7	49	2	-1	-1	0	-1	-1	0	10	5	2	7	48	1	0	0	0	0	0	0	0	Two greater enhance scrolls
E_DATA_0	Potion Pack	0	6	51	5	-1	-1	0	-1	-1	0	10	6	2	6	51	1	0	0	0	0	0	0	0	Five revival potions
E_DATA_0	Better Odds	0	7	50	1	-1	-1	0	-1	-1	0	10	5	5	1	0	0	0	0	0	0	0	0	0	A superior enhance scroll after a failed enchant
E_DATA_0	Enchanter's Pack	0	7	50	2	-1	-1	0	-1	-1	0	20	10	5	5	0	0	1	0	0	0	0	0	0	Two superior enhance scrolls every fifth failure
E_DATA_0	Level Five Pack	0	7	49	3	-1	-1	0	-1	-1	0	15	8	1	5	0	0	1	0	0	0	0	0	0	Three greater enhance scrolls every fifth level
E_DATA_0	Second Chance	0	6	51	3	-1	-1	0	-1	-1	0	6	3	4	0	0	3	0	0	0	0	0	0	0	Three revival potions after a third defeat on stage 1-1
E_DATA_0	Act One Aid	0	6	51	2	-1	-1	0	-1	-1	0	6	3	4	0	1	1	0	0	0	0	0	0	0	Two revival potions after a defeat on stage 1-2
E_DATA_0	Tower Master	1	-1	-1	0	-1	-1	0	-1	-1	0	100	5	3	1	0	0	0	4	0	0	2	0	0	Opens every tier-2 tower
E_DATA_0	Staff Offer	0	1	1	1	-1	-1	0	-1	-1	0	60	30	1	3	0	0	0	0	0	0	0	0	0	An Iron Staff when the lich reaches level 3
E_DATA_0	Skill Slot	2	-1	-1	0	-1	-1	0	-1	-1	0	50	10	4	0	0	1	0	1	2	0	0	0	1	Opens the extra skill slot once you fell on stage 1-1 and reached level 2
"""

# E_DATA_0 (22 cells): c0 name, c1 (type+1)*100+(level+1) (50xx = lich), c2 hp, c3 max range, c4 min range,
# c5 attack delay, c6 attack frame, c7 target (0 all, 1 air, 2 ground), c8 anim delay, c9 deals damage,
# c10/c11 attack point, c12 arrow, c13 parent id (0 none), c14 mana cost, c15 info,
# c16 build condition (-1 always, >=100 (thema+1)*100+(stage+1) once that stage is open, 0 once a tower
# research opens it),
# c17-c20 book info (attack, speed, range 0..4, attack type 0..5), c21 info.
# Each family: type b levels 0-2 (upgrades), then two branches b+1 and b+2 evolving from b level 2.
TABLES["tower_default"] = """
E_DUMY	name	id	hp	maxr	minr	delay	frame	target	anidelay	damage	x	y	arrow	parent	cost	info	cond	i_atk	i_spd	i_rng	i_type	info2
E_DATA_0	Arrow Tower	101	100	30000	0	30	0	0	2	1	0	-20	1	0	60	Basic arrow tower	-1	2	3	2	1	Basic arrow tower
E_DATA_0	Arrow Tower II	102	130	32000	0	30	0	0	2	1	0	-20	1	0	48	Upgraded arrow tower	-1	2	3	2	1	Upgraded arrow tower
E_DATA_0	Arrow Tower III	103	160	34000	0	30	0	0	2	1	0	-20	1	0	60	Veteran arrow tower	-1	2	3	2	1	Veteran arrow tower
E_DATA_0	Crossbow Tower	201	200	36000	0	30	0	0	2	1	0	-20	1	103	30	Evolved arrow tower	-1	2	3	2	1	Evolved arrow tower
E_DATA_0	Crossbow Tower II	202	240	38000	0	30	0	0	2	1	0	-20	1	0	72	Upgraded crossbow tower	-1	2	3	2	1	Upgraded crossbow tower
E_DATA_0	Ballista Tower	301	200	32000	0	40	0	0	2	1	0	-20	1	103	30	Evolved arrow tower	-1	2	3	2	1	Evolved arrow tower
E_DATA_0	Ballista Tower II	302	240	34000	0	40	0	0	2	1	0	-20	1	0	72	Upgraded ballista tower	-1	2	3	2	1	Upgraded ballista tower
E_DATA_0	Trap Tower	401	120	20000	0	45	0	2	2	1	0	-20	0	0	70	Basic trap tower	-1	3	1	1	2	Basic trap tower
E_DATA_0	Trap Tower II	402	156	22000	0	45	0	2	2	1	0	-20	0	0	56	Upgraded trap tower	-1	3	1	1	2	Upgraded trap tower
E_DATA_0	Trap Tower III	403	192	24000	0	45	0	2	2	1	0	-20	0	0	70	Veteran trap tower	-1	3	1	1	2	Veteran trap tower
E_DATA_0	Spike Pit	501	240	26000	0	45	0	2	2	1	0	-20	0	403	105	Evolved trap tower	-1	3	1	1	2	Evolved trap tower
E_DATA_0	Spike Pit II	502	288	28000	0	45	0	2	2	1	0	-20	0	0	84	Upgraded spike pit	-1	3	1	1	2	Upgraded spike pit
E_DATA_0	Bone Pit	601	240	22000	0	55	0	2	2	1	0	-20	0	403	105	Evolved trap tower	0	3	1	1	2	Evolved trap tower
E_DATA_0	Bone Pit II	602	288	24000	0	55	0	2	2	1	0	-20	0	0	84	Upgraded bone pit	0	3	1	1	2	Upgraded bone pit
E_DATA_0	Magic Tower	701	90	28000	0	50	0	0	2	1	0	-20	0	0	90	Basic magic tower	-1	3	1	2	3	Basic magic tower
E_DATA_0	Magic Tower II	702	117	30000	0	50	0	0	2	1	0	-20	0	0	72	Upgraded magic tower	-1	3	1	2	3	Upgraded magic tower
E_DATA_0	Magic Tower III	703	144	32000	0	50	0	0	2	1	0	-20	0	0	90	Veteran magic tower	-1	3	1	2	3	Veteran magic tower
E_DATA_0	Arcane Spire	801	180	34000	0	50	0	0	2	1	0	-20	0	703	135	Evolved magic tower	-1	3	1	2	3	Evolved magic tower
E_DATA_0	Arcane Spire II	802	216	36000	0	50	0	0	2	1	0	-20	0	0	108	Upgraded arcane spire	-1	3	1	2	3	Upgraded arcane spire
E_DATA_0	Rune Spire	901	180	30000	0	60	0	0	2	1	0	-20	0	703	135	Evolved magic tower	-1	3	1	2	3	Evolved magic tower
E_DATA_0	Rune Spire II	902	216	32000	0	60	0	0	2	1	0	-20	0	0	108	Upgraded rune spire	-1	3	1	2	3	Upgraded rune spire
E_DATA_0	Anti-Air Tower	1001	90	35000	0	40	0	1	2	1	0	-20	1	0	80	Basic anti-air tower	-1	2	2	3	1	Basic anti-air tower
E_DATA_0	Anti-Air Tower II	1002	117	37000	0	40	0	1	2	1	0	-20	1	0	64	Upgraded anti-air tower	-1	2	2	3	1	Upgraded anti-air tower
E_DATA_0	Anti-Air Tower III	1003	144	39000	0	40	0	1	2	1	0	-20	1	0	80	Veteran anti-air tower	-1	2	2	3	1	Veteran anti-air tower
E_DATA_0	Sky Guard	1101	180	41000	0	40	0	1	2	1	0	-20	1	1003	120	Evolved anti-air tower	-1	2	2	3	1	Evolved anti-air tower
E_DATA_0	Sky Guard II	1102	216	43000	0	40	0	1	2	1	0	-20	1	0	96	Upgraded sky guard	-1	2	2	3	1	Upgraded sky guard
E_DATA_0	Storm Guard	1201	180	37000	0	50	0	1	2	1	0	-20	1	1003	120	Evolved anti-air tower	-1	2	2	3	1	Evolved anti-air tower
E_DATA_0	Storm Guard II	1202	216	39000	0	50	0	1	2	1	0	-20	1	0	96	Upgraded storm guard	-1	2	2	3	1	Upgraded storm guard
E_DATA_0	Ziggurat	1301	200	20000	0	60	0	0	2	1	0	-20	0	0	100	Basic ziggurat	-1	0	1	1	3	Basic ziggurat
E_DATA_0	Ziggurat II	1302	260	22000	0	60	0	0	2	1	0	-20	0	0	80	Upgraded ziggurat	-1	0	1	1	3	Upgraded ziggurat
E_DATA_0	Ziggurat III	1303	320	24000	0	60	0	0	2	1	0	-20	0	0	100	Veteran ziggurat	-1	0	1	1	3	Veteran ziggurat
E_DATA_0	Great Ziggurat	1401	400	26000	0	60	0	0	2	1	0	-20	0	1303	150	Evolved ziggurat	-1	0	1	1	3	Evolved ziggurat
E_DATA_0	Great Ziggurat II	1402	480	28000	0	60	0	0	2	1	0	-20	0	0	120	Upgraded great ziggurat	-1	0	1	1	3	Upgraded great ziggurat
E_DATA_0	Dark Ziggurat	1501	400	22000	0	70	0	0	2	1	0	-20	0	1303	150	Evolved ziggurat	-1	0	1	1	3	Evolved ziggurat
E_DATA_0	Dark Ziggurat II	1502	480	24000	0	70	0	0	2	1	0	-20	0	0	120	Upgraded dark ziggurat	-1	0	1	1	3	Upgraded dark ziggurat
E_DATA_0	Frost Tower	1601	100	25000	0	40	0	2	2	1	0	-20	0	0	80	Basic frost tower	102	1	2	2	3	Basic frost tower
E_DATA_0	Frost Tower II	1602	130	27000	0	40	0	2	2	1	0	-20	0	0	64	Upgraded frost tower	102	1	2	2	3	Upgraded frost tower
E_DATA_0	Frost Tower III	1603	160	29000	0	40	0	2	2	1	0	-20	0	0	80	Veteran frost tower	102	1	2	2	3	Veteran frost tower
E_DATA_0	Ice Tower	1701	200	31000	0	40	0	2	2	1	0	-20	0	1603	120	Evolved frost tower	-1	1	2	2	3	Evolved frost tower
E_DATA_0	Ice Tower II	1702	240	33000	0	40	0	2	2	1	0	-20	0	0	96	Upgraded ice tower	-1	1	2	2	3	Upgraded ice tower
E_DATA_0	Chill Tower	1801	200	27000	0	50	0	2	2	1	0	-20	0	1603	120	Evolved frost tower	-1	1	2	2	3	Evolved frost tower
E_DATA_0	Chill Tower II	1802	240	29000	0	50	0	2	2	1	0	-20	0	0	96	Upgraded chill tower	-1	1	2	2	3	Upgraded chill tower
E_DATA_0	Soul Tower	1901	100	30000	0	50	0	0	2	1	0	-20	0	0	100	Basic soul tower	103	2	2	2	3	Basic soul tower
E_DATA_0	Soul Tower II	1902	130	32000	0	50	0	0	2	1	0	-20	0	0	80	Upgraded soul tower	103	2	2	2	3	Upgraded soul tower
E_DATA_0	Soul Tower III	1903	160	34000	0	50	0	0	2	1	0	-20	0	0	100	Veteran soul tower	103	2	2	2	3	Veteran soul tower
E_DATA_0	Soul Reaper	2001	200	36000	0	50	0	0	2	1	0	-20	0	1903	150	Evolved soul tower	-1	2	2	2	3	Evolved soul tower
E_DATA_0	Soul Reaper II	2002	240	38000	0	50	0	0	2	1	0	-20	0	0	120	Upgraded soul reaper	-1	2	2	2	3	Upgraded soul reaper
E_DATA_0	Soul Keeper	2101	200	32000	0	60	0	0	2	1	0	-20	0	1903	150	Evolved soul tower	-1	2	2	2	3	Evolved soul tower
E_DATA_0	Soul Keeper II	2102	240	34000	0	60	0	0	2	1	0	-20	0	0	120	Upgraded soul keeper	-1	2	2	2	3	Upgraded soul keeper
E_DATA_0	Volcano Tower	2201	150	45000	10000	80	0	2	2	1	0	-20	0	0	120	Basic volcano tower	104	4	0	4	2	Basic volcano tower
E_DATA_0	Volcano Tower II	2202	195	47000	10000	80	0	2	2	1	0	-20	0	0	96	Upgraded volcano tower	104	4	0	4	2	Upgraded volcano tower
E_DATA_0	Volcano Tower III	2203	240	49000	10000	80	0	2	2	1	0	-20	0	0	120	Veteran volcano tower	104	4	0	4	2	Veteran volcano tower
E_DATA_0	Magma Tower	2301	300	51000	10000	80	0	2	2	1	0	-20	0	2203	180	Evolved volcano tower	-1	4	0	4	2	Evolved volcano tower
E_DATA_0	Magma Tower II	2302	360	53000	10000	80	0	2	2	1	0	-20	0	0	144	Upgraded magma tower	-1	4	0	4	2	Upgraded magma tower
E_DATA_0	Inferno Tower	2401	300	47000	10000	90	0	2	2	1	0	-20	0	2203	180	Evolved volcano tower	-1	4	0	4	2	Evolved volcano tower
E_DATA_0	Inferno Tower II	2402	360	49000	10000	90	0	2	2	1	0	-20	0	0	144	Upgraded inferno tower	-1	4	0	4	2	Upgraded inferno tower
E_DATA_0	Lich	5001	300	30000	0	30	0	0	2	1	0	-30	0	0	0	The lich	-1	2	2	2	4	The lich
"""

# E_DATA_0 (29 cells): c0 owner name, c1 owner (0 tower, 1 unit, 2 lich), c2 name, c3 tower id / unit id,
# c4/c5 damage anim actions, c6 damage anim delay, c7 attack count, c8 damage, c9 splash, c10 accuracy
# (out of 10000), c11 crit chance, c12 crit rate, c13 attack type (1 pierce, 2 blast, 3 magic, 4 lich),
# c14/c15 add damage (defence type, rate), c16/c17 sub damage, c18 damage per HP, c19 attribute,
# c20-c28 values. One row per tower level above, plus the lich and the zombie (owner 1, unit id: its shot at towers).
TABLES["attack_default"] = """
E_DUMY	owner	ownerkind	name	id	dani0	dani1	danidelay	atkcnt	dmg	splash	acc	crit	critrate	type	add0	add1	sub0	sub1	dmgper	attr	v0	v1	v2	v3	v4	v5	v6	v7	v8
E_DATA_0	Tower	0	Arrow Tower	101	0	1	0	0	12	0	10000	500	15000	1	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Arrow Tower II	102	0	1	0	0	16	0	10000	500	15000	1	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Arrow Tower III	103	0	1	0	0	22	0	10000	500	15000	1	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Crossbow Tower	201	0	1	0	0	31	0	10000	500	15000	1	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Crossbow Tower II	202	0	1	0	0	40	0	10000	500	15000	1	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Ballista Tower	301	0	1	0	0	36	0	10000	500	15000	1	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Ballista Tower II	302	0	1	0	0	46	0	10000	500	15000	1	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Trap Tower	401	0	1	0	0	25	0	10000	500	15000	2	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Trap Tower II	402	0	1	0	0	35	0	10000	500	15000	2	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Trap Tower III	403	0	1	0	0	47	0	10000	500	15000	2	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Spike Pit	501	0	1	0	0	65	0	10000	500	15000	2	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Spike Pit II	502	0	1	0	0	84	0	10000	500	15000	2	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Bone Pit	601	0	1	0	0	75	0	10000	500	15000	2	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Bone Pit II	602	0	1	0	0	97	0	10000	500	15000	2	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Magic Tower	701	0	1	0	0	30	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Magic Tower II	702	0	1	0	0	42	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Magic Tower III	703	0	1	0	0	57	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Arcane Spire	801	0	1	0	0	78	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Arcane Spire II	802	0	1	0	0	101	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Rune Spire	901	0	1	0	0	90	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Rune Spire II	902	0	1	0	0	117	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Anti-Air Tower	1001	0	1	0	0	20	0	10000	500	15000	1	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Anti-Air Tower II	1002	0	1	0	0	28	0	10000	500	15000	1	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Anti-Air Tower III	1003	0	1	0	0	38	0	10000	500	15000	1	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Sky Guard	1101	0	1	0	0	52	0	10000	500	15000	1	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Sky Guard II	1102	0	1	0	0	67	0	10000	500	15000	1	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Storm Guard	1201	0	1	0	0	60	0	10000	500	15000	1	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Storm Guard II	1202	0	1	0	0	78	0	10000	500	15000	1	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Ziggurat	1301	0	1	0	0	5	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Ziggurat II	1302	0	1	0	0	7	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Ziggurat III	1303	0	1	0	0	9	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Great Ziggurat	1401	0	1	0	0	13	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Great Ziggurat II	1402	0	1	0	0	16	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Dark Ziggurat	1501	0	1	0	0	15	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Dark Ziggurat II	1502	0	1	0	0	19	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Frost Tower	1601	0	1	0	0	8	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Frost Tower II	1602	0	1	0	0	11	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Frost Tower III	1603	0	1	0	0	15	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Ice Tower	1701	0	1	0	0	20	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Ice Tower II	1702	0	1	0	0	27	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Chill Tower	1801	0	1	0	0	24	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Chill Tower II	1802	0	1	0	0	31	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Soul Tower	1901	0	1	0	0	20	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Soul Tower II	1902	0	1	0	0	28	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Soul Tower III	1903	0	1	0	0	38	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Soul Reaper	2001	0	1	0	0	52	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Soul Reaper II	2002	0	1	0	0	67	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Soul Keeper	2101	0	1	0	0	60	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Soul Keeper II	2102	0	1	0	0	78	0	10000	500	15000	3	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Volcano Tower	2201	0	1	0	0	45	0	10000	500	15000	2	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Volcano Tower II	2202	0	1	0	0	62	0	10000	500	15000	2	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Volcano Tower III	2203	0	1	0	0	85	0	10000	500	15000	2	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Magma Tower	2301	0	1	0	0	117	0	10000	500	15000	2	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Magma Tower II	2302	0	1	0	0	152	0	10000	500	15000	2	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Inferno Tower	2401	0	1	0	0	135	0	10000	500	15000	2	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Tower	0	Inferno Tower II	2402	0	1	0	0	175	0	10000	500	15000	2	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Unit	1	Zombie	1	0	1	0	0	15	0	10000	0	10000	1	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
E_DATA_0	Lich	2	Lich	5001	0	1	0	0	20	0	10000	500	15000	4	-1	0	-1	0	0	0	0	0	0	0	0	0	0	0	0
"""

# E_DATA_0 (35 cells): c0 id, c1 name, c2 hp, c3 mana reward rate (1/10000), c4 move type (1 air),
# c5 speed (1/10 px a step x34/10000), c6 defence 0..4, c7 skill0 (-1 none; 1 = shoot a tower in range,
# Game_Unit.Serch_AttackTower/AttackTower, with its attack_default row of owner 1), c8 condition0 (4 = every sp03 frames),
# c9-c12 sp0 (for skill 1: sp01 radius in 1/10000 tile, sp02 shot frame), c13 skill1, c14 condition1,
# c15-c18 sp1, c19 change id (-1 none), c20-c23 attack area, c24 shadow size, c25 anim delay, c26 info,
# c27-c30 book info (num, size, speed, hp 0..4), c31 book text, c32-c34 towers shown in the book
# (1-based frames of ani_towericon action 0: tower*3+level+1).
TABLES["res_unitoff"] = """
E_DUMY	id	name	hp	mp	move	speed	def	sk0	con0	sp00	sp01	sp02	sp03	sk1	con1	sp10	sp11	sp12	sp13	change	al	at	aw	ah	shadow	anidelay	info	num	size	spd	hpinfo	text	t0	t1	t2
E_DATA_0	0	Skeleton	60	10000	0	4000	0	-1	0	0	0	0	0	-1	0	0	0	0	0	-1	-24	-48	48	48	5000	1	A walking pile of bones	0	1	2	1	Weak but they come in numbers	1	4	7
E_DATA_0	1	Zombie	120	10000	0	3000	1	1	4	0	30000	0	90	-1	0	0	0	0	0	-1	-24	-48	48	48	5000	1	A slow corpse that takes many hits	0	2	1	2	Slow and tough	1	4	7
E_DATA_0	2	Bat	50	10000	1	5000	0	-1	0	0	0	0	0	-1	0	0	0	0	0	-1	-20	-40	40	40	3000	1	A bat that flies over the towers	0	0	3	1	Only towers that hit air can stop it	1	4	7
E_DATA_0	3	Ghoul	250	10000	0	3500	2	-1	0	0	0	0	0	-1	0	0	0	0	0	-1	-28	-56	56	56	6000	1	A hungry ghoul	0	3	2	3	Strong and hard to kill	1	4	7
"""

# E_DATA_0 quest (9 cells): c0 quest id 0..28, c1 name, c2 text (format, %s), c3/c4 which format
# argument gets value0/value1 (-1 none), c5 kind (0 skill, 1 tower, 2 number, 3 unit), c6 keep,
# c7 sub, c8 needs a win.
# E_DATA_1 stage slot (10 cells): c0 thema, c1 stage, c2 stage level, c3 slot 0..2, c4 quest id,
# c5/c6 targets, c7 reward kind (1 exp, 2 gold, 3 jelly), c8/c9 reward.
TABLES["res_quest_default"] = """
E_DUMY	id	name	text	vidx0	vidx1	kind	keep	sub	win
E_DATA_0	2	Hunter	Defeat %s enemies	0	-1	2	0	0	1
E_DATA_0	7	Builder	Build %s towers	0	-1	2	0	0	1
E_DATA_0	17	Archer	Build %s %s times	1	0	1	0	0	1
E_DUMY	thema	stage	level	slot	quest	value0	value1	reward	r0	r1
E_DATA_1	0	0	0	0	2	20	-1	2	200	0
E_DATA_1	0	0	0	1	7	2	-1	1	50	0
E_DATA_1	0	0	0	2	17	3	1	3	1	0
"""

# The harder level reads its own attack and unit tables; the same numbers serve (the waves make it harder).
TABLES["attack_default01"] = TABLES["attack_default"]
TABLES["res_unitoff01"] = TABLES["res_unitoff"]

# E_DATA_0 (19 cells): c0 owner name, c1 owner (0 tower, 1 unit, 2 lich), c2 name, c3 tower id / unit id,
# c4 1 = use this row, c5 type, c6 speed (x34/10000 px a frame), c7 arc, c8 rotate, c9 flight frames (0 =
# by speed), c10 top height, c11 targets a shot, c12 homing, c13 hit frame, c14-c16 ani_missile_move actions,
# c17 anim delay, c18 keep frames (0 = it flies). Generated below: one row per tower with the arrow flag.
MISSILE_ROW = "E_DATA_0\tTower\t0\t%s\t%s\t1\t0\t5000\t0\t1\t0\t0\t1\t1\t0\t0\t1\t2\t1\t0"

# E_DATA_0 (5 cells): c0 any, c1 effect 0..5 (ice, frost, stone, slow curse, air, poly),
# c2-c4 actions of ani_unit_state (0..31).
TABLES["res_uniteff"] = """
E_DUMY	no	effect	act0	act1	act2
E_DATA_0	0	0	0	1	2
E_DATA_0	1	1	3	4	5
E_DATA_0	2	2	6	7	8
E_DATA_0	3	3	9	10	11
E_DATA_0	4	4	12	13	14
E_DATA_0	5	5	15	16	17
"""

# E_DATA_0 (5 + words): c0 kind (0 spawn, 1 hit, 2 skill0, 3 skill1, 4 death), c1 unit id, c2 any,
# c3 chance (1/10000), c4 word count, c5.. the words. Every unit of res_unitoff gets all five kinds.
UNIT_WORDS = [
    ("Here I come", "Bones!"),
    ("Ouch", "Not my bones"),
    ("Rattle", "Rattle rattle"),
    ("Clack", "Clack clack"),
    ("Back to dust", "Farewell"),
]


def unitword_table():
    rows = ["E_DUMY\tkind\tunit\tno\tchance\tcount\tword0\tword1"]
    for unit in range(4):
        for kind, words in enumerate(UNIT_WORDS):
            rows.append("\t".join(["E_DATA_0", str(kind), str(unit), "0", "1500", str(len(words))] + list(words)))
    return "\n".join(rows)


# E_DATA_1 (16 cells): c0 table id (the value of a wave's item drop pair), then five (item kind, id, weight).
TABLES["item_gameingtable"] = """
E_DUMY	table	kind0	id0	w0	kind1	id1	w1	kind2	id2	w2	kind3	id3	w3	kind4	id4	w4
E_DATA_1	0	6	51	100	7	48	0	7	49	0	7	50	0	7	48	0
"""

# E_DATA_0 (9 cells): c0 thema, c1 stage (both from 0), c2 group, c3 wave, c4 left picture
# (spr_ui_character<n>), c5 left lit (0 = gray), c6 right picture, c7 right lit, c8 text.
TABLES["res_ingamestory"] = """
E_DUMY	thema	stage	group	wave	left	lit	right	lit	text
E_DATA_0	0	0	0	0	0	1	1	0	The living are coming. Raise towers along the road!
E_DATA_0	0	0	0	0	0	0	1	1	Let them come. The lich does not fall easily.
"""

# E_DATA_0 (16 cells): c0 id (0..23 a tower's, 24..30 public), c1 name, c2 level (0 first), c3 open
# stage (thema*100+stage, both from 0: 0 is stage 1-1), c4 previous research (-1 none), c5 gold-doubling
# condition, c6 attribute (0 opens the tower c7 in every level; 1 damage, 2 accuracy (1/10000), 3 fate,
# 4 less damage taken, 5 more damage dealt, 6 start mana, 7 sell value (1/10000)), c7-c12 values,
# c13 minutes, c14 info, c15 gold. The Tower panel needs a level-0 row for every id. Each tower's row
# opens that tower: Bone Pit (5) is closed until its research is done (tower_default), the others are
# open anyway. Volcano's family is researched once stage 2-4 is open.
TOWER_NAMES = ["Arrow Tower", "Crossbow Tower", "Ballista Tower", "Trap Tower", "Spike Pit", "Bone Pit",
               "Magic Tower", "Arcane Spire", "Rune Spire", "Anti-Air Tower", "Sky Guard", "Storm Guard",
               "Ziggurat", "Great Ziggurat", "Dark Ziggurat", "Frost Tower", "Ice Tower", "Chill Tower",
               "Soul Tower", "Soul Reaper", "Soul Keeper", "Volcano Tower", "Magma Tower", "Inferno Tower"]
PUBLIC_RESEARCH = [("Mana Well", 6, 2000, "More mana at a stage's start"), ("Sharp Edges", 1, 500, "Towers deal more damage"),
                   ("Keen Eyes", 2, 500, "Towers hit more often"), ("Fate", 3, 5, "More critical hits"),
                   ("Cruelty", 5, 1, "Every hit deals 1 more"), ("Bone Armour", 4, 1, "Every hit taken deals 1 less"),
                   ("Salvage", 7, 1000, "Towers sell for more")]
TABLES["tower_research"] = "E_DUMY\tid\tname\tlevel\topen\tprev\tdouble\tattr\tv1\tv2\tv3\tv4\tv5\tv6\tminutes\tinfo\tgold\n" + "".join(
    "E_DATA_0\t%d\t%s\t0\t%d\t-1\t-1\t0\t%d\t0\t0\t0\t0\t0\t1\tOpens the %s\t%d\n"
    % (i, name, 103 if i >= 21 else 0, i, name, 200 if i % 3 else 100) for i, name in enumerate(TOWER_NAMES)) + "".join(
    "E_DATA_0\t%d\t%s\t0\t0\t-1\t-1\t%d\t%d\t0\t0\t0\t0\t0\t1\t%s\t150\n" % (24 + i, name, attr, value, info)
    for i, (name, attr, value, info) in enumerate(PUBLIC_RESEARCH))

# Surprise quests of stage 1-1 level 0, E_DATA_0 (8 cells): c0 quest id of res_quest_default (-1 = none),
# c1 any, c2/c3 targets, c4 reward kind (1 exp, 2 gold, 3 jelly), c5/c6 reward, c7 weight.
TABLES["res_qst010100"] = """
E_DUMY	quest	no	value0	value1	reward	r0	r1	weight
E_DATA_0	2	0	10	-1	2	100	0	40
E_DATA_0	7	0	3	-1	1	30	0	30
"""

# Rank-up of stage 1-1 level 0, E_DATA_0 (26 cells): c0 index, c1 wave it follows, c2/c3 lich attack and
# magic bonus (1/10000), c4 choices shown, then 7 x (ability, value, weight): slot n shows as skill, tower,
# mana, item (n = 0..3), ability 1 skill damage, 2 tower damage (1/10000), 3 mana, 4 drop rate; weight 0 = never.
TABLES["res_rank010100"] = """
E_DUMY	idx	wave	atk	matk	menu	ab0	v0	w0	ab1	v1	w1	ab2	v2	w2	ab3	v3	w3	ab4	v4	w4	ab5	v5	w5	ab6	v6	w6
E_DATA_0	0	2	500	500	3	1	1000	25	2	1000	25	3	50	25	4	1000	25	0	0	0	0	0	0	0	0	0
"""

# Tutorial of stage 1-1. E_DATA_0 (22 cells), a note of a group: c0 any, c1 group, c2 wave, c3 game state
# that starts it, c4 state value, c5 play state (0 stop, 1 pause, 2 play), c6 wait for a tap, c7 note point,
# c8 text, c9 arrow, c10 kind, c11 align, c12/c13 x, y, c14 kind, c15 align, c16/c17 x, y, c18 direction,
# c19 highlight, c20/c21 w, h. E_DATA_1 (3 cells), the reward: c0 kind (1 exp, 2 gold, 3 jelly,
# 4/5 item), c1/c2 values.
TABLES["res_tutorial0101"] = """
E_DUMY	no	group	wave	state	value	play	key	point	text	arrow	kind	align	x	y	kind	align	x	y	dir	sel	w	h
E_DATA_0	0	0	0	EGAMESTATE_WAVEINFO_START	0	1	1	0	Enemies come along the road from the left.	0	0	ALIGN_LEFTTOP	0	0	0	ALIGN_LEFTTOP	0	0	0	0	0	0
E_DATA_0	1	0	0	EGAMESTATE_WAVEINFO_START	0	1	1	0	Tap an empty tile next to the road to build a tower.	0	0	ALIGN_LEFTTOP	0	0	0	ALIGN_LEFTTOP	0	0	0	0	0	0
E_DUMY	kind	value0	value1
E_DATA_1	2	300	0
"""

# ---------------------------------------------------------------------------------------------
# Generated tables

# Lich levels, E_DATA_1 (6 cells): c0 level, c1 hp, c2 physical attack, c3 magic attack (1/10000),
# c4 exp total at the start of the level, c5 exp needed for this level.
LICH_MAX_LEVEL = 30


def lich_level_table():
    rows = ["E_DUMY\tlevel\thp\tpatk\tmatk\ttotal_exp\tlevel_exp"]
    total = 0
    for lv in range(LICH_MAX_LEVEL):
        need = 100 + 50 * lv
        rows.append("E_DATA_1\t%d\t%d\t%d\t%d\t%d\t%d" % (lv, 300 + 20 * lv, 5 + lv, 100 * lv, total, need))
        total += need
    return "\n".join(rows)


# Skills: id, name, attribute (0 none, 1 arcane, 2 elemental, 3 darkness, 4 all),
# kind (0 passive, 2 aimed, 3 whole screen), damage at level 0, range, cooldown frames,
# learn level at level 0, prerequisite skill (-1 none) and its level, attack attribute
# (111 area hit, 102 attribute damage bonus, 103 weapon damage bonus, 0 none), value0, value1 per level.
SKILLS = """
0	Arcane Bolt	1	2	40	15000	300	0	-1	0	111	0	0
1	Arcane Storm	1	2	25	25000	600	3	0	3	111	0	0
2	Mana Burst	1	3	60	80000	900	1	-1	0	111	0	0
3	Fireball	2	2	50	15000	360	2	-1	0	111	0	0
4	Elemental Mastery	2	0	0	0	1	4	3	1	102	2	300
5	Orb Mastery	0	0	0	0	1	5	-1	0	103	2	300
6	Wand Mastery	0	0	0	0	1	3	-1	0	103	0	300
7	Staff Mastery	0	0	0	0	1	3	-1	0	103	1	300
8	Shadow Spike	3	2	45	15000	360	4	-1	0	111	0	0
9	Arcane Mastery	1	0	0	0	1	5	0	1	102	1	300
10	Curse	3	2	35	25000	600	7	8	2	111	0	0
11	Dark Mastery	3	0	0	0	1	8	8	1	102	3	300
12	Soul Drain	3	3	70	80000	900	10	10	2	111	0	0
13	Focus	0	0	0	0	1	6	-1	0	0	0	0
14	Meteor	4	2	90	20000	720	12	-1	0	111	0	0
15	Blizzard	4	2	60	30000	720	14	14	2	111	0	0
16	Apocalypse	4	3	120	80000	1200	18	15	3	111	0	0
"""


def skill_table():
    # E_DATA_0 (23 cells): c0 id, c1 name, c2 level 0..9, c3 attribute, c4 kind, c5 damage, c6 range,
    # c7 casting time, c8 cooldown, c9 anim delay, c10 learn level, c11/c12 prerequisite skill and level,
    # c13 attack attribute, c14 note, c15-c19 values, c20 damage anim delay, c21 damage anim action, c22 end.
    rows = ["E_DUMY\tid\tname\tlv\tattr\tkind\tdmg\trange\tcast\tcooldown\tanidelay\tlearn\tpre\tprelv\tatkattr\tnote\tv0\tv1\tv2\tv3\tv4\tdanidelay\tdani\tend"]
    for line in SKILLS.strip().splitlines():
        c = line.split("\t")
        sid, name = int(c[0]), c[1]
        attr, kind, dmg, rng, cool, learn, pre, prelv, atk, v0, v1 = map(int, c[2:])
        for lv in range(10):
            rows.append("\t".join(map(str, [
                "E_DATA_0", sid, name, lv, attr, kind, dmg + dmg * lv // 4, rng, 15 if kind else 0,
                max(cool - cool * lv // 20, 1), 1, learn + lv, pre, prelv if pre >= 0 else 0,
                atk, "%s level %d" % (name, lv + 1), v0, v1 * (lv + 1), 0, 0, 0, 0, 2, "end"])))
    return "\n".join(rows)


TABLES["lich_level"] = lich_level_table()
TABLES["res_skill_default"] = skill_table()


def missile_table():
    rows = ["E_DUMY\towner\townerkind\tname\tid\tuse\ttype\tspeed\tarc\trot\ttime\ttop\tcount\thoming\tframe\tact0\tact1\tact2\tdelay\tkeep"]
    for line in TABLES["tower_default"].strip().splitlines():
        c = line.split("\t")
        if c[0] == "E_DATA_0" and c[13] == "1" and not c[2].startswith("50"):
            rows.append(MISSILE_ROW % (c[1], c[2]))
    return "\n".join(rows)


TABLES["missile_default"] = missile_table()
TABLES["res_unitword"] = unitword_table()

# ---------------------------------------------------------------------------------------------
# Stage files

# Stages the lobby lets a player start: Game_Data.m_sStageCnt gives 14, 10 and 10 stages for themes 0..2
# (the same at every level), and Menu_Main's difficulty button cycles levels 0 and 1 only.
STAGE_COUNT = (14, 10, 10)
LEVELS = (0, 1)

# One layout for every stage (map%02d%02d00.map and lmp%02d%02d00.lmp: theme+1, stage+1, level always 00).
# W x H tiles of 34 px; the ground road runs along row ROAD_Y from the left edge to the tile before the
# lich; every other tile has Property 0, so Game_Tile makes it a build tile (state 5).
MAP_W, MAP_H = 17, 10
ROAD_Y = 5
LICH = (15, ROAD_Y)
ROAD = [(x, ROAD_Y) for x in range(LICH[0])]
LICH_HP = int(TABLES["res_init"].split("E_DATA_0")[1].split()[3])
START_MANA = 200

# Wave file (wave_TTSSLL.stg, read like a .dat):
# E_DATA_0 (29 cells): c0 wave, c1 index in the wave (0 opens it), c2 name, c3 unit id (res_unitoff),
# c4 boss, c5 keep, c6 HP bonus, c7 speed bonus (1/10000), c8-c10 O values, c11 R value,
# c12 chance that the wave drops (1/10000, 0 none), c13 dropping units at most, c14-c23 five (weight, value)
# pairs: mana, gold, life, item table, item table (the value is the item_gameingtable id),
# c24 first spawn frame, c25 spawn gap, c26 damage to the lich at the goal, c27 unit count, c28 start line.
# E_DATA_1 (19 cells), the gift box: c0 id, c1 name, c2 unit id, c3 HP bonus, c4 speed bonus, c5 drop
# chance, c6 count, c7-c16 drop pairs, c17 unit count, c18 chance of a gift-box wave (0 = never).
# E_DATA_2 (3 cells): c0 start mana, c1/c2 lich tile x, y.
DROPS = [4000, 10, 3000, 20, 1000, 1, 1500, 0, 500, 0]
# Stage 1-1's first wave: 1 or 2 units carry a drop, an item of table 0 (the revival potion).
FIRST_DROPS = [0, 15, 0, 0, 0, 0, 10000, 0, 0, 0]
# c8-c10 (Game_Unit.Get_Reward): mana, gold and exp a killed unit gives (mana x res_unitoff c3 / 10000).
KILL_REWARD = [5, 5, 10]
UNIT_NAMES = {0: "Skeleton", 1: "Zombie", 3: "Ghoul"}


def wave_row(wave, idx, unit, boss, hp, drop, first, gap, damage, count, drops=DROPS):
    cells = [wave, idx, UNIT_NAMES[unit], unit, boss, 0, hp, 0] + KILL_REWARD + [0, drop, 2 if drop else 0] + drops
    return "\t".join(map(str, ["E_DATA_0"] + cells + [first, gap, damage, count, 0]))


def first_stage_waves(index):
    """Stages 1-1 to 1-3 level 0, short: 3 skeletons (they always drop; in 1-1 a revival potion),
    3 zombies (they shoot towers in reach), 4 skeletons (in 1-1 the rank-up follows this wave),
    then 2 skeletons and a ghoul boss with 150 HP whose damage at the goal (25) exceeds the lich's
    20 HP: the lich alone does not kill it, the lich and two arrow towers near the goal do."""
    return [wave_row(0, 0, 0, 0, 0, 10000, 30, 30, 1, 3, FIRST_DROPS if index == 0 else DROPS),
            wave_row(1, 0, 1, 0, 0, 5000, 30, 40, 1, 3),
            wave_row(2, 0, 0, 0, 0, 5000, 30, 30, 1, 4),
            wave_row(3, 0, 0, 0, 0, 5000, 30, 30, 1, 2),
            wave_row(3, 1, 3, 1, -4000, 5000, 150, 0, LICH_HP + 5, 1)]


def wave_table(index, level):
    """index: the stage's place on the lobby map (0..33). Early waves are weak (1 damage a unit);
    the last wave brings a boss whose damage at the goal exceeds the lich's HP unless towers kill it."""
    waves = 4 + index // 12 + level
    base = 1000 * index + 4000 * level
    rows = ["E_DUMY\twave\tidx\tname\tunit\tboss\tkeep\thp\tmove\to0\to1\to2\tr\tdrop\tcnt"
            "\tmp\tv\tgold\tv\tlife\tv\titem0\tv\titem1\tv\tfirst\tgap\tdamage\tcount\tline"]
    if index < 3 and level == 0:
        rows += first_stage_waves(index)
    else:
        for w in range(waves - 1):
            rows.append(wave_row(w, 0, (0, 1)[w % 2], 0, base + 1000 * w, 5000, 60, 45, 1, 3 + w + index // 4))
        last = waves - 1
        rows.append(wave_row(last, 0, 0, 0, base, 5000, 60, 45, 1, 2))
        rows.append(wave_row(last, 1, 3, 1, base + 3000, 5000, 240, 0, LICH_HP + 5, 1))
    rows.append("E_DUMY\tid\tname\tunit\thp\tmove\tdrop\tcnt\tmp\tv\tgold\tv\tlife\tv\titem0\tv\titem1\tv\tcount\tchance")
    rows.append("E_DATA_1\t0\tGiftBox\t0\t0\t0\t0\t0\t" + "\t".join(["0"] * 10) + "\t1\t0")
    rows.append("E_DUMY\tmana\tlich_x\tlich_y")
    rows.append("E_DATA_2\t%d\t%d\t%d" % (START_MANA, LICH[0], LICH[1]))
    return "\n".join(rows)


def map_file():
    """Game_Map.Load_Data: 6 ints (W, H, specials, shadows, objects, tile size), 10000 skipped bytes,
    3 layers x (H+1) x (W+1) records of 5 ints (Kind, Index, Frame, AniType, Property) + 32 pad bytes.
    Layer 0 is Kind 1 (restile_1) everywhere, layers 1 and 2 are empty; no specials, shadows, objects."""
    cells = (MAP_H + 1) * (MAP_W + 1)
    data = struct.pack("<6i", MAP_W, MAP_H, 0, 0, 0, 34) + bytes(10000)
    data += (struct.pack("<5i", 1, 0, 0, 0, 0) + bytes(32)) * cells
    return data + bytes(52) * cells * 2


def lmp_file():
    """Game_Tile.Load_Data: version 10000, W, H, line count, then per line its node count and per node
    ver, state (0 start, 1 finish, 2 road), arrow, index, X, Y and 8 reserved ints. One ground line."""
    data = struct.pack("<4i", 10000, MAP_W, MAP_H, 1) + struct.pack("<i", len(ROAD))
    for i, (x, y) in enumerate(ROAD):
        state = 0 if i == 0 else (1 if i == len(ROAD) - 1 else 2)
        data += struct.pack("<6i", 10000, state, 0, i, x, y) + bytes(32)
    return data


def stages():
    index = 0
    for thema, count in enumerate(STAGE_COUNT):
        for stage in range(count):
            yield index, thema, stage
            index += 1


def stage_files():
    """file name -> (bytes, reader's buffer, swapped)"""
    files = {}
    for index, thema, stage in stages():
        tt_ss = "%02d%02d" % (thema + 1, stage + 1)
        files["map%s00.map" % tt_ss] = (map_file(), MAP_BUFFER, False)
        files["lmp%s00.lmp" % tt_ss] = (lmp_file(), LMP_BUFFER, False)
        for level in LEVELS:
            files["wave_%s%02d.stg" % (tt_ss, level)] = (table_bytes(wave_table(index, level)), WAVE_BUFFER, True)
        text = ("Stage %d-%d\nThe living march on the lich's land along the road.\n"
                "Build towers beside it and hold out for %d waves." % (thema + 1, stage + 1, 4 + index // 12))
        files["res_scr%s.dat" % tt_ss] = (text.encode("euc-kr"), SCR_BUFFER - 1, True)
    return files


def swap_bits(data):
    """Sun_Util.Resource_BufferChange: swaps each even bit with the odd bit above it (self-inverse)."""
    return bytes(((b & 0x55) << 1) | ((b & 0xAA) >> 1) for b in data)


def table_bytes(text):
    rows = [r for r in text.strip("\n").split("\n") if r.strip()]
    return ("\r\n".join(rows) + "\r\n").encode("euc-kr")


# The update-server stand-in's folder (steps/update, served with -Dupdate=steps/update) holds a newer
# res_init that starts a new player with more gold and jelly; TUpdate downloads it over the asset.
UPDATE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "steps", "update")
UPDATE_TABLES = {"res_init": TABLES["res_init"].replace("E_DATA_0\t1000\t10\t", "E_DATA_0\t5000\t50\t")}


def main():
    os.makedirs(ASSETS, exist_ok=True)
    os.makedirs(UPDATE, exist_ok=True)
    for name, text in UPDATE_TABLES.items():
        with open(os.path.join(UPDATE, name + ".dat"), "wb") as f:
            f.write(swap_bits(table_bytes(text)))
    files = {name + ".dat": (table_bytes(text), BUFFER[name], True) for name, text in TABLES.items()}
    files.update(stage_files())
    for name, (data, limit, swap) in files.items():
        if len(data) > limit:
            raise SystemExit("%s is %d bytes, its reader reads only %d" % (name, len(data), limit))
        with open(os.path.join(ASSETS, name), "wb") as f:
            f.write(swap_bits(data) if swap else data)
        if name.endswith((".dat", ".stg")) and not name.startswith("res_scr"):
            print("%-20s %3d rows %6d bytes" % (name, data.count(b"\nE_DATA") + data.startswith(b"E_DATA"), len(data)))
    print("%d files" % len(files))


if __name__ == "__main__":
    main()
