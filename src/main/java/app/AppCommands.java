/*
 * Holds one shared Command object per common action, so screens recognize a command by comparing
 * it with ==. This matters because Save, Send and OK all carry the OK type and differ only as
 * instances.
 */
package app;

import javax.microedition.lcdui.Command;

/**
 * The commands that several screens share; screens compare against these instances.
 */
public class AppCommands {

    public static final Command BACK_COMMAND = new Command("Back", Command.BACK, 1);
    public static final Command SELECT_COMMAND = new Command("Select", Command.ITEM, 1);
    public static final Command OK_COMMAND = new Command("OK", Command.OK, 1);
    public static final Command SAVE_COMMAND = new Command("Save", Command.OK, 1);
    public static final Command SEND_COMMAND = new Command("Send", Command.OK, 1);
    public static final Command EXIT_COMMAND = new Command("Exit", Command.EXIT, 1);
}
