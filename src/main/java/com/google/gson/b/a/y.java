/*
 * Reads any JSON number as a long and writes a Number unchanged, so the value's own digits are
 * kept on output.
 */
package com.google.gson.b.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class y extends TypeAdapter<Number> {

    @Override
    public Number read(JsonReader in) throws IOException {
        // A NULL token is consumed and read as null rather than passed to in.nextLong().
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // A value nextLong cannot convert, such as 1.5 or a non-numeric string, comes out as
        // JsonSyntaxException instead of NumberFormatException.
        try {
            return in.nextLong();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public void write(JsonWriter out, Number value) throws IOException {
        out.value(value);
    }
    
}
