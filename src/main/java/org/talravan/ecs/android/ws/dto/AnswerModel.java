/*
 * Carries three string settings for an answer model (type, count and display threshold), each
 * defaulting to an empty string.
 */
package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;

public class AnswerModel implements Serializable
{
  private static final long serialVersionUID = -5020714615771289423L;
  private String            answerModelType  = "";
  private String            answerNum        = "";
  /**
   * Count and threshold are kept as strings, so the reader must do any numeric parsing and handle
   * the empty default.
   */
  private String            displayThreshold = "";

  public String getAnswerModelType()
  {
    return answerModelType;
  }

  public void setanswerModelType(String answerModelType)
  {
    this.answerModelType = answerModelType;
  }

  public String getAnswerNum()
  {
    return answerNum;
  }

  public void setAnswerNum(String answerNum)
  {
    this.answerNum = answerNum;
  }

  public String getDisplayThreshold()
  {
    return displayThreshold;
  }

  public void setDisplayThreshold(String displayThreshold)
  {
    this.displayThreshold = displayThreshold;
  }
}
