package valdator.ngos.dynawebservices.client.beans.common;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * Basisbean für ItemsResponses: the items found and their total count.
 */
public class BaseItemsResponseBean extends DynaGenericResponseBean
{
    private ItemBean[] items = null;
    private int resultCount = 0;

    public ItemBean[] getItems()
    {
        return items;
    }

    public void setItems(ItemBean[] items)
    {
        this.items = items;
    }

    public int getResultCount()
    {
        return resultCount;
    }

    public void setResultCount(int resultCount)
    {
        this.resultCount = resultCount;
    }
}
