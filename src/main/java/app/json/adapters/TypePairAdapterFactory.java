/*
 * Gives one stored adapter to Gson for exactly two given classes, matched by identity, so
 * subclasses of either get null.
 */
package app.json.adapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import com.google.gson.reflect.TypeToken;

/**
 * Factory that generates {@link TypeAdapter}s for each of two types.
 */
public final class TypePairAdapterFactory implements TypeAdapterFactory {
	public final Class typeOne;
	public final Class typeTwo;
	public final TypeAdapter adapter;

	/**
	 * Either class may go in either slot, since create treats them alike.
	 */
	public TypePairAdapterFactory(Class typeOne, Class typeTwo, TypeAdapter adapter) {
		this.typeOne = typeOne;
		this.typeTwo = typeTwo;
		this.adapter = adapter;
	}

	@Override
	public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
		Class<? super T> rawType = typeToken.getRawType();
		return rawType != typeOne && rawType != typeTwo ? null : adapter;
	}

	@Override
	public final String toString() {
		// Lists typeTwo before typeOne, which is the reverse of the constructor order.
		return "Factory[type=" + typeTwo.getName() + "+" + typeOne.getName() + ",adapter=" + adapter + "]";
	}
}
