/*
 * Serves one shared Calendar adapter to Gson for exactly two classes, Calendar and
 * GregorianCalendar, and declines everything else. Gson calls create for each type it needs; a
 * class that matches by identity gets the stored adapter, and any other gets null so Gson keeps
 * looking.
 */
package app.json.adapters;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.util.Calendar;
import java.util.GregorianCalendar;

import com.google.gson.reflect.TypeToken;

/**
 * Factory that generates {@link TypeAdapter}s for each of two types.
 */
public final class CalendarAdapterFactory implements TypeAdapterFactory {
	public final Class calendarType;
	public final Class gregorianType;
	public final TypeAdapter adapter;

	public CalendarAdapterFactory(StandardAdapters.CalendarAdapter adapter) {
		this.calendarType = Calendar.class;
		this.gregorianType = GregorianCalendar.class;
		this.adapter = adapter;
	}

	@Override
	public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
		Class<? super T> rawType = typeToken.getRawType();
		// Because this compares identity, a subclass of GregorianCalendar gets null here.
		return rawType != calendarType && rawType != gregorianType ? null : adapter;
	}

	@Override
	public final String toString() {
		return "Factory[type=" + calendarType.getName() + "+" + gregorianType.getName() + ",adapter=" + adapter + "]";
	}
}
