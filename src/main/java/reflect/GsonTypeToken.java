package reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type for Gson: a subclass (usually anonymous) names the type in its
 * superclass, e.g. {@code new GsonTypeToken<ActionResult<List<FeatureDto>>>() {}}, and getType()
 * hands it to Gson.fromJson. Unlike Gson's own TypeToken, named subclasses of it may be
 * subclassed again: the type is read from the nearest GsonTypeToken in the hierarchy.
 */
public abstract class GsonTypeToken<T> {

    private final Type capturedType;

    protected GsonTypeToken() {
        Class<?> c = getClass();
        while (c.getSuperclass() != GsonTypeToken.class) c = c.getSuperclass();
        Type superclass = c.getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("GsonTypeToken needs a type argument");
        }
        capturedType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return capturedType;
    }
}
