/*
 * Describes the generic type List<itemType> at runtime, so a list type with a chosen element class
 * can be passed where a java.lang.reflect.Type is expected.
 */
package app.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public final class ListTypeImpl implements ParameterizedType {
    public final Class itemType;

    public ListTypeImpl(Class itemType) {
        this.itemType = itemType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{itemType};
    }

    @Override
    public Type getOwnerType() {
        // Null because List is a top-level type with no enclosing class.
        return null;
    }

    @Override
    public Type getRawType() {
        return List.class;
    }
}
