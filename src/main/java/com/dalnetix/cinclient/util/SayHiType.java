/*
 * Four constants with no fields or methods; only their name and ordinal tell them apart.
 */
package com.dalnetix.cinclient.util;

public enum SayHiType
{
	FromShake,
	
	FromSearch ,
	
	FromLocation ,
	
	FromNote
}
