package com.torvevo.hebtv.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The stand-in server's seed data: the JSON files under stubs/data/ (read afresh on every start). */
public final class Seed {
    private Seed() {
    }

    public static Path dir() {
        return Paths.get(System.getProperty("user.dir"), "stubs", "data");
    }

    public static JsonElement json(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(dir().resolve(name)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed file missing: " + name, e);
        }
    }
}
