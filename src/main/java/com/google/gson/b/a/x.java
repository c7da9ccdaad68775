/*
 * Converts an AtomicIntegerArray to and from a JSON array of ints. write emits the elements in
 * index order. read collects the values into a list, then copies them into a new array of exactly
 * that size.
 */
package com.google.gson.b.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicIntegerArray;

final class x extends TypeAdapter<AtomicIntegerArray> {

    @Override
    public void write(JsonWriter out, AtomicIntegerArray value) throws IOException {
        out.beginArray();
        for (int i = 0, length = value.length(); i < length; i++) {
            out.value(value.get(i));
        }
        out.endArray();
    }

    @Override
    public AtomicIntegerArray read(JsonReader in) throws IOException {
        // Values are buffered because the count is only known once endArray is reached. For
        // example, [4,5,6] gives a list of three and an array of length 3; a value such as 1.5 is
        // rethrown as JsonSyntaxException.
        List<Integer> list = new ArrayList<Integer>();
        in.beginArray();
        while (in.hasNext()) {
            try {
                int i = in.nextInt();
                list.add(Integer.valueOf(i));
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
        in.endArray();
        int length = list.size();
        AtomicIntegerArray array = new AtomicIntegerArray(length);
        for (int i = 0; i < length; ++i) {
            array.set(i, Integer.valueOf(list.get(i)));
        }
        return array;
    }
    
}
