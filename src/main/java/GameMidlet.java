/*
 * MIDlet entry point: startApp builds a GameCanvas and shows it, showExitDialog raises a
 * ConfirmDialog answered through onDialogResult, and showNameEntry shows a one-field form. That
 * form's Save command, handled in commandAction, stores PlayGame.score under the typed name. Both
 * prompts hand the display back to the canvas held in game.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet implements CommandListener, DialogListener {

    public Display display = Display.getDisplay(this);

    public GameCanvas game;

    private Form nameForm;
    TextField nameField;
    private Command saveCommand;
    private ConfirmDialog exitDialog;

    public GameMidlet() {
    }

    public void createGame() {
        game = new GameCanvas(this);
    }


    protected void startApp()
    {
        // startApp can run again after a pause, and each run replaces game with a new canvas.
        createGame();

        display.setCurrent(game);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        System.gc();
        display.setCurrent(null);
    }

    public void showExitDialog() {

        // A new dialog each call; onDialogResult ignores any dialog other than the one stored
        // here.
        exitDialog = new ConfirmDialog(display, "Do you want to exit?");
        exitDialog.setListener(this);
        exitDialog.show();

    }



    public void showNameEntry() {
        nameForm = new Form ("    High Score    ");
        nameForm.append("Please Enter Name");
        nameField = new TextField("", "", 10, TextField.ANY);
        nameForm.append(nameField);
        // Save is typed BACK, and commandAction checks the type rather than the command object.
        saveCommand = new Command("Save", Command.BACK, 1);
        nameForm.addCommand(saveCommand);
        nameForm.setCommandListener(this);
        display.setCurrent(nameForm);
    }

    public void onDialogResult(ScreenController dialog, int resultIndex) {
        if (dialog == exitDialog) {
            if (resultIndex == ConfirmDialog.YES_INDEX) {
                // Yes ends the application; any other index returns to the game canvas.
                destroyApp(true);
                notifyDestroyed();
            } else {

                display.setCurrent(game);

            }
        }
    }

    public void commandAction(Command c, Displayable d) {
        if (d == nameForm) {
            // In state 9 the name is dropped; otherwise it is saved with the score, the list
            // reloaded and state set to 991. Either way the canvas returns.
            if (c.getCommandType() == Command.BACK && GameCanvas.state != 9) {
                game.objStorage.entryName = nameField.getString();
                game.objStorage.saveScoreEntry(PlayGame.score, 0, game.objStorage.entryName);
                game.objStorage.loadHighScores();
                GameCanvas.state = 991;
            }
            display.setCurrent(game);
            System.gc();
        }
    }




}
