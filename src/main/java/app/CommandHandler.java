package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Screen;

import model.Item;

/**
 * A screen that AppManager builds for an item type: prepare fills it for an item and
 * returns what to show; handleCommand acts on one of its commands.
 */
public interface CommandHandler {

    Screen prepare(Item item) throws Exception;

    void handleCommand(Command command) throws Exception;
}
