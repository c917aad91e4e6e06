/*
 * Contract for objects that can write themselves as JSON through a Gson JsonWriter.
 */
package me.jalvevia.punish.utils.fanciful;

import java.io.IOException;

import com.google.gson.stream.JsonWriter;

interface JsonRepresentedObject {
    void writeJson(JsonWriter writer) throws IOException;
}
