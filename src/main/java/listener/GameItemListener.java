package listener;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;

import com.talveria.myapplication.e.b.activity_game_values;

import helper.AppUtils;

/** A tap on a game row: vibrates like the home tiles and opens the game values screen. */
public class GameItemListener implements View.OnClickListener {

    private final Context context;

    public GameItemListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        AppUtils.vibratorFun((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE), context);
        context.startActivity(new Intent(context, activity_game_values.class));
    }
}
