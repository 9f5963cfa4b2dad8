/*
 * Request bean carrying a session id, phone model, phone number and the current input text. Each
 * field defaults to an empty string and has a setter with no checks.
 */
package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;

public class InputAssociateRequest implements Serializable
{
  private static final long serialVersionUID = 652347350292442479L;
  private String            sessionId        = "";
  private String            usePhoneModel    = "";
  private String            usePhoneNo       = "";
  /**
   * Holds the raw input as passed in. No trimming or length limit is applied here, so an empty
   * input cannot be told apart from an unset one.
   */
  private String            input            = "";

  public String getSessionId()
  {
    return sessionId;
  }

  public void setSessionId(String sessionId)
  {
    this.sessionId = sessionId;
  }

  public String getUsePhoneModel()
  {
    return usePhoneModel;
  }

  public void setUsePhoneModel(String usePhoneModel)
  {
    this.usePhoneModel = usePhoneModel;
  }

  public String getUsePhoneNo()
  {
    return usePhoneNo;
  }

  public void setUsePhoneNo(String usePhoneNo)
  {
    this.usePhoneNo = usePhoneNo;
  }

  public String getInput()
  {
    return input;
  }

  public void setInput(String input)
  {
    this.input = input;
  }

}
