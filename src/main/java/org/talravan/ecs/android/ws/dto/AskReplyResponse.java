package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of askReply and satisfactionReply: the answer, the chat id that a satisfaction reply refers
 * to, and marketing entries.
 */
public class AskReplyResponse implements Serializable
{
  private static final long serialVersionUID = 770809597161046408L;
  private String               retCode          = "";
  private String               errMsg           = "";
  private String               chatId           = "";
  private Answer               answer;
  private ArrayList<Marketing> marketingList;

  public String getRetCode()
  {
    return retCode;
  }

  public void setRetCode(String retCode)
  {
    this.retCode = retCode;
  }

  public String getErrMsg()
  {
    return errMsg;
  }

  public void setErrMsg(String errMsg)
  {
    this.errMsg = errMsg;
  }

  public String getChatId()
  {
    return chatId;
  }

  public void setChatId(String chatId)
  {
    this.chatId = chatId;
  }

  public Answer getAnswer()
  {
    return answer;
  }

  public void setAnswer(Answer answer)
  {
    this.answer = answer;
  }

  public ArrayList<Marketing> getMarketingList()
  {
    return marketingList;
  }

  public void setMarketingList(ArrayList<Marketing> marketingList)
  {
    this.marketingList = marketingList;
  }
}
