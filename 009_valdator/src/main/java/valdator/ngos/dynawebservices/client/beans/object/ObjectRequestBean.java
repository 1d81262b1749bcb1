package valdator.ngos.dynawebservices.client.beans.object;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;

/**
 * Request naming the class whose attributes are asked for.
 */
public class ObjectRequestBean
    extends DynaGenericRequestBean
{
    private String classname = null;

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }
}
