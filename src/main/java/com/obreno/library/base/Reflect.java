/*
 * A Reflect pairs a target object with the class to search. on wraps either a class name, with no
 * object, for static members, or an object. call wraps its return value again, so calls can chain.
 * Every search walks from that class up through its superclasses, and reflection errors come out
 * as RuntimeException.
 */
package com.obreno.library.base;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Small reflection wrapper: reads fields (private ones and those of super classes included) and
 * calls methods by name on an object, or on a class for static members.
 */
public class Reflect {
    private final Object mObject;
    private final Class<?> mType;

    private Reflect(Object object, Class<?> type) {
        mObject = object;
        mType = type;
    }

    public static Reflect on(String className) {
        try {
            return new Reflect(null, Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static Reflect on(Object object) {
        // For null, the class searched is Object; this happens when call wraps a void or null
        // result.
        return new Reflect(object, object == null ? Object.class : object.getClass());
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) mObject;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        try {
            Field field = findField(name);
            // Static fields are read with a null receiver, so they also work on a Reflect made
            // from a class name.
            return (T) field.get(Modifier.isStatic(field.getModifiers()) ? null : mObject);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The enclosing instance of an inner-class object. */
    public Object getOuterObject() {
        for (Class<?> c = mType; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Non-static inner classes keep their enclosing instance in a field whose name
                // starts with this$. The first such field found, from the class upward, is
                // returned.
                if (field.getName().startsWith("this$")) {
                    try {
                        field.setAccessible(true);
                        return field.get(mObject);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        throw new RuntimeException("no outer object in " + mType.getName());
    }

    public Reflect call(String name, Object... args) {
        for (Class<?> c = mType; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // Matches by name and argument count only, not by argument types; the first match
                // in the nearest class is invoked.
                if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                    try {
                        method.setAccessible(true);
                        Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : mObject, args);
                        // The return value is wrapped again, so results can be chained or read
                        // with get().
                        return on(result);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        throw new RuntimeException("no method " + name + " in " + mType.getName());
    }

    private Field findField(String name) throws NoSuchFieldException {
        for (Class<?> c = mType; c != null; c = c.getSuperclass()) {
            try {
                // The nearest class that declares the name wins, so a subclass field hides a
                // superclass field of the same name.
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
