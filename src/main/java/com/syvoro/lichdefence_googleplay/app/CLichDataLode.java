package com.syvoro.lichdefence_googleplay.app;

class CLichDataLode extends SysData
{
	public CLichDataTable		clLichData;					//데이터 안에 있는 변경값들을 가진 테이블.

	
	/**
	 * Keeps the passed table itself. Later changes to it show through here.
	 */
	public CLichDataLode(CLichDataTable clData )
	{
		clLichData = clData;
	}
}
