/*
 * Tests three pieces under Robolectric. AppInitializer must create each Initializer named in a
 * metadata Bundle after its dependencies, only once per instance, and must refuse cycles. A Gson
 * built with the three adapter factories must use each adapter only for the types its factory
 * names. BufferReader.readShort must read big-endian pairs counted from offset and give 0 past
 * limit.
 */
package app;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;

import androidx.startup.Initializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import app.json.adapters.CalendarAdapterFactory;
import app.json.adapters.HierarchyAdapterFactory;
import app.json.adapters.StandardAdapters;
import app.json.adapters.TypePairAdapterFactory;
import app.startup.AppInitializer;
import app.startup.StartupException;
import io.buffer.BufferReader;

/** The library parts kept inside the app: startup, Gson factories, buffer reader. */
@RunWith(RobolectricTestRunner.class)
public class LibPartsTest {

    /**
     * Simple names in the order create ran. The list is static, so the test clears it first.
     */
    static final List<String> created = new ArrayList<>();
    /**
     * Top depends on Base, while Ping and Pong depend on each other; that cycle is what the test
     * expects to be refused.
     */
    static final Map<Class<?>, List<Class<? extends Initializer<?>>>> DEPENDENCIES =
            Map.of(Top.class, List.of(Base.class), Ping.class, List.of(Pong.class), Pong.class, List.of(Ping.class));

    public static class Base implements Initializer<String> {
        @Override
        public String create(Context context) {
            created.add(getClass().getSimpleName());
            return getClass().getSimpleName();
        }

        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            // Looked up by runtime class, so the subclasses share this method; Base and any class
            // missing from the map have no dependencies.
            return DEPENDENCIES.getOrDefault(getClass(), List.of());
        }
    }

    public static class Top extends Base { }

    public static class Ping extends Base { }

    public static class Pong extends Base { }

    private static Bundle metadata(Class<?> initializer) {
        Context context = RuntimeEnvironment.getApplication();
        Bundle metadata = new Bundle();
        // discoverAndInitialize is expected to take a key as an initializer class only when its
        // value equals the androidx_startup string resource.
        metadata.putString(initializer.getName(), context.getString(app.startup.StartupIds.androidx_startup));
        // Named with the marker too, but not an Initializer: skipped.
        metadata.putString(String.class.getName(), context.getString(app.startup.StartupIds.androidx_startup));
        return metadata;
    }

    @Test
    public void initializerRunsAfterItsDependencyOnceAndCyclesAreRefused() {
        created.clear();
        AppInitializer initializer = new AppInitializer(RuntimeEnvironment.getApplication());
        initializer.discoverAndInitialize(metadata(Top.class));
        // A second discovery on the same instance creates nothing, so the list still holds only
        // Base, then Top.
        initializer.discoverAndInitialize(metadata(Top.class));
        assertEquals(List.of("Base", "Top"), created);
        // initialized maps each class to the value its create returned.
        assertEquals("Top", initializer.initialized.get(Top.class));

        AppInitializer cyclic = new AppInitializer(RuntimeEnvironment.getApplication());
        // Ping needs Pong, which needs Ping again.
        StartupException e = assertThrows(StartupException.class, () -> cyclic.discoverAndInitialize(metadata(Ping.class)));
        // The cycle error may arrive wrapped in other exceptions, so the message is checked on the
        // innermost cause.
        Throwable cause = e;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        assertTrue(cause.getMessage(), cause.getMessage().endsWith("Cycle detected."));
    }

    /** Reads a JSON number as an Integer whatever type was asked for. */
    static final TypeAdapter<Number> INTEGERS = new TypeAdapter<Number>() {
        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            // nextInt gives an Integer, so every request this adapter answers gets an Integer
            // back.
            return in.nextInt();
        }
    };

    @Test
    public void gsonFactoriesMatchTheTypesTheyName() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new CalendarAdapterFactory(new StandardAdapters.CalendarAdapter()))
                .registerTypeAdapterFactory(new TypePairAdapterFactory(Short.class, short.class, INTEGERS))
                .registerTypeAdapterFactory(new HierarchyAdapterFactory(Number.class, INTEGERS))
                .create();
        Calendar calendar = new GregorianCalendar(2024, 1, 29, 8, 30, 5);
        String json = gson.toJson(calendar, Calendar.class);
        // Each Calendar field is written under its own name with its raw value, so the zero-based
        // month 1 stays 1.
        assertEquals("{\"year\":2024,\"month\":1,\"dayOfMonth\":29,\"hourOfDay\":8,\"minute\":30,\"second\":5}", json);
        assertEquals(calendar, gson.fromJson(json, GregorianCalendar.class));
        // The pair's adapter answers for short: an Integer comes back where a Short was asked for.
        assertEquals(Integer.valueOf(7), gson.fromJson("7", (Type) short.class));
        assertEquals(Integer.valueOf(7), gson.fromJson("7", Number.class));
        assertEquals(Integer.valueOf(7), gson.fromJson("7", Integer.class));
        // A Long request is expected to fail, since the adapter can only give an Integer.
        assertThrows(JsonSyntaxException.class, () -> gson.fromJson("7", Long.class));
        // A String matches none of the factories, so Gson's own string adapter quotes it.
        assertEquals("\"7\"", gson.toJson("7"));
    }

    @Test
    public void readShortStaysInsideItsLimit() {
        BufferReader reader = new BufferReader();
        reader.buffer = ByteBuffer.wrap(new byte[]{9, 9, 0x12, 0x34, 0x56, 0x78});
        reader.offset = 2;
        // Indexes count from offset, and limit 3 makes the readable window 0x12, 0x34 and 0x56.
        reader.limit = 3;
        assertEquals(0x1234, reader.readShort(0));
        assertEquals(0x3456, reader.readShort(1));
        // Index 3 is at limit, so 0 comes back even though byte 0x78 lies there in the buffer.
        assertEquals(0, reader.readShort(3));
    }
}
