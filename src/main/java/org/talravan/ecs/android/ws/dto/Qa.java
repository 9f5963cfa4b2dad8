package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;

/**
 * The question matched in the knowledge base with its answer.
 */
public class Qa implements Serializable
{
  private static final long serialVersionUID = 3775615699753633270L;
  private String            qaId             = "";
  private String            question         = "";
  private DisplayContent    answer;

  public String getQaId()
  {
    return qaId;
  }

  public void setQaId(String qaId)
  {
    this.qaId = qaId;
  }

  public String getQuestion()
  {
    return question;
  }

  public void setQuestion(String question)
  {
    this.question = question;
  }

  public DisplayContent getAnswer()
  {
    return answer;
  }

  public void setAnswer(DisplayContent answer)
  {
    this.answer = answer;
  }
}
