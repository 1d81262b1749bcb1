package valdator.ngos.dynawebservices.client.beans.items;

import valdator.ngos.dynawebservices.client.beans.common.BaseItemsRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;

/**
 * Request for the items of one folder, with an optional class filter and sort settings; every
 * field starts null.
 */
public class GetItemsFromFolderRequestBean extends BaseItemsRequestBean{

    private ObjectLookupBean folder = null;
    /**
     * Stored exactly as given; this bean never turns null into an empty array or the other way
     * round.
     */
    private String[] classNames = null;
    private String sortAttribute = null;
    private String sortClassname = null;
    /**
     * Plain string with no check here, so any value, including null, passes through unchanged.
     */
    private String sortOrder = null;

    public GetItemsFromFolderRequestBean(){
    }

    /**
     * @return the folder
     */
    public ObjectLookupBean getFolder() {
        return folder;
    }

    /**
     * @param folder the folder to set
     */
    public void setFolder(ObjectLookupBean folder) {
        this.folder = folder;
    }

    /**
     * @return the classNames
     */
    public String[] getClassNames() {
        return classNames;
    }

    /**
     * @param classNames the classNames to set
     */
    public void setClassNames(String[] classNames) {
        // The array reference is kept, not copied, so changing the array afterwards changes the
        // request.
        this.classNames = classNames;
    }

    /**
     * @return the sortAttribute
     */
    public String getSortAttribute() {
        return sortAttribute;
    }

    /**
     * @param sortAttribute the sortAttribute to set
     */
    public void setSortAttribute(String sortAttribute) {
        this.sortAttribute = sortAttribute;
    }

    /**
     * @return the sortClassname
     */
    public String getSortClassname() {
        return sortClassname;
    }

    /**
     * @param sortClassname the sortClassname to set
     */
    public void setSortClassname(String sortClassname) {
        this.sortClassname = sortClassname;
    }

    /**
     * @return the sortOrder
     */
    public String getSortOrder() {
        return sortOrder;
    }

    /**
     * @param sortOrder the sortOrder to set
     */
    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}
