/*
 * Yes/no prompt screen: the constructor builds a Form holding the message and two commands and
 * makes itself their listener, and buildScreen hands that Form to the ScreenController base. A
 * command press becomes a goBack call with YES_INDEX 0 or NO_INDEX 1, the value
 * GameMidlet.onDialogResult compares with YES_INDEX.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class ConfirmDialog extends ScreenController implements CommandListener {
    public static final int YES_INDEX = 0;
    public static final int NO_INDEX = 1;

    protected Form form;

    protected Command yesCommand;
    protected Command noCommand;

    public ConfirmDialog(Display display, String message) {
        this(display, message, null, null, null);
    }

    public ConfirmDialog(Display display, String message, String title, String yesBtn, String noBtn) {
        super(display);

        // Null labels and message fall back to Yes, No and an empty string; title may stay null
        // and goes to the Form as is.
        if (yesBtn==null) {
            yesBtn = "Yes";
        }

        if (noBtn==null) {
            noBtn = "No";
        }

        if (message == null) {
            message = "";
        }

        this.yesCommand = new Command(yesBtn, Command.OK, 1);
        this.noCommand = new Command(noBtn, Command.CANCEL, 1);

        this.form = new Form(title);
        this.form.setCommandListener(this);
        this.form.addCommand(this.yesCommand);
        this.form.addCommand(this.noCommand);
        this.form.append(message);
    }

    public void commandAction(Command command, Displayable displayable) {
        // Matches by identity against the two commands this dialog created; any other command is
        // ignored and goBack is not called.
        if (command == this.yesCommand) {
            this.goBack(ConfirmDialog.YES_INDEX);
        } else if (command == this.noCommand) {
            this.goBack(ConfirmDialog.NO_INDEX);
        }
    }

    protected Displayable buildScreen() {
        return this.form;
    }
};
