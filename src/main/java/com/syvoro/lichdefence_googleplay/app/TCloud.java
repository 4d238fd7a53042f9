/*
 * Drifts one background cloud across the world map. Init scatters it, and each Put call moves it
 * 0.4 left and 0.2 down, respawns it past the right side once X drops below -100, then draws it
 * offset by the map origin.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.TSystem;

class TCloud
{
	private static final float SPEED_X = 0.4f;
	private static final float SPEED_Y = 0.2f;

	private float X;
	private float Y;
	private int Action;

	public void Init()
	{
		int Count = 0;

		do
		{
			X = TSystem.Random(0, 15) * 100 + TSystem.Random(0, 30);
			Y = TSystem.Random(0, 8) * 100 + TSystem.Random(0, 30);

			Action = TSystem.Random() % 3 + 4;

			Count++;
		} while (IsCheckPos() && Count < 10);
	}

	/**
	 * True when any other cloud in Menu_Main.clCloud lies within 80 on both axes; placement
	 * retries up to 10 times, then keeps the last spot.
	 */
	public boolean IsCheckPos()
	{
		for (int i = 0; i < 20; i++)
		{
			if (Menu_Main.clCloud[i] != null)
				if (Menu_Main.clCloud[i] != this)
					if (Math.abs(X - Menu_Main.clCloud[i].X) < 80 && Math.abs(Y - Menu_Main.clCloud[i].Y) < 80)
						return true;
		}

		return false;
	}

	public void Put()
	{
		int Count = 0;

		X -= SPEED_X;
		Y += SPEED_Y;

		if (X < -100)
		{
			do
			{
				X = TSystem.Random(0, 3) * 100 + 1700 + TSystem.Random(0, 30);
				Y = TSystem.Random(0, 8) * 100 + TSystem.Random(0, 30) - 200;

				Action = TSystem.Random() % 3 + 4;

				Count++;
			} while (IsCheckPos() && Count < 10);
		}

		Menu_Main.lpAniWorldMap.PutFrameJ(Menu_Main.X + X, Menu_Main.Y + Y, Action, 0, 192, 1.0f, 0.0f, 0);
	}
}
