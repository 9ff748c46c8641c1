// Shared by the ad SDK stand-ins (ad service, plain): an ad view naming its network, and the answer to a request.
package standin.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A plain ad view: a RelativeLayout holding a TextView that names its network.
 */
public class NamedAdView extends RelativeLayout {
	protected final TextView label;

	public NamedAdView(Context context, String network) {
		super(context);
		label = new TextView(context);
		label.setText(network + " ad");
		addView(label);
	}

	/**
	 * Answers a request on the main thread: received runs when every key the app gave is set
	 * (non-empty), failed when one is empty or null.
	 */
	public static void answer(Runnable received, Runnable failed, String... keys) {
		boolean set = true;
		for (String key : keys) {
			set &= key != null && key.length() > 0;
		}
		new Handler(Looper.getMainLooper()).post(set ? received : failed);
	}
}
