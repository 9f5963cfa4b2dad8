package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of inputAssociate: questions that go with the text typed so far.
 */
public class InputAssociateResponse implements Serializable
{
  private static final long serialVersionUID = 1422805016587893224L;
  private String            retCode          = "";
  private String            errMsg           = "";
  private ArrayList<String> associatesList;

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

  public ArrayList<String> getAssociatesList()
  {
    return associatesList;
  }

  public void setAssociatesList(ArrayList<String> associatesList)
  {
    this.associatesList = associatesList;
  }
}
