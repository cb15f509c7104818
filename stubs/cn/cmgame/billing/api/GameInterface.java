// Stand-in for the billing SDK (cn.cmgame.billing.api), which cannot be had here.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashMap;

/**
 * Charges nothing: every purchase answers unpaid (code 2) unless a test sets paidForTest. Exit
 * asks the player in a plain dialog.
 */
public class GameInterface {
	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	/** Only a test's own call sets this; the game, the start and no setting ever do. */
	public static boolean paidForTest;
	private static HashMap<String, Boolean> activateFlags = new HashMap<String, Boolean>();

	public static void initializeApp(Activity activity) {
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void doBilling(Context ctx, boolean useSms, boolean isRepeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		callback.onResult(paidForTest ? 1 : 2, billingIndex, null);
	}

	public static void setActivateFlag(String billingIndex, boolean flag) {
		activateFlags.put(billingIndex, flag);
	}

	public static boolean getActivateFlag(String billingIndex) {
		Boolean flag = activateFlags.get(billingIndex);
		return flag != null && flag;
	}

	public static void exit(final Context ctx, final GameExitCallback callback) {
		((Activity) ctx).runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setTitle("退出");
				builder.setMessage("确定退出游戏吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				});
				builder.create().show();
			}
		});
	}

	public static void exitApp() {
	}

	public static void viewMoreGames(Context ctx) {
	}
}
