package engine.app;

//----------------------------------------------------------
//-- TButton class
//----------------------------------------------------------
public class TButton
{
	/**
	 * Put returns one of these, or 0 when nothing touched the button. Later checks override
	 * earlier ones, so a fresh press reports PUSH rather than USE.
	 */
	public static final int IDLE	= 0;								// 평소 상태
	public static final int PUSH	= 1;								// 눌러질 때 상태
	public static final int USE		= 2;								// 눌러져 있을 때 상태
	public static final int UP		= 3;								// 버튼 떨어질 때 상태

	// Button Sprite
	public TAni		lpAni;												// Button 스프라이트

	// Touch Rect
	public SArea	stArea;												// Touch Area

	// Button Action
	public boolean	ActionMode;											// 액션 모드
	public int		CurrAction;											// 현재 플레이되고 있는 액션
	public int		IdleAction;											// IDLE 상태의 액션
	public int		PushAction;											// PUSH 상태의 액션
	public int		UpAction;											// UP 상태의 액션

	public int		CurrFrame;											// 현재 프레임
	public int		IdleFrame;											// IDLE 프레임
	public int		PushFrame;											// PUSH 프레임
	public int		AniTimer;											// 버튼 애니 타이머
	public int		AniDelay;											// 버튼 애니 딜레이
	public int		Action;

	// Touch Area
	public int		TouchWidth;											// 터치 영역의 넓이
	public int		TouchHeight;										// 터치 영역의 높이

	public TButton()
	{
		stArea = new SArea();
	}

	//******************************************************
	//-- InitAction()
	//-- 버튼 만들기 : 액션 방식
	//******************************************************
	public void InitAction(TAni pAni, int pTouchWidth, int pTouchHeight, int pIdleAction, int pPushAction, int pUpAction, int pAniDelay)
	{
		lpAni = pAni;
		TouchWidth = pTouchWidth;
		TouchHeight = pTouchHeight;

		IdleAction = pIdleAction;
		PushAction = pPushAction;
		UpAction = pUpAction;
		CurrAction = IdleAction;
		CurrFrame = 0;

		AniDelay = pAniDelay;

		ActionMode = true;
	}

	//******************************************************
	//-- InitFrame()
	//-- 버튼 만들기 : 프레임 방식
	//******************************************************
	public void InitFrame(TAni pAni, int pTouchWidth, int pTouchHeight, int pAction, int pIdleFrame, int pPushFrame)
	{
		lpAni = pAni;
		TouchWidth = pTouchWidth;
		TouchHeight = pTouchHeight;

		Action = pAction;
		IdleFrame = pIdleFrame;
		PushFrame = pPushFrame;
		CurrFrame = IdleFrame;

		ActionMode = false;
	}

	//******************************************************
	//-- Rewind()
	//-- 버튼 리와인드
	//******************************************************
	public void Rewind()
	{
		CurrAction = IdleAction;
		CurrFrame = 0;
		AniTimer = TSystem.FRAME;
	}

	//******************************************************
	//-- Put()
	//-- 버튼 그리기
	//******************************************************
	public int Put(float pX, float pY)
	{
		return Put(pX, pY, true);
	}

	//******************************************************
	//-- Put()
	//-- 버튼 그리기 : 버튼을 누를 수 있는가를 추가
	//******************************************************
	public int Put(float pX, float pY, boolean pEnabled)
	{
		return Put(pX, pY, 255, 1.0f, pEnabled);
	}

	//******************************************************
	//-- Put()
	//-- 버튼 그리기
	//******************************************************
	public int Put(float pX, float pY, int pAlpha, float pZoom, boolean pEnabled)
	{
		int Ret = 0;

		// The touch area is centred on (pX, pY). The halves use integer division, so TouchWidth 41
		// at pX 100 gives Left 80.
		stArea.Left = (short)(pX - (TouchWidth / 2));
		stArea.Top = (short)(pY - (TouchHeight / 2));
		stArea.Width = (short)TouchWidth;
		stArea.Height = (short)TouchHeight;

		if (ActionMode)															// 버튼 액션이 셋팅되었을 때
		{
			// Touch System
			if (TInput.IsUse(0, stArea))
			{
				CurrAction = PushAction;
				Ret = USE;
			}
			if (TInput.IsPush(0, stArea))
			{
				CurrAction = PushAction;
				CurrFrame = 0;
				AniTimer = TSystem.FRAME;
				Ret = PUSH;
			}
			// A release inside the area plays UpAction from frame 0 and clears input. A release
			// elsewhere rewinds to idle.
			if (TInput.IsUp(0))
			{
				if (TInput.IsUp(0, stArea))
				{
					CurrAction = UpAction;
					CurrFrame = 0;
					AniTimer = TSystem.FRAME;
					TInput.Clear();
				}
				else
				{
					Rewind();
				}
			}

			// pEnabled only changes drawing. A disabled button still tests touches and returns
			// their state.
			if (pEnabled)
				lpAni.PutFrameAngle(pX, pY, CurrAction, CurrFrame, TSystem.RGBAToColor(255, 255, 255, pAlpha), pZoom, 0);
			else
				lpAni.PutFrameAngle(pX, pY, IdleAction, 0, TSystem.RGBAToColor(127, 127, 127, pAlpha), pZoom, 0);

			// Animation
			if (TSystem.FRAME - AniTimer >= AniDelay)
			{
				AniTimer = TSystem.FRAME;
				CurrFrame++;
			}

			// UP 애니메이션이 끝나면 UP을 돌려준다
			if (CurrFrame == lpAni.GetFrameNumber(CurrAction))
			{
				CurrFrame = lpAni.GetFrameNumber(CurrAction) - 1;
				if (CurrAction == UpAction)
				{
					Rewind();
					Ret = UP;
				}
			}

			// Rewind
			if (CurrAction != UpAction)
			{
				// When untouched and not playing the release, the button falls back to IdleAction.
				if (Ret == 0)
					CurrAction = IdleAction;
			}
		}
		else												// 버튼 프레임이 셋팅되었을 때
		{
			// Touch System
			if (TInput.IsUse(0, stArea))
			{
				CurrFrame = PushFrame;
				Ret = USE;
			}
			if (TInput.IsPush(0, stArea))
			{
				CurrFrame = PushFrame;
				Ret = PUSH;
			}
			// In frame mode UP is returned on the release frame itself, with no animation.
			if (TInput.IsUp(0))
				if (TInput.IsUp(0, stArea))
				{
					CurrFrame = IdleFrame;
					Ret = UP;
					TInput.Clear();
				}

			if (pEnabled)
				lpAni.PutFrameAngle(pX, pY, Action, CurrFrame, -1, 1.0f, 0);
			else
				lpAni.PutFrameAngle(pX, pY, Action, IdleFrame, 0x7F7F7F7F, 1.0f, 0);

			// Rewind
			if (Ret == 0)
				CurrFrame = IdleFrame;
		}

		return Ret;
	}
}
