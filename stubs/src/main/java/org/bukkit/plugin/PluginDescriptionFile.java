package org.bukkit.plugin;

import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

/** Stand-in for Bukkit's plugin description: the plugin's plugin.yml. */
public class PluginDescriptionFile extends ConfigurationSection {

    public PluginDescriptionFile(Map<String, Object> map) {
        super(map);
    }

    public String getVersion() {
        return getString("version");
    }
}
