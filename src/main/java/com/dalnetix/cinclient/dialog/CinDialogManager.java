/*
 * Abstract lookup of values of type T by a boxed Long key.
 */
package com.dalnetix.cinclient.dialog;

public abstract class CinDialogManager<T>  {
	public abstract T get(Long key);
}
