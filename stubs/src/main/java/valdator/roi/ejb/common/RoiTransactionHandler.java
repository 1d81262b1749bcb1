// Stand-in for the ROI client's transaction handle: begin, end and abort a transaction in the
// repository named by roi.properties; abort undoes every change made since begin.
package valdator.roi.ejb.common;

public class RoiTransactionHandler
{
  private RoiRepository repository;
  private long transaction;

  public void begin() throws Exception
  {
    repository = RoiRepository.lookup();
    transaction = repository.begin();
  }

  public void end() throws Exception
  {
    repository.end(transaction);
  }

  public void abort() throws Exception
  {
    repository.abort(transaction);
  }
}
