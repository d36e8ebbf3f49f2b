package it.qualebex.qualebex.dialog;

public class DialogActivity {

    /**
     * Scelta dell'utente sul dialog (conferma o chiusura).
     */
    public interface DialogEventListener {
        void onConfirm();

        void onDismiss();
    }
}
