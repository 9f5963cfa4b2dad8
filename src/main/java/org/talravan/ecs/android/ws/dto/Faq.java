/*
 * Serializable bean for one FAQ entry: an id, an icon name and the question text, all empty
 * strings until set.
 */
package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;

public class Faq implements Serializable
{
  private static final long serialVersionUID = -3482451236791392860L;
  /**
   * Setters store whatever they are passed, including null, so the empty-string default holds only
   * for fields never set.
   */
  private String            faqId            = "";
  private String            iconName         = "";
  private String            question         = "";

  public String getFaqId()
  {
    return faqId;
  }

  public void setFaqId(String faqId)
  {
    this.faqId = faqId;
  }

  public String getIconName()
  {
    return iconName;
  }

  public void setIconName(String iconName)
  {
    this.iconName = iconName;
  }

  public String getQuestion()
  {
    return question;
  }

  public void setQuestion(String question)
  {
    this.question = question;
  }

}
