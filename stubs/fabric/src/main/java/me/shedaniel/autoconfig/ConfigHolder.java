// Stand-in for Cloth Config's ConfigHolder: the live config of one class, loaded from and saved to its file.
package me.shedaniel.autoconfig;

import me.shedaniel.autoconfig.serializer.ConfigSerializer;

public final class ConfigHolder<T extends ConfigData> {
    private final Class<T> configClass;
    private final ConfigSerializer<T> serializer;
    private T config;

    ConfigHolder(Class<T> configClass, ConfigSerializer<T> serializer) {
        this.configClass = configClass;
        this.serializer = serializer;
        load();
    }

    public Class<T> getConfigClass() {
        return configClass;
    }

    public T getConfig() {
        return config;
    }

    /** Reads the file again; an unreadable file gives the defaults. */
    public boolean load() {
        try {
            config = serializer.deserialize();
            return true;
        } catch (ConfigSerializer.SerializationException e) {
            config = serializer.createDefault();
            return false;
        }
    }

    public void save() {
        try {
            serializer.serialize(config);
        } catch (ConfigSerializer.SerializationException e) {
            throw new IllegalStateException("could not save " + configClass.getName(), e);
        }
    }
}
