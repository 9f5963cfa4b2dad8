/*
 * Holds a satisfaction id and a list of satisfactionOption entries.
 */
package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class Satisfaction implements Serializable
{
  /**
   * Explicit UID, so this class's serialized form is checked against this value and not against
   * one computed from its fields.
   */
  private static final long          serialVersionUID        = -7988979690490989991L;
  private String                     satisfactionId          = "";
  /**
   * Null until setSatisfactionOptionList is called. The list reference is shared with the caller,
   * not copied.
   */
  private ArrayList<satisfactionOption> satisfactionOptions;

  public String getSatisfactionId()
  {
    return satisfactionId;
  }

  public void setSatisfactionId(String satisfactionId)
  {
    this.satisfactionId = satisfactionId;
  }

  public ArrayList<satisfactionOption> getSatisfactionOptionList()
  {
    return satisfactionOptions;
  }

  public void setSatisfactionOptionList(ArrayList<satisfactionOption> satisfactionOptions)
  {
    this.satisfactionOptions = satisfactionOptions;
  }
}
