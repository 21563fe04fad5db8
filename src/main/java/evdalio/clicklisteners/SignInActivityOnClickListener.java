/*
 * Switches the sign-in screen between register and sign-in modes and submits the form. Choosing a
 * mode sets task and puts the same label on the activity title and on the action button. The
 * action button starts a SignInTask with the current mode and the username and password the
 * AuthForm holds at that moment.
 */
package evdalio.clicklisteners;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import evdalio.asynctasks.SignInTask;
import app.auth.AuthForm;
import evdalio.utils.UserPreferences;

import studios.applab.evdalio.R;

public class SignInActivityOnClickListener implements View.OnClickListener{

    /**
     * Starts as "register", so submitting before picking a mode registers; setTitleAndText casts
     * context, so it must be an Activity.
     */
    public String task = "register";
    
    private Context context;
    private UserPreferences preferences;
    private AuthForm textWatcher;
    private Button btPerformTask;
    
    public SignInActivityOnClickListener(Context context, UserPreferences preferences, AuthForm textWatcher, Button btPerformTask){
        this.context = context;
        this.preferences = preferences;
        this.textWatcher = textWatcher;
        this.btPerformTask = btPerformTask;
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.new_user:
                task = "register";
                setTitleAndText(context.getString(R.string.register));
                break;
            case R.id.already_registered:
                task = "sign_in";
                setTitleAndText(context.getString(R.string.sign_in));
                break;
            case R.id.perform_task:
                SignInTask signInTask = new SignInTask(context, preferences, task);
                signInTask.execute(new String[]{textWatcher.username, textWatcher.password});
                break;
        }
    }
    
    private void setTitleAndText(String value){
        ((Activity)context).setTitle(value);
        btPerformTask.setText(value);
    }
}
