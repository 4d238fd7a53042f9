/*
 * Draws a number or numeric string as a row of digit frames from one sprite, right-aligned into a
 * fixed count of slots. Each Put compares the string with the one last drawn and, when option bit
 * 1 is set, briefly enlarges the digits that changed.
 */
package engine.app;

public class TNumber {
	TSprite	lpSprite;
	int		Width;
	int		Option;
	int		FrameIndex;
	String	Value;
	String	OldValue;
	int		OldValueSize;
	/**
	 * Per-slot zoom for the change animation, for up to 20 slots.
	 */
	float[] ValueScale;

	{
		Value = "";
		OldValue = "";
		ValueScale = new float[20];
	}

	public void Init(TSprite pSprite, int pWidth, int pFrameIndex, int pOption) {
		lpSprite = pSprite;
		for (int i = 0; i < 20; i++) ValueScale[i] = 1.00f;
		Width = pWidth;
		FrameIndex = pFrameIndex;
		Option = pOption;
	}
	
	public void SetOption(int pOption) {
		Option = pOption;
	}
	
	public void Put(float pX, float pY, int pValue, int pSize, int pColor, int pOption) {
		Put(pX, pY, pValue, pSize, pColor, 1.0f, pOption);
	}
	
	public void Put(float pX, float pY, int pValue, int pSize, int pColor, float pZoom, int pOption) {
		Put(pX, pY, pValue+"", pSize, pColor, pZoom, pOption);
	}
	
	/**
	 * Slots left of the string are padded with the '0' frame; for example, "42" with pSize 5 draws
	 * 0, 0, 0, 4, 2.
	 */
	public void Put(float pX, float pY, String pValue, int pSize, int pColor, float pZoom, int pOption) {
		int i;
		int digit, olddigit = 0;
		int ValueSize;
		float NumWidth;
		float x, y;

		x = pX;
		y = pY;

		if (lpSprite == null) return ;
		
		// A new value makes OldValue the last one drawn and sets every scale just above 1.0, which
		// arms the growth step below.
		if (pValue.compareTo(Value) != 0) {
			OldValue	 = Value;
			Value		 = pValue;
			OldValueSize = OldValue.length();

			for (i = 0; i < 20; i++)
				ValueScale[i] = 1.00001f;
		}
		
		ValueSize = pValue.length();
		// A pSize of 0 or one shorter than the string becomes the string's length, so no character
		// is cut off.
		if (pSize == 0 || pSize < ValueSize)
			pSize = ValueSize;
		// A Width of 0 takes the digit width from the frame, halved in retina mode.
		if (Width == 0) {
			if (lpSprite.IsRetinaMode()) NumWidth = (lpSprite.GetFrameWidth(FrameIndex)/2.0f) * pZoom;
			else							 NumWidth = lpSprite.GetFrameWidth(FrameIndex) * pZoom;
		} else {
													  NumWidth = (Width) * pZoom;
		}
		// This half-digit shift is the starting point for every alignment case below.
		x+=NumWidth/2;
		y += lpSprite.GetFrameHeight(FrameIndex)*pZoom/2.0f;
		

		// 정렬 옵션에 따라 시작 위치를 옮긴다
		switch (pOption & 0x0f) {
		// The low four bits choose alignment: with 0 the digits run right from pX, 1 centres them
		// on it and 2 ends them at it; cases 3 to 8 also move y up by half or all of a digit's
		// height.
		case 0:	
			break;
		case 1 :
			x -= pSize*NumWidth/2;
			break;
		case 2 :
			x -= pSize*NumWidth;
			break;
		case 3 :
			x -= pSize*NumWidth;
			y -= lpSprite.GetFrameHeight(FrameIndex)*pZoom/2.0f;
			break;
		case 4 :
			x -= pSize*NumWidth;
			y -= lpSprite.GetFrameHeight(FrameIndex)*pZoom;
			break;
		case 5 :
			x -= pSize*NumWidth/2;
			y -= lpSprite.GetFrameHeight(FrameIndex)*pZoom;
			break;
		case 6 :
			y -= lpSprite.GetFrameHeight(FrameIndex)*pZoom;
			break;
		case 7 :
			y -= lpSprite.GetFrameHeight(FrameIndex)*pZoom/2.0f;
			break;
		case 8 :
			x -= pSize*NumWidth/2;
			y -= lpSprite.GetFrameHeight(FrameIndex)*pZoom/2.0f;
			break;
		}
		
		for (i = 0; i < pSize; i++) {
			if (i >= pSize - ValueSize && pValue.length() > (i - (pSize-ValueSize))) {
				// Digits map to frames FrameIndex+0 to +9, ',' to +10, '.' to +11, and the listed
				// symbols to FrameIndex-1.
				digit = pValue.charAt(i - (pSize-ValueSize)) - '0';
				switch (pValue.charAt(i - (pSize-ValueSize))) {
				case ',' : digit = 10; break;
				case '.' : digit = 11; break;
				case '-' :
				case 'x' :
				case 'X' :
				case '\\' :
				case '+' :
				case '$' :
					digit = -1;
					break;
				}
			} else {
				digit = 0;
			}

			// The old string is aligned by its own length, so each slot is compared with the same
			// place in the previous value.
			if (i >= pSize - OldValueSize && OldValue.length() > (i - (pSize-OldValueSize))) {
				olddigit = OldValue.charAt(i - (pSize-OldValueSize)) - '0';
				switch (OldValue.charAt(i - (pSize-OldValueSize))) {
				case ',' : olddigit = 10; break;
				case '.' : olddigit = 11; break;
				case '-' :
				case 'x' :
				case 'X' :
				case '\\' :
				case '+' :
				case '$' :
					olddigit = -1;
					break;
				}
			} else {
				olddigit = 0;
			}
			
			if ((Option & 1) != 0) {
				if (digit != olddigit) {
					// An armed scale grows by 0.08 per call up to 1.4: from 1.00001 it reaches 1.4
					// on the fifth call.
					if (ValueScale[i] > 1.0f) {
						ValueScale[i] += 0.08f;
						if (ValueScale[i] > 1.4f)
							ValueScale[i] = 1.4f;
					} else {
						ValueScale[i] = 1.0f;
					}
				} else {
					ValueScale[i] = 1.00f;
				}
				lpSprite.Put(i*NumWidth+x, y, FrameIndex + digit, pColor, pZoom*ValueScale[i], 0.0f, (pOption & 0xff0)|8);
				// At full size the change is treated as finished: OldValue takes the current
				// string and the scale drops to 0.
				if (ValueScale[i] == 1.4f) {
					OldValue	 = pValue;
					ValueScale[i] = 0.0f;
				}
			} else {
				// Without option bit 1 every digit is drawn at pZoom, and the bits above the low
				// four are passed to the sprite.
				lpSprite.Put(i*NumWidth+x, y, FrameIndex + digit, pColor, pZoom, 0.0f, (pOption & 0xff0)|8);
			}
		}
	}
}
