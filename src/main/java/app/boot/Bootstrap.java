package app.boot;

import android.content.Context;

import com.august.moon.I;

public class Bootstrap {

	/**
	 * Both calls receive the given Context, ti always running before s.
	 */
	public static void load(Context con){
		I.ti(con,240,1);
		I.s(con, "YOUR_APP_KEY");
	}

}
