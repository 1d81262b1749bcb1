package valdator.ngos.dynawebservices.client.beans.common;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * Answer holding a list of items (one page of it) and the number of items found in all.
 */
public class BaseItemsResponseBean extends DynaGenericResponseBean
{
    private ItemBean[] items = null;  //Elemente der angeforderten Seite
    private int resultCount = 0;      //Gesamtanzahl der gefundenen Elemente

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
