/*
 * Holds one listed file's URL, its server Last-Modified date, and the local name after the last
 * slash.
 */
package engine.app;

class TUpdateItem 
{
	public String WebFileName;
	public String DownFileName;
	public long WebFileDate;
	
	public TUpdateItem(String pWebFileName, long pWebFileDate)
	{
		WebFileName = pWebFileName;
		WebFileDate = pWebFileDate;
		
		DownFileName = WebFileName.substring(WebFileName.lastIndexOf("/") + 1);
	}
}
