/*
 * Lets one delegate adapter serve a base class and every subtype of it, adding a type check on
 * reads. Gson calls create with the requested type. A type outside the hierarchy gets null. Any
 * other type gets a wrapper that reads through the delegate and checks the result, while writes
 * pass straight through.
 */
package app.json.adapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.JsonSyntaxException;

import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

/**
 * Hands one delegate adapter to the base type and all of its subtypes. Values read through it
 * are checked to be instances of the requested type.
 */
public final class HierarchyAdapterFactory implements TypeAdapterFactory {
	public final Class baseType;
	public final TypeAdapter delegate;

	public HierarchyAdapterFactory(Class baseType, TypeAdapter delegate) {
		this.baseType = baseType;
		this.delegate = delegate;
	}

	@Override
	public final <T2> TypeAdapter<T2> create(Gson gson, TypeToken<T2> typeToken) {
		final Class<? super T2> rawType = typeToken.getRawType();
		if (!baseType.isAssignableFrom(rawType)) {
			return null;
		}
		return (TypeAdapter<T2>) new TypeAdapter<Object>() {
			@Override
			public final Object read(JsonReader reader) throws IOException {
				Object value = delegate.read(reader);
				if (value != null) {
					Class type = rawType;
					// The check uses the requested type, not baseType: with baseType Number and
					// Integer requested, a Long from the delegate throws JsonSyntaxException. A
					// null value is returned without a check.
					if (!type.isInstance(value)) {
						throw new JsonSyntaxException("Expected a " + type.getName() + " but was " + value.getClass().getName());
					}
				}
				return value;
			}

			@Override
			public final void write(JsonWriter writer, Object value) throws IOException {
				delegate.write(writer, value);
			}
		};
	}

	@Override
	public final String toString() {
		return "Factory[typeHierarchy=" + baseType.getName() + ",adapter=" + delegate + "]";
	}
}
