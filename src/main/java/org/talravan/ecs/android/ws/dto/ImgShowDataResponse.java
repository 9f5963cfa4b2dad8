/*
 * Holds one raw byte array and an Integer kk, the single-item form of the data that
 * GetImgsResponse keeps as a list.
 */
package org.talravan.ecs.android.ws.dto;

import java.io.Serializable;

public class ImgShowDataResponse implements Serializable
{
  private static final long serialVersionUID = -2559568732664534948L;
  private byte[]            imgShowData      = null;
  private Integer           kk               = 0;

  public byte[] getImgShowData()
  {
    // Returns the stored array itself, not a copy.
    return imgShowData;
  }

  public void setImgShowData(byte[] imgShowData)
  {
    this.imgShowData = imgShowData;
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
