/*
 * Animates mana pickups that fly from a world position to a fixed spot near the top of the screen,
 * then credits the mana and shows the amount rising and fading. Every instance lives in the shared
 * Game_UI.clMoveScore pool of MAX_NUMBER slots, where Type 0 marks a free slot. Add fills the
 * first free slot, and Draw, called each frame for one type, moves, draws and finally recycles
 * matching slots by replacing them with a new object. When mana is credited, Draw sets the static
 * ManaAniStart flag and sets ManaAniAlpha to 255; Init resets the alpha to 0.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;
import engine.app.TCore;
import engine.app.TSystem;

class CMoveScore 
{
	/**
	 * Type values stored in a slot; 0 means the slot is free, and Draw's switches draw only these
	 * two.
	 */
	public static final int TYPE_MANA	= 1;
	public static final int TYPE_LICH_MANA	= 2;
	public static int ManaAniAlpha = 0;
	public static boolean ManaAniStart;	  
	  
	public static final int MAX_NUMBER = 30;
	/**
	 * Scratch point reused by every Add call before it is converted to screen coordinates.
	 */
	private static POINT pt = new POINT();
	
	private float StartX;
	 private int Type = 0;
	 private int Action = 0;
	 private int FrameNumber = 0;
	 private int Rotation = 0;
	 private int MoveStyle = 0;
	 private float StartY = 0f;
	 private float EndX = 0f;
	 private float EndY = 0f;
	 private float CurrX = 0f;
	 private float CurrY = 0f;
	 /**
	  * Progress parameter: it is negative while the icon waits at its start, then rises to 90,
	  * where every style reaches EndX/EndY because sin(90°) is 1.
	  */
	 private float Degree = 0f;
	 private int Alpha = 0;
	 private float Gravity = 0f;
	 private float Speed = 0f;
	 private int Mana = 0;
	 /**
	  * False while the icon is flying; true once the mana has been credited and the floating
	  * amount is shown, with ScoreY counting those frames.
	  */
	 private boolean ScoreMode = false;
	 private int ScoreY = 0;
	 
	 public static void Init() {
		 ManaAniAlpha = 0;
	 }	
	 
	 /**
	  * When all MAX_NUMBER slots are in use, the request is dropped without notice.
	  */
	 public static void Add(int pType, int pAction, int pFrameNumber, float pX, float pY, int pMana) {
		 int i;
		 POINT ScreenPoint;
		 
		 for(i=0; i < MAX_NUMBER; i++) {
			 if (Game_UI.clMoveScore[i].Type == 0 ) {
				 pt.x = (int)pX;
				 pt.y = (int)pY;
				 ScreenPoint = Sun_Util.GetViewPoint(pt);
				 
				 Game_UI.clMoveScore[i].Type = pType;
				 Game_UI.clMoveScore[i].Action = pAction;
				 Game_UI.clMoveScore[i].FrameNumber = pFrameNumber;
				 Game_UI.clMoveScore[i].Rotation = 0;
				 // Picks one of four curve styles, 0 to 3, which Draw's switch uses.
				 Game_UI.clMoveScore[i].MoveStyle = Sun_Util.Random(10000) % 4;
				 Game_UI.clMoveScore[i].StartX = ScreenPoint.x;
				 Game_UI.clMoveScore[i].StartY = ScreenPoint.y;
				 Game_UI.clMoveScore[i].CurrX = ScreenPoint.x;
				 Game_UI.clMoveScore[i].CurrY = ScreenPoint.y;
				 // The target is 140 pixels left of screen centre and 20 pixels down, the same for
				 // every icon.
				 Game_UI.clMoveScore[i].EndX = TCore.Width / 2 - 140;
				 Game_UI.clMoveScore[i].EndY = 20f;
				 Game_UI.clMoveScore[i].Alpha = 255;
				 Game_UI.clMoveScore[i].Gravity = 1f;
				 // Degree starts at -5 minus Random(20000)/10000, so the icon first holds still at
				 // its start for a few frames.
				 Game_UI.clMoveScore[i].Degree = -(5 + Sun_Util.Random(20000)/10000f);
				 // Base speed shrinks with distance: for a 300 by 300 pixel offset,
				 // 400/sqrt(300*300) gives about 1.33 degrees per frame before the random fraction
				 // is added.
				 Game_UI.clMoveScore[i].Speed = (float) ((400.0/Math.sqrt(Math.abs(ScreenPoint.x-Game_UI.clMoveScore[i].EndX) 
						 * Math.abs(ScreenPoint.y-Game_UI.clMoveScore[i].EndY))+Sun_Util.Random(10000)/10000f));
				 Game_UI.clMoveScore[i].Mana = pMana;
				 break;
			 }//> if
		 }//> for
	 }
	 
	  /**
	   * Only slots whose Type equals pType are advanced, so each type needs its own call per
	   * frame. The tail arrays are shared by all slots in one call and refilled for each slot.
	   */
	  public static void Draw(int pType) {
		  int i, j;
		  float[] TailX = new float[5];
		  float[] TailY = new float[5];
		 		  
		  
		  for(i = 0; i < MAX_NUMBER; i++) {
			  if (Game_UI.clMoveScore[i].Type == pType) {
				  // Clamps progress so the arrival check below can test for exactly 90.
				  if (Game_UI.clMoveScore[i].Degree >= 90.0f)Game_UI.clMoveScore[i].Degree = 90.0f;
				  
				  // While Degree is negative the icon stays at its start, and the tail points are
				  // set to 10000, far off-screen.
				  if (Game_UI.clMoveScore[i].Degree < 0.0f) {
					  Game_UI.clMoveScore[i].CurrX = Game_UI.clMoveScore[i].StartX;
					  Game_UI.clMoveScore[i].CurrY = Game_UI.clMoveScore[i].StartY;	// 꼬리가 없을 때는 꼬리를 생략
					  
					  for(j = 0; j < 5; j++) {
						  TailX[j] = 10000f;
						  TailY[j] = 10000f;
					  }
				  } else {
					  switch(Game_UI.clMoveScore[i].MoveStyle) {
					  	case 0: {
						  	// Style 0 moves X linearly with Degree and Y by sin; at Degree 45, X
						  	// is halfway and Y is about 71% of the way. Style 1 swaps the axes,
						  	// and styles 2 and 3 use sin squared on the curved axis.
						  	Game_UI.clMoveScore[i].CurrX = Game_UI.clMoveScore[i].StartX + (Game_UI.clMoveScore[i].EndX-Game_UI.clMoveScore[i].StartX) * Game_UI.clMoveScore[i].Degree/90.0f;
						  	Game_UI.clMoveScore[i].CurrY = (float) (Game_UI.clMoveScore[i].StartY + (Game_UI.clMoveScore[i].EndY-Game_UI.clMoveScore[i].StartY) * Math.sin(Game_UI.clMoveScore[i].Degree*3.141592 / 180.0));
						  	// 꼬리
						  	for(j = 0; j < 5; j++) {
							  	// Tail point j trails 2j+2 degrees behind the head, that is 2, 4,
							  	// 6, 8 and 10 degrees; a point that would fall before the start is
							  	// pinned to the start.
							  	if (Game_UI.clMoveScore[i].Degree - j*2 - 2.0f < 0.0f) {
								  	TailX[j] = Game_UI.clMoveScore[i].StartX;
								  	TailY[j] = Game_UI.clMoveScore[i].StartY;
							  	} else {
							  		TailX[j] = Game_UI.clMoveScore[i].StartX + (Game_UI.clMoveScore[i].EndX-Game_UI.clMoveScore[i].StartX) * (Game_UI.clMoveScore[i].Degree - j*2 - 2)/90.0f;
							  		TailY[j] = (float) (Game_UI.clMoveScore[i].StartY + (Game_UI.clMoveScore[i].EndY-Game_UI.clMoveScore[i].StartY) * Math.sin((Game_UI.clMoveScore[i].Degree - j*2 - 2) * 3.141592/180.0));
							  	}
						  	}
						  	break;
					  	}
					  	case 1: {	// 반시계
						  	Game_UI.clMoveScore[i].CurrX = (float) (Game_UI.clMoveScore[i].StartX + (Game_UI.clMoveScore[i].EndX - Game_UI.clMoveScore[i].StartX) * Math.sin(Game_UI.clMoveScore[i].Degree*3.141592/180.0));
						  	Game_UI.clMoveScore[i].CurrY = Game_UI.clMoveScore[i].StartY + (Game_UI.clMoveScore[i].EndY - Game_UI.clMoveScore[i].StartY) * Game_UI.clMoveScore[i].Degree/90.0f;
						  	// 꼬리
						  	for(j = 0; j < 5; j++) {
							  	if (Game_UI.clMoveScore[i].Degree - j*2 - 2.0f < 0.0f) {
								  	TailX[j] = Game_UI.clMoveScore[i].StartX;
								  	TailY[j] = Game_UI.clMoveScore[i].StartY;
							  	} else {
								  	TailX[j] = (float) (Game_UI.clMoveScore[i].StartX + (Game_UI.clMoveScore[i].EndX - Game_UI.clMoveScore[i].StartX) * Math.sin((Game_UI.clMoveScore[i].Degree - j*2 - 2)*3.141592/180.0));
								  	TailY[j] = Game_UI.clMoveScore[i].StartY + (Game_UI.clMoveScore[i].EndY - Game_UI.clMoveScore[i].StartY) * (Game_UI.clMoveScore[i].Degree - j*2 - 2)/90.0f;
							  	}
						  	}
						  	break;
					  	}
					  	case 2: {
						  	Game_UI.clMoveScore[i].CurrX = Game_UI.clMoveScore[i].StartX + (Game_UI.clMoveScore[i].EndX - Game_UI.clMoveScore[i].StartX) * Game_UI.clMoveScore[i].Degree/90.0f;
						  	Game_UI.clMoveScore[i].CurrY = (float) (Game_UI.clMoveScore[i].StartY + (Game_UI.clMoveScore[i].EndY - Game_UI.clMoveScore[i].StartY) * Math.sin(Game_UI.clMoveScore[i].Degree*3.141592/180.0) * Math.sin(Game_UI.clMoveScore[i].Degree*3.141592/180.0));
						  	// 꼬리
						  	for(j = 0; j < 5; j++) {
							  	if (Game_UI.clMoveScore[i].Degree - j*2 - 2.0f < 0.0f) {
								  	TailX[j] = Game_UI.clMoveScore[i].StartX;
								  	TailY[j] = Game_UI.clMoveScore[i].StartY;
							  	} else {
								  	TailX[j] = Game_UI.clMoveScore[i].StartX + (Game_UI.clMoveScore[i].EndX - Game_UI.clMoveScore[i].StartX) * (Game_UI.clMoveScore[i].Degree - j*2 - 2)/90.0f;
								  	TailY[j] = (float) (Game_UI.clMoveScore[i].StartY + (Game_UI.clMoveScore[i].EndY - Game_UI.clMoveScore[i].StartY) * Math.sin((Game_UI.clMoveScore[i].Degree - j*2 - 2) * 3.141592/180.0) * Math.sin((Game_UI.clMoveScore[i].Degree - j - 1) * 3.141592/180.0));
							  	}
						  	}
						  	break;
					  	}
					  	case 3: {
						  	Game_UI.clMoveScore[i].CurrX = (float) (Game_UI.clMoveScore[i].StartX + (Game_UI.clMoveScore[i].EndX - Game_UI.clMoveScore[i].StartX) * Math.sin(Game_UI.clMoveScore[i].Degree*3.141592/180.0)*Math.sin(Game_UI.clMoveScore[i].Degree*3.141592/180.0));
						  	Game_UI.clMoveScore[i].CurrY = Game_UI.clMoveScore[i].StartY + (Game_UI.clMoveScore[i].EndY - Game_UI.clMoveScore[i].StartY) * Game_UI.clMoveScore[i].Degree/90.0f;
						  	// 꼬리
						  	for(j = 0; j < 5; j++) {
							  	if (Game_UI.clMoveScore[i].Degree - j*2 - 2.0f < 0.0f) {
								  	TailX[j] = Game_UI.clMoveScore[i].StartX;
								  	TailY[j] = Game_UI.clMoveScore[i].StartY;
							  	} else {
								  	TailX[j] = (float) (Game_UI.clMoveScore[i].StartX + (Game_UI.clMoveScore[i].EndX - Game_UI.clMoveScore[i].StartX) * Math.sin((Game_UI.clMoveScore[i].Degree - j*2 - 2)*3.141592/180.0) * Math.sin((Game_UI.clMoveScore[i].Degree - j - 1)*3.141592/180.0));
								  	TailY[j] = Game_UI.clMoveScore[i].StartY + (Game_UI.clMoveScore[i].EndY - Game_UI.clMoveScore[i].StartY) * (Game_UI.clMoveScore[i].Degree - j*2 - 2)/90.0f;
							  	}
						  	}
						  	break;
					  	}
					  }
				  }
					
					// Reached after the clamp above, so this runs on every frame from arrival
					// until the slot is recycled.
					if (Game_UI.clMoveScore[i].Degree == 90.0f) {
						if (Game_UI.clMoveScore[i].ScoreMode)
						{
							// The amount rises one pixel per frame for ScoreY 0 to 16, which is 17
							// frames, with alpha 255 - 15*ScoreY falling to 15. On the next frame
							// the slot is replaced by a new object whose Type 0 frees it.
							if (Game_UI.clMoveScore[i].ScoreY > 16)
							{
								Game_UI.clMoveScore[i] = null;
								Game_UI.clMoveScore[i] = new CMoveScore();
								continue;
							}
							
						  	switch(Game_UI.clMoveScore[i].Type) {
						  		case TYPE_MANA: {
							  		Game_UI.lpSpriteUI.Put(Game_UI.clMoveScore[i].EndX-10, Game_UI.clMoveScore[i].EndY-Game_UI.clMoveScore[i].ScoreY, 170, TSystem.RGBAToColor(255,255,255,255 - Game_UI.clMoveScore[i].ScoreY*15), 3);
							  		Game_UI.clNumberScore2.Put(Game_UI.clMoveScore[i].EndX-10, Game_UI.clMoveScore[i].EndY-Game_UI.clMoveScore[i].ScoreY, Game_UI.clMoveScore[i].Mana, 0, TSystem.RGBAToColor(255,255,255,255 - Game_UI.clMoveScore[i].ScoreY*15), 7);
							  		break;
						  		}
						  		case TYPE_LICH_MANA: {
							  		Game_UI.lpSpriteUI.Put(Game_UI.clMoveScore[i].EndX-10, Game_UI.clMoveScore[i].EndY-Game_UI.clMoveScore[i].ScoreY, 150, TSystem.RGBAToColor(255,255,255,255 - Game_UI.clMoveScore[i].ScoreY*15), 3);
							  		Game_UI.clNumberScore1.Put(Game_UI.clMoveScore[i].EndX-10, Game_UI.clMoveScore[i].EndY-Game_UI.clMoveScore[i].ScoreY, Game_UI.clMoveScore[i].Mana, 0, TSystem.RGBAToColor(255,255,255,255 - Game_UI.clMoveScore[i].ScoreY*15), 7);
							  		break;
						  		}
						  	}
						  	
						  	Game_UI.clMoveScore[i].ScoreY ++;
						}//if
						else
						{
							boolean bMinu = false;
							int nTotalMana = 0;
							
							// A positive tutorial state value acts as a mana target. If mana was
							// below it and this pickup reaches it, state 19 is set; for example,
							// with target 100, mana 80 and a pickup of 30, 80 < 100 and 110 >=
							// 100.
							if(Game_Tutorial.Get_GameStateValue() > 0)
							{
								nTotalMana = Game_Data.Get_Mana();
								
								if(nTotalMana < Game_Tutorial.Get_GameStateValue())
									bMinu = true;
								
								if(bMinu && ((nTotalMana + Game_UI.clMoveScore[i].Mana) >= Game_Tutorial.Get_GameStateValue()))
								{
									Game_Tutorial.Set_GameState(19);
								}
							}
							
							// Mana is credited only once, because ScoreMode becomes true and this
							// branch is not reached again for the slot.
							Game_Data.Add_Mana(Game_UI.clMoveScore[i].Mana);
							ManaAniStart = true;
							ManaAniAlpha = 255;
							Game_UI.clMoveScore[i].ScoreMode = true;
						}
					}
					
					// 일반 날아가는 아이템
					if (Game_UI.clMoveScore[i].ScoreMode == false) {
					  	switch(Game_UI.clMoveScore[i].Type) {
					  		case TYPE_MANA: {
							  	for(j = 0; j < 5; j++) {
								  	// Tail sprites fade from alpha 160 to 40 in steps of 30 and
								  	// shrink from scale 0.9 to 0.5.
								  	Game_UI.GetSpriteUI().Put(TailX[j],TailY[j],89, TSystem.RGBAToColor(255,255,255,160 - j*30),(1.0f - (j+1)*0.1f),Game_UI.clMoveScore[i].Rotation,8);
							  	}
						  		Game_UI.GetSpriteUI().Put(Game_UI.clMoveScore[i].CurrX,Game_UI.clMoveScore[i].CurrY,89, -1,1.0f,Game_UI.clMoveScore[i].Rotation,8);
						  		break;
					  		}
						  	case TYPE_LICH_MANA: {
							  	for(j = 0; j < 5; j++) {
								  	Game_UI.GetSpriteUI().Put(TailX[j],TailY[j],90, TSystem.RGBAToColor(255,255,255,160 - j*30), (1.0f - (j+1)*0.1f),Game_UI.clMoveScore[i].Rotation,8);
							  	}
						  		Game_UI.GetSpriteUI().Put(Game_UI.clMoveScore[i].CurrX,Game_UI.clMoveScore[i].CurrY,90, -1,1.0f,Game_UI.clMoveScore[i].Rotation,8);
						  		break;
					  		}
					  	}
					}
					
					// Speed grows 10% per frame after drawing, so the motion accelerates toward
					// the target; for example, 1.33 becomes about 1.46, then 1.61.
					Game_UI.clMoveScore[i].Speed *= 1.1f;
					Game_UI.clMoveScore[i].Degree += Game_UI.clMoveScore[i].Speed;
					// The spin advances 30 degrees per frame and wraps at 360.
					Game_UI.clMoveScore[i].Rotation += 30;
					Game_UI.clMoveScore[i].Rotation %= 360;
			  }
		  }
	  }
	  
}
