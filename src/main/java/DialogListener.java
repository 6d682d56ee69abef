/**
 * Receives a result index together with the screen controller reporting it.
 */
public interface DialogListener {
    public void onDialogResult(ScreenController dialog, int resultIndex);
}
