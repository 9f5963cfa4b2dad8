/*
 * Outcome of an increment lookup: either a CountResult, or no result with deleted set when the row
 * is marked as removed.
 */
package com.evrovan.update.localnumber;

import com.evrovan.base.service.number.result.CountResult;

public final class LookupResult
{
  private CountResult result;
  private boolean deleted;

  public LookupResult(CountResult result, boolean deleted)
  {
    this.result = result;
    this.deleted = deleted;
  }

  public CountResult getResult() {
    return result;
  }

  public boolean isDeleted() {
    return deleted;
  }
}
