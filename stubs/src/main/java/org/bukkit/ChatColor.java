package org.bukkit;

/** Stand-in for Bukkit's chat colours: each prints as '§' and its code. */
public enum ChatColor {
    GREEN('a'), RED('c'), GOLD('6'), GRAY('7'), YELLOW('e'), AQUA('b'), DARK_GRAY('8'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fk-orA-FK-OR])", "§");
    }
}
