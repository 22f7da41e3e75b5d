// Stand-in for the Bukkit API.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    boolean hasPermission(String name);
    boolean isPermissionSet(String name);
    boolean isOp();
    String getName();
}
