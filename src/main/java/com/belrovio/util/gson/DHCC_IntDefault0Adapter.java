/*
 * Gson deserializer for Integer fields that yields 0 instead of failing when the element is Java
 * null, reads as an empty string, or cannot be read as an int.
 */
package com.belrovio.util.gson;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class DHCC_IntDefault0Adapter implements JsonDeserializer<Integer> {
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if(json==null){
            return 0;
        }

        if(TextUtils.isEmpty(json.getAsString())){
            return 0;
        }

        int value=0;
        // A value such as "abc" throws here; the exception is swallowed and the preset 0 is
        // returned.
        try {
            value=json.getAsInt();
        }catch (Exception e){

        }
        return value;
    }
}
