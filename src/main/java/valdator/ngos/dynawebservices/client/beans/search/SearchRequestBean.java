package valdator.ngos.dynawebservices.client.beans.search;

import valdator.ngos.dynawebservices.client.beans.common.BaseItemsRequestBean;

/**
 * Search request: the query and the folder path the search starts at, plus the paging of BaseItemsRequestBean.
 */
public class SearchRequestBean extends BaseItemsRequestBean
{
    private String query = null;
    private String startPath = null;

    public String getQuery()
    {
        return query;
    }

    public void setQuery(String query)
    {
        this.query = query;
    }

    public String getStartPath()
    {
        return startPath;
    }

    public void setStartPath(String startPath)
    {
        this.startPath = startPath;
    }
}
