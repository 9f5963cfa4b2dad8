package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;

/**
 * Reply of feedBack with a tip to show in the chat.
 */
public class SuggestResponse implements Serializable
{
  private static final long serialVersionUID = 8398203236479777071L;
  private String            retCode          = "";
  private String            errMsg           = "";
  private DisplayContent    tip;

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

  public DisplayContent getTip()
  {
    return tip;
  }

  public void setTip(DisplayContent tip)
  {
    this.tip = tip;
  }
}
