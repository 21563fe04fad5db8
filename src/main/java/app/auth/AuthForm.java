package app.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * Input data of the authentication form. Watches both fields, keeps what was typed, and leaves the
 * action button usable only while neither field is empty.
 */
public final class AuthForm implements TextWatcher {

    /** Username entered by the user. */
    public String username = "";

    /** Password entered by the user. */
    public String password = "";

    public EditText usernameInput;
    public EditText passwordInput;
    public Button actionButton;

    public AuthForm(EditText usernameInput, EditText passwordInput, Button actionButton) {
        this.usernameInput = usernameInput;
        this.passwordInput = passwordInput;
        this.actionButton = actionButton;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        username = usernameInput.getText().toString();
        password = passwordInput.getText().toString();
        actionButton.setEnabled(!username.isEmpty() && !password.isEmpty());
    }
}
