/*
 * Holds the result of an image fetch: a return code, error text, a list of Image entries, a list
 * of raw byte arrays, and an Integer kk.
 */
package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetImgsResponse implements Serializable
{
  private static final long serialVersionUID = -7237095082000508420L;
  private String            retCode          = "";
  private String            errMsg           = "";
  private ArrayList<Image>  images;
  /**
   * Null until set. The getter hands back the stored list itself, so edits made through it change
   * this response.
   */
  private List<byte[]>      imgShowDataList  = null;
  /**
   * Boxed Integer starting at 0. setKk(null) is accepted, and unboxing a null getKk() result would
   * throw NullPointerException.
   */
  private Integer           kk               = 0;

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

  public ArrayList<Image> getImageList()
  {
    return images;
  }

  public void setImageList(ArrayList<Image> images)
  {
    this.images = images;
  }

  public List<byte[]> getImgShowDataList()
  {
    return imgShowDataList;
  }

  public void setImgShowDataList(List<byte[]> imgShowDataList)
  {
    this.imgShowDataList = imgShowDataList;
  }

  public Integer getKk()
  {
    return kk;
  }

  public void setKk(Integer kk)
  {
    this.kk = kk;
  }
}
