// Stand-in for LabyMod: a group of settings, each a ConfigProperty field, stored as JSON.
package net.labymod.api.configuration.loader;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.labymod.api.configuration.loader.property.ConfigProperty;

public class Config {

    private static final Gson GSON = new Gson();

    /**
     * The ConfigProperty fields by name, those of superclasses first, each in declaration order.
     */
    public Map<String, Field> settingFields() {
        List<Class<?>> types = new ArrayList<>();
        for (Class<?> type = this.getClass(); type != Config.class; type = type.getSuperclass()) {
            types.add(0, type);
        }
        Map<String, Field> fields = new LinkedHashMap<>();
        for (Class<?> type : types) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == ConfigProperty.class) {
                    field.setAccessible(true);
                    fields.put(field.getName(), field);
                }
            }
        }
        return fields;
    }

    /**
     * The named setting, or null when there is none.
     */
    public ConfigProperty<Object> property(String name) {
        Field field = this.settingFields().get(name);
        return field == null ? null : this.property(field);
    }

    /**
     * Each setting under its field name with its plain value: lists as arrays, enums by name.
     */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        this.settingFields().forEach((name, field) -> json.add(name, write(this.property(field).get())));
        return json;
    }

    /**
     * Sets each setting that the JSON holds; the others keep their value.
     */
    public void fill(JsonObject json) {
        this.settingFields().forEach((name, field) -> {
            if (json.has(name)) {
                this.property(field).set(read(json.get(name), valueType(field)));
            }
        });
    }

    /**
     * Sets a switch, number, text or key setting from typed text. False when there is no such
     * setting or the text is no value of its type.
     */
    public boolean set(String name, String text) {
        Field field = this.settingFields().get(name);
        if (field == null || valueType(field) == Boolean.class && !text.matches("true|false")) {
            return false;
        }
        try {
            Object value = read(new JsonPrimitive(text), valueType(field));
            if (value == null) {
                return false;
            }
            this.property(field).set(value);
            return true;
        } catch (JsonParseException | IllegalStateException | NumberFormatException exception) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private ConfigProperty<Object> property(Field field) {
        try {
            return (ConfigProperty<Object>) field.get(this);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private static Type valueType(Field field) {
        return ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
    }

    private static JsonElement write(Object value) {
        if (value instanceof Config config) {
            return config.toJson();
        }
        if (value instanceof List<?> list) {
            JsonArray array = new JsonArray();
            list.forEach(entry -> array.add(write(entry)));
            return array;
        }
        return GSON.toJsonTree(value);
    }

    private static Object read(JsonElement json, Type type) {
        Class<?> rawType = TypeToken.get(type).getRawType();
        if (Config.class.isAssignableFrom(rawType)) {
            try {
                Config config = (Config) rawType.getDeclaredConstructor().newInstance();
                config.fill(json.getAsJsonObject());
                return config;
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException(exception);
            }
        }
        if (List.class.isAssignableFrom(rawType)) {
            Type entryType = ((ParameterizedType) type).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<>();
            json.getAsJsonArray().forEach(entry -> list.add(read(entry, entryType)));
            return list;
        }
        return GSON.fromJson(json, type);
    }
}
