/*
 * Stand-in for the NgOS document server's repository (the real server is not
 * available): an in-memory store of objects (folders, files, users, groups,
 * ACLs, ...) with ids, names, paths, attributes, folder links, group members,
 * ACL entries, lock state and file content, plus the per-user event-assistance
 * lists. The whole store is Serializable so that a transaction can snapshot it
 * and an abort can put the snapshot back. Used by NgOSServer.
 */
package valdator.agceptit.dynawebservices.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import valdator.ngos.dynawebservices.client.beans.common.ItemBean;
import valdator.ngos.dynawebservices.client.beans.common.ObjectLookupBean;
import valdator.ngos.dynawebservices.client.beans.eventassistance.EventAssistanceBean;

public class NgOSStore implements Serializable
{
    /** A failed operation: the error key and the log text the answer carries. */
    public static class NgOSError extends Exception
    {
        final String key;

        public NgOSError(String key, String message)
        {
            super(message);
            this.key = key;
        }
    }

    /** One repository object. Attribute keys are upper case. */
    public static class Obj implements Serializable
    {
        final long id;
        String className;
        final Map<String, String> attrs = new LinkedHashMap<String, String>();
        final Set<Long> parents = new LinkedHashSet<Long>();
        final Set<Long> children = new LinkedHashSet<Long>();
        final Set<Long> members = new LinkedHashSet<Long>();
        final List<String[]> aces = new ArrayList<String[]>(); // {member id, permission bundle, mode}
        Long acl;
        byte[] content;
        String password;
        long modified = System.currentTimeMillis();

        Obj(long id, String className)
        {
            this.id = id;
            this.className = className;
        }

        String name()
        {
            return attrs.get("NAME");
        }

        /** The object's class and the classes it derives from. */
        List<String> classes()
        {
            List<String> chain = new ArrayList<String>();
            for (String c = className; c != null; c = SUPER_CLASSES.get(c.toUpperCase()))
            {
                chain.add(c);
            }
            return chain;
        }

        boolean is(String cls)
        {
            return classes().stream().anyMatch(c -> c.equalsIgnoreCase(cls));
        }
    }

    /** The classes derived from another, by upper-case name. */
    static final Map<String, String> SUPER_CLASSES = Map.of("CUSTOMACLOBJECT", "AccessControlListObject",
            "SYSTEMACLOBJECT", "AccessControlListObject", "DIRECTORYUSEROBJECT", "DirectoryObject",
            "DIRECTORYGROUPOBJECT", "DirectoryObject");
    static final String FOLDER = "FolderObject";
    static final String USER = "DirectoryUserObject";
    static final String GROUP = "DirectoryGroupObject";
    /** Classes whose names are unique in the whole store, not only in a folder. */
    static final String[] UNIQUE_CLASSES = { USER, GROUP, "CustomAclObject", "SystemAclObject" };

    final Map<Long, Obj> objects = new LinkedHashMap<Long, Obj>();
    final Map<Long, Set<Long>> controlObjects = new HashMap<Long, Set<Long>>();
    final Map<Long, List<EventAssistanceBean>> events = new HashMap<Long, List<EventAssistanceBean>>();
    final Map<Long, Long> eventsRead = new HashMap<Long, Long>();
    private long nextId = 1;
    final Obj root;

    public NgOSStore()
    {
        root = new Obj(nextId++, FOLDER);
        root.attrs.put("NAME", "");
        objects.put(root.id, root);
    }

    // ---------------------------------------------------------------- lookups

    Obj get(long id) throws NgOSError
    {
        Obj o = objects.get(id);
        if (o == null)
        {
            throw new NgOSError("OBJECT_NOT_FOUND", "No object with id " + id);
        }
        return o;
    }

    Obj byPath(String path) throws NgOSError
    {
        Obj o = root;
        for (String part : path.split("/"))
        {
            if (part.length() == 0)
            {
                continue;
            }
            Obj next = child(o, part);
            if (next == null)
            {
                throw new NgOSError("OBJECT_NOT_FOUND", "No object at path " + path);
            }
            o = next;
        }
        return o;
    }

    Obj child(Obj folder, String name)
    {
        for (long id : folder.children)
        {
            Obj c = objects.get(id);
            if (c.name() != null && c.name().equalsIgnoreCase(name))
            {
                return c;
            }
        }
        return null;
    }

    /** The object of the class (any class if cls is null or "null") with the name, or null. */
    Obj byName(String cls, String name)
    {
        for (Obj o : objects.values())
        {
            if ((cls == null || cls.equals("null") || o.is(cls)) && name.equalsIgnoreCase(o.name()))
            {
                return o;
            }
        }
        return null;
    }

    Obj lookup(ObjectLookupBean bean) throws NgOSError
    {
        if (bean == null)
        {
            throw new NgOSError("OBJECT_NOT_FOUND", "No object given");
        }
        if (bean.getObjectId() > 0)
        {
            return get(bean.getObjectId());
        }
        if (bean.getFullPath() != null)
        {
            return byPath(bean.getFullPath());
        }
        Obj o = bean.getName() == null ? null : byName(bean.getClassName(), bean.getName());
        if (o == null)
        {
            throw new NgOSError("OBJECT_NOT_FOUND", "No object " + bean);
        }
        return o;
    }

    String path(Obj o)
    {
        if (o == root)
        {
            return "/";
        }
        StringBuilder sb = new StringBuilder();
        Set<Long> seen = new HashSet<Long>();
        while (o != root && seen.add(o.id))
        {
            sb.insert(0, "/" + o.name());
            if (o.parents.isEmpty())
            {
                return null;
            }
            o = objects.get(o.parents.iterator().next());
        }
        return sb.toString();
    }

    boolean isBelow(Obj o, Obj ancestor)
    {
        List<Obj> todo = new ArrayList<Obj>();
        todo.add(o);
        Set<Long> seen = new HashSet<Long>();
        while (!todo.isEmpty())
        {
            Obj x = todo.remove(todo.size() - 1);
            if (x == ancestor)
            {
                return true;
            }
            if (seen.add(x.id))
            {
                for (long p : x.parents)
                {
                    todo.add(objects.get(p));
                }
            }
        }
        return false;
    }

    // -------------------------------------------------------------- attributes

    String attr(Obj o, String name)
    {
        String n = name.toUpperCase();
        if (n.equals("ID"))
        {
            return String.valueOf(o.id);
        }
        if (n.equals("CLASSNAME"))
        {
            return o.className;
        }
        if (n.equals("UNIQUENAME"))
        {
            return o.name() == null ? null : o.name().toUpperCase();
        }
        if (n.equals("ANYPATH"))
        {
            return path(o);
        }
        if (n.equals("LASTMODIFYDATE"))
        {
            return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.modified));
        }
        if (n.equals("ACL"))
        {
            return o.acl == null ? null : String.valueOf(o.acl);
        }
        if (n.equals("CONTENTSIZE"))
        {
            return o.content == null ? "0" : String.valueOf(o.content.length);
        }
        if (n.equals("LOCKSTATE") && !o.attrs.containsKey(n))
        {
            return "0";
        }
        return o.attrs.get(n);
    }

    ItemBean item(Obj o, String[] attributes)
    {
        String[] values = new String[attributes == null ? 0 : attributes.length];
        for (int i = 0; i < values.length; i++)
        {
            String v = attr(o, attributes[i]);
            values[i] = "\"" + (v == null ? "" : v) + "\"";
        }
        ItemBean item = new ItemBean();
        item.setAttributes(values);
        return item;
    }

    // ---------------------------------------------------------------- changes

    Obj create(String cls, String name, Obj folder) throws NgOSError
    {
        for (String unique : UNIQUE_CLASSES)
        {
            if (unique.equalsIgnoreCase(cls) && name != null && byName(cls, name) != null)
            {
                throw new NgOSError("OBJECT_ALREADY_EXISTS", cls + " " + name + " exists already");
            }
        }
        Obj o = new Obj(nextId++, cls);
        if (name != null)
        {
            o.attrs.put("NAME", name);
        }
        objects.put(o.id, o);
        if (folder != null)
        {
            link(folder, o);
        }
        return o;
    }

    /** The folder at the path, created with its missing parents. */
    Obj folders(String path) throws NgOSError
    {
        Obj o = root;
        for (String part : path.split("/"))
        {
            if (part.length() > 0)
            {
                Obj next = child(o, part);
                o = next != null ? next : create(FOLDER, part, o);
            }
        }
        return o;
    }

    void link(Obj folder, Obj o) throws NgOSError
    {
        if (o.name() != null)
        {
            Obj same = child(folder, o.name());
            if (same != null && same != o)
            {
                throw new NgOSError("OBJECT_ALREADY_EXISTS", path(folder) + " holds " + o.name() + " already");
            }
        }
        if (isBelow(folder, o))
        {
            throw new NgOSError("FILING_CYCLE", o.name() + " cannot go below itself");
        }
        folder.children.add(o.id);
        o.parents.add(folder.id);
    }

    void unlink(Obj folder, Obj o) throws NgOSError
    {
        if (!folder.children.remove(o.id))
        {
            throw new NgOSError("OBJECT_NOT_IN_FOLDER", o.name() + " is not in " + path(folder));
        }
        o.parents.remove(folder.id);
    }

    void rename(Obj o, String name) throws NgOSError
    {
        for (long p : o.parents)
        {
            Obj same = child(objects.get(p), name);
            if (same != null && same != o)
            {
                throw new NgOSError("OBJECT_ALREADY_EXISTS", path(objects.get(p)) + " holds " + name + " already");
            }
        }
        o.attrs.put("NAME", name);
    }

    /** Deletes the object; a folder with items only when recursive, then with the items that are nowhere else. */
    void delete(Obj o, boolean recursive) throws NgOSError
    {
        if (o == root)
        {
            throw new NgOSError("DELETE_NOT_ALLOWED", "The root folder cannot be deleted");
        }
        if (!o.children.isEmpty() && !recursive)
        {
            throw new NgOSError("FOLDER_NOT_EMPTY", path(o) + " is not empty");
        }
        event(o, "deleted");
        for (long c : new ArrayList<Long>(o.children))
        {
            Obj child = objects.get(c);
            unlink(o, child);
            if (child.parents.isEmpty())
            {
                delete(child, true);
            }
        }
        for (long p : new ArrayList<Long>(o.parents))
        {
            unlink(objects.get(p), o);
        }
        objects.remove(o.id);
        String id = String.valueOf(o.id);
        for (Obj x : objects.values())
        {
            x.members.remove(o.id);
            x.aces.removeIf(ace -> ace[0].equals(id));
            if (Long.valueOf(o.id).equals(x.acl))
            {
                x.acl = null;
            }
        }
        for (Set<Long> set : controlObjects.values())
        {
            set.remove(o.id);
        }
        controlObjects.remove(o.id);
        events.remove(o.id);
    }

    Obj copy(Obj o, Obj folder) throws NgOSError
    {
        Obj c = create(o.className, o.name(), null);
        c.attrs.putAll(o.attrs);
        c.attrs.put("LOCKSTATE", "0");
        c.acl = o.acl;
        c.content = o.content == null ? null : o.content.clone();
        link(folder, c);
        for (long child : o.children)
        {
            copy(objects.get(child), c);
        }
        return c;
    }

    /** Groups holding the object, directly, or up to depth levels (depth below 1: all levels). */
    Set<Obj> groupsOf(Obj o, int depth)
    {
        Set<Obj> found = new LinkedHashSet<Obj>();
        List<Obj> level = new ArrayList<Obj>();
        level.add(o);
        for (int d = 0; !level.isEmpty() && (depth < 1 || d < depth); d++)
        {
            List<Obj> next = new ArrayList<Obj>();
            for (Obj x : objects.values())
            {
                for (Obj member : level)
                {
                    if (x.is(GROUP) && x.members.contains(member.id) && found.add(x))
                    {
                        next.add(x);
                    }
                }
            }
            level = next;
        }
        return found;
    }

    /** ACLs with an entry for one of the grantees. */
    List<Obj> aclsFor(Set<Obj> grantees)
    {
        List<Obj> acls = new ArrayList<Obj>();
        for (Obj acl : objects.values())
        {
            for (String[] ace : acl.aces)
            {
                if (grantees.stream().anyMatch(g -> String.valueOf(g.id).equals(ace[0])))
                {
                    acls.add(acl);
                    break;
                }
            }
        }
        return acls;
    }

    // -------------------------------------------------------- event assistance

    /** Tells every user who watches the object or a folder above it what happened. */
    void event(Obj o, String action)
    {
        o.modified = System.currentTimeMillis();
        for (Map.Entry<Long, Set<Long>> watch : controlObjects.entrySet())
        {
            for (long watched : watch.getValue())
            {
                Obj w = objects.get(watched);
                if (w != null && isBelow(o, w))
                {
                    EventAssistanceBean ea = new EventAssistanceBean();
                    ea.setObjectId(o.id);
                    ea.setText(o.name() + " " + action);
                    ea.setTime(o.modified);
                    events.computeIfAbsent(watch.getKey(), k -> new ArrayList<EventAssistanceBean>()).add(ea);
                    break;
                }
            }
        }
    }

    // -------------------------------------------------------------- snapshots

    byte[] snapshot()
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes))
            {
                out.writeObject(this);
            }
            return bytes.toByteArray();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
    }

    static NgOSStore restore(byte[] snapshot)
    {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(snapshot)))
        {
            return (NgOSStore) in.readObject();
        }
        catch (IOException | ClassNotFoundException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
