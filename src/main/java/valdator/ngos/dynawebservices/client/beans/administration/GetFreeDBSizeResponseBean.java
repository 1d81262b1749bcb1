/*
 * Response that returns a single free database size as a long.
 */
package valdator.ngos.dynawebservices.client.beans.administration;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

public class GetFreeDBSizeResponseBean extends DynaGenericResponseBean
{
  /**
   * Starts at -1, so a response whose size was never filled in reads -1, not 0.
   */
  private long freeDBSize = -1;

  public long getFreeDBSize()
  {
    return freeDBSize;
  }

  public void setFreeDBSize(long freeDBSize)
  {
    this.freeDBSize = freeDBSize;
  }
}
