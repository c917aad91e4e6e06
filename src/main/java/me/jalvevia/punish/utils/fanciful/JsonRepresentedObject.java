package me.jalvevia.punish.utils.fanciful;

import java.io.IOException;

/**
 * An object that can write itself as JSON through a JsonWriter.
 */
interface JsonRepresentedObject {
    void writeJson(JsonWriter writer) throws IOException;
}
