// Stand-in for NeoForge (Minecraft 1.21.1): a config's values, read from and saved to its TOML file as `key = value` lines under their [section].
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModConfigSpec {

    private final List<ConfigValue<?>> values;
    private final Map<String, String> sectionComments;
    private Path file;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<String, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /** Reads the file when it is there; either way it is then written with every value. */
    public void load(Path file) {
        this.file = file;
        try {
            // Only section headers and key = value lines are read, with quotes simply removed;
            // NeoForge parses the file as full TOML.
            if (Files.exists(file)) {
                String section = "";
                for (String line : Files.readAllLines(file)) {
                    line = line.strip();
                    if (line.startsWith("[")) {
                        section = line.substring(1, line.length() - 1);
                    } else if (line.contains("=") && !line.startsWith("#")) {
                        String path = section + "." + line.substring(0, line.indexOf('=')).strip();
                        String value = line.substring(line.indexOf('=') + 1).strip().replace("\"", "");
                        values.stream().filter(v -> String.join(".", v.path).equals(path)).forEach(v -> v.parse(value));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        save();
    }

    private void save() {
        StringBuilder text = new StringBuilder();
        String section = null;
        for (ConfigValue<?> value : values) {
            String valueSection = String.join(".", value.path.subList(0, value.path.size() - 1));
            if (!valueSection.equals(section)) {
                section = valueSection;
                text.append(sectionComments.containsKey(section) ? "#" + sectionComments.get(section) + "\n" : "").append("[").append(section).append("]\n");
            }
            text.append("\t#").append(value.comment).append("\n");
            if (value.value instanceof Enum<?> e) {
                text.append("\t#Allowed Values: ").append(String.join(", ", List.of(e.getDeclaringClass().getEnumConstants()).stream().map(Object::toString).toList())).append("\n");
            }
            text.append("\t").append(value.path.getLast()).append(" = ").append(value.value instanceof Enum<?> ? "\"" + value.value + "\"" : value.value).append("\n");
        }
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class ConfigValue<T> {

        private final ModConfigSpec[] spec;
        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private T value;

        ConfigValue(ModConfigSpec[] spec, List<String> path, String comment, T defaultValue) {
            this.spec = spec;
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        /**
         * Returns the default before any load; NeoForge's ConfigValue throws IllegalStateException
         * when read before its config is loaded.
         */
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        /** Writes the whole config file with the values of now. */
        public void save() {
            spec[0].save();
        }

        /** A value the file holds that isn't valid keeps the default. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        void parse(String text) {
            try {
                // Boolean.valueOf never throws, so any text other than true in any case reads as
                // false; NeoForge instead resets a value that is not a boolean to the default.
                value = (T) (defaultValue instanceof Enum<?> e ? Enum.valueOf((Class) e.getDeclaringClass(), text) : Boolean.valueOf(text));
            } catch (IllegalArgumentException e) {
                value = defaultValue;
            }
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {

        BooleanValue(ModConfigSpec[] spec, List<String> path, String comment, Boolean defaultValue) {
            super(spec, path, comment, defaultValue);
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {

        EnumValue(ModConfigSpec[] spec, List<String> path, String comment, E defaultValue) {
            super(spec, path, comment, defaultValue);
        }
    }

    public static class Builder {

        /** Filled by build(), so the values made before it can save their spec. */
        private final ModConfigSpec[] spec = new ModConfigSpec[1];
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<String, String> sectionComments = new HashMap<>();
        private final List<String> section = new ArrayList<>();
        private String comment = "";

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        /** The pending comment, if any, becomes the section's. */
        public Builder push(String name) {
            section.add(name);
            sectionComments.put(String.join(".", section), comment);
            comment = "";
            return this;
        }

        public Builder pop() {
            section.removeLast();
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(spec, path(name), takeComment(), defaultValue));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E defaultValue) {
            return add(new EnumValue<>(spec, path(name), takeComment(), defaultValue));
        }

        public ModConfigSpec build() {
            spec[0] = new ModConfigSpec(values, sectionComments);
            return spec[0];
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return List.copyOf(path);
        }

        private String takeComment() {
            String taken = comment;
            comment = "";
            return taken;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }
}
