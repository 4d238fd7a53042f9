/*
 * Plain mutable holder pairing a TSprite reference with an integer ID.
 */
package com.syvoro.lichdefence_googleplay.app;

class GImage {
	public engine.app.TSprite ptSpr = null;
	public int ID = 0;
}
