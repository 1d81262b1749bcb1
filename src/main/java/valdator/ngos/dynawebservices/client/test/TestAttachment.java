/*
 * Runs a manual attachment round trip with fixed credentials: log in, bind a MetaDb instance to
 * the new session, upload a local file with WsCreateTempFile, then call the dynamic service
 * TestAttachment.testAttachment with the path that upload returned. The order is required, because
 * each step consumes the session id or the path produced by the step before it.
 */
package valdator.ngos.dynawebservices.client.test;

import valdator.agceptit.dynawebservices.client.beans.LoginRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.common.DynaWebservicesCall;
import valdator.agceptit.metadb.client.common.MetaDb;
import valdator.agceptit.metadb.client.common.MetaDbEnvironment;
import valdator.ngos.dynawebservices.client.beans.test.TestAttachmentRequestBean;
import valdator.ngos.dynawebservices.client.beans.test.TestAttachmentResponseBean;
import valdator.ngos.dynawebservices.client.utils.filing.WsCreateTempFile;

import java.io.File;
import java.io.FileInputStream;

public class TestAttachment {
    public static void main(String[] args) {
        try {
            DynaWebservicesCall call = new DynaWebservicesCall();

            LoginRequestBean reqBean = new LoginRequestBean();

            reqBean.setUserName("roi");
            reqBean.setPassWord("roi");

            // A null is passed as the first argument; the returned bean supplies the session id
            // that every later call reuses.
            LoginResponseBean responseBean = call.login(null, reqBean);

            System.err.println("We are connected ? " + responseBean.getConnected() + ", sessionId: " + responseBean.getWsSessionId());

            MetaDbEnvironment mdbEnv = new MetaDbEnvironment();

            // The MetaDb instance is tied to the logged-in session only through this wsSessionId
            // parameter.
            mdbEnv.setParameter("wsSessionId", responseBean.getWsSessionId());


            MetaDb metaDb = MetaDb.getInstance(mdbEnv);

            File          tmpFile        = new File("c:\\bubu.doc");
            FileInputStream fis            = new FileInputStream(tmpFile);

            WsCreateTempFile createTemp    = new WsCreateTempFile(responseBean, null, metaDb);

            // The file length is narrowed to int, so it is exact only for files under 2^31 bytes.
            createTemp.setFileLength((int)tmpFile.length());
            createTemp.setInputStream(fis);

            // The request carries only the returned path string and not the file bytes, so the
            // upload must finish before the service call.
            String        tmpFilePath = createTemp.doWs();
            
            TestAttachmentRequestBean    requestBean = new TestAttachmentRequestBean();
            
            requestBean.setFile(tmpFilePath);
            TestAttachmentResponseBean   respBean    = (TestAttachmentResponseBean) call.callDynamicService( responseBean.getWsSessionId(), 
                                                                                                            metaDb, 
                                                                                                            "TestAttachment",
                                                                                                            "testAttachment",
                                                                                                            requestBean);
        }
        catch (Throwable t) {
            // Any failure, including a failed login or a missing file, is printed here, and main
            // returns normally.
            t.printStackTrace(System.err);
        }
    }
}
