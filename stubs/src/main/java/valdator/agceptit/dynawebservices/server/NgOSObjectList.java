/*
 * Stand-in for the NgOS server's ObjectList XML interpreter (the parse
 * service; the real server is not available). Each child of <ObjectList> is
 * a block named after an object class, or <NewUser>:
 * - a plain block creates an object (Name, AddToFolder, NoErrorIfExist);
 * - <Update ref/> changes one, <Delete ref/> deletes one (with
 *   ParentFolderOfDeleteObject, DeleteIfExists, DeleteAllReferences,
 *   DeleteAllReferencesFromThisObject);
 * - <XMLReturn ref/> with <XMLReturnValue>ATTR</XMLReturnValue> adds the
 *   attribute's value to the answer's return values;
 * - other children set attributes: text, a reference (RefType ID, Path, Name
 *   with ClassName, or SavePoint, named by a block's SavePoint="${...}"),
 *   Acl, Members with Ref/DeleteRef, ACEs with AccessControlEntryObject,
 *   lists of ArrayElement (joined by commas);
 * - <InternalVariables ref/> with <InternalVariable VariableName="${v}">ATTR
 *   defines a variable that a later ArrayElement refType="InternalVariable" uses.
 * Reference types and tag names match case-insensitively.
 */
package valdator.agceptit.dynawebservices.server;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import valdator.agceptit.dynawebservices.server.NgOSStore.NgOSError;
import valdator.agceptit.dynawebservices.server.NgOSStore.Obj;

public class NgOSObjectList
{
    private static final String[] CONTROL_TAGS = { "Update", "Delete", "ParentFolderOfDeleteObject", "DeleteIfExists",
            "DeleteAllReferences", "DeleteAllReferencesFromThisObject", "XMLReturn", "XMLReturnValue", "AddToFolder",
            "NoErrorIfExist", "Name", "InternalVariables", "InternalVariable" };

    private final NgOSStore store;
    private final long userId;
    private final Map<String, Long> savePoints = new HashMap<String, Long>();
    private final Map<String, String> variables = new HashMap<String, String>();
    private final List<String> returnValues = new ArrayList<String>();

    public NgOSObjectList(NgOSStore store, long userId)
    {
        this.store = store;
        this.userId = userId;
    }

    /** Runs the ObjectList document; the values asked for with XMLReturn come back. */
    public String[] parse(String xml) throws NgOSError
    {
        Element list;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            list = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
        }
        catch (Exception e)
        {
            throw new NgOSError("XML_PARSE_ERROR", e.getMessage());
        }
        if (!list.getTagName().equalsIgnoreCase("ObjectList"))
        {
            throw new NgOSError("XML_PARSE_ERROR", "The root element is " + list.getTagName() + ", not ObjectList");
        }
        for (Element block : children(list))
        {
            if (block.getTagName().equalsIgnoreCase("NewUser"))
            {
                newUser(block);
            }
            else
            {
                block(block);
            }
        }
        return returnValues.toArray(new String[0]);
    }

    private void block(Element block) throws NgOSError
    {
        String cls = block.getTagName();
        Element delete = child(block, "Delete");
        if (delete != null)
        {
            delete(block, delete);
            return;
        }
        Element xmlReturn = child(block, "XMLReturn");
        Element internal = child(block, "InternalVariables");
        if (xmlReturn != null || internal != null)
        {
            Obj o = ref(xmlReturn != null ? xmlReturn : internal, cls);
            for (Element value : children(block))
            {
                if (value.getTagName().equalsIgnoreCase("XMLReturnValue"))
                {
                    returnValues.add(store.attr(o, text(value)));
                }
                else if (value.getTagName().equalsIgnoreCase("InternalVariable"))
                {
                    variables.put(value.getAttribute("VariableName"), store.attr(o, text(value)));
                }
            }
            return;
        }
        Element update = child(block, "Update");
        Obj o;
        String action = "changed";
        if (update != null)
        {
            o = ref(update, cls);
            Element name = child(block, "Name");
            if (name != null)
            {
                store.rename(o, text(name));
            }
        }
        else
        {
            String name = child(block, "Name") == null ? null : text(child(block, "Name"));
            Obj folder = child(block, "AddToFolder") == null ? null : ref(child(block, "AddToFolder"), NgOSStore.FOLDER);
            o = child(block, "NoErrorIfExist") == null || name == null ? null
                    : folder != null ? store.child(folder, name) : store.byName(cls, name);
            if (o == null)
            {
                o = store.create(cls, name, folder);
                o.attrs.put("OWNER", String.valueOf(userId));
                action = "created";
            }
        }
        String savePoint = block.getAttribute("SavePoint");
        if (savePoint.length() > 0)
        {
            savePoints.put(savePoint, o.id);
        }
        for (Element c : children(block))
        {
            if (!isControl(c))
            {
                set(o, c);
            }
        }
        store.event(o, action);
    }

    private void delete(Element block, Element delete) throws NgOSError
    {
        Obj o;
        try
        {
            o = ref(delete, block.getTagName());
        }
        catch (NgOSError e)
        {
            if (child(block, "DeleteIfExists") != null)
            {
                return;
            }
            throw e;
        }
        Element parent = child(block, "ParentFolderOfDeleteObject");
        if (parent != null)
        {
            store.unlink(ref(parent, NgOSStore.FOLDER), o);
            if (!o.parents.isEmpty())
            {
                return;
            }
        }
        store.delete(o, child(block, "DeleteAllReferences") != null || child(block, "DeleteAllReferencesFromThisObject") != null);
    }

    /** Sets one attribute of the object from a child element. */
    private void set(Obj o, Element c) throws NgOSError
    {
        String tag = c.getTagName().toUpperCase();
        if (tag.equals("MEMBERS"))
        {
            for (Element m : children(c))
            {
                Obj member = ref(m, null);
                if (m.getTagName().equalsIgnoreCase("DeleteRef"))
                {
                    o.members.remove(member.id);
                }
                else
                {
                    o.members.add(member.id);
                }
            }
        }
        else if (tag.equals("ACES"))
        {
            for (Element ace : children(c))
            {
                Element grantee = child(ace, "Grantee");
                Element bundle = child(ace, "PermissionBundleObjects");
                Element granted = child(ace, "Granted");
                o.aces.add(new String[] { String.valueOf(ref(grantee, null).id), bundle == null ? null : text(bundle),
                        granted == null ? "grant" : text(granted) });
            }
        }
        else if (tag.equals("ACL"))
        {
            o.acl = ref(c, "CustomAclObject").id;
        }
        else if (tag.equals("PASSWORD"))
        {
            o.password = text(c);
        }
        else if (c.hasAttribute("RefType"))
        {
            o.attrs.put(tag, String.valueOf(ref(c, null).id));
        }
        else if (!children(c).isEmpty())
        {
            List<String> values = new ArrayList<String>();
            for (Element e : children(c))
            {
                values.add(e.getAttribute("refType").equalsIgnoreCase("InternalVariable") ? variables.get(text(e)) : text(e));
            }
            o.attrs.put(tag, String.join(",", values));
        }
        else
        {
            o.attrs.put(tag, text(c));
        }
    }

    /** A new directory user with home folder, e-mail profile and event-assistance paths. */
    private void newUser(Element block) throws NgOSError
    {
        String name = value(block, "UserName");
        if (name == null || name.length() == 0)
        {
            throw new NgOSError("ADMINISTRATION_USER_NAME_MISSING", "NewUser without UserName");
        }
        Element destination = child(block, "DestinationFolder");
        Obj user = store.create(NgOSStore.USER, name, destination == null ? null : ref(destination, NgOSStore.FOLDER));
        user.password = value(block, "Password");
        String[][] map = { { "AdminEnabled", "ADMINENABLED" }, { "DirectoryUserDescription", "DESCRIPTION" },
                { "EmailAddresses", "EMAILADDRESSES" }, { "GivenName", "GIVENNAME" }, { "FamilyName", "FAMILYNAME" },
                { "Language", "LANGUAGE" }, { "MandatorIdentifier", "MANDATORIDENTIFIER" } };
        for (String[] m : map)
        {
            if (value(block, m[0]) != null)
            {
                user.attrs.put(m[1], value(block, m[0]));
            }
        }
        store.folders("/Home/" + name + "/MyFiles").attrs.put("OWNER", String.valueOf(user.id));
        store.child(store.byPath("/Home"), name).attrs.put("OWNER", String.valueOf(user.id));
        String mail = user.attrs.get("EMAILADDRESSES");
        if (mail != null)
        {
            Obj profile = store.create("EmailUserProfileObject", name, null);
            profile.attrs.put("DIRECTORYUSEROBJECT", String.valueOf(user.id));
            profile.attrs.put("EMAILADDRESS", mail);
        }
        Element profiles = child(block, "AddAppUserProfiles");
        for (Element profile : profiles == null ? new ArrayList<Element>() : children(profiles))
        {
            if ("EventAssistance".equalsIgnoreCase(value(profile, "Application")))
            {
                store.controlObjects.computeIfAbsent(user.id, k -> new HashSet<Long>())
                        .add(ref(child(profile, "Keyword"), NgOSStore.FOLDER).id);
            }
        }
    }

    /** The object a reference element names; a reference without RefType is a path. */
    private Obj ref(Element e, String defaultClass) throws NgOSError
    {
        if (e == null)
        {
            throw new NgOSError("OBJECT_NOT_FOUND", "Missing reference");
        }
        String type = e.getAttribute("RefType");
        String text = text(e);
        if (type.equalsIgnoreCase("SavePoint"))
        {
            Long id = savePoints.get(text);
            if (id == null)
            {
                throw new NgOSError("OBJECT_NOT_FOUND", "No save point " + text);
            }
            return store.get(id);
        }
        if (type.equalsIgnoreCase("ID"))
        {
            try
            {
                return store.get(Long.parseLong(text));
            }
            catch (NumberFormatException ex)
            {
                throw new NgOSError("OBJECT_NOT_FOUND", "Bad id " + text);
            }
        }
        if (type.equalsIgnoreCase("Name"))
        {
            String cls = e.hasAttribute("ClassName") ? e.getAttribute("ClassName") : defaultClass;
            Obj o = store.byName(cls, text);
            if (o == null)
            {
                throw new NgOSError("OBJECT_NOT_FOUND", "No " + cls + " named " + text);
            }
            return o;
        }
        return store.byPath(text);
    }

    private static boolean isControl(Element e)
    {
        for (String tag : CONTROL_TAGS)
        {
            if (tag.equalsIgnoreCase(e.getTagName()))
            {
                return true;
            }
        }
        return false;
    }

    private static List<Element> children(Element e)
    {
        List<Element> list = new ArrayList<Element>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element)
            {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static Element child(Element e, String tag)
    {
        for (Element c : children(e))
        {
            if (c.getTagName().equalsIgnoreCase(tag))
            {
                return c;
            }
        }
        return null;
    }

    private static String value(Element e, String tag)
    {
        Element c = child(e, tag);
        return c == null ? null : text(c);
    }

    private static String text(Element e)
    {
        return e.getTextContent().trim();
    }
}
