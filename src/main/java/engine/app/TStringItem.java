/*
 * Holds one string with its sprite number and float width.
 */
package engine.app;

class TStringItem {
	public String Str;
	public int Sprite;
	public float Width;
}
