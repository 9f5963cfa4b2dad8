/*
 * Describes one marketing entry by id and title, with its content in an embedded DisplayContent
 * that stays null until set.
 */
package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;

public class Marketing implements Serializable
{
  private static final long serialVersionUID = -6558302668123025716L;
  private String            marketingId      = "";
  private String            title            = "";
  private DisplayContent    displayContent;

  public String getMarketingId()
  {
    return marketingId;
  }

  public void setMarketingId(String marketingId)
  {
    this.marketingId = marketingId;
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  /**
   * Callers must null-check the result, because no default DisplayContent is created for this
   * field.
   */
  public DisplayContent getDisplayContent()
  {
    return displayContent;
  }

  public void setDisplayContent(DisplayContent displayContent)
  {
    this.displayContent = displayContent;
  }
}
