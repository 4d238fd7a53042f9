/*
 * Registers up to 100 TString objects so ProcessRestore can rebuild them together after the
 * sprites. Add takes the first free slot, Delete matches by reference, and both only log when the
 * list is full or the item is absent.
 */
package engine.app;

public class TStringList {
	private static final int MAX_ITEMS = 100;
	private static TString[] lpItems = new TString[MAX_ITEMS];
	
	public static void Add(TString pString)
	{
		for (int i=0; i < MAX_ITEMS; i++)
			if (lpItems[i] == null)
			{
				lpItems[i] = pString;
				return;
			}
		TSystem.Debug("TStringList::Add()", "TStringList에 추가할 공간이 없습니다.");
	}
	
	public static void Delete(TString pString)
	{
		for (int i=0; i < MAX_ITEMS; i++)
			if (lpItems[i] == pString)
			{
				lpItems[i] = null;
				return;
			}
		TSystem.Debug("TStringList::Delete()", "TStringList에 존재하지 않습니다.");
	}
	
	public static void Restore()
	{
		for (int i=0; i < MAX_ITEMS; i++)
			if (lpItems[i] != null)
				if (lpItems[i].bRegString || lpItems[i].SaveText.length() != 0)
					lpItems[i].Restore();
		TSystem.Debug("TStringList::Delete()", "TStringList를 복구했습니다.");
	}
}
