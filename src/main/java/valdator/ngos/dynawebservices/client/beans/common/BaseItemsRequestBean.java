package valdator.ngos.dynawebservices.client.beans.common;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

/**
 * BaseItemsRequestBean
 * Basisbean für ItemsRequests
 */
public class BaseItemsRequestBean  extends DynaGenericRequestBean
{
    /**
     * All paging values default to 0 and none of the setters check their range, so negative values
     * are passed on unchanged.
     */
    private int itemsPerRequest = 0; //Anzahl der Elemente die pro Request zurückgegeben werden
    private int startItem = 0;       //Beginn der Elemente die zurückgegeben werden
    private long requestId = 0;      //Id des Requests für paging
    private String[] requestAttributes = null; //Array von Attributen welche mit-gefetched werden

    public int getItemsPerRequest()
    {
        return itemsPerRequest;
    }

    public void setItemsPerRequest(int itemsPerRequest)
    {
        this.itemsPerRequest = itemsPerRequest;
    }

    public int getStartItem()
    {
        return startItem;
    }

    public void setStartItem(int startItem)
    {
        this.startItem = startItem;
    }

    public long getRequestId()
    {
        return requestId;
    }

    public void setRequestId(long requestId)
    {
        this.requestId = requestId;
    }

    /**
     * The array is returned and stored by reference, not copied, so later changes by the caller
     * show up in this bean. It is null until set.
     */
    public String[] getRequestAttributes()
    {
        return requestAttributes;
    }

    public void setRequestAttributes(String[] requestAttributes)
    {
        this.requestAttributes = requestAttributes;
    }
}
