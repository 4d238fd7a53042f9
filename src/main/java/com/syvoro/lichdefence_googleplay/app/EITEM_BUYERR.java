/*
 * Result codes where OK is 0 and each nonzero value from 1 to 5 is a distinct error.
 */
package com.syvoro.lichdefence_googleplay.app;

class EITEM_BUYERR 
{
	public static final int EITEM_BUYERR_OK 			= 0;
	public static final int EITEM_BUYERR_ERRMARKET		= 1;
	public static final int EITEM_BUYERR_NOTENOUGHGOLD  = 2;
	public static final int EITEM_BUYERR_NOTENOUGHJELLY = 3;
	public static final int EITEM_BUYERR_NOTENOUGHLV	= 4;
	public static final int EITEM_BUYERR_NONSLOT		= 5;
}
