/*
 * Tracks up to two touch fingers for a frame-based game loop, turning raw screen events into game
 * coordinates and per-finger state that game code polls. Event handlers feed Add with down, move
 * and up events; Add picks a finger slot, puts the newest point at the front of a 256-entry
 * history and sets the Use, Push and Up flags. Process clears the one-frame Push and Up flags, and
 * the IsUse, IsPush, IsUp and IsDown families read that state, optionally against a rectangle.
 * Init must run before Add, because the history slots hold null until Init or Clear fills them.
 * Accelerometer readings are stored here as well.
 */
package engine.app;

// Touch 입력
public class TInput
{
	public final static int TOUCH_MAX = 2;
	/**
	 * History depth per finger; slot 0 holds the newest point and higher slots hold older ones.
	 */
	public final static int TOUCH_REMEMBER = 256;

	/**
	 * Kind codes for Add, whose switch matches the literal values 0, 1 and 2.
	 */
	public final static int TOUCH_DOWN = 0x00;
	public final static int TOUCH_MOVE = 0x01;
	public final static int TOUCH_UP = 2;

	/**
	 * Both are counted in frames, since IsDown compares them with differences of TSystem.FRAME:
	 * Delay1 is the wait before the first repeat, Delay2 the wait between later repeats.
	 */
	static long Delay1, Delay2; // 반복 입력 지연값들
	/**
	 * Holds TSystem.FRAME from the push and from each repeat that IsDown fires.
	 */
	static long[] Timer = new long[TOUCH_MAX]; // 눌린 시간 Delay를 체크하는 타이머
	/**
	 * Stays false until the first Delay1 repeat fires; an up event resets it so the next hold
	 * waits Delay1 again.
	 */
	static boolean[] FirstCheck = new boolean[TOUCH_MAX]; // 지연 타이머의 첫체크

	static int TouchPointNumber; // 눌린 위치의 갯수
	static boolean[] Use = new boolean[TOUCH_MAX]; // 터치를 사용했는지 여부
	static boolean[] Push = new boolean[TOUCH_MAX]; // 이번 순간에 눌렸는지 여부
	static boolean[] Up = new boolean[TOUCH_MAX]; // 이번 순간에 떼졌는지 여부
	/**
	 * Frame in which a down or up was last accepted for the finger; Add drops further down and
	 * move events for that finger within the same frame.
	 */
	static int[] CurrentFrame = new int[TOUCH_MAX]; // 현재 프레임

	/**
	 * Position where the current touch began, written only by an accepted down event.
	 */
	static SInputPoint[] StartPoint = new SInputPoint[TOUCH_MAX];

	/**
	 * Indexed as [finger][age].
	 */
	static SInputPoint[][] TouchPoint = new SInputPoint[TOUCH_MAX][TOUCH_REMEMBER];

	static float AccelometerX, AccelometerY, AccelometerZ;
	static float OrientationX, OrientationY, OrientationZ;

	/**
	 * Allocates every history slot and start point and stores the repeat delays; it must precede
	 * Add, since the arrays start out holding null.
	 */
	public static void Init(int pDelay1, int pDelay2)
	{
		// Touch를 초기화함
		for (int j = 0; j < TOUCH_MAX; j++)
		{
			StartPoint[j] = new SInputPoint();
			for (int i = 0; i < TOUCH_REMEMBER; i++)
			{
				TouchPoint[j][i] = new SInputPoint();
			}
		}

		SetDelay(pDelay1, pDelay2);
	}

	/**
	 * Discards all finger state by allocating fresh arrays and points, leaving the delays and
	 * Enabled as they were; StartPoint keeps its array but gets new points.
	 */
	public static void Clear()
	{
		Use = null;
		Push = null;
		Up = null;
		CurrentFrame = null;

		Timer = null;
		TouchPoint = null;
		FirstCheck = null;

		Use = new boolean[TOUCH_MAX];
		Push = new boolean[TOUCH_MAX];
		Up = new boolean[TOUCH_MAX];
		TouchPoint = new SInputPoint[TOUCH_MAX][TOUCH_REMEMBER];

		Timer = new long[TOUCH_MAX];
		FirstCheck = new boolean[TOUCH_MAX];
		CurrentFrame = new int[TOUCH_MAX];

		for (int j = 0; j < TOUCH_MAX; j++)
		{
			StartPoint[j] = new SInputPoint();

			for (int i = 0; i < TOUCH_REMEMBER; i++)
			{
				TouchPoint[j][i] = new SInputPoint();
			}
		}
	}

	/**
	 * Swapping in a fresh all-false array drops every finger's push flag at once; ClearUp does the
	 * same for Up.
	 */
	public static void ClearPush()
	{
		Push = null;
		Push = new boolean[TOUCH_MAX];
	}

	public static void ClearUp()
	{
		Up = null;
		Up = new boolean[TOUCH_MAX];
	}

	public static void SetDelay(int pDelay1, int pDelay2)
	{
		Delay1 = pDelay1;
		Delay2 = pDelay2;
	}

	/**
	 * Gates only the queries and SetPushPoint; Add keeps recording while disabled, so state is
	 * current when input is enabled again.
	 */
	static boolean Enabled = true;

	public static boolean IsEnabled()
	{
		return Enabled;
	}

	public static void SetEnabled(boolean pEnabled)
	{
		Enabled = pEnabled;
	}

	/**
	 * Records one touch event; for a down the caller's index is only a fallback, and for a move or
	 * up it is replaced by the nearest active finger.
	 */
	public static void Add(int pKind, int pIndex, float pX, float pY)
	{
		float MinValue = 999999, CurrValue;
		int MinIndex = 0;

		// Out-of-range indices are rejected before any state changes.
		if (pIndex >= TOUCH_MAX) return;

		// 화면 좌표를 게임 좌표로 변환
		pX = (pX - TCore.ScreenLeft)
				* ((float) (TCore.Width + (TCore.Left * 2)) / TCore.ScreenWidth);
		// Example: with ScreenTop 20, Height 480, Top 0 and ScreenHeight 960, a raw y of 500
		// becomes (500 - 20) * 0.5 = 240.
		pY = (pY - TCore.ScreenTop)
				* ((float) (TCore.Height + (TCore.Top * 2)) / TCore.ScreenHeight);

		switch (pKind)
		{
		// Down takes the lowest-numbered finger not in use; if both are busy the caller's index is
		// kept.
		case 0:
			// Touch를 눌렀을 경우

			// 먼저 핑거 수만큼 검사.
			for (int i = 0; i < TOUCH_MAX; i++)
			{
				// 만약 현재 사용중이지 않은 핑거라면
				if (Use[i] == false)
				{
					// 해당 터치로 잡음.
					pIndex = i;
					break;
				}
			}

			// 인덱스가 범위를 벗어났다면
			// 초기화 시키고 0번으로 치환되어야 한다.
			if (pIndex >= TOUCH_MAX)
			{
				// 전부 초기화 시킨다.
				Clear();

				// Key 인덱스를 핑거 0번째로 설정.
				pIndex = 0;
			}

			// 현재 프레임 != 현재 프레임이면,
			if (CurrentFrame[pIndex] != TSystem.FRAME)
			{
				// 다 초기화 시킨다.
				for (int i = 0; i < TOUCH_REMEMBER; i++)
				{
					// A new touch starts from an empty history, so its first step reports zero
					// movement.
					TouchPoint[pIndex][i].X = 0;
					TouchPoint[pIndex][i].Y = 0;
					TouchPoint[pIndex][i].MoveHorz = 0;
					TouchPoint[pIndex][i].MoveVert = 0;
					TouchPoint[pIndex][i].MoveLength = 0;
					TouchPoint[pIndex][i].Frame = 0;
				}

				// 터치를 누른 좌표
				StartPoint[pIndex].X = pX;
				StartPoint[pIndex].Y = pY;

				// 인덱스는 0부터 차곡차곡
				TouchPoint[pIndex][0].X = pX;
				TouchPoint[pIndex][0].Y = pY;

				// 이전 값이 없으므로 0 으로 처리함
				if ((TouchPoint[pIndex][1].X == 0) && (TouchPoint[pIndex][1].Y == 0))
				{
					TouchPoint[pIndex][0].MoveHorz = 0.0f;
					TouchPoint[pIndex][0].MoveVert = 0.0f;
					TouchPoint[pIndex][0].MoveLength = 0.0f;
				}
				// 이전 값이 있다면, 각각 거리 탐색
				else
				{
					TouchPoint[pIndex][0].MoveHorz = TouchPoint[pIndex][0].X - TouchPoint[pIndex][1].X;
					TouchPoint[pIndex][0].MoveVert = TouchPoint[pIndex][0].Y - TouchPoint[pIndex][1].Y;
					TouchPoint[pIndex][0].MoveLength = (float) Math.sqrt((TouchPoint[pIndex][0].MoveHorz * TouchPoint[pIndex][0].MoveHorz)
							+ (TouchPoint[pIndex][0].MoveVert * TouchPoint[pIndex][0].MoveVert));
				}

				// Stamping the frame blocks a second down, or a move, for this finger later in the
				// same frame.
				TouchPoint[pIndex][0].Frame = TSystem.FRAME;
				CurrentFrame[pIndex] = TSystem.FRAME;

				// 사용된 적이 없다면,
				if (Use[pIndex] == false)
				{
					// 사용 true
					Use[pIndex] = true;
					// 금방 Push를 한 것입니다.
					Push[pIndex] = true;
					// 그래서 Up은 false
					Up[pIndex] = false;

					// The push frame is where IsDown's Delay1 wait starts counting.
					Timer[pIndex] = TSystem.FRAME;

				}
			}
			break;


		// Move picks the active finger whose newest point is nearest by |dx| + |dy|; ties go to
		// the lower index because the test is strict, and with no active finger index 0 is used.
		// Example: fingers at (10, 10) and (50, 50), move at (12, 15) gives 7 and 73, so finger 0.
		case 1:
			// 들어온 X, Y 좌표에 가장 가까운 터치 핑거의 인덱스를 찾아야함.
			for (int i = 0; i < TOUCH_MAX; i++)
			{
				// 만약 그 핑거가 사용중이라면,
				if (Use[i])
				{
					// 해당 핑거의 그간 좌표로 부터 지금 터치까지의 거리를 재고, 거기서부터 짧은 거리 판정.
					CurrValue = Math.abs(TouchPoint[i][0].X - pX) + Math.abs(TouchPoint[i][0].Y - pY);

					if (CurrValue < MinValue)
					{
						MinIndex = i;
						MinValue = CurrValue;
					}
				}

			}
			pIndex = MinIndex;

			// CurrentFrame is not stamped by a move, so several moves in one frame are all stored;
			// only a move in the frame of this finger's down or up is dropped.
			if (CurrentFrame[pIndex] != TSystem.FRAME)
			{
				// 기존 것들을 한칸씩 뒤로 옮기고 맨 앞을 비움.
				for (int i = TOUCH_REMEMBER - 1; i >= 1; i--)
				{
					// Copying from the back keeps each entry intact until it has been moved on;
					// the entry in slot 255 falls off.
					TouchPoint[pIndex][i].X = TouchPoint[pIndex][i - 1].X;
					TouchPoint[pIndex][i].Y = TouchPoint[pIndex][i - 1].Y;
					TouchPoint[pIndex][i].MoveHorz = TouchPoint[pIndex][i - 1].MoveHorz;
					TouchPoint[pIndex][i].MoveVert = TouchPoint[pIndex][i - 1].MoveVert;
					TouchPoint[pIndex][i].MoveLength = TouchPoint[pIndex][i - 1].MoveLength;
					TouchPoint[pIndex][i].Frame = TouchPoint[pIndex][i - 1].Frame;
				}

				// 맨 앞에 새로 터치된 마우스 정보를 삽입한다.
				TouchPoint[pIndex][0].X = pX;
				TouchPoint[pIndex][0].Y = pY;

				// 각각 거리 탐색
				TouchPoint[pIndex][0].MoveHorz = TouchPoint[pIndex][0].X - TouchPoint[pIndex][1].X;
				TouchPoint[pIndex][0].MoveVert = TouchPoint[pIndex][0].Y - TouchPoint[pIndex][1].Y;
				// Example: going from (100, 40) to (103, 44) gives MoveHorz 3, MoveVert 4 and
				// MoveLength 5.
				TouchPoint[pIndex][0].MoveLength = (float) Math.sqrt((TouchPoint[pIndex][0].MoveHorz * TouchPoint[pIndex][0].MoveHorz)
						+ (TouchPoint[pIndex][0].MoveVert * TouchPoint[pIndex][0].MoveVert));
				TouchPoint[pIndex][0].Frame = TSystem.FRAME;

				// A move reaching a finger not in use makes it active again without raising Push.
				Use[pIndex] = true;
				Up[pIndex] = false;
			}
			break;


		// Up uses the same nearest-finger search as a move, but overwrites slot 0 without shifting
		// the history.
		case 2:
			// Touch Up인 경우
			// 들어온 X, Y 좌표에 가장 가까운 터치 핑거의 인덱스를 찾아야함.
			for (int i = 0; i < TOUCH_MAX; i++)
			{
				// 만약 그 핑거가 사용중이라면,
				if (Use[i])
				{
					// 해당 핑거의 그간 좌표로 부터 지금 터치까지의 거리를 재고, 거기서부터 짧은 거리 판정.
					CurrValue = Math.abs(TouchPoint[i][0].X - pX) + Math.abs(TouchPoint[i][0].Y - pY);

					if (CurrValue < MinValue)
					{
						MinIndex = i;
						MinValue = CurrValue;
					}
				}
			}
			pIndex = MinIndex;

			// 마우스 좌표를 새로 터치된 마우스 정보를 삽입한다.
			TouchPoint[pIndex][0].X = pX;
			TouchPoint[pIndex][0].Y = pY;
			// Stamping the frame makes later moves for this finger in the same frame be ignored.
			CurrentFrame[pIndex] = TSystem.FRAME;

			// 만약 사용된 적이 있다면,
			if (Use[pIndex])
			{
				// 금방 Up을 한 것입니다.
				Up[pIndex] = true;
			}
			else
			{
				// An up for a finger that was not active raises no Up flag.
				Up[pIndex] = false;
			}

			// 터치 사용이 끝났으므로 false
			Use[pIndex] = false;

			// 타이머를 다시한번 측정토록 FALSE
			FirstCheck[pIndex] = false;
		}

	}

	/**
	 * Push and Up stay readable until this runs, so each holds for exactly one pass between calls.
	 */
	public static void Process()
	{
		// 각 마우스에 대한 Push, Up값 플래그를 초기화합니다.
		for (int i = 0; i < TOUCH_MAX; i++)
		{
			Push[i] = false;
			Up[i] = false;
		}
	}

	public static float GetX()
	{
		return GetX(0);
	}

	/**
	 * Returns -1 for an index outside 0..TOUCH_MAX-1; after a release it returns the release
	 * point, which up wrote into slot 0.
	 */
	public static float GetX(int pIndex)
	{
		if ((pIndex < 0) || (pIndex >= TOUCH_MAX)) return -1;

		return TouchPoint[pIndex][0].X;
	}

	public static float GetY()
	{
		return GetY(0);
	}

	public static float GetY(int pIndex)
	{
		if ((pIndex < 0) || (pIndex >= TOUCH_MAX)) return -1;

		return TouchPoint[pIndex][0].Y;
	}

	public static POINT GetPt(int pIndex)
	{
		POINT pt;

		// An out-of-range index yields the point (-1, -1).
		pt = new POINT(GetX(pIndex),GetY(pIndex));

		return pt;
	}

	// 터치를 시작했던 위치 얻기
	public static float GetStartX()
	{
		return GetStartX(0);
	}

	/**
	 * Callers must pass 0 or 1, as there is no range check here.
	 */
	public static float GetStartX(int pIndex)
	{
		return StartPoint[pIndex].X;
	}

	public static float GetStartY()
	{
		return GetStartY(0);
	}

	public static float GetStartY(int pIndex)
	{
		return StartPoint[pIndex].Y;
	}

	public static float GetMoveHorz()
	{
		// Sums finger 0's two newest horizontal steps; steps of 3 and 5 give 8.
		return TouchPoint[0][0].MoveHorz + TouchPoint[0][1].MoveHorz;
	}

	public static float GetMoveVert()
	{
		return TouchPoint[0][0].MoveVert + TouchPoint[0][1].MoveVert;
	}

	public static float GetMoveLength()
	{
		return GetMoveLength(0);
	}

	public static float GetMoveLength(int pFrame)
	{
		return GetMoveLength(0, pFrame);
	}

	public static float GetMoveLength(int pIndex, int pFrame)
	{
		// Averages finger 0's two newest step lengths; lengths 6 and 4 give 5.
		return (TouchPoint[0][0].MoveLength + TouchPoint[0][1].MoveLength) / 2.0f;
	}

	public static boolean IsUse()
	{
		return IsUse(0);
	}

	public static boolean IsUse(int pIndex)
	{
		if (!Enabled) return false;
		if ((pIndex < 0) || (pIndex >= TOUCH_MAX)) 
			return false;

		return Use[pIndex];
	}

	public static boolean IsUse(SArea pArea)
	{
		return IsUse(0, pArea);
	}

	public static boolean IsUse(int pIndex, SArea pArea)
	{
		return IsUse(pIndex, pArea.Left, pArea.Top, pArea.Width, pArea.Height);
	}

	public static boolean IsUse(int pX, int pY, int pWidth, int pHeight)
	{
		return IsUse(0, pX, pY, pWidth, pHeight);
	}

	/**
	 * The rectangle is half-open: with pX 10 and pWidth 20, a point at x 29.9 is inside and x 30
	 * is not.
	 */
	public static boolean IsUse(int pIndex, int pX, int pY, int pWidth, int pHeight)
	{
		if (!Enabled || (pIndex < 0) || (pIndex >= TOUCH_MAX) || !Use[pIndex]) return false;
		if ((TouchPoint[pIndex][0].X >= pX) && (TouchPoint[pIndex][0].Y >= pY)
				&& (TouchPoint[pIndex][0].X < pX + pWidth) && (TouchPoint[pIndex][0].Y < pY + pHeight)) return true;
		return false;
	}

	public static boolean IsDown()
	{
		return IsDown(0);
	}

	/**
	 * Works like a key repeat while held: true in the push frame, then once after Delay1 frames,
	 * then every Delay2 frames. Example with Delay1 20, Delay2 5 and a push at frame 100: true at
	 * frames 100, 120, 125, 130 and so on.
	 */
	public static boolean IsDown(int pIndex)
	{
		boolean Result = false;

		if (!Enabled) return false;
		if (IsUse(pIndex) == false) return false;

		if (IsPush(pIndex)) Result = true;
		else if (FirstCheck[pIndex] == false)
		{
			if ((int) (TSystem.FRAME - Timer[pIndex]) >= Delay1)
			{
				// Resetting Timer on each hit makes a second call within the same frame return
				// false unless the delay is 0; if a frame goes unpolled, the hit fires at the next
				// call and later repeats shift with it.
				Timer[pIndex] = TSystem.FRAME;
				FirstCheck[pIndex] = true;
				Result = true;
			}
		}
		else
		{
			if ((int) (TSystem.FRAME - Timer[pIndex]) >= Delay2)
			{
				Timer[pIndex] = TSystem.FRAME;
				Result = true;
			}
		}
		return Result;
	}

	public static boolean IsDown(int pX, int pY, int pWidth, int pHeight)
	{
		return IsDown(0, pX, pY, pWidth, pHeight);
	}

	public static boolean IsDown(int pIndex, int pX, int pY, int pWidth, int pHeight)
	{
		if (IsUse(pIndex, pX, pY, pWidth, pHeight)) return IsDown(pIndex);
		return false;
	}

	public static boolean IsDown(SArea pArea)
	{
		return IsDown(0, pArea);
	}

	public static boolean IsDown(int pIndex, SArea pArea)
	{
		return IsDown(pIndex, pArea.Left, pArea.Top, pArea.Width, pArea.Height);
	}

	public static boolean IsPush()
	{
		return IsPush(0);
	}

	public static boolean IsPush(int pIndex)
	{
		if (!Enabled) return false;
		if ((pIndex < 0) || (pIndex >= TOUCH_MAX)) return false;
		return Push[pIndex];
	}

	/**
	 * Overwrites the finger's newest position in game coordinates, leaving history and deltas
	 * alone; an out-of-range index does nothing because IsPush and IsUse return false for it.
	 */
	public static void SetPushPoint(int pIndex, int pX, int pY)
	{
		if (!Enabled) return;
		if (IsPush(pIndex) || IsUse(pIndex))
		{
			TouchPoint[pIndex][0].X = pX;
			TouchPoint[pIndex][0].Y = pY;
		}
	}

	public static boolean IsPush(SArea pArea)
	{
		return IsPush(0, pArea);
	}

	public static boolean IsPush(int pIndex, SArea pArea)
	{
		return IsPush(pIndex, pArea.Left, pArea.Top, pArea.Width, pArea.Height);
	}

	public static boolean IsPush(int pX, int pY, int pWidth, int pHeight)
	{
		return IsPush(0, pX, pY, pWidth, pHeight);
	}

	/**
	 * Same half-open test as IsUse, but true only in the frame the touch started.
	 */
	public static boolean IsPush(int pIndex, int pX, int pY, int pWidth, int pHeight)
	{
		if (!Enabled || (pIndex < 0) || (pIndex >= TOUCH_MAX) || (Push[pIndex] == false)) return false;
		if ((TouchPoint[pIndex][0].X >= pX) && (TouchPoint[pIndex][0].Y >= pY)
				&& (TouchPoint[pIndex][0].X < pX + pWidth) && (TouchPoint[pIndex][0].Y < pY + pHeight)) return true;
		return false;
	}

	public static boolean IsUp()
	{
		return IsUp(0);
	}

	public static boolean IsUp(int pIndex)
	{
		if (!Enabled) return false;
		if ((pIndex < 0) || (pIndex >= TOUCH_MAX)) return false;
		return Up[pIndex];
	}

	public static boolean IsUp(int pX, int pY, int pWidth, int pHeight)
	{
		return IsUp(0, pX, pY, pWidth, pHeight);
	}

	/**
	 * Tests the release point that Add wrote into slot 0 on up.
	 */
	public static boolean IsUp(int pIndex, int pX, int pY, int pWidth, int pHeight)
	{
		if (!Enabled || (pIndex < 0) || (pIndex >= TOUCH_MAX) || (Up[pIndex] == false)) return false;
		if ((TouchPoint[pIndex][0].X >= pX) && (TouchPoint[pIndex][0].Y >= pY)
				&& (TouchPoint[pIndex][0].X < pX + pWidth) && (TouchPoint[pIndex][0].Y < pY + pHeight)) return true;
		return false;
	}

	/**
	 * Tests the release point against a rectangle centred on (pX, pY) and, on a hit, snaps the
	 * stored point to that centre, so later GetX and GetY return it. Halves use integer division:
	 * width 5 spans from pX - 2 up to, but excluding, pX + 2.
	 */
	public static boolean IsAreaUp(int pIndex, int pX, int pY, int pWidth, int pHeight)
	{
		// 그 곳을 뗀 후 쏟아내는 데이터를 false 처리

		if (!Enabled) return false;

		// 그 핑거가 UP 된 경우만 판정한다.
		if (Up[pIndex] == true)
		{
			Up[pIndex] = Up[pIndex];
		}
		else
		{
			return false;
		}

		if ((TouchPoint[pIndex][0].X >= pX - pWidth / 2)
				&& (TouchPoint[pIndex][0].Y >= pY - pHeight / 2)
				&& (TouchPoint[pIndex][0].X < (pWidth / 2) + pX)
				&& (TouchPoint[pIndex][0].Y < (pHeight / 2) + pY))
		{
			// 범위를 넘지않는다면, 용납.
			TouchPoint[pIndex][0].X = pX;
			TouchPoint[pIndex][0].Y = pY;
			return true;
		}
		else 
		{
			// 범위를 넘는다면 return false
			return false;
		}
	}

	public static boolean IsUp(SArea pArea)
	{
		return IsUp(0, pArea);
	}

	public static boolean IsUp(int pIndex, SArea pArea)
	{
		return IsUp(pIndex, pArea.Left, pArea.Top, pArea.Width, pArea.Height);
	}

	/**
	 * Returns what SetAccelometer received as its Y argument, because the axes are swapped on
	 * store.
	 */
	public static float GetAccelX()
	{
		return AccelometerX;
	}

	public static float GetAccelY()
	{
		return AccelometerY;
	}

	public static float GetAccelZ()
	{
		return AccelometerZ;
	}

	public static void SetAccelometer(float pX, float pY, float pZ)
	{
		// X와 Y 축은 서로 바꿔서 저장한다.
		AccelometerX = pY;
		AccelometerY = pX;
		AccelometerZ = pZ;
	}

	/**
	 * True when any stored axis exceeds 19.0 in magnitude, in whatever units SetAccelometer was
	 * given.
	 */
	public static boolean IsSwing()
	{
		if ((Math.abs(AccelometerX) > 19.0f) || (Math.abs(AccelometerY) > 19.0f)
				|| (Math.abs(AccelometerZ) > 19.0f)) return true;
		return false;
	}

}
