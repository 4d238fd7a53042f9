/*
 * Plain mutable holder pairing a TAni reference with action and frame integers.
 */
package com.syvoro.lichdefence_googleplay.app;

class GAni {
	public engine.app.TAni ptAni = null;
	public int action = 0;
	public int frame = 0;
}
