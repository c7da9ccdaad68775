package com.google.gson.b.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Adapts values whose runtime type may differ from their declaration type.
 */
final class w<T> extends TypeAdapter<T> {
    private final Gson a;
    private final TypeAdapter<T> b;
    private final Type c;

    w(Gson gson, TypeAdapter<T> delegate, Type declaredType) {
        this.a = gson;
        this.b = delegate;
        this.c = declaredType;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        return b.read(in);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void write(JsonWriter out, T value) throws IOException {
        // Use the adapter for the runtime type, unless that one is reflective
        // and the adapter for the declared type is not.
        TypeAdapter chosen = b;
        // This is the same object as c unless a(c, value) swapped in the value's class.
        Type runtimeType = a(c, value);
        if (runtimeType != c) {
            chosen = a.getAdapter(TypeToken.get(runtimeType));
            // A reflective adapter for the runtime type yields to a delegate of any other class.
            if (chosen instanceof com.google.gson.internal.bind.ReflectiveTypeAdapterFactory.Adapter) {
                TypeAdapter<T> delegate = b;
                if (!(delegate instanceof com.google.gson.internal.bind.ReflectiveTypeAdapterFactory.Adapter)) {
                    chosen = delegate;
                }
            }
        }
        chosen.write(out, value);
    }

    /**
     * Finds a compatible runtime type if it is more specific.
     */
    private Type a(Type type, Object value) {
      // Null values and parameterized declared types keep c. For a field declared Object holding
      // an ArrayList, the lookup uses ArrayList.
      if (value != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class)) {
        type = value.getClass();
      }
      return type;
    }
}
