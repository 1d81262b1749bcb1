// Plain stand-in for the GroupWise calendar connector that TestCommInterface calls through
// CommInterface (the groupware server and its connector cannot be had). It serves the
// appointments of a properties file named by the system property groupwise.calendar, one entry
// per field: <appointment id>.<field>=<value>. Without the property the calendar is empty.
package valdator.groupwise;

import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TreeSet;

import valdator.tools.comminterface.CommReturnBean;
import valdator.tools.comminterface.CommSessionBean;

public class GroupWiseInterface {

    private CommSessionBean sessionBean = null;

    public void setSessionBean(CommSessionBean sessionBean) {
        this.sessionBean = sessionBean;
    }

    /** Binds the user to the CommInterface session. */
    public CommReturnBean connectToGroupWise(String userName) {
        sessionBean.setParameter("groupWiseUser", userName);
        return new CommReturnBean();
    }

    /** The ids of all appointments, sorted. */
    public CommReturnBean listCalendar() throws Exception {
        TreeSet ids = new TreeSet();
        for (Object key : calendar().keySet()) {
            String k = (String) key;
            ids.add(k.substring(0, k.indexOf('.')));
        }
        CommReturnBean crb = new CommReturnBean();
        crb.setReturnValues(new Object[] {ids.toArray(new String[0])});
        return crb;
    }

    /** The fields of one appointment. */
    public CommReturnBean getAppointment(String appId) throws Exception {
        Hashtable fields = new Hashtable();
        Properties cal = calendar();
        for (Object key : cal.keySet()) {
            String k = (String) key;
            if (k.startsWith(appId + ".")) fields.put(k.substring(appId.length() + 1), cal.get(k));
        }
        CommReturnBean crb = new CommReturnBean();
        crb.setReturnValues(new Object[] {fields});
        return crb;
    }

    private Properties calendar() throws Exception {
        if (sessionBean == null || sessionBean.getParameter("groupWiseUser") == null) {
            throw new IllegalStateException("not connected to GroupWise");
        }
        Properties cal = new Properties();
        String file = System.getProperty("groupwise.calendar");
        if (file != null) {
            try (FileInputStream in = new FileInputStream(file)) {
                cal.load(in);
            }
        }
        cal.keySet().removeIf(k -> ((String) k).indexOf('.') <= 0);
        return cal;
    }
}
