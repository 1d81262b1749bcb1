package valdator.ngos.dynawebservices.client.beans.object;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

public class ClassObjectResponseBean 
    extends DynaGenericResponseBean 
{
    /**
     * Stays null until the setter runs, so callers must handle null as well as an empty array.
     */
    private String[] allClassObjectNames = null;


    public ClassObjectResponseBean() {
    }


    /**
     * get All Classobject Names
     * @return All ClassObject Names
     */
    public String[] getAllClassObjectNames() {
        return allClassObjectNames;
    }

    
    /**
     * set All Classobject Names
     * @param allClassObjectNames All ClassObject Names
     */
    public void setAllClassObjectNames(String[] allClassObjectNames) {
        // Keeps the caller's array reference without copying it, so later changes to that array
        // show through.
        this.allClassObjectNames = allClassObjectNames;
    }
}
