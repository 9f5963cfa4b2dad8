package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;

/**
 * Request of the pictures of one product icon.
 */
public class GetImgsRequest implements Serializable
{
  private static final long serialVersionUID = -273437423483978445L;
  private String            sessionId        = "";
  private String            iconId           = "";

  public String getSessionId()
  {
    return sessionId;
  }

  public void setSessionId(String sessionId)
  {
    this.sessionId = sessionId;
  }

  public String getIconId()
  {
    return iconId;
  }

  public void setIconId(String iconId)
  {
    this.iconId = iconId;
  }
}
