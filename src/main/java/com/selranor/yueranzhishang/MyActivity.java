/*
 * Hosts the game. onCreate sets up billing, a full-screen landscape window, preferences and the
 * shared MyCanvas view. onPause and onResume toggle MyCanvas.stop, exit shows a confirm dialog,
 * and killProcesses ends the process.
 */
package com.selranor.yueranzhishang;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class MyActivity extends Activity
{
	static MyCanvas canvas;
	public static MyActivity myActivity;

	static CmgameBilling cb = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		myActivity = this;
		// 设置购买需要的配置
		cb = new CmgameBilling(this);

		// Window features have to be requested before setContentView below.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Others.sp = getSharedPreferences("et", 0);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// The canvas is static and outlives activity recreation. A view can have only one parent,
		// so it is detached from the old one before being set again.
		if (canvas == null)
		{
			canvas = new MyCanvas(this);
		}
		else if (canvas.getParent() != null)
		{
			((ViewGroup) canvas.getParent()).removeView(canvas);
		}
		setContentView(canvas);
	}

	// 退出时结束本活动和游戏进程
	public void killProcesses()
	{
		// 版本2.2及以上
		if (Build.VERSION.SDK_INT > 7)
		{
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			am.killBackgroundProcesses(this.getPackageName());
		}
		else
		{
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(this.getPackageName());
		}
		finish();
		// Killing its own pid after finish ends every thread of the game as well.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void exit()
	{
		// exit may be called off the UI thread, so the dialog is built through runOnUiThread.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				MyCanvas.hideNotify();
				exitDialog();
			}
		});
	}

	private void exitDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
		builder.setMessage("退出游戏");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				// Confirm ends the whole VM rather than only finishing the activity.
				System.exit(0);
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public void onPause()
	{
		super.onPause();
		Sound.stopMusic();
		MyCanvas.stop = true;
		MyCanvas.hideNotify();
	}

	public void onResume()
	{
		super.onResume();
		// Only clears the pause flag; music stopped in onPause is not restarted here.
		MyCanvas.stop = false;
	}

}
