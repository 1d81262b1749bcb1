/*
 * Response bean that adds one integer count to the generic response fields.
 */
package valdator.ngos.dynawebservices.client.beans.items;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

public class GetItemsCountFromFolderResponseBean extends DynaGenericResponseBean {

    /**
     * Defaults to 0, so a response whose count was never set reads the same as one reporting a
     * count of zero.
     */
    private int resultCount = 0;

    public GetItemsCountFromFolderResponseBean(){
    }

    /**
     * @return the resultCount
     */
    public int getResultCount() {
        return resultCount;
    }

    /**
     * @param resultCount the resultCount to set
     */
    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }
}
