/*
 * Carries a submitted suggestion: a session id, two phone number fields, phone model, location and
 * the suggestion text, each a string that defaults to empty.
 */
package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;

public class SuggestRequest implements Serializable
{
  private static final long serialVersionUID = 3262184894611896216L;
  private String            sessionId        = "";
  /**
   * Stored separately from usePhoneNo and has its own accessors. Nothing here links or compares
   * the two values, so each must be set on its own.
   */
  private String            phoneNo          = "";
  private String            usePhoneNo       = "";
  private String            usePhoneModel    = "";
  private String            userLocation     = "";
  /**
   * Free text kept as given; an unset suggestion reads as an empty string.
   */
  private String            suggest          = "";

  public String getSessionId()
  {
    return sessionId;
  }

  public void setSessionId(String sessionId)
  {
    this.sessionId = sessionId;
  }

  public String getPhoneNo()
  {
    return phoneNo;
  }

  public void setPhoneNo(String phoneNo)
  {
    this.phoneNo = phoneNo;
  }

  public String getUsePhoneNo()
  {
    return usePhoneNo;
  }

  public void setUsePhoneNo(String usePhoneNo)
  {
    this.usePhoneNo = usePhoneNo;
  }

  public String getUsePhoneModel()
  {
    return usePhoneModel;
  }

  public void setUsePhoneModel(String usePhoneModel)
  {
    this.usePhoneModel = usePhoneModel;
  }

  public String getUserLocation()
  {
    return userLocation;
  }

  public void setUserLocation(String userLocation)
  {
    this.userLocation = userLocation;
  }

  public String getSuggest()
  {
    return suggest;
  }

  public void setSuggest(String suggest)
  {
    this.suggest = suggest;
  }

}
