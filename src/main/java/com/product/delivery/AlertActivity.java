/*
 * Full-screen alert raised for a pushed action: it wakes and unlocks the screen, fills a pop-up
 * from the launching intent's extras, loops a sound chosen by the "action" extra, and waits for
 * the driver's choice. Cancel and OK both stop the local player, stop RingtoneService and finish.
 * OK first opens the screen that the action maps to. The wake lock taken in onCreate and the
 * player are both freed in onDestroy, which also covers the screen being left any other way.
 */
package com.product.delivery;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.product.delivery.utils.Constants;
import com.product.delivery.utils.RingtoneService;

public class AlertActivity extends Activity {
	private TextView tvCancel, tvTitle, tvMsg, tvOK;
	/**
	 * Extras of the launching intent, read again by the OK handler long after onCreate; when the
	 * intent carries none, no text, sound or OK action is applied.
	 */
	Bundle extras;
	/**
	 * Held from onCreate until onDestroy; it is not reference counted, so one release frees it
	 * however many acquires ran.
	 */
	private PowerManager.WakeLock mWakelock;
	/**
	 * Set only when the action picks a sound; it stays null for any other action, which is why
	 * each handler checks it before stopping.
	 */
	MediaPlayer player;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PowerManager powerManager=(PowerManager)getSystemService(getApplicationContext().POWER_SERVICE);
		// FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired, instead of
		// only keeping an already lit screen awake.
		mWakelock= powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |
				PowerManager.ACQUIRE_CAUSES_WAKEUP,"myapp:My Wake Log");
		mWakelock.setReferenceCounted(false);
		if(mWakelock != null)
			if (!mWakelock.isHeld())
				mWakelock.acquire();

		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Show over the lock screen and turn the screen on
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
								| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
								| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
						WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
								| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
								| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		setContentView(R.layout.ride_push_pop_up);
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
		extras = getIntent().getExtras();

		tvCancel = (TextView) findViewById(R.id.tvCancel);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvMsg = (TextView) findViewById(R.id.tvMsg);
		tvOK = (TextView) findViewById(R.id.tvOK);

		if (extras != null) {
			// new_job and update_job share the job sound and show the pushed message; every branch
			// loops its sound until a button or onDestroy stops it.
			if (extras.getString("action").equals("new_job") || extras.getString("action").equals("update_job")) {
				tvTitle.setText("Message");
				tvMsg.setText(extras.getString("message"));
				player = MediaPlayer.create(this, R.raw.jobsound);
				if (player != null) {
					player.setLooping(true); // Set looping
					player.start();
				}
			} else if (extras.getString("action").equals("message")) {
				tvTitle.setText("Message");
				tvMsg.setText(extras.getString("message"));
				player = MediaPlayer.create(this, R.raw.message_sound);
				if (player != null) {
					player.setLooping(true); // Set looping
					player.start();
				}
			} else if (extras.getString("action").equals("cust_job")) {
				// cust_job shows fixed text rather than the message extra. Any action not matched
				// here, newTimeoutJob included, keeps the layout's own text and plays nothing.
				tvTitle.setText("New Job");
				tvMsg.setText("New Job From Customer");
				player = MediaPlayer.create(this, R.raw.jobsound);
				if (player != null) {
					player.setLooping(true); // Set looping
					player.start();
				}
			}
			else if (extras.getString("action").equals("newBiddingJob"))
			{
				tvTitle.setText("New Bidding");
				tvMsg.setText(extras.getString("message"));
				player = MediaPlayer.create(this, R.raw.jobsound);
				if (player != null) {
					player.setLooping(true);
					player.start();
				}

			}

		}

		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final NotificationManager mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				// Cancel always clears notification id 2, whatever the action, while OK clears the
				// id carried in the title extra.
				mNotifyManager.cancel(2);
				if (player != null && player.isPlaying()) {
					player.stop();
				}
				stopService(new Intent(AlertActivity.this, RingtoneService.class));
				finish();

			}
		});

		tvOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (extras != null) {
					String action = extras.getString("action");
					if (action.equals("new_job")) {
						final NotificationManager mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
						// The title extra must hold the notification id as a decimal number, e.g.
						// "7" cancels notification 7; a non-numeric value makes parseInt throw.
						mNotifyManager.cancel(Integer.parseInt(extras.getString("title")));
						final Intent callIntent = new Intent(AlertActivity.this,
								Job_Detail_New.class);
						callIntent.putExtra("job_id", extras.getString("job_id"));
						callIntent.putExtra("action", "new_job");
						callIntent.putExtra("FromNotification", true);
						AlertActivity.this.startActivity(callIntent);
						if (player != null && player.isPlaying()) {
							player.stop();
						}
						stopService(new Intent(AlertActivity.this, RingtoneService.class));
						finish();
					} else if(action.equals("newTimeoutJob"))
					{
						final NotificationManager mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
						mNotifyManager.cancel(Integer.parseInt(extras.getString("title")));
						final Intent callIntent = new Intent(AlertActivity.this,
								Job_Detail_New.class);
						callIntent.putExtra("job_id", extras.getString("job_id"));
						// newTimeoutJob opens the same job detail as new_job and passes new_job as
						// its action, so the detail screen cannot tell the two apart.
						callIntent.putExtra("action", "new_job");
						callIntent.putExtra("FromNotification", true);
						AlertActivity.this.startActivity(callIntent);
						if (player != null && player.isPlaying()) {
							player.stop();
						}
						stopService(new Intent(AlertActivity.this, RingtoneService.class));
						finish();
					}
					else if (action.equals("update_job")) {
						final NotificationManager mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
						mNotifyManager.cancel(Integer.parseInt(extras.getString("title")));
						// Sets the shared Constants.showNewJobs flag before Live_Jobs starts, so
						// that screen can read it.
						Constants.showNewJobs = true;
						Intent intent = new Intent(AlertActivity.this, Live_Jobs.class);
						intent.putExtra("FromNotification", true);
						AlertActivity.this.startActivity(intent);
						if (player != null && player.isPlaying()) {
							player.stop();
						}
						stopService(new Intent(AlertActivity.this, RingtoneService.class));
						finish();
					} else if (action.equals("message")) {
						final NotificationManager mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
						mNotifyManager.cancel(Integer.parseInt(extras.getString("title")));
						final Intent messageIntent = new Intent(AlertActivity.this,
								Send_Message.class);
						AlertActivity.this.startActivity(messageIntent);
						if (player != null && player.isPlaying()) {
							player.stop();
						}
						stopService(new Intent(AlertActivity.this, RingtoneService.class));
						finish();
					} else if (action.equalsIgnoreCase("cust_job")) {
						final Intent callIntent = new Intent(AlertActivity.this,
								Job_Detail_New.class);
						callIntent.putExtra("job_id", extras.getString("job_id"));
						callIntent.putExtra("FromNotification", true);
						callIntent.putExtra("action", "cust_job");
						AlertActivity.this.startActivity(callIntent);
						if (player != null && player.isPlaying()) {
							player.stop();
						}
						stopService(new Intent(AlertActivity.this, RingtoneService.class));
						finish();
					}
					else if(action.equals("newBiddingJob"))
					{
						// The bidding list is opened without a job id and loads the whole list
						// itself.
						final Intent callIntent = new Intent(AlertActivity.this,
								BiddingActivity.class);
						AlertActivity.this.startActivity(callIntent);
						if (player != null && player.isPlaying()) {
							player.stop();
						}
						stopService(new Intent(AlertActivity.this, RingtoneService.class));
						finish();
					}
				}
			}

		});
	}

	@Override
	protected void onStop() {
		super.onStop();


	}

	@Override
	protected void onDestroy() {
		if(mWakelock != null)
			if (mWakelock.isHeld())
				mWakelock.release();
		// Back or the system can end the screen while the sound loops
		if (player != null) {
			// Release frees the player even while it is still looping, so the sound does not
			// outlive the screen.
			player.release();
		}
		super.onDestroy();
	}
}
