package valdator.ngos.dynawebservices.client.beans.eventassistance;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;

/**
 * EventAssistanceIsUserControlObjectResponseBean
 * ResponseBean für isUserControlObject Aktion
 */
public class EventAssistanceIsUserControlObjectResponseBean extends DynaGenericResponseBean
{
    /**
     * The default is false. The getter name getIsUserControl makes isUserControl the bean property
     * name, and renaming the getter would change it.
     */
    private boolean isUserControl = false; //Bool ob der User Pb für das gewählte Objekt hat
    
    public boolean getIsUserControl()
    {
        return isUserControl;
    }

    public void setIsUserControl(boolean isUserControl)
    {
        this.isUserControl = isUserControl;
    }
}
