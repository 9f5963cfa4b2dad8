package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;

/**
 * Request of the promotion list.
 */
public class PromotionRequest implements Serializable
{
  private static final long serialVersionUID = 1983604264880461138L;
  private String            sessionId        = "";

  public String getSessionId()
  {
    return sessionId;
  }

  public void setSessionId(String sessionId)
  {
    this.sessionId = sessionId;
  }
}
