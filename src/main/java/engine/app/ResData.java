package engine.app;

// 리소스 로딩 리스트
class ResData
{
	public String pFilename;// 이미지 이름
	public int nResID;	// 이미지 리소스 ID
	
	public ResData(String File, int Id)
	{
		pFilename = new String(File);
		nResID = Id;
	}
}
