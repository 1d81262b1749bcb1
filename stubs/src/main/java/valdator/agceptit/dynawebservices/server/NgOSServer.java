/*
 * Stand-in for the NgOS DynaWebservices server (the real server is not
 * available). It listens on 127.0.0.1 only and serves
 * - /dynawebservices/call: POST with the query parameters service, method and
 *   wsSessionId, the body a Java-serialized request bean, the answer the
 *   Java-serialized response bean (the encoding of the stand-in
 *   DynaWebservicesCall);
 * - /dynawebservices/wsfiling: action=upload|download|createTemp|getTemp with
 *   wsSessionId, transactionId, name, folderId, objectId, targetFormat and
 *   tmpFile, as the Ws* file helpers send them.
 * It works on an in-memory NgOSStore: sessions and login against the users
 * it holds, transactions (a snapshot of the whole store, put back on abort or
 * timeout, so an abort also undoes what other sessions did meanwhile), objects, folders, users, groups, ACLs, the ObjectList XML, item
 * queries, search, filing, file content and event assistance.
 *
 * Start: NgOSServer <port> [--seed]   (port 0 picks a free port)
 * --seed creates the users roi, demo and d4wdemo_gl, the group
 * d4wdemoDevelopment, the ACL ACLd4wdemoDevelopment and the folders
 * /valdator/roi/Files, /valdator/roi/Administration/{User,Group,Role} and
 * /Home/<user>/MyFiles that the valdator tools log in with and work in.
 */
package valdator.agceptit.dynawebservices.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import valdator.agceptit.dynawebservices.client.beans.DynaGenericRequestBean;
import valdator.agceptit.dynawebservices.client.beans.DynaGenericResponseBean;
import valdator.agceptit.dynawebservices.client.beans.LoginRequestBean;
import valdator.agceptit.dynawebservices.client.beans.LoginResponseBean;
import valdator.agceptit.dynawebservices.client.beans.LogoutResponseBean;
import valdator.agceptit.dynawebservices.client.metadb.beans.IsConnectedResponseBean;
import valdator.agceptit.dynawebservices.server.NgOSStore.NgOSError;
import valdator.agceptit.dynawebservices.server.NgOSStore.Obj;
import valdator.ngos.dynawebservices.client.beans.BeginTransactionRequestBean;
import valdator.ngos.dynawebservices.client.beans.TransactionResponseBean;
import valdator.ngos.dynawebservices.client.beans.administration.AccessControlEntryBean;
import valdator.ngos.dynawebservices.client.beans.administration.AddToAclRequestBean;
import valdator.ngos.dynawebservices.client.beans.administration.AddToGroupRequestBean;
import valdator.ngos.dynawebservices.client.beans.administration.AdministrationResponseBean;
import valdator.ngos.dynawebservices.client.beans.administration.DeleteUserRequestBean;
import valdator.ngos.dynawebservices.client.beans.administration.GetAclEntriesRequestBean;
import valdator.ngos.dynawebservices.client.beans.administration.GetAclEntriesResponseBean;
import valdator.ngos.dynawebservices.client.beans.administration.GetAssociatedAclsOfDirectoryGroupRequestBean;
import valdator.ngos.dynawebservices.client.beans.administration.GetAssociatedAclsOfDirectoryUserRequestBean;
import valdator.ngos.dynawebservices.client.beans.administration.GetAssociatedGroupsOfDirectoryObjectRequestBean;
import valdator.ngos.dynawebservices.client.beans.administration.GetFreeDBSizeResponseBean;
import valdator.ngos.dynawebservices.client.beans.administration.GetGroupMembersRequestBean;
import valdator.ngos.dynawebservices.client.beans.administration.ModifyUserRequestBean;
import valdator.ngos.dynawebservices.client.beans.administration.RemoveFromAclRequestBean;
import valdator.ngos.dynawebservices.client.beans.administration.RemoveFromGroupRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.BaseItemsRequestBean;
import valdator.ngos.dynawebservices.client.beans.common.BaseItemsResponseBean;
import valdator.ngos.dynawebservices.client.beans.common.ItemBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.eventassistance.EventAssistanceBean;
import valdator.ngos.dynawebservices.client.beans.eventassistance.EventAssistanceDeleteItemsRequestBean;
import valdator.ngos.dynawebservices.client.beans.eventassistance.EventAssistanceGetItemsResponseBean;
import valdator.ngos.dynawebservices.client.beans.eventassistance.EventAssistanceHasNewItemsResponseBean;
import valdator.ngos.dynawebservices.client.beans.eventassistance.EventAssistanceIsUserControlObjectRequestBean;
import valdator.ngos.dynawebservices.client.beans.eventassistance.EventAssistanceIsUserControlObjectResponseBean;
import valdator.ngos.dynawebservices.client.beans.eventassistance.EventAssistanceUserControlObjectRequestBean;
import valdator.ngos.dynawebservices.client.beans.filing.AddItemToFolderRequestBean;
import valdator.ngos.dynawebservices.client.beans.filing.CopyObjectRequestBean;
import valdator.ngos.dynawebservices.client.beans.filing.FilingResponseBean;
import valdator.ngos.dynawebservices.client.beans.filing.MoveObjectRequestBean;
import valdator.ngos.dynawebservices.client.beans.filing.RemoveItemFromFolderRequestBean;
import valdator.ngos.dynawebservices.client.beans.items.GetItemsAttributesRequestBean;
import valdator.ngos.dynawebservices.client.beans.items.GetItemsFromFolderRequestBean;
import valdator.ngos.dynawebservices.client.beans.items.GetItemsFromRelationRequestBean;
import valdator.ngos.dynawebservices.client.beans.items.GetObjectByAttributeRequestBean;
import valdator.ngos.dynawebservices.client.beans.items.ItemsResponseBean;
import valdator.ngos.dynawebservices.client.beans.object.ClassObjectResponseBean;
import valdator.ngos.dynawebservices.client.beans.object.ObjectRequestBean;
import valdator.ngos.dynawebservices.client.beans.object.ObjectResponseBean;
import valdator.ngos.dynawebservices.client.beans.parsexml.ParseXMLRequestBean;
import valdator.ngos.dynawebservices.client.beans.parsexml.ParseXMLResponseBean;
import valdator.ngos.dynawebservices.client.beans.search.SearchRequestBean;
import valdator.ngos.dynawebservices.client.beans.search.SearchResponseBean;
import valdator.ngos.dynawebservices.client.beans.test.TestAttachmentRequestBean;
import valdator.ngos.dynawebservices.client.beans.test.TestAttachmentResponseBean;

public class NgOSServer
{
    /** The attributes every class has, then the classes the object service knows with their own ones. */
    private static final String[][] BASE_ATTRIBUTES = { { "ID", "LONG" }, { "NAME", "STRING" }, { "DESCRIPTION", "STRING" },
            { "CLASSNAME", "STRING" }, { "LASTMODIFYDATE", "DATE" }, { "LOCKSTATE", "INTEGER" }, { "ACL", "OBJECT" },
            { "OWNER", "OBJECT" }, { "ANYPATH", "STRING" } };
    private static final Object[][] CLASSES = { { "FolderObject", new String[][] {} },
            { "FileObject", new String[][] { { "CONTENTSIZE", "LONG" } } },
            { "MailObject", new String[][] { { "SUBJECT", "STRING" }, { "SENDER", "STRING" }, { "RECIPIENTS", "STRING" },
                    { "SENTDATE", "DATE" } } },
            { "DirectoryUserObject", new String[][] { { "UNIQUENAME", "STRING" }, { "EMAILADDRESSES", "STRING" },
                    { "GIVENNAME", "STRING" }, { "FAMILYNAME", "STRING" }, { "LANGUAGE", "STRING" },
                    { "MANDATORIDENTIFIER", "STRING" }, { "ADMINENABLED", "BOOLEAN" } } },
            { "DirectoryGroupObject", new String[][] { { "UNIQUENAME", "STRING" }, { "MEMBERS", "OBJECT" } } },
            { "CustomAclObject", new String[][] { { "ACES", "OBJECT" } } },
            { "SystemAclObject", new String[][] { { "ACES", "OBJECT" } } },
            { "EmailUserProfileObject", new String[][] { { "DIRECTORYUSEROBJECT", "OBJECT" }, { "EMAILADDRESS", "STRING" } } } };

    private interface Work<R extends DynaGenericResponseBean>
    {
        void run(R response, Obj user) throws NgOSError, IOException;
    }

    private static class Transaction
    {
        final byte[] snapshot;
        final long deadline;

        Transaction(byte[] snapshot, long timeout)
        {
            this.snapshot = snapshot;
            this.deadline = System.currentTimeMillis() + timeout;
        }
    }

    private NgOSStore store = new NgOSStore();
    private final Map<String, Long> sessions = new HashMap<String, Long>();
    private final Map<String, Transaction> transactions = new HashMap<String, Transaction>();
    private final Path tempDir;
    private final HttpServer http;
    /** The session and request of the call being served (calls run one at a time). */
    private String sessionId;
    private String transactionId;

    public NgOSServer(int port, boolean seed) throws IOException
    {
        tempDir = Files.createTempDirectory("ngos");
        if (seed)
        {
            seed();
        }
        System.setProperty("sun.net.httpserver.nodelay", "true"); // answers leave at once, not after a delayed ACK
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/dynawebservices/call", this::serveCall);
        http.createContext("/dynawebservices/wsfiling", this::serveFiling);
        http.start();
    }

    public int getPort()
    {
        return http.getAddress().getPort();
    }

    public void stop()
    {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException
    {
        if (args.length < 1)
        {
            System.err.println("Usage: NgOSServer <port> [--seed]");
            System.exit(2);
        }
        NgOSServer server = new NgOSServer(Integer.parseInt(args[0]), Arrays.asList(args).contains("--seed"));
        System.err.println("NgOS stand-in listening on http://127.0.0.1:" + server.getPort() + "/dynawebservices/call");
    }

    private void seed() throws IOException
    {
        String users = "";
        String[][] logins = { { "roi", "roi" }, { "demo", "<password>" }, { "d4wdemo_gl", "d4wdemo_gl" } };
        for (String[] login : logins)
        {
            users += "<NewUser><UserName>" + login[0] + "</UserName><Password><![CDATA[" + login[1] + "]]></Password>"
                    + "<EmailAddresses>" + login[0] + "@demohost.example</EmailAddresses>"
                    + "<DestinationFolder>/valdator/roi/Administration/User</DestinationFolder></NewUser>\n";
        }
        String xml = "<ObjectList>\n" + users
                + "<DirectoryGroupObject><Name>d4wdemoDevelopment</Name><AddToFolder>/valdator/roi/Administration/Group</AddToFolder>"
                + "<Members><Ref RefType=\"Name\" ClassName=\"DirectoryUserObject\">d4wdemo_gl</Ref></Members></DirectoryGroupObject>\n"
                + "<CustomAclObject><Name>ACLd4wdemoDevelopment</Name><AddToFolder>/valdator/roi/Administration/Role</AddToFolder>"
                + "<ACEs><AccessControlEntryObject><Grantee RefType=\"Name\" ClassName=\"DirectoryGroupObject\">d4wdemoDevelopment</Grantee>"
                + "<Granted>grant</Granted><PermissionBundleObjects>AG_PB_ALL</PermissionBundleObjects></AccessControlEntryObject></ACEs>"
                + "</CustomAclObject>\n<SystemAclObject><Name>Private</Name></SystemAclObject>\n"
                + "<SystemAclObject><Name>Public</Name></SystemAclObject>\n</ObjectList>";
        try
        {
            for (String folder : new String[] { "/valdator/roi/Files", "/valdator/roi/Administration/User",
                    "/valdator/roi/Administration/Group", "/valdator/roi/Administration/Role" })
            {
                store.folders(folder);
            }
            new NgOSObjectList(store, 0).parse(xml);
        }
        catch (NgOSError e)
        {
            throw new IOException(e.key + ": " + e.getMessage());
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void serveCall(HttpExchange ex) throws IOException
    {
        try
        {
            Map<String, String> q = query(ex);
            Object request;
            try (ObjectInputStream in = new ObjectInputStream(ex.getRequestBody()))
            {
                request = in.readObject();
            }
            catch (ClassNotFoundException | IOException e)
            {
                reply(ex, 400, ("Bad request body: " + e).getBytes(StandardCharsets.UTF_8));
                return;
            }
            DynaGenericResponseBean response;
            synchronized (this)
            {
                response = call(q.get("wsSessionId"), q.get("service") + "." + q.get("method"),
                        (DynaGenericRequestBean) request);
            }
            if (response == null)
            {
                reply(ex, 404, ("Unknown service " + q.get("service") + "." + q.get("method")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes))
            {
                out.writeObject(response);
            }
            reply(ex, 200, bytes.toByteArray());
        }
        catch (RuntimeException e)
        {
            e.printStackTrace(System.err);
            reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFiling(HttpExchange ex) throws IOException
    {
        Map<String, String> q = query(ex);
        byte[] body = ex.getRequestBody().readAllBytes();
        try
        {
            byte[] answer;
            synchronized (this)
            {
                Obj user = enter(q.get("wsSessionId"), q.get("transactionId"));
                answer = filing(q, body, user);
            }
            reply(ex, 200, answer);
        }
        catch (NgOSError e)
        {
            reply(ex, e.key.equals("FORMAT_NOT_SUPPORTED") ? 415 : 404, (e.key + ": " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private byte[] filing(Map<String, String> q, byte[] body, Obj user) throws NgOSError, IOException
    {
        String action = String.valueOf(q.get("action"));
        if (action.equals("upload"))
        {
            Obj file;
            if (q.get("folderId") != null)
            {
                file = store.create("FileObject", q.get("name"), store.get(number(q.get("folderId"))));
                file.attrs.put("OWNER", String.valueOf(user.id));
            }
            else
            {
                file = store.get(number(q.get("objectId")));
            }
            file.content = body;
            store.event(file, "uploaded");
            return String.valueOf(file.id).getBytes(StandardCharsets.UTF_8);
        }
        if (action.equals("download"))
        {
            Obj file = store.get(number(q.get("objectId")));
            if (q.get("targetFormat") != null)
            {
                throw new NgOSError("FORMAT_NOT_SUPPORTED", "No conversion to " + q.get("targetFormat"));
            }
            return file.content == null ? new byte[0] : file.content;
        }
        if (action.equals("createTemp"))
        {
            Path tmp = Files.createTempFile(tempDir, "tmp", ".bin");
            Files.write(tmp, body);
            return tmp.toString().getBytes(StandardCharsets.UTF_8);
        }
        if (action.equals("getTemp"))
        {
            return Files.readAllBytes(tempFile(q.get("tmpFile")));
        }
        throw new NgOSError("UNKNOWN_ACTION", "Unknown wsfiling action " + action);
    }

    private Path tempFile(String name) throws NgOSError
    {
        Path tmp = name == null ? null : tempDir.resolve(name).normalize();
        if (tmp == null || !tmp.startsWith(tempDir) || !Files.isRegularFile(tmp))
        {
            throw new NgOSError("TEMPFILE_NOT_FOUND", "No temporary file " + name);
        }
        return tmp;
    }

    private static long number(String s) throws NgOSError
    {
        try
        {
            return Long.parseLong(s);
        }
        catch (NumberFormatException e)
        {
            throw new NgOSError("OBJECT_NOT_FOUND", "Bad id " + s);
        }
    }

    private static Map<String, String> query(HttpExchange ex)
    {
        Map<String, String> q = new HashMap<String, String>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0)
            {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void reply(HttpExchange ex, int status, byte[] body) throws IOException
    {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody())
        {
            out.write(body);
        }
    }

    // ------------------------------------------------------ sessions, transactions

    /** The logged-in user of the session, after the transaction (if any) was checked. */
    private Obj enter(String wsSessionId, String txId) throws NgOSError
    {
        Long userId = wsSessionId == null ? null : sessions.get(wsSessionId);
        Obj user = userId == null ? null : store.objects.get(userId);
        if (user == null)
        {
            throw new NgOSError("SESSION_NOT_CONNECTED", "Not logged in: " + wsSessionId);
        }
        if (txId != null)
        {
            Transaction tx = transactions.get(txId);
            if (tx == null)
            {
                throw new NgOSError("TRANSACTION_NOT_FOUND", "No open transaction " + txId);
            }
            if (System.currentTimeMillis() > tx.deadline)
            {
                transactions.remove(txId);
                store = NgOSStore.restore(tx.snapshot);
                throw new NgOSError("TRANSACTION_TIMEOUT", "Transaction " + txId + " timed out and was rolled back");
            }
        }
        return user;
    }

    private <R extends DynaGenericResponseBean> R run(R response, DynaGenericRequestBean request, boolean atomic, Work<R> work)
    {
        byte[] before = null;
        try
        {
            Obj user = enter(sessionId, request.getTransactionId());
            before = atomic ? store.snapshot() : null;
            work.run(response, user);
        }
        catch (NgOSError e)
        {
            if (before != null)
            {
                store = NgOSStore.restore(before);
            }
            response.setErrorKey(e.key);
            response.setLogError(e.getMessage());
        }
        catch (IOException e)
        {
            response.setErrorKey("IO_ERROR");
            response.setLogError(e.toString());
        }
        return response;
    }

    // ---------------------------------------------------------------- services

    private DynaGenericResponseBean call(String wsSessionId, String name, DynaGenericRequestBean req)
    {
        sessionId = wsSessionId;
        transactionId = req.getTransactionId();
        switch (name)
        {
        case "StaticNgOsService.login":
            return login((LoginRequestBean) req);
        case "StaticNgOsService.logout":
            sessions.remove(wsSessionId);
            return new LogoutResponseBean();
        case "StaticNgOsService.isConnected":
            IsConnectedResponseBean connected = new IsConnectedResponseBean();
            connected.setIsConnected(wsSessionId != null && sessions.containsKey(wsSessionId));
            return connected;
        case "NgOSSystemService.beginTransaction":
            return run(new TransactionResponseBean(), req, false, (r, u) -> {
                String id = UUID.randomUUID().toString();
                transactions.put(id, new Transaction(store.snapshot(), ((BeginTransactionRequestBean) req).getTransactionTimeout()));
                r.setTransactionId(id);
            });
        case "NgOSSystemService.endTransaction":
        case "NgOSSystemService.abortTransaction":
            return run(new TransactionResponseBean(), req, false, (r, u) -> {
                Transaction tx = transactions.remove(transactionId);
                if (tx == null)
                {
                    throw new NgOSError("TRANSACTION_NOT_FOUND", "No open transaction " + transactionId);
                }
                if (name.endsWith("abortTransaction"))
                {
                    store = NgOSStore.restore(tx.snapshot);
                }
                r.setTransactionId(transactionId);
            });
        case "NgOSParseXmlService.parse":
            return run(new ParseXMLResponseBean(), req, true,
                    (r, u) -> r.setReturnValues(new NgOSObjectList(store, u.id).parse(((ParseXMLRequestBean) req).getInnerXML())));
        case "NgOSSearchService.search":
            return run(new SearchResponseBean(), req, false, (r, u) -> search(r, (SearchRequestBean) req));
        case "TestAttachment.testAttachment":
            return run(new TestAttachmentResponseBean(), req, false,
                    (r, u) -> tempFile(((TestAttachmentRequestBean) req).getFile()));
        default:
            DynaGenericResponseBean r = items(name, req);
            r = r != null ? r : filing(name, req);
            r = r != null ? r : administration(name, req);
            r = r != null ? r : object(name, req);
            return r != null ? r : eventAssistance(name, req);
        }
    }

    private LoginResponseBean login(LoginRequestBean req)
    {
        LoginResponseBean r = new LoginResponseBean();
        Obj user = req.getUserName() == null ? null : store.byName(NgOSStore.USER, req.getUserName());
        if (user == null || user.password == null || !user.password.equals(req.getPassWord()))
        {
            r.setErrorKey("LOGIN_FAILED");
            r.setLogError("Wrong user name or password for " + req.getUserName());
            return r;
        }
        String id = UUID.randomUUID().toString();
        sessions.put(id, user.id);
        r.setWsSessionId(id);
        r.setConnected(true);
        return r;
    }

    private DynaGenericResponseBean items(String name, DynaGenericRequestBean req)
    {
        switch (name)
        {
        case "NgOSItemsService.getItemsAttributes":
            return run(new ItemsResponseBean(), req, false, (r, u) -> {
                List<Obj> list = new ArrayList<Obj>();
                for (ObjectLookupBean bean : ((GetItemsAttributesRequestBean) req).getObjects())
                {
                    list.add(store.lookup(bean));
                }
                page(r, list, (BaseItemsRequestBean) req);
            });
        case "NgOSItemsService.getItemsFromFolder":
            return run(new ItemsResponseBean(), req, false, (r, u) -> {
                GetItemsFromFolderRequestBean f = (GetItemsFromFolderRequestBean) req;
                List<Obj> list = objects(store.lookup(f.getFolder()).children);
                if (f.getSortAttribute() != null)
                {
                    String order = String.valueOf(f.getSortOrder()).toLowerCase();
                    Comparator<Obj> by = (a, b) -> compareValues(store.attr(a, f.getSortAttribute()),
                            store.attr(b, f.getSortAttribute()), order.endsWith("ignorecase"));
                    list.sort(order.startsWith("descending") ? by.reversed() : by);
                }
                page(r, list, f);
            });
        case "NgOSItemsService.getItemsFromRelation":
            return run(new ItemsResponseBean(), req, false, (r, u) -> {
                GetItemsFromRelationRequestBean f = (GetItemsFromRelationRequestBean) req;
                if (!"FolderPathRelationObject".equalsIgnoreCase(f.getRelationClass()))
                {
                    throw new NgOSError("RELATION_NOT_FOUND", "Unknown relation " + f.getRelationClass());
                }
                Obj o = store.lookup(f.getObject());
                page(r, objects("leftWard".equalsIgnoreCase(f.getListDirection()) ? o.parents : o.children), f);
            });
        case "NgOSItemsService.getObjectByAttribute":
            return run(new ItemsResponseBean(), req, false, (r, u) -> page(r, byAttribute((GetObjectByAttributeRequestBean) req),
                    (BaseItemsRequestBean) req));
        default:
            return null;
        }
    }

    private List<Obj> byAttribute(GetObjectByAttributeRequestBean f) throws NgOSError
    {
        String value = f.getAttributeValueDataType() == GetObjectByAttributeRequestBean.DATATYPE_GLOBALOBJECT && f.getAttributeValueObjectLookupBean() != null
                ? String.valueOf(store.lookup(f.getAttributeValueObjectLookupBean()).id) : f.getAttributeValue();
        Pattern like = "like".equalsIgnoreCase(f.getOperator()) && value != null
                ? Pattern.compile(Pattern.quote(value).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q"),
                        f.getIgnoreCase() ? Pattern.CASE_INSENSITIVE : 0) : null;
        List<Obj> list = new ArrayList<Obj>();
        for (Obj o : store.objects.values())
        {
            String v = store.attr(o, f.getAttributeName());
            if ((f.getObjectClassName() == null || o.is(f.getObjectClassName())) && v != null
                    && (value == null || (like != null ? like.matcher(v).matches()
                            : f.getIgnoreCase() ? v.equalsIgnoreCase(value) : v.equals(value))))
            {
                list.add(o);
            }
        }
        return list;
    }

    private void search(SearchResponseBean r, SearchRequestBean f) throws NgOSError
    {
        Obj start = store.byPath(f.getStartPath() == null ? "/" : f.getStartPath());
        List<Obj> list = new ArrayList<Obj>();
        String[] terms = String.valueOf(f.getQuery()).trim().split("\\s+");
        for (Obj o : store.objects.values())
        {
            boolean match = o != store.root && store.isBelow(o, start);
            for (String term : terms)
            {
                int colon = term.indexOf(':');
                String field = colon < 0 ? null : term.substring(0, colon);
                Pattern p = Pattern.compile(Pattern.quote(term.substring(colon + 1)).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"),
                        Pattern.CASE_INSENSITIVE);
                if (field == null)
                {
                    match &= matches(p, o.name()) || matches(p, store.attr(o, "DESCRIPTION"));
                }
                else
                {
                    match &= field.equalsIgnoreCase("ancestors") ? o.classes().stream().anyMatch(c -> matches(p, c))
                            : matches(p, store.attr(o, field));
                }
            }
            if (match)
            {
                list.add(o);
            }
        }
        page(r, list, f);
    }

    private static boolean matches(Pattern p, String value)
    {
        return value != null && p.matcher(value).matches();
    }

    private DynaGenericResponseBean filing(String name, DynaGenericRequestBean req)
    {
        switch (name)
        {
        case "NgOSFilingService.moveObject":
            return run(new FilingResponseBean(), req, true, (r, u) -> {
                MoveObjectRequestBean f = (MoveObjectRequestBean) req;
                Obj o = store.lookup(f.getObject());
                store.unlink(store.lookup(f.getFromFolder()), o);
                store.link(store.lookup(f.getToFolder()), o);
                store.event(o, "moved");
            });
        case "NgOSFilingService.copyObject":
            return run(new ItemsResponseBean(), req, true, (r, u) -> {
                CopyObjectRequestBean f = (CopyObjectRequestBean) req;
                Obj copy = store.copy(store.lookup(f.getObject()), store.lookup(f.getToFolder()));
                store.event(copy, "created");
                page(r, Arrays.asList(copy), f);
            });
        case "NgOSFilingService.addItemToFolder":
            return run(new FilingResponseBean(), req, false, (r, u) -> {
                AddItemToFolderRequestBean f = (AddItemToFolderRequestBean) req;
                Obj o = store.lookup(f.getObject());
                store.link(store.lookup(f.getToFolder()), o);
                store.event(o, "linked");
            });
        case "NgOSFilingService.removeItemFromFolder":
            return run(new FilingResponseBean(), req, false, (r, u) -> {
                RemoveItemFromFolderRequestBean f = (RemoveItemFromFolderRequestBean) req;
                Obj o = store.lookup(f.getObject());
                if (o.parents.size() < 2)
                {
                    throw new NgOSError("FILING_LAST_FOLDER", o.name() + " is in no other folder");
                }
                store.unlink(store.lookup(f.getFromFolder()), o);
            });
        default:
            return null;
        }
    }

    private DynaGenericResponseBean administration(String name, DynaGenericRequestBean req)
    {
        switch (name)
        {
        case "NgOSAdministrationService.addToAcl":
            return run(new AdministrationResponseBean(), req, true, (r, u) -> {
                AddToAclRequestBean f = (AddToAclRequestBean) req;
                Obj acl = store.lookup(f.getAcl());
                for (AccessControlEntryBean ace : f.getAccessControlEntries())
                {
                    acl.aces.add(new String[] { String.valueOf(store.lookup(ace.getMember()).id), ace.getPermissionBundle(),
                            ace.getMode() });
                }
            });
        case "NgOSAdministrationService.removeFromAcl":
            return run(new AdministrationResponseBean(), req, true, (r, u) -> {
                RemoveFromAclRequestBean f = (RemoveFromAclRequestBean) req;
                Obj acl = store.lookup(f.getAcl());
                for (ObjectLookupBean m : f.getMembers())
                {
                    String id = String.valueOf(store.lookup(m).id);
                    acl.aces.removeIf(ace -> ace[0].equals(id));
                }
            });
        case "NgOSAdministrationService.addToGroup":
        case "NgOSAdministrationService.removeFromGroup":
            return run(new AdministrationResponseBean(), req, true, (r, u) -> {
                boolean add = name.endsWith("addToGroup");
                Obj group = store.lookup(add ? ((AddToGroupRequestBean) req).getGroup() : ((RemoveFromGroupRequestBean) req).getGroup());
                for (ObjectLookupBean m : add ? ((AddToGroupRequestBean) req).getMembers() : ((RemoveFromGroupRequestBean) req).getMembers())
                {
                    Obj member = store.lookup(m);
                    if (add)
                    {
                        group.members.add(member.id);
                    }
                    else
                    {
                        group.members.remove(member.id);
                    }
                }
            });
        case "NgOSAdministrationService.deleteUser":
            return run(new AdministrationResponseBean(), req, true, (r, u) -> deleteUser((DeleteUserRequestBean) req));
        case "NgOSAdministrationService.modifyUser":
            return run(new AdministrationResponseBean(), req, true, (r, u) -> modifyUser((ModifyUserRequestBean) req));
        case "NgOSAdministrationService.getGroupMembers":
            return run(new ItemsResponseBean(), req, false, (r, u) -> {
                GetGroupMembersRequestBean f = (GetGroupMembersRequestBean) req;
                page(r, objects(store.lookup(f.getGroup()).members), f);
            });
        case "NgOSAdministrationService.getAclEntries":
            return run(new GetAclEntriesResponseBean(), req, false, (r, u) -> {
                List<AccessControlEntryBean> entries = new ArrayList<AccessControlEntryBean>();
                for (String[] ace : store.lookup(((GetAclEntriesRequestBean) req).getAcl()).aces)
                {
                    Obj member = store.get(Long.parseLong(ace[0]));
                    AccessControlEntryBean bean = new AccessControlEntryBean();
                    ObjectLookupBean lookup = new ObjectLookupBean();
                    lookup.setObjectId(member.id);
                    lookup.setName(member.name());
                    lookup.setClassName(member.className);
                    bean.setMember(lookup);
                    bean.setPermissionBundle(ace[1]);
                    bean.setMode(ace[2]);
                    entries.add(bean);
                }
                r.setAccessControlEntries(entries.toArray(new AccessControlEntryBean[0]));
            });
        case "NgOSAdministrationService.getAssociatedAclsOfDirectoryGroup":
            return run(new ItemsResponseBean(), req, false, (r, u) -> {
                GetAssociatedAclsOfDirectoryGroupRequestBean f = (GetAssociatedAclsOfDirectoryGroupRequestBean) req;
                Obj group = store.lookup(f.getDirectoryGroup());
                Set<Obj> grantees = f.getDirectOnly() ? new HashSet<Obj>() : store.groupsOf(group, 0);
                grantees.add(group);
                page(r, store.aclsFor(grantees), f);
            });
        case "NgOSAdministrationService.getAssociatedAclsOfDirectoryUser":
            return run(new ItemsResponseBean(), req, false, (r, u) -> {
                GetAssociatedAclsOfDirectoryUserRequestBean f = (GetAssociatedAclsOfDirectoryUserRequestBean) req;
                Obj user = store.lookup(f.getDirectoryUser());
                Set<Obj> grantees = store.groupsOf(user, 0);
                grantees.add(user);
                page(r, store.aclsFor(grantees), f);
            });
        case "NgOSAdministrationService.getAssociatedGroupsOfDirectoryObject":
            return run(new ItemsResponseBean(), req, false, (r, u) -> {
                GetAssociatedGroupsOfDirectoryObjectRequestBean f = (GetAssociatedGroupsOfDirectoryObjectRequestBean) req;
                page(r, new ArrayList<Obj>(store.groupsOf(store.lookup(f.getDirectoryObject()), f.getDepth())), f);
            });
        case "NgOSAdministrationService.getFreeDBSize":
            return run(new GetFreeDBSizeResponseBean(), req, false, (r, u) -> {
                Runtime rt = Runtime.getRuntime();
                r.setFreeDBSize(rt.maxMemory() - rt.totalMemory() + rt.freeMemory());
            });
        default:
            return null;
        }
    }

    private void deleteUser(DeleteUserRequestBean f) throws NgOSError
    {
        Obj user = f.getUser() == null || f.getUser().getName() == null ? null : store.byName(NgOSStore.USER, f.getUser().getName());
        if (user == null)
        {
            throw new NgOSError("ADMINISTRATION_USER_NOT_FOUND", "No user " + (f.getUser() == null ? null : f.getUser().getName()));
        }
        Obj owner = f.getOwningUser() == null || f.getOwningUser().getName() == null ? null
                : store.byName(NgOSStore.USER, f.getOwningUser().getName());
        String id = String.valueOf(user.id);
        if (f.isDeleteHomeFolder())
        {
            Obj home = store.child(store.folders("/Home"), user.name());
            if (home != null)
            {
                store.delete(home, true);
            }
        }
        for (Obj o : new ArrayList<Obj>(store.objects.values()))
        {
            if (o.is("EmailUserProfileObject") && id.equals(o.attrs.get("DIRECTORYUSEROBJECT")))
            {
                store.delete(o, true);
            }
            else if (id.equals(o.attrs.get("OWNER")))
            {
                o.attrs.put("OWNER", owner == null ? null : String.valueOf(owner.id));
            }
        }
        store.delete(user, true);
        sessions.values().removeIf(s -> s == user.id);
    }

    private void modifyUser(ModifyUserRequestBean f) throws NgOSError
    {
        Obj user;
        try
        {
            user = store.lookup(f.getUser());
        }
        catch (NgOSError e)
        {
            throw new NgOSError("ADMINISTRATION_USER_NOT_FOUND", e.getMessage());
        }
        if (!user.is(NgOSStore.USER))
        {
            throw new NgOSError("ADMINISTRATION_USER_NOT_FOUND", user.name() + " is no user");
        }
        if (f.getUserName() != null)
        {
            store.rename(user, f.getUserName());
        }
        if (f.getPassWord() != null)
        {
            user.password = f.getPassWord();
        }
        Object[][] values = { { "EMAILADDRESSES", f.getEMailAddresses() }, { "DESCRIPTION", f.getDescription() },
                { "FAMILYNAME", f.getFamilyName() }, { "GIVENNAME", f.getGivenName() }, { "LANGUAGE", f.getLanguage() },
                { "MANDATORIDENTIFIER", f.getMandatorIdent() }, { "ADMINENABLED", f.getAdminEnabled() } };
        for (Object[] v : values)
        {
            if (v[1] != null)
            {
                user.attrs.put((String) v[0], String.valueOf(v[1]));
            }
        }
        store.event(user, "changed");
    }

    private DynaGenericResponseBean object(String name, DynaGenericRequestBean req)
    {
        switch (name)
        {
        case "NgOSObjectService.getAllAttributesFromClassname":
        case "NgOSObjectService.getEffectiveAttributesFromClassname":
            return run(new ObjectResponseBean(), req, false, (r, u) -> {
                String cls = ((ObjectRequestBean) req).getClassname();
                String[][] own = null;
                for (Object[] c : CLASSES)
                {
                    if (((String) c[0]).equalsIgnoreCase(cls))
                    {
                        own = (String[][]) c[1];
                    }
                }
                if (own == null)
                {
                    throw new NgOSError("CLASS_NOT_FOUND", "Unknown class " + cls);
                }
                List<String[]> attrs = new ArrayList<String[]>(Arrays.asList(own));
                if (name.endsWith("getAllAttributesFromClassname"))
                {
                    attrs.addAll(0, Arrays.asList(BASE_ATTRIBUTES));
                }
                r.setAttributeNames(attrs.stream().map(a -> a[0]).toArray(String[]::new));
                r.setAttributeDatatypes(attrs.stream().map(a -> a[1]).toArray(String[]::new));
            });
        case "NgOSObjectService.getAllClassObjects":
            return run(new ClassObjectResponseBean(), req, false,
                    (r, u) -> r.setAllClassObjectNames(Arrays.stream(CLASSES).map(c -> (String) c[0]).toArray(String[]::new)));
        default:
            return null;
        }
    }

    private DynaGenericResponseBean eventAssistance(String name, DynaGenericRequestBean req)
    {
        switch (name)
        {
        case "NgOSEventAssistanceService.eventAssistanceGetItems":
            return run(new EventAssistanceGetItemsResponseBean(), req, false, (r, u) -> {
                List<EventAssistanceBean> all = store.events.getOrDefault(u.id, new ArrayList<EventAssistanceBean>());
                BaseItemsRequestBean f = (BaseItemsRequestBean) req;
                int from = Math.min(f.getStartItem(), all.size());
                int to = f.getItemsPerRequest() <= 0 ? all.size() : (int) Math.min(all.size(), (long) from + f.getItemsPerRequest());
                r.setEventAssistanceBeans(all.subList(from, to).toArray(new EventAssistanceBean[0]));
                r.setResultCount(all.size());
                store.eventsRead.put(u.id, System.currentTimeMillis());
            });
        case "NgOSEventAssistanceService.eventAssistanceHasNewItems":
            return run(new EventAssistanceHasNewItemsResponseBean(), req, false, (r, u) -> {
                long read = store.eventsRead.getOrDefault(u.id, 0L);
                r.setHasNewItems(store.events.getOrDefault(u.id, new ArrayList<EventAssistanceBean>()).stream()
                        .anyMatch(e -> e.getTime() >= read));
            });
        case "NgOSEventAssistanceService.eventAssistanceDeleteItems":
            return run(new DynaGenericResponseBean(), req, false, (r, u) -> {
                Set<Long> ids = ids(((EventAssistanceDeleteItemsRequestBean) req).getObjects());
                store.events.getOrDefault(u.id, new ArrayList<EventAssistanceBean>()).removeIf(e -> ids.contains(e.getObjectId()));
            });
        case "NgOSEventAssistanceService.eventAssistanceDeleteAllItems":
            return run(new DynaGenericResponseBean(), req, false, (r, u) -> store.events.remove(u.id));
        case "NgOSEventAssistanceService.eventAssistanceCreateUserControlObjects":
        case "NgOSEventAssistanceService.eventAssistanceRemoveUserControlObjects":
            return run(new DynaGenericResponseBean(), req, false, (r, u) -> {
                EventAssistanceUserControlObjectRequestBean f = (EventAssistanceUserControlObjectRequestBean) req;
                Obj user = f.getUser() == null ? u : store.lookup(f.getUser());
                Set<Long> watched = store.controlObjects.computeIfAbsent(user.id, k -> new LinkedHashSet<Long>());
                if (name.endsWith("CreateUserControlObjects"))
                {
                    watched.addAll(ids(f.getObjects()));
                }
                else
                {
                    watched.removeAll(ids(f.getObjects()));
                }
            });
        case "NgOSEventAssistanceService.eventAssistanceGetUserControlObjects":
            return run(new BaseItemsResponseBean(), req, false, (r, u) -> {
                EventAssistanceUserControlObjectRequestBean f = (EventAssistanceUserControlObjectRequestBean) req;
                Obj user = f.getUser() == null ? u : store.lookup(f.getUser());
                page(r, objects(store.controlObjects.getOrDefault(user.id, new HashSet<Long>())), f);
            });
        case "NgOSEventAssistanceService.eventAssistanceIsUserControlObject":
            return run(new EventAssistanceIsUserControlObjectResponseBean(), req, false, (r, u) -> {
                EventAssistanceIsUserControlObjectRequestBean f = (EventAssistanceIsUserControlObjectRequestBean) req;
                Obj user = f.getUser() == null ? u : store.lookup(f.getUser());
                r.setIsUserControl(store.controlObjects.getOrDefault(user.id, new HashSet<Long>()).contains(store.lookup(f.getObject()).id));
            });
        default:
            return null;
        }
    }

    // ----------------------------------------------------------------- helpers

    private Set<Long> ids(ObjectLookupBean[] beans) throws NgOSError
    {
        Set<Long> ids = new LinkedHashSet<Long>();
        for (ObjectLookupBean bean : beans == null ? new ObjectLookupBean[0] : beans)
        {
            ids.add(store.lookup(bean).id);
        }
        return ids;
    }

    private List<Obj> objects(Collection<Long> ids)
    {
        List<Obj> list = new ArrayList<Obj>();
        for (long id : ids)
        {
            list.add(store.objects.get(id));
        }
        return list;
    }

    /** Numbers compare as numbers, other values as text. */
    private static int compareValues(String a, String b, boolean ignoreCase)
    {
        a = a == null ? "" : a;
        b = b == null ? "" : b;
        if (a.matches("-?\\d{1,18}") && b.matches("-?\\d{1,18}"))
        {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        }
        return ignoreCase ? a.compareToIgnoreCase(b) : a.compareTo(b);
    }

    /** One page of the list as items with the requested attributes; the result count is the whole list. */
    private void page(BaseItemsResponseBean r, List<Obj> list, BaseItemsRequestBean f)
    {
        int from = Math.min(Math.max(f.getStartItem(), 0), list.size());
        int to = f.getItemsPerRequest() <= 0 ? list.size() : (int) Math.min(list.size(), (long) from + f.getItemsPerRequest());
        ItemBean[] items = new ItemBean[to - from];
        for (int i = from; i < to; i++)
        {
            items[i - from] = store.item(list.get(i), f.getRequestAttributes());
        }
        r.setItems(items);
        r.setResultCount(list.size());
    }
}
