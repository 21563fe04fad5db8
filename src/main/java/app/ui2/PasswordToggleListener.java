/*
 * Click handler for two text-field actions, chosen by mode: mode 1 clears the text of a
 * TextFieldHost's EditText, and any other mode toggles password masking on a PasswordFieldHost's
 * TextView. target must be of the type that matches mode, or the cast throws ClassCastException.
 * Both branches do nothing when the field is null and otherwise call the host's updateState after
 * changing it.
 */
package app.ui2;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import textfield.PasswordFieldHost;
import textfield.TextFieldHost;

public final class PasswordToggleListener implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public PasswordToggleListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            default: {
                PasswordFieldHost host = (PasswordFieldHost) target;
                TextView tv = host.textView;
                if (tv != null) {
                    // The selection end is read before the transformation changes and restored
                    // after; it is -1 when there is no selection, which the check below skips.
                    int cursor = tv.getSelectionEnd();
                    boolean hidden = host.textView != null &&
                            host.textView.getTransformationMethod() instanceof PasswordTransformationMethod;

                    if (hidden) {
                        host.textView.setTransformationMethod(null);
                    } else {
                        host.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (cursor >= 0) {
                        host.textView.setSelection(cursor);
                    }
                    host.updateState();
                }
                return;
            }
            case 1: {
                TextFieldHost host = (TextFieldHost) target;
                EditText i = host.editText;
                if (i != null) {
                    Editable t = i.getText();
                    if (t != null) {
                        t.clear();
                    }

                    host.updateState();
                }
            }
        }
    }
}
