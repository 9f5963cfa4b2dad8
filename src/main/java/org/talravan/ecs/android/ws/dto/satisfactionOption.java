/*
 * Empty serializable type that serves as the element type of Satisfaction's option list.
 */
package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;

public class satisfactionOption implements Serializable
{
}
