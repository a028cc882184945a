package lt.telnolor.neosim;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app as a device does (mvn test -Dtest=Start), fires the alarms that it
 * scheduled, then writes a screenshot under target/ and prints what the screen shows and each
 * activity that the app started.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		NeosimMain main = Robolectric.buildActivity(NeosimMain.class).setup().get();
		fireAlarms();

		View screen = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/neosim-main.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + png.getAbsolutePath());
		System.out.println("Screen: " + main.getSupportFragmentManager()
				.findFragmentById(android.R.id.content).getClass().getSimpleName());
		printShown(screen);
		Intent started;
		while ((started = shadowOf(main).getNextStartedActivity()) != null) {
			System.out.println("Started activity: " + started.toUri(0));
		}
	}

	/**
	 * Fires each alarm that the app scheduled, as the device does when it is due, runs the service
	 * that its PendingIntent starts until that stops itself, then delivers what they posted.
	 */
	static void fireAlarms() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			alarms.fireAlarm(alarm);
			Intent intent = shadowOf(app).getNextStartedService();
			Service service = Robolectric.buildService(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
					.create().startCommand(0, 1).get();
			for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
				Thread.sleep(10);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void printShown(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view.getId() > 0 && view.getId() >> 24 == 0x7f) {
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			System.out.println("  shows " + view.getResources().getResourceEntryName(view.getId()) + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printShown(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
