package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;

/**
 * Reply of submitOrder with the order's id and number and a tip to show in the chat.
 */
public class SubmitOrderResponse implements Serializable
{
  private static final long serialVersionUID = 6899019409025062625L;
  private String            retCode          = "";
  private String            errMsg           = "";
  private String            orderId          = "";
  private String            orderNo          = "";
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

  public String getOrderId()
  {
    return orderId;
  }

  public void setOrderId(String orderId)
  {
    this.orderId = orderId;
  }

  public String getOrderNo()
  {
    return orderNo;
  }

  public void setOrderNo(String orderNo)
  {
    this.orderNo = orderNo;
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
