package com.belbelio.util.misc;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;

import sun.reflect.ConstructorAccessor;
import sun.reflect.FieldAccessor;
import sun.reflect.ReflectionFactory;

/**
 * JavaAbuser provides reflective implementations of Java features that the
 * language itself does not offer.
 * 
 * <p>
 * The following additional capabilities are provided:
 * </p>
 * 
 * <ol>
 * <li><tt>{@link #throwUnchecked(Throwable)}</tt> - Any exception, regardless of
 * type, can be thrown without the need for a {@code throws} declaration or for it
 * to be surrounded by a {@code try/catch} block.
 * <li><b>null</b> - {@code null} can be used as the first argument of
 * {@link #getField(Class, Object, String)} and {@link #setField(Class, Object, String, Object)}
 * to indicate that the runtime class of the {@code parent} parameter is to be used
 * to locate the field requested.
 * <li><tt>{@link #addEnumeratedType(Class, String, Object[])}</tt> and 
 * <tt>{@link #removeEnumeratedType(Enum)}</tt> - An enumerated type can be modified at
 * runtime with a constant value added or removed.
 * </ol>
 * 
 * Any application using the methods of this class must be considered
 * sensitive to Java security as the safety of the Java runtime is
 * potentially being compromised.
 * 
 * <p>
 * JavaAbuser relies on internal classes and fields of the Sun Java VM and is
 * not guaranteed to work on any other VM.
 * </p>
 */
public class JavaAbuser {

    /**
     * Throw any Throwable (e.g. checked or unchecked Exception, Error
     * etc.) from the current Thread without declaring it.
     * 
     * @param throwable the throwable to throw in the current Thread
     */
    public static void throwUnchecked(Throwable throwable) {
        // Thread.stop(Throwable) on the current thread raises the throwable right here, so this
        // method never returns normally.
        Thread.currentThread().stop(throwable);
    }

    /**
     * Modify the contents of a String at runtime with a new value.
     * 
     * <p><b>
     * Note that this method is absolutely dependent on the internal structure
     * of String.
     * </b></p>
     * 
     * @param target String to modify the content of
     * @param newValue the value that will fill target making it become a String
     *  of the content&#160;of&#160;String&#160;<tt>newValue</tt>
     * @throws RuntimeException when the fields of String could not be found
     */
    public static void modifyString(String target, String newValue) {
        // Each internal field of newValue is copied into target in turn. The char array is shared,
        // not copied. If a later field is missing, the fields already written stay changed. hash
        // is copied so that target's cached hash matches its new content.
        try {
            setField(String.class, target, "value",
                    getField(String.class, newValue, "value"));
            setField(String.class, target, "offset",
                    getField(String.class, newValue, "offset"));
            setField(String.class, target, "count",
                    getField(String.class, newValue, "count"));
            setField(String.class, target, "hash",
                    getField(String.class, newValue, "hash"));
        }
        catch (NoSuchFieldException nsfe) {
            throw new RuntimeException(nsfe);
        }
    }

    /**
     * Set the value of a field on an object. The field can be any visibility
     * level (i.e. <tt>private</tt>, <tt>package</tt>, <tt>protected</tt> or <tt>public</tt>) defined
     * in the given class or any of its ancestors.
     * 
     * <p>
     * Restrictions on field access due to 'final', 'private' etc are ignored.
     * </p>
     * 
     * <code><pre>
     * RandomClass parent = new RandomClass();
     * MyParent mc = new MyParent(parent);
     * setField(MyParent.class,mc,"name","My Name");
     * </pre></code>
     * 
     * @param clazz class from which to start searching for the field, or
     *  {@code null} to use the class of {@code parent}
     * @param parent the instance that owns the field that you wish to access
     * @param fieldName the private field name as defined in the class
     * @param value to be set
     * 
     * @throws IllegalArgumentException as per the
     *  {@link Field#set(Object, Object)} specification.
     * @throws NoSuchFieldException if the field is not found in the class or its ancestors
     * 
     * @see #getField(Class, Object, String)
     */
    public static void setField(Class<?> clazz, Object parent, String fieldName, Object value)
    throws IllegalArgumentException, NoSuchFieldException {

        // With clazz null, parent must be non-null. To reach a static field, pass the class and a
        // null parent.
        if (clazz == null)
            clazz = parent.getClass();

        Class<?> startClass = clazz;
        Field f = null;
        //have a look at the classes as specified to see if our field is found
        while (clazz != null) {
            try {
                f = clazz.getDeclaredField(fieldName);
                break;
            }
            catch (NoSuchFieldException nsfe) {
                clazz = clazz.getSuperclass(); //next up the hierachy!
            }
        }

        if (f == null)
            throw new NoSuchFieldException("cannot find field " + fieldName + " in class " + startClass
                    + " or its ancestors");

        // The original flags are captured so that the finally block can put them back whatever
        // happens.
        boolean accessible = f.isAccessible();
        boolean mFAcessible = false;
        Field modifiersField = null;
        try {
            f.setAccessible(true);
            //now modify Field list of modifiers if possible
            modifiersField = Field.class.getDeclaredField("modifiers");
            mFAcessible = modifiersField.isAccessible();
            modifiersField.setAccessible(true);
            try {
                //remove the final bit of modifier
                int modifiers = modifiersField.getInt(f);
                // This clears FINAL on the Field's modifiers before the accessor below is built,
                // so that final fields, including static ones, can be written.
                modifiers &= ~Modifier.FINAL;
                modifiersField.setInt(f, modifiers);
            }
            catch (IllegalAccessException e) {
                //ignored; the FieldAccessor below is used regardless
            }

            FieldAccessor fa = ReflectionFactory.getReflectionFactory().newFieldAccessor(f, false);

            try {
                fa.set(parent, value);
            }
            catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        finally {
            // Only the accessible flags are restored. The FINAL bit cleared above is not set
            // again.
            f.setAccessible(accessible);
            if (modifiersField != null)
                modifiersField.setAccessible(mFAcessible);
        }
    }

    /**
     * Return the value of a field found on an object.
     * 
     * @param clazz class that declares the field, or {@code null} to use the
     *  class of {@code parent}
     * @param parent the instance that owns the field
     * @param fieldName the field to get the value of
     * 
     * @throws NoSuchFieldException if the requested field cannot be found in
     *  the class supplied
     */
    public static Object getField(Class<?> clazz, Object parent, String fieldName) throws NoSuchFieldException {
        if (clazz == null)
            clazz = parent.getClass();

        // Unlike setField, this looks only in clazz itself and not in its ancestors.
        Field f = clazz.getDeclaredField(fieldName);
        boolean accessible = f.isAccessible();
        f.setAccessible(true);
        try {
            return f.get(parent);
        }
        catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        finally {
            f.setAccessible(accessible);
        }
    }

    /**
     * <p>
     * This method will add the named value into the indicated enumerated type.
     * </p>
     * 
     * <p>
     * In addition, the enum constructor will be passed the additional arguments
     * specified. These should match a declared constructor.
     * </p>
     * 
     * <p>
     * For example, if the following enum is defined:
     * </p>
     * 
     * <code><pre>
     * public enum Color {
     *     RED("red", "crimson..."),
     *     BLUE("blue", "turquoise...");
     * 
     *     private String desc;
     *     private String smellOf;
     * 
     *     Color(String desc, String smellOf) {
     *         this.desc = desc;
     *         this.smellOf = smellOf;
     *     }
     * }
     * </pre></code>
     * 
     * Then a new constant could be added with:
     * <code><pre>
     * JavaAbuser.addEnumeratedType(Color.class, "BLACK", "black", "ash");
     * </pre></code>
     * 
     * <p>
     * The new enum will have the following applied:
     * </p>
     * <ol>
     * <li>Allocate a new ordinal
     * <li>Create the new instance via the matching constructor
     * <li>Set the name and ordinal of the new instance
     * <li>Update the static 'ENUM$VALUES' field that keeps track of valid
     * entries in the value constants.
     * </ol>
     * 
     * @param <E>    the type indicated by type
     * @param type   the enumeration class
     * @param constName the name to append to the enumerated type
     * @param args   arguments to pass to the created type
     * @return the enumerate created
     * 
     * @throws RuntimeException if the 'ENUM$VALUES' field cannot be read or written
     * @throws IllegalArgumentException if the constant name is duplicated
     * @throws RuntimeException if the constructor cannot be called for any reason
     */
    
    @SuppressWarnings("unchecked")
    public static <E extends Enum<E>> E addEnumeratedType(Class<E> type, String constName, Object... args) throws InvocationTargetException {
        E[] values;
        try {
            // This reads the static array of constants. parent is null, so type must be given.
            values = (E[]) getField(type, null, "ENUM$VALUES");
        }
        catch (NoSuchFieldException e3) {
            throw new RuntimeException(e3);
        }
        
        // The new ordinal is one past the highest ordinal in use, so gaps left by removals are
        // never reused. For example, [0, 1, 2] gives 3, and [0, 2] after a removal also gives 3.
        // The name check scans every constant.
        int ordinal = 0;
        for (E e: values) {
            if (e.ordinal()>=ordinal) {
                ordinal = e.ordinal()+1;
            }
            if (e.name().equals(constName)) {
                throw new IllegalArgumentException("the enum already contains a constant with name "+constName);
            }
        }   
        
        E newInstance = null;
        
        // A null varargs array is treated as no arguments.
        if (args==null) {
            args = new Object[0];
        }
        
        // enum constructors take the name and ordinal ahead of the declared arguments
        Object[] ctorArgs = new Object[args.length + 2];
        ctorArgs[0]= constName;
        ctorArgs[1]= ordinal;
        System.arraycopy(args, 0, ctorArgs, 2, args.length);
    
        Class<?>[] parameterTypes = new Class[args.length+2];
        parameterTypes[0]=String.class;
        parameterTypes[1]=int.class;
        for (int i=0; i<args.length; i++) {
            // Types come from the runtime classes of the arguments. An Integer argument looks up
            // an Integer parameter first, then an int one. A null argument gives a null type,
            // which matches no constructor.
            parameterTypes[i+2]=args[i]==null?null:args[i].getClass();
        }
        
        Constructor<E> ctor = null;
        try {
            ctor = (Constructor<E>) type.getDeclaredConstructor(parameterTypes);
        }
        catch (SecurityException e1) {
            throw new RuntimeException(e1);
        }
        catch (NoSuchMethodException e1) {
            for (Constructor<?> c : type.getDeclaredConstructors()) {
                Class<?>[] p = c.getParameterTypes();
                if (p.length != parameterTypes.length) continue;
                boolean ok = true;
                for (int i=0; i<p.length; i++) ok &= matchesParameter(p[i], parameterTypes[i]);
                if (ok) { ctor = (Constructor<E>) c; break; }
            }
            if (ctor == null)
                throw new RuntimeException("No suitable constructor found",e1);
        }
        
        // The accessor is called directly because Constructor.newInstance refuses to create enum
        // instances.
        ConstructorAccessor ca = ReflectionFactory.getReflectionFactory().newConstructorAccessor(ctor);
        try {
            newInstance = (E) ca.newInstance(ctorArgs);
        }
        catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        }
        catch (InstantiationException e) {
            throw new RuntimeException(e);
        }
        
        //setup the proper name and ordinal now
        try {
            // Passing a null class makes setField find name and ordinal by walking up to
            // java.lang.Enum.
            setField(null, newInstance, "name", constName);
            setField(null, newInstance, "ordinal", ordinal);
        }
        catch (NoSuchFieldException nsfe){
            throw new RuntimeException(nsfe);
        }
        
        //now add it to the enum values array
        Object newValues = Array.newInstance(newInstance.getClass(), values.length+1);
        for (int i=0; i<values.length; i++) {
            Array.set(newValues, i, values[i]);
        }
        Array.set(newValues, values.length, newInstance);
        
        try {
            // This is a static final field. It is writable only because setField clears FINAL
            // first.
            setField(type, null, "ENUM$VALUES", newValues);
        }
        catch (NoSuchFieldException e) {
            throw new RuntimeException("expected to find ENUM$VALUES field in "+type,e);
        }
        
        return newInstance;
    }
    
    private static boolean matchesParameter(Class<?> param, Class<?> argType) {
        if (param == argType) return true;
        return param.isPrimitive() && param != void.class && argType != null
                && Array.get(Array.newInstance(param, 1), 0).getClass() == argType;
    }

    /**
     * <p>
     * This method will remove the given enum constant from the enumeration
     * class.
     * </p>
     * 
     * @param <E> the enum instance
     * @param e   the enum constant to remove
     *
     * @throws RuntimeException if the removal cannot be performed.
     */
    @SuppressWarnings("unchecked")
    public static <E extends Enum<E>> void removeEnumeratedType(E e) {
        E[] values;
        
        try {
            values = (E[]) getField(e.getClass(), null, "ENUM$VALUES");
        }
        catch (NoSuchFieldException e3) {
            throw new RuntimeException(e3);
        }
        
        // The new array is one shorter, so e must be exactly one of the current values; otherwise
        // the copy overruns and throws ArrayIndexOutOfBoundsException. e.getClass() is used as the
        // declaring class, so a constant with its own body is not handled.
        E[] newValues = (E[]) Array.newInstance(e.getClass(), values.length-1);
        int i =0;
        for (E v : values) {
            // Constants are singletons, so identity is enough. The remaining constants keep their
            // ordinals, which can leave gaps.
            if (v!=e) {
                newValues[i]=v;
                i++;
            }
        }
        
        try {
            setField(e.getClass(), null, "ENUM$VALUES", newValues);
        }
        catch (IllegalArgumentException e1) {
            throw new RuntimeException(e1);
        }
        catch (NoSuchFieldException e1) {
            throw new RuntimeException(e1);
        }
        
        return;
    }
}
