// Stand-in for the Bukkit API. Prints what it gets; has every permission.
package org.bukkit.command;

import standin.StandInServer;

public class ConsoleCommandSender implements CommandSender {
    public void sendMessage(String message) { System.out.println(StandInServer.ansi(message)); }
    public boolean hasPermission(String name) { return true; }
    public boolean isPermissionSet(String name) { return false; }
    public boolean isOp() { return true; }
    public String getName() { return "CONSOLE"; }
}
