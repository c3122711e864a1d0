package app.util3;

import java.lang.reflect.Field;

public class ReflectUtils {

    /**
     * Only fields declared on cls itself are found, not inherited ones; object may be null for a
     * static field.
     */
    public static Object getFieldValue(Class<?> cls, Object object, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        Object res = field.get(object);
        //restore default value
        field.setAccessible(false);
        return res;
    }

    /** The accessible field of that name on the object's class or a superclass; null if none. */
    public static Field getField(Object object, String name) {
        for (Class<?> cls = object.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    /** The field's value on the object; null when the field is null or cannot be read. */
    public static Object getFieldValue(Object object, Field field) {
        if (field == null) {
            return null;
        }
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    public static void setDeclaredFieldValue(Class<?> cls, Object object, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        setFieldValueTyped(field, object, value);
        //restore default value
        field.setAccessible(false);
    }

    /**
     * Looks up the runtime class only, so a field declared in a superclass throws
     * NoSuchFieldException.
     */
    public static void setFieldValue(Object object, String name, Object value) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        setFieldValueTyped(field, object, value);
        //restore default value
        field.setAccessible(false);
    }

    /**
     * For a primitive field, boxed primitives use the matching typed setter, so an Integer can fill
     * an int field, or a long one by widening; anything else, null included, goes through set.
     */
    public static void setFieldValueTyped(Field field, Object object, Object value) throws Exception {
        if (!field.getType().isPrimitive())
            field.set(object, value);
        else if (value instanceof Integer)
            field.setInt(object, (int)value);
        else if (value instanceof Boolean)
            field.setBoolean(object, (Boolean)value);
        else if (value instanceof Byte)
            field.setByte(object, (Byte)value);
        else if (value instanceof Character)
            field.setChar(object, (Character)value);
        else if (value instanceof Double)
            field.setDouble(object, (Double)value);
        else if (value instanceof Float)
            field.setFloat(object, (Float)value);
        else if (value instanceof Long)
            field.setLong(object, (Long)value);
        else if (value instanceof Short)
            field.setShort(object, (Short)value);
        else
            field.set(object, value);
    }

}
