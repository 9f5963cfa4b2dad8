package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;

/**
 * One picture of a product: its URL and description.
 */
public class Image implements Serializable
{
  private static final long serialVersionUID = 4070921212071594980L;
  private String            imgUrl           = "";
  private String            imgDesc          = "";

  public String getImgUrl()
  {
    return imgUrl;
  }

  public void setImgUrl(String imgUrl)
  {
    this.imgUrl = imgUrl;
  }

  public String getImgDesc()
  {
    return imgDesc;
  }

  public void setImgDesc(String imgDesc)
  {
    this.imgDesc = imgDesc;
  }
}
