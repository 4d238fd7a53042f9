/*
 * Owns every live Missile in one static list and loads the tab-separated tables that give towers,
 * units and the lich their missile and attack data. Load_Image fills the four shared animations
 * that every missile receives, so it must run before any Make_Missile call. Each Make_Missile
 * overload builds a Missile and pushes it onto the list head. Proccess then advances all missiles
 * each frame and removes those that report they are finished, and Draw renders the ones that
 * remain. Release frees the animations and then every remaining missile.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;
import engine.app.TAni;
import engine.app.TAniSun;
import engine.app.TSystem;

public class Missile_Mng {
	private static SysList m_lstMissile = new SysList();
	/**
	 * Indices 0 and 1 hold move animations and 2 and 3 hold attack animations; the same array
	 * object is passed to every missile.
	 */
	private static TAni m_ptAni[] = new TAni[4];

	public static void Load_Image() {
		m_ptAni[0] = TAniSun.Load_Sun("ani_missile_move");
		m_ptAni[1] = TAniSun
				.Load_Sun("ani_missile_move1");
		m_ptAni[2] = TAniSun
				.Load_Sun("ani_missile_attack");
		m_ptAni[3] = TAniSun
				.Load_Sun("ani_missile_attack1");
	}

	public static void Init() {
		m_lstMissile = new SysList();
	}

	/**
	 * Reads the missile table as a stream of tokens split on tab, CR and LF. E_DATA_0 starts a new
	 * row and resets the column counter pIdx[1]. E_DUMY switches to a state where tokens are
	 * ignored. In row state each token is routed by its column number.
	 */
	public static void Load_Data_Move() {
		final int rCfg_Max = 65536;
		int[] pLimit = { 5 };
		byte[] pBuffer = new byte[rCfg_Max];
		String strMissile_Default = new String(
				"missile_default");
		String sstrDelimit = new String("\t\r\n");
		char[] Delimit = sstrDelimit
				.toCharArray();

		char e = 'e';
		int pIdx[] = new int[pLimit[0]];

		Sun_Util.ResourceRead(
				strMissile_Default,
				pBuffer, rCfg_Max, pLimit[0]);

		String ptoken = Sun0_Util.strtok(
				pBuffer, Delimit);

		String off_name = null;
		int nOff_id = 0;
		int nID = 0, nLV = 0;

		Missile_Data pMissile_Data = new Missile_Data();

		while (ptoken != null) {
			if (ptoken.equals("E_DUMY")) {
				e = 'e';
			} else if (ptoken.equals("E_DATA_0")) {
				e = 'a';
				pIdx[0]++;
				pIdx[1] = pIdx[2] = 0;
			} else {
				switch (e) {
				case 'a':
					switch (pIdx[1]) {
					case 0:
						off_name = ptoken;
						break;
					case 1:
						nOff_id = Integer
								.parseInt(ptoken);
						break;
					case 3:
						// Tower rows (off id 0) pack id and level as id*100+level, both 1-based,
						// so 305 gives nID 2 and nLV 4. Unit rows (off id 1) store the id directly
						// with level 0. Lich rows (off id 2) leave nID and nLV unchanged.
						switch (nOff_id) {
						case 0:
							nID = Integer
									.parseInt(ptoken) / 100 - 1;
							nLV = Integer
									.parseInt(ptoken) % 100 - 1;
							break;
						case 1:
							nID = Integer
									.parseInt(ptoken);
							nLV = 0;
							break;
						}
						break;
					case 4:
						// A flag of 1 starts a fresh record for this row. Any other value sets the
						// record to null, so columns 5 to 18 of the row are skipped and nothing is
						// registered.
						if (Integer
								.parseInt(ptoken) == 1) {
							pMissile_Data = new Missile_Data();
						} else {
							pMissile_Data = null;
						}
						break;
					}

					if (pMissile_Data != null) {
						switch (pIdx[1]) {
						case 5:
							pMissile_Data.off_name = off_name;
							// The same column fills both name and nType, so this token must be
							// numeric or parseInt throws.
							pMissile_Data.name = ptoken;
							pMissile_Data.nType = Integer
									.parseInt(ptoken);
							break;

						case 6:
							// Speed is scaled by 34/10000, so a table value of 5000 gives 17.0.
							pMissile_Data.fSpeed = 34f
									* Integer
											.parseInt(ptoken) / 10000f;
							break;

						case 7:
							if (Integer
									.parseInt(ptoken) == 1) {
								pMissile_Data.bArry = true;
							} else {
								pMissile_Data.bArry = false;
							}

							break;

						case 8:
							if (Integer
									.parseInt(ptoken) == 1) {
								pMissile_Data.bRot = true;
							} else {
								pMissile_Data.bRot = false;
							}
							break;

						case 9:
							pMissile_Data.nTime = Integer
									.parseInt(ptoken);
							break;

						case 10:
							pMissile_Data.nTopH = Integer
									.parseInt(ptoken);
							break;

						case 11:
							pMissile_Data.nCnt = Integer
									.parseInt(ptoken);
							break;

						case 12:
							if (Integer
									.parseInt(ptoken) == 1) {
								pMissile_Data.bTarget = true;

							} else {
								pMissile_Data.bTarget = false;

							}
							break;

						case 13:
							pMissile_Data.nAtk_Frame = Integer
									.parseInt(ptoken);
							break;

						case 14:
							pMissile_Data.nAni_Action_Idx[0] = Integer
									.parseInt(ptoken);
							break;

						case 15:
							pMissile_Data.nAni_Action_Idx[1] = Integer
									.parseInt(ptoken);
							break;

						case 16:
							pMissile_Data.nAni_Action_Idx[2] = Integer
									.parseInt(ptoken);
							break;

						case 17:
							pMissile_Data.nAni_Delay = Integer
									.parseInt(ptoken);
							break;

						case 18:
							pMissile_Data.nAni_Keep = Integer
									.parseInt(ptoken);

							// Column 18 is the last field, so the finished record is registered
							// here: by id and level for towers, by id for units, or as the lich
							// record.
							switch (nOff_id) {
							case 0:
								Game_TowerMng.Add_MissileData(
										nID, nLV,
										pMissile_Data);
								break;
							case 1:
								Game_UnitMng.Add_MissileData(
										nID,
										pMissile_Data);
								break;
							case 2:
								Game_TowerMng
										.Add_LichMissileData(pMissile_Data);
								break;
							}
							break;
						}
					}

					// Columns 19 and 20 are only logged; higher columns pass silently.
					switch (pIdx[1]) {
					case 19:
					case 20:
						TSystem.Debug(
								"ERR",
								String.format(
										"ERR : void Load_Data_Move() - %d Index Over\n",
										pIdx[1]));
						break;
					}

					pIdx[1]++;
				}
			}

			ptoken = Sun0_Util.strtok(null,
					Delimit);
		}
	}

	/**
	 * Parses the attack table with the same token and row scheme as Load_Data_Move, choosing the
	 * file by stage level: level 0 reads attack_default and level 3 reads attack_default03.
	 */
	public static void Load_Data_Attack() {
		final int rCfg_Max = 65536;
		int[] pLimit = { 5 };
		byte[] pBuffer = new byte[rCfg_Max];
		String strAttack_Default = new String(
				"attack_default");
		String sstrDelimit = new String("\t\r\n");
		char[] Delimit = sstrDelimit
				.toCharArray();

		char e = 'e';
		String strStage = null;
		int[] pIdx = new int[pLimit[0]];
		int nStageLv = Game_Data
				.Get_StageLv();
		if (nStageLv == 0) {
			strStage = new String(
					"attack_default");
		} else {
			strStage = String.format(
					"attack_default%02d",
					nStageLv);
		}

		Sun_Util.ResourceRead(strStage,
				pBuffer, rCfg_Max, pLimit[0]);

		String ptoken = Sun0_Util.strtok(
				pBuffer, Delimit);

		String off_name = null;
		int nOff_id = 0;
		int nID = 0, nLV = 0;

		Attack_Data pAttack_Data = new Attack_Data();
		int[] nResurce_Value0 = new int[6];
		int[] nResurce_Value1 = new int[5];
		int index;

		while (ptoken != null) {
			if (ptoken.equals("E_DUMY")) {
				e = 'e';
			} else if (ptoken.equals("E_DATA_0")) {
				e = 'a';
				pIdx[0]++;
				pIdx[1] = pIdx[2] = 0;
			} else {
				switch (e) {
				case 'a':
					switch (pIdx[1]) {
					case 0:
						off_name = ptoken;
						// Column 0 begins a new record, so each row registers its own Attack_Data
						// object.
						pAttack_Data = new Attack_Data();
						break;

					case 1:
						nOff_id = Integer
								.parseInt(ptoken);
						pAttack_Data.nOff = nOff_id;
						break;

					case 2:
						pAttack_Data.off_name = off_name;
						pAttack_Data.name = ptoken;
						break;

					case 3:
						switch (nOff_id) {
						case 0:
							nID = Integer
									.parseInt(ptoken) / 100 - 1;
							nLV = Integer
									.parseInt(ptoken) % 100 - 1;
							break;
						case 1:
							nID = Integer
									.parseInt(ptoken);
							nLV = 0;
							break;
						}
						break;

					case 4:
						pAttack_Data.nDemage_Ani[0] = Integer
								.parseInt(ptoken);
						break;

					case 5:
						pAttack_Data.nDemage_Ani[1] = Integer
								.parseInt(ptoken);
						break;

					case 6:
						pAttack_Data.nDemage_Ani_Delay = Integer
								.parseInt(ptoken);
						break;

					case 7:
						pAttack_Data.nAtkCount = Integer
								.parseInt(ptoken);
						break;

					case 8:
						pAttack_Data.nDemage = Integer
								.parseInt(ptoken);
						break;

					case 9:
						// Range uses the same 34/10000 scale as missile speed, truncated to int,
						// so 15000 gives 51.
						pAttack_Data.nRage = (int) (34f
								* Integer
										.parseInt(ptoken) / 10000f);
						break;

					case 10:
						pAttack_Data.nAccuracyRate = Integer
								.parseInt(ptoken);
						break;

					case 11:
						pAttack_Data.nFate = Integer
								.parseInt(ptoken);
						break;

					case 12:
						// Rates are stored in basis points, so 2500 becomes 0.25.
						pAttack_Data.fFateDemageRate = Integer
								.parseInt(ptoken)
								/ 10000f;
						break;

					case 13:
						pAttack_Data.nAttack_Type = Integer
								.parseInt(ptoken);
						break;

					case 14:
						pAttack_Data.nAddDemage[0] = Integer
								.parseInt(ptoken);
						break;

					case 15:
						pAttack_Data.nAddDemage[1] = Integer
								.parseInt(ptoken);
						break;

					case 16:
						pAttack_Data.nSubDemage[0] = Integer
								.parseInt(ptoken);
						break;

					case 17:
						pAttack_Data.nSubDemage[1] = Integer
								.parseInt(ptoken);
						break;

					case 18:
						pAttack_Data.fDemage_Per = Integer
								.parseInt(ptoken)
								/ 10000f;
						break;

					case 19:
						pAttack_Data.nAttribute = Integer
								.parseInt(ptoken);
						break;

					case 20:
						pAttack_Data.fValue[0] = (float) Integer
								.parseInt(ptoken);
						break;
					case 21:
						pAttack_Data.fValue[1] = (float) Integer
								.parseInt(ptoken);
						break;
					case 22:
						pAttack_Data.fValue[2] = (float) Integer
								.parseInt(ptoken);
						break;
					case 23:
						pAttack_Data.fValue[3] = (float) Integer
								.parseInt(ptoken);
						break;
					case 24:
						pAttack_Data.fValue[4] = (float) Integer
								.parseInt(ptoken);
						break;
					case 25:
						pAttack_Data.fValue[5] = (float) Integer
								.parseInt(ptoken);
						break;
					case 26:
						pAttack_Data.fValue[6] = (float) Integer
								.parseInt(ptoken);
						break;
					case 27:
						pAttack_Data.fValue[7] = (float) Integer
								.parseInt(ptoken);
						break;
					case 28:
						pAttack_Data.fValue[8] = (float) Integer
								.parseInt(ptoken);

						// Column 28 is the last field. Tower rows get research bonuses applied
						// before registration, while unit and lich rows are registered as read.
						switch (nOff_id) {
						case 0:
							// Fills nResurce_Value1 with this tower's research values. Index 4 is
							// then used as a basis-point bonus or as a flat addition to fValue,
							// depending on nAttribute.
							Game_TowerResearch
									.Get_EachTower(
											nID,
											nResurce_Value1);

							switch (pAttack_Data.nAttribute) {
							case 2:
							case 7:
							case 8:
							case 11:
								index = 0;
								// With fValue[0] of 100 and a bonus of 2000, this gives 100 +
								// 100*2000/10000 = 120.
								pAttack_Data.fValue[index] += pAttack_Data.fValue[index]
										* nResurce_Value1[4] / 10000f;
								break;

							case 6:
								index = 0;
								pAttack_Data.fValue[index] += pAttack_Data.fValue[index]
										* nResurce_Value1[4] / 10000f;
								index++;
								pAttack_Data.fValue[index] += pAttack_Data.fValue[index]
										* nResurce_Value1[4] / 10000f;
								break;

							case 9:
								index = 0;
								pAttack_Data.fValue[index] += (float) nResurce_Value1[4];
								break;

							case 3:
								index = 3;
								pAttack_Data.fValue[index] += (float) nResurce_Value1[4];
								break;
							}

							// nResurce_Value0 is reused for each Get_TowerR call, so each result
							// must be applied before the next call overwrites it.
							Game_TowerResearch.Get_TowerR(1, nResurce_Value0);
							// Adds the tower's flat bonus plus a percentage taken from two
							// basis-point values, using integer division. Damage 200, flat 10 and
							// values 500 and 1000 give 200 + 10 + 200*1500/10000 = 240.
							pAttack_Data.nDemage += 
									nResurce_Value1[1] + 
									pAttack_Data.nDemage * (nResurce_Value1[0] + nResurce_Value0[0]) / 10000;

							Game_TowerResearch.Get_TowerR(2, nResurce_Value0);
							// Integer division truncates: accuracy 80 with a value of 500 adds
							// 80*500/10000 = 4.
							pAttack_Data.nAccuracyRate += pAttack_Data.nAccuracyRate * nResurce_Value0[0] / 10000;

							Game_TowerResearch.Get_TowerR(3, nResurce_Value0);
							pAttack_Data.nFate += nResurce_Value0[0];

							Game_TowerResearch.Get_TowerR(5, nResurce_Value0);
							pAttack_Data.nAddDemage[1] += nResurce_Value0[0];

							Game_TowerResearch.Get_TowerR(4, nResurce_Value0);
							// This research value is subtracted, unlike the others, which are
							// added.
							pAttack_Data.nSubDemage[1] -= nResurce_Value0[0];

							Game_TowerMng.Add_AttackData(nID, nLV, pAttack_Data);
							break;

						case 1:
							Game_UnitMng.Add_AttackData(nID, pAttack_Data);
							break;

						case 2:
							Game_TowerMng.Add_LichAttackData(pAttack_Data);
							break;
						}
						break;

					// Columns past 28 are logged and otherwise ignored.
					default:
						TSystem.Debug("ERR", "ERR : void Load_Data_Attack() - Index Over\n");
						break;
					}
				}

				// Advances the column for every token other than the two markers, in either state.
				pIdx[1]++;
			}

			ptoken = Sun0_Util.strtok(null,
					Delimit);
		}
	}

	public static void Release() {
		// 리소스 해제
		char i;
		// Deletes each loaded animation and clears its slot, so a repeated Release skips it, then
		// clears the missile list.
		for (i = 0; i < m_ptAni.length; i++) {
			if (m_ptAni[i] != null) {
				TAniSun.Delete_Sun(m_ptAni[i]);
				m_ptAni[i] = null;
			}
		}

		Release_MissileData();
	}

	public static void Release_MissileData() {
		// Detaches the head before releasing it and rereads the head on each pass, so the loop
		// ends when the list is empty.
		Missile pMissileData = (Missile) m_lstMissile.m_pHead;
		while (pMissileData != null) {
			m_lstMissile.RemoveHead();
			pMissileData.Release();

			pMissileData = (Missile) m_lstMissile.m_pHead;
		}
	}

	public static void Make_Missile(
			Game_Tower pAtk_Tower,
			Game_Unit pTaget_Unit) {

		Missile pMissileData = new Missile(
				pAtk_Tower, pTaget_Unit,
				m_ptAni);
		// New missiles go on the head, so within a frame the newest is processed and drawn first.
		m_lstMissile.AddHead(pMissileData);
	}

	public static void Make_Missile(
			Game_Unit pAtk_Unit,
			Game_Tower pTaget_Tower) {

		Missile pMissileData = new Missile(
				pAtk_Unit, pTaget_Tower, m_ptAni);
		m_lstMissile.AddHead(pMissileData);
	}

	public static void Make_Missile(
			Game_Tower pAtk_Tower,
			Game_Object pTaget_Obj) {
		Missile pMissileData = new Missile(
				pAtk_Tower, pTaget_Obj, m_ptAni);
		m_lstMissile.AddHead(pMissileData);
	}

	public static void Make_Missile(
			Game_Unit pAtk_Unit,
			Game_Unit pTaget_Unit) {
		Missile pMissileData = new Missile(
				pAtk_Unit, pTaget_Unit, m_ptAni);
		m_lstMissile.AddHead(pMissileData);
	}

	public static void Make_Missile(
			Game_Tower pAtk_Tower,
			Game_Tower pTaget_Tower) {

		Missile pMissileData = new Missile(
				pAtk_Tower, pTaget_Tower,
				m_ptAni);
		m_lstMissile.AddHead(pMissileData);
	}

	public static void Make_Missile(
			POINT tAtk_pt,
			Attack_Data pAtkData,
			int nTaget_Type) {
		Missile pMissileData = new Missile(
				tAtk_pt, pAtkData,
				nTaget_Type, m_ptAni);
		m_lstMissile.AddHead(pMissileData);
	}

	public static void Make_Missile(
			Attack_Data pAtkData,
			Game_Unit pTaget_Data,
			int nTaget_Type) {
		Missile pMissileData = new Missile(
				pAtkData, pTaget_Data,
				nTaget_Type, m_ptAni);
		m_lstMissile.AddHead(pMissileData);
	}

	public static void Make_Missile(
			Attack_Data pAtkData,
			Game_Object pTaget_Data,
			int nTaget_Type) {
		Missile pMissileData = new Missile(
				pAtkData, pTaget_Data,
				nTaget_Type, m_ptAni);
		m_lstMissile.AddHead(pMissileData);
	}

	public static void Proccess() {
		int nIdx = 0;
		Missile pMissileData = (Missile) m_lstMissile.m_pHead;

		while (pMissileData != null) {
			nIdx++;

			// The next link is read before removal so the walk continues from the successor of a
			// finished missile.
			Missile pReleaseMissile = null;

			if (!pMissileData.Proccess())
				pReleaseMissile = pMissileData;
			pMissileData = (Missile) pMissileData.m_pNext;

			if (pReleaseMissile != null) {
				m_lstMissile
						.Remove(pReleaseMissile);
				pReleaseMissile.Release();
			}
		}
	}

	public static void Draw() {
		Missile pMissileData = (Missile) m_lstMissile.m_pHead;

		while (pMissileData != null) {
			pMissileData.Draw();

			pMissileData = (Missile) pMissileData.m_pNext;
		}
	}
}
