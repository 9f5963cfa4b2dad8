/*
 * Serializable request bean carrying the caller's phone number, phone model and location, all
 * defaulting to empty strings.
 */
package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;

public class AppStartRequest implements Serializable
{
  /**
   * Kept explicit so serialized instances stay readable while the field set stays compatible;
   * changing this value breaks deserialization of older data.
   */
  private static final long serialVersionUID = 2753896570125917861L;
  private String            usePhoneNo       = "";
  private String            usePhoneModel    = "";
  private String            userLocation     = "";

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

}
