/*
 * Stand-in for the DynaWebservices client library's call class. A call is an
 * HTTP POST to the ".../dynawebservices/call" URL with the query parameters
 * service, method and wsSessionId; the body is the Java-serialized request
 * bean and the answer is the Java-serialized response bean (the encoding the
 * NgOS stand-in server in valdator.agceptit.dynawebservices.server shares).
 */
package valdator.agceptit.dynawebservices.client.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.agceptit.dynawebservices.client.beans.LoginRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.beans.LogoutRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LogoutResponseBean;
import valdator.agceptit.dynawebservices.client.metadb.beans.IsConnectedRequestBean;
import valdator.agceptit.dynawebservices.client.metadb.beans.IsConnectedResponseBean;
import valdator.agceptit.metadb.client.common.MetaDb;

public class DynaWebservicesCall
{
    public static final String STATIC_SERVICE = "StaticNgOsService";

    private final String url;

    public DynaWebservicesCall()
    {
        this(new DynaWebservicesClientProperties().getWebServiceUrl());
    }

    public DynaWebservicesCall(String url)
    {
        this.url = url;
    }

    public DynaGenericResponseBean callDynamicService(String wsSessionId, MetaDb metaDb, String service, String method,
            DynaGenericRequestBean requestBean) throws DynaWebservicesException
    {
        return call(url, wsSessionId, service, method, DynaGenericResponseBean.class, requestBean);
    }

    public DynaGenericResponseBean callStaticService(String wsSessionId, String service, String method, Class responseClass,
            DynaGenericRequestBean requestBean) throws DynaWebservicesException
    {
        return call(url, wsSessionId, service, method, responseClass, requestBean);
    }

    public DynaGenericResponseBean callStaticService(String wsSessionId, String service, String method, String url,
            Class responseClass, DynaGenericRequestBean requestBean) throws DynaWebservicesException
    {
        return call(url, wsSessionId, service, method, responseClass, requestBean);
    }

    public LoginResponseBean login(String wsSessionId, LoginRequestBean requestBean) throws DynaWebservicesException
    {
        return (LoginResponseBean) call(url, wsSessionId, STATIC_SERVICE, "login", LoginResponseBean.class, requestBean);
    }

    public LogoutResponseBean logout(String wsSessionId, LogoutRequestBean requestBean) throws DynaWebservicesException
    {
        return (LogoutResponseBean) call(url, wsSessionId, STATIC_SERVICE, "logout", LogoutResponseBean.class, requestBean);
    }

    public IsConnectedResponseBean isConnected(String wsSessionId, IsConnectedRequestBean requestBean)
            throws DynaWebservicesException
    {
        return (IsConnectedResponseBean) call(url, wsSessionId, STATIC_SERVICE, "isConnected", IsConnectedResponseBean.class,
                requestBean);
    }

    private static DynaGenericResponseBean call(String url, String wsSessionId, String service, String method,
            Class responseClass, DynaGenericRequestBean requestBean) throws DynaWebservicesException
    {
        if (url == null)
        {
            throw new DynaWebservicesException("No web service URL set (" + DynaWebservicesClientProperties.URL_PROPERTY + ")");
        }
        try
        {
            String query = "?service=" + enc(service) + "&method=" + enc(method)
                    + (wsSessionId == null ? "" : "&wsSessionId=" + enc(wsSessionId));
            HttpURLConnection con = (HttpURLConnection) new URL(url + query).openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-java-serialized-object");
            try (OutputStream out = con.getOutputStream(); ObjectOutputStream oos = new ObjectOutputStream(out))
            {
                oos.writeObject(requestBean);
            }
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                InputStream err = con.getErrorStream();
                String text = err == null ? "" : new String(err.readAllBytes(), StandardCharsets.UTF_8);
                throw new DynaWebservicesException(service + "." + method + ": HTTP " + con.getResponseCode() + " " + text);
            }
            Object answer;
            try (ObjectInputStream in = new ObjectInputStream(con.getInputStream()))
            {
                answer = in.readObject();
            }
            if (!responseClass.isInstance(answer))
            {
                throw new DynaWebservicesException(service + "." + method + ": answer is not a " + responseClass.getName());
            }
            return (DynaGenericResponseBean) answer;
        }
        catch (IOException | ClassNotFoundException e)
        {
            throw new DynaWebservicesException(service + "." + method + ": " + e, e);
        }
    }

    private static String enc(String s)
    {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
