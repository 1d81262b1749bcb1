/*
 * Runs a search on NgOSSearchService. The query, paging window, start path and requested
 * attributes are kept in fields with defaults. doWs copies them, together with the transaction id
 * from WsBase, into a new SearchRequestBean and sends it with the session id. Because the bean is
 * rebuilt on every call, one instance can be reused with changed settings, for example a different
 * startItem, by calling doWs again.
 */
package valdator.ngos.dynawebservices.client.utils.search;

import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesException;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.ngos.dynawebservices.client.beans.search.SearchRequestBean;
import valdator.ngos.dynawebservices.client.beans.search.SearchResponseBean;
import valdator.ngos.dynawebservices.client.utils.common.WsBase;

/**
 * This class builds the SearchRequestBean from its properties. Then it does a webservice call.
 * 
 */

public class WsSearch extends WsBase
{

  private String query = null;
  /**
   * Defaults to item 0, the start of the result list.
   */
  private int startItem = 0;
  /**
   * Defaults to Integer.MAX_VALUE, the largest int, so unless setItemsPerRequest is called the
   * request carries no smaller limit from this side.
   */
  private int itemsPerRequest = Integer.MAX_VALUE;
  /**
   * Defaults to the root path "/".
   */
  private String startPath = "/";
  /**
   * Stays null unless setAttributes is called, and is then passed on as null.
   */
  private String[] attributes = null;

  /**
   * Constructor
   * 
   * @param loginResponseBean
   *          ok
   * @param transactionId
   *          optional
   * @param metaDb
   *          ok
   */
  public WsSearch(LoginResponseBean loginResponseBean, String transactionId, MetaDb metaDb)
  {
    super(loginResponseBean, transactionId, metaDb);
  }

  public SearchResponseBean doWs() throws DynaWebservicesException
  {
    // build bean
    SearchRequestBean searchRequestBean = new SearchRequestBean();
    // The query is taken as set; if setQuery was never called, it is sent as null.
    searchRequestBean.setQuery(this.query);
    searchRequestBean.setStartItem(this.startItem);
    searchRequestBean.setItemsPerRequest(this.itemsPerRequest);
    searchRequestBean.setStartPath(this.startPath);
    // Unlike the object lookups, the search request carries the transaction id.
    searchRequestBean.setTransactionId(this.getTransactionId());
    searchRequestBean.setRequestAttributes(this.attributes);

    DynaWebservicesCall wsCall = new DynaWebservicesCall();
    SearchResponseBean responseBean = (SearchResponseBean) wsCall.callDynamicService(this.getLoginResponseBean().getWsSessionId(), this.getMetaDb(),
        "NgOSSearchService", "search", searchRequestBean);

    return responseBean;
  }
  
  public String getQuery()
  {
    return query;
  }

  public void setQuery(String query)
  {
    this.query = query;
  }

  public int getStartItem()
  {
    return startItem;
  }

  public void setStartItem(int startItem)
  {
    this.startItem = startItem;
  }

  public int getItemsPerRequest()
  {
    return itemsPerRequest;
  }

  public void setItemsPerRequest(int itemsPerRequest)
  {
    this.itemsPerRequest = itemsPerRequest;
  }

  public String getStartPath()
  {
    return startPath;
  }

  public void setStartPath(String startPath)
  {
    this.startPath = startPath;
  }

  public String[] getAttributes()
  {
    return attributes;
  }

  public void setAttributes(String[] attributes)
  {
    this.attributes = attributes;
  }
}
