/*
 * Gives static entry points to Android color, job and view calls, each forwarding its arguments to
 * one platform method and returning that method's result unchanged; no state is kept between
 * calls.
 */
package app.bridge;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.view.View;


/**
 * Static wrappers around Android platform calls.
 */
public abstract class ColorJobHelper {
	/**
	 * The four color getters read components by index, so what each returns follows the component
	 * order of the color's color space.
	 */
	public static float getRed(Color color) { return color.getComponent(0); }
	
	public static float getGreen(Color color) { return color.getComponent(1); }

	public static float getBlue(Color color) { return color.getComponent(2); }

	public static float getAlpha(Color color) { return color.getComponent(3); }
	
    public static JobWorkItem createJobWorkItem(Intent intent) {
        return new JobWorkItem(intent);
    }

    public static IBinder getBinder(android.app.job.JobServiceEngine meta) {
        return meta.getBinder();
    }

    public static void setFocusable(int viewFlags, View view) {
        view.setFocusable(viewFlags);
    }

    public static void enqueue(JobScheduler scheduler, JobInfo info, JobWorkItem workItem) {
        scheduler.enqueue(info, workItem);
    }
}
