/*
 * Holds one string key, count_of_related_issues, on its own.
 */
package org.talravan.ecs.android.common;

public class SpuConsts
{
	public final static String COUNT_OF_RELATED_ISSUES = "count_of_related_issues";
}
