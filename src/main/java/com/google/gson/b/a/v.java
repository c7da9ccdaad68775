package com.google.gson.b.a;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Adapts values through a registered serializer and/or deserializer working on the
 * {@link JsonElement} tree; a missing direction falls back to the next matching adapter.
 */
public final class v<T> extends TypeAdapter<T> {
    /**
     * When built by b_2, at least one of a and b is non-null. A null one sends that direction to
     * the delegate.
     */
    private final JsonSerializer<T> a;
    private final JsonDeserializer<T> b;
    final Gson c;
    private final TypeToken<T> d;
    private final TypeAdapterFactory e;

    /**
     * One shared instance is passed as the context to every serializer and deserializer call.
     */
    private final a_2 f = new a_2();
    /**
     * Delegate cache. It stays null until a direction without its own handler is first used.
     */
    private TypeAdapter<T> g;

    public v(JsonSerializer<T> serializer, JsonDeserializer<T> deserializer, Gson gson, TypeToken<T> typeToken, TypeAdapterFactory skipPast) {
        this.a = serializer;
        this.b = deserializer;
        this.c = gson;
        this.d = typeToken;
        // The factory that made this adapter. The delegate lookup skips it so that this same
        // adapter is not found again.
        this.e = skipPast;
    }

    @Override
    public T read(JsonReader reader) throws IOException {
        if (b == null) {
            return a().read(reader);
        }
        JsonElement value = Streams.parse(reader);
        // When the parsed tree is JSON null, null is returned and b is never called.
        if (value.isJsonNull()) {
            return null;
        }
        return b.deserialize(value, d.getType(), f);
    }

    @Override
    public void write(JsonWriter writer, T value) throws IOException {
        if (a == null) {
            a().write(writer, value);
        } else if (value == null) {
            writer.nullValue();
        } else {
            JsonElement tree = a.serialize(value, d.getType(), f);
            Streams.write(tree, writer);
        }
    }

    // Adapter that would be used if this one were not registered, looked up lazily.
    private TypeAdapter<T> a() {
        TypeAdapter<T> delegate = g;
        return delegate != null ? delegate : (g = c.getDelegateAdapter(e, d));
    }

    /**
     * Matches proxyType and every subtype. The adapter must implement JsonSerializer,
     * JsonDeserializer or both, or checkArgument rejects it.
     */
    public static TypeAdapterFactory a(Class<?> proxyType, Object adpter) {
        return new b_2(adpter, null, false, proxyType);
    }

    /**
     * Factory that matches the given type token (or its raw type), or else any subtype of the given class.
     */
    private static final class b_2 implements TypeAdapterFactory {
        private final TypeToken<?> a;
        private final boolean b;
        private final Class<?> c;
        private final JsonSerializer<?> d;
        private final JsonDeserializer<?> e;

        b_2(Object adpter, TypeToken<?> typeToken, boolean matchRawType, Class<?> exactType) {
            // An object implementing both interfaces fills both fields.
            d = adpter instanceof JsonSerializer ? (JsonSerializer<?>) adpter : null;
            e = adpter instanceof JsonDeserializer ? (JsonDeserializer<?>) adpter : null;
            $Gson$Preconditions.checkArgument(d != null || e != null);
            this.a = typeToken;
            this.b = matchRawType;
            this.c = exactType;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Without a token, c.isAssignableFrom decides, so a class registered for Number also
            // matches Integer.
            boolean matches = a != null ? a.equals(type) ||
                    (b && a.getType() == type.getRawType()) : c.isAssignableFrom(type.getRawType());
            // Non-matching types get null so Gson tries the next factory. This factory is passed
            // as skipPast.
            return matches ? new v<T>((JsonSerializer<T>) d, (JsonDeserializer<T>) e, gson, type, this) : null;
        }
    }

    private final class a_2 implements com.google.gson.JsonSerializationContext, com.google.gson.JsonDeserializationContext {
        // Both contexts hand the work back to the Gson instance that made this adapter.
        @Override
        public JsonElement serialize(Object src) {
            return c.toJsonTree(src);
        }

        @Override
        public JsonElement serialize(Object src, java.lang.reflect.Type typeOfSrc) {
            return c.toJsonTree(src, typeOfSrc);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <R> R deserialize(JsonElement json, java.lang.reflect.Type typeOfT) {
            return (R) c.fromJson(json, typeOfT);
        }
    }
}
