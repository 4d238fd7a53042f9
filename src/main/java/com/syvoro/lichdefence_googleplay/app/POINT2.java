package com.syvoro.lichdefence_googleplay.app;

import engine.app.POINT;

/**
 * Shared address of a position. The owner moves m_pPt in place and sets it to null when the
 * object is gone, so holders test m_pPt for null.
 */
class POINT2 {
	public POINT m_pPt = new POINT();
}
