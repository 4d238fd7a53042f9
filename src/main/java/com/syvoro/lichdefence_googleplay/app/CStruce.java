/*
 * Public class with no fields; CStruce() below has a void return type, so it is an ordinary
 * method, and the class gets Java's default constructor.
 */
package com.syvoro.lichdefence_googleplay.app;

public class CStruce 
{

	public void CStruce()
	{

	}

}
