/*
 * Holds Gson type adapters; the calendar one writes six named integer fields and reads them back
 * into a GregorianCalendar.
 */
package app.json.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public final class StandardAdapters {

    /**
     * A calendar as {"year":..,"month":..,"dayOfMonth":..,"hourOfDay":..,"minute":..,"second":..};
     * unknown names are skipped and null stays null.
     */
    public static final class CalendarAdapter extends TypeAdapter<Calendar> {
        @Override
        public Calendar read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // Fields missing from the JSON stay 0; GregorianCalendar is lenient by default, so a
            // dayOfMonth of 0 becomes the last day of the previous month.
            int[] fields = new int[6];
            in.beginObject();
            while (in.peek() != JsonToken.END_OBJECT) {
                String name = in.nextName();
                // The value is read as an int before its name is looked up, so even a name that is
                // then skipped must carry a number.
                int value = in.nextInt();
                int index = java.util.Arrays.asList("year", "month", "dayOfMonth", "hourOfDay", "minute", "second").indexOf(name);
                if (index >= 0) {
                    fields[index] = value;
                }
            }
            in.endObject();
            // The result is in the default time zone with milliseconds 0; month is 0-based,
            // matching what write stores from Calendar.MONTH.
            return new GregorianCalendar(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5]);
        }

        @Override
        public void write(JsonWriter out, Calendar value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("year").value(value.get(Calendar.YEAR));
            out.name("month").value(value.get(Calendar.MONTH));
            out.name("dayOfMonth").value(value.get(Calendar.DAY_OF_MONTH));
            out.name("hourOfDay").value(value.get(Calendar.HOUR_OF_DAY));
            out.name("minute").value(value.get(Calendar.MINUTE));
            out.name("second").value(value.get(Calendar.SECOND));
            out.endObject();
        }
    }
}
