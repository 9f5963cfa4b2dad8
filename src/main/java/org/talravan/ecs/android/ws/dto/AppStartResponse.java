package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of appStart: the session id with the frequent questions and marketing entries to show
 * first.
 */
public class AppStartResponse implements Serializable
{
  private static final long serialVersionUID = 1795551586082519701L;
  private String               retCode          = "";
  private String               errMsg           = "";
  private String               sessionId        = "";
  private ArrayList<Faq>       faqList;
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

  public String getSessionId()
  {
    return sessionId;
  }

  public void setSessionId(String sessionId)
  {
    this.sessionId = sessionId;
  }

  public ArrayList<Faq> getFaqList()
  {
    return faqList;
  }

  public void setFaqList(ArrayList<Faq> faqList)
  {
    this.faqList = faqList;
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
