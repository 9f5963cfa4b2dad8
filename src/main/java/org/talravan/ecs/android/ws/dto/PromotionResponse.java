package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The promotion list, built from the marketing entries received so far.
 */
public class PromotionResponse implements Serializable
{
  private static final long serialVersionUID = -7390580143138394699L;
  private String               retCode          = "";
  private String               errMsg           = "";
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

  public ArrayList<Marketing> getMarketingList()
  {
    return marketingList;
  }

  public void setMarketingList(ArrayList<Marketing> marketingList)
  {
    this.marketingList = marketingList;
  }
}
