/*
 * Loads one language's strings and translates Korean source text at run time. Load prefers a
 * downloaded res_text_trans.txt in the app's private Download directory over the bundled raw
 * resource, and Get then matches text exactly against the Korean column.
 */
package com.syvoro.lichdefence_googleplay.app;

import android.content.Context;

import engine.app.TSystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TLang
{
	public static final int		KOR				= 0;
	public static final int		ENG				= 1;
	public static final int		JPN				= 2;
	public static final int		NUMBER			= 3;

	private static final int	MAX_STRING		= 1024;

	private static int		Country;
	private static String[]	KorArray		= new String[MAX_STRING];
	private static String[]	TransArray		= new String[MAX_STRING];
	private static int			Count			= 0;

	public static int Get_Country()
	{
		return Country;
	}

	public static void Load(int pCountry)
	{
		InputStream	InStream	= null;
		String bkStr;
		String str;
		int nIdx = 0;
		int nCountryCnt = 4;

		Country = pCountry;
		Count = 0;

		try
		{
			File file = new File(LichDefence2.me.getDir("Download", Context.MODE_PRIVATE),"res_text_trans.txt");

			if (file.isFile())
			{
				InStream = new FileInputStream(file);
			}
			else
			{
				InStream = LichDefence2.me.getResources().openRawResource(R.drawable.res_text_trans);
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(InStream));

			// lines come in groups of nCountryCnt, one per language, Korean first
			while (true)
			{
				bkStr = br.readLine();
				if( bkStr == null )
					break;

				// Literal backslash-n sequences in the file become real line breaks.
				str = bkStr.replace("\\n", "\n");

				if( (nIdx % nCountryCnt) == pCountry )
				{
					TransArray[Count] = str;
				}
				else if( (nIdx % nCountryCnt) == 0 )
				{
					KorArray[Count] = str;
				}

				nIdx++;
				if( nIdx % nCountryCnt == 0 )
				{
					Count++;
				}
			}

			if (InStream != null)
			{
				InStream.close();
			}

			br.close();
		}
		catch(Exception Err)
		{
			// On failure only a log line is written; entries read before the error stay usable
			// through Count.
			TSystem.Debug("TLang::Load()", Err.getMessage());
		}
		finally
		{
			try
			{
				if (InStream != null)
				{
					InStream.close();
				}
			}
			catch(Exception Err)
			{
				TSystem.Debug("TLang::Load()", Err.getMessage());
			}
		}
	}
	
	public static String Get(String pText)
	{
		if (Country == KOR)
		{
			return pText;
		}

		for (int i = 0; i < Count; i++)
		{
			if( KorArray[i] != null )
			{
				// Comparing first characters skips most entries cheaply before the full compareTo;
				// an empty string on either side bypasses that filter.
				if (pText.isEmpty() || KorArray[i].isEmpty() || pText.charAt(0) == KorArray[i].charAt(0))
				{
					if (pText.compareTo(KorArray[i]) == 0)
					{
						pText = TransArray[i];
						return pText;
					} // end if
				} // end if
			}
		} // end for

		TSystem.Debug("TLang::Get()", "검색 불가 - " + pText);

		// Unmatched text is returned unchanged, so untranslated strings show in Korean.
		return pText;
	}
}
