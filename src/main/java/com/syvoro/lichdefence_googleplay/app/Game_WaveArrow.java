/*
 * Keeps a fixed pool of wave arrows that point from the screen toward off-screen start points.
 * Set_StartPoint fills free slots with new CWaveArrow objects, and Proccess advances each live
 * arrow once per call, emptying its slot when the arrow reports it is finished. Draw renders the
 * live arrows unless the draw flag of Game_Mng's m_clGame_Ingamestroy is set. Each arrow clamps
 * its start point onto a margin rectangle around the screen center to get an on-screen position
 * and angle. It also drives Game_Tutorial state at frames 2, 3 and at the end. Release deletes the
 * shared animation and clears the pool.
 */
package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;
import engine.app.TAni;
import engine.app.TAniSun;
import engine.app.TSystem;

public class Game_WaveArrow {
	/**
	 * Number of Proccess calls an arrow stays active; Draw fades it out over the last 20 of them.
	 */
	public static final int _ARROW_DRAW_MAXFRAME	= 210;

	public static final int _ARROW_MAXCNT = 60;

	private static GAni m_ptAni_Arw;
	private static TAni m_ptAni;
	private static POINT[] m_ptStartPt = new POINT[_ARROW_MAXCNT];
	private static float[] m_fArrow = new float[_ARROW_MAXCNT];

	private static int m_nPointCnt = 0;
	
	/**
	 * Pool of four times _ARROW_MAXCNT slots (240); null marks a free slot.
	 */
	private static CWaveArrow[] m_pclArrow = new CWaveArrow[_ARROW_MAXCNT*4];
	public static void Init_StartPoint(SysList[] pLineNode,int nCnt){
	}
	/**
	 * For each index in pnStartIdx, the first null slot gets an arrow built from that index's
	 * angle and start point. The index must be below _ARROW_MAXCNT, and when all 240 slots are
	 * taken the index is dropped silently.
	 */
	public static void Set_StartPoint(int[] pnStartIdx,int nCnt){
		for(int i=0;i<nCnt;i++){
			int idx = pnStartIdx[i];

			for(int j=0;j<_ARROW_MAXCNT*4;j++){
				if(m_pclArrow[j] == null){
					m_pclArrow[j] = new CWaveArrow();
					m_pclArrow[j].Set_StartPoint(m_ptAni_Arw, m_fArrow[idx], m_ptStartPt[idx]);
					break;
				}
			}
		}
	}
	public static void Release(){
		TAniSun.Delete_Sun(m_ptAni);
		m_ptAni=null;
		for(int i=0;i<_ARROW_MAXCNT*4;i++){
			if(m_pclArrow[i] != null)
				m_pclArrow[i] = null;
		}
	}
	/**
	 * An arrow returning false frees its slot, so a later Set_StartPoint can reuse it.
	 */
	public static void Proccess() {
		for(int i=0;i<_ARROW_MAXCNT*4;i++){
			if(m_pclArrow[i] != null){
				boolean bRet = m_pclArrow[i].Proccess();
				if(!bRet){
					m_pclArrow[i] = null;
				}
			}
		}
	}
	public static void Draw() {
		// Arrows are skipped entirely while the in-game draw flag is true.
		if(Game_Mng.m_clGame_Ingamestroy.Get_Draw())return;
		for(int i=0;i<_ARROW_MAXCNT*4;i++){
			if(m_pclArrow[i] != null){
				m_pclArrow[i].Draw();
			}
		}
	}
	public static class CWaveArrow{
		private GAni 	m_ptAni_Arw;
		private float	m_fDefaultRate = 0.f;
		private float	m_fArrow = 0.f;
		private POINT	m_tViewPt;
		private int		m_nFrame = 0;
		private boolean	m_bDraw = false;
		
		private POINT[] tScrPt = new POINT[3];
		private POINT tCenterPt = new POINT();
		private POINT tScrCenterPt= new POINT();
		private POINT tSubPt= new POINT();
		private	POINT	m_ptStartPt;
		public void Set_StartPoint(GAni ptAni_Arw, float fRate, POINT ptStartPt){

		}
		/**
		 * Returns true while the arrow is still shown; a false result lets the pool free it.
		 */
		public boolean Proccess() {
			boolean bActive=false;
			if(m_bDraw){
				float[] fRate = {m_fDefaultRate,m_fDefaultRate};
				tCenterPt.x = GDefine.gnScreenSize_W/2;
				tCenterPt.y = GDefine.gnScreenSize_H/2;
				tScrCenterPt = Sun_Util.GetFromScreenToViewPoint(tCenterPt);
				
				// The margin is half the screen minus 20 pixels, with its sign matched to the
				// offset. On an 800x480 screen, tSubPt starts at (380, 220). A negative x gives
				// -380 and a non-negative x gives 370; a negative y gives -210.
				tSubPt.x = GDefine.gnScreenSize_W/2 - 20;
				tSubPt.y = GDefine.gnScreenSize_H/2 - 20;

				tScrPt[0] = new POINT();
				tScrPt[0].x = m_ptStartPt.x - tScrCenterPt.x;
				tScrPt[0].y = m_ptStartPt.y - tScrCenterPt.y;

				if(tScrPt[0].x <0){
					tSubPt.x *= -1;
				}else{
					tSubPt.x -= 10;
				}
				if(tScrPt[0].y <0){
					tSubPt.y -= 10;
					tSubPt.y *= -1;
				}
				
				tScrPt[1] = new POINT();
				
				// When the offset lies past half the width, x is clamped to the margin and y is
				// scaled by similar triangles, with the angle taken from atan2. For an offset of
				// (1000, 200) on an 800-wide screen, x becomes 370 and y becomes 200*370/1000 =
				// 74.
				if(tScrPt[0].x*tScrPt[0].x > 
				(GDefine.gnScreenSize_W/2 * GDefine.gnScreenSize_W/2)){
					tScrPt[1].x = tSubPt.x;
					tScrPt[1].y = tScrPt[0].y *tSubPt.x/tScrPt[0].x;
					fRate[0] = (float)Math.atan2((float)tScrPt[1].y, (float)tScrPt[1].x);
				}else{
					tScrPt[1].x = tScrPt[0].x;
					tScrPt[1].y = tScrPt[0].y;
				}
				
				tScrPt[2] = new POINT();
				if(tScrPt[0].y*tScrPt[0].y >
				(GDefine.gnScreenSize_H/2* GDefine.gnScreenSize_H/2)){
					tScrPt[2].y = tSubPt.y;
					tScrPt[2].x = tScrPt[0].x*tSubPt.y/tScrPt[0].y;
					fRate[1] = (float)Math.atan2((float)tScrPt[2].y, (float)tScrPt[2].x);
				}else{
					tScrPt[2].x = tScrPt[0].x;
					tScrPt[2].y = tScrPt[0].y;
				}
				
				float[] fLen = {Sun_Util.PointLenght(tScrPt[1]),Sun_Util.PointLenght(tScrPt[2])};
				// The shorter clamped vector is the one that meets the rectangle edge first, so it
				// wins, and its angle goes with it.
				if(fLen[0] > fLen[1]){
					m_tViewPt = tScrPt[2]; 
					m_fArrow  = fRate[1];
				}else{
					m_tViewPt = tScrPt[1];
					m_fArrow  = fRate[0];
				}
				// Converts the center-relative point back to screen coordinates.
				m_tViewPt.x	= m_tViewPt.x + tCenterPt.x;
				m_tViewPt.y	= m_tViewPt.y + tCenterPt.y;
				// Frames 2 and 3 set tutorial states 0 and 1. Reaching _ARROW_DRAW_MAXFRAME sets
				// state 2 and stops drawing.
				m_nFrame++;
				if(m_nFrame==2)
					Game_Tutorial.Set_GameState(0);
				if(m_nFrame==3)
					Game_Tutorial.Set_GameState(1);
				if(m_nFrame>=_ARROW_DRAW_MAXFRAME){
					m_bDraw = false;
					m_nFrame = 0;
					Game_Tutorial.Set_GameState(2);
				}else{
					bActive = true;
				}				
			}
			return bActive;
		}
		public void Draw() {
			if(m_bDraw){
				// Proccess has already incremented m_nFrame, so one is subtracted. At nFrame 200,
				// nF0 is 10 and the alpha is 255*10/20 = 127.
				int nFrame = m_nFrame-1;
				// fade out over the last 20 frames
				if(nFrame >= _ARROW_DRAW_MAXFRAME-20){
					int nF0 = nFrame-(_ARROW_DRAW_MAXFRAME-20);
					TSystem.RGBAToColor(255,255,255,255*(20-nF0)/20);
				}
			}
		}
	}
}
