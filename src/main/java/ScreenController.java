import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/*
* Controls the main screen - super class for your Dialog UIs
*/
public abstract class ScreenController  {
    protected Display display;
    protected Displayable previous;
    protected DialogListener listener;
    
    /*
    * Creates a new dialog controller for the given display
    */
    protected ScreenController(Display display){ 
        super();
        this.display = display;
    }
    
    /*
    * builds the dialog and returns it as a Displayable
    */
    protected abstract Displayable buildScreen();
    
    /* 
    * assigns the listener for dialog results
    */
    public void setListener(DialogListener listener){
        this.listener = listener;
    }
    
    /* 
    * returns the dialog listener
    */
    public DialogListener getListener(){
        return listener;
    }
    
    /**
     * Does nothing unless this controller's screen is the one shown, so a stale call cannot
     * replace another screen.
     */
    public void goBack(int result){
        // check if the current displayable is the same one from this form
        if (display.getCurrent() != buildScreen()) return;
        // go back to the previous displayable
        if (previous != null) {
            display.setCurrent(previous);
        }
        else {
            // With no saved screen, an empty Form is shown so the display always has something to
            // show.
            display.setCurrent(new Form(""));
        }
        // notify the listener
        if (listener != null) { 
            listener.onDialogResult(this, result);
        }        
    }
    
    /* 
    * show this dialog
    */
    public void show() {
        // get the current displayable
        Displayable current = display.getCurrent();
        // get the displayable of this form
        Displayable newD = buildScreen();
        // show the form if needed
        if (current != newD) {
            // save the previous displayable
            previous = current;
            // show this form
            display.setCurrent(newD);
        }
    }
}
