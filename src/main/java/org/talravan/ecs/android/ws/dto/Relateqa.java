/*
 * Links a qa id to its question text held in a DisplayContent. Answer keeps a list of these.
 */
package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;

public class Relateqa implements Serializable
{
  private static final long serialVersionUID = -7988979690490985424L;
  private String            qaId             = "";
  /**
   * Null until set, because no empty DisplayContent is created by default.
   */
  private DisplayContent    question;

  public String getQaId()
  {
    return qaId;
  }

  public void setQaId(String qaId)
  {
    this.qaId = qaId;
  }

  public DisplayContent getQuestion()
  {
    return question;
  }

  public void setQuestion(DisplayContent question)
  {
    this.question = question;
  }
}
