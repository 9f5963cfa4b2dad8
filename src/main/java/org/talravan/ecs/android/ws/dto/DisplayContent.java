/*
 * Pairs a template id and a display string with an optional Product. Answer, Marketing, Relateqa
 * and Product itself all embed this type.
 */
package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;

public class DisplayContent implements Serializable
{
  private static final long serialVersionUID = -6603418071300637874L;
  /**
   * Defaults to "1" rather than to an empty string, so an instance never given a template id still
   * reports that value.
   */
  private String            tmpId            = "1";
  private String            display          = "";
  private Product           product;

  public String getTmpId()
  {
    return this.tmpId;
  }

  public void setTmpId(String tmpId)
  {
    this.tmpId = tmpId;
  }

  public String getDisplay()
  {
    return this.display;
  }

  public void setDisplay(String display)
  {
    this.display = display;
  }

  public Product getProduct()
  {
    return product;
  }

  public void setProduct(Product product)
  {
    this.product = product;
  }
}
