/*
 * One entry of the option table: nValue[1] and nValue[2] bound the rolled value, nRate weights the
 * draw, and nLevel and nRare limit which items can take it.
 */
package com.syvoro.lichdefence_googleplay.app;

class CItem_Option
{
	public	int[]			nValue						= new int	[ 3 ];
	public	int				nRate;
	public	int[]			nLevel						= new int	[ 2 ];
	public	int				nRare;
	public  String			cAdd_String		= null;
	public  int				nKind			= 0;		// 적용 장비
	public  int				nAbility_ID	= 0;
	public CItem_Option()
	{
		nValue						= new int	[ 3 ];
		nRate						= 0;
		nLevel						= new int	[ 2 ];
		nRare						= 0;
	}	
}
