/*
 * Groups one answer: a flag string, a single Qa, a list of Relateqa entries, and two
 * DisplayContent blocks for default and satisfaction display. Only hasAnswer has a default; the
 * object fields stay null until set.
 */
package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class Answer implements Serializable
{
  private static final long  serialVersionUID = 864332660335590052L;
  private String             hasAnswer        = "";
  private Qa                 qa;
  private ArrayList<Relateqa> relateqas;
  private DisplayContent     defaultContent;
  private DisplayContent     satisfactionContent;

  public String getHasAnswer()
  {
    return hasAnswer;
  }

  public void setHasAnswer(String hasAnswer)
  {
    this.hasAnswer = hasAnswer;
  }

  public Qa getQa()
  {
    return qa;
  }

  public void setQa(Qa qa)
  {
    this.qa = qa;
  }

  /**
   * JavaBeans-based mappers expose this as the property relateqaList, while the field is named
   * relateqas. The list reference is returned and stored as is, so callers share it.
   */
  public ArrayList<Relateqa> getRelateqaList()
  {
    return relateqas;
  }

  public void setRelateqaList(ArrayList<Relateqa> relateqas)
  {
    this.relateqas = relateqas;
  }

  public DisplayContent getDefaultContent()
  {
    return defaultContent;
  }

  public void setDefaultContent(DisplayContent defaultContent)
  {
    this.defaultContent = defaultContent;
  }

  public DisplayContent getSatisfactionContent()
  {
    return satisfactionContent;
  }

  public void setSatisfactionContent(DisplayContent satisfactionContent)
  {
    this.satisfactionContent = satisfactionContent;
  }
}
