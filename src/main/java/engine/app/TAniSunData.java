/*
 * Package-private pairing of one TAni with an array of three TSprite slots.
 */
package engine.app;

class TAniSunData
{
	TAni pAni = null;

	TSprite [] pSpr = new TSprite[3];
}
