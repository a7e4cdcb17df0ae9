/*
 * Empty class with only a no-argument constructor and no state.
 */
package com.dalnodex.objects;

public class CLueftungErgebnis 
{

	public CLueftungErgebnis() 
	{
	}

}
